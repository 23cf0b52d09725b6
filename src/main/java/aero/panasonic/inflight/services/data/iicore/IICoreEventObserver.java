/*
 * Receives change notifications for IICore content URIs through an IICoreObserver and turns each
 * one into a call on one of the registered listeners. The constructor wires coreListener into the
 * observer. Each notification is matched against two patterns, data/# and event/#, and the
 * trailing number picks which data source to query and which listener method to call. Data ids
 * feed system, PA and flight data callbacks, while event ids feed service light and settings
 * callbacks. The listener fields are shared between the setters and the callback and can be
 * replaced or nulled at any time, so most dispatch paths check them before use.
 */
package aero.panasonic.inflight.services.data.iicore;

import aero.panasonic.inflight.services.data.iicore.cp.IICoreListener;
import aero.panasonic.inflight.services.data.iicore.cp.IICoreObserver;
import aero.panasonic.inflight.services.data.iicore.cp.IICoreQuery;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreFlightdataDataSource;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreServiceLightDataSource;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreSettingDataSource;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreSystemDataSource;
import aero.panasonic.inflight.services.data.iicore.internal.PAEventManager;
import aero.panasonic.inflight.services.data.listener.FlightDataEventListener;
import aero.panasonic.inflight.services.data.listener.IfeEventObserver;
import aero.panasonic.inflight.services.data.listener.MetadataListener;
import aero.panasonic.inflight.services.data.listener.Servicelights.ServiceLightEventListener;
import aero.panasonic.inflight.services.data.listener.SystemEventListener;
import aero.panasonic.inflight.services.data.listener.settings.SettingsEventListener;
import aero.panasonic.inflight.services.flightdata.v2.FlightDataV2Info;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;
import android.os.Handler;

/**
 * Observes IICore content changes and dispatches them to the registered listeners.
 *
 */
public class IICoreEventObserver implements IfeEventObserver
{
  private static long decodeKey = 5860049198157834426L;
  private static char[] encodedChars = {};
  private static final String TAG = IICoreEventObserver.class.getSimpleName();
  private final Context mContext;

  /**
   * Built once at class load. Both patterns share one authority, and the codes 3842 and 3858
   * registered here are the values onChange switches on.
   */
  private static final UriMatcher uriMatcher;
  static {
    uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    uriMatcher.addURI(decode(43, 0, '\0').intern(), "data/#", 3842);
    uriMatcher.addURI(decode(43, 0, '\0').intern(), "event/#", 3858);
  }

  private IICoreObserver coreObserver;
  private SystemEventListener systemEventListener;
  private SettingsEventListener settingsEventListener;
  private ServiceLightEventListener serviceLightEventListener;
  private FlightDataEventListener flightDataEventListener;
  private PAEventManager paEventManager;

