package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.Utils;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ImageButton;

/**
 * Base for widgets whose view swaps images by press and enable state. Each state's image comes
 * from an asset and is merged into one shared StateListDrawable.
 */
abstract class WidgetClickable extends Widget {

    private static String TAG = "WidgetClickable";

    /**
     * Static and created on first construction, so every instance posts to the same main-thread
     * handler.
     */
    private static Handler mHandler;

    public WidgetClickable(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);

        // The application context is kept so the widget does not hold on to an activity.
        mContext = context.getApplicationContext();
        this.imageLoader = imageLoader;

        // Created here so a state list exists before any asset is set; it is rebuilt whenever a
        // state's drawable changes.
        if (stateDrawable == null) {
            stateDrawable = new StateListDrawable();
        }

        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
    }

    private ClickStates clickStates;

    private Drawable normalDrawable, downDrawable, upDrawable, disabledDrawable;

    private StateListDrawable stateDrawable;

    private View mView;
    @Override
    protected View setViewProperties(View view){
        super.setViewProperties(view);

        // The view is kept so that images loaded later can be applied to it when they arrive.
        mView = view;
        refreshView();

        return view;
    }

    private void refreshView(){
        applyDrawables();
    }

    /**
     * Re-applies the current drawables to the view. Returns at once when there is no view yet;
     * setViewProperties calls this again once a view is attached.
     */
    void applyDrawables(){
        Log.v(TAG,"setImageDrawable: "+mView+", States: "+clickStates);
        if(mView != null) {
            // Set the content view on the UI thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // An ImageButton shows its image as content and has its background cleared.
                    // Any other view shows the image as its background.
                    if(mView instanceof ImageButton){
                        Log.v(TAG,"setImageDrawable: ImageButton: ");
                        if (clickStates != null) {
                            // set the press and normal state of the view
                            ((ImageButton)mView).setImageDrawable(stateDrawable);

                        } else {
                            // set the normal state of view
                            ((ImageButton)mView).setImageDrawable(normalDrawable);
                        }

                        // setBackground exists only from API 16; older versions use
                        // setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                            mView.setBackground(null);
                        }
                        else{
                            mView.setBackgroundDrawable(null);
                        }
                    }
                    else{
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                            if (clickStates != null) {
                                // set the press and normal state of the view
                                mView.setBackground(stateDrawable);
                            } else {
                                // set the normal state of view
                                mView.setBackground(normalDrawable);
                            }
                        }
                        else{
                            // Before API 16 the state list is always used, even when no click
                            // states were set.
                            mView.setBackgroundDrawable(stateDrawable);
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns the click states, creating them on first use.
     */
    public ClickStates getClickStates() {
        // Until this is called, clickStates stays null and applyDrawables shows only
        // normalDrawable.
        if(clickStates == null)
            clickStates = new ClickStates();
        return clickStates;
    }

    /**
     * Each setter stores an asset and turns it into the drawable for one state. Bitmap and binary
     * assets load on the main thread and complete later. Shape and gradient assets are applied at
     * once. State index: 0 is pressed, 1 is normal (enabled), 2 is disabled.
     */
    public class ClickStates {

        /**
         * The assets for the button in `pressed`, `disabled` and `normal` state
         */
        private BaseAsset downAsset, disabledAsset, upAsset;

        /**
         * Get the asset for the button in `disabled` state
         */
        public BaseAsset getDisabledAsset() {
            return disabledAsset;
        }

        /**
         * Set the asset for the button in `disabled` state
         */
        public void setDisabledAsset(BaseAsset disabledAsset) {
            this.disabledAsset = disabledAsset;
            // A null or unrecognised asset leaves the previously added drawable in the state list.
            if(this.disabledAsset != null) {
                if (this.disabledAsset instanceof AssetBitmapFile) {
                    getImageResources((AssetBitmapFile) this.disabledAsset, 2);
                } else if (this.disabledAsset instanceof AssetBitmapBase64File) {
                    getImageResources((AssetBitmapBase64File) this.disabledAsset, 2);
                } else if (this.disabledAsset instanceof AssetColor) {
                    disabledDrawable = createShapeDrawable(disabledAsset);
                    applyStateDrawable(2);
                } else if (this.disabledAsset instanceof AssetGradient) {
                    disabledDrawable = createGradientDrawable(disabledAsset);
                    applyStateDrawable(2);
                }
            }
        }

        /**
         * Get the asset for the button in `pressed` state
         */
        public BaseAsset getDownAsset() {
            return downAsset;
        }

        /**
         * Set the asset for the button in `pressed` state
         */
        public void setDownAsset(BaseAsset downAsset) {
            this.downAsset = downAsset;
            if(this.downAsset != null) {
                if (this.downAsset instanceof AssetBitmapFile) {
                    getImageResources((AssetBitmapFile) this.downAsset, 0);
                } else if (this.downAsset instanceof AssetBitmapBase64File) {
                    getImageResources((AssetBitmapBase64File) this.downAsset, 0);
                } else if (this.downAsset instanceof AssetColor) {
                    downDrawable = createShapeDrawable(downAsset);
                    applyStateDrawable(0);
                } else if (this.downAsset instanceof AssetGradient) {
                    downDrawable = createGradientDrawable(downAsset);
                    applyStateDrawable(0);
                }
            }
        }

        /**
         * Get the asset for the button in `normal` (default) state
         */
        public BaseAsset getUpAsset() {
            return upAsset;
        }

        /**
         * Set the asset for the button in `normal` (default) state
         */
        public void setUpAsset(BaseAsset upAsset) {
            this.upAsset = upAsset;
            if(this.upAsset != null) {
                if (this.upAsset instanceof AssetBitmapFile) {
                    getImageResources((AssetBitmapFile) this.upAsset, 1);
                } else if (this.upAsset instanceof AssetBitmapBase64File) {
                    getImageResources((AssetBitmapBase64File) this.upAsset, 1);
                } else if (this.upAsset instanceof AssetColor) {
                    upDrawable = createShapeDrawable(upAsset);
                    applyStateDrawable(1);
                } else if (this.upAsset instanceof AssetGradient) {
                    upDrawable = createGradientDrawable(upAsset);
                    applyStateDrawable(1);
                }
            }
        }
    }

    /**
     * Loads the bitmap by URL through the image loader on the main thread. It crops the bitmap,
     * scales it to the display density and stores it for stateIndex. On error it only logs, so the
     * state keeps no image.
     */
    protected void getImageResources(final AssetBitmapFile assetBitmapFile, final int stateIndex) {

        // Set the content view on the UI thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                imageLoader.get(assetBitmapFile.getUrl(), new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "onErrorResponse: " + error.getMessage());
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
                        Log.v(TAG, "imageContainer: " + imageContainer);
                        Log.v(TAG, "imageContainer requesturl: " + imageContainer.getRequestUrl());
                        Bitmap bitmap = imageContainer.getBitmap();

                        Log.v(TAG, "Bitmap: " + bitmap);

                        if (bitmap != null) {
                            // The crop uses the pixel sizes given in the asset, so it must happen
                            // before scaling.
                            Bitmap clippedBitmap = cropBitmap(bitmap, assetBitmapFile);

                            Bitmap scaledBitmap = clippedBitmap;

                            if (clippedBitmap != null && mContext != null) {

                                // Resize Image to screen resolution
                                int displayWidth = Utils.convertSizeToDeviceDependent(clippedBitmap.getWidth(), mContext);
                                int displayHeight = Utils.convertSizeToDeviceDependent(clippedBitmap.getHeight(), mContext);
                                scaledBitmap = Bitmap.createScaledBitmap(clippedBitmap, displayWidth, displayHeight, true);
                            }

                            // normalDrawable is overwritten by every loaded image. Whichever state
                            // finishes loading last becomes the drawable shown without click
                            // states.
                            normalDrawable = new BitmapDrawable(mContext.getResources(), scaledBitmap);

                            Log.v(TAG, "Bitmap drawable: " + normalDrawable);

                            if (stateIndex == 0) {//down
                                downDrawable = normalDrawable;
                            } else if (stateIndex == 1) {//up
                                upDrawable = normalDrawable;
                            } else if (stateIndex == 2) {//disable
                                disabledDrawable = normalDrawable;
                            }

                            applyStateDrawable(stateIndex);
                        }

                    }
                });
            }
        });
    }

    /**
     * Decodes a Base64 image held in the asset, without scaling it. An image that does not decode
     * is ignored.
     */
    protected void getImageResources(final AssetBitmapBase64File assetBinaryFile, final int stateIndex) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                byte[] decodedString = Base64.decode(assetBinaryFile.getEncodedImage(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                Log.v(TAG, "Bitmap: " + bitmap);

                if (bitmap != null) {

                    normalDrawable = new BitmapDrawable(mContext.getResources(), bitmap);

                    if (stateIndex == 0) {//down
                        downDrawable = normalDrawable;
                    } else if (stateIndex == 1) {//up
                        upDrawable = normalDrawable;
                    } else if (stateIndex == 2) {//disable
                        disabledDrawable = normalDrawable;
                    }

                    applyStateDrawable(stateIndex);
                }
            }
        });
    }

    /**
     * Rebuilds the shared state list from the current drawables, then refreshes the view. A
     * StateListDrawable picks the first entry that matches, so pressed is always added before
     * the enabled entry.
     */
    private void applyStateDrawable(int stateIndex){
        if (mContext != null) {

            stateDrawable = new StateListDrawable();

            // The drawable with down state
            if (downDrawable != null) {
                // Nothing is added while mContext is null, but applyDrawables below still runs.
                stateDrawable.addState(new int[]{android.R.attr.state_pressed},
                        downDrawable);
            }

            // The drawable is in enable and up state
            if (upDrawable != null) {
                stateDrawable.addState(new int[]{android.R.attr.state_enabled},
                        upDrawable);
            }

            // The drawable is in disable state
            if (disabledDrawable != null) {
                stateDrawable.addState(
                        new int[]{-android.R.attr.state_enabled},
                        disabledDrawable);
            // No state is added for the normal drawable.
            } else {
                Drawable normal = normalDrawable;
            }
        }

        // Runs even when no state was added, so the view still picks up the latest normalDrawable.
        applyDrawables();
    }


    /**
     * Returns the input when either clip size is 0 or below, or when the region runs past the
     * bitmap. The checks pair height with the bitmap width and width with its height, and
     * createBitmap takes its arguments in the same swapped order.
     */
    private Bitmap cropBitmap(Bitmap bitmap, AssetBitmapFile assetFile) {
        // Crop image
        /*
                          $_clip_x
                          |   $_w  |
                          |        |
                          |        |
          $_clip_y  ----> -----------
              $_h         | |    | |
                          | |    | |
                          ------------
         */
        Bitmap clippedBitmap;

        // This branch returns null for a null input; the caller already checks the bitmap before
        // calling.
        if (bitmap == null) {
            clippedBitmap = null;

        }//if clip_h or clip_w is 0, no clipping required.
        else if (assetFile.getClipHeight() <= 0 || assetFile.getClipWidth() <= 0) {
            clippedBitmap = bitmap;

        }//if clip region bound out side image, dont clip image
        else if (assetFile.getClipHeight() + assetFile.getClipY() > bitmap.getWidth()) {
            clippedBitmap = bitmap;

        }
        else if(assetFile.getClipWidth() + assetFile.getClipX() > bitmap.getHeight()) {
            clippedBitmap = bitmap;

            //Clip image
        } else {
            // Example: clipY 10, clipX 20, clipHeight 50 and clipWidth 30 take a region 50 wide
            // and 30 tall, starting at x = 10 and y = 20.
            clippedBitmap = Bitmap.createBitmap(bitmap, assetFile.getClipY(), assetFile.getClipX(),
                    assetFile.getClipHeight(), assetFile.getClipWidth());
        }

        return clippedBitmap;
    }

    /**
     * Builds a top-to-bottom gradient of at least two colors. Any color left unset stays 0. The first entry of
     * the positions list is used as the corner radius for all corners.
     */
    private Drawable createGradientDrawable(BaseAsset baseAsset){
        int[] colors = new int[Math.max(2, ((AssetGradient)baseAsset).getParsedColors().size())];

        for (int i = 0; i < ((AssetGradient)baseAsset).getParsedColors().size(); i++) {
            colors[i] = (Integer) ((AssetGradient)baseAsset).getParsedColors().get(i);
        }

        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);

        gradientDrawable.setGradientType(((AssetGradient)baseAsset).getDirection());

        if(((AssetGradient)baseAsset).getPositions() != null) {
            float cornerRadius[] = new float[((AssetGradient)baseAsset).getPositions().size()];

            for (int i = 0; i < ((AssetGradient) baseAsset).getPositions().size(); i++) {
                cornerRadius[i] = ((Integer) ((AssetGradient) baseAsset).getPositions().get(i)).intValue();
            }
            gradientDrawable.setCornerRadius(cornerRadius[0]);
        }

        return gradientDrawable;
    }

    /**
     * Builds a solid rectangle in the asset's color. Sizes from the asset are converted to device
     * pixels, and values of 0 or below are skipped. shadowX sets the corner rounding of the path.
     */
    private ShapeDrawable createShapeDrawable(BaseAsset baseAsset){
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
        Paint paint = shapeDrawable.getPaint();
        paint.setColor(((AssetColor)baseAsset).getColor());

        if (((AssetColor)baseAsset).getShadowX() > 0) {

            int displayShadowX = Utils.convertSizeToDeviceDependent(((AssetColor)baseAsset).getShadowX(), mContext);

            shapeDrawable.getPaint().setPathEffect(new CornerPathEffect(displayShadowX));
        }

        if (((AssetColor)baseAsset).getWidth() > 0) {
            int displayCornerW = Utils.convertSizeToDeviceDependent(((AssetColor)baseAsset).getWidth(), mContext);
            shapeDrawable.setIntrinsicWidth(displayCornerW);
        }

        if (((AssetColor)baseAsset).getHeight() > 0) {
            int displayCornerY = Utils.convertSizeToDeviceDependent(((AssetColor)baseAsset).getHeight(), mContext);

            shapeDrawable.setIntrinsicHeight(displayCornerY);

        }
        return shapeDrawable;
    }
}
