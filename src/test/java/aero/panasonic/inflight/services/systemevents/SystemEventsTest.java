/*
 * Checks that events pushed by OnboardStandIn's EventServer travel through IfeService and
 * SystemEventProxy to every kind of subscriber. Those subscribers are SystemV1's local broadcasts
 * and the AIDL callbacks for flight data, seat pairing, service discovery, ExConnect and surveys.
 * Each test subscribes, waits until the server's subscription set shows it, pushes an event and
 * waits for delivery. It then unsubscribes and checks that a push reaches nobody. setUp hosts
 * IfeService in the Robolectric application and registers one local receiver whose intents the PA
 * tests read. Tests reach the service either through SystemV1 (subscribePa) or by binding its AIDL
 * API (bindApi), and Await polls because delivery crosses threads.
 */
package aero.panasonic.inflight.services.systemevents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import aero.panasonic.inflight.services.InFlightAPIConstants;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.flightdata.FlightDataV1Info;
import aero.panasonic.inflight.services.ifeservice.IfeService;
import aero.panasonic.inflight.services.ifeservice.aidl.IExConnectEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
import aero.panasonic.inflight.services.ifeservice.aidl.ISeatEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IServiceDiscoveryEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.surveys.ISurveyEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.surveys.ISurveysEventService;
import aero.panasonic.inflight.services.seatpairing.SeatEvents;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.belbezo.inflight.ebox.app.host.Await;
import com.belbezo.inflight.ebox.app.host.InitResult;
import com.belbezo.inflight.ebox.app.host.OnboardStandIn;
import com.belbezo.inflight.ebox.app.host.ServiceHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.EventServer;

