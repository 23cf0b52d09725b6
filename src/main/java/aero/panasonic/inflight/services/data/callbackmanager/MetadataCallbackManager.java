/*
 * Holds a single MetadataListener whose onCategoryReceived takes a channel string and does
 * nothing; getMetadataListener returns that same instance every time.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.listener.MetadataListener;

public class MetadataCallbackManager {

    private final MetadataListener metadataListener;

    public MetadataCallbackManager() {
        metadataListener = new MetadataListener() {

            @Override
            public void onCategoryReceived(final String channel) {

            }
        };
    }

    public MetadataListener getMetadataListener() {
        return metadataListener;
    }

}
