package aero.panasonic.inflight.services.data.datasourcemanager;

import aero.panasonic.inflight.services.data.IfeDataSourceManager;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreSettingDataSource;

import android.content.Context;

/**
 * This class uses the IICoreSettingDataSource class to initialise the setting data source.
 * Main use of this class is providing the capsense LED status from IICoreSettingDataSource by
 * sending the query getCapsenceLedStatus api
 */


public class IfeSettingsDataSourceManager implements IfeDataSourceManager {

    private IICoreSettingDataSource settingsDataSource;

    /**
     * The settings data source is created once and is kept for the lifetime of this manager.
     */
    public IfeSettingsDataSourceManager(Context context) {
        settingsDataSource = new IICoreSettingDataSource(context);
    }

    /**
     * The array comes straight from the data source, so its length and content are decided there.
     */
    public int[] getCapsenceLedStatus() {
        return settingsDataSource.getCapsenceLedStatus();
    }


}
