/*
 * An image button that toggles mute when clicked and shows an asset chosen from the current volume
 * as a percentage of the maximum. The VolumeController given at construction both supplies and
 * receives volume values. bind or attachAsset must supply the SoundIndicatorAssetProvider before
 * any asset lookup, and both install the same click handler. The last non-zero volume is kept
 * across clicks, so unmuting restores it.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.toolbox.ImageLoader;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

class SoundIndicatorView extends ImageButton {
    private static String TAG = "ax";

    private VolumeController volumeController;
    private SoundIndicatorAssetProvider soundIndicatorAsset;
    private ImageLoader imageLoader;
    private ImageLoader.ImageListener imageListener;
    private String urlPrefix;
    /**
     * Volume saved when muting; it starts at 0, so clicking at zero volume before any mute sets
     * the volume to 0 again.
     */
    private int lastVolume = 0;

    public SoundIndicatorView(Context context, VolumeController volumeController) {
        super(context);
        this.volumeController = volumeController;
    }

    /**
     * Keeps the loader, listener and prefix in fields besides the asset, and installs the same
     * mute toggle as attachAsset.
     */
    public void bind(SoundIndicatorAssetProvider soundIndicatorAsset, ImageLoader imageLoader,
                     ImageLoader.ImageListener imageListener, String urlPrefix) {
        this.soundIndicatorAsset = soundIndicatorAsset;
        this.imageLoader = imageLoader;
        this.imageListener = imageListener;
        this.urlPrefix = urlPrefix;

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG, " ClickListener called inside SoundIndicatorView.");
                // At a positive volume the click saves it and mutes; at zero it restores the saved
                // value, e.g. 7 goes to 0, then back to 7.
                if (volumeController.getVolume() > 0) {
                    Log.d(TAG, "Toggling mute volume : ");
                    lastVolume = volumeController.getVolume();
                    volumeController.setVolume(0);
                    updateAsset(0);
                } else {
                    Log.v(TAG, "Toggling volume : " + lastVolume);
                    volumeController.setVolume(lastVolume);
                    updateAsset(lastVolume);
                }
            }
        });
    }

    /**
     * Replaces only the asset provider and the click handler; fields set by bind keep their
     * values.
     */
    void attachAsset(SoundIndicatorAssetProvider soundIndicatorAssetProvider) {
        this.soundIndicatorAsset = soundIndicatorAssetProvider;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG, " ClickListener called inside SoundIndicatorView.");
                if (volumeController.getVolume() > 0) {
                    Log.d(TAG, "Toggling mute volume : ");
                    lastVolume = volumeController.getVolume();
                    volumeController.setVolume(0);
                    updateAsset(0);
                } else {
                    Log.v(TAG, "Toggling volume : " + lastVolume);
                    volumeController.setVolume(lastVolume);
                    updateAsset(lastVolume);
                }
            }
        });
    }

    /**
     * Guarded refresh: logs a warning and returns if the controller or asset is missing, otherwise
     * shows the asset for the current volume.
     */
    protected void setSoundIndicatorAsset() {
        if (volumeController == null || soundIndicatorAsset == null) {
            Log.w(TAG, "VolumeContentObserver is not initialized. ");
            return;
        }

        double currentLevel = volumeController.getVolume();
        Log.d(TAG, "Inside setSoundIndicatorAsset(): " + currentLevel);
        updateAsset(currentLevel);
    }

    /**
     * Unlike setSoundIndicatorAsset, there is no null guard, so calling this before an asset is
     * attached throws.
     */
    public BaseAsset getCurrentAsset() {


        double currentLevel = volumeController.getVolume();
        Log.v(TAG, "Volume level in getAssetBitMapFile: " + currentLevel);
        return updateAsset(currentLevel);
    }

    /**
     * The percentage is truncated to int, e.g. level 7 of max 15 gives 46.67, then 46. A max of 0
     * gives Infinity or NaN, which the cast turns into Integer.MAX_VALUE or 0. Bitmap assets are
     * requested through the provider with -1, and other asset types are returned without loading.
     */
    private BaseAsset updateAsset(double currentLevel) {
        double percentage = (currentLevel / volumeController.getMaxVolume()) * 100;
        BaseAsset asset = soundIndicatorAsset.getAssetForVolume((int) percentage);
        if (asset instanceof AssetBitmapFile) {
            Log.v(TAG, "updateAsset: AssetBitmapFile: " + currentLevel);
            soundIndicatorAsset.getImageResources((AssetBitmapFile) asset, -1);
        } else if (asset instanceof AssetBitmapBase64File) {
            Log.v(TAG, "updateAsset: AssetBitmapBase64File: " + currentLevel);
            soundIndicatorAsset.getImageResources((AssetBitmapBase64File) asset, -1);
        }
        return asset;
    }
}
