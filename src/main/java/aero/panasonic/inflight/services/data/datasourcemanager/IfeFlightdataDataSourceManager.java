package aero.panasonic.inflight.services.data.datasourcemanager;

import aero.panasonic.inflight.services.data.IfeDataSourceManager;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreFlightdataDataSource;

import android.content.Context;

/**
 * This class uses the IICoreFlightdataDataSource class to initialise the flight data source.
 * Main use of this class is providing the fields from flightdata by sending the query
 * queryFromIIcoreQuery api of IICoreFlightdataDataSource
 */

public class IfeFlightdataDataSourceManager implements IfeDataSourceManager {

    private IICoreFlightdataDataSource flightDataSource;


    /**
     * The data source is built once per manager and is used for every query.
     */
    public IfeFlightdataDataSourceManager(Context context) {
        flightDataSource = new IICoreFlightdataDataSource(context);
    }

    /**
     * fieldType is passed straight to queryFromIIcoreQuery.
     */
    public String getField(int fieldType) {
        return flightDataSource.queryFromIIcoreQuery(fieldType);
    }


}
