package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.utils.Log;

import java.util.ArrayList;

/**
 * Picks one of an ordered list of assets to show for the current volume.
 */
class WidgetSoundIndicator extends Widget {

    private ArrayList<BaseAsset> assets;

    private static String TAG = "ar";

    public void setAssets(ArrayList<BaseAsset> assets) {
        this.assets = assets;
    }

    /**
     * To retrieve the asset matching the given volume level, so that the
     * sound indicator widget can display it.
     * @param value the volume level.
     * @return asset .
     */
    public BaseAsset getAssetForVolume(int value) {
        Log.v(TAG, "Getting asset for the volume level.");
        // The 0 to 100 range is split into equal steps. With 4 assets the step is 25: volume 0
        // gives index 0, 20 gives 1, and 60 gives 3. An empty list throws, and a null list throws
        // as well.
        float step = 100.0F / assets.size();
        for (int index = 0; index < assets.size(); index++) {
            // Index 0 matches only a volume of 0 or less, because its threshold is 0. A value
            // above 100 falls through to the last asset.
            if (value <= index * step) {
                return assets.get(index);
            }
        }
        return assets.get(assets.size() - 1);
    }

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.SOUND_INDICATOR;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET;
    }

}
