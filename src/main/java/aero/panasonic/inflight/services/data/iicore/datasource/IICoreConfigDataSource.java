/*
 * Reads configuration values through an IICoreQuery built from the Context given to the first
 * getInstance call, and returns them as typed results. Each getter passes a string from
 * decodeString to IICoreQuery.formatUri, queries that URI as a string, integer or boolean, and
 * turns query failures into a logged fallback value. getIICoreConfig parses comma-separated
 * entries into SeatDisplayLru records and caches the list until onDestroy clears both the cache
 * and the singleton. The instance and the cached list are shared by every caller, and only
 * getInstance is synchronized.
 */
package aero.panasonic.inflight.services.data.iicore.datasource;

import aero.panasonic.inflight.services.data.iicore.IICoreDataSource;
import aero.panasonic.inflight.services.data.iicore.cp.IICoreQuery;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.Utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Class which handles all the logic of retrieving the IICore Dynamic Configuration data.
 */
public class IICoreConfigDataSource implements IICoreDataSource {

  private static final String TAG = IICoreConfigDataSource.class.getSimpleName();

  // Encoded character table and key used by decodeString
  private static char[] encodedChars = new char[]{};
  /**
   * decodeString multiplies this by each character index; the long product wraps on overflow, and
   * only its low 16 bits reach the resulting char.
   */
  private static long decodeKey = 4044011908192065008L;

  /**
   * Created lazily by getInstance and reset to null by onDestroy, so the next getInstance builds a
   * fresh object with a new query.
   */
  private static IICoreConfigDataSource instance;

  /**
   * Every getter reads through this one query object, which is bound to the Context from
   * construction.
   */
  private IICoreQuery query;
  /**
   * Cache for getIICoreConfig: null means it has not been built yet. It holds SeatDisplayLru
   * records even though it is declared as a raw list.
   */
  private ArrayList seatDisplayList;

  /**
   * Private, so getInstance is the only way to obtain an object.
   */
  private IICoreConfigDataSource(Context context) {
    Log.v(TAG, "IICoreConfigDataSource()");
    this.query = new IICoreQuery(context);

  }

  /**
   * Synchronized so concurrent first calls create only one instance. Once it exists, the context
   * argument is ignored.
   */
  public static synchronized IICoreConfigDataSource getInstance(Context context) {

    if (instance == null) {
      instance = new IICoreConfigDataSource(context);
    }

    return instance;
  }

