/*
 * Passes seat reading-light and attendant-call queries to an IICoreServiceLightDataSource built
 * from the given Context, logging each call at verbose level before delegating.
 */
package aero.panasonic.inflight.services.data.datasourcemanager;

import aero.panasonic.inflight.services.data.IfeDataSourceManager;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreServiceLightDataSource;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

import java.util.List;

public class IfePssDataSourceManager implements IfeDataSourceManager {

    private static final String TAG = IfePssDataSourceManager.class.getSimpleName();
    private IICoreServiceLightDataSource lightDataSource;

    public IfePssDataSourceManager(Context context) {
        lightDataSource = new IICoreServiceLightDataSource(context);
    }

    /**
     * Returns whatever list the light data source returns; this class adds no copying, filtering
     * or null handling.
     */
    public List<Integer> getReadingLight() {
        Log.v(TAG, "getReadingLight(): ");
        return lightDataSource.getReadingLight();
    }

    public int getAttendantCall() {
        Log.v(TAG, "getAttendantCall(): ");
        return lightDataSource.getAttendantCall();
    }

}
