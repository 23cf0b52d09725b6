package aero.panasonic.inflight.services.service;

import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.belbezo.inflight.ebox.app.host.ServiceHost;

import org.robolectric.RuntimeEnvironment;

/**
 * A client of the data service: binds it as the SDK's clients do and asks requestService for one
 * of its sub-services.
 */
public final class DataServiceClient {

    private DataServiceClient() {
    }

    public static IBinder requestService(String serviceName) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        ServiceHost.host(app, ServiceUtil.DATA_SERVICE_ACTION);
        final IDataApi[] dataApi = new IDataApi[1];
        new ServiceUtil(app).bindToIfeDataService("catalog", new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                dataApi[0] = IDataApi.Stub.asInterface(binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return dataApi[0].requestService(app.getPackageName(), serviceName);
    }
}