  /**
   * Builds the seat display list on the first call and returns the same cached list afterwards,
   * even when the first build stopped early or fell back to the default record.
   */
  public List<SeatDisplayLru> getIICoreConfig() {

    if (seatDisplayList == null) {

      // The list is assigned before parsing starts. If parsing throws, records added so far are
      // kept, the empty check below still runs, and later calls do not query again.
      seatDisplayList = new ArrayList();

      try {
        List<String> items =
            IICoreConfigParser.parseConfig(
                query.queryString(IICoreQuery.formatUri(
                            decodeString(78, 0, Character.MIN_VALUE).intern())));

        // Each item yields one record with four fields read in order: type, subtype, ip, label.
        // For example, {"1","2","host","12A"} splits on commas and, with braces and quotes
        // stripped, gives type 1, subtype 2, ip host, label 12A.
        for (int i = 0; i < items.size(); i++) {
          String[] itemData = items.get(i).split(",");
          // Index of the token where the next field search starts. After each search it advances
          // by only one step.
          int position = 0;

          SeatDisplayLru tempSeat = new SeatDisplayLru();
          String data = "";

          // Type
          while (position < items.get(i).length()) {
            // Takes the first non-empty cleaned token at or after position. The loop repeats only
            // while that result is empty.
            data = firstNonEmptyToken(itemData, position++);
            if (!TextUtils.isEmpty(data)) {
              break;
            }
          }
          // A missing field breaks out of the whole item loop, so every later item is skipped as
          // well, not just this one.
          if (!TextUtils.isEmpty(data)) {
            // A non-numeric type or subtype throws NumberFormatException. The catch below then
            // ends parsing with the records collected so far.
            tempSeat.type = Integer.parseInt(data);

            // Subtype
            while (position < items.get(i).length()) {
              data = firstNonEmptyToken(itemData, position++);
              if (!TextUtils.isEmpty(data)) {
                break;
              }
            }
            if (!TextUtils.isEmpty(data)) {
              tempSeat.subtype = Integer.parseInt(data);

              // IP
              while (position < items.get(i).length()) {
                data = firstNonEmptyToken(itemData, position++);
                if (!TextUtils.isEmpty(data)) {
                  break;
                }
              }
              if (!TextUtils.isEmpty(data)) {
                tempSeat.ip = data;

                // Label
                while (position < items.get(i).length()) {
                  data = firstNonEmptyToken(itemData, position++);
                  if (!TextUtils.isEmpty(data)) {
                    break;
                  }
                }
                if (!TextUtils.isEmpty(data)) {
                  tempSeat.label = data;
                  // A record is added only after all four fields were found, so partial records
                  // never enter the list.
                  seatDisplayList.add(tempSeat);
                } else {
                  break;
                }

              } else {
                break;
              }

            } else {
              break;
            }

          } else {
            break;
          }

        }

      } catch (IICoreQuery.IICoreQueryFormatException | NumberFormatException e) {
        // Only format and number errors are caught here. Records parsed before the failure stay in
        // the cached list.
        Log.w(TAG, "getIICoreConfig() error: " + e.getLocalizedMessage());
      }

      // When nothing was parsed, a single fallback record labelled DEFAULT with the local host
      // address is used. Its type and subtype keep SeatDisplayLru's defaults.
      if (seatDisplayList.isEmpty()) {
        // default seat data
        String hostAddress = Utils.getLocalHostAddress();
        SeatDisplayLru tempSeat = new SeatDisplayLru();
        tempSeat.label = "DEFAULT";
        tempSeat.ip = hostAddress;
        seatDisplayList.add(tempSeat);
      }
    }

    // The same list object is returned on every call, so any change a caller makes is seen by all
    // later callers.
    return seatDisplayList;
  }

  /**
   * Returns true as soon as an entry's first comma token, with braces, quotes and surrounding
   * spaces removed, equals 450. A non-numeric token is not caught here and propagates to the
   * caller.
   */
  public boolean isAudioMaster() {

    try {
      List<String> items = IICoreConfigParser.parseConfig(query.queryString(
              IICoreQuery.formatUri(decodeString(80, 78, '\u2929').intern())));

      for (int i = 0; i < items.size(); i++) {
        String tempDeviceType = items.get(i).split(",")[0].replace("{", "").replace("}", "")
                .replace("\"", "").trim();
        if (!TextUtils.isEmpty(tempDeviceType)) {

          int deviceType = Integer.parseInt(tempDeviceType);
          if (deviceType == 450) {
            return true;
          }
        } else {
          // An entry with an empty first token ends the scan, and the method returns false.
          break;
        }
      }

    } catch (IICoreQuery.ContextInvalidException e) {
      Log.e(TAG, "exception occurred while reading device port mapping. " + e.getMessage());
      return false;
    } catch (IICoreQuery.DataInvalidException e) {
      Log.e(TAG, "exception occurred while reading device port mapping. " + e.getMessage());
      return false;
    }
    return false;
  }

  /**
   * Removes braces and double quotes but not spaces. Returns "" when no token qualifies or
   * startIndex is past the end. For example, ["{", "\"7\""] from index 0 gives "7", because "{"
   * cleans to empty.
   */
  private static String firstNonEmptyToken(String[] parser, int startIndex) {

    for (int i = startIndex; i < parser.length; i++) {

      String temp = parser[i].replace("{", "").replace("}", "").replace("\"", "");

      if (!TextUtils.isEmpty(temp)) {
        return temp;
      }
    }
    return "";

  }

