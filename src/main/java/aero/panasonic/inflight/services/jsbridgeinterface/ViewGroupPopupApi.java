package aero.panasonic.inflight.services.jsbridgeinterface;

import aero.panasonic.inflight.services.utils.Log;

import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

/**
 * Implementation of the IfApi interface, this implements the close utility method for popups
 * hosted in a ViewGroup.
 */
class ViewGroupPopupApi implements IIfApi {
	private static final String TAG = "a";

	private ViewGroup mParentView;

	/**
	 * Api class constructor
	 */
	public ViewGroupPopupApi(ViewGroup parent) {
		mParentView = parent;
	}

	// Closes popup window
	@Override
	@JavascriptInterface
	public void closePopup(final PacWebView webView) {
		Log.i(TAG, "closePopup() called:");
		webView.close();
		if (mParentView != null) {
			// closePopup can arrive off the UI thread, so the removal is posted to the parent's
			// queue. The parent check skips a view already removed or moved elsewhere.
			mParentView.post(new Runnable() {
				@Override
				public void run() {
					if (webView.getParent() == mParentView) {
						mParentView.removeView(webView);
						webView.loadUrl("about:blank");
						webView.clearHistory();
					}
				}
			});
		}

	}

	@Override
	public void reset() {
		// Removes every child of the parent, not only popups.
		mParentView.removeAllViews();
	}

	@Override
	public void cleanup() {
		mParentView = null;
	}
}
