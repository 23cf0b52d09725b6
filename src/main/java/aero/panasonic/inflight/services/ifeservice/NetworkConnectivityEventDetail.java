/*
 * Event detail for local network availability: the constructor fixes the event id, and getState
 * reports the protected state flag, which stays false until a subclass or package code sets it.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.EventDetail;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;

public class NetworkConnectivityEventDetail extends EventDetail{

    private static final long serialVersionUID = 5689056635479273090L;

    protected boolean state;

    public NetworkConnectivityEventDetail(){
        this.myEventId = SystemV1Events.LOCAL_NETWORK_AVAILABILITY;
    }

    public boolean getState(){
        return state;
    }
}
