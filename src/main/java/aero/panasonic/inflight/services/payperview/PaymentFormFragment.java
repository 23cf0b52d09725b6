/*
 * Retained fragment that shows the payment web form inside a container added to a caller-supplied
 * parent view. showPaymentForm records the start request. When the request's bundle requires
 * payment and the form is not visible, it posts loadPaymentForm to the main thread, which creates
 * or reuses the PaymentWebView and loads the request's URL. The visibility field survives
 * configuration changes with the retained instance, so onCreateView reattaches or reloads a form
 * that was visible. The static currentInstance lets other code reach the host activity.
 * hidePaymentForm marks the form gone and asks the controller to check the transaction.
 */
package aero.panasonic.inflight.services.payperview;

import aero.panasonic.inflight.services.utils.Log;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class PaymentFormFragment extends Fragment {


    private static final String TAG = PaymentFormFragment.class.getSimpleName();

    /**
     * Refers to the latest created or re-viewed instance; getParentActivity and
     * getApplicationContext read it, and onDestroy clears it.
     */
    private static PaymentFormFragment currentInstance = null;
    private PurchasableBundle purchasableBundle;
    private PayPerViewController payPerViewController;
    private PaymentWebView webView;
    private RelativeLayout webViewContainer;
    private Handler mHandler;
    private PaymentFormVisibility visibility = PaymentFormVisibility.DEFAULT;
    private StartPaymentTransactionRequest paymentConnection;
    private View parentView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.v(TAG, "onCreate(): ");
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps webView, visibility and paymentConnection across activity
        // recreation.
        setRetainInstance(true);
        currentInstance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(TAG, "onCreateView(): " + visibility);
        // mHandler is created only here, so loadPaymentForm must not run before the first
        // onCreateView.
        mHandler = new Handler(Looper.getMainLooper());
        currentInstance = this;

        if (visibility == PaymentFormVisibility.VISIBLE && webView != null) {
            attachWebViewToContainer();
        } else if (visibility == PaymentFormVisibility.VISIBLE && webView == null) {
            loadPaymentForm();
        }
        // Returns no view of its own; the form is added to parentView instead.
        return null;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "Destroying the View");
        if (webViewContainer != null) {
            detachWebViewContainer();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (visibility == PaymentFormVisibility.VISIBLE && paymentConnection != null) {
            // After recreation, a new activity that implements StartPaymentTransactionListener
            // becomes the request's transaction listener.
            if (getParentActivity() instanceof PayPerViewV1.StartPaymentTransactionListener) {
                paymentConnection.setTransactionListener(
                        (PayPerViewV1.StartPaymentTransactionListener) getParentActivity());
            }
        }
    }

    @Override
    public void onDestroy() {
        try {
            // During a configuration change, the web view and fields are kept for the retained
            // instance. Otherwise the container is detached, the web view is cleaned up and the
            // fields are reset. currentInstance is cleared in both cases.
            if (getParentActivity() != null && !getParentActivity().isChangingConfigurations()) {
                if (webViewContainer != null) {

                    detachWebViewContainer();
                }
                if (webView != null) {
                    webView.cleanup();
                }
                cleanup();
            }
            currentInstance = null;
        } catch (Exception e) {
            Log.e(TAG, "Error in OnDestroy(): " + e.getMessage());
        } finally {
            // super.onDestroy runs in finally, so the framework call happens even when cleanup
            // throws.
            super.onDestroy();
        }
    }

    private void cleanup() {
        webView = null;
        visibility = PaymentFormVisibility.DEFAULT;
        webViewContainer = null;
        parentView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    protected static Activity getParentActivity() {
        return (currentInstance != null) ? currentInstance.getActivity() : null;
    }

    protected static Context getApplicationContext() {
        if (currentInstance != null) {
            // getActivity() is not null-checked here, so this must only be called while the
            // instance is attached to an activity.
            return currentInstance.getActivity().getApplicationContext();
        } else {
            return null;
        }
    }

    protected void setPayPerViewController(PayPerViewController payPerViewController) {
        this.payPerViewController = payPerViewController;
    }

    protected void showPaymentForm(StartPaymentTransactionRequest connection) {
        this.paymentConnection = connection;
        this.purchasableBundle = paymentConnection.getPurchasableBundle();
        // Example: a bundle whose status is PAYMENT_NOT_REQUIRED, or any call while the form is
        // already VISIBLE, loads nothing.
        if (purchasableBundle.getPaymentStatus() == PayPerViewV1.PaymentStatus.PAYMENT_REQUIRED &&
                !isFormVisible()) {
            loadPaymentForm();
        }
    }

    private void loadPaymentForm() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                visibility = PaymentFormVisibility.VISIBLE;

                // An existing web view is reused, so a reload after recreation keeps the same page
                // instance.
                if (webView == null) {
                    webView = new PaymentWebView(getParentActivity());
                    webView.setPaymentFormFragment(PaymentFormFragment.this);
                }
                attachWebViewToContainer();
                webView.loadUrl(paymentConnection.getUrl());
            }
        });

    }

    private void attachWebViewToContainer() {

        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        webViewContainer = new RelativeLayout(getParentActivity());
        webViewContainer.setLayoutParams(params);

        // A view can have only one parent, so the web view is removed from any old container
        // first; addView would otherwise throw IllegalStateException.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }

        webView.setLayoutParams(params);
        webView.applyPopupViewGroup(webViewContainer);

        webViewContainer.addView(webView);

        if (webViewContainer.getParent() != null) {
            ((ViewGroup) webViewContainer.getParent()).removeView(webViewContainer);
        }

        ((ViewGroup) parentView).addView(webViewContainer);

    }

    private void detachWebViewContainer() {
        // Only removes the container from its parent; the web view stays inside the container.
        if (webViewContainer.getParent() != null) {
            ((ViewGroup) webViewContainer.getParent()).removeView(webViewContainer);
        }
    }

    void hidePaymentForm() {
        // Marking the form GONE lets a later showPaymentForm load it again.
        visibility = PaymentFormVisibility.GONE;
        if (payPerViewController != null) {
            payPerViewController.checkPaymentTransaction(paymentConnection);
        }
    }

    boolean isFormVisible() {
        return visibility == PaymentFormVisibility.VISIBLE;
    }

    void setParentView(View parentView) {
        this.parentView = parentView;
    }

    private enum PaymentFormVisibility {
        VISIBLE,
        GONE,
        DEFAULT
    }

}