/**
 * System events from the on-board server's event connection (the stand-in) through IfeService
 * and SystemEventProxy to their subscribers.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemEventsTest {

    /**
     * Server-side event names; tests push with them and look them up in getSubscriptions() to know
     * when a subscription has reached the server.
     */
    private static final String PA = "core.flightdata.td_id_x2_pa_state";
    private static final String ALTITUDE = "core.flightdata.altitude_feet";
    private static final String SEAT = "core.remote_comm.message";
    private static final String DISCOVERY = "cmi.service_discovery.service_state_change";
    private static final String SURVEY = "core.surveys.show";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write so Await conditions can iterate while the receiver appends.
     */
    private final List<Intent> broadcasts = new CopyOnWriteArrayList<Intent>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcasts.add(intent);
        }
    };
    private EventServer server;
    private SystemV1 system;

    @Before
    public void setUp() throws Exception {
        server = OnboardStandIn.events();
        ServiceHost.host(app, IfeService.REMOTE_SERVICE_ACTION);
        // Only ACTION_SYSTEM_EVENT broadcasts are collected, and only for the length of one test.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver,
                new IntentFilter(InFlightAPIConstants.ACTION_SYSTEM_EVENT));
    }

    @After
    public void tearDown() {
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
    }

    @Test
    public void paEventReachesSubscriberUntilUnsubscribed() throws Exception {
        subscribePa();

        server.push(PA, new JSONObject().put("param1", 4));
        awaitPaBroadcast(1);
        // The pushed value 4 comes back unchanged from getPaStatus, while getPedPaStatus reduces
        // it to PA_STATUS_ON.
        assertEquals(4, system.getPaStatus());
        assertEquals(SystemV1.PaStatus.PA_STATUS_ON, system.getPedPaStatus());
        // PA off again: IfeService keeps the last state for the process, and PA on locks players
        broadcasts.clear();
        // Pushed after the clear, so only the off broadcast can satisfy the wait.
        server.push(PA, new JSONObject().put("param1", 0));
        awaitPaBroadcast(0);

        unsubscribePa();
        // push reports 0 once nothing is subscribed to PA at the server.
        assertEquals(0, server.push(PA, new JSONObject().put("param1", 0)));
    }

    @Test
    public void lostHeartbeatMakesProxyReconnectAndSubscribeAgain() throws Exception {
        subscribePa();
        final IIfeServiceApi api = bindApi();
        // Counts the subscriptions with PA in place; ExConnect registration must add exactly three
        // more.
        final int before = server.getSubscriptions().size();
        api.registerExConnectUpdateEvent(7, new IExConnectEventCallback.Stub() {
            @Override
            public void onExConnectEventUpdate(int eventType, String data) {
            }

            @Override
            public void onConnectionReset() {
            }
        });
        Await.until("the ExConnect events subscribed at the server", 5000, new Await.Condition() {
            @Override
            public boolean holds() {
                return server.getSubscriptions().size() == before + 3;
            }
        });
        // The names that must all be subscribed again after the proxy reconnects.
        final Set<String> subscribed = server.getSubscriptions();
        // A count above this later means the proxy opened a new connection.
        final int connections = server.getAcceptedCount();
        server.setHeartbeat(false);
        // a last heartbeat starts the proxy's 9 s watch
        server.push(EventServer.HEARTBEAT, new JSONObject());
        try {
            Await.until("a new connection after the heartbeat stopped", 30000, new Await.Condition() {
                @Override
                public boolean holds() {
                    return server.getAcceptedCount() > connections;
                }
            });
        } finally {
            // Restored even when no reconnect happens, so later tests are not left without
            // heartbeats.
            server.setHeartbeat(true);
        }
        Await.until("PA and the ExConnect events subscribed again", 5000, new Await.Condition() {
            @Override
            public boolean holds() {
                // containsAll lets extra subscriptions pass; only the earlier ones have to be
                // back.
                return server.getSubscriptions().containsAll(subscribed);
            }
        });
        // PA still arrives over the new connection.
        server.push(PA, new JSONObject().put("param1", 0));
        awaitPaBroadcast(0);
        api.unregisterExConnectUpdateEvent(7);
        unsubscribePa();
    }

    @Test
    public void flightDataSeatAndServiceDiscoveryEventsReachTheirCallbacksUntilUnsubscribed() throws Exception {
        IIfeServiceApi api = bindApi();
        final List<String> received = new CopyOnWriteArrayList<String>();
        IFlightDataEventCallback flightData = new IFlightDataEventCallback.Stub() {
            @Override
            public void onFlightDataEventUpdate(int eventType, String data) {
                // eventType is a FlightDataV1Info ordinal mapped back to its name, so the altitude
                // push of 35000 is recorded as "ALTITUDE 35000".
                received.add(FlightDataV1Info.values()[eventType] + " " + data);
            }

            @Override
            public void onConnectionReset() {
            }

            @Override
            public void onUnsuscribeDone() {
            }
        };
        ISeatEventCallback seat = new ISeatEventCallback.Stub() {
            @Override
            public void onSeatEvent(int eventId, String data) {
                received.add(SeatEvents.values()[eventId] + " " + data);
            }

            @Override
            public void onConnectionReset() {
            }
        };
        IServiceDiscoveryEventCallback discovery = new IServiceDiscoveryEventCallback.Stub() {
            @Override
            public void onServiceDiscoveryEventUpdate(String data) {
                received.add("discovery " + data);
            }
        };
        // One handle for all three kinds of subscription; the unsubscribe calls below use the same
        // one.
        int handle = 7;
        api.subscribeFlightDataEvent(ids(FlightDataV1Info.ALTITUDE.ordinal()), handle, flightData);
        // The seat callback is registered for the handle before the seat event is subscribed.
        api.registerSeatPairingController(handle, seat);
        api.subscribeSeatPairingEvent(ids(SeatEvents.S_SEAT_EVENTS_NOTIFY.ordinal()), handle);
        api.registerServiceDiscoveryController(handle, discovery);
        api.subscribeServiceDiscoveryEvent(handle);
        // Pushes only count once the server shows all three subscriptions.
        Await.until("the three subscriptions at the server", 5000, new Await.Condition() {
            @Override
            public boolean holds() {
                return server.getSubscriptions().containsAll(Arrays.asList(ALTITUDE, SEAT, DISCOVERY));
            }
        });

        server.push(ALTITUDE, 35000);
        server.push(SEAT, "pair");
        server.push(DISCOVERY, "wifi");
        Await.until("the three events", 5000, new Await.Condition() {
            @Override
            public boolean holds() {
                // Exactly three: any duplicate delivery would leave this wait unmet.
                return received.size() == 3;
            }
        });
        // containsAll because the three callbacks may be called in any order.
        assertTrue(received.toString(), received.containsAll(Arrays.asList("ALTITUDE 35000",
                "S_SEAT_EVENTS_NOTIFY pair", "discovery wifi")));

        api.unsubscribeFlightDataEvent(ids(FlightDataV1Info.ALTITUDE.ordinal()), handle, flightData);
        api.unsubscribeSeatPairingEvent(ids(SeatEvents.S_SEAT_EVENTS_NOTIFY.ordinal()), handle);
        api.unsubscribeServiceDiscoveryEvent(handle);
        Await.until("the three unsubscribed at the server", 5000, new Await.Condition() {
            @Override
            public boolean holds() {
                return !server.getSubscriptions().contains(ALTITUDE)
                        && !server.getSubscriptions().contains(SEAT)
                        && !server.getSubscriptions().contains(DISCOVERY);
            }
        });
        // The three push results summed must be 0, so none of the events reaches any subscriber.
        assertEquals(0, server.push(ALTITUDE, 0) + server.push(SEAT, "") + server.push(DISCOVERY, ""));
    }

    @Test
    public void surveyShowEventReachesSubscribedCallbackUntilUnsubscribed() throws Exception {
        // The surveys service is obtained by name through the bound IfeService API and wrapped as
        // its own AIDL interface.
        ISurveysEventService surveys = ISurveysEventService.Stub.asInterface(
                bindApi().requestService(InFlightServices.SURVEYS_SERVICE.name()));
        final List<String> shown = new CopyOnWriteArrayList<String>();
        ISurveyEventCallback callback = new ISurveyEventCallback.Stub() {
            @Override
            public void onShowEvent(String json) {
                shown.add(json);
            }
        };
        surveys.registerSurveyEventController(5, callback);
        // Registered and subscribed with the same id 5 and callback; unsubscribing later uses the
        // same pair.
        surveys.subscribeSurveyEvent(5, callback);
        Await.until("the survey event subscribed at the server", 5000, new Await.Condition() {
            @Override
            public boolean holds() {
                return server.getSubscriptions().contains(SURVEY);
            }
        });

        server.push(SURVEY, new JSONObject().put("survey_id", 12));
        Await.until("the survey show event", 5000, new Await.Condition() {
            @Override
            public boolean holds() {
                return !shown.isEmpty();
            }
        });
        // The callback gets JSON with the pushed object under "data", so survey_id 12 is found
        // there.
        assertEquals(12, new JSONObject(shown.get(0)).getJSONObject("data").getInt("survey_id"));

        surveys.unsubscribeSurveyEvent(5, callback);
        Await.until("the survey event unsubscribed at the server", 5000, new Await.Condition() {
            @Override
            public boolean holds() {
                return !server.getSubscriptions().contains(SURVEY);
            }
        });
        assertEquals(0, server.push(SURVEY, new JSONObject()));
        // Still one: the push after unsubscribing delivered nothing.
        assertEquals(1, shown.size());
    }

    private IIfeServiceApi bindApi() throws Exception {
        // A one-element array lets the anonymous connection hand the binder back to this method.
        final IIfeServiceApi[] api = new IIfeServiceApi[1];
        new ServiceUtil(app).bindToIfeService(new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                api[0] = IIfeServiceApi.Stub.asInterface(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, 73);
        // Waits until onServiceConnected has stored the API.
        Await.until("IfeService bound", 5000, new Await.Condition() {
            @Override
            public boolean holds() {
                return api[0] != null;
            }
        });
        return api[0];
    }

    private void subscribePa() throws Exception {
        InitResult init = new InitResult();
        // The instance id "test" is what awaitPaBroadcast expects in serviceInstanceId.
        SystemV1.initService(app, "test", init, null);
        system = init.await(SystemV1.class);
        system.subscribe(Arrays.asList(SystemV1Events.PA));
        Await.until("PA subscribed at the server", 5000, new Await.Condition() {
            @Override
            public boolean holds() {
                return server.getSubscriptions().contains(PA);
            }
        });
        // Drops broadcasts caused by subscribing, so later waits match only pushed events.
        broadcasts.clear();
    }

    private void unsubscribePa() throws Exception {
        system.unSubscribe(Arrays.asList(SystemV1Events.PA));
        Await.until("PA unsubscribed at the server", 5000, new Await.Condition() {
            @Override
            public boolean holds() {
                return !server.getSubscriptions().contains(PA);
            }
        });
    }

    private void awaitPaBroadcast(final int state) throws Exception {
        Await.until("a PA broadcast with state " + state, 5000, new Await.Condition() {
            @Override
            public boolean holds() {
                for (Intent intent : broadcasts) {
                    // The state default of -1 keeps an intent without a state from ever matching.
                    if ("PA".equals(intent.getStringExtra("eventName"))
                            && intent.getBundleExtra("data").getInt("state", -1) == state
                            && "test".equals(intent.getStringExtra("serviceInstanceId"))) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private static ArrayList<Integer> ids(int id) {
        // A mutable one-element ArrayList holding the ordinal, the list form the subscribe and
        // unsubscribe calls are given.
        return new ArrayList<Integer>(Arrays.asList(id));
    }
}
