/*
 * Builds the drawables for a SeekBar-style control: a track and progress bar from color or
 * gradient assets, and a thumb whose pressed, enabled and disabled looks come from color,
 * gradient, image file or base64 assets. Callers set the assets and sizes through the setters,
 * then call setViewProperties. That call casts the view to SeekBar, hands it to the nested
 * ThumbDrawableBuilder, and layers the track beneath a left-clipped progress fill. The builder
 * gathers its states into one StateListDrawable that it keeps across calls. Image assets are
 * decoded or fetched inside tasks posted to the main-looper handler. Every state update posts
 * another task that sets the thumb and recomputes the horizontal padding from the thumb's size.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.DeviceInfo;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.Utils;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.CornerPathEffect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.StateSet;
import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;

/**
 * Adds SeekBar track, progress and thumb styling on top of Widget; subclasses supply the rest of
 * the widget behavior.
 */
abstract class WidgetScrubbable extends Widget {

    private static final String TAG = WidgetScrubbable.class.getSimpleName();

    /**
     * Set on each setViewProperties call; the thumb builder keeps its own reference to the same
     * SeekBar.
     */
    private SeekBar mView;
    private Context mContext;
    /**
     * Bound to the main looper, so posted work runs on the UI thread; the thumb builder receives
     * this same handler.
     */
    private Handler mHandler;

    /**
     * Read with Integer.parseInt whenever the track asset is a color or gradient, so by then it
     * must hold a decimal integer; null or text such as "4px" throws NumberFormatException.
     */
    private String trackHeight;

    /**
     * May stay null, in which case no progress layer is built and the SeekBar keeps the progress
     * drawable it already had.
     */
    private BaseAsset progressAsset;
    /**
     * Only AssetColor and AssetGradient produce a track; any other kind, or null, leaves the
     * SeekBar's progress drawable untouched.
     */
    private BaseAsset trackAsset;

    private ThumbDrawableBuilder thumbHelper;

    /**
     * Widget Scrubbable class to handle all scrubbable like SeekBar, Sliders
     */
    public WidgetScrubbable(final Context context, ImageLoader imageLoader) {
        super(context, imageLoader);

        this.mContext = context;
        this.imageLoader = imageLoader;

        if (mHandler == null) {
            // A handler on the main looper lets thumb updates that are posted from any thread
            // reach the view on the UI thread.
            mHandler = new Handler(Looper.getMainLooper());
        }

        if (thumbHelper == null) {
            // The builder shares this handler and loader, so image fetches and thumb updates go
            // through the same main-thread queue.
            thumbHelper = new ThumbDrawableBuilder(mContext, mHandler, imageLoader);
        }
    }

    /**
     * Gives callers the builder so they can set thumb assets and sizes before setViewProperties
     * runs its applyAssets step.
     */
    ThumbDrawableBuilder getThumbHelper() {
        return thumbHelper;
    }

    void setProgressAsset(BaseAsset progressAsset) {
        this.progressAsset = progressAsset;
    }

    void setTrackAsset(BaseAsset trackAsset) {
        this.trackAsset = trackAsset;
    }

    void setTrackHeight(String trackHeight) {
        this.trackHeight = trackHeight;
    }

