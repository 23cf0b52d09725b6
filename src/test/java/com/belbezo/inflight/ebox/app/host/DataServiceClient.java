/*
 * Hands tests an IDataApi proxy. bind() hosts the data service, binds it through ServiceUtil and
 * waits up to 5 s for the connection callback, which arrives as Await.until idles the main looper.
 * requestService binds again on each call and asks the proxy for a sub-service by name, passing
 * the app's own package.
 */
package com.belbezo.inflight.ebox.app.host;

import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.robolectric.RuntimeEnvironment;

/**
 * A client of the data service: hosts it, binds it as the SDK's clients do and asks requestService
 * for one of its sub-services.
 */
public final class DataServiceClient {

    private DataServiceClient() {
    }

    public static IDataApi bind() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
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
        // On timeout Await.until throws AssertionError, so this method does not go on to the
        // return without the callback having fired.
        Await.until("the data service bound", 5000, new Await.Condition() {
            @Override
            public boolean holds() {
                return dataApi[0] != null;
            }
        });
        return dataApi[0];
    }

    public static IBinder requestService(String serviceName) throws Exception {
        return bind().requestService(RuntimeEnvironment.getApplication().getPackageName(), serviceName);
    }
}
