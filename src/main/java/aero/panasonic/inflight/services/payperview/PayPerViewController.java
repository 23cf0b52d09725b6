/*
 * Connects an activity to a pay-per-view payment flow that runs through two bound services and a
 * headless payment form fragment. Requests go to the IFE data service. They are routed through a
 * background HandlerThread whose handler makes the AIDL calls and hands each reply or error back
 * to its request object. A second connection, IfePayPerViewServiceConnection, keeps the shared
 * payment state (purchasable bundle, payment status, payment and PPV tokens) and reports
 * readiness. Work that arrives early is buffered twice: requests are held in pendingRequests until
 * the data service binds, and messages are held in queuedMessages until the handler thread's
 * looper is ready. onStop unregisters, unbinds and stops the thread.
 */
package aero.panasonic.inflight.services.payperview;

import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.IPayPerViewCallback;
import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/* package */ class PayPerViewController implements IfePayPerViewServiceConnection.IAodConnectionListener {
    private static final String TAG = "PayPerViewController";

    /**
     * Told once the payment service connection reports it is connected; may be null, in which case
     * readiness is not reported.
     */
    private IPayPerViewReadyListener readyListener;

    /**
     * client instance id - obtain from the hash code of this object.
     */
    private int clientId;

    // Connection with the data service
    private DataServiceConnection dataServiceConnection;
    /**
     * Maps the request id returned by the data service to the request that was sent. Entries are
     * added in sendRequest and removed by the callback when the reply or error for that id
     * arrives.
     */
    private Map<String, PayPerViewRequestBase> activeRequests;
    /**
     * Requests submitted while the data service is not bound. They are flushed in insertion order
     * and cleared in onServiceConnected.
     */
    private ArrayList<PayPerViewRequestBase> pendingRequests;

    // connection with AOD Service class.
    private IfePayPerViewServiceConnection serviceConnection = null;

    /**
     * Set to null by onStop, after which submitRequest and cancelRequest only log and return.
     */
    private RequestHandlerThread requestThread;

    // Context objects
    private Context mContext;
    // Activity that created this controller
    private Activity mActivity;
    private View hostView;
    /**
     * Static, so it is shared by every controller in the process and each constructor overwrites
     * it. It is both the tag used to find the form fragment and the prefix of every form id.
     */
    private static String fragmentTag;

    /**
     * Copied onto each start-payment request; stays null until setFormLanguage is called.
     */
    private String formLanguage;

    /**
     * Copied onto each start-payment request; stays null until setThemeId is called.
     */
    private String themeId;

    private PaymentFormFragment paymentFormFragment;

    /**
     * Written by the purchase-info listener in checkPurchaseRequired and returned by that method.
     */
    private boolean purchasable;

    /**
     * Static and shared by all controllers, so form ids keep increasing across instances; the
     * first id gets suffix 1.
     */
    private static AtomicInteger sequenceCounter = new AtomicInteger();

    // handler of the thread that created this controller
    private Handler mClientHandler;

    // this thread id
    private long mCurrentThreadId;

    /* package */ PayPerViewController(Activity activity, View hostView, IPayPerViewReadyListener listener) {
        // hook up activity
        mActivity = activity;
        // The application context is used for binding, unbinding and the fragment tag; it is
        // nulled in onStop.
        mContext = mActivity.getApplicationContext();
        this.hostView = hostView;
        // Identifies this controller to the data service in register, send, cancel and unregister
        // calls.
        clientId = this.hashCode();
        this.readyListener = listener;

        // The tag is the decimal string of the package name's hash, for example a hash of -123
        // gives the tag "-123". The fixed path string's hash is used when no package name is
        // available.
        if (mContext != null && mContext.getPackageName() != null) {
            fragmentTag = String.valueOf(mContext.getPackageName().hashCode());
        } else {
            fragmentTag = String.valueOf("/inflight/services/payment/v1/form".hashCode());
        }

        // create the data service connection and its request thread
        dataServiceConnection = new DataServiceConnection();
        // The thread gets the data connection and this controller so its handler can call
        // sendRequest and cancelRequest and map errors.
        requestThread = new RequestHandlerThread(dataServiceConnection, this);

        serviceConnection = new IfePayPerViewServiceConnection(mContext.getApplicationContext());
        serviceConnection.setConnectionListener(this);

        // Starting the thread does not create its handler at once. onLooperPrepared does that
        // later on the new thread, and any message queued before then waits in queuedMessages.
        requestThread.start();
        pendingRequests = new ArrayList<>();
        activeRequests = new HashMap<>();

        // Java thread ids are positive, so the check below always passes and a Handler is created
        // for the calling thread. new Handler() needs a Looper on that thread, so the constructor
        // must run on a looper thread such as the main thread.
        mCurrentThreadId = -1;

        // create a handler for the calling thread
        if (Thread.currentThread().getId() != mCurrentThreadId) {
            mClientHandler = new Handler();
            mCurrentThreadId = Thread.currentThread().getId();
        }

        // Binding is asynchronous; requests submitted before onServiceConnected fires go to
        // pendingRequests.
        bindDataService();
        attachFormFragment(hostView);
    }

    /**
     * Called by IfePayPerViewServiceConnection; this is the only place the ready listener is
     * notified.
     */
    @Override
    public void onAodServiceConnected(){
        Log.v(TAG, "onAodServiceConnected. " + (serviceConnection != null && serviceConnection.isConnected()));
        // tell the listener that the service is ready.
        if (readyListener != null) {
            readyListener.onPayPerViewReady();
        }
    }

    /**
     * Reuses a fragment already registered under fragmentTag and just re-points it at the new host
     * view and controller. Otherwise it creates one and adds it without a container, by tag only.
     * commitAllowingStateLoss lets the commit go through even after the activity has saved its
     * state. If the activity is finishing, the new fragment is kept in the field but never added.
     */
    private void attachFormFragment(View hostView) {
        FragmentManager fm = mActivity.getFragmentManager();
        if (fm != null) {
            paymentFormFragment = (PaymentFormFragment) fm.findFragmentByTag(fragmentTag);
            if (paymentFormFragment == null) {
                paymentFormFragment = new PaymentFormFragment();
                paymentFormFragment.setParentView(hostView);
                paymentFormFragment.setPayPerViewController(this);
                if (mActivity != null && !mActivity.isFinishing()) {
                    fm.beginTransaction().add(paymentFormFragment, fragmentTag).commitAllowingStateLoss();
                }
                // run the pending fragment transactions on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (mActivity != null && !mActivity.isFinishing() && mActivity.getFragmentManager() != null) {
                            mActivity.getFragmentManager().executePendingTransactions();
                        }
                    }
                });
            } else {
                paymentFormFragment.setParentView(hostView);
                paymentFormFragment.setPayPerViewController(this);
            }
        }
    }

    /**
     * The bind result arrives later in DataServiceConnection.onServiceConnected.
     */
    private void bindDataService() {

        ServiceUtil serviceUtil = new ServiceUtil(mContext);
        serviceUtil.bindToIfeDataService("catalog", dataServiceConnection);

    }

    // public request api's
    protected void submitRequest(PayPerViewRequestBase request) {

        // Bails out only when the thread is gone and there is a request to send. A connected
        // service gets the request through the handler thread; otherwise it waits in
        // pendingRequests for the next onServiceConnected.
        if (requestThread == null && request != null) {
            Log.e(TAG, "Request Handler Thread is not created.");
            return;
        }
        if (dataServiceConnection.isConnected()) {
            requestThread.queueSendRequest(request);
        } else {
            pendingRequests.add(request);
        }
    }

    /**
     * A cancel is forwarded only while the data service is connected. Otherwise nothing happens
     * and the request is not taken out of pendingRequests.
     */
    protected void cancelRequest(PayPerViewRequestBase request) {
        if (requestThread == null) {
            Log.e(TAG, "Request Handler Thread is not created.");
            return;
        }
        // request is sent, talk to data service.
        if (dataServiceConnection.isConnected()) {
            requestThread.queueCancelRequest(request);
        }
    }

    /**
     * Without a payment service connection, callers get a new bundle already marked PAYMENT_FAILED
     * instead of null.
     */
    protected PurchasableBundle getPurchasableBundle() {
        if (serviceConnection != null) {
            return serviceConnection.getPurchasableBundle();
        } else {
            PurchasableBundle bundle = new PurchasableBundle();
            bundle.setPaymentStatus(PayPerViewV1.PaymentStatus.PAYMENT_FAILED);
            return bundle;
        }
    }

    /**
     * Returns the empty string, not null, when there is no payment service connection.
     */
    protected String getPaymentToken() {
        if (serviceConnection != null) {
            return serviceConnection.getPaymentToken();
        }
        return "";
    }
    protected void setPaymentToken(String paymentToken) {
        if (serviceConnection != null) {
            serviceConnection.setPaymentToken(paymentToken);
        }
    }
    /**
     * Returns the empty string when there is no payment service connection; requestPurchaseInfo
     * treats that like a null token.
     */
    protected String getPpvToken() {
        if (serviceConnection != null) {
            return serviceConnection.getPpvToken();
        }
        return "";
    }

    protected void updatePpvToken(String ppvToken) {
        if (serviceConnection != null) {
            serviceConnection.setPpvToken(ppvToken);
        }
    }
    /**
     * Picks the request type from the stored PPV token. For example, the token "abc" leads to
     * PurchaseInfoWithTokenRequest, while null or "" leads to PurchaseInfoRequest. Either way the
     * id is sent as the media id.
     */
    protected void requestPurchaseInfo(String mediaId, PayPerViewV1.PurchaseInfoListener listener) {
        if (getPpvToken() != null && !getPpvToken().isEmpty()) {
            fetchPurchaseInfoWithToken(mediaId, listener);
        } else {
            fetchPurchaseInfoWithoutToken(mediaId, listener);
        }
    }

    /**
     * The request object is built before validation so that a missing media id or listener still
     * has a target for the error. That error is reported as a payment error through the request
     * thread, not thrown.
     */
    private void fetchPurchaseInfoWithToken(String mediaId, PayPerViewV1.PurchaseInfoListener listener) {
        PurchaseInfoWithTokenRequest purchaseInfoWithTokenRequest = new PurchaseInfoWithTokenRequest(this, listener);
        if (mediaId == null || mediaId.isEmpty() || listener == null) {
            requestThread.notifyError(purchaseInfoWithTokenRequest,
                    PayPerViewV1.Error.ERROR_REQUIRED_FIELD_MISSING.getErrorId(),
                    PayPerViewV1.Error.ERROR_REQUIRED_FIELD_MISSING.name(), true);
            return;
        }
        purchaseInfoWithTokenRequest.setMediaId(mediaId);
        purchaseInfoWithTokenRequest.executeAsync();
    }

    /**
     * Same validation as the token path. The bundle id passed in is stored with setMediaId.
     */
    private void fetchPurchaseInfoWithoutToken(String bundleId, PayPerViewV1.PurchaseInfoListener listener) {
        PurchaseInfoRequest purchaseInfoRequest = new PurchaseInfoRequest(this, listener);
        if (bundleId == null || bundleId.isEmpty() || listener == null) {
            requestThread.notifyError(purchaseInfoRequest,
                    PayPerViewV1.Error.ERROR_REQUIRED_FIELD_MISSING.getErrorId(),
                    PayPerViewV1.Error.ERROR_REQUIRED_FIELD_MISSING.name(), true);
            return;
        }
        purchaseInfoRequest.setMediaId(bundleId);
        purchaseInfoRequest.executeAsync();
    }

    /**
     * Set the theme selected by UI
     */
    /* package */ void setThemeId(String id) {
        themeId = id;
    }

    /**
     * Set the language selected by UI
     */
    /* package */ void setFormLanguage(String language) {
        formLanguage = language;
    }

    /**
     * A missing listener is reported as a required-field error. A form is shown only when the
     * fragment exists and its form is not visible. If the fragment is null or the form is already
     * visible, the request gets ERROR_PAYMENT_TRANSACTION_ALREADY_IN_PROGRESS.
     */
    void startPaymentTransaction(PurchasableBundle bundle, PayPerViewV1.StartPaymentTransactionListener listener) {
        StartPaymentTransactionRequest request = new StartPaymentTransactionRequest(this, listener);
        if (listener == null) {
            requestThread.notifyError(request,
                    PayPerViewV1.Error.ERROR_REQUIRED_FIELD_MISSING.getErrorId(),
                    PayPerViewV1.Error.ERROR_REQUIRED_FIELD_MISSING.name(), true);
            return;
        }

        Log.v(TAG, "mPaymentFormFragment.isPaymentFormVisible(): " + (paymentFormFragment != null && paymentFormFragment.isFormVisible()));
        if (paymentFormFragment != null && !paymentFormFragment.isFormVisible()) {
            if (serviceConnection != null) {
                // The bundle is stored on the payment connection because checkPurchaseRequired and
                // completePaymentTransaction read it from there, not from the request.
                serviceConnection.setPurchasableBundle(bundle);
            }
            // With fragmentTag "-123" and a counter reaching 4, the form id becomes "-1234" by
            // string concatenation.
            request.setFormId(nextFormId());
            request.setPurchasableBundle(bundle);
            request.setThemeId(themeId);
            request.setFormLanguage(formLanguage);
            // refreshUrl is called last, after the form id, bundle, theme, language and
            // sub-request type are all set on the request.
            request.setSubRequestType(RequestType.REQUEST_PAYPER_VIEW_GET_PAYMENT_FORM);
            request.refreshUrl();
            showPaymentForm(request);
        } else {
            requestThread.notifyError(request,
                    PayPerViewV1.Error.ERROR_PAYMENT_TRANSACTION_ALREADY_IN_PROGRESS.getErrorId(),
                    PayPerViewV1.Error.ERROR_PAYMENT_TRANSACTION_ALREADY_IN_PROGRESS.name(), true);
        }
    }

    /**
     * Each call advances the shared counter, so two calls never return the same suffix within a
     * process.
     */
    private String nextFormId() {
        return fragmentTag + getSequenceNumber();
    }

    private static int getSequenceNumber() {
        return sequenceCounter.incrementAndGet();
    }

    /**
     * If the fragment field is null it is attached again first, which creates or finds the
     * fragment before the form is shown.
     */
    private void showPaymentForm(StartPaymentTransactionRequest request) {
        if (paymentFormFragment != null) {
            paymentFormFragment.showPaymentForm(request);
        } else {
            attachFormFragment(hostView);
            paymentFormFragment.showPaymentForm(request);
        }
    }

    /**
     * Reuses the same request object and only switches its sub-request type before running it
     * again. A null request goes to notifyError, which returns at once on null, so no callback
     * fires in that case.
     */
    void checkPaymentTransaction(StartPaymentTransactionRequest request) {
        if (request != null) {
            request.setSubRequestType(RequestType.REQUEST_PAYPER_VIEW_CHECK_PAYMENT_TRANSACTION);
            request.executeAsync();
        } else {
            requestThread.notifyError(
                    request,
                    PayPerViewV1.Error.ERROR_REQUIRED_FIELD_MISSING.getErrorId(),
                    PayPerViewV1.Error.ERROR_REQUIRED_FIELD_MISSING.name(), true);
        }
    }

    /**
     * Looks up purchase info for the bundle stored on the payment connection and answers through
     * the request from the listener below. The returned value is the field as it stands when this
     * method returns; the listener updates it when the purchase info arrives.
     */
    boolean checkPurchaseRequired(final StartPaymentTransactionRequest request) {
        request.setSubRequestType(RequestType.REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED);
        if (serviceConnection != null) {
            fetchPurchaseInfoWithoutToken(serviceConnection.getPurchasableBundle().getBundleId(), new PayPerViewV1.PurchaseInfoListener() {
                @Override
                public void itemPurchaseInfo(boolean purchasable, List<PurchasableBundle> bundles) {

                    Log.v(PayPerViewController.TAG, "startPaymentTransaction(): Item purchasable ? " + purchasable);
                    // A purchasable item moves the stored status to PAYMENT_INITIATED, which
                    // completePaymentTransaction requires, and then reports that payment started.
                    // A non-purchasable item with an empty bundle list becomes
                    // ERROR_PURCHASE_NOT_REQUIRED. A non-purchasable item with bundles produces no
                    // callback.
                    if (purchasable) {
                        PayPerViewController.this.purchasable = true;
                        PayPerViewController.this.serviceConnection.setPaymentStatus(PayPerViewV1.PaymentStatus.PAYMENT_INITIATED);
                        request.notifyPaymentStarted(getPurchasableBundle());
                    } else if (!purchasable && bundles.size() == 0) {
                        PayPerViewController.this.purchasable = false;
                        request.onPayPerViewError(PayPerViewV1.Error.ERROR_PURCHASE_NOT_REQUIRED);
                    }
                }

                @Override
                public void onPayPerViewError(PayPerViewV1.Error error) {
                    // Any lookup error clears the flag and is passed straight to the transaction
                    // request.
                    PayPerViewController.this.purchasable = false;
                    request.onPayPerViewError(error);
                }
            });
        } else {
            // Without a payment service connection the request fails at once with UNKNOWN_ERROR
            // and the field keeps its old value.
            request.onPayPerViewError(PayPerViewV1.Error.UNKNOWN_ERROR);
        }
        return purchasable;
    }

    /**
     * Requires the stored bundle's status to be PAYMENT_INITIATED. The method returns silently
     * when the connection or the bundle is missing, and reports ERROR_PURCHASE_DECLINED when a
     * bundle exists in any other status, such as PAYMENT_FAILED. It then checks the listener and
     * sends the bundle together with both tokens.
     */
    void completePaymentTransaction(PayPerViewV1.CompletePaymentTransactionListener listener) {

        CompletePaymentRequest completePaymentRequest = new CompletePaymentRequest(this, listener);
        if (serviceConnection == null || serviceConnection.getPurchasableBundle() == null || serviceConnection.getPurchasableBundle().getPaymentStatus() != PayPerViewV1.PaymentStatus.PAYMENT_INITIATED) {
            if (serviceConnection != null && serviceConnection.getPurchasableBundle() != null && serviceConnection.getPurchasableBundle().getPaymentStatus() != PayPerViewV1.PaymentStatus.PAYMENT_INITIATED) {
                requestThread.notifyError(completePaymentRequest,
                        PayPerViewV1.Error.ERROR_PURCHASE_DECLINED.getErrorId(),
                        PayPerViewV1.Error.ERROR_PURCHASE_DECLINED.name(), true);
            }
            return;
        }
        if (listener != null && serviceConnection != null) {
            completePaymentRequest.setBundle(serviceConnection.getPurchasableBundle());
            completePaymentRequest.setPaymentToken(getPaymentToken());
            completePaymentRequest.setPpvToken(getPpvToken());
            completePaymentRequest.executeAsync();

        } else {
            // A null listener is reported as a missing required field.
            if (listener == null) {
                requestThread.notifyError(
                        completePaymentRequest,
                        PayPerViewV1.Error.ERROR_REQUIRED_FIELD_MISSING.getErrorId(),
                        PayPerViewV1.Error.ERROR_REQUIRED_FIELD_MISSING.name(), true);
            } else{
                requestThread.notifyError(
                        completePaymentRequest,
                        PayPerViewV1.Error.UNKNOWN_ERROR.getErrorId(),
                        PayPerViewV1.Error.UNKNOWN_ERROR.name(), true);
            }
        }
    }

    void cancelPaymentTransaction(final PayPerViewV1.CancelPaymentTransactionListener listener) {
        // Cancelling has no status precondition; only the listener is checked.
        CancelPaymentRequest cancelPaymentRequest = new CancelPaymentRequest(this, listener);
        if (listener != null) {
            cancelPaymentRequest.executeAsync();
        } else {
            requestThread.notifyError(cancelPaymentRequest,
                    PayPerViewV1.Error.ERROR_REQUIRED_FIELD_MISSING.getErrorId(),
                    PayPerViewV1.Error.ERROR_REQUIRED_FIELD_MISSING.name(), true);
        }
    }


    // util method to parse a data error to payment error enums, etc..
    private static PayPerViewV1.Error mapDataError(int errorId) {
        PayPerViewV1.Error paymentError = PayPerViewV1.Error.UNKNOWN_ERROR;
        DataError dataError = DataError.getDataErrorById(errorId);
        switch (dataError) {
            case DATA_ERROR_SERVER_ERROR:
                paymentError = PayPerViewV1.Error.ERROR_SERVER_ERROR;
                break;
            case DATA_ERROR_SERVICE_NOT_FOUND:
                paymentError = PayPerViewV1.Error.ERROR_SERVICE_NOT_FOUND;
                break;
            case DATA_ERROR_REQUIRED_FIELD_MISSING:
                paymentError = PayPerViewV1.Error.ERROR_REQUIRED_FIELD_MISSING;
                break;
            case DATA_ERROR_UNKNOWN_ERROR:
                paymentError = PayPerViewV1.Error.UNKNOWN_ERROR;
                break;
            case DATA_ERROR_NETWORK_ERROR:
                paymentError = PayPerViewV1.Error.ERROR_SERVER_ERROR;
                break;
            case DATA_ERROR_TIMEOUT:
                paymentError = PayPerViewV1.Error.ERROR_SERVER_ERROR;
                break;
            default:
                break;
        }
        return paymentError;
    }

    /**
     * Used for errors raised by this controller, whose ids come from
     * PayPerViewV1.Error.getErrorId, so the id maps back to the same constant.
     */
    private static PayPerViewV1.Error mapPaymentError(int errorId) {
        return PayPerViewV1.Error.getPaymentErrorById(errorId);
    }

    // Service connection with the IFE data service
    private class DataServiceConnection implements ServiceConnection {

        private final String TAG = DataServiceConnection.class.getSimpleName();

        /**
         * A null value means not connected; isConnected and every AIDL call check it.
         */
        private IDataApi dataApi = null;

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Log.v(TAG, "onServiceConnected(" + name + ")");
            // A null binder leaves dataApi unchanged.
            if (binder != null) {
                dataApi = IDataApi.Stub.asInterface(binder);
            }

            if (dataApi != null) {
                Log.v(TAG, "Service bound succeed!");

                // register for NOTIFICATIONS and send the requests queued before the connection
                try {
                    // The callback is registered before pending requests are flushed, so replies
                    // to those requests have a receiver. If registration throws, the loop is
                    // skipped and the requests stay pending.
                    dataApi.registerPayPerView(callback, clientId);

                    for (PayPerViewRequestBase request : pendingRequests) {
                        requestThread.queueSendRequest(request);
                    }
                    pendingRequests.clear();

                } catch (RemoteException e) {
                    e.printStackTrace();
                    Log.e(TAG, "aidl call error!");
                }
                Log.v(TAG, "register callback succeed!");

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing dataApi sends later submits to pendingRequests. Entries already in
            // activeRequests are left in place.
            Log.v(TAG, "onServiceDisconnected(" + name + ")");
            // handle service disconnection.
            dataApi = null;
        }

        // the api, to post request to talk to the data endpoint.
        public boolean isConnected() {
            return dataApi != null;
        }

        /**
         * Runs on the handler thread. If the service disconnected after the message was queued,
         * the request is neither sent nor put back in pendingRequests.
         */
        public void sendRequest(PayPerViewRequestBase request) {
            if (request == null) return;

            if (isConnected()) {
                Log.v(TAG, "sendPayPerViewRequest..");

                try {
                    // The id returned by the service becomes the key under which the reply
                    // callback later finds this request.
                    String requestId = dataApi.sendPayPerViewRequest(request.toPayPerViewRequestParcelable(), clientId);
                    request.setRequestId(requestId);
                    // put into active request
                    activeRequests.put(requestId, request);

                } catch (RemoteException e) {
                    Log.e(TAG, "Error in sendPayPerViewRequest.." + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        /**
         * Uses the id assigned in sendRequest and catches every exception type, not just
         * RemoteException. The request is left in activeRequests.
         */
        public void cancelRequest(PayPerViewRequestBase request) {
            if (request == null) return;

            if (isConnected()) {
                Log.v(TAG, "cancelPayPerViewRequest..");

                try {
                    dataApi.cancelPayPerViewRequest(clientId, request.getRequestId());

                } catch (Exception e) {
                    Log.e(TAG, "Error in cancelPayPerViewRequest.." + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        /**
         * Stops the data service from calling this client's callback; onStop calls it before
         * unbinding.
         */
        public void unregister() {
            Log.v(TAG, "unregister()");
            if (dataApi != null) {
                try {
                    dataApi.unregisterPayPerView(clientId);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Log.e(TAG, e.toString());
                }
            }
        }

        // receives the responses and errors of sent requests from the data service
        private IPayPerViewCallback callback = new IPayPerViewCallback.Stub() {
            @Override
            public void onPayPerViewRequestSuccess(String requestId, Bundle response) throws RemoteException {
                Log.v(DataServiceConnection.this.TAG, "onPayPerViewRequestSuccess: " + response);
                if (requestThread != null) {
                    // The request is removed from activeRequests when its reply arrives, so each
                    // request id is answered at most once; an unknown or repeated id gives null,
                    // which notifyResponse ignores.
                    requestThread.notifyResponse(activeRequests.remove(requestId), response);
                }
            }

            // Passes false for isPaymentError so the handler maps errorId with mapDataError.
            @Override
            public void onPayPerViewRequestError(String requestId, int errorId, String errorMsg)
                    throws RemoteException {
                Log.d(DataServiceConnection.this.TAG, "onPayPerViewRequestError: " + errorMsg);
                if (requestThread != null) {
                    requestThread.notifyError(activeRequests.remove(requestId), errorId, errorMsg, false);
                }
            }
        };
    }

    // A thread to make requests to data service
    private static class RequestHandlerThread extends HandlerThread {

        private DataServiceConnection dataConnection;
        /**
         * Messages created before the handler exists. onLooperPrepared drains them in arrival
         * order by always removing index 0.
         */
        private List<Message> queuedMessages;

        private RequestHandler handler;
        private PayPerViewController controller;

        public RequestHandlerThread(DataServiceConnection dataConnection, PayPerViewController controller) {
            // The thread is named after the controller TAG and runs at background priority.
            super(TAG + ".HandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
            this.dataConnection = dataConnection;
            this.controller = controller;
            queuedMessages = new ArrayList<>();

            if (dataConnection == null) {
                Log.e(TAG, "ifeDataServiceConnection is null!");
            }
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();

            handler = new RequestHandler(getLooper(), dataConnection, controller);
            Log.v(TAG, "onLooperPrepared().. " + handler + ": MessageQueue size: " + queuedMessages.size());
            while (!queuedMessages.isEmpty()) {
                handler.sendMessage(queuedMessages.remove(0));
            }
        }

        /**
         * Clean up the handler messages.
         */
        protected void cleanup(){
            // Removes every queued message of the four kinds and drops the handler. Messages
            // created after this point are added to queuedMessages.
            if (handler != null) {
                handler.removeMessages(RequestHandler.MessageId.MsgNotifyResponse.ordinal());
                handler.removeMessages(RequestHandler.MessageId.MsgCancelRequest.ordinal());
                handler.removeMessages(RequestHandler.MessageId.MsgSendRequest.ordinal());
                handler.removeMessages(RequestHandler.MessageId.MsgNotifyError.ordinal());
                handler = null;
            }
        }

        /**
         * Only the five listed request types are turned into a send message; any other type falls
         * to the default branch and is dropped without a log.
         */
        public void queueSendRequest(PayPerViewRequestBase request) {

            Log.v(TAG, "sendPayPerViewRequest() " + request.getRequestType());
            // send message to the looper of this thread using handler
            Message msg = new Message();

            // the request object
            Object obj = request;
            // The request object itself travels in msg.obj, and the empty Bundle is attached only
            // so every message carries data.
            msg.obj = obj;

            // the parameter
            Bundle b = new Bundle();

            // queue the message while the handler is not created yet.

            RequestType reqType = request.getRequestType();
            switch (reqType) {

                case REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED:
                case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_REQUIRED:
                case REQUEST_PAYPER_VIEW_START_PAYMENT_TRANSACTION:
                case REQUEST_PAYPER_VIEW_COMPLETE_PAYMENT_TRANSACTION:
                case REQUEST_PAYPER_VIEW_CANCEL_PAYMENT_TRANSACTION:
                    Log.v(TAG, "sendPayPerViewRequest() " + handler);
                    msg.setData(b);
                    msg.what = RequestHandler.MessageId.MsgSendRequest.ordinal();

                    if (handler != null) {
                        Log.v(TAG, "sendPayPerViewRequest() to handler" + request.getRequestType());
                        handler.sendMessage(msg);
                    } else {
                        queuedMessages.add(msg);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Uses the same type filter as queueSendRequest, so cancels for other request types are
         * dropped.
         */
        public void queueCancelRequest(PayPerViewRequestBase requestToCancel) {
            Log.v(TAG, "sendPayPerViewCancelRequest() " + requestToCancel.toString());
            // send message to the looper of this thread using handler
            Message msg = new Message();

            // the request object
            Object obj = requestToCancel;
            msg.obj = obj;

            // the parameter
            Bundle b = new Bundle();

            RequestType reqType = requestToCancel.getRequestType();
            switch (reqType) {

                case REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED:
                case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_REQUIRED:
                case REQUEST_PAYPER_VIEW_START_PAYMENT_TRANSACTION:
                case REQUEST_PAYPER_VIEW_COMPLETE_PAYMENT_TRANSACTION:
                case REQUEST_PAYPER_VIEW_CANCEL_PAYMENT_TRANSACTION:
                    msg.setData(b);
                    msg.what = RequestHandler.MessageId.MsgCancelRequest.ordinal();

                    if (handler != null) {
                        handler.sendMessage(msg);
                    } else {
                        queuedMessages.add(msg);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Passes a response to the request on the handler thread.
         * @param request
         *            the request that this response is related to
         * @param response
         *            the response bundle
         */
        protected void notifyResponse(PayPerViewRequestBase request, Bundle response) {
            Log.v(TAG, "notifyResponse()");
            // A null request comes from activeRequests.remove for an unknown id and ends here.
            if (request == null) {
                Log.v(TAG, "Request is null");
                return;
            }
            Message msg = new Message();
            Object obj = request;
            msg.obj = obj;

            Bundle b = new Bundle();
            // Stored under "RESPONSE", the key handleMessage reads back.
            b.putParcelable("RESPONSE", response);
            msg.setData(b);

            msg.what = RequestHandler.MessageId.MsgNotifyResponse.ordinal();
            if (handler != null) {
                handler.sendMessage(msg);
            } else {
                queuedMessages.add(msg);
            }
        }



        /**
         * Passes an error to the request on the handler thread.
         *
         * @param request
         *            is the request that this error is related to
         * @param errorId
         *            the id of the error
         */
        protected void notifyError(final PayPerViewRequestBase request, final int errorId, final String errorMsg, final boolean isPaymentError) {
            Log.v(TAG, "notifyError(): " + errorMsg);
            // A null request means there is nowhere to deliver the error, so nothing is queued.
            if (request == null)
                return;

            Message msg = new Message();
            Object obj = request;
            msg.obj = obj;

            Bundle b = new Bundle();
            // The three keys are read back in handleMessage. IS_PAYMENT_ERROR is true for errors
            // raised by the controller and false for errors from the data service.
            b.putInt("ERROR_ID", errorId);
            b.putString("ERROR_MSG", errorMsg);
            b.putBoolean("IS_PAYMENT_ERROR", isPaymentError);

            msg.setData(b);

            msg.what = RequestHandler.MessageId.MsgNotifyError.ordinal();
            if (handler != null) {
                handler.sendMessage(msg);
            } else {
                queuedMessages.add(msg);
            }
        }

        /**
         * Handler to talk to the data service, executes on worker thread.
         */
        private static class RequestHandler extends Handler {

            private DataServiceConnection dataConnection;
            private PayPerViewController controller;

            public RequestHandler(Looper looper, DataServiceConnection dataConnection, PayPerViewController controller) {
                super(looper);
                this.dataConnection = dataConnection;
                this.controller = controller;
            }

            /**
             * MessageDefinitions for handler.sendMessage
             *
             */
            public enum MessageId {
                /**
                 * Each constant is sent as its ordinal and decoded with values()[msg.what], so the
                 * order of these constants is the message protocol; a what outside this range
                 * throws ArrayIndexOutOfBoundsException.
                 */
                MsgSendRequest, MsgNotifyResponse, MsgNotifyError, MsgCancelRequest
            }

            @Override
            public void handleMessage(Message msg) {
                // this is running on the handler thread
                Log.v(PayPerViewController.TAG, "handleMessage() " + msg.toString());

                MessageId id = MessageId.values()[msg.what];
                Bundle b = msg.getData();
                Object obj_ = msg.obj;
                // process message
                PayPerViewRequestBase request = (PayPerViewRequestBase) obj_;

                switch (id) {

                    case MsgSendRequest:
                        // talk to data service
                        dataConnection.sendRequest(request);
                        break;

                    case MsgNotifyResponse:
                        // get response out of the bundle
                        Bundle p = (Bundle) b.getParcelable("RESPONSE");
                        if (request != null) {
                            request.onPayPerViewDataReceived(p);
                        }
                        break;

                    case MsgNotifyError:
                        if (request != null) {
                            int errorId = b.getInt("ERROR_ID");
                            boolean isPaymentError = b.getBoolean("IS_PAYMENT_ERROR");
                            // The flag selects the table: payment errors map their id directly,
                            // and data errors go through mapDataError.
                            if(isPaymentError){
                                request.onPayPerViewError(mapPaymentError(errorId));
                            }else{
                                request.onPayPerViewError(mapDataError(errorId));
                            }
                        }
                        break;

                    case MsgCancelRequest:
                        dataConnection.cancelRequest(request);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Called when this app is stopped, clean up all the references to the
     * listeners, helper.
     */
     public void onStop() {
        Log.v(TAG, "onStop()");

        // The callback is unregistered before unbinding so the data service stops delivering
        // replies to this client.
        if (dataServiceConnection != null) {
            dataServiceConnection.unregister();
            mContext.unbindService(dataServiceConnection);
        }

        // serviceConnection is never nulled, so its onDestroy runs again if onStop is called a
        // second time, as finalize does.
        if (serviceConnection != null){
            serviceConnection.onDestroy();
        }

         if (requestThread != null) {
             // quit stops the looper, and cleanup then removes any queued messages and drops the
             // handler.
             requestThread.quit();
             requestThread.cleanup();
             requestThread = null;
         }

        // set our local references to null.
         dataServiceConnection = null;

        mContext = null;
        mClientHandler = null;
    }

    /**
     * Runs onStop if the object is collected, which repeats only the steps that still have
     * non-null targets.
     */
    @Override protected void finalize() throws Throwable {
        onStop();
        super.finalize();
    }

    /* package */ interface IPayPerViewReadyListener {
        /**
         * Called from onAodServiceConnected once the payment service is connected.
         */
        void onPayPerViewReady();
    }
}