  /**
   * Entry point for every change reported by coreObserver. It runs on the Handler passed to the
   * observer, and each branch creates fresh data source objects rather than keeping any.
   */
  private IICoreListener coreListener = new IICoreListener() {

    @Override
    public final void onChange(Uri uri) {
      Log.v(TAG, "onChange() " + uri.toString());
      try {
        // An unregistered URI falls to the default branch and is only logged.
        switch (uriMatcher.match(uri)) {
          case 3841:
            break;
          case 3842:
            Log.v(TAG, "notifyIICoreDataChanged() " + uri);
            // A missing system listener stops every data notification, including pure flight data
            // ids, so flight data updates need both listeners set.
            if (systemEventListener == null) {
              Log.w(TAG, "system event listener is null. return");
              return;
            }
            // The # pattern only guarantees digits, so a segment too long for an int, such as
            // 99999999999, throws NumberFormatException and ends in the catch below.
            int informationDataId = Integer.parseInt(uri.getLastPathSegment());
            // Every id but the PA state and decompression goes to the flight data listener.
            if (flightDataEventListener == null && informationDataId != 16 && informationDataId != 0) {
              return;
            }

            switch (informationDataId)
            {
              case 16:
                // The PA state is not sent straight to a listener. PAEventManager receives it and
                // calls back onPaStateChanged, set up in the constructor.
                paEventManager.setPaState(new IICoreSystemDataSource(mContext).getPaState());
                break;
              case 0:
                systemEventListener.onDecompressionStatusChanged(new IICoreSystemDataSource(
                    mContext).getDecompressionStatus());
                break;
              case 25:
              case 26:
              case 28:
              case 29:
              case 30:
              case 32:
              case 33:
              case 35:
              case 36:
              case 42:
              case 43:
              case 44:
              case 46:
              case 47:
              case 52:
              case 64:
              case 126:
              case 158:
              case 159:
              case 171:
              case 172:
              case 173:
              case 176:
              case 177:
              case 178:
              case 229:
              {
                // Each of these ids carries a single value, read back by the same id and sent with
                // its FlightDataV2Info from getFlightDataInfo.
                String value = new IICoreFlightdataDataSource(mContext).queryFromIIcoreQuery(informationDataId);
                flightDataEventListener.onFlightDataInfoUpdate(getFlightDataInfo(informationDataId),value);
                break;
              }

              case 31:
              case 34:
              {
                // Time part is expected with 4 characters, date part with 8
                String flightDate = new IICoreFlightdataDataSource(mContext).queryFromIIcoreQuery(31);
                // Both values are read whichever of the two ids changed, and an update is sent
                // only when they have the expected lengths. For example, 9012 for id 31 and
                // 12345678 for id 34 give 3456789012, which drops the first two characters of the
                // longer value.
                if(flightDate != null && flightDate.length() == 4 )
                {
                  String airlineCode = new IICoreFlightdataDataSource(mContext).queryFromIIcoreQuery(34);
                  if(airlineCode != null && airlineCode.length() == 8)
                  {
                    flightDataEventListener.onFlightDataInfoUpdate(getFlightDataInfo(informationDataId),airlineCode.substring(2) + flightDate);
                  }
                }
                break;
              }
              case 37:
              case 38:
              {
                // Ids 37 and 38 form one pair. A change to either re-reads both and sends them
                // joined by a comma, and a null result appears as the text null.
                String flightDate = new IICoreFlightdataDataSource(mContext).queryFromIIcoreQuery(37);
                String airlineCode = new IICoreFlightdataDataSource(mContext).queryFromIIcoreQuery(38);

                flightDataEventListener.onFlightDataInfoUpdate(getFlightDataInfo(informationDataId),flightDate + "," + airlineCode);
                break;
              }
              case 39:
              case 40:
              {
                // Same pairing as above, for ids 39 and 40.
                String flightDate = new IICoreFlightdataDataSource(mContext).queryFromIIcoreQuery(39);
                String airlineCode=new IICoreFlightdataDataSource(mContext).queryFromIIcoreQuery(40);
                flightDataEventListener.onFlightDataInfoUpdate(getFlightDataInfo(informationDataId),flightDate + "," + airlineCode);

                  break;
                }
              case 179:
              case 180:
              {
                // Same pairing again, for ids 179 and 180.
                String flightDate = new IICoreFlightdataDataSource(mContext).queryFromIIcoreQuery(179);
                String airlineCode = new IICoreFlightdataDataSource(mContext).queryFromIIcoreQuery(180);

                flightDataEventListener.onFlightDataInfoUpdate(getFlightDataInfo(informationDataId),flightDate + "," + airlineCode);
                break;
              }
            }
            break;
          case 3857:
            break;
          case 3858: {
            Log.v(TAG, "notifyIICoreEvent() " + uri);
            // Returns early only when neither event listener is set. Each case below then checks
            // its own listener, because only one of the two may be set.
            if (serviceLightEventListener == null && settingsEventListener == null) {
              return;
            }
            // Both sources are created for every event id, including ids that are ignored below.
            IICoreServiceLightDataSource serviceLightDataSource =
                    new IICoreServiceLightDataSource(mContext);
            IICoreSettingDataSource settingDataSource =
                    new IICoreSettingDataSource(mContext);
            int eventId = Integer.parseInt(uri.getLastPathSegment());
            switch (eventId) {
              case 704:
              case 736:
                break;
              case 815:
                break;
              case 848:
                if (serviceLightEventListener != null) {
                  serviceLightEventListener.onPesReadingLightChanged(serviceLightDataSource.getReadingLight());
                }
                break;
              case 864:
                if (serviceLightEventListener != null) {
                  serviceLightEventListener.onPesAttendantCallChanged(serviceLightDataSource.getAttendantCall());
                }
                break;
              case 1040:
                if (settingsEventListener != null) {
                  // Only the second element of the returned status array is used: the state is on
                  // exactly when it equals 1.
                  settingsEventListener.onCapsenseStateChanged(settingDataSource.getCapsenceLedStatus()[1] == 1);
                }
                break;
              case 720:
              case 721:
              case 722:
                break;
            }
            break;
          }
          default:
            Log.w(TAG, "No match: " + uri);
            break;
        }
			}
      catch (NumberFormatException qfe) {
        // Number parsing is the only failure caught here. Its message goes to the system listener
        // when one is set and is otherwise just logged.
        Log.exception(qfe);
        String error = qfe.getLocalizedMessage();
        Log.v(TAG, "notifyError()");
        if (systemEventListener != null) {
          systemEventListener.onError(error);
        }
      }
    }
  };