    @Override
    protected View setViewProperties(View view) {
        super.setViewProperties(view);

        // The view must be a SeekBar; any other type throws ClassCastException here.
        mView = (SeekBar) view;
        disableSplitTrack(mView);

        // Applies the thumb assets right away. Image-backed states arrive later through posted
        // tasks and update the thumb themselves. The returned view is the same SeekBar.
        View thumbView = thumbHelper.setViewProperties(view);

        Drawable backgroundDrawable = null;
        Drawable progressDrawable = null;

        // A color track is a rectangle filled with getColor(1), with shadowX used directly as the
        // corner radius and trackHeight converted to device units as its height.
        if (trackAsset instanceof AssetColor) {
            backgroundDrawable = new ShapeDrawable(new RectShape());
            ((ShapeDrawable) backgroundDrawable).getPaint().setColor(((AssetColor) trackAsset).getColor(1));
            ((ShapeDrawable) backgroundDrawable).getPaint().setPathEffect(new CornerPathEffect(((AssetColor) trackAsset).getShadowX()));
            ((ShapeDrawable) backgroundDrawable).setIntrinsicHeight(Utils.convertSizeToDeviceDependent(Integer.parseInt(trackHeight), mContext));
        } else if (trackAsset instanceof AssetGradient) {
            // The flat base uses the first parsed color; an empty color list makes get(0) throw
            // IndexOutOfBoundsException.
            backgroundDrawable = new ShapeDrawable(new RectShape());
            ((ShapeDrawable) backgroundDrawable).getPaint().setColor(((AssetGradient) trackAsset).getParsedColors().get(0));
            ((ShapeDrawable) backgroundDrawable).setIntrinsicHeight(Utils.convertSizeToDeviceDependent(Integer.parseInt(trackHeight), mContext));

            // Holds at least two colors; the gradient runs top to bottom through them.
            int colorArray[] = new int[Math.max(2, ((AssetGradient) trackAsset).getParsedColors().size())];
            // With a single color the second slot keeps its default 0, which is transparent black,
            // so [red] becomes [red, 0].
            for (int i = 0; i < ((AssetGradient) trackAsset).getParsedColors().size(); i++)
                colorArray[i] = ((AssetGradient) trackAsset).getParsedColors().get(i);

            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorArray);
            gd.setShape(GradientDrawable.RECTANGLE);
            // getDirection is read as a GradientDrawable type constant, such as LINEAR_GRADIENT
            // (0) or RADIAL_GRADIENT (1).
            gd.setGradientType(((AssetGradient) trackAsset).getDirection());
            if (((AssetGradient) trackAsset).getPositions() != null) {
                // Only positionArray[0] is read, converted to device units as the corner radius;
                // an empty list makes that read throw ArrayIndexOutOfBoundsException.
                float[] positionArray = new float[((AssetGradient) trackAsset).getPositions().size()];
                for (int i = 0; i < ((AssetGradient) trackAsset).getPositions().size(); i++)
                    positionArray[i] = ((AssetGradient) trackAsset).getPositions().get(i);
                gd.setCornerRadius(Utils.convertSizeToDeviceDependent((int) (positionArray[0]), mContext));
            }

            // The flat first-color shape sits underneath and the gradient is drawn over it.
            LayerDrawable backgroundLayerDrawable = new LayerDrawable(new Drawable[]{backgroundDrawable, gd});
            backgroundDrawable = backgroundLayerDrawable;
        }
        // Only a AssetColor progress is drawn; any other kind leaves progressDrawable null.
        if (progressAsset != null) {
            if (progressAsset instanceof AssetColor) {
                progressDrawable = new ShapeDrawable(new RectShape());
                ((ShapeDrawable) progressDrawable).getPaint().setColor(((AssetColor) progressAsset).getColor(1));
                ((ShapeDrawable) progressDrawable).getPaint().setPathEffect(new CornerPathEffect(Utils.convertSizeToDeviceDependent(((AssetColor) progressAsset).getShadowX(), mContext)));
            }
        }

        // Both layers are needed; if either one is missing, the SeekBar keeps whatever progress
        // drawable it already had.
        if (progressDrawable != null && backgroundDrawable != null) {
            // The left-anchored horizontal clip shows only as much of the fill as the drawable's
            // level allows, so the fill grows rightward as progress rises.
            ClipDrawable progress = new ClipDrawable(progressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            Drawable listProgressDrawable[] = new Drawable[2];
            // Insets the track on every side, for example by 20 px on a 320 dpi device at API 21
            // or later, so the track draws inside the unclipped bounds of the progress fill.
            int padding = getInsetPadding();

            InsetDrawable insetDrawable = new InsetDrawable(backgroundDrawable, padding);

            // Layer order decides drawing order: the inset track is drawn first and the clipped
            // progress on top of it.
            listProgressDrawable[0] = insetDrawable;
            listProgressDrawable[1] = progress;
            LayerDrawable layerDrawable = new LayerDrawable(listProgressDrawable);
            ((SeekBar) thumbView).setProgressDrawable(layerDrawable);
        }

        // The thumb builder returns the SeekBar it was given, so this is the same view that was
        // passed in.
        return thumbView;
    }

