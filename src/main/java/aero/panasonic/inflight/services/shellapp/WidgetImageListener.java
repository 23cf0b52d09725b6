/*
 * Receives a downloaded image from Volley's ImageLoader and turns it into the look of one bound
 * widget view. bind must run before a response arrives, since both callbacks use the stored view
 * and widget. The widget's base type or type selects the treatment. Clickable widgets get a
 * pressed/enabled/disabled StateListDrawable on an ImageButton, scrubbable widgets get the same as
 * a SeekBar thumb, sound indicators get one bitmap, and plain, label and border widgets get a
 * background. Each image is clipped from the one downloaded bitmap by clipBitmap; state and sound
 * images are then scaled with Utils.convertSizeToDeviceDependent, backgrounds are not.
 */
package aero.panasonic.inflight.services.shellapp;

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
 * A view's image listener; clips and scales the downloaded bitmap and applies it to the bound view.
 */

class WidgetImageListener implements ImageLoader.ImageListener {

    private static String TAG = "m";

    /**
     * Last downloaded bitmap; all state images are clipped from it.
     */
    private Bitmap mBitmap;
    private View mView;
    /**
     * Results of the most recent response; each response overwrites them.
     */
    private Bitmap pressedBitmap;
    private Bitmap enabledBitmap;
    private Bitmap disabledBitmap;
    private Bitmap soundBitmap;
    private Bitmap backgroundBitmap;
    private Context mContext;
    private Widget widget;

    public WidgetImageListener(final Context context) {
        this.mContext = context;
    }

    /**
     * Bind the view to the imageListener
     */
    public void bind(final View view, final Widget widget) {
        Log.v(TAG, "view: " + view);
        Log.i(TAG, "Widget type: " + widget.getType());
        // Rebinding replaces the view and widget, so only the last binding receives the next
        // response.
        mView = view;
        this.widget = widget;
    }

