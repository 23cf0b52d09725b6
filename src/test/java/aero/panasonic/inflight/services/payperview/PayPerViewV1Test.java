/*
 * Drives PayPerViewV1 as a host app would and checks which listener outcome each call ends in.
 * Every test except the seatback one calls ready, which runs initService against the activity and
 * parentView and waits on the shared InitResult for the instance. Recorder implements all three
 * listener interfaces and keeps the last value each callback received, so a test reads error,
 * bundles, started or canceled after awaitError. hostServices runs before each test and must start
 * the server and host both services before any service call.
 */
package aero.panasonic.inflight.services.payperview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.ifeaodservice.IfeAodService;
import aero.panasonic.inflight.services.jsbridgeinterface.BridgeInterface;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belbezo.inflight.ebox.app.host.Await;
import com.belbezo.inflight.ebox.app.host.InitResult;
import com.belbezo.inflight.ebox.app.host.OnboardStandIn;
import com.belbezo.inflight.ebox.app.host.ServiceHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.Arrays;
import java.util.List;

/**
 * Pay-per-view through PayPerViewV1 as a host app calls it, with the data service and
 * IfeAodService hosted in the process and the on-board server stand-in answering.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPerViewV1Test {

    private Activity activity;
    private FrameLayout parentView;
    /**
     * Each test gets a fresh instance of this class, so init and its results never carry over
     * between tests.
     */
    private final InitResult init = new InitResult();

    /**
     * Records whatever a pay-per-view listener is told.
     */
    private static class Recorder implements PayPerViewV1.PurchaseInfoListener,
            PayPerViewV1.StartPaymentTransactionListener, PayPerViewV1.CancelPaymentTransactionListener {
        /**
         * Each field keeps only the last value its callback passed; null means that callback never
         * ran.
         */
        PayPerViewV1.Error error;
        List<PurchasableBundle> bundles;
        PurchasableBundle started;
        PurchasableBundle canceled;

        @Override
        public void onPayPerViewError(PayPerViewV1.Error error) {
            this.error = error;
        }

        @Override
        public void itemPurchaseInfo(boolean isSuccess, List<PurchasableBundle> purchasableBundles) {
            bundles = purchasableBundles;
        }

        @Override
        public void onPaymentTransactionStarted(PurchasableBundle bundle) {
            started = bundle;
        }

        @Override
        public void onPaymentCanceled(PurchasableBundle bundle) {
            canceled = bundle;
        }

        /**
         * Ends only on onPayPerViewError, within 20000 ms; the other callbacks do not end the
         * wait.
         */
        void awaitError() throws Exception {
            Await.until("a pay-per-view error", 20000, new Await.Condition() {
                @Override
                public boolean holds() {
                    return error != null;
                }
            });
        }
    }

    @Before
    public void hostServices() throws Exception {
        OnboardStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        ServiceHost.host(app, ServiceUtil.DATA_SERVICE_ACTION, IfeAodService.AOD_SERVICE_ACTION);
        // setup() takes the activity through create, start, resume and visible, so setContentView
        // works on a live window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parentView = new FrameLayout(activity);
        // parentView is handed to initService; the form test counts its children to find the
        // payment form.
        activity.setContentView(parentView);
    }

    private PayPerViewV1 ready() throws Exception {
        PayPerViewV1.initService(activity, parentView, init, null);
        return init.await(PayPerViewV1.class);
    }

    @Test
    public void refusedOnTheSeatback() {
        // Setting the build product to seatback_unit makes initService refuse instead of
        // delivering an instance.
        ShadowBuild.setProduct("seatback_unit");
        PayPerViewV1.initService(activity, parentView, init, null);
        // Idling the main looper runs what initService posted, so init.results is filled before
        // the assert, since this test does not call await.
        shadowOf(Looper.getMainLooper()).idle();
        // the error and no instance
        assertEquals(Arrays.<Object>asList(InFlight.Error.ERROR_SERVICE_UNAVAILABLE), init.results);
    }

    @Test
    public void purchaseInfoStopsAtTheHiddenPathAndReachesTheListenerAsAnError() throws Exception {
        PayPerViewV1 ppv = ready();

        // No ppv token is stored, so the question goes out as type 63, whose URL path is in the
        // empty decode table: the data service answers with its error.
        Recorder recorder = new Recorder();
        ppv.requestPurchaseInfo("mid-1", recorder);
        recorder.awaitError();
        // The data service's error arrives as ERROR_SERVICE_NOT_FOUND and itemPurchaseInfo never
        // runs, so bundles stays null.
        assertEquals(PayPerViewV1.Error.ERROR_SERVICE_NOT_FOUND, recorder.error);
        assertNull(recorder.bundles);

        // An empty media id is refused before any request.
        Recorder refused = new Recorder();
        // The refusal still comes through the listener rather than as an exception, which is why
        // awaitError is used here too.
        ppv.requestPurchaseInfo("", refused);
        refused.awaitError();
        assertEquals(PayPerViewV1.Error.ERROR_REQUIRED_FIELD_MISSING, refused.error);
    }

    @Test
    public void paymentFormOpensWithItsParametersAndClosesFromThePage() throws Exception {
        PayPerViewV1 ppv = ready();
        ppv.setFormLanguage("en");
        ppv.setThemeId("dark");
        // The JSON carries only bundle_id; the payment status is set on the parsed bundle
        // afterwards.
        PurchasableBundle bundle = PurchasableBundle.fromJson(new JSONObject().put("bundle_id", "bundle-1"));
        bundle.setPaymentStatus(PayPerViewV1.PaymentStatus.PAYMENT_REQUIRED);

        Recorder recorder = new Recorder();
        ppv.startPaymentTransaction(bundle, recorder);
        // Runs the posted work so the form is attached to parentView before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, parentView.getChildCount());
        // The form sits in a container that is parentView's only child, with the PaymentWebView as
        // the container's first child.
        ViewGroup container = (ViewGroup) parentView.getChildAt(0);
        PaymentWebView webView = (PaymentWebView) container.getChildAt(0);
        Uri url = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        assertEquals("https", url.getScheme());
        // Either of the two hosts is accepted.
        assertTrue(url.getHost(), Arrays.asList("onboard-host.example", "fallback-host.example").contains(url.getHost()));
        assertEquals("/inflight/services/payment/v1/form", url.getPath());
        String tag = String.valueOf(activity.getApplicationContext().getPackageName().hashCode());
        // form_id must be the decimal hashCode of the package name followed by one or more digits;
        // for a tag of 12345, 123457 and 1234500 both match.
        assertTrue(url.getQueryParameter("form_id"), url.getQueryParameter("form_id").matches(tag + "[0-9]+"));
        assertEquals("ppv", url.getQueryParameter("app_id"));
        // The parameter is present but empty.
        assertEquals("", url.getQueryParameter("ppv_token"));
        assertEquals("en", url.getQueryParameter("lang"));
        assertEquals("dark", url.getQueryParameter("theme_id"));

        // While the form shows, a second transaction is refused.
        Recorder second = new Recorder();
        // The same bundle again while the first form is still attached.
        ppv.startPaymentTransaction(bundle, second);
        second.awaitError();
        assertEquals(PayPerViewV1.Error.ERROR_PAYMENT_TRANSACTION_ALREADY_IN_PROGRESS, second.error);

        // The page's close button: the form leaves its container and the transaction check goes
        // out. It is sent as type 65, for which the data service has no path, so it reaches the
        // server's root, which has nothing there.
        BridgeInterface bridge = (BridgeInterface) shadowOf(webView).getJavascriptInterface("BridgeInterface");
        // The JSON is what the page sends to ask for ifapi.closePopup.
        bridge.call("{\"method\":\"ifapi.closePopup\"}");
        recorder.awaitError();
        // A null parent shows the form left its container; onPaymentTransactionStarted never ran,
        // so started stays null.
        assertNull(webView.getParent());
        assertEquals(PayPerViewV1.Error.ERROR_SERVER_ERROR, recorder.error);
        assertNull(recorder.started);
    }

    @Test
    public void cancelGoesToTheServerAndEndsInItsError() throws Exception {
        PayPerViewV1 ppv = ready();

        // Type 69 has no path in the data service: the request reaches the server's root.
        Recorder recorder = new Recorder();
        // cancelPaymentTransaction takes only the listener; onPaymentCanceled never runs here, so
        // canceled stays null.
        ppv.cancelPaymentTransaction(recorder);
        recorder.awaitError();
        assertEquals(PayPerViewV1.Error.ERROR_SERVER_ERROR, recorder.error);
        assertNull(recorder.canceled);
    }
}