  /**
   * Maps a data id to the type reported with its value, and both ids of a pair map to one type.
   * Every id dispatched as flight data above has an entry here, so FLIGHTDATA_ERROR is returned
   * only for other ids.
   */
  private static FlightDataV2Info getFlightDataInfo(int flightdata) {
    switch (flightdata) {
      case 126:
        return FlightDataV2Info.OPEN_FLIGHT;
      case 52:
        return FlightDataV2Info.TAIL_NUMBER;
      case 64:
        return FlightDataV2Info.FLIGHT_PHASE;
      case 36:
        return FlightDataV2Info.ALTITUDE;
      case 25:
        return FlightDataV2Info.GROUND_SPEED;
      case 29:
        return FlightDataV2Info.MACH;
      case 30:
        return FlightDataV2Info.TRUE_HEADING;
      case 33:
        return FlightDataV2Info.HEAD_WIND_SPEED;
      case 32:
        return FlightDataV2Info.OUTSIDE_AIR_TEMP;
      case 28:
        return FlightDataV2Info.WIND_SPEED;
      case 229:
        return FlightDataV2Info.WIND_DIRECTION;
      case 44:
        return FlightDataV2Info.FLIGHT_NUMBER;
      case 47:
        return FlightDataV2Info.DEPARTURE_IATA;
      case 46:
        return FlightDataV2Info.DESTINATION_IATA;
      case 42:
        return FlightDataV2Info.DESTINATION_ICAO;
      case 43:
        return FlightDataV2Info.DEPARTURE_ICAO;
      case 158:
        return FlightDataV2Info.DEPARTURE_UTC_OFFSET;
      case 159:
        return FlightDataV2Info.DESTINATION_UTC_OFFSET;
      case 31:
      case 34:
        return FlightDataV2Info.CURRENT_UTC_DATE;
      case 35:
        return FlightDataV2Info.DISTANCE_TO_DESTINATION;
      case 26:
        return FlightDataV2Info.TIME_TO_DESTINATION;
      case 39:
      case 40:
        return FlightDataV2Info.DESTINATION_COORDINATES;
      case 179:
      case 180:
        return FlightDataV2Info.DEPARTURE_COORDINATES;
      case 37:
      case 38:
        return FlightDataV2Info.CURRENT_COORDINATES;
      case 171:
        return FlightDataV2Info.TIME_AT_ORIGIN;
      case 172:
        return FlightDataV2Info.TIME_AT_DESTINATION;
      case 173:
        return FlightDataV2Info.DISTANCE_FROM_DEPARTURE;
      case 176:
        return FlightDataV2Info.DISTANCE_COVERED_PERCENTAGE;
      case 177:
        return FlightDataV2Info.ESTIMATED_ARRIVAL_TIME;
      case 178:
        return FlightDataV2Info.TIME_AT_TAKEOFF;
      default:
        return FlightDataV2Info.FLIGHTDATA_ERROR;
    }
  }

