package aero.panasonic.inflight.services.data.datasourcemanager;

import aero.panasonic.inflight.services.data.IfeDataSourceManager;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreSystemDataSource;

import android.content.Context;

/**
 * This class uses the IICoreSystemDataSource class to initialise the system data source.
 * Main use of this class is providing the system status by sending the query
 * getPaState, getDecompressionStatus or getWeightOnWheelsStatus api of IICoreSystemDataSource
 */

public class IfeSystemDataSourceManager implements IfeDataSourceManager {

    private IICoreSystemDataSource systemDataSource;

    /**
     * The system data source is created once per manager, and all three getters query it on every
     * call.
     */
    public IfeSystemDataSourceManager(Context context) {
        systemDataSource = new IICoreSystemDataSource(context);
    }

    /**
     * This returns the value of getPaState; the name differs but the result is the same.
     */
    public int getPaStatus() {
        return systemDataSource.getPaState();
    }

    public boolean getDecompressionStatus() {
        return systemDataSource.getDecompressionStatus();
    }

    public boolean getWeightOnWheelsStatus() {
        return systemDataSource.getWeightOnWheelsStatus();
    }

}
