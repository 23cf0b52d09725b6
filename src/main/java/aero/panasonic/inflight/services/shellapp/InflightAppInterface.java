/*
 * Answers web content's questions about which events and features are supported, and opens and
 * closes popup web views inside a parent view group. The capability checks are fixed,
 * case-insensitive string comparisons. Popup calls return at once and post the view work to the
 * parent view's thread, where a new PortalWebView is sized, added and loaded. Closing posts
 * removal the same way, and reset clears the parent.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.Utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

/**
 * This implementation reports which events and features are supported and manages popup web views.
 */
class InflightAppInterface implements IIfApi {
    private Context mContext;
    private ViewGroup mParentView;
    private static final String TAG = InflightAppInterface.class.getSimpleName();

    public InflightAppInterface(ViewGroup parentView, Context context) {
        mParentView = parentView;
        mContext = context;
    }

    @JavascriptInterface
    @Override
    public boolean hasEventSupport(String eventName) {

        // A null name throws NullPointerException, and the five accepted names are the dotted
        // strings EventNameMapper returns for system events.
        if (eventName.equalsIgnoreCase("inflight.app.pa_state")) {
            return true;
        } else if (eventName.equalsIgnoreCase("inflight.app.network_connection")) {
            return true;
        } else if (eventName.equalsIgnoreCase("inflight.app.decompression")) {
            return true;
        } else if (eventName.equalsIgnoreCase("inflight.app.weight_on_wheels")) {
            return true;
        } else if (eventName.equalsIgnoreCase("inflight.app.wakeup")) {
            return true;
        } else {
            return false;
        }
    }

    @JavascriptInterface
    @Override
    public boolean hasFeatureSupport(String featureName) {

        // Only this one feature is reported as supported, and every other name returns false.
        if (featureName.equalsIgnoreCase("inflight.app.feature.avod.fixed_position")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    @JavascriptInterface
    public String openPopup(String url, int width, int height, int marginWidth, int marginHeight,
            String name,
            PortalWebView parent) {

        Log.v(TAG, "Open Popup called " + url);
        final String actualUrl = url;
        // JavaScript interface calls arrive off the UI thread, so view creation is posted to the
        // parent view and the method returns before the popup exists.
        mParentView.post(new Runnable() {
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void run() {

                // The check runs when the runnable runs, not when openPopup was called, so no
                // popup is added if the activity began finishing in between.
                if (ShellAppV1.getParentActivity() != null && !ShellAppV1.getParentActivity().isFinishing()) {

                    PortalWebView webview = new PortalWebView(ShellAppV1.getParentActivity());
                    webview.getSettings().setJavaScriptEnabled(true);

                    webview.setWebViewClient(new WebViewClient() {

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Navigation stays inside this popup because each link is loaded into
                            // the same view.
                            view.loadUrl(url);
                            return false;
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            Log.v(TAG, "Finished loading page: " + url);
                        }

                    });

                    RelativeLayout.LayoutParams params;
                    // The popup fills the parent only when both sizes are negative; a single
                    // negative size is still passed to the conversion.
                    if (width < 0 && height < 0) {
                        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                    } else {
                        int deviceWidth = Utils.convertSizeToDeviceDependent(width, ShellAppV1.getParentActivity());
                        int deviceHeight = Utils.convertSizeToDeviceDependent(height, ShellAppV1.getParentActivity());
                        params = new RelativeLayout.LayoutParams(deviceWidth, deviceHeight);
                    }

                    int deviceMarginWidth = Utils.convertSizeToDeviceDependent(marginWidth, ShellAppV1.getParentActivity());
                    int deviceMarginHeight = Utils.convertSizeToDeviceDependent(marginHeight, ShellAppV1.getParentActivity());
                    // The same horizontal margin goes on the left and right, and the same vertical
                    // margin on the top and bottom.
                    params.setMargins(deviceMarginWidth, deviceMarginHeight, deviceMarginWidth, deviceMarginHeight);

                    // The view id is the base number plus the current child count, for example
                    // 109952 when the parent holds two children.
                    webview.setId(109950 + mParentView.getChildCount());
                    webview.setLayoutParams(params);
                    mParentView.addView(webview);
                    Log.i(TAG, "Loading URL: " + actualUrl);
                    webview.loadUrl(actualUrl);

                    // The parent link is set after loading starts, using the name and web view the
                    // caller supplied.
                    webview.setParentView(name, parent);

                } else {
                    Log.e(TAG, "Activity is finishing. Don't add a popup: ");
                }
            }
        });

        // This is returned right away, so it confirms only that the request was queued, not that a
        // popup opened.
        return "Open popup called";
    }

    @Override
    @JavascriptInterface
    public String openPopup(String url, int width, int height, String name, PortalWebView parentView) {
        return openPopup(url, width, height, 0, 0, name, parentView);
    }

    @Override
    @JavascriptInterface
    public String openPopup(String url, String name, PortalWebView parentView) {
        // The default popup is 200 by 200 with no margins.
        return openPopup(url, 200, 200, 0, 0, name, parentView);
    }

    @JavascriptInterface
    @Override
    public void closePopup(PortalWebView popup) {
        // close runs on the calling thread immediately, while removal from the layout is posted to
        // the view's thread.
        popup.close();
        // remove it from the layout
        mParentView.post(new Runnable() {
            @Override
            public void run() {
                mParentView.removeView(popup);
                // After removal the popup is pointed at a blank page and its history is cleared.
                popup.loadUrl("about:blank");
                popup.clearHistory();
            }
        });
    }

    @Override
    public void reset() {
        // This removes every child of the parent view, whatever added it.
        mParentView.removeAllViews();
    }

}