    @Override
    public void onErrorResponse(final VolleyError volleyError) {
        Log.e(TAG, "onErrorResponse: " + volleyError.getMessage());
        // A failed download hides the view but keeps its layout space, because INVISIBLE is used
        // rather than GONE.
        mView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResponse(final ImageLoader.ImageContainer imageContainer, final boolean immediate) {
        Log.v(TAG, "imageContainer: " + imageContainer);
        Log.v(TAG, "imageContainer requesturl: " + imageContainer.getRequestUrl());
        // Volley can call back before the download finishes with no bitmap yet, and in that case
        // nothing changes here.
        mBitmap = imageContainer.getBitmap();
        Log.v(TAG, "mBitmap: " + mBitmap);

        if (mBitmap != null) {
            mView.setVisibility(View.VISIBLE);

            //If it is a Widget Clickable then build the selector
            if (widget.getBaseType() == Widget.WIDGET_BASE_TYPE.WIDGET_CLICKABLE) {
                // StateListDrawable picks the first entry that matches, so pressed is added before
                // enabled; in the other order an enabled button would never show its pressed
                // image.
                StateListDrawable states = new StateListDrawable();

                // set the pressed bitmap
                AssetBitmapFile downAsset = (AssetBitmapFile)
                        ((WidgetClickable) widget).getClickStates().getDownAsset();
                // A null result skips that state; when the clip rectangle does not fit, clipBitmap
                // returns the whole source bitmap rather than null.
                pressedBitmap = clipBitmap(mBitmap, downAsset);
                Log.v(TAG, "URL: " + downAsset.getUrl() + ",PressedBitmap: " + pressedBitmap);
                if (pressedBitmap != null) {
                    // Width and height each go through Utils.convertSizeToDeviceDependent, and the
                    // true flag asks for filtered scaling.
                    pressedBitmap = Bitmap.createScaledBitmap(pressedBitmap,
                            Utils.convertSizeToDeviceDependent(pressedBitmap.getWidth(), mContext),
                            Utils.convertSizeToDeviceDependent(pressedBitmap.getHeight(), mContext),
                            true);
                    states.addState(new int[]{android.R.attr.state_pressed},
                            new BitmapDrawable(mContext.getResources(), pressedBitmap));
                }

                //set the enabled bitmap
                AssetBitmapFile upAsset = (AssetBitmapFile)
                        ((WidgetClickable) widget).getClickStates().getUpAsset();
                enabledBitmap = clipBitmap(mBitmap, upAsset);
                Log.v(TAG, "URL: " + upAsset.getUrl() + ",EnabledBitmap: " + enabledBitmap);
                if (enabledBitmap != null) {
                    enabledBitmap = Bitmap.createScaledBitmap(enabledBitmap,
                            Utils.convertSizeToDeviceDependent(enabledBitmap.getWidth(), mContext),
                            Utils.convertSizeToDeviceDependent(enabledBitmap.getHeight(), mContext),
                            true);
                    states.addState(new int[]{android.R.attr.state_enabled},
                            new BitmapDrawable(mContext.getResources(), enabledBitmap));
                }

                //set the disabled bitmap
                AssetBitmapFile disabledAsset = (AssetBitmapFile)
                        ((WidgetClickable) widget).getClickStates().getDisabledAsset();
                disabledBitmap = clipBitmap(mBitmap, disabledAsset);
                Log.v(TAG, "URL: " + disabledAsset.getUrl() + ",mDisabledBitmap: " +
                        disabledBitmap);
                if (disabledBitmap != null) {
                    disabledBitmap = Bitmap.createScaledBitmap(disabledBitmap,
                            Utils.convertSizeToDeviceDependent(disabledBitmap.getWidth(), mContext),
                            Utils.convertSizeToDeviceDependent(disabledBitmap.getHeight(), mContext),
                            true);
                    // The negated attribute matches only a view that is not enabled, and only when
                    // no earlier entry matched.
                    states.addState(new int[]{-android.R.attr.state_enabled},
                            new BitmapDrawable(mContext.getResources(), disabledBitmap));
                }

                // The background is cleared so only the state images show, and the selector
                // becomes the button's image rather than its background.
                setBackDrawable((ImageButton) mView, null);
                ((ImageButton) mView).setImageDrawable(states);

            }
            //set the drawable of the ad sound view with the bitmap
            else if (widget.getType() == Widget.WIDGET_TYPE.SOUND_INDICATOR) {
                // The clip rectangle comes from the sound view itself, not from the widget.
                AssetBitmapFile soundAsset = ((SoundIndicatorView) mView).getAssetBitmapFile();
                soundBitmap = clipBitmap(mBitmap, soundAsset);
                // Widget width and height win when positive; otherwise the clipped bitmap's size
                // is used, so a widget width of 0 with a 40-pixel-wide clip converts 40.
                soundBitmap = Bitmap.createScaledBitmap(soundBitmap,
                        Utils.convertSizeToDeviceDependent((widget.getWidth() > 0) ?
                                widget.getWidth() : soundBitmap.getWidth(), mContext),
                        Utils.convertSizeToDeviceDependent(((widget.getHeight() > 0) ?
                                widget.getHeight() : soundBitmap.getHeight()), mContext),
                        true);
                ((SoundIndicatorView) mView).setImageBitmap(soundBitmap);

            }
            //If it is a Widget Scrubbable then build the selector for the thumb
            else if (widget.getBaseType() == Widget.WIDGET_BASE_TYPE.WIDGET_SCRUBBABLE) {
                // The same three-state selector as for clickables, built from the scrubber's
                // assets and used as the SeekBar thumb.
                StateListDrawable states = new StateListDrawable();

                //set pressed bitmap
                AssetBitmapFile downAssetBitmapFile = (AssetBitmapFile)
                        ((WidgetScrubbable) widget).getScrubber().getDownAsset();
                Log.v(TAG, "URL: " + downAssetBitmapFile.getUrl());
                pressedBitmap = clipBitmap(mBitmap, downAssetBitmapFile);
                if (pressedBitmap != null) {
                    pressedBitmap = Bitmap.createScaledBitmap(pressedBitmap,
                            Utils.convertSizeToDeviceDependent(pressedBitmap.getWidth(), mContext),
                            Utils.convertSizeToDeviceDependent(pressedBitmap.getHeight(), mContext),
                            true);

                    states.addState(new int[]{android.R.attr.state_pressed},
                            new BitmapDrawable(mContext.getResources(), pressedBitmap));
                }

                //set enabled bitmap
                AssetBitmapFile upAssetBitmapFile = (AssetBitmapFile)
                        ((WidgetScrubbable) widget).getScrubber().getUpAsset();
                enabledBitmap = clipBitmap(mBitmap, upAssetBitmapFile);
                if (enabledBitmap != null) {
                    enabledBitmap = Bitmap.createScaledBitmap(enabledBitmap,
                            Utils.convertSizeToDeviceDependent(enabledBitmap.getWidth(), mContext),
                            Utils.convertSizeToDeviceDependent(enabledBitmap.getHeight(), mContext),
                            true);
                    states.addState(new int[]{android.R.attr.state_enabled},
                            new BitmapDrawable(mContext.getResources(), enabledBitmap));
                }

                //set disabled bitmap
                AssetBitmapFile disabledBitmapFile = (AssetBitmapFile)
                        ((WidgetScrubbable) widget).getScrubber().getDisabledAsset();
                disabledBitmap = clipBitmap(mBitmap, disabledBitmapFile);
                if (disabledBitmap != null) {
                    disabledBitmap = Bitmap.createScaledBitmap(disabledBitmap,
                            Utils.convertSizeToDeviceDependent(disabledBitmap.getWidth(), mContext),
                            Utils.convertSizeToDeviceDependent(disabledBitmap.getHeight(), mContext),
                            true);
                    states.addState(new int[]{-android.R.attr.state_enabled},
                            new BitmapDrawable(mContext.getResources(), disabledBitmap));
                }
                ((SeekBar) mView).setThumb(states);
            } else
            //If is it is a widget or widgetlabel then get the image
            //and set the drawable for the base layout with the image
            if (widget.getType() == Widget.WIDGET_TYPE.WIDGET
                    || widget.getType() == Widget.WIDGET_TYPE.LABEL
                    || widget.getType() == Widget.WIDGET_TYPE.BORDER) {
                // The background is clipped but not scaled; widget types not handled by any branch
                // stay VISIBLE with no image applied.
                AssetBitmapFile backgroundAsset = (AssetBitmapFile) widget.getBackgroundAsset();
                backgroundBitmap = clipBitmap(mBitmap, backgroundAsset);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(mContext.getResources(),
                        backgroundBitmap);
                setBackDrawable(mView, bitmapDrawable);
                mView.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("NewApi")
    private void setBackDrawable(View view, Drawable drawable) {
        // setBackground exists from API 16 on; older devices fall back to setBackgroundDrawable,
        // and the lint suppression covers the newer call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Clipping the bitmap if the bitmap element has the rectangle
     */
    private static Bitmap clipBitmap(final Bitmap bitmap, final AssetBitmapFile abstractAsset) {
        Log.v(TAG, "Clipping the Bitmap " + abstractAsset.getName() + " bitmaptop " + abstractAsset.getClipTop() +
                " left " + abstractAsset.getClipLeft() +
                " width " + abstractAsset.getClipWidth() + " height " + abstractAsset.getClipHeight());
        // No clip is defined, returns the bitmap
        if (abstractAsset.getClipWidth() <= 0 && abstractAsset.getClipHeight() <= 0) {
            return bitmap;
        } else if (abstractAsset.getClipWidth() + abstractAsset.getClipLeft() > bitmap.getWidth()) {
            return bitmap;
        } else if (abstractAsset.getClipHeight() + abstractAsset.getClipTop() > bitmap.getHeight()) {
            return bitmap;
        } else {
            // Otherwise the rectangle is copied out with its top-left corner at clipLeft, clipTop.
            return Bitmap.createBitmap(bitmap, abstractAsset.getClipLeft(), abstractAsset.getClipTop(),
                    abstractAsset.getClipWidth(), abstractAsset.getClipHeight());
        }
    }
}