    /**
     * Calculating the proper padding for SeekBar Background
     * from the screen density and the SDK level.
     */
    private int getInsetPadding() {
        // Worked cases: 240 dpi at API 21 gives 10; 480 dpi at API 19 gives 8; below 120 dpi the
        // default of 1 remains.
        int densityDpi = DeviceInfo.getDisplayMetrics(mContext).densityDpi;

        // The result stays 1 under 120 dpi at every API level, and also from 120 to 319 dpi on
        // APIs below 21.
        int padding = 1;

        if (densityDpi >= 120 && densityDpi < 160) {
            Log.v(TAG, "LOW - MEDIUM");
            padding = Build.VERSION.SDK_INT >= 21 ? 10 : 1;
        } else if (densityDpi >= 160 && densityDpi < 240) {
            Log.v(TAG, "MEDIUM - HIGH");
            padding = Build.VERSION.SDK_INT >= 21 ? 10 : 1;
        } else if (densityDpi >= 240 && densityDpi < 320) {
            Log.v(TAG, "HIGH - XHDPI");
            padding = Build.VERSION.SDK_INT >= 21 ? 10 : 1;
        } else if (densityDpi >= 320 && densityDpi < 480) {
            Log.v(TAG, "XHDPI - XXHDPI");
            padding = (Build.VERSION.SDK_INT >= 21 ? 20 : 8);
        } else if (densityDpi >= 480 && densityDpi < 640) {
            Log.v(TAG, "XXHDPI - XXXHDPI");
            padding = (Build.VERSION.SDK_INT >= 21 ? 20 : 8);
        } else if (densityDpi >= 640) {
            Log.v(TAG, "XXXHDPI and more");
            padding = (Build.VERSION.SDK_INT >= 21 ? 20 : 8);
        } else {
            Log.v(TAG, "default");
        }

        return padding;
    }

    @SuppressLint("NewApi")
    private static void disableSplitTrack(final SeekBar seekBar) {
        // setSplitTrack only exists from API 21, and the lint suppression covers this guarded
        // call. With split off, the track is drawn unbroken beneath the thumb.
        if (Build.VERSION.SDK_INT >= 21) {
            seekBar.setSplitTrack(false);
        }
    }

    /**
     * Collects pressed, enabled and disabled thumb drawables into one StateListDrawable and
     * installs it as the SeekBar thumb. The state codes used throughout are 0 pressed, 1 enabled
     * and 2 disabled.
     */
    static class ThumbDrawableBuilder {
        private SeekBar mView;
        private Context mContext;
        private Handler mHandler;
        private ImageLoader imageLoader;

        /**
         * The last drawable built from an AssetBitmapFile. updateDrawable adds it under the
         * wild-card state set when the requested state has no drawable of its own.
         */
        private Drawable bitmapDrawable;

        private BaseAsset disabledAsset;
        private BaseAsset downAsset;
        private BaseAsset upAsset;

        /**
         * Decimal integer strings read by createColorDrawable; a color asset needs both set before
         * applyAssets runs, or parseInt throws.
         */
        private String width;
        private String height;

        private Drawable pressedDrawable;
        private Drawable enabledDrawable;
        private Drawable disabledDrawable;

        /**
         * Kept for the builder's whole lifetime. addState only appends, so repeated applyAssets
         * calls add more entries, and the earliest entry that matches a state wins.
         */
        private StateListDrawable stateDrawable;

        public ThumbDrawableBuilder(final Context context, Handler handler, ImageLoader imageLoader) {
            this.mContext = context;
            this.mHandler = handler;
            this.imageLoader = imageLoader;

            if (stateDrawable == null) {
                stateDrawable = new StateListDrawable();
            }
        }

        /**
         * Must run after the asset and size setters; it stores the SeekBar so the posted thumb
         * updates can reach it.
         */
        View setViewProperties(View view) {
            mView = (SeekBar) view;
            applyAssets();
            return mView;
        }