  /**
   * Reads the raw query string and parses its third comma token after stripping braces and quotes.
   * For example, {"x","y","5"} gives 5. Returns -1 when the query fails.
   */
  public int getBroadcastMapChannel() {
    int channel = -1;
    try {
      channel = Integer.parseInt(query.queryString(IICoreQuery.formatUri(
              decodeString(77, 158, '\udfb3').intern())).split(",")[2].replace("{", "")
              .replace("}", "").replace("\"", ""));
    } catch (IICoreQuery.ContextInvalidException e) {
      Log.exception(e);
    } catch (IICoreQuery.DataInvalidException e) {
      Log.exception(e);
    }
    return channel;
  }

  /**
   * Returns the raw query string with its quotes intact, or "" when the query fails.
   */
  public String getCabinClass() {
    try {
      return query.queryString(IICoreQuery.formatUri(decodeString(77, 235,
              Character.MIN_VALUE).intern()));

    } catch (IICoreQuery.ContextInvalidException e) {
      Log.exception(e);
    } catch (IICoreQuery.DataInvalidException e) {
      Log.exception(e);
    }
    return "";
  }

  public String getAirCraftType() {
    try {
      return query.queryString(IICoreQuery.formatUri(decodeString(74, 312,
              '\u2131').intern()));
    } catch (IICoreQuery.ContextInvalidException e) {
      Log.exception(e);
    } catch (IICoreQuery.DataInvalidException e) {
      Log.exception(e);
    }
    return "";
  }

  /**
   * Unlike getCabinClass and getAirCraftType, this strips double quotes from the value. Returns ""
   * on failure.
   */
  public String getIfeAppServerHostName() {
    try {
      return query.queryString(IICoreQuery.formatUri(decodeString(83, 386,
              '\ud1d2').intern())).replaceAll("\"", "");

    } catch (IICoreQuery.ContextInvalidException e) {
      Log.exception(e);
    } catch (IICoreQuery.DataInvalidException e) {
      Log.exception(e);
    }
    return "";
  }

  /**
   * Quotes are stripped as in getIfeAppServerHostName, and "" is returned on failure.
   */
  public String getSeatNumber() {
    try {
      return query.queryString(IICoreQuery.formatUri(decodeString(72, 469,
              '\u8704').intern())).replaceAll("\"", "");

    } catch (IICoreQuery.ContextInvalidException e) {
      Log.exception(e);
    } catch (IICoreQuery.DataInvalidException e) {
      Log.exception(e);
    }
    return "";
  }

  /**
   * Adds one to the stored integer, so a stored 0 becomes row 1. Returns -1 on any query failure,
   * and format errors are printed as a stack trace rather than logged.
   */
  public int getSeatRow() {
    try {
      return query.queryInteger(IICoreQuery.formatUri(decodeString(69, 541,
              Character.MIN_VALUE).intern())) + 1;
    } catch (IICoreQuery.ContextInvalidException e) {
      Log.exception(e);
    } catch (IICoreQuery.DataInvalidException e) {
      Log.exception(e);
    } catch (IICoreQuery.IICoreQueryFormatException e) {
      e.printStackTrace();
    }
    return -1;
  }

  /**
   * Offsets 'A' by the stored integer: 2 gives 'C'. On failure it returns 'A', which is the same
   * result as a stored 0.
   */
  public char getSeatLabel() {
    try {
      return (char) (query.queryInteger(IICoreQuery.formatUri(decodeString(70, 610,
              '\uc970').intern())) + 'A');
    } catch (IICoreQuery.ContextInvalidException e) {
      Log.exception(e);
    } catch (IICoreQuery.DataInvalidException e) {
      Log.exception(e);
    } catch (IICoreQuery.IICoreQueryFormatException e) {
      e.printStackTrace();
    }
    return 'A';

  }

