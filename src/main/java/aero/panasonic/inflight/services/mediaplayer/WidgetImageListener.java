/*
 * Turns one loaded skin image into a bound view's appearance, chosen by the widget's type.
 * onResponse cuts each asset's region from the whole image with clipBitmap, scales it to a
 * device-dependent size and applies it. A sound indicator gets a single bitmap, clickable and
 * scrubbable widgets get a StateListDrawable of pressed, enabled and disabled images, and plain,
 * label and border widgets get a background. A failed load hides the view instead.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.Utils;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

/**
 * Receives the image-load result for one bound view and turns the loaded sheet into that view's
 * skin. bind must run before the first callback, because both callbacks dereference mView and
 * widget.
 */
class WidgetImageListener implements ImageLoader.ImageListener {
    private static String TAG = "y";

    private View mView;
    private Context mContext;
    /**
     * The whole image from the last response; every state below is cut from this one image.
     */
    private Bitmap mBitmap;
    private Widget widget;

    /**
     * The results of the last response, one per state; each response overwrites them.
     */
    private Bitmap backgroundBitmap;;
    private Bitmap downBitmap;
    private Bitmap upBitmap;
    private Bitmap disabledBitmap;
    private Bitmap indicatorBitmap;

    /**
     * Only the context is set here; bind supplies the view and the widget.
     */
    public WidgetImageListener (Context context) {
        mContext = context;
    }

    /**
     * Returns srcBitmap itself, not a copy, when either clip size is zero or negative or when the
     * clip region would reach past the source's edges. Otherwise it returns a new bitmap cut from
     * the source. Callers must not assume the result is a distinct object.
     */
    private static Bitmap clipBitmap(Bitmap srcBitmap, AssetBitmapFile asset){
        Log.v(TAG, "Clipping the Bitmap " + asset.getName()+ " bitmaptop " + asset.getClipX() + " left " + asset.getClipY() + " width " + asset.getClipHeight() + " height " + asset.getClipWidth());
        Bitmap clippedBitmap;
        // Non-positive clip sizes mean "use the whole image", so an asset with no clip data
        // renders the full loaded bitmap.
        if(asset.getClipHeight() <= 0 || asset.getClipWidth() <= 0) {
            return srcBitmap;
        } else if ((asset.getClipHeight()  + asset.getClipY()) > srcBitmap.getWidth()) {
            return srcBitmap;
        } else if ((asset.getClipWidth() + asset.getClipX()) > srcBitmap.getHeight()) {
            return srcBitmap;
        } else {
            clippedBitmap = Bitmap.createBitmap(srcBitmap, asset.getClipY(), asset.getClipX(), asset.getClipHeight ( ), asset.getClipWidth ( ));
        }
        return clippedBitmap;
    }