  /**
   * Constructor.
   *
   * @param context Context - Android Context to setup the observer provider
   */
  public IICoreEventObserver(Context context) {
    Log.v(TAG, "IICoreEventObserver()");
    // new Handler() binds to the looper of the calling thread, so the constructor must run on a
    // thread that has one, and change callbacks are posted there.
    coreObserver = new IICoreObserver(new Handler(), context);
    mContext = context;
    coreObserver.setListener(coreListener);
    // The PA callback calls systemEventListener without a null check, so that listener should be
    // set before PA state changes arrive.
    paEventManager = new PAEventManager(new PAEventManager.OnPaStateChangListener() {
      @Override
      public final void onPaStateChanged(int newState) {
        systemEventListener.onPaStatusChanged(newState);
      }
    });
  }

  /**
   * Method to release the observer and the event manager.
   *
   */
  @Override
  public void onDestroy() {
    // Stops the observer and the PA event manager and clears the system and flight data listeners.
    // The settings and service light listeners keep their references.
    Log.v(TAG, "onDestroy()");
    if (coreObserver != null) {
      coreObserver.onDestroy();
      coreObserver = null;
    }
    if (systemEventListener != null) {
      systemEventListener = null;
    }
    if (flightDataEventListener != null) {
      flightDataEventListener = null;
    }
    if(paEventManager != null){
      paEventManager.onDestroy();
      paEventManager = null;
    }
  }

  /**
   * Sets the {@link SystemEventListener}.
   * 
   * @param systemEventListener
   *            {@link SystemEventListener}
   */
  @Override
  public void setSystemEventListener(SystemEventListener systemEventListener) {
    Log.v(TAG, "setSystemEventListener() " + (systemEventListener != null ? true : false));
    this.systemEventListener = systemEventListener;
  }

  @Override
  public void setMetadataListener(MetadataListener metadataListener) {
    // Metadata is not provided by this observer, so this setter always throws.
    throw new UnsupportedOperationException();
  }

  @Override
  public void setSettingsEventListener(SettingsEventListener settingsEventListener) {
    Log.v(TAG, "setSettingsEventListener() " + (settingsEventListener != null ? true : false));
    this.settingsEventListener = settingsEventListener;
  }

  @Override
  public void setFlightDataEventListener(FlightDataEventListener flightDataEventListener)
  {
    this.flightDataEventListener = flightDataEventListener;
  }

  /**
   * Sets the {@link ServiceLightEventListener}.
   *
   * @param serviceLightEventListener
   *            {@link ServiceLightEventListener}
   */
  @Override
  public void setServiceLightsEventListener(ServiceLightEventListener serviceLightEventListener) {
    Log.v(TAG, "setServiceLightsEventListener() " + (serviceLightEventListener != null ? true : false));
    this.serviceLightEventListener = serviceLightEventListener;
  }

  // Decodes an obfuscated string from the encoded character table
  private static String decode(int length, int offset, char key) {
    char[] chars = new char[length];
    for (int i = 0; i < length; i++) {
      // The product i * decodeKey is a long, so the XOR is done in long arithmetic and the cast to
      // char keeps only the low 16 bits.
      chars[i] = (char) (int) (encodedChars[offset + i] ^ i * decodeKey ^ key);
    }
    return new String(chars);
  }
}