        private void applyAssets() {
            // A zero offset lets half the thumb overhang each end of the track; applyThumbDrawable
            // adds padding from the thumb's size to make room for it.
            mView.setThumbOffset(0);

            // States are applied disabled, then down, then up. Color and gradient drawables are
            // ready at once. For bitmaps, the load is only queued, so the updateDrawable right
            // after finds no drawable for that state and falls to the wild-card branch.
            if (disabledAsset != null) {
                if (disabledAsset instanceof AssetBitmapFile) {
                    Log.e(TAG, "diasbled asset is bitmap");
                    getImageResources((AssetBitmapFile) disabledAsset, 2);
                } else if (disabledAsset instanceof AssetBitmapBase64File) {
                    Log.e(TAG, "diasbled asset is base64");
                    getImageResources((AssetBitmapBase64File) disabledAsset, 2);
                } else if (disabledAsset instanceof AssetColor) {
                    Log.e(TAG, "diasbled asset is color");
                    disabledDrawable = createColorDrawable(disabledAsset);
                } else if (disabledAsset instanceof AssetGradient) {
                    Log.e(TAG, "diasbled asset is gradient");
                    disabledDrawable = createGradientDrawable(disabledAsset);
                }

                updateDrawable(2);
            }
            if (downAsset != null) {
                if (downAsset instanceof AssetBitmapFile) {
                    Log.e(TAG, "down asset is bitmap");
                    getImageResources((AssetBitmapFile) downAsset, 0);
                } else if (downAsset instanceof AssetBitmapBase64File) {
                    Log.e(TAG, "down asset is base64");
                    getImageResources((AssetBitmapBase64File) downAsset, 0);
                } else if (downAsset instanceof AssetColor) {
                    Log.e(TAG, "down asset is color");
                    pressedDrawable = createColorDrawable(downAsset);
                } else if (downAsset instanceof AssetGradient) {
                    Log.e(TAG, "down asset is gradient");
                    pressedDrawable = createGradientDrawable(downAsset);
                }
                updateDrawable(0);
            }
            if (upAsset != null) {
                if (upAsset instanceof AssetBitmapFile) {
                    Log.e(TAG, "upasset asset is bitmap");
                    getImageResources((AssetBitmapFile) upAsset, 1);
                } else if (upAsset instanceof AssetBitmapBase64File) {
                    Log.e(TAG, "upasset asset is base64");
                    getImageResources((AssetBitmapBase64File) upAsset, 1);
                } else if (upAsset instanceof AssetColor) {
                    Log.e(TAG, "upasset asset is color");
                    enabledDrawable = createColorDrawable(upAsset);
                } else if (upAsset instanceof AssetGradient) {
                    Log.e(TAG, "upasset asset is gradient");
                    enabledDrawable = createGradientDrawable(upAsset);
                }
                updateDrawable(1);
            }
        }

        BaseAsset getDisabledAsset() {
            return disabledAsset;
        }

        void setDisabledAsset(BaseAsset disabledAsset) {
            this.disabledAsset = disabledAsset;
        }

        BaseAsset getDownAsset() {
            return downAsset;
        }

        void setDownAsset(BaseAsset downAsset) {
            this.downAsset = downAsset;
        }

        void setHeight(String height) {
            this.height = height;
        }

        BaseAsset getUpAsset() {
            return upAsset;
        }

