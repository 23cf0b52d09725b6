/*
 * Binds to IfeAodService as soon as it is constructed. Once connected, it forwards reads and
 * writes of tokens, the purchasable bundle and the payment status to that service. The service
 * reference is set in onServiceConnected and cleared on disconnect, and every accessor checks
 * isConnected first, so calls made before the bind completes are dropped or return empty defaults.
 * A listener registered through setConnectionListener is told when the connection arrives; no call
 * is replayed, so it only hears about connections that happen after it is set. onDestroy unbinds
 * and drops the listener.
 */
package aero.panasonic.inflight.services.payperview;

import aero.panasonic.inflight.services.ifeaodservice.IfeAodService;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

final class IfePayPerViewServiceConnection implements ServiceConnection {

    private static final String TAG = IfePayPerViewServiceConnection.class.getSimpleName();

    private Context mContext;
    private IfeAodService ifeAodService = null;
    private IAodConnectionListener connectionListener = null;


    protected IfePayPerViewServiceConnection(Context context) {
        mContext = context;
        bindToAodService(mContext);
    }

    private void bindToAodService(Context context) {
        Log.v(TAG, "Binding to IfeAodService");
        // BIND_AUTO_CREATE creates the service if it is not running; BIND_ABOVE_CLIENT and
        // BIND_IMPORTANT ask the system to treat the service as at least as important as this
        // client when reclaiming memory.
        new ServiceUtil(context).bindToIfeAodService(IfeAodService.AOD_SERVICE_ACTION,
                this, Context.BIND_AUTO_CREATE | Context.BIND_ABOVE_CLIENT | Context.BIND_IMPORTANT);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.v(TAG, "onServiceDisconnected(" + name + ")");
        ifeAodService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.v(TAG, "onServiceConnected(" + name + ", " + service.toString() + ")");
        // The cast assumes the binder is the service's in-process LocalBinder; any other binder
        // type would throw ClassCastException here.
        ifeAodService = ((IfeAodService.LocalBinder) service).getService();
        if (connectionListener != null) {
            connectionListener.onAodServiceConnected();
        }
    }

    void setConnectionListener(IAodConnectionListener connectionCallback) {
        this.connectionListener = connectionCallback;
    }

    boolean isConnected() {
        if (ifeAodService != null) {
            return true;
        }
        return false;
    }

    /**
     * Exceptions from the service are swallowed, so a failed update is silent, and nothing is sent
     * while disconnected.
     */
    void setPaymentToken(String token) {
        if (isConnected()) {
            try {
                ifeAodService.updatePaymentToken(token);
            } catch (Exception e) {
            }
        }
    }

    String getPaymentToken() {
        if (isConnected()) {
            try {
                return ifeAodService.getPaymentToken();
            } catch (Exception e) {
            }
        }
        // An empty string, not null, is the result when disconnected or when the call failed.
        return "";
    }

    void setPpvToken(String token) {
        if (isConnected()) {
            try {
                ifeAodService.updatePpvToken(token);
                // Storing a PPV token also marks the payment as completed. The status travels as
                // the enum ordinal (PAYMENT_COMPLETED is 1), so reordering PaymentStatus changes
                // what the service receives.
                ifeAodService.updatePaymentStatus(PayPerViewV1.PaymentStatus.PAYMENT_COMPLETED.ordinal());
            } catch (Exception e) {
            }
        }
    }

    protected String getPpvToken() {
        if (isConnected()) {
            try {
                return ifeAodService.getPpvToken();
            } catch (Exception e) {
            }
        }
        return "";
    }

    PurchasableBundle getPurchasableBundle() {
        if (isConnected()) {
            try {
                return PurchasableBundle.fromJson(ifeAodService.getPurchasableBundle());
            } catch (Exception e) {
            }
        }
        // Any failure, including unparsable JSON, yields a fresh empty PurchasableBundle rather
        // than null.
        return new PurchasableBundle();
    }

    void setPaymentStatus(PayPerViewV1.PaymentStatus paymentStatus) {
        if (isConnected()) {
            // Unlike the other setters, this call has no try/catch, so an exception from the
            // service reaches the caller.
            ifeAodService.updatePaymentStatus(paymentStatus.ordinal());
        }
    }

    void setPurchasableBundle(PurchasableBundle mPurchasableBundle) {
        if (isConnected()) {
            try {
                ifeAodService.setPurchasableBundle(mPurchasableBundle.toJson());
            } catch (Exception e) {
            }
        }
    }

    protected void onDestroy() {
        try {
            Log.v(TAG, "Unbinding the service connection");
            // Unbinding is attempted only while the service reference is set; any exception is
            // logged instead of thrown.
            if (mContext != null && isConnected()) {
                mContext.unbindService(this);
            }
            connectionListener = null;
        } catch (Exception e) {
            Log.e(TAG, "Error in OnDestroy(): " + e.getMessage());
        }
    }


    /**
     * Callback fired from onServiceConnected once the service reference is available.
     */
    interface IAodConnectionListener {
        void onAodServiceConnected();
    }
}
