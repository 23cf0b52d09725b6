/*
 * Hosts a web portal inside a container view supplied by the caller, using a retained fragment
 * that adds its own RelativeLayout into that container rather than returning a view of its own.
 * initService finds or adds the fragment by tag and hands it to the callback. load records the URL
 * and container, and buildLayout then stacks a PortalView under a LoadingView in a new
 * RelativeLayout and copies the stored settings into both. The loading, error, spinner, back,
 * forward and ACK setters keep their value in a field and forward it to any view that already
 * exists, so values set before load are applied when buildLayout runs. The static instance, set in
 * onCreate and cleared in onDestroy, backs getParentActivity, which the lifecycle methods and
 * buildLayout rely on.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.utils.Log;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Class to load the portal to a specific container view.
 * <p/>
 * <b>Functionality:</b><br>
 * This class provides the following functionality:-
 * <ul>
 * <li>Load the portal to a specific container given from a parent layout.</li>
 * <li>Show / Hide layout to switch to video mode.</li>
 * <li>Set the overlay resources for loading and error.</li>
 * </ul>
 */

public class ShellAppV1
        extends Fragment {

    //Singleton Service Instance
    private static ShellAppV1 instance;

    private static final String TAG = ShellAppV1.class.getSimpleName();
    /**
     * Wrapper created anew by every buildLayout call; it holds the portal and splash views and is
     * what load adds to the parent container.
     */
    private RelativeLayout portalLayout;
    /**
     * Last URL given to load or setPortalUrl; onCreateView and reload replay it.
     */
    private String portalUrl;
    /**
     * Container from the last load call; onCreateView reloads into it when the fragment's view is
     * recreated.
     */
    private View containerView;
    /**
     * Created once by buildLayout and reused across rebuilds until onDestroy sets it to null.
     */
    private PortalView portalView;

    /**
     * Created once with the application context, then released and reinitialised on each later
     * buildLayout.
     */
    private LoadingView splashView;
    /**
     * These resource ids stay 0 until their setters run and are reapplied to the splash view on
     * every buildLayout.
     */
    private int loadingScreenResId;
    private int errorScreenResId;
    private int splashSpinnerResId;

    /**
     * Kept so buildLayout can push them into a newly created portal view.
     */
    private boolean webViewShouldHandleBack;
    private boolean webViewShouldHandleForward;
    /**
     * Forwarded only by setVideoFullScreenMode, to whatever portal view exists at that moment.
     */
    private VideoFullScreenOrientationMode videoFullScreenMode;

    /**
     * -1 means no container id captured yet; load takes the id only once, so a later load with a
     * different container still attaches to the first one.
     */
    private int parentContainerId = -1;
    private boolean waitForPortalAck;

    protected String SERVICE_INSTANCE_ID = "shell_app_container";

    public static final String SDK_VERSION = "03.74.00.1";

    private static int instanceCount = 0;

    /**
     * True only after a pause that was neither a configuration change nor a finish; onResume then
     * resumes the portal once and clears it.
     */
    private boolean shouldResumePortal;

    /**
     * Public no-argument constructor, which Android needs to recreate the fragment.
     */
    public ShellAppV1() {
    }

    /**
     * Init Shell App
     *
     * @param context  - ShellApp Context
     * @param finstId  - FragmentWrapper Instance Id
     * @param listener - ShellApp Listener
     */
    public static void initService(final Activity context, String finstId, IInFlightCallback
            listener, InFlight inFlight) {
        String mServiceName = InFlightServices.SHELL_APP_V1_SERVICE.getServiceName();

        // A null InFlight is replaced with a new default one for the compatibility check.
        if (inFlight == null) {
            inFlight = new InFlight();
        }

        // When the check fails this method returns without calling the listener itself.
        if (!inFlight.checkCompatibility(context, mServiceName, SDK_VERSION, listener)) {
            return;
        }

        final FragmentManager fragmentManager = context.getFragmentManager();

        // The tag is required; without it the listener gets ERROR_SERVICE_INTERNAL and no fragment
        // is added.
        if (finstId == null) {
            Log.v(TAG, "Pass fragment ID to attach to ShellAppV1");
            if (listener != null) {
                listener.onInitServiceFailed(mServiceName, InFlight.Error.ERROR_SERVICE_INTERNAL);
            }
            return;
        }

        Log.d(TAG, "Creating ShellAppV1 instance " + finstId);

        // Looking up by tag lets a second call with the same id reuse the retained fragment
        // instead of adding another.
        ShellAppV1 mService = (ShellAppV1) fragmentManager.findFragmentByTag(finstId);

        if (mService == null) {
            Log.d(TAG, "Creating ShellAppV1 instance " + finstId);
            mService = new ShellAppV1();
            final Bundle b = new Bundle();
            b.putString("fragmentID", finstId);
            mService.setArguments(b);

            // While the activity is finishing no fragment is added and no callback fires.
            if (!context.isFinishing()) {
                final ShellAppV1 newFragment = mService;
                // The commit runs later, so the posted task executes pending transactions before
                // handing the fragment to the listener, making the add take effect first.
                fragmentManager.beginTransaction().add(newFragment, finstId).commitAllowingStateLoss();
                (new Handler(Looper.getMainLooper())).post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the activity may have started finishing between
                        // the post and the run; the listener is still called either way.
                        if ((context != null) && !context.isFinishing()) {
                            fragmentManager.executePendingTransactions();
                        }

                        if (listener != null) {
                            listener.onInitServiceComplete(newFragment, InFlightServices
                                    .SHELL_APP_V1_SERVICE.getServiceName());
                        }
                    }
                });
            }
        } else if (listener != null) {
            // An existing fragment is reported at once, without a posted task.
            listener.onInitServiceComplete(mService, InFlightServices.SHELL_APP_V1_SERVICE
                    .getServiceName());
        }
    }

    /**
     * onCreate overridden method
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "OnCreate in ShellAppV1");
        // One static slot shared by all ShellAppV1 fragments; the most recently created one wins.
        instance = this;
        // Retaining the instance keeps fields such as portalView and portalUrl alive across
        // configuration changes.
        setRetainInstance(true);
    }

    /**
     * onCreateView overridden method
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On view recreation, such as after rotation, the portal is reattached to the stored
        // container. Null is returned because the portal lives in the caller's container, not in a
        // view of this fragment.
        if (null != containerView) {
            Log.i(TAG, "OnCreateView in ShellAppV1");

            if (null != portalUrl) {
                load(portalUrl, containerView);
            }
        }
        return null;
    }


    /**
     * On Resume
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "OnResume in ShellAppV1" + shouldResumePortal);

        if (portalView != null) {
            Log.i(TAG, "OnResume in ShellAppV1...1" + shouldResumePortal);

            // Example: after the home button, onPause set the flag, so the portal resumes here;
            // after a rotation the flag is false and it is skipped.
            if ((getParentActivity() != null) && shouldResumePortal) {
                portalView.onResume();
                shouldResumePortal = false;
            }
        }
    }

    /**
     * On Pause
     */
    @Override
    public void onPause() {

        if (getParentActivity() != null) {

            // Home press gives true; rotation gives false because of the configuration change;
            // finishing gives false.
            shouldResumePortal = !(getParentActivity().isChangingConfigurations()) && !(getParentActivity().isFinishing());

            // On screen rotation, notify the portal view of the orientation change
            if (portalView != null && getParentActivity().isChangingConfigurations()) {
                Log.i(TAG, "onPause in ShellAppV1. Call orientation change.");
                portalView.onPause();
            }
        }

        super.onPause();
    }

    /**
     * Clear service
     */
    @Override
    public void onDestroy() {

        try {

            // Views are torn down only while an activity is reachable; the static instance is
            // cleared either way.
            if (getParentActivity() != null) {

                if (portalView != null) {
                    // The result of portalView.onBackPressed decides: false clears the portal, and
                    // true clears it unless a configuration change is under way. In both cases the
                    // reference is dropped afterwards.
                    if (!portalView.onBackPressed()) {

                        Log.v(TAG, "Removing ShellAppV1 fragment.");
                        portalView.clear();
                    } else if (!getParentActivity().isChangingConfigurations()) {

                        Log.v(TAG, "Removing ShellAppV1 fragment.");
                        portalView.clear();
                    }

                    portalView = null;
                }

                if (splashView != null) {
                    splashView.releaseViews();
                }
                splashView = null;
            }

            instance = null;
        } catch (Exception e) {
            Log.e(TAG, "Error in OnDestroy(): " + e.getMessage());
        } finally {
            // super.onDestroy runs in finally, so it is called even when teardown throws.
            super.onDestroy();
        }
    }

    /**
     * Set the splash screen loading icon
     *
     * @param resId - Resource identifier
     */
    public void setLoadingScreen(int resId) {
        // Stored as well as forwarded so a later buildLayout reapplies it.
        this.loadingScreenResId = resId;
        if (null != splashView) {
            splashView.setLoadingResId(resId);
        }
    }

    /**
     * Set the splash screen error icon
     *
     * @param resId - Resource identifier
     */
    public void setErrorScreen(int resId) {
        if (null != splashView) {
            splashView.setErrorResId(resId);
        }
        this.errorScreenResId = resId;
    }

    /**
     * Set splash spinner
     *
     * @param resId - Identifier
     */
    public void setSplashSpinnerResId(int resId) {
        if (null != splashView) {
            splashView.setSplashSpinnerResId(resId);
        }
        this.splashSpinnerResId = resId;
    }

    /**
     * Load Portal with url in a specific container
     *
     * @param url       Url of portal
     * @param container Container for Portal view
     */
    public void load(String url, final View container) {
        try {
            // The URL and container are stored first so onCreateView and reload can replay this
            // call.
            portalUrl = url;
            containerView = container;
            if (parentContainerId <= -1) {
                Log.v(TAG, "Getting parent container " + parentContainerId);
                parentContainerId = container.getId();
            }

            Log.v(TAG, "Getting parent container " + parentContainerId);

            // When the fragment is detached, getActivity returns null; that exception, like a null
            // container, is caught and logged below.
            View parentView = getActivity().findViewById(parentContainerId);

            // If no view with the captured id exists in the activity, nothing is attached.
            if (null != parentView) {
                buildLayout();
                Log.v(TAG, "Adding PortalView to Parent View");

                // A view can have only one parent, so the layout is detached before being added
                // again.
                if (null != portalLayout.getParent()) {
                    ((ViewGroup) portalLayout.getParent()).removeView(portalLayout);
                }
                ((ViewGroup) parentView).addView(portalLayout);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error while loading portal. " + e.getMessage());
        }
    }

    /**
     * Clear the Portal View
     */
    public void clear() {
        if (null != portalView) {
            portalView.clear();
        }
    }


    /**
     * Show shell app view
     */
    public void show() {
        if (null != portalView) {
            // GONE also frees the layout space, not just the pixels.
            portalView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Hide shell app view
     */
    public void hide() {
        if (null != portalView) {
            portalView.setVisibility(View.GONE);
        }
    }


    /**
     * Reload Shell App
     */
    public void reload() {
        if (null != portalView) {
            // Resets the portal, pushes the stored URL into it and rebuilds the layout; before any
            // load call containerView is null and load only logs the failure.
            portalView.reset();
        }
        setPortalUrl(portalUrl);
        load(portalUrl, containerView);
    }

    /**
     * Reload page
     */
    public void reloadPage() {
        if (null != portalView) {
            // Reloads inside the existing portal without rebuilding the layout.
            portalView.reloadPage();
        }
    }

    /**
     * Back press
     */
    public boolean onBackPressed() {
        Log.v(TAG, "onBackPressed ShellAppV1");
        if (portalView != null) {
            // With no portal this returns false, so the host handles the key itself.
            return portalView.onBackPressed();
        }
        return false;
    }

    /**
     * Forward press
     */
    public boolean onForwardPressed() {
        Log.v(TAG, "onForwardPressed");

        if (portalView != null) {
            return portalView.onForwardPressed();
        }
        return false;
    }

    /**
     * Handle back
     *
     * @param webViewShouldHandleBack - True or false
     */
    public void setWebViewShouldHandleBack(boolean webViewShouldHandleBack) {
        this.webViewShouldHandleBack = webViewShouldHandleBack;
        if (portalView != null) {
            portalView.setWebViewShouldHandleBack(webViewShouldHandleBack);
        }
    }

    /**
     * Handle forward
     *
     * @param webViewShouldHandleForward - True or false
     */
    public void setWebViewShouldHandleForward(boolean webViewShouldHandleForward) {
        this.webViewShouldHandleForward = webViewShouldHandleForward;
        if (portalView != null) {
            portalView.setWebViewShouldHandleForward(webViewShouldHandleForward);
        }
    }

    /**
     * Set whether to wait for the portal ACK
     *
     * @param waitForPortalACK - Boolean
     */
    public void setWaitForPortalACK(boolean waitForPortalACK) {
        this.waitForPortalAck = waitForPortalACK;
        if (portalView != null) {
            portalView.setWaitForPortalACK(waitForPortalACK);
        }
    }

    /**
     * Set Video FUll Screen Mode
     *
     * @param videoFullScreenMode - VideoFullScreenOrientationMode
     */
    public void setVideoFullScreenMode(VideoFullScreenOrientationMode videoFullScreenMode) {
        this.videoFullScreenMode = videoFullScreenMode;
        if (portalView != null) {
            portalView.setVideoFullScreenMode(this.videoFullScreenMode);
        }
    }

    /**
     * Build Layout to show portal
     */
    private void buildLayout() {
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The portal view is moved from any earlier layout into this new one.
        portalLayout = new RelativeLayout(getParentActivity());
        portalLayout.setLayoutParams(relativeParams);

        if (null == portalView) {
            Log.v(TAG, "PORTAL VIEW: Creating a portal View");
            portalView = new PortalView(getParentActivity());
            portalView.setId(99994);
        }

        if (null != portalView) {
            Log.v(TAG, "attaching PortalView");
            // Detached first because it may still sit in the previous portalLayout.
            if (null != portalView.getParent()) {
                ((ViewGroup) portalView.getParent()).removeView(portalView);
            }
            portalLayout.addView(portalView);
        }

        if (null == splashView) {
            Log.v(TAG, "SPLASH VIEW: Creating a splash View");
            splashView = new LoadingView(getParentActivity().getApplicationContext());
            splashView.setId(99993);
            Log.v(TAG, "SPLASH VIEW: Id: 99993");
            Log.v(TAG, "SPLASH VIEW: splashView: " + splashView);
        } else {
            splashView.releaseViews();
            splashView.initialise();
        }
        // Reapplied on every build because a new or reinitialised splash view does not keep
        // earlier ids.
        splashView.setLoadingResId(loadingScreenResId);
        splashView.setErrorResId(errorScreenResId);
        splashView.setSplashSpinnerResId(splashSpinnerResId);

        if (null != splashView) {
            if (null != splashView.getParent()) {
                Log.v(TAG, "SPLASH VIEW: Removing view: ");
                ((ViewGroup) splashView.getParent()).removeView(splashView);
            }
            Log.v(TAG, "SPLASH VIEW: Adding view: ");
            // Added after the portal, so the splash draws on top of it in the RelativeLayout.
            portalLayout.addView(splashView);
            splashView.setWaitForPortalACK(waitForPortalAck);
        }

        if (null != portalView) {
            // Only an empty portal takes the stored URL; reload calls setPortalUrl first to
            // replace an existing one.
            if (null == portalView.getPortalUrl()) {
                portalView.setPortalUrl(portalUrl);
            }
            portalView.setWebViewShouldHandleBack(webViewShouldHandleBack);
            portalView.setWebViewShouldHandleForward(webViewShouldHandleForward);
            Log.i(TAG, "Portal ACK.." + waitForPortalAck);
            portalView.setWaitForPortalACK(waitForPortalAck);
        }
    }

    /**
     * Set Portal url
     *
     * @param portalUrl - Url of portal
     */
    protected void setPortalUrl(String portalUrl) {
        this.portalUrl = portalUrl;
        if (null != portalView) {
            portalView.setPortalUrl(portalUrl);
        }
    }

    /**
     * Get Portal url
     */
    protected String getPortalUrl() {
        if (null != portalView) {
            // Reads the URL from the portal view rather than the field, so it is null until
            // buildLayout has created the view.
            return portalView.getPortalUrl();
        }
        return null;
    }

    /**
     * Get parent Activity
     */
    protected static Activity getParentActivity() {
        // Static, so it answers for the most recently created fragment, not necessarily the
        // caller.
        if (instance != null) {
            return instance.getActivity();
        }
        return null;
    }

    /**
     * Get Application Context
     */
    protected static Context getApplicationContext() {
        if (instance != null) {
            return instance.getActivity().getApplicationContext();
        }
        return null;
    }


    /**
     * Reset Portal View
     */
    protected void reset() {
        if (null != portalView) {
            portalView.reset();
        }
    }

}
