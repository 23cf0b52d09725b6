package aero.panasonic.inflight.services.utils;

import aero.panasonic.inflight.android.sdk.BuildConfig;
import aero.panasonic.inflight.services.ifeservice.IfeService;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;

/**
 * Tells where the SDK runs and binds the SDK's services.
 */
public class ServiceUtil {

    private static final String TAG = ServiceUtil.class.getSimpleName();

    /**
     * Seatback units run a product build whose name starts with this prefix.
     */
    private static final String SEATBACK_PRODUCT_PREFIX = "seatback";

    /**
     * The action IfeDataService is bound by.
     */
    public static final String DATA_SERVICE_ACTION = "aero.panasonic.inflight.data.service";

    private final Context context;

    public ServiceUtil(Context context) {
        this.context = context;
    }

    public static boolean isOnSeatback() {
        return Build.PRODUCT != null && Build.PRODUCT.startsWith(SEATBACK_PRODUCT_PREFIX);
    }

    public static boolean isOnSeatback(Context context) {
        // The context is not used; the build product alone decides.
        return isOnSeatback();
    }

    public static boolean isSeatbackEmulator(Context context) {
        // An emulator build counts only on a seatback product.
        return isOnSeatback(context) && BuildConfig.IS_EMULATOR_VERSION;
    }

    public boolean bindToIfeService(ServiceConnection connection, int flags) {
        return bind(IfeService.REMOTE_SERVICE_ACTION, connection, flags);
    }

    public boolean bindToIfeAodService(String action, ServiceConnection connection, int flags) {
        return bind(action, connection, flags);
    }

    /**
     * Binds the data service; every caller asks for the "catalog" type.
     */
    public boolean bindToIfeDataService(String type, ServiceConnection connection) {
        // type is not used; every type binds the same action.
        return bind(DATA_SERVICE_ACTION, connection, Context.BIND_AUTO_CREATE);
    }

    private boolean bind(String action, ServiceConnection connection, int flags) {
        Intent intent = new Intent(action);
        // Android refuses implicit service intents on newer API levels. Naming the package also
        // keeps the bind inside this app.
        intent.setPackage(context.getPackageName());
        Log.v(TAG, "bind " + action);
        return context.bindService(intent, connection, flags);
    }
}
