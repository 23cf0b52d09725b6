package aero.panasonic.inflight.services.jsbridgeinterface;

import aero.panasonic.inflight.services.utils.Log;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Extension of WebChromeClient - handles page call backs and user interaction with the webpage
 */
class CustomChromeClient extends WebChromeClient {
	private static String TAG = "c";

	/* User interaction with the alerts on the webpage which is not supported currently */
	/* TODO: Also need to provide support of native alerts back on Javascript Alert */
	@Override
	public boolean onJsAlert(WebView aWebview, String aUrl, String aMessage, JsResult aResult) {
		// Delegating to super keeps the WebView's default alert, confirm and prompt handling.
		return super.onJsAlert(aWebview, aUrl, aMessage, aResult);
	}

	@Override
	public boolean onJsConfirm(WebView aWebview, String aUrl, String aMessage, final JsResult aResult) {
		return super.onJsConfirm(aWebview, aUrl, aMessage, aResult);
	}

	@Override
	public boolean onJsPrompt(WebView aWebview, String aUrl, String aMessage, String aDefVal,
			JsPromptResult aResult) {
		return super.onJsPrompt(aWebview, aUrl, aMessage, aDefVal, aResult);
	}

    /* TODO do we need to handle these?*/
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // These pass straight to the default behaviour.
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
    }

	@Override
	public boolean onConsoleMessage(ConsoleMessage cm) {
		// Page console output goes to the app log. Returning true stops the WebView from reporting
		// the message itself.
		Log.d(TAG, "JSConsole: " + cm.message());

		return true;
	}

}