  /**
   * Returns false when the query fails, so an unreadable value is reported the same way as a
   * stored false.
   */
  public boolean getCameraAvailability() {
    try {
      return query.queryBoolean(IICoreQuery.formatUri(decodeString(93, 680,
              '\u9e64').intern()));

    } catch (IICoreQuery.ContextInvalidException e) {
      Log.exception(e);
    } catch (IICoreQuery.DataInvalidException e) {
      Log.exception(e);
    } catch (IICoreQuery.IICoreQueryFormatException e) {
      e.printStackTrace();
    }
    return false;
  }

  public boolean getCapsenseAvailability() {
    try {
      return query.queryBoolean(IICoreQuery.formatUri(decodeString(79, 773,
              '\u6f9b').intern()));
    } catch (IICoreQuery.ContextInvalidException e) {
      Log.exception(e);
    } catch (IICoreQuery.DataInvalidException e) {
      Log.exception(e);
    } catch (IICoreQuery.IICoreQueryFormatException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Returns null when the value cannot be read, so callers can tell an absent setting from a
   * stored 0. A missing key (DataInvalidException) is logged only at debug level.
   */
  public Integer getPairingTimeout() {
    try {
      return
              query.queryInteger(IICoreQuery.formatUri(decodeString(92, 852,
                      '\ue4af').intern()));
    } catch (IICoreQuery.ContextInvalidException e) {
      Log.exception(e);
    } catch (IICoreQuery.DataInvalidException e) {
      Log.d(TAG, "Can't find Pairing_Service_Pairing_Timeout");
    } catch (IICoreQuery.IICoreQueryFormatException e) {
      Log.exception(e);
    }
    return null;
  }

  public Integer getPopupTimeout() {
    try {
      return query.queryInteger(IICoreQuery.formatUri(decodeString(90, 944, '\u1e7b').intern()));
    } catch (IICoreQuery.ContextInvalidException e) {
      Log.exception(e);
    } catch (IICoreQuery.DataInvalidException e) {
      Log.d(TAG, "Can't find Pairing_Service_Popup_Timeout");
    } catch (IICoreQuery.IICoreQueryFormatException e) {
      Log.exception(e);
    }
    return null;
  }

  /**
   * Follows the same null-on-failure pattern as getPairingTimeout.
   */
  public Integer getSeatInitiatePairConfirmTimeout() {
    try {
      return query.queryInteger(IICoreQuery.formatUri(decodeString(107, 1034,
              '\u2437').intern()));

    } catch (IICoreQuery.ContextInvalidException e) {
      Log.exception(e);
    } catch (IICoreQuery.DataInvalidException e) {
      Log.d(TAG, "Can't find Pairing_Service_Confirm_Seat_Init_Pair_Timeout");
    } catch (IICoreQuery.IICoreQueryFormatException e) {
      Log.exception(e);
    }
    return null;
  }

  public Integer getPedInitiatePairConfirmTimeout() {
    try {
      return query.queryInteger(IICoreQuery.formatUri(decodeString(106, 1141,
              '\u83fd').intern()));
    } catch (IICoreQuery.ContextInvalidException e) {
      Log.exception(e);
    } catch (IICoreQuery.DataInvalidException e) {
      Log.d(TAG, "Can't find Ped_Initiate_Pair_Confirm_Timout");
    } catch (IICoreQuery.IICoreQueryFormatException e) {
      Log.exception(e);
    }
    return null;
  }

  /**
   * An Integer rather than a boolean, so callers must interpret the stored number themselves. Null
   * means the value could not be read.
   */
  public Integer getUnpairOnReboot() {
    try {
      return query.queryInteger(IICoreQuery.formatUri(decodeString(93, 1247,
              Character.MIN_VALUE).intern()));

    } catch (IICoreQuery.ContextInvalidException e) {
      Log.exception(e);
    } catch (IICoreQuery.DataInvalidException e) {
      Log.d(TAG, "Can't find Pairing_Service_Unpair_On_Reboot");
    } catch (IICoreQuery.IICoreQueryFormatException e) {
      Log.exception(e);
    }
    return null;
  }

  public Integer getBypassQueue() {
    try {
      return query.queryInteger(IICoreQuery.formatUri(decodeString(94, 1340,
              '\u7ec4').intern()));
    } catch (IICoreQuery.ContextInvalidException e) {
      Log.exception(e);
    } catch (IICoreQuery.DataInvalidException e) {
      Log.d(TAG, "Can't find Pairing_Service_Bypass_MediaQueue");
    } catch (IICoreQuery.IICoreQueryFormatException e) {
      Log.exception(e);
    }
    return null;
  }

  /**
   * Null when the value could not be read, with a missing key logged only at debug level.
   */
  public Integer getDualMasterMode() {
    try {
      return query.queryInteger(IICoreQuery.formatUri(decodeString(93, 1434,
              Character.MIN_VALUE).intern()));
    } catch (IICoreQuery.ContextInvalidException e) {
      Log.exception(e);
    } catch (IICoreQuery.DataInvalidException e) {
      Log.d(TAG, "Can't find Pairing_Service_Dual_Master_Mode");
    } catch (IICoreQuery.IICoreQueryFormatException e) {
      Log.exception(e);
    }
    return null;
  }

  public Integer getPaxProfileEnabled() {
    try {
      return query.queryInteger(IICoreQuery.formatUri(decodeString(96, 1527,
              Character.MIN_VALUE).intern()));
    } catch (IICoreQuery.ContextInvalidException e) {
      Log.exception(e);
    } catch (IICoreQuery.DataInvalidException e) {
      Log.d(TAG, "Can't find Pairing_Service_Pax_Profile_Enabled");
    } catch (IICoreQuery.IICoreQueryFormatException e) {
      Log.exception(e);
    }
    return null;
  }

  public Integer getPairingEmbeddedGUIEnabled() {
    try {
      return query.queryInteger(IICoreQuery.formatUri(decodeString(104, 1623,
              Character.MIN_VALUE).intern()));
    } catch (IICoreQuery.ContextInvalidException e) {
      Log.exception(e);
    } catch (IICoreQuery.DataInvalidException e) {
      Log.d(TAG, "Can't find Pairing_Service_Enable_Embedded_Pairing_Gui");
    } catch (IICoreQuery.IICoreQueryFormatException e) {
      Log.exception(e);
    }
    return null;
  }

  /**
   * Like the other pairing getters, this returns null instead of a default when the query fails.
   */
  public Integer getPairingServiceInteractiveInterface() {
    try {
      return query.queryInteger(IICoreQuery.formatUri(decodeString(98, 1727,
              Character.MIN_VALUE).intern()));
    } catch (IICoreQuery.ContextInvalidException e) {
      Log.exception(e);
    } catch (IICoreQuery.DataInvalidException e) {
      Log.d(TAG, "Can't find Pairing_Service_Interactive_Interface");
    } catch (IICoreQuery.IICoreQueryFormatException e) {
      Log.exception(e);
    }
    return null;
  }

  /**
   * Clears the cache and the singleton. Callers still holding this object keep using its query,
   * but the seat list is rebuilt on their next getIICoreConfig call. This method is not
   * synchronized with getInstance.
   */
  public void onDestroy() {
    seatDisplayList = null;
    instance = null;
  }

  /**
   * Builds a string of length chars. Char i is encodedChars[key + i] XOR (i * decodeKey) XOR
   * shiftKey, truncated to 16 bits. The callers use back-to-back slices of the table: 0 to 77,
   * then 78 to 157, then 158 onward, and so on.
   */
  private static String decodeString(int length, int key, char shiftKey) {
    char[] chars = new char[length];
    int i = 0;
    while (i < length) {
      chars[i] = (char) (int) (encodedChars[key + i] ^ i * decodeKey ^ shiftKey);
      i++;
    }
    return new String(chars);
  }


}