        void setUpAsset(BaseAsset upAsset) {
            this.upAsset = upAsset;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        private void getImageResources(final AssetBitmapBase64File asset, final int state) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The asset's URL field holds the base64 text; input that is not valid base64
                    // makes decode throw IllegalArgumentException.
                    byte[] decodedString = Base64.decode(asset.getUrl(), Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    // decodeByteArray returns null for bytes that are not an image, in which case
                    // this state is left unset.
                    if (decodedByte != null) {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(mContext.getResources(), decodedByte);
                        if (state == 0) {
                            pressedDrawable = bitmapDrawable;
                        } else if (state == 1) {
                            enabledDrawable = bitmapDrawable;
                        } else if (state == 2) {
                            disabledDrawable = bitmapDrawable;
                        }
                        updateDrawable(state);
                    }
                }
            });
        }

        private void getImageResources(final AssetBitmapFile asset, final int state) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Volley's ImageLoader must be called on the main thread, which the posted
                    // task ensures; its listener callbacks also arrive there.
                    imageLoader
                            .get(asset.getUrl(), new ImageLoader.ImageListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                    Log.e(TAG, "onErrorResponse: " + error.getMessage());
                                }

                                @Override
                                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                                    Log.v(TAG, "imageContainer: " + imageContainer);
                                    Log.v(TAG, "imageContainer requesturl: "
                                            + imageContainer.getRequestUrl());

                                    Bitmap tempBitmap = imageContainer.getBitmap();
                                    Log.v(TAG, "Bitmap: " + tempBitmap);

                                    if (tempBitmap != null) {
                                        // Crops to the asset's clip region, then scales the width
                                        // and the height separately through
                                        // convertSizeToDeviceDependent.
                                        Bitmap clippedBitmap = clipBitmap(tempBitmap, asset);
                                        Bitmap resizedBitmap;
                                        if (clippedBitmap != null && mContext != null) {
                                            resizedBitmap = Bitmap
                                                    .createScaledBitmap(
                                                            clippedBitmap,
                                                            Utils.convertSizeToDeviceDependent(
                                                                    clippedBitmap.getWidth(),
                                                                    mContext),
                                                            Utils.convertSizeToDeviceDependent(
                                                                    clippedBitmap.getHeight(),
                                                                    mContext), true);
                                        } else {
                                            resizedBitmap = clippedBitmap;
                                        }

                                        // Also kept in the field so a later updateDrawable for a
                                        // state without its own drawable can fall back to this
                                        // image.
                                        bitmapDrawable = new BitmapDrawable(mContext.getResources(),
                                                resizedBitmap);
                                        if (state == 0) {
                                            pressedDrawable = bitmapDrawable;
                                        } else if (state == 1) {
                                            enabledDrawable = bitmapDrawable;
                                        } else if (state == 2) {
                                            disabledDrawable = bitmapDrawable;
                                        }
                                        updateDrawable(state);
                                    }
                                }

                            });
                }
            });
        }

        /**
         * Adds at most one entry per call. That is the given state's drawable if there is one,
         * otherwise the last file bitmap under the wild-card set, which matches every state. The
         * thumb is reapplied even when mContext is null and nothing was added.
         */
        private void updateDrawable(int state) {
            if (mContext != null) {
                Log.v(TAG, "updateDrawable: " + state + ", pressed: " + pressedDrawable
                        + ", enabled: " + enabledDrawable + ", disabled: " + disabledDrawable);
                if (state == 0 && pressedDrawable != null) {
                    stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                } else if (state == 1 && enabledDrawable != null) {
                    stateDrawable.addState(new int[]{android.R.attr.state_enabled}, enabledDrawable);
                } else if (state == 2 && disabledDrawable != null) {
                    // A negative attribute matches views that are not enabled.
                    stateDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
                } else {
                    if (bitmapDrawable != null) {
                        stateDrawable.addState(StateSet.WILD_CARD, bitmapDrawable);
                    }
                }
            }
            applyThumbDrawable();
        }

        public void applyThumbDrawable() {
            if (stateDrawable != null) {
                // The padding uses half the thumb's intrinsic width on the left and half its
                // intrinsic height on the right; for example, a 40x30 thumb gives 20 and 15. With
                // no matching state the intrinsic size is -1, and integer division gives 0.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.v(TAG,
                                "setImageDrawable: " + String.valueOf(mView) + ", states: "
                                        + String.valueOf(stateDrawable));
                        if (mView != null) {
                            mView.setThumb(stateDrawable);
                            mView.setPadding((stateDrawable.getIntrinsicWidth() / 2),  mView.getPaddingTop(), (stateDrawable.getIntrinsicHeight() / 2), mView.getPaddingBottom());
                        }
                    }
                });
            }
        }

        /**
         * Builds a top-to-bottom gradient. The first position is the corner radius in
         * raw pixels, not converted.
         */
        private Drawable createGradientDrawable(BaseAsset asset) {

            // A single color leaves the second slot at 0, transparent black, so the gradient fades
            // from that color to clear.
            int colorArray[] = new int[Math.max(2, ((AssetGradient) asset).getParsedColors().size())];
            for (int i = 0; i < ((AssetGradient) asset).getParsedColors().size(); i++)
                colorArray[i] = ((AssetGradient) asset).getParsedColors().get(i);

            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorArray);
            // getDirection is read as a GradientDrawable type constant such as LINEAR_GRADIENT or
            // RADIAL_GRADIENT.
            gd.setGradientType(((AssetGradient) asset).getDirection());
            if (((AssetGradient) asset).getPositions() != null) {
                float[] positionArray = new float[((AssetGradient) asset).getPositions().size()];
                for (int i = 0; i < ((AssetGradient) asset).getPositions().size(); i++)
                    positionArray[i] = ((AssetGradient) asset).getPositions().get(i);
                // An empty positions list makes this read throw ArrayIndexOutOfBoundsException.
                gd.setCornerRadius((positionArray[0]));
            }

            return gd;
        }

        private ShapeDrawable createColorDrawable(BaseAsset asset) {
            ShapeDrawable drawable;
            // A positive shadowX makes the thumb an oval whose path corners are also rounded by
            // shadowX in device units. Zero or less gives a plain rectangle.
            if (((AssetColor) asset).getShadowX() > 0) {
                drawable = new ShapeDrawable(new OvalShape());
            } else {
                drawable = new ShapeDrawable(new RectShape());
            }

            drawable.getPaint().setColor(((AssetColor) asset).getColor());

            Log.v(TAG, "Width: " + width + ", Height : " + height);

            // The width and height strings size the drawable first. The asset's own positive width
            // and height are applied after them and take precedence: width "20" with an asset
            // width of 30 ends at 30 converted to device units.
            if (Integer.parseInt(width) > 0) {
                drawable.setIntrinsicWidth(Utils.convertSizeToDeviceDependent(
                        Integer.parseInt(width), mContext));
            }

            if (Integer.parseInt(height) > 0) {
                drawable.setIntrinsicHeight(Utils.convertSizeToDeviceDependent(
                        Integer.parseInt(height), mContext));
            }

            if (((AssetColor) asset).getShadowX() > 0) {
                drawable.getPaint()
                        .setPathEffect(
                                new CornerPathEffect(Utils.convertSizeToDeviceDependent(
                                        ((AssetColor) asset).getShadowX(), mContext)));
            }

            if (((AssetColor) asset).getWidth() > 0)
                drawable.setIntrinsicWidth(Utils.convertSizeToDeviceDependent(((AssetColor) asset).getWidth(), mContext));

            if (((AssetColor) asset).getHeight() > 0)
                drawable.setIntrinsicHeight(Utils.convertSizeToDeviceDependent(((AssetColor) asset).getHeight(), mContext));

            return drawable;
        }

        private Bitmap clipBitmap(Bitmap bitmap, AssetBitmapFile asset) {

            // Returns the input unchanged when either clip size is not positive or the region
            // would run past the bitmap's edge, and returns null for a null bitmap. For example, a
            // 10x10 clip at (0,0) on a 50x50 bitmap gives a 10x10 crop, while a region reaching 60
            // returns the original bitmap.
            if (bitmap != null) {

                Log.v(TAG, "Clipping the Bitmap: " + asset.getName() + ", " + bitmap + " bitmaptop "
                        + asset.getClipX() + " left " + asset.getClipY() + " width "
                        + asset.getClipHeight() + " height " + asset.getClipWidth());

                if (asset.getClipHeight() > 0 && asset.getClipWidth() > 0) {
                    if ((asset.getClipHeight() + asset.getClipY()) > bitmap.getWidth()) {
                        return bitmap;
                    } else if ((asset.getClipWidth() + asset.getClipX()) > bitmap.getHeight()) {
                        return bitmap;
                    } else {

                        Bitmap clippedBitmap = Bitmap.createBitmap(bitmap, asset.getClipY(),
                                asset.getClipX(), asset.getClipHeight(), asset.getClipWidth());
                        return clippedBitmap;
                    }
                } else {
                    return bitmap;
                }
            }
            return null;
        }
    }
}