    /**
     * Only stores references. Rendering happens later in onResponse, which reads whatever view and
     * widget were bound last.
     */
    public void bind(View view, final Widget widget ) {
        Log.v(TAG, "view: "+ view );
        // Reads the widget's type here, so the widget passed in must be non-null.
        Log.i(TAG, "Widget type: "+ widget.getType() );
        mView = view;
        this.widget = widget;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "onErrorResponse: "+error.getMessage());
        // Hides the view on a failed load, so a missing skin never shows a blank or stale image.
        mView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResponse(final ImageLoader.ImageContainer imageContainer, boolean isImmediate) {

        Log.v(TAG, "imageContainer: "+imageContainer );
        Log.v(TAG, "imageContainer requesturl: "+imageContainer.getRequestUrl() );

        // A null bitmap leaves the view's visibility and skin untouched. A later callback with the
        // bitmap is handled normally.
        mBitmap = imageContainer.getBitmap();
        Log.v(TAG, "mBitmap: "+mBitmap );
        // Volley's ImageLoader can call onResponse first with isImmediate true and a null bitmap
        // when the image is not cached, and then again with the bitmap. This guard makes the first
        // call a no-op.
        if( mBitmap != null ){
            // Set visible before the branches, so a widget type that matches no branch still
            // shows, with its old appearance.
            mView.setVisibility(View.VISIBLE);

            // Sound indicators are checked by exact type before the base-type branches, so they
            // never fall into the clickable or scrubbable handling.
            if(widget.getType() == Widget.WIDGET_TYPE.SOUND_INDICATOR){
                // The asset the view reports as current decides the clip. It must be an
                // AssetBitmapFile for this cast, and null leaves the view unchanged.
                AssetBitmapFile soundIndicatorAsset = (AssetBitmapFile) ((SoundIndicatorView)mView).getCurrentAsset();
                if(soundIndicatorAsset != null) {
                    // clipBitmap may return the whole image, in which case the scaled result below
                    // is built from the full image.
                    indicatorBitmap = clipBitmap(mBitmap, soundIndicatorAsset);
                    //Handle custom height and width for sound indicator
                    int imageWidth = (widget.getWidth() > 0) ? widget.getWidth() : indicatorBitmap.getWidth();
                    int imageHeight = (widget.getHeight() > 0) ? widget.getHeight() : indicatorBitmap.getHeight();
                    imageWidth = Utils.convertSizeToDeviceDependent(imageWidth, mContext);
                    imageHeight = Utils.convertSizeToDeviceDependent(imageHeight, mContext);
                    // Filtering is on, so the scaled image is smoothed rather than sampled pixel
                    // by pixel.
                    indicatorBitmap = Bitmap.createScaledBitmap(indicatorBitmap, imageWidth, imageHeight, true);
                    ((SoundIndicatorView)mView).setImageBitmap(indicatorBitmap);
                }
            } else if (widget.getBaseType() == Widget.WIDGET_BASE_TYPE.WIDGET_CLICKABLE) {
                // A StateListDrawable picks the first added state that matches. Pressed is added
                // before enabled so that a pressed, enabled control shows the down image. The
                // disabled entry uses the negated enabled attribute.
                StateListDrawable drawable = new StateListDrawable();
                // The down asset is cast to AssetBitmapFile; null means the skin defines no
                // pressed image.
                AssetBitmapFile clickableAssetDown = (AssetBitmapFile) ((WidgetClickable) widget).getClickStates ( ).getDownAsset ( );
                if(clickableAssetDown != null) {
                    downBitmap = clipBitmap(mBitmap, clickableAssetDown);
                    Log.v(TAG, "URL: " + clickableAssetDown.getUrl() + ",PressedBitmap: " + downBitmap);
                    // Each state is added only if its asset exists. A missing state simply has no
                    // entry, and the drawable shows nothing for it.
                    if (downBitmap != null) {
                        // Each state is scaled from its own clipped size through
                        // Utils.convertSizeToDeviceDependent. No widget size override applies
                        // here, unlike the sound indicator.
                        int imageWidth = Utils.convertSizeToDeviceDependent ( downBitmap.getWidth ( ), mContext);
                        int imageHeight = Utils.convertSizeToDeviceDependent ( downBitmap.getHeight ( ), mContext);
                        downBitmap = Bitmap.createScaledBitmap ( downBitmap, imageWidth, imageHeight, true );
                        drawable.addState ( new int[]{android.R.attr.state_pressed}, new BitmapDrawable ( mContext.getResources ( ), downBitmap ) );
                    }
                }
                AssetBitmapFile clickableAssetUp = (AssetBitmapFile) ((WidgetClickable) widget).getClickStates ( ).getUpAsset ( );
                if(clickableAssetUp != null) {
                    upBitmap = clipBitmap(mBitmap, clickableAssetUp);
                    Log.v(TAG, "URL: " + clickableAssetUp.getUrl() + ",EnabledBitmap: " + upBitmap);
                    if (upBitmap != null) {
                        int imageWidth = Utils.convertSizeToDeviceDependent ( upBitmap.getWidth ( ), mContext);
                        int imageHeight = Utils.convertSizeToDeviceDependent ( upBitmap.getHeight ( ), mContext);
                        upBitmap = Bitmap.createScaledBitmap ( upBitmap, imageWidth, imageHeight, true );
                        drawable.addState ( new int[]{android.R.attr.state_enabled}, new BitmapDrawable ( mContext.getResources ( ), upBitmap ) );
                    }
                }
                AssetBitmapFile clickableAssetDisabled = (AssetBitmapFile) ((WidgetClickable)widget).getClickStates ( ).getDisabledAsset ( );
                if(clickableAssetDisabled != null) {
                    disabledBitmap = clipBitmap(mBitmap, clickableAssetDisabled);
                    Log.v(TAG, "URL: " + clickableAssetDisabled.getUrl() + ",mDisabledBitmap: " + disabledBitmap);
                    if (disabledBitmap != null) {
                        int imageWidth = Utils.convertSizeToDeviceDependent ( disabledBitmap.getWidth ( ), mContext);
                        int imageHeight = Utils.convertSizeToDeviceDependent ( disabledBitmap.getHeight ( ), mContext);
                        disabledBitmap = Bitmap.createScaledBitmap ( disabledBitmap, imageWidth, imageHeight, true );
                        drawable.addState ( new int[]{-android.R.attr.state_enabled}, new BitmapDrawable ( mContext.getResources ( ), disabledBitmap ) );
                    }
                }
                // Clears the button background so that only the state images set just below are
                // drawn.
                setBackDrawable((ImageButton) mView, null);
                ((ImageButton) mView).setImageDrawable(drawable);
            } else if (widget.getBaseType() == Widget.WIDGET_BASE_TYPE.WIDGET_SCRUBBABLE) {
                // Unlike the clickable branch, these assets are used without null checks, so the
                // thumb helper must supply down, up and disabled assets.
                StateListDrawable drawable = new StateListDrawable();
                // Each thumb asset is cast to AssetBitmapFile, so a thumb asset of another kind
                // throws here.
                AssetBitmapFile scrubableAssetDown = (AssetBitmapFile)((WidgetScrubbable)widget).getThumbHelper().getDownAsset();
                Log.v(TAG, "URL: " + scrubableAssetDown.getUrl());
                downBitmap = clipBitmap(mBitmap, scrubableAssetDown);
                if (downBitmap !=null ){
                    int imageWidth = Utils.convertSizeToDeviceDependent(downBitmap.getWidth(), mContext);
                    int imageHeight = Utils.convertSizeToDeviceDependent(downBitmap.getHeight(), mContext);
                    // Scaled the same way as the clickable states, from the clipped size.
                    downBitmap = Bitmap.createScaledBitmap (downBitmap, imageWidth,imageHeight, true );
                    drawable.addState( new int[]{android.R.attr.state_pressed}, new BitmapDrawable(mContext.getResources (), downBitmap ) );
                }
                AssetBitmapFile scrubableAssetUp = (AssetBitmapFile)((WidgetScrubbable) widget).getThumbHelper().getUpAsset();
                upBitmap = clipBitmap(mBitmap, scrubableAssetUp);
                if(upBitmap != null){
                    int imageWidth = Utils.convertSizeToDeviceDependent(upBitmap.getWidth(), mContext);
                    int imageHeight = Utils.convertSizeToDeviceDependent(upBitmap.getHeight(), mContext);
                    upBitmap = Bitmap.createScaledBitmap ( upBitmap, imageWidth,imageHeight, true );
                    drawable.addState(new int[]{android.R.attr.state_enabled}, new BitmapDrawable (mContext.getResources (), upBitmap ) );
                }
                // The disabled entry uses the negated enabled state, so it matches only while the
                // seek bar is disabled.
                AssetBitmapFile scrubableAssetDisabled = (AssetBitmapFile)((WidgetScrubbable)widget).getThumbHelper().getDisabledAsset();
                disabledBitmap = clipBitmap(mBitmap, scrubableAssetDisabled);
                if(disabledBitmap != null){
                    int imageWidth = Utils.convertSizeToDeviceDependent(disabledBitmap.getWidth(), mContext);
                    int imageHeight = Utils.convertSizeToDeviceDependent(disabledBitmap.getHeight(), mContext);
                    disabledBitmap = Bitmap.createScaledBitmap ( disabledBitmap, imageWidth,imageHeight, true );
                    drawable.addState(new int[]{ - android.R.attr.state_enabled}, new BitmapDrawable (mContext.getResources (), disabledBitmap ) );
                }
                ((SeekBar)mView).setThumb( drawable );
            } else if (widget.getType() == Widget.WIDGET_TYPE.WIDGET || widget.getType() == Widget.WIDGET_TYPE.LABEL || widget.getType() == Widget.WIDGET_TYPE.BORDER) {
                AssetBitmapFile widgetBackgroundAsset = (AssetBitmapFile)widget.getBackgroundAsset();
                // The background is not converted to device-dependent size, unlike the state
                // images. As a background drawable it is stretched to the view's bounds.
                backgroundBitmap = clipBitmap(mBitmap, widgetBackgroundAsset);

                BitmapDrawable drawable = new BitmapDrawable( mContext.getResources ( ), backgroundBitmap );
                setBackDrawable(mView, drawable);
                mView.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("NewApi")
    private void setBackDrawable(View view, Drawable drawable){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
