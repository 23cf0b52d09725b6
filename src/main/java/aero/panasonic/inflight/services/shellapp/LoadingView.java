/*
 * Full-size overlay that stacks a splash image, a loading image and an error image and switches
 * between them as portal loading events arrive over a local broadcast. initialise creates the
 * three images, and the layout itself starts GONE. The set…ResId methods supply drawables, make
 * the overlay visible and pick the image to show from the splashHidden and inErrorState flags.
 * splashHidden is true while a load is in progress or has failed and false after completion. The
 * receiver, built in the constructor and registered on attach, updates those flags and images: a
 * start shows loading and splash, an error shows the error image, and completion or a portal
 * notification hides all three.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.InFlightIntentActions;
import aero.panasonic.inflight.services.InFlightIntentExtras;
import aero.panasonic.inflight.services.utils.Log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

class LoadingView extends RelativeLayout{
    private ImageView loadingImage;
    private ImageView errorImage;
    private ImageView splashImage;

    private int loadingResId;
    private int errorResId;
    /**
     * Zero means no resource; each image is shown only when its id is non-zero.
     */
    private int splashSpinnerResId = 0;

    private BroadcastReceiver receiver;

    private String mUrl;
    /**
     * Set true by loading-started and loading-error events and false by completion or a
     * notification; the setters show images only while it is true.
     */
    private boolean splashHidden = false;
    /**
     * True from a loading-error event until the next start or notification; the setters use it to
     * choose between the error image and the loading or splash image.
     */
    private boolean inErrorState = false;
    /**
     * When true, a loading-complete event only records the URL and leaves the images as they are;
     * a portal notification still hides them.
     */
    private boolean waitForPortalAck;
    private String TAG = LoadingView.class.getSimpleName();
    private Context mContext;
    /**
     * Notification message whose value is passed to Log.setPortalVersion.
     */
    private final String portalVersionKey = "ifapi.portal.version";

    public LoadingView(final Context context) {
        super(context);
        mContext = context;
        initialise();
        createReceiver();
    }

    /**
     * Runs from the constructor while all three resource ids are still 0, so the non-zero branches
     * below take effect only on a later call.
     */
    protected void initialise() {
        try {
            // One MATCH_PARENT params object is shared by all three images, so each fills the
            // overlay.
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
            this.loadingImage = new ImageView(mContext);
            this.loadingImage.setScaleType(ScaleType.FIT_XY);
            if (loadingResId != 0) {
                this.loadingImage.setImageResource(loadingResId);
                this.loadingImage.setVisibility(VISIBLE);
            }

            this.loadingImage.setLayoutParams(layoutParams);

            this.splashImage = new ImageView(mContext);
            this.splashImage.setScaleType(ScaleType.FIT_XY);
            if (splashSpinnerResId != 0) {
                this.splashImage.setVisibility(VISIBLE);
                this.splashImage.setImageResource(splashSpinnerResId);
            }

            this.splashImage.setLayoutParams(layoutParams);

            this.errorImage = new ImageView(mContext);
            this.errorImage.setScaleType(ScaleType.FIT_XY);
            this.errorImage.setVisibility(GONE);
            this.errorImage.setLayoutParams(layoutParams);

            // Add order sets drawing order: the error image is on top, the loading image next, and
            // the splash image underneath.
            this.addView(splashImage);
            this.addView(loadingImage);
            this.addView(errorImage);
            // The overlay stays hidden until a setter receives a non-zero resource id.
            this.setVisibility(GONE);
        }catch (Exception e){
            Log.e(TAG,"Error while initializing LoadingView. " + e.getMessage());
        }
    }

    private void createReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                // Each ACTION_SHELLAPP_EVENT broadcast is dispatched on its event-name extra,
                // compared with the ShellAppV1Events constant strings.
                final String event = intent.getStringExtra(InFlightIntentExtras.EVENT_NAME.getKeyName());
                Log.i(TAG, "Portal recieved.." + event + " isSplashHidden " + splashHidden);

                if(event.equals(ShellAppV1Events.PORTAL_LOADING_COMPLETE.toString())){
                    // The URL is kept so that a later portal notification can rebroadcast
                    // completion with it.
                    mUrl = intent.getStringExtra(InFlightIntentExtras.EVENT_DATA_SHELLAPP_PORTAL_URL.getKeyName());
                    if(!waitForPortalAck){
                        splashHidden = false;
                        loadingImage.setVisibility(View.GONE);
                        splashImage.setVisibility(View.GONE);
                        errorImage.setVisibility(View.GONE);
                    }
                }else if(event.equals(ShellAppV1Events.PORTAL_LOADING_STARTED.toString())){
                    // A new load clears the error state; each image is shown only when its
                    // resource id is set, so with no ids set the overlay shows nothing.
                    inErrorState = false;
                    splashHidden = true;
                    errorImage.setVisibility(View.GONE);
                    if (loadingResId != 0) {
                        loadingImage.setVisibility(View.VISIBLE);
                        loadingImage.setImageResource(loadingResId);
                    }else{
                        loadingImage.setVisibility(View.GONE);
                    }

                    if (splashSpinnerResId != 0) {
                        splashImage.setImageResource(splashSpinnerResId);
                        splashImage.setVisibility(View.VISIBLE);
                    }else{
                        splashImage.setVisibility(View.GONE);
                    }

                }else if(event.equals(ShellAppV1Events.PORTAL_LOADING_ERROR.toString())){
                    inErrorState = true;
                    splashHidden = true;
                    // Without an error resource id nothing is shown, since the other two images
                    // are hidden just below.
                    if (errorResId != 0) {
                        errorImage.setVisibility(View.VISIBLE);
                        errorImage.setImageResource(errorResId);
                    }

                    loadingImage.setVisibility(View.GONE);
                    splashImage.setVisibility(View.GONE);

                }else if (event.equals(ShellAppV1Events.PORTAL_NOTIFICATION.toString())){
                    Log.i(TAG, "Portal notification recieved..");
                    // Missing message or value entries read as "n/a", so a notification without a
                    // message never matches the version key.
                    final Bundle message = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());
                    String notificationMessage = message.getString(InFlightIntentExtras.EVENT_DATA_SHELLAPP_PORTAL_NOTIFICATION_MESSAGE.
                            getKeyName(),"n/a");
                    String notificationValue = message.getString(InFlightIntentExtras.EVENT_DATA_SHELLAPP_PORTAL_NOTIFICATION_VALUE.getKeyName()
                            ,"n/a");
                    if(notificationMessage.equals(portalVersionKey)){
                        Log.i(TAG, "Recieved : " + notificationMessage + "value: " + notificationValue);
                        Log.setPortalVersion(notificationValue);
                    }

                    //A portal notification also marks loading as complete, so PORTAL_LOADING_COMPLETE is broadcast
                    final Bundle bundle = new Bundle();
                    // Completion is broadcast with the URL saved from the last completion event,
                    // which is null if none has arrived yet.
                    bundle.putString(InFlightIntentExtras.EVENT_DATA_SHELLAPP_PORTAL_URL.getKeyName(),
                            mUrl);
                    EventBroadcaster.broadcast(ShellAppV1Events.PORTAL_LOADING_COMPLETE.name(), bundle, getContext());
                    // Unlike a plain completion event, this hides all images even when
                    // waitForPortalAck is set, and it also clears the error state.
                    splashHidden = false;
                    inErrorState = false;
                    loadingImage.setVisibility(View.GONE);
                    splashImage.setVisibility(View.GONE);
                    errorImage.setVisibility(View.GONE);
                }
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration happens on every attach; within this class releaseViews is the only place
        // that unregisters.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this.getContext())
                    .registerReceiver(receiver,
                            new IntentFilter(InFlightIntentActions.
                                    ACTION_SHELLAPP_EVENT.getIntentAction()));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Leaves the three image fields null, and the setters dereference them, so no setter may be
     * called afterwards.
     */
    protected void releaseViews() {
        try{
            if (receiver != null) {
                LocalBroadcastManager.getInstance(this.getContext()).unregisterReceiver(receiver);
            }
            if (loadingImage != null && loadingImage.getParent() != null) {
                ((ViewGroup) loadingImage.getParent()).removeView(loadingImage);
            }
            if (errorImage != null && errorImage.getParent() != null) {
                ((ViewGroup) errorImage.getParent()).removeView(errorImage);
            }
            if (splashImage != null && splashImage.getParent() != null) {
                ((ViewGroup) splashImage.getParent()).removeView(splashImage);
            }
            loadingImage = null;
            errorImage = null;
            splashImage = null;
        }catch (Exception e){
            Log.e(TAG, "Error while clearing LoadingView. " + e.getMessage());
        }

    }

    /**
     * A zero id is ignored. A non-zero id makes the overlay visible; while a load is in progress
     * it shows the loading image, or the error image instead if the last event was an error; after
     * completion the loading image stays hidden until the next start event.
     */
    protected void setLoadingResId(int loadingResId) {
        Log.i("setLoadingResId: ", "" + loadingResId);
        if(loadingResId != 0) {
            setVisibility(VISIBLE);
            this.loadingResId = loadingResId;
            errorImage.setVisibility(View.GONE);
            if (splashHidden) {
                loadingImage.setImageResource(this.loadingResId);
                loadingImage.setScaleType(ScaleType.FIT_XY);
                if (!inErrorState) {
                    loadingImage.setVisibility(View.VISIBLE);
                    errorImage.setVisibility(GONE);
                } else {
                    loadingImage.setVisibility(View.GONE);
                    errorImage.setVisibility(View.VISIBLE);
                }
            } else {
                loadingImage.setVisibility(GONE);
            }
        }
    }

    /**
     * Records the id but does not put it on errorImage; the drawable is applied by the next
     * loading-error event. While a load is in progress, it shows either the error image or the
     * loading and splash images, depending on inErrorState.
     */
    protected void setErrorResId(final int errorResId) {
        Log.i("setErrorResId: ","" + errorResId);
        if(errorResId != 0 ) {
            setVisibility(VISIBLE);
            this.errorResId = errorResId;
            errorImage.setVisibility(View.GONE);
            if (splashHidden) {
                errorImage.setScaleType(ScaleType.FIT_XY);
                if (inErrorState) {
                    errorImage.setVisibility(View.VISIBLE);
                    loadingImage.setVisibility(GONE);
                    splashImage.setVisibility(GONE);
                } else {
                    errorImage.setVisibility(GONE);
                    loadingImage.setVisibility(View.VISIBLE);
                    splashImage.setVisibility(VISIBLE);
                }
            } else {
                errorImage.setVisibility(GONE);
            }
        }
    }

    /**
     * Same pattern as setLoadingResId for the splash image: it is applied and shown only while a
     * load is in progress without an error; in the error state the error image is shown instead.
     */
    protected void setSplashSpinnerResId(final int splashSpinnerResId) {
        if(splashSpinnerResId != 0) {
            setVisibility(VISIBLE);
            this.splashSpinnerResId = splashSpinnerResId;
            errorImage.setVisibility(View.GONE);
            if (splashHidden) {
                splashImage.setScaleType(ScaleType.FIT_XY);
                if (!inErrorState) {
                    errorImage.setVisibility(GONE);
                    splashImage.setImageResource(this.splashSpinnerResId);
                    splashImage.setVisibility(View.VISIBLE);
                } else {
                    errorImage.setVisibility(View.VISIBLE);
                    splashImage.setVisibility(GONE);
                }
            } else {
               splashImage.setVisibility(GONE);
            }
        }
    }

    /**
     * Read by the next loading-complete event only; portal notifications ignore it.
     */
    protected void setWaitForPortalACK(boolean waitForAck){
        this.waitForPortalAck =  waitForAck;
    }
}
