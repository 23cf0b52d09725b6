/*
 * Base for button-like widgets that turn up to three image assets into a state-dependent drawable
 * on an ImageButton. Setting a ClickStates asset that is an AssetBitmapFile posts a load to the
 * main thread through the shared Volley ImageLoader. Each response is clipped to the asset's
 * rectangle, scaled to a device-dependent size, and stored as the pressed, enabled or disabled
 * bitmap, and then the StateListDrawable is rebuilt. setImageDrawable remembers the button, so
 * bitmaps that arrive after the button is attached still reach it. The loader and handler are
 * static and shared by all instances, and each constructor call replaces the loader.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.Utils;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageButton;

abstract class WidgetClickable extends Widget {

    /**
     * Static, so the loader passed to the most recent constructor is the one every instance uses
     * for later loads.
     */
    private static ImageLoader imageLoader;

    /**
     * A main-looper handler created once, by the first constructor. Posting through it runs
     * ImageLoader.get and the button updates on the UI thread, which Volley's loader and Android
     * views require.
     */
    private static Handler mHandler;

    private static String TAG = "WidgetClickable";

    private ClickStates clickStates; // holds the down, up and disabled assets

    private Bitmap pressedBitmap;

    private Bitmap enabledBitmap;

    private Bitmap disabledBitmap;

    /**
     * Scratch holder for the latest response. Clipping and scaling reassign it before it is copied
     * into one of the three state fields.
     */
    private Bitmap bitmap; // working bitmap

    /**
     * Rebuilt by applyState from whichever state bitmaps have loaded. It stays null until the
     * first successful load, and while it is null setImageDrawable only records the button.
     */
    private StateListDrawable stateDrawable;

    /**
     * The button last passed to setImageDrawable. applyState pushes each rebuilt drawable to it,
     * so loads that finish later still update the view.
     */
    private ImageButton imageButton;

    /**
     * @param imageLoader
     *            ImageLoader
     */
    public WidgetClickable(ImageLoader imageLoader) {
        WidgetClickable.imageLoader = imageLoader;
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Get the contain ClickStates object.
     * 
     * @return The ClickStates object.
     */
    public ClickStates getClickStates() {
        // Created on first use, so all callers share one ClickStates. Its setters are what start
        // the image loads.
        if (clickStates == null) {
            clickStates = new ClickStates();
        }
        return clickStates;
    }

    /**
     * The state codes are 0 for pressed, 1 for enabled and 2 for disabled, matching the
     * ClickStates setters. Any other code fetches the image but stores nothing. The load is
     * asynchronous, and on an error response only a log line is written.
     */
    private void loadStateBitmap(final AssetBitmapFile assetFile, final int state) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Volley can call onResponse at once with a null bitmap when the image is not
                // cached, then again with the image. The null check below skips that first call.
                imageLoader.get(assetFile.getUrl(), new ImageLoader.ImageListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        Log.e(TAG, "onErrorResponse: " + arg0.getMessage());
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer arg0, boolean arg1) {
                        Log.v(TAG, "imageContainer: " + arg0);
                        Log.v(TAG, "imageContainer requesturl: " + arg0.getRequestUrl());
                        bitmap = arg0.getBitmap();
                        Log.v(TAG, "Bitmap: " + bitmap);

                        if (bitmap != null) {
                            if (stateDrawable == null) {
                                stateDrawable = new StateListDrawable();
                            }
                            bitmap = clipBitmap(bitmap, assetFile);
                            // The device-size conversion needs the application context. Without
                            // it, the clipped bitmap is kept at its source size.
                            if (bitmap != null && ShellAppV1.getApplicationContext() != null) {
                                bitmap = Bitmap.createScaledBitmap(bitmap,
                                        Utils.convertSizeToDeviceDependent(bitmap.getWidth(), ShellAppV1.getApplicationContext()),
                                        Utils.convertSizeToDeviceDependent(bitmap.getHeight(), ShellAppV1.getApplicationContext()), true);
                            }

                            if (state == 0) { // 0 for PRESSED_STATE
                                pressedBitmap = bitmap;
                                Log.v(TAG, "Pressed Bitmap: " + pressedBitmap);
                                applyState(0);
                            } else if (state == 1) { // 1 for ENABLED_STATE
                                enabledBitmap = bitmap;
                                Log.v(TAG, "Enabled Bitmap: " + enabledBitmap);
                                applyState(1);
                            } else if (state == 2) { // 2 for DISABLED_STATE
                                disabledBitmap = bitmap;
                                Log.v(TAG, "Disabled Bitmap: " + disabledBitmap);
                                applyState(2);
                            }
                        }

                    }
                });
            }
        });
    }

    @SuppressLint("NewApi")
    private void applyState(int state) {
        // Without the application context no drawable is built and the button is left alone, but
        // the loaded bitmap stays stored. A later load made while a context exists will include
        // it.
        if (ShellAppV1.getApplicationContext() != null) {
            // A StateListDrawable takes the first state that matches, so it is rebuilt from all
            // loaded bitmaps each time, with the pressed entry first.
            stateDrawable = new StateListDrawable();
            if (pressedBitmap != null) {
                stateDrawable.addState(new int[] { android.R.attr.state_pressed }, new BitmapDrawable(ShellAppV1.getApplicationContext()
                        .getResources(), pressedBitmap));

            }
            if (enabledBitmap != null) {
                stateDrawable.addState(new int[] { android.R.attr.state_enabled }, new BitmapDrawable(ShellAppV1.getApplicationContext()
                        .getResources(), enabledBitmap));

            }
            // The negated attribute matches only views that are not enabled, which the enabled
            // entry above never matches.
            if (disabledBitmap != null) {
                stateDrawable.addState(new int[] { -android.R.attr.state_enabled }, new BitmapDrawable(ShellAppV1.getApplicationContext()
                        .getResources(), disabledBitmap));
            }
            // If no button is attached yet, the drawable waits in stateDrawable until
            // setImageDrawable is called.
            if (imageButton != null) {
                setImageDrawable(imageButton);
            }
        }
    }

    /**
     * To set the StateListDrawable to the image button.
     * @param imageButton imageButton
     */
    @SuppressLint("NewApi")
    public void setImageDrawable(final ImageButton imageButton) {
        this.imageButton = imageButton;
        if (stateDrawable != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    imageButton.setImageDrawable(stateDrawable);
                    // setBackground exists from API 16; older versions use setBackgroundDrawable.
                    // Clearing the background leaves only the state images visible.
                    if (Build.VERSION.SDK_INT >= 16) {
                        imageButton.setBackground(null);
                    } else {
                        imageButton.setBackgroundDrawable(null);
                    }
                }
            });
        }
    }

    /**
     * Returns the source bitmap unchanged when the clip is absent or does not fit inside it, and
     * returns null only for null input. For example, on a 60-pixel-wide image, left 10 with width
     * 50 fits (60 ≤ 60). Left 20 with width 50 does not fit (70 > 60), so the whole image is kept.
     */
    private Bitmap clipBitmap(Bitmap tempBitmap, AssetBitmapFile assetFile) {
        Bitmap clippedBitmap = null;
        if (tempBitmap != null) {
            clippedBitmap = tempBitmap;
            Log.v(TAG, "Clipping the Bitmap: " + assetFile.getName() + ", " + tempBitmap + " bitmaptop " + assetFile.getClipTop() + " left "
                    + assetFile.getClipLeft() + " width " + assetFile.getClipWidth() + " height " + assetFile.getClipHeight());
            // A clip is applied only when both sizes are positive.
            if ((assetFile.getClipWidth() > 0) && (assetFile.getClipHeight() > 0)) {
                if ((assetFile.getClipWidth() + assetFile.getClipLeft()) <= tempBitmap.getWidth()) {

                    if ((assetFile.getClipHeight() + assetFile.getClipTop()) <= tempBitmap.getHeight()) {
                        clippedBitmap = Bitmap.createBitmap(tempBitmap, assetFile.getClipLeft(), assetFile.getClipTop(), assetFile.getClipWidth(),
                                assetFile.getClipHeight());
                    }
                }
            }
        }
        return clippedBitmap;
    }

    /**
     * ClickStates used to contain 3 different status of a Clickable Widget
     * item.
     */
    public class ClickStates {
        /**
         * Asset for the pressed look, loaded with state code 0.
         */
        private BaseAsset downAsset;

        /**
         * Asset for the enabled look, loaded with state code 1.
         */
        private BaseAsset upAsset;

        /**
         * Asset for the disabled look, loaded with state code 2.
         */
        private BaseAsset disabledAsset;

        /**
         * To get the disabled asset.
         * 
         * @return the disabled asset.
         */
        public BaseAsset getDisabledAsset() {
            return disabledAsset;
        }

        /**
         * To set the disabled asset.
         * @param disabledAsset disabledAsset
         */
        public void setDisabledAsset(BaseAsset disabledAsset) {
            this.disabledAsset = disabledAsset;
            // Only bitmap assets start a load. Null or any other asset type is stored without
            // changing the images. A new asset does not clear a bitmap that was already loaded for
            // this state.
            if (this.disabledAsset != null && this.disabledAsset instanceof AssetBitmapFile) {
                loadStateBitmap((AssetBitmapFile) this.disabledAsset, 2);
            }
        }

        /**
         * To get the down asset.
         * 
         * @return the down asset.
         */
        public BaseAsset getDownAsset() {
            return downAsset;
        }

        /**
         * To set the down asset.
         * @param downAsset downAsset
         */
        public void setDownAsset(BaseAsset downAsset) {
            this.downAsset = downAsset;
            if (this.downAsset != null && this.downAsset instanceof AssetBitmapFile) {
                loadStateBitmap((AssetBitmapFile) this.downAsset, 0);
            }
        }

        /**
         * To get the up asset.
         * 
         * @return the up asset.
         */
        public BaseAsset getUpAsset() {
            return upAsset;
        }

        /**
         * To set the up asset.
         * @param upAsset upAsset
         */
        public void setUpAsset(BaseAsset upAsset) {
            this.upAsset = upAsset;
            if (this.upAsset != null && this.upAsset instanceof AssetBitmapFile) {
                loadStateBitmap((AssetBitmapFile) this.upAsset, 1);
            }
        }
    }
}
