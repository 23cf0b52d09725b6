/*
 * Turns a volume into one of the ordered level assets and draws that asset into the
 * SoundIndicatorView. setViewProperties must run before either getImageResources, since both draw
 * into the view it stores. URL assets load asynchronously through a WidgetImageListener, while
 * Base64 assets are decoded and shown at once.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.toolbox.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;

import java.util.ArrayList;

/**
 * The sound indicator widget: picks one of an ordered list of level assets for the current volume
 * and loads it into the SoundIndicatorView it was applied to.
 */
class SoundIndicatorAssetProvider extends Widget {

    private static final String TAG = "SoundIndicatorAssetProvider";

    /**
     * Ordered from the lowest level, so index 0 answers volume 0. The list must be set and
     * non-empty before getAssetForVolume runs, because the final get reads index size minus one.
     */
    private ArrayList<BaseAsset> levelAssets;

    private View mView;

    public SoundIndicatorAssetProvider(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    public void setLevelAssets(ArrayList<BaseAsset> levelAssets) {
        this.levelAssets = levelAssets;
    }

    /**
     * The 0 to 100 range is split into equal steps. With 4 assets the step is 25: volume 0 gives
     * index 0, 20 gives 1, and 60 gives 3.
     */
    public BaseAsset getAssetForVolume(int value) {
        Log.v(TAG, "Getting asset for the volume level.");
        // A float step keeps uneven splits close: with 3 assets the thresholds are 0, 33.33 and
        // 66.67.
        float step = 100.0F / levelAssets.size();
        for (int index = 0; index < levelAssets.size(); index++) {
            if (value <= index * step) {
                return levelAssets.get(index);
            }
        }
        // Volumes above the last threshold fall through to the highest asset. For example, 100
        // with 4 assets passes the last threshold of 75 and lands here.
        return levelAssets.get(levelAssets.size() - 1);
    }

    /**
     * Keeps the view so that level images can be loaded into it, and shows the current level.
     */
    @Override
    protected View setViewProperties(View view) {
        super.setViewProperties(view);
        mView = view;
        ((SoundIndicatorView) view).setSoundIndicatorAsset();
        return view;
    }

    /**
     * The loaded image is clipped and applied by WidgetImageListener's sound indicator branch.
     */
    protected void getImageResources(AssetBitmapFile asset, int stateIndex) {
        // A new listener for each load, bound to this widget so that its response takes the sound
        // indicator branch.
        WidgetImageListener imageListener = new WidgetImageListener(mContext);
        imageListener.bind(mView, this);
        getImageResources(getImageUrlScheme(asset.getUrl()), imageListener);
    }

    protected void getImageResources(AssetBitmapBase64File asset, int stateIndex) {
        // Base64 assets are decoded here without clipping or scaling. An image that cannot be
        // decoded gives a null bitmap and leaves the view as it was.
        byte[] decodedByte = Base64.decode(asset.getEncodedImage(), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
        if (bitmap != null) {
            ((SoundIndicatorView) mView).setImageBitmap(bitmap);
        }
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
