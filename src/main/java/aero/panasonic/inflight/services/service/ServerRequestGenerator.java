/*
 * Builds the pieces of the HTTP requests that the in-flight data service sends: a full request
 * URL, a query string, and maps of POST fields. formReqURL picks a scheme and an air or ground
 * host, then appends a path that decodeChars cuts from a static character table, usually followed
 * by the caller's param, or replaces everything with param when param is already a complete URL.
 * formQueryParam turns a request-specific Parcelable into a '?'/'&'-joined query string chosen by
 * the RequestType ordinal, and may extend it with ground filter values through appendFilterParams.
 * The two formPostParam overloads produce key/value maps, one per request type and one for a
 * payload with its auth token and checksum. All entry points are static and share the counters
 * flowSeed and flowState, and the static initializer must run initDecodeTable before any path is
 * decoded.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.crew.services.cmifileupload.FileUpload;
import aero.panasonic.inflight.crew.services.cmifileupload.FileUploadJson;
import aero.panasonic.inflight.services.ifedataservice.aidl.AdvertisingRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.AirportInfoRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.AnalyticsFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogManagementRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ComponentFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ConnectingGateRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CrewOrderRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CrewSessionFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.EPGFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ExConnectRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ExtvMetadataRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.LtnRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ParentalControlRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.PassengerDataRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.PayPerViewRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.RoutesFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.SeatPairingRequestParcelable;
import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.Utils;

import android.os.Parcelable;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Holds no instance data of its own; callers use the package-visible static methods through the
 * class name, and all shared state lives in the static fields below, which stay with the loaded
 * class for its whole lifetime.
 */
final class ServerRequestGenerator
{
    // Counters driving the opaque branch checks
    private static int flowSeed;
    /**
     * Character table from which decodeChars cuts each URL path. formReqURL addresses it by offset
     * and length, and the offsets it passes run end to end, so each slice starts where the
     * previous one stops: 0 + 41 = 41, 41 + 45 = 86, 86 + 56 = 142, 142 + 42 = 184, and so on.
     */
    private static char[] encodedChars;
    /**
     * Multiplier for the position-dependent term in decodeChars: the character at index i is mixed
     * with i * decodeKey, so the same table character yields different output at different
     * positions within a slice. Set once by initDecodeTable.
     */
    private static long decodeKey;
    /**
     * Log tag taken from the class's simple name; it is assigned after initDecodeTable in the
     * static initializer and is used by every Log.v and Log.e call in this class.
     */
    private static final String TAG;
    /**
     * Scheme prefix that formReqURL writes first for every request type listed in its first
     * switch. It is a plain static, not final, so assigning a new value changes the scheme of all
     * those URLs at once.
     */
    private static String scheme;
    /**
     * Second shared counter. It and flowSeed are repeatedly set to (the other one + a constant) %
     * 128, so both stay in 0..127, and the parity of the intermediate sum selects which of two
     * branches runs at many points in this class.
     */
    private static int flowState;

    /**
     * Runs once when the class is loaded. initDecodeTable has to run before any formReqURL call,
     * because every decoded path reads encodedChars and decodeKey, which it assigns.
     */
    static
    {
        // This starting value is overwritten a few lines further down by the step computed from
        // flowSeed.
        flowState = 1;
        initDecodeTable();
        TAG = ServerRequestGenerator.class.getSimpleName();
        scheme = "https://";
        // flowSeed still holds its default 0 at this point, so step is 101 and flowState becomes
        // 101 % 128 = 101, which is the value later worked examples in this class start from.
        int step = flowSeed + 101;
        flowState = step % 128;
        int parity = step % 2;
    }

    /**
     * Assembles the full URL for one request type in three steps: choose the scheme, choose the
     * host, then append the type's path and, for most types, param. For the image-style types the
     * buffer is instead replaced by param, so there param must already be a complete URL.
     * is_grndserver_request chooses HostNameManager's ground host instead of the aircraft host.
     */
    protected static String formReqURL(RequestType type, String param, boolean is_grndserver_request)
    {
        // The buffer is filled strictly in the order scheme, host, path, param; replace(0, length,
        // param) used by the image cases discards all earlier parts in one call.
        StringBuffer reqURL = new StringBuffer();
        // Starts as the shared scheme; the first switch then either assigns that same value again
        // or, in its default branch, clears it.
        String urlScheme = ServerRequestGenerator.scheme;

        // Each case group in this switch assigns the same shared scheme, so the groups differ only
        // in which types they list. A type missing from all groups reaches the default;
        // REQUEST_EPG_GET_IMAGES is one such type, but its path case later replaces the whole
        // buffer with param, so the scheme never shows in its result.
        switch (type)
        {
            case REQUEST_CATEGORY:
            case REQUEST_CATEGORY_MEDIA:
            case REQUEST_GROUP_CATEGORY_MEDIA:
            case REQUEST_MEDIA_AGGREGATE:
            case REQUEST_MEDIA_METADATA:
            case REQUEST_MEDIA_METADATA_LIST:
            case REQUEST_MEDIA_META_IMAGE:
            case REQUEST_MEDIA_SEARCH:
            case REQUEST_MEDIA_SEARCH_BY_FIELD:
            case REQUEST_FLIGHT_DATA:
            case REQUEST_FLIGHT_MAP_AVAILABLE_RESOLUTION:
            case REQUEST_FLIGHT_MAP_IMAGE:
            case REQUEST_AIRPORT_INFO_BY_ICAOS:
            case REQUEST_AVAILABLE_SYSTEM_SERVICES:
            case REQUEST_SEAT_SERVICES_LIST:
            case REQUEST_MEDIA_META_IMAGE_V2:

                // Metadata, flight and seat-service types keep the scheme read at declaration,
                // which is the same value the other groups assign explicitly.
                break;

            case REQUEST_INITIATE_PAIRING:
            case REQUEST_INITIATE_PAIRING_WITH_PASSCODE:
            case REQUEST_UNPAIR:
            case REQUEST_PED_PAIR_STATUS:
            case REQUEST_SWITCH_PAIR_MODE:
            case REQUEST_REMOTE_MESSAGE_ASYNC:
            case REQUEST_REMOTE_MESSAGE_SYNC:
            case REQUEST_GET_SEATSERVICE_CAPABILITY:
                urlScheme = ServerRequestGenerator.scheme;

                break;

            case REQUEST_PARENTAL_CONTROL_GET_RATINGS:
            case REQUEST_PARENTAL_CONTROL_GET_RATING:
            case REQUEST_PARENTAL_CONTROL_RESET_RATING:
            case REQUEST_PARENTAL_CONTROL_SET_RATING:
                urlScheme = ServerRequestGenerator.scheme;

                break;

            case REQUEST_SHOPPING_CATALOGS:
            case REQUEST_SHOPPING_CATALOG_CATEGORIES:
            case REQUEST_SHOPPING_CATEGORY_ITEMS:
            case REQUEST_SHOPPING_CATEGORY_IMAGE:
            case REQUEST_SHOPPING_CATALOG_SEARCH:
            case REQUEST_HOSPITALITY_CATALOGS:
            case REQUEST_HOSPITALITY_CATALOG_CATEGORIES:
            case REQUEST_HOSPITALITY_CATEGORY_ITEMS:
            case REQUEST_HOSPITALITY_CATEGORY_IMAGE:
            case REQUEST_HOSPITALITY_CATALOG_SEARCH:
            case REQUEST_CREW_CATALOG_ITEM_LIST:
            case REQUEST_CREW_CATALOG_ENABLED_ITEM_LIST:
            case REQUEST_CREW_CATALOG_ENABLED_CATALOGS:
            case REQUEST_CREW_CATALOG_ITEM:
                urlScheme = ServerRequestGenerator.scheme;

                break;

            case REQUEST_CREW_SESSION:
            case REQUEST_CREW_CATALOG_ITEM_COUNT_ADJUSTMENT:
            case REQUEST_CREW_INVENTORY_SYNC_TOKEN:
            case REQUEST_CREW_PUSH_INVENTORY:
                urlScheme = ServerRequestGenerator.scheme;

                break;

            case REQUEST_COMPONENT_UPLOAD:
                urlScheme = ServerRequestGenerator.scheme;

                break;

            case REQUEST_AVAILABLE_SERVICE_DISCOVERY:
            case REQUEST_ANALYTICS:
                urlScheme = ServerRequestGenerator.scheme;

                break;

            case REQUEST_LTN_ARTICLE:
            case REQUEST_LTN_CATEGORIES:
            case REQUEST_LTN_CURRENT_WEATHER:
            case REQUEST_LTN_FORECAST_WEATHER:
            case REQUEST_LTN_IMAGE:
            case REQUEST_LTN_PROVIDER:
                urlScheme = ServerRequestGenerator.scheme;

                break;

            case REQUEST_EXTV_METADATA_COMMISSIONING_STATUS:
            case REQUEST_EXTV_METADATA_STATION_STATUS:
            case REQUEST_EXTV_METADATA_AVAILABLE_STATIONS:
            case REQUEST_EXTV_METADATA_POSTER_IMAGE:
            case REQUEST_EXTV_METADATA_SYNOPSIS_IMAGE:
                urlScheme = ServerRequestGenerator.scheme;

                break;

            case REQUEST_ADVERTISING_BANNER:
            case REQUEST_ADVERTISING_INTERSTITIAL:
            case REQUEST_ADVERTISING_VIDEO:
                urlScheme = ServerRequestGenerator.scheme;

                break;

            case REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED:
            case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_REQUIRED:
            case REQUEST_PAYPER_VIEW_GET_PAYMENT_FORM:
            case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_TRANSACTION:
            case REQUEST_PAYPER_VIEW_COMPLETE_PAYMENT_TRANSACTION:
            case REQUEST_PAYPER_VIEW_START_PAYMENT_TRANSACTION:
            case REQUEST_PAYPER_VIEW_CANCEL_PAYMENT_TRANSACTION:
                urlScheme = ServerRequestGenerator.scheme;

                break;

            case REQUEST_CONNECTING_GATE_INFO:
                urlScheme = ServerRequestGenerator.scheme;

                break;

            case REQUEST_CREW_ORDER_GET_ORDER:
            case REQUEST_CREW_ORDER_TO_CART:
            case REQUEST_CREW_ORDER_PROCESS_ORDER:
            case REQUEST_CREW_ORDER_REVERT_ORDER:
            case REQUEST_CREW_ORDER_COMPLETE_ORDER:
            case REQUEST_CREW_ORDER_FORCE_COMPLETE_ORDER:
            case REQUEST_CREW_ORDER_FULFILL_ORDER:
            case REQUEST_CREW_ORDER_CANCEL_ORDER:
            case REQUEST_CREW_ORDER_REFUND_ORDER:
                urlScheme = ServerRequestGenerator.scheme;

                break;

            case REQUEST_CATALOG_MANAGEMENT_ENABLE_CATALOG:
            case REQUEST_CATALOG_MANAGEMENT_DISABLE_CATALOG:
            case REQUEST_CATALOG_MANAGEMENT_CATALOG_STATUS:
            case REQUEST_CATALOG_MANAGEMENT_ENABLE_ORDERING:
            case REQUEST_CATALOG_MANAGEMENT_DISABLE_ORDERING:
            case REQUEST_CATALOG_MANAGEMENT_ORDERING_STATUS:
                urlScheme = ServerRequestGenerator.scheme;

                break;

            case REQUEST_EPG_GET_CHANNELS:
            case REQUEST_EPG_GET_PROGRAMS:
            case REQUEST_EPG_GET_CATEGORIES:
            case REQUEST_EPG_SEARCH_PROGRAMS:
                urlScheme = ServerRequestGenerator.scheme;

                break;

            case REQUEST_ROUTES_INFO:
                urlScheme = ServerRequestGenerator.scheme;

                break;

            case REQUEST_EXCONNECT_CHECK_CAPTCHA_REQUIREMENT:
            case REQUEST_EXCONNECT_STATUS:
            case REQUEST_EXCONNECT_WISP:
            case REQUEST_EXCONNECT_ENABLE_DEVICE_FOR_WHITELIST:
                urlScheme = ServerRequestGenerator.scheme;

                break;

            case REQUEST_PASSENGER_DATA:
                urlScheme = ServerRequestGenerator.scheme;

                break;

            default:
                urlScheme = null;

                break;
        }

        // Exactly one of the two HostNameManager host names is used; the ground flag decides
        // which, and both branches under the flag fetch the same ground host name.
        String server;

        // Ground requests go to the ground server host; a false flag sends the request to the
        // aircraft host instead.
        if (is_grndserver_request)
        {
            // step = flowSeed + 7 and flowState keeps it modulo 128. On a first call with flowSeed
            // still 0 that is 7, which is odd, so the else branch fetches the ground host.
            int step = flowSeed + 7;
            flowState = step % 128;

            if (step % 2 == 0)
            {
                server = HostNameManager.getGrndServerHostName();
                int trap = 40 / 0;
            } else
            {
                server = HostNameManager.getGrndServerHostName();
            }
        } else
        {
            // Aircraft host for every request not flagged as ground.
            server = HostNameManager.getAirServerHostName();
        }

        // The scheme is written directly before the host with no separator, so the scheme text
        // must itself end in "://", as the shared value does.
        reqURL.append(urlScheme);
        reqURL.append(server);

        // Appends the request path. decodeChars(key, offset, length) yields the path text from the
        // table, intern() returns the pooled copy so repeated builds share one String, and where
        // param follows it is appended directly, so any separator between path and param has to be
        // part of param.
        switch (type)
        {
            case REQUEST_CATEGORY:
                // Category listing: the 41-character slice starting at table position 0, followed
                // by param.
                reqURL.append(decodeChars('\0', 0, 41).intern()).append(param);
                break;

            case REQUEST_CATEGORY_MEDIA:
                reqURL.append(decodeChars('\uc317', 41, 45).intern()).append(param);
                break;

            case REQUEST_GROUP_CATEGORY_MEDIA:
                reqURL.append(decodeChars('\0', 86, 56).intern()).append(param);
                break;

            case REQUEST_MEDIA_AGGREGATE:
                reqURL.append(decodeChars('\0', 142, 42).intern()).append(param);
                break;

            case REQUEST_MEDIA_METADATA:
                reqURL.append(decodeChars('\0', 184, 45).intern()).append(param);
                break;

            case REQUEST_MEDIA_METADATA_LIST:
                reqURL.append(decodeChars('\u673e', 229, 50).intern()).append(param);
                break;

            case REQUEST_MEDIA_META_IMAGE:
                // Metadata image requests use param as the whole URL; the scheme and host written
                // above are discarded by the replace.
                reqURL.replace(0, reqURL.length(), param);
                break;

            case REQUEST_MEDIA_SEARCH:
                // Search and search-by-field decode the same slice (same key, offset 279, length
                // 37), so both reach the same path and differ only by their param.
                reqURL.append(decodeChars('\u70e8', 279, 37).intern()).append(param);
                break;

            case REQUEST_MEDIA_SEARCH_BY_FIELD:
                reqURL.append(decodeChars('\u70e8', 279, 37).intern()).append(param);
                break;

            case REQUEST_FLIGHT_DATA:
                // Flight data is the one path written as a plain literal, and it takes no param;
                // whatever param is passed for this type is left out of the URL.
                reqURL.append("/inflight/services/flightdata/v2/flightdata");
                break;

            case REQUEST_FLIGHT_MAP_AVAILABLE_RESOLUTION:
                // Map resolution list appends only its path; param is ignored for this type.
                reqURL.append(decodeChars('\0', 316, 37).intern());
                break;

            case REQUEST_INITIATE_PAIRING:
                // Pairing, unpairing, pair status, mode switch and remote message types append
                // only their path, so any param passed with them is left out of the URL.
                reqURL.append(decodeChars('\u2d10', 353, 47).intern());
                break;

            case REQUEST_INITIATE_PAIRING_WITH_PASSCODE:
                reqURL.append(decodeChars('\0', 400, 42).intern());
                break;

            case REQUEST_UNPAIR:
                reqURL.append(decodeChars('\0', 442, 44).intern());
                break;

            case REQUEST_PED_PAIR_STATUS:
                reqURL.append(decodeChars('\0', 486, 48).intern());
                break;

            case REQUEST_SWITCH_PAIR_MODE:
                reqURL.append(decodeChars('\0', 534, 50).intern());
                break;

            case REQUEST_REMOTE_MESSAGE_ASYNC:
                reqURL.append(decodeChars('\u3000', 584, 46).intern());
                break;

            case REQUEST_REMOTE_MESSAGE_SYNC:
            case REQUEST_GET_SEATSERVICE_CAPABILITY:
                // Sync remote messages and seat-service capability queries share one slice (offset
                // 630, length 51) and therefore build the same URL.
                reqURL.append(decodeChars('\0', 630, 51).intern());
                break;

            case REQUEST_FLIGHT_MAP_IMAGE:
                // Flight map images, like the other image types, take param as the complete URL.
                reqURL.replace(0, reqURL.length(), param);
                break;

            case REQUEST_AIRPORT_INFO_BY_ICAOS:
                // Airport lookups append param right after the path, so the ICAO query text is
                // expected in param.
                reqURL.append(decodeChars('\0', 681, 53).intern()).append(param);
                break;

            case REQUEST_AVAILABLE_SYSTEM_SERVICES:
                reqURL.append(decodeChars('\ucd04', 734, 50).intern()).append(param);
                break;

            case REQUEST_SEAT_SERVICES_LIST:
                reqURL.append(decodeChars('\0', 784, 55).intern()).append(param);
                break;

            case REQUEST_PARENTAL_CONTROL_GET_RATINGS:
                reqURL.append(decodeChars('\0', 839, 46).intern());
                break;

            case REQUEST_PARENTAL_CONTROL_GET_RATING:
                reqURL.append(decodeChars('\0', 885, 45).intern());
                break;

            case REQUEST_PARENTAL_CONTROL_RESET_RATING:
                reqURL.append(decodeChars('\0', 930, 52).intern());
                break;

            case REQUEST_PARENTAL_CONTROL_SET_RATING:
                reqURL.append(decodeChars('\0', 982, 46).intern());
                break;

            case REQUEST_SHOPPING_CATALOGS:
                // Shopping and hospitality catalog types each decode their own slice and append
                // param after it; their category-image types below replace the buffer instead.
                reqURL.append(decodeChars('\u6ff4', 1028, 55).intern()).append(param);
                break;

            case REQUEST_SHOPPING_CATALOG_CATEGORIES:
                reqURL.append(decodeChars('\ueb74', 1083, 57).intern()).append(param);
                break;

            case REQUEST_SHOPPING_CATEGORY_ITEMS:
                reqURL.append(decodeChars('\u7cce', 1140, 52).intern()).append(param);
                break;

            case REQUEST_SHOPPING_CATEGORY_IMAGE:
                reqURL.replace(0, reqURL.length(), param);
                break;

            case REQUEST_SHOPPING_CATALOG_SEARCH:
                reqURL.append(decodeChars('\u2ab5', 1192, 53).intern()).append(param);
                break;

            case REQUEST_HOSPITALITY_CATALOGS:
                reqURL.append(decodeChars('\u2d96', 1245, 58).intern()).append(param);
                break;

            case REQUEST_HOSPITALITY_CATALOG_CATEGORIES:
                reqURL.append(decodeChars('\uc6c5', 1303, 60).intern()).append(param);
                break;

            case REQUEST_HOSPITALITY_CATEGORY_ITEMS:
                reqURL.append(decodeChars('\u935b', 1363, 55).intern()).append(param);
                break;

            case REQUEST_HOSPITALITY_CATEGORY_IMAGE:
                reqURL.replace(0, reqURL.length(), param);
                break;

            case REQUEST_HOSPITALITY_CATALOG_SEARCH:
                reqURL.append(decodeChars('\0', 1418, 56).intern()).append(param);
                break;

            case REQUEST_CREW_SESSION:
                // Crew session path is followed by param, unlike the adjustment and push types
                // further down, which append only their path.
                reqURL.append(decodeChars('\0', 1474, 34).intern()).append(param);
                break;

            case REQUEST_CREW_CATALOG_ITEM_LIST:
                reqURL.append(decodeChars('\ue5c8', 1508, 63).intern()).append(param);
                break;

            case REQUEST_CREW_CATALOG_ENABLED_ITEM_LIST:
                reqURL.append(decodeChars('\u6ac4', 1571, 67).intern()).append(param);
                break;

            case REQUEST_CREW_CATALOG_ENABLED_CATALOGS:
                reqURL.append(decodeChars('\u2a85', 1638, 70).intern()).append(param);
                break;

            case REQUEST_CREW_CATALOG_ITEM:
                reqURL.append(decodeChars('\ud2de', 1708, 58).intern()).append(param);
                break;

            case REQUEST_CREW_CATALOG_ITEM_COUNT_ADJUSTMENT:
                // Count adjustment and inventory push append only the path, while the sync token
                // type right after takes param.
                reqURL.append(decodeChars('\u6edc', 1766, 74).intern());
                break;

            case REQUEST_CREW_INVENTORY_SYNC_TOKEN:
                reqURL.append(decodeChars('\uf461', 1840, 68).intern()).append(param);
                break;

            case REQUEST_CREW_PUSH_INVENTORY:
                reqURL.append(decodeChars('\u779f', 1908, 68).intern());
                break;

            case REQUEST_COMPONENT_UPLOAD:
                // Component upload, service discovery and analytics append only their paths, so
                // any param is ignored for them.
                reqURL.append(decodeChars('\u31e3', 1976, 48).intern());
                break;

            case REQUEST_AVAILABLE_SERVICE_DISCOVERY:
                reqURL.append(decodeChars('\u0b49', 2024, 48).intern());
                break;

            case REQUEST_ANALYTICS:
                reqURL.append(decodeChars('\u434f', 2072, 35).intern());
                break;

            case REQUEST_LTN_ARTICLE:
                // LTN types write path and param as two separate appends, which produces the same
                // text as the chained form used elsewhere.
                reqURL.append(decodeChars('\0', 2107, 42).intern());
                reqURL.append(param);
                break;

            case REQUEST_LTN_CATEGORIES:
                reqURL.append(decodeChars('\u9d2e', 2149, 45).intern());
                reqURL.append(param);
                break;

            case REQUEST_LTN_CURRENT_WEATHER:
                reqURL.append(decodeChars('\uc04c', 2194, 50).intern());
                reqURL.append(param);
                break;

            case REQUEST_LTN_FORECAST_WEATHER:
            {
                reqURL.append(decodeChars('\0', 2244, 51).intern());
                reqURL.append(param);
                // step = flowState + 77 is stored modulo 128 in flowSeed. With flowState at 101
                // that is 178, so flowSeed becomes 50; 178 is even, the ternary yields 17, which
                // differs from 84, and the case ends at the first break.
                int step = flowState + 77;
                flowSeed = step % 128;

                if ((step % 2 != 0 ? 84 : 17) != 84)
                {
                    break;
                }

                int trap = ((Object[]) null).length;
                break;
            }

            case REQUEST_LTN_IMAGE:
                // LTN images use param as the complete URL.
                reqURL.replace(0, reqURL.length(), param);
                break;

            case REQUEST_LTN_PROVIDER:
                reqURL.append(decodeChars('\0', 2295, 44).intern());
                reqURL.append(param);
                break;

            case REQUEST_EXTV_METADATA_COMMISSIONING_STATUS:
                // Commissioning status and available stations append only their path; station
                // status, between them, takes param after its path.
                reqURL.append(decodeChars('\0', 2339, 56).intern());
                break;

            case REQUEST_EXTV_METADATA_STATION_STATUS:
                reqURL.append(decodeChars('\0', 2395, 50).intern()).append(param);
                break;

            case REQUEST_EXTV_METADATA_AVAILABLE_STATIONS:
                reqURL.append(decodeChars('\0', 2445, 44).intern());
                break;

            case REQUEST_EXTV_METADATA_POSTER_IMAGE:
                // Poster and synopsis images both replace the buffer with param, so param must be
                // a full URL.
                reqURL.replace(0, reqURL.length(), param);
                break;

            case REQUEST_EXTV_METADATA_SYNOPSIS_IMAGE:
                reqURL.replace(0, reqURL.length(), param);
                break;

            case REQUEST_ADVERTISING_BANNER:
                // Advertising types append their own path and then param in separate calls.
                reqURL.append(decodeChars('\u052b', 2489, 38).intern());
                reqURL.append(param);
                break;

            case REQUEST_ADVERTISING_INTERSTITIAL:
                reqURL.append(decodeChars('\u77ba', 2527, 44).intern());
                reqURL.append(param);
                break;

            case REQUEST_ADVERTISING_VIDEO:
                reqURL.append(decodeChars('\0', 2571, 37).intern());
                reqURL.append(param);
                break;

            case REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED:
                // Pay-per-view types append their path and then param; each type decodes its own
                // slice.
                reqURL.append(decodeChars('\0', 2608, 52).intern());
                reqURL.append(param);
                break;

            case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_REQUIRED:
                reqURL.append(decodeChars('\0', 2660, 51).intern());
                reqURL.append(param);
                break;

            case REQUEST_PAYPER_VIEW_GET_PAYMENT_FORM:
                reqURL.append(decodeChars('\uf7db', 2711, 34).intern());
                reqURL.append(param);
                break;

            case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_TRANSACTION:
                reqURL.append(decodeChars('\u78bf', 2745, 39).intern());
                reqURL.append(param);
                break;

            case REQUEST_PAYPER_VIEW_COMPLETE_PAYMENT_TRANSACTION:
                reqURL.append(decodeChars('\u9000', 2784, 34).intern());
                reqURL.append(param);
                break;

            case REQUEST_CONNECTING_GATE_INFO:
                // Connecting gate info appends its path and then param.
                reqURL.append(decodeChars('\uf78f', 2818, 58).intern());
                reqURL.append(param);
                break;

            case REQUEST_CREW_ORDER_GET_ORDER:
                // Get-order and to-cart decode separate slices; both append param after the path.
                reqURL.append(decodeChars('\u15e8', 2876, 55).intern());
                reqURL.append(param);
                break;

            case REQUEST_CREW_ORDER_TO_CART:
                reqURL.append(decodeChars('\0', 2931, 57).intern());
                reqURL.append(param);
                break;

            case REQUEST_CREW_ORDER_PROCESS_ORDER:
            case REQUEST_CREW_ORDER_REVERT_ORDER:
            case REQUEST_CREW_ORDER_COMPLETE_ORDER:
                // Process, revert and complete share one slice (offset 2988, length 64), so all
                // three reach the same path and differ only in what param carries.
                reqURL.append(decodeChars('\0', 2988, 64).intern());
                reqURL.append(param);
                break;

            case REQUEST_CREW_ORDER_FORCE_COMPLETE_ORDER:
                reqURL.append(decodeChars('\u8412', 3052, 65).intern());
                reqURL.append(param);
                break;

            case REQUEST_CREW_ORDER_FULFILL_ORDER:
                reqURL.append(decodeChars('\0', 3117, 58).intern());
                reqURL.append(param);
                break;

            case REQUEST_CREW_ORDER_CANCEL_ORDER:
                reqURL.append(decodeChars('\u601d', 3175, 57).intern());
                reqURL.append(param);
                break;

            case REQUEST_CREW_ORDER_REFUND_ORDER:
                reqURL.append(decodeChars('\u97b3', 3232, 57).intern());
                reqURL.append(param);
                break;

            case REQUEST_CATALOG_MANAGEMENT_ENABLE_CATALOG:
                // Catalog management enable and disable types each decode their own slice, then
                // append param.
                reqURL.append(decodeChars('\0', 3289, 70).intern());
                reqURL.append(param);
                break;

            case REQUEST_CATALOG_MANAGEMENT_DISABLE_CATALOG:
                reqURL.append(decodeChars('\u50f9', 3359, 71).intern());
                reqURL.append(param);
                break;

            case REQUEST_CATALOG_MANAGEMENT_CATALOG_STATUS:
                reqURL.append(decodeChars('\u0461', 3430, 61).intern());
                reqURL.append(param);
                break;

            case REQUEST_CATALOG_MANAGEMENT_ENABLE_ORDERING:
                reqURL.append(decodeChars('\u693d', 3491, 70).intern());
                reqURL.append(param);
                break;

            case REQUEST_CATALOG_MANAGEMENT_DISABLE_ORDERING:
                reqURL.append(decodeChars('\0', 3561, 71).intern());
                reqURL.append(param);
                break;

            case REQUEST_CATALOG_MANAGEMENT_ORDERING_STATUS:
                // Ordering status reuses the catalog status slice with the same key, offset and
                // length, so both status types build the same path and differ only in param.
                reqURL.append(decodeChars('\u0461', 3430, 61).intern());
                reqURL.append(param);
                break;

            case REQUEST_EPG_GET_CHANNELS:
                // EPG channel, program, category and search types append their path and then
                // param.
                reqURL.append(decodeChars('\u2dac', 3632, 35).intern());
                reqURL.append(param);
                break;

            case REQUEST_EPG_GET_PROGRAMS:
                reqURL.append(decodeChars('\0', 3667, 35).intern());
                reqURL.append(param);
                break;

            case REQUEST_EPG_GET_CATEGORIES:
                reqURL.append(decodeChars('\0', 3702, 37).intern());
                reqURL.append(param);
                break;

            case REQUEST_EPG_SEARCH_PROGRAMS:
                reqURL.append(decodeChars('\u7d5a', 3739, 33).intern());
                reqURL.append(param);
                break;

            case REQUEST_EPG_GET_IMAGES:
                // EPG images use param as the complete URL; since this type falls to the default
                // of the first switch, the replace also removes whatever was written before it.
                reqURL.replace(0, reqURL.length(), param);
                break;

            case REQUEST_ROUTES_INFO:
                // Routes, exConnect and passenger data types all append a path and then param.
                reqURL.append(decodeChars('\0', 3772, 46).intern());
                reqURL.append(param);
                break;

            case REQUEST_EXCONNECT_CHECK_CAPTCHA_REQUIREMENT:
                reqURL.append(decodeChars('\u2a9d', 3818, 57).intern());
                reqURL.append(param);
                break;

            case REQUEST_EXCONNECT_STATUS:
                reqURL.append(decodeChars('\0', 3875, 38).intern());
                reqURL.append(param);
                break;

            case REQUEST_EXCONNECT_WISP:
                reqURL.append(decodeChars('\0', 3913, 36).intern());
                reqURL.append(param);
                break;

            case REQUEST_EXCONNECT_ENABLE_DEVICE_FOR_WHITELIST:
                reqURL.append(decodeChars('\ufdc6', 3949, 59).intern());
                reqURL.append(param);
                break;

            case REQUEST_PASSENGER_DATA:
                reqURL.append(decodeChars('\0', 4008, 37).intern()).append(param);
                break;

            case REQUEST_MEDIA_META_IMAGE_V2:
                // Version 2 metadata images also take param as the complete URL.
                reqURL.replace(0, reqURL.length(), param);
                break;

            default:
                // Types with no case here keep just the scheme and host written above.
                break;
        }

        // The counter update after toString does not touch result, so the returned text is fixed
        // at this point.
        String result = reqURL.toString();
        int step = flowState + 97;
        flowSeed = step % 128;
        int parity = step % 2;

        return result;
    }

	/**
	 * Returns the query-string part for one request, built from the fields of requestParams that
	 * the request type uses. Each present value becomes name=value joined with '?' before the
	 * first pair and '&' before later ones, so seat class "Y" and language "en" give
	 * "?seat_class=Y&lang=en"; null or empty fields are skipped. appendMetaDataParams adds ground
	 * filter values for the metadata ordinals at the end.
	 */
	protected static String formQueryParam(RequestType requestedApi, Parcelable requestParams, boolean appendMetaDataParams) {
		// Five typed views are filled by instanceof tests so later cases can read them without
		// casting; each stays null when requestParams is null or of another type, since instanceof
		// is false for null.
		CatalogFilterParcelable catalogParams = null;
		LtnRequestParcelable ltnRequestParams = null;
		ExConnectRequestParcelable exConnectRequestParams = null;
		AdvertisingRequestParcelable advertisingRequestParams = null;
		PassengerDataRequestParcelable passengerDataRequestParams = null;

		if (requestParams instanceof CatalogFilterParcelable) {
			catalogParams = (CatalogFilterParcelable) requestParams;
		}
		if (requestParams instanceof LtnRequestParcelable) {
			ltnRequestParams = (LtnRequestParcelable) requestParams;
		}

		if (requestParams instanceof ExConnectRequestParcelable) {
			exConnectRequestParams = (ExConnectRequestParcelable) requestParams;
		}

		if (requestParams instanceof AdvertisingRequestParcelable) {
			advertisingRequestParams = (AdvertisingRequestParcelable) requestParams;
		}

		if (requestParams instanceof PassengerDataRequestParcelable) {
			passengerDataRequestParams = (PassengerDataRequestParcelable) requestParams;
		}


		// Set only by ordinals 82 and 85, and only when requestParams is a
		// CatalogManagementRequestParcelable.
		CatalogManagementRequestParcelable catalogMngmtRequest = null;
		// Holds the query string under construction. Its length decides the separator: an empty
		// builder means the next pair is the first and gets '?', any other length gets '&'.
		final StringBuilder uriBuilder = new StringBuilder();

		// Cases are keyed on the ordinal of the request type.
		switch (requestedApi.ordinal()) {
			// The metadata cases cast requestParams directly, so a non-null object of another type
			// throws ClassCastException, while null passes the cast and the whole block is
			// skipped, leaving the builder empty.
			case 0: {
				final MetadataFilterParcelable metadataFilter1 = (MetadataFilterParcelable) requestParams;

				if (metadataFilter1 != null) {
					if (null != metadataFilter1.getSeatClass()) {
						// step = flowSeed + 51 is stored modulo 128 in flowState. If flowSeed is
						// 0, step is 51, which is odd, so the else-if branch appends seat_class
						// when the value is non-empty.
						int step = flowSeed + 51;
						flowState = step % 128;
						if (step % 2 == 0) {
							boolean empty = metadataFilter1.getSeatClass().isEmpty();
							int quotient = 91 / 0;
							if (!empty) {
								uriBuilder.append(
										uriBuilder.length() == 0 ? '?' : '&')
										.append("seat_class=")
										.append(metadataFilter1.getSeatClass());
							}
						} else if (!metadataFilter1.getSeatClass().isEmpty()) {
							uriBuilder.append(
									uriBuilder.length() == 0 ? '?' : '&')
									.append("seat_class=")
									.append(metadataFilter1.getSeatClass());
						}
					}

					// The order of these tests fixes the order of pairs in the output: seat_class,
					// root_type, lang, frequent_flyer_tier, format for this case.
					if (null != metadataFilter1.getRootCategory() && !metadataFilter1.getRootCategory().isEmpty()) {
						uriBuilder.append(
								uriBuilder.length() == 0 ? '?' : '&')
								.append("root_type=")
								.append(metadataFilter1.getRootCategory());
					}

					if (null != metadataFilter1.getLang() && !metadataFilter1.getLang().isEmpty()) {
						uriBuilder.append(
								uriBuilder.length() == 0 ? '?' : '&')
								.append("lang=")
								.append(metadataFilter1.getLang());
					}

					if (null != metadataFilter1.getFrequentFlierTier() &&
							!metadataFilter1.getFrequentFlierTier().isEmpty()) {
						uriBuilder.append(
								uriBuilder.length() == 0 ? '?' : '&')
								.append("frequent_flyer_tier=")
								.append(metadataFilter1.getFrequentFlierTier());
					}

					if (null != metadataFilter1.getFormat() && !metadataFilter1.getFormat().isEmpty()) {
						uriBuilder.append(
								uriBuilder.length() == 0 ? '?' : '&')
								.append("format=")
								.append(metadataFilter1.getFormat());
					}
				}
				break;
			}

			case 1: {
				// Same pattern with category_id and requested_fields. The requested_fields test
				// writes its ternary the other way round, length != 0 ? '&' : '?', which picks the
				// same separator.
				final MetadataFilterParcelable metadataFilter2 = (MetadataFilterParcelable) requestParams;

				if (metadataFilter2 != null) {
					if (null != metadataFilter2.getSeatClass() && !metadataFilter2.getSeatClass().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("seat_class=")
								.append(metadataFilter2.getSeatClass());
					}
					if (null != metadataFilter2.getCategoryId() && !metadataFilter2.getCategoryId().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("category_id=")
								.append(metadataFilter2.getCategoryId());
					}

					if (null != metadataFilter2.getLang() && !metadataFilter2.getLang().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("lang=")
								.append(metadataFilter2.getLang());
					}

					if (null != metadataFilter2.getFrequentFlierTier() && !metadataFilter2.getFrequentFlierTier().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("frequent_flyer_tier=")
								.append(metadataFilter2.getFrequentFlierTier());
					}

					if (null != metadataFilter2.getRequestedFields() && !metadataFilter2.getRequestedFields().isEmpty()) {
						uriBuilder.append(uriBuilder.length() != 0 ? '&' : '?')
								.append("requested_fields=")
								.append(metadataFilter2.getRequestedFields());
					}
				}
				break;
			}

			case 9: {
				// Uses the plural key category_ids and, unlike cases 0 and 1, also sends paging
				// values.
				final MetadataFilterParcelable metadataFilter3 = (MetadataFilterParcelable) requestParams;

				if (metadataFilter3 != null) {
					if (null != metadataFilter3.getSeatClass() && !metadataFilter3.getSeatClass().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("seat_class=")
								.append(metadataFilter3.getSeatClass());
					}

					if (null != metadataFilter3.getCategoryId() && !metadataFilter3.getCategoryId().isEmpty()) {
						uriBuilder.append(
								uriBuilder.length() == 0 ? '?' : '&')
								.append("category_ids=")
								.append(metadataFilter3.getCategoryId());
					}

					if (null != metadataFilter3.getLang() && !metadataFilter3.getLang().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("lang=")
								.append(metadataFilter3.getLang());
					}

					if (null != metadataFilter3.getFrequentFlierTier() && !metadataFilter3.getFrequentFlierTier().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("frequent_flyer_tier=")
								.append(metadataFilter3.getFrequentFlierTier());
					}

					if (null != metadataFilter3.getRequestedFields() && !metadataFilter3.getRequestedFields().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("requested_fields=")
								.append(metadataFilter3.getRequestedFields());
					}

					// Offset and page size are written when zero or more, so a negative value such
					// as -1 leaves the pair out while 0 is still sent, giving offset=0.
					final int offset = metadataFilter3.getStartOffset();

					if (offset >= 0) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("offset=")
								.append(offset);
					}
					final int pageSize = metadataFilter3.getPageSize();

					if (pageSize >= 0) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("pageSize=")
								.append(pageSize);
					}
				}
				break;
			}

			case 2: {
				// Sends media_uri, lang, requested_fields and seat_class, in that order, each only
				// when non-null and non-empty.
				final MetadataFilterParcelable metadataFilter5 = (MetadataFilterParcelable) requestParams;
				if (metadataFilter5 != null) {
					if (null != metadataFilter5.getMediaUri() && !metadataFilter5.getMediaUri().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("media_uri=")
								.append(metadataFilter5.getMediaUri());
					}

					if (null != metadataFilter5.getLang() && !metadataFilter5.getLang().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("lang=")
								.append(metadataFilter5.getLang());
					}
					if (null != metadataFilter5.getRequestedFields() && !metadataFilter5.getRequestedFields().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("requested_fields=")
								.append(metadataFilter5.getRequestedFields());
					}
					if (null != metadataFilter5.getSeatClass() && !metadataFilter5.getSeatClass().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("seat_class=")
								.append(metadataFilter5.getSeatClass());
					}

				}
				break;
			}

			case 3: {
				// Same fields as the case above plus frequent_flyer_tier, with seat class placed
				// after requested fields.
				final MetadataFilterParcelable metadataFilter4 = (MetadataFilterParcelable) requestParams;
				if (metadataFilter4 != null) {
					if (null != metadataFilter4.getMediaUri() && !metadataFilter4.getMediaUri().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("media_uri=")
								.append(metadataFilter4.getMediaUri());
					}

					if (null != metadataFilter4.getLang() && !metadataFilter4.getLang().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("lang=")
								.append(metadataFilter4.getLang());
					}
					if (null != metadataFilter4.getRequestedFields() && !metadataFilter4.getRequestedFields().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("requested_fields=")
								.append(metadataFilter4.getRequestedFields());
					}
					if (null != metadataFilter4.getSeatClass() && !metadataFilter4.getSeatClass().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("seat_class=")
								.append(metadataFilter4.getSeatClass());
					}
					if (null != metadataFilter4.getFrequentFlierTier() && !metadataFilter4.getFrequentFlierTier().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("frequent_flyer_tier=")
								.append(metadataFilter4.getFrequentFlierTier());
					}
				}
				break;
			}

			case 4: {
						final MetadataFilterParcelable metadataFilter6 = (MetadataFilterParcelable) requestParams;
						if (metadataFilter6 != null) {
							// The media URI goes out under the key mid_list here, whereas cases 2
							// and 3 send the same getter's value as media_uri.
							if (null != metadataFilter6.getMediaUri() && !metadataFilter6.getMediaUri().isEmpty()) {
								uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
										.append("mid_list=")
										.append(metadataFilter6.getMediaUri());
							}
							if (null != metadataFilter6.getLang()) {
								// step = flowState + 87 is stored modulo 128 in flowSeed. With
								// flowState at 101 that is 188, which is even, so the else-if
								// branch appends lang when non-empty.
								int step = flowState + 87;
								flowSeed = step % 128;
								if (step % 2 != 0) {
									boolean empty = metadataFilter6.getLang().isEmpty();
									((ServerRequestGenerator) null).superHashCode();
									if (!empty) {
										uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
												.append("lang=")
												.append(metadataFilter6.getLang());
									}
								} else if (!metadataFilter6.getLang().isEmpty()) {
									uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
											.append("lang=")
											.append(metadataFilter6.getLang());
								}
							}
							if (null != metadataFilter6.getRequestedFields() && !metadataFilter6.getRequestedFields().isEmpty()) {
								uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
										.append("requested_fields=")
										.append(metadataFilter6.getRequestedFields());
							}
							if (null != metadataFilter6.getSeatClass() && !metadataFilter6.getSeatClass().isEmpty()) {
								uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
										.append("seat_class=")
										.append(metadataFilter6.getSeatClass());
							}
							if (null != metadataFilter6.getFrequentFlierTier() && !metadataFilter6.getFrequentFlierTier().isEmpty()) {
								uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
										.append("frequent_flyer_tier=")
										.append(metadataFilter6.getFrequentFlierTier());
							}
						}
						break;
			}

			case 7: {
				// Search request. Only the free text passes through urlEncode; seat class,
				// languages and media type are appended as given. exact_match and match_type use
				// -1 to mean unset, so 0 is still sent.
				final MetadataFilterParcelable mfp = (MetadataFilterParcelable) requestParams;

				if (mfp != null) {
					final String seatClass = mfp.getSeatClass();

					if (null != seatClass && !seatClass.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("seat_class=")
								.append(seatClass);
					}

					final String language = mfp.getLang();

					if (null != language && !language.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("lang=")
								.append(language);
					}

					if (null != mfp.getFrequentFlierTier() && !mfp.getFrequentFlierTier().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("frequent_flyer_tier=")
								.append(mfp.getFrequentFlierTier());
					}

					final int exactMatch = mfp.getExactMatch();

					if (exactMatch != -1) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("exact_match=")
								.append(exactMatch);
					}

					final String searchText = mfp.getSearchText();

					if (null != searchText && !searchText.isEmpty()) {
						// urlEncode turns spaces into '+' and escapes reserved characters, so
						// "star wars" becomes text=star+wars and an '&' inside the text cannot
						// start a new pair.
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("text=")
								.append(urlEncode(searchText));
					}

					final String mediaType = mfp.getMediaType();

					if (null != mediaType && !mediaType.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("mediatype=")
								.append(mediaType);
					}

					final int matchType = mfp.getMatchType();

					if (matchType != -1) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("match_type=")
								.append(matchType);
					}

					final int startOffset = mfp.getStartOffset();

					if (startOffset >= 0) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("offset=")
								.append(startOffset);
					}

					final int pageSize = mfp.getPageSize();

					if (pageSize >= 0) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("pageSize=")
								.append(pageSize);
					}

					final String subtitleLanguage = mfp.getSubtitleLanguage();

					if (null != subtitleLanguage && !subtitleLanguage.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("subtitle_lang=")
								.append(subtitleLanguage);
					}

					final String soundtrackLanguage = mfp.getSoundtrackLanguage();

					if (null != soundtrackLanguage && !soundtrackLanguage.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("soundtrack_lang=")
								.append(soundtrackLanguage);
					}
				}

				break;
			}

			case 6: {
				// Search by field. Every free-form field (cast, title, genre, actor, director,
				// year, rating) passes through urlEncode; seat class, tier, language, media type
				// and the two language tracks do not.
				final MetadataFilterParcelable metadataParcelable1 = (MetadataFilterParcelable) requestParams;

				if (metadataParcelable1 != null) {
					final String seatClass = metadataParcelable1.getSeatClass();

					// (null == seatClass || seatClass.isEmpty()) == false is the same non-null,
					// non-empty test used elsewhere, written in negated form.
					if ((null == seatClass || seatClass.isEmpty()) == false) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("seat_class=")
								.append(seatClass);
					}

					if (null != metadataParcelable1.getFrequentFlierTier() && !metadataParcelable1.getFrequentFlierTier().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("frequent_flyer_tier=")
								.append(metadataParcelable1.getFrequentFlierTier());
					}

					final String language = metadataParcelable1.getLang();

					if (null != language && !language.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("lang=")
								.append(language);
					}

					int exactMatch = metadataParcelable1.getExactMatch();

					if (exactMatch != -1) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("exact_match=")
								.append(exactMatch);
					}

					final String mediaType = metadataParcelable1.getMediaType();

					if (null != mediaType && !mediaType.isEmpty()) {
						// step = flowState + 93 is stored modulo 128 in flowSeed. With flowState
						// at 101 that is 194, which is even, so the else branch chooses the
						// separator from the builder length.
						int step = flowState + 93;
						flowSeed = step % 128;
						char separator;
						if (step % 2 != 0) {
							int length = uriBuilder.length();
							int probe = ((Object[]) null).length;
							separator = length != 0 ? '&' : '?';
						} else {
							separator = uriBuilder.length() != 0 ? '&' : '?';
						}
						uriBuilder.append(separator)
								.append("mediatype=")
								.append(mediaType);
					}

					final String cast = metadataParcelable1.getCast();

					// The two nested tests together mean non-null and non-empty; the cast value is
					// encoded before it is appended.
					if ((null == cast ? false : true)) {
						if (false == cast.isEmpty()) {
							uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
									.append("cast=")
									.append(urlEncode(cast));
						}
					}

					final String title = metadataParcelable1.getTitle();

					if (null != title && !title.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("title=")
								.append(urlEncode(title));
					}

					final String genre = metadataParcelable1.getGenre();

					if (null != genre && !genre.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("genre=")
								.append(urlEncode(genre));
					}

					final String actor = metadataParcelable1.getActor();

					if (null != actor && !actor.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("actor=")
								.append(urlEncode(actor));
					}

					final String director = metadataParcelable1.getDirector();

					if (null != director && !director.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("director=")
								.append(urlEncode(director));
					}

					final String year = metadataParcelable1.getYear();

					if (null != year && !year.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("year=")
								.append(urlEncode(year));
					}

					final String rating = metadataParcelable1.getRating();

					if (null != rating && !rating.isEmpty()) {
						char separator;
						if (uriBuilder.length() == 0) {
							// step = flowSeed + 81 is stored modulo 128 in flowState. If flowSeed
							// is 0, step is 81, odd, so the else branch sets '?', which matches
							// the empty builder.
							int step = flowSeed + 81;
							flowState = step % 128;
							if (step % 2 == 0) {
								separator = '?';
								int quotient = 93 / 0;
							} else {
								separator = '?';
							}
						} else {
							separator = '&';
						}
						uriBuilder.append(separator)
								.append("rating=")
								.append(urlEncode(rating));
					}

					final int matchType = metadataParcelable1.getMatchType();

					if (matchType != -1) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("match_type=")
								.append(matchType);
					}

					// Paging follows the same rule as in case 9: zero or more is sent, negative is
					// omitted.
					final int offset4 = metadataParcelable1.getStartOffset();

					if (offset4 >= 0) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("offset=")
								.append(offset4);
					}

					int pageSize4 = metadataParcelable1.getPageSize();

					if (pageSize4 >= 0) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("pageSize=")
								.append(pageSize4);
					}

					String subtitle_lang = metadataParcelable1.getSubtitleLanguage();

					if (null != subtitle_lang && !subtitle_lang.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("subtitle_lang=")
								.append(subtitle_lang);
					}

					String soundtrack_lang = metadataParcelable1.getSoundtrackLanguage();

					if (null != soundtrack_lang && !soundtrack_lang.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("soundtrack_lang=")
								.append(soundtrack_lang);
					}
				}

				break;
			}

			case 5:
			// The media URI is appended as it stands, with no key and no separator, so the value
			// is taken to be ready-made query or URL text.
			case 109: {
				final MetadataFilterParcelable metadataFilter = (MetadataFilterParcelable) requestParams;
				if (metadataFilter != null) {
					uriBuilder.append(metadataFilter.getMediaUri());

				}
				break;
			}

			// These two ordinals produce no query text; as they are not in the metadata list at
			// the end, the result is empty.
			case 10:
			case 11:
				// nothing to append.
				break;

			case 21: {
				// The '?' is written before the ICAO code is checked, so a present request with a
				// null or empty code yields just "?".
				final AirportInfoRequestParcelable aiParams = (AirportInfoRequestParcelable) requestParams;

				if (aiParams != null) {
					uriBuilder.append('?');
					final String icaoCode = aiParams.getIcaoCode();
					if (icaoCode != null && !icaoCode.isEmpty()) {
						uriBuilder.append("icao_codes=");
						uriBuilder.append(icaoCode);
					}
				}
				break;
			}

			case 28:
			case 33: {
				// Catalog cases read catalogParams, which is set only when requestParams is a
				// CatalogFilterParcelable, and compare with equals(""), so seat class and language
				// must be non-null here. Seat class goes out under the key class, not seat_class.
				String seatClass = catalogParams.getSeatClass();
				if (!seatClass.equals("")) {
					uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
							.append("class=" + seatClass);
				}
				String language = catalogParams.getLanguage();
				if (!language.equals("")) {
					uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
							.append("lang=" + language);
				}
				break;
			}

			case 29:
			case 34: {
				// Catalog categories send catalog_id and lang, both tested with equals("") and so
				// expected to be non-null.
				String catalogId = catalogParams.getCatalogId();
				if (!catalogId.equals("")) {
					uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
							.append("catalog_id=" + catalogId);
				}
				String language = catalogParams.getLanguage();
				if (!language.equals("")) {
					uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
							.append("lang=" + language);
				}
				break;
			}

			case 30:
			case 35: {
				String categoryId = catalogParams.getCategoryId();
				if (!categoryId.equals("")) {
					uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
							.append("category_id=" + categoryId);
				}
				// Item IDs are joined with commas after the first: ["a", "b", "c"] gives
				// item_ids=a,b,c, and an empty list adds nothing. The list must be non-null
				// because size() is called directly.
				List<String> itemIds = catalogParams.getItemIds();
				if (itemIds.size() > 0) {
					uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&');
					String joinedIds = itemIds.get(0);
					for (int index = 1; index < itemIds.size(); index++) {
						joinedIds = joinedIds + "," + itemIds.get(index);
					}
					uriBuilder.append("item_ids=" + joinedIds);
				}
				String language = catalogParams.getLanguage();
				if (!language.equals("")) {
					uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
							.append("lang=" + language);
				}
				break;
			}

			case 31:
			case 36: {
				// The image URL is appended bare, with no separator or key, so the query string is
				// the image URL itself; null adds nothing.
				String imageUrl = catalogParams.getImageUrl();
				if (imageUrl != null) {
					uriBuilder.append(imageUrl);
				}
				break;
			}

			case 32:
			case 37: {
				// Catalog search sends title, text, lang and currency as given, without URL
				// encoding, followed by the price bounds.
				String title = catalogParams.getTitle();
				if (title != null && !title.isEmpty()) {
					uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
							.append("title=" + title);
				}
				String text = catalogParams.getText();
				if (text != null && !text.isEmpty()) {
					uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
							.append("text=" + text);
				}
				String language = catalogParams.getLanguage();
				if (language != null && !language.isEmpty()) {
					uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
							.append("lang=" + language);
				}
				String currency = catalogParams.getCurrency();
				if (currency != null && !currency.isEmpty()) {
					uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
							.append("currency=" + currency);
				}
				int lowPrice = catalogParams.getLowPrice();
				// Integer.MIN_VALUE marks an unset price, so every other value, including 0 and
				// negatives, is sent; a low price of 1500 gives price_low=1500.
				if (lowPrice > Integer.MIN_VALUE) {
					char separator;
					if (uriBuilder.length() == 0) {
						// step = flowState + 17 is stored modulo 128 in flowSeed. With flowState
						// at 101 that is 118, which is even, so the else branch sets '?'.
						int step = flowState + 17;
						flowSeed = step % 128;
						if (step % 2 != 0) {
							separator = '?';
							int probe = ((Object[]) null).length;
						} else {
							separator = '?';
						}
					} else {
						separator = '&';
					}
					uriBuilder.append(separator)
							.append("price_low=" + lowPrice);
				}
				int highPrice = catalogParams.getHighPrice();
				if (highPrice > Integer.MIN_VALUE) {
					uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
							.append("price_high=" + highPrice);
				}
				break;
			}

			case 39: {
				// isEmpty is called without a null test, so the catalog language must be non-null
				// for this ordinal.
				String language = catalogParams.getLanguage();
				if (!language.isEmpty()) {
					uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
							.append("lang=")
							.append(language);
				}
				break;
			}

			case 40:
            {
                // Logs the seat class before testing it; only a non-empty value becomes
                // seat_class, and the value must be non-null.
                String seatClass = catalogParams.getSeatClass();
                Log.v(TAG, "REQUEST_CREW_CATALOG_ENABLED_ITEM_LIST: "+seatClass);
                if (!seatClass.isEmpty()) {
                    char separator;
                    if (uriBuilder.length() == 0) {
                        // This counter step leaves the separator untouched; the builder is empty
                        // here, so '?' is the right lead character.
                        int step = flowState + 11;
                        flowSeed = step % 128;
                        int parity = step % 2;
                        separator = '?';
                    } else {
                        separator = '&';
                    }
                    uriBuilder.append(separator)
                            .append("seat_class=")
							.append(seatClass);
                }
                break;
            }
            case 41:
            {
                // Same single seat_class pair as ordinal 40, logged under a different label.
                String seatClass = catalogParams.getSeatClass();
                Log.v(TAG, "REQUEST_CREW_CATALOG_ENABLED_CATALOGS: "+seatClass);
                if (!seatClass.isEmpty()) {
                    uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                            .append("seat_class=")
                            .append(seatClass);
                }
                break;
            }

			case 38: {
				// All three getters are read first and tested with isEmpty, so each must be
				// non-null; the output order is sku, title, lang.
				String sku = catalogParams.getSku();
				String title = catalogParams.getTitle();
				String language = catalogParams.getLanguage();

				if (!sku.isEmpty()) {
					uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
							.append("sku=")
							.append(sku);
				}
				if (!title.isEmpty()) {
					uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
							.append("title=")
							.append(title);
				}
				if (!language.isEmpty()) {
					uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
							.append("lang=")
							.append(language);
				}
				break;
			}

			case 51:
				// LTN cases read ltnRequestParams and write a fixed "?name=" lead, so each
				// produces exactly one pair; requestParams must be an LtnRequestParcelable for
				// these ordinals.
				uriBuilder.append("?id=");
				uriBuilder.append(ltnRequestParams.getArticleId());
				break;

			case 50:
				uriBuilder.append("?provider_id=");
				uriBuilder.append(ltnRequestParams.getProviderId());
				break;

			// No query text for these two LTN ordinals.
			case 52:
			case 49:
				break;

			case 53:
				uriBuilder.append("?icao_code=");
				uriBuilder.append(ltnRequestParams.getIcaoCode());
				break;

			case 54:
				// The URL from the LTN request is the whole query, appended with no separator.
				uriBuilder.append(ltnRequestParams.getUrl());
				break;

			case 58: {
				// The poster image URL is logged and, when non-empty, appended bare as the whole
				// query.
				final ExtvMetadataRequestParcelable metadataPostersRequest = (ExtvMetadataRequestParcelable)requestParams;
				if (metadataPostersRequest != null) {
					String posterUrl = metadataPostersRequest.getImageUrl();
					Log.v(TAG, "Poster url: " +posterUrl);
					if (posterUrl != null && !posterUrl.isEmpty()) {
						uriBuilder.append(posterUrl);
					}
				}
				break;
			}

			case 59: {
				final ExtvMetadataRequestParcelable metadataPostersNofify =
						(ExtvMetadataRequestParcelable)requestParams;
				if (metadataPostersNofify != null) {
					// getStationId is called and its result dropped; only the image URL reaches
					// the builder.
					metadataPostersNofify.getStationId();
					String posterUrl = metadataPostersNofify.getImageUrl();
					if (posterUrl != null && !posterUrl.isEmpty()) {
						uriBuilder.append(posterUrl);
					}
				}
				break;
			}

			case 60:
			case 61:
				// Banner and interstitial requests send zone_path, the zone size pairs and
				// language_id. TextUtils.isEmpty treats null and "" alike, so either leaves
				// language_id out.
				if (null != advertisingRequestParams) {
					String path = advertisingRequestParams.getPath();
					if (null != path && !path.isEmpty()) {
						uriBuilder.append(
								uriBuilder.length() == 0 ? '?' : '&')
								.append("zone_path=")
								.append(path);
					}
					int width = advertisingRequestParams.getWidth();
					if (width > 0) {
						uriBuilder.append(
								uriBuilder.length() == 0 ? '?' : '&')
								.append("zone_width=")
								.append(width);
					}
					int height = advertisingRequestParams.getHeight();
					if (width > 0) {
						uriBuilder.append(
								uriBuilder.length() == 0 ? '?' : '&')
								.append("zone_height=")
								.append(height);
					}
					String languageCode = advertisingRequestParams.getLanguageCode();
					if (!TextUtils.isEmpty(languageCode)) {
						uriBuilder.append(
								uriBuilder.length() == 0 ? '?' : '&')
								.append("language_id=")
								.append(languageCode);
					}
				}
				break;

			case 62:
				if (null != advertisingRequestParams) {
					// This counter update has no effect on the output; this ordinal sends only
					// zone_path and language_id, with no size pairs.
					int step = flowState + 27;
					flowSeed = step % 128;
					int parity = step % 2;
					String path = advertisingRequestParams.getPath();
					if (null != path && !path.isEmpty()) {
						uriBuilder.append(
								uriBuilder.length() == 0 ? '?' : '&')
								.append("zone_path=")
								.append(path);
					}
					String languageCode = advertisingRequestParams.getLanguageCode();
					if (!TextUtils.isEmpty(languageCode)) {
						uriBuilder.append(
								uriBuilder.length() == 0 ? '?' : '&')
								.append("language_id=")
								.append(languageCode);
					}
				}
				break;

			case 70: {
				final ConnectingGateRequestParcelable connectingGateParams = (ConnectingGateRequestParcelable) requestParams;
				if (connectingGateParams != null) {
				    // Null getters are first mapped to "" so one isEmpty test covers both null and
				    // empty. lang is added by string concatenation, sort_order and sort_field by
				    // chained appends.
				    String language = connectingGateParams.getLanguage() != null ?
                            connectingGateParams.getLanguage() : "";
				    if (!language.isEmpty()) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("lang="+language);
                    }
                    String sortOrder = connectingGateParams.getSortOrder() != null ?
                            connectingGateParams.getSortOrder() : "";
				    if (!sortOrder.isEmpty()) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("sort_order=") .append(sortOrder);
                    }
                    String sortField = connectingGateParams.getSortField() != null ?
                            connectingGateParams.getSortField() : "";
				    if (!sortField.isEmpty()) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("sort_field=").append(sortField);
                    }
                }
				break;
			}

			case 71: {
				final CrewOrderRequestParcelable crewOrderRequestParcelable = (CrewOrderRequestParcelable)requestParams;
                if (crewOrderRequestParcelable != null) {
					// Crew order filter: lang, order_id, status and seat in that order, each
					// mapped from null to "" first. The break for this case sits after the closing
					// brace of the block but still ends case 71.
					String language = crewOrderRequestParcelable.getLanguage() != null ?
							crewOrderRequestParcelable.getLanguage() : "";
					if (!language.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("lang=").append(language);
					}
					String orderId = crewOrderRequestParcelable.getOrderId() != null ?
							crewOrderRequestParcelable.getOrderId() : "";
					if (!orderId.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("order_id=").append(orderId);
					}
					String orderStatus = crewOrderRequestParcelable.getOrderStatus() != null ?
							crewOrderRequestParcelable.getOrderStatus() : "";
					if (!orderStatus.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("status=").append(orderStatus);
					}
					String seat = crewOrderRequestParcelable.getSeat() != null ?
							crewOrderRequestParcelable.getSeat() : "";
					if (!seat.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("seat=").append(seat);
					}
				}
			}
			break;

			case 102: {
				// Zero and negative offsets or durations are mapped to 0 and then skipped, so only
				// positive values are sent; an offset of 30 gives start_offset=30. The duration
				// goes out under the key end_data_limit.
				final EPGFilterParcelable epgSearchParcelable = (EPGFilterParcelable) requestParams;

				if (epgSearchParcelable != null) {

                    String startDateTime = epgSearchParcelable.getStartDateTime() != null ?
                            epgSearchParcelable.getStartDateTime() : "";
                    if (!startDateTime.isEmpty()) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("start_date_time=")
                                .append(startDateTime);
                    }

                    int startOffset = epgSearchParcelable.getStartOffset() > 0 ?
                            epgSearchParcelable.getStartOffset() : 0;
                    if (startOffset > 0) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("start_offset=")
                                .append(startOffset);
                    }

                    String endDateTime = epgSearchParcelable.getEndDateTime() != null ?
                            epgSearchParcelable.getEndDateTime() : "";
                    if (!endDateTime.isEmpty()) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("end_date_time=")
                                .append(endDateTime);
                    }

                    int endDateLimit = epgSearchParcelable.getRangeDuration() > 0 ?
                            epgSearchParcelable.getRangeDuration() : 0;
                    if (endDateLimit > 0) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("end_data_limit=")
                                .append(endDateLimit);
                    }

                    String programTitle = epgSearchParcelable.getProgramTitle() != null ?
                            epgSearchParcelable.getProgramTitle() : "";
                    if (!programTitle.isEmpty()) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("program_title=")
                                .append(programTitle);
                    }

                    String channelCallSign = epgSearchParcelable.getChannelCallSign() != null ?
                            epgSearchParcelable.getChannelCallSign() : "";
                    if (!channelCallSign.isEmpty()) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("channel_call_sign=")
                                .append(channelCallSign);
                    }

                    String channelTitle = epgSearchParcelable.getChannelTitle() != null ?
                            epgSearchParcelable.getChannelTitle() : "";
                    if (!channelTitle.isEmpty()) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("channel_title=")
                                .append(channelTitle);
                    }

                    String category = epgSearchParcelable.getCategory() != null ?
                            epgSearchParcelable.getCategory() : "";
                    if (!category.isEmpty()) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("category=")
                                .append(category);
                    }

                    String searchText = epgSearchParcelable.getSearchText() != null ?
                            epgSearchParcelable.getSearchText() : "";
                    if (!searchText.isEmpty()) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("text=")
                                .append(searchText);
                    }

                    String requestedFields = epgSearchParcelable.getRequestedFields() != null ?
                            epgSearchParcelable.getRequestedFields() : "";
                    if (!requestedFields.isEmpty()) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("requested_fields=")
                                .append(requestedFields);
                    }
                }
				break;
			}

			case 103: {
				final EPGFilterParcelable epgPosterParcelable = (EPGFilterParcelable) requestParams;
				if (epgPosterParcelable != null) {
					// The image URL text is joined with the separator but no key, so the caller's
					// text appears straight after '?' or '&'.
					String imageUrls = epgPosterParcelable.getImageUrls();
					Log.v(TAG, "Poster url: " +imageUrls);
					if (imageUrls != null && !imageUrls.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append(imageUrls);
					}
				}
				break;
			}

			case 104: {
				// Routes send lang, flight_number, departure_iata_code and arrival_iata_code, each
				// mapped from null to "" and skipped when empty.
				final RoutesFilterParcelable routesFilterParcelable = (RoutesFilterParcelable) requestParams;
				if (routesFilterParcelable != null) {
					String language = routesFilterParcelable.getLanguage() != null ?
							routesFilterParcelable.getLanguage() : "";
					if (!language.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("lang=").append(language);
					}
					String flightNumber = routesFilterParcelable.getFlightNumber() != null ?
							routesFilterParcelable.getFlightNumber() : "";
					if (!flightNumber.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("flight_number=").append(flightNumber);
					}
					String departureIata = routesFilterParcelable.getDepartureIata() != null ?
							routesFilterParcelable.getDepartureIata() : "";
					if (!departureIata.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("departure_iata_code=").append(departureIata);
					}
					String arrivalIata = routesFilterParcelable.getArrivalIata() != null ?
							routesFilterParcelable.getArrivalIata() : "";
					if (!arrivalIata.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("arrival_iata_code=").append(arrivalIata);
					}
				}
				break;
			}

			case 105:
				// The exConnect URL is encoded as UTF-8 before it goes in, so '?' or '&' inside it
				// cannot split the outer query. If encoding throws, the stack trace is printed and
				// the builder keeps "?url=" alone. requestParams must be an
				// ExConnectRequestParcelable here.
				try {
					uriBuilder.append('?');
					uriBuilder.append("url=");
					uriBuilder.append(URLEncoder.encode(exConnectRequestParams.getUrl(), "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;

			// No query text for these two exConnect ordinals.
			case 106:
			case 108:
				break;

			case 107:
				// lang is the only pair, written with a fixed '?' lead; TextUtils.isEmpty lets
				// null and "" leave the query empty.
				if (!TextUtils.isEmpty(exConnectRequestParams.getLanguage())) {
					uriBuilder.append('?');
					uriBuilder.append("lang=");
					uriBuilder.append(exConnectRequestParams.getLanguage());
				}
				break;

			case 110:
				// When passenger data params are present the group list is the fixed string shown;
				// no field of the parcel itself is read.
				if (passengerDataRequestParams != null) {
					uriBuilder.append('?');
					uriBuilder.append("groups=");
					uriBuilder.append("pii,demographic,contact_info,travel_info,frequent_flyer");
				}
				break;

			case 56: {
				// The '?' is written as soon as the parcel is present; a negative station id
				// leaves just "?", while 0 or more gives id=N.
				final ExtvMetadataRequestParcelable metadataParcelable = (ExtvMetadataRequestParcelable) requestParams;
				if (metadataParcelable != null) {
					uriBuilder.append('?');
					int channelId = metadataParcelable.getStationId();
					if (channelId >= 0) {
						uriBuilder.append("id=");
						uriBuilder.append(channelId);
					}

				}
				break;
			}

			case 67: {
				// Pay-per-view form lookup sends form_id alone, after mapping null to "".
				PayPerViewRequestParcelable payPerViewRequestParcelable = (PayPerViewRequestParcelable) requestParams;
				if (payPerViewRequestParcelable != null) {
					String formId = payPerViewRequestParcelable.getFormId() != null ?
							payPerViewRequestParcelable.getFormId() : "";
					if (!formId.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("form_id=").append(formId);
					}
				}
			}
			break;

			case 82:
			case 85:
				// The cast is guarded by instanceof, so another parcel type leaves
				// catalogMngmtRequest null and nothing is appended. With flowState at 101, step is
				// 104, which is even, so the else branch stores the cast.
				if (requestParams instanceof CatalogManagementRequestParcelable) {
					int step = flowState + 3;
					flowSeed = step % 128;
					if (step % 2 != 0) {
						catalogMngmtRequest = ((CatalogManagementRequestParcelable) requestParams);
						((ServerRequestGenerator) null).superHashCode();
					} else {
						catalogMngmtRequest = ((CatalogManagementRequestParcelable) requestParams);
					}
				}

				if (null != catalogMngmtRequest) {

					// Seat class and language use equals("") after a null test, so either missing
					// value simply drops its pair.
					if (catalogMngmtRequest.getSeatClass() != null && !catalogMngmtRequest.getSeatClass().equals("")) {

						uriBuilder.append(
								uriBuilder.length() == 0 ? '?' : '&')
								.append("seat_class=")
								.append(catalogMngmtRequest.getSeatClass());
					}

					if (catalogMngmtRequest.getLanguage() != null && !catalogMngmtRequest.getLanguage().equals("")) {
						char separator;
						if (uriBuilder.length() == 0) {
							int step = flowState + 45;
							flowSeed = step % 128;
							int parity = step % 2;
							separator = '?';
						} else {
							separator = '&';
						}
						uriBuilder.append(separator)
								.append("lang=")
								.append(catalogMngmtRequest.getLanguage());
					}
				}
				break;

			case 100: {
				// Same null and zero handling as case 102, but this ordinal sends channel_uris
				// instead of the title, call sign and text fields.
				final EPGFilterParcelable epgFilterParcelable = (EPGFilterParcelable) requestParams;

				if (epgFilterParcelable != null) {

                    String startDateTime = epgFilterParcelable.getStartDateTime() != null ?
                            epgFilterParcelable.getStartDateTime() : "";
                    if (!startDateTime.isEmpty()) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("start_date_time=")
                                .append(startDateTime);
                    }

                    int startOffset = epgFilterParcelable.getStartOffset() > 0 ?
                            epgFilterParcelable.getStartOffset() : 0;
                    if (startOffset > 0) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("start_offset=")
                                .append(startOffset);
                    }

                    String endDateTime = epgFilterParcelable.getEndDateTime() != null ?
                            epgFilterParcelable.getEndDateTime() : "";
                    if (!endDateTime.isEmpty()) {
                        char separator;
                        if (uriBuilder.length() == 0) {
                            // step = flowSeed + 49 is stored modulo 128 in flowState. If flowSeed
                            // is 0, step is 49, odd, so the else branch sets '?'.
                            int step = flowSeed + 49;
                            flowState = step % 128;
                            if (step % 2 == 0) {
                                separator = '?';
                                ((ServerRequestGenerator) null).superHashCode();
                            } else {
                                separator = '?';
                            }
                        } else {
                            separator = '&';
                        }
                        uriBuilder.append(separator)
                                .append("end_date_time=")
                                .append(endDateTime);
                    }

                    int endDateLimit = epgFilterParcelable.getRangeDuration() > 0 ?
                            epgFilterParcelable.getRangeDuration() : 0;
                    if (endDateLimit > 0) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("end_data_limit=")
                                .append(endDateLimit);
                    }

                    String channelUris = epgFilterParcelable.getChannelUris() != null ?
                            epgFilterParcelable.getChannelUris() : "";
                    if (!channelUris.isEmpty()) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("channel_uris=")
                                .append(channelUris);
                    }

                    String category = epgFilterParcelable.getCategory() != null ?
                            epgFilterParcelable.getCategory() : "";
                    if (!category.isEmpty()) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("category=")
                                .append(category);
                    }

                    String requestedFields = epgFilterParcelable.getRequestedFields() != null ?
                            epgFilterParcelable.getRequestedFields() : "";
                    if (!requestedFields.isEmpty()) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("requested_fields=")
                                .append(requestedFields);
                    }
                }
				break;
			}

		default:
			break;
		}

		// Ground filter values are added only for the metadata ordinals listed, which include 8
		// even though the first switch writes nothing for it; for 8 the result holds the ground
		// pairs alone. Any other ordinal, or a false flag, returns the builder as it stands.
		if (appendMetaDataParams) {
			switch (requestedApi.ordinal()) {
				case 8:
				case 0:
				case 1:
				case 9:
				case 2:
				case 3:
				case 4:
				case 7:
				case 6: {
					// appendFilterParams casts requestParams to MetadataFilterParcelable and reads
					// it without a null test, so a metadata filter must be supplied whenever this
					// flag is set.
					return appendFilterParams(uriBuilder, requestParams);
				}
				default:
					return uriBuilder.toString();
			}
		} else {
			return uriBuilder.toString();
		}
	}

    // Appends the ground-side metadata filter values as query parameters.
    private static String appendFilterParams(StringBuilder request, Parcelable filterParcelable) {
        // Ground values are prefixed without checking the builder length, so on an empty builder
        // the result starts with a separator rather than '?'; destination LAX alone on an empty
        // builder gives "&grd_destination=LAX".
        MetadataFilterParcelable metadataFilterParcelable = (MetadataFilterParcelable) filterParcelable;
        String grdFlightNumber = metadataFilterParcelable.getGrdFlightNumber();
        // emptyFlag is 1 and never changes, so the ternary in the aircraft-type test reduces to a
        // plain non-empty check.
        int emptyFlag = 1;
        if (grdFlightNumber != null) {
            int next = flowState + 69;
            flowSeed = next % 128;
            int parity = next % 2;
            if ((!metadataFilterParcelable.getGrdFlightNumber().isEmpty() ? 0 : 1) == 0) {
                int step = flowSeed + 9;
                flowState = step % 128;
                if ((step % 2 == 0 ? 33 : 13) != 13) {
                    request.append('\0');
                } else {
                    request.append('&');
                }
                request.append("grd_flight_number=");
                request.append(metadataFilterParcelable.getGrdFlightNumber());
            }
        }
        // (x != null ? 0 : 1) == 0 is a plain null test; the origin is then appended only when
        // non-empty.
        if ((metadataFilterParcelable.getGrdOrigin() != null ? 0 : 1) == 0) {
            int next = flowState + 97;
            flowSeed = next % 128;
            int parity = next % 2;
            if (!metadataFilterParcelable.getGrdOrigin().isEmpty()) {
                int step = flowSeed + 23;
                flowState = step % 128;
                int stepParity = step % 2;
                request.append('&');
                request.append("grd_origin=");
                request.append(metadataFilterParcelable.getGrdOrigin());
                int after = flowSeed + 121;
                flowState = after % 128;
                if ((after % 2 == 0 ? 15 : 57) == 15) {
                    int trap = 47 / 0;
                }
            }
        }
        // Destination and travel date use plain non-null, non-empty tests and always prefix '&'.
        if (metadataFilterParcelable.getGrdDestination() != null && !metadataFilterParcelable.getGrdDestination().isEmpty()) {
            int next = flowState + 121;
            flowSeed = next % 128;
            int parity = next % 2;
            request.append('&');
            request.append("grd_destination=");
            request.append(metadataFilterParcelable.getGrdDestination());
        }
        if (metadataFilterParcelable.getGrdTravelDate() != null && !metadataFilterParcelable.getGrdTravelDate().isEmpty()) {
            int next = flowState + 103;
            flowSeed = next % 128;
            int parity = next % 2;
            request.append('&');
            request.append("grd_travel_date=");
            request.append(metadataFilterParcelable.getGrdTravelDate());
        }
        // The 16/14 and 60/26 ternaries amount to a non-null and a non-empty test on the tail
        // number.
        if ((metadataFilterParcelable.getGrdTailNumber() != null ? 16 : 14) == 16
                && (!metadataFilterParcelable.getGrdTailNumber().isEmpty() ? 60 : 26) == 60) {
            int next = flowState + 91;
            flowSeed = next % 128;
            if (next % 2 != 0) {
                request.append('\u001b');
            } else {
                request.append('&');
            }
            request.append("grd_tail_number=");
            request.append(metadataFilterParcelable.getGrdTailNumber());
        }
        // Aircraft type is appended last; the counter parity only decides which of the two
        // branches performs the emptiness test.
        if (metadataFilterParcelable.getGrdAircraftType() != null) {
            int next = flowSeed + 37;
            flowState = next % 128;
            if (next % 2 == 0) {
                boolean empty = metadataFilterParcelable.getGrdAircraftType().isEmpty();
                int trap = 59 / 0;
                if (!empty) {
                    request.append('&');
                    request.append("grd_aircraft_type=");
                    request.append(metadataFilterParcelable.getGrdAircraftType());
                }
            } else if ((!metadataFilterParcelable.getGrdAircraftType().isEmpty() ? 0 : emptyFlag) == 0) {
                request.append('&');
                request.append("grd_aircraft_type=");
                request.append(metadataFilterParcelable.getGrdAircraftType());
            }
        }
        // Output order is flight number, origin, destination, travel date, tail number, aircraft
        // type, each only when present and non-empty.
        return request.toString();
    }

    // Returns the UTF-8 URL-encoded form of the value, or the value itself if encoding fails.
    private static String urlEncode(String str) {
        // i = flowState + 101 is stored modulo 128 in flowSeed, and branch is 1 when i is even.
        // With flowState at 101, i is 202, so branch is 1 and the else path encodes.
        int i = flowState + 101;
        flowSeed = i % 128;
        int branch = i % 2 != 0 ? 0 : 1;
        String encodedStr;
        try {
            if (branch != 1) {
                encodedStr = URLEncoder.encode(str, "UTF-8");
                int trap = 72 / 0;
            } else {
                encodedStr = URLEncoder.encode(str, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            // On failure the raw input is returned, so callers always get a value back, though
            // unencoded in that case.
            Log.e(TAG, "Error occured while genrating utf-8 encoding for: " + str);
            e.printStackTrace();
            return str;
        }
        // The trailing counter update does not touch encodedStr.
        int i2 = flowSeed + 5;
        flowState = i2 % 128;
        int parity = i2 % 2;
        return encodedStr;
    }

    // Builds the POST parameters for a request; request types are matched by ordinal.
    protected static Map<String, String> formPostParam(RequestType requestType, Parcelable parcelable) {
        // Ordinals with no case anywhere in the nested switches end at an innermost break outer
        // and return the empty map. Several keys carry a trailing '=' (_u1=, _u2=, sku=, lang=)
        // exactly as written, and they are kept as those strings in the map.
        Map<String, String> map = new HashMap<>();
        int ordinal = requestType.ordinal();
        // The labelled switch lets deep cases leave the whole method with break outer; an
        // unmatched ordinal drops through default into the next nested switch, each of which tests
        // further ordinals.
        outer: switch (ordinal) {
            case 45:
                {
                    // Stores the user name and the result of Utils.computeMD5 on the password,
                    // never the password itself. Both getters are tested with isEmpty and so must
                    // be non-null; if the hash algorithm is unavailable the stack trace is printed
                    // and _u2= is omitted.
                    CrewSessionFilterParcelable sessionFilterParcelable = (CrewSessionFilterParcelable) parcelable;
                    Log.v(TAG, sessionFilterParcelable.toString());
                    if (sessionFilterParcelable != null) {
                        String userName = sessionFilterParcelable.getUserName();
                        String password = sessionFilterParcelable.getPassword();
                        if (!userName.isEmpty()) {
                            map.put("_u1=", userName);
                        }
                        if (!password.isEmpty()) {
                            try {
                                map.put("_u2=", Utils.computeMD5(password));
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                }
            case 42:
                {
                    // Count adjustment: Integer.MIN_VALUE marks an unset adjustment, so -3 is
                    // stored as "-3" while the sentinel adds nothing. SKU and language are tested
                    // with isEmpty and must be non-null; the filled map is logged.
                    CatalogFilterParcelable catalogFilterParcelable = (CatalogFilterParcelable) parcelable;
                    if (catalogFilterParcelable != null) {
                        String sku = catalogFilterParcelable.getSku();
                        int adjustment = catalogFilterParcelable.getAdjustment();
                        String language = catalogFilterParcelable.getLanguage();
                        if (!sku.isEmpty()) {
                            map.put("sku=", sku);
                        }
                        if (adjustment != Integer.MIN_VALUE) {
                            map.put("adjustment", Integer.toString(adjustment));
                        }
                        if (!language.isEmpty()) {
                            map.put("lang=", language);
                        }
                        Log.v(TAG, "REQUEST_CREW_CATALOG_ITEM_COUNT_ADJUSTMENT".concat(String.valueOf(map)));
                    }
                    break;
                }
            case 48:
                {
                    // All analytics values are read first; a zero time and a negative state are
                    // treated as unset, and string fields need to be non-null and non-empty.
                    AnalyticsFilterParcelable analyticsFilterParcelable = (AnalyticsFilterParcelable) parcelable;
                    if (analyticsFilterParcelable != null) {
                        String type = analyticsFilterParcelable.getType();
                        int time = analyticsFilterParcelable.getTime();
                        String para1 = analyticsFilterParcelable.getPara1();
                        String para2 = analyticsFilterParcelable.getPara2();
                        String requestedScreen = analyticsFilterParcelable.getRequestedScreen();
                        String destinationScreen = analyticsFilterParcelable.getDestinationScreen();
                        String screenContent = analyticsFilterParcelable.getScreenContent();
                        String screenCategory = analyticsFilterParcelable.getScreenCategory();
                        String screenLanguageCode = analyticsFilterParcelable.getScreenLanguageCode();
                        int requestScreenDuration = analyticsFilterParcelable.getRequestScreenDuration();
                        int state = analyticsFilterParcelable.getState();
                        if (type != null && !type.isEmpty()) {
                            map.put("type", type);
                        }
                        if (time != 0) {
                            map.put("timestamp", Integer.toString(time));
                        }
                        if (para1 != null && !para1.isEmpty()) {
                            map.put("param1", para1);
                        }
                        if (para2 != null && !para2.isEmpty()) {
                            map.put("param2", para2);
                        }
                        if (state >= 0) {
                            map.put("state", String.valueOf(state));
                        }
                        if (requestedScreen != null && !requestedScreen.isEmpty()) {
                            map.put("requestedScreen", requestedScreen);
                        }
                        if (destinationScreen != null && !destinationScreen.isEmpty()) {
                            map.put("destinationScreen", destinationScreen);
                        }
                        if (screenContent != null && !screenContent.isEmpty()) {
                            map.put("screenContent", screenContent);
                        }
                        if (screenCategory != null && !screenCategory.isEmpty()) {
                            map.put("screenCategory", screenCategory);
                        }
                        if (screenLanguageCode != null) {
                            // tempIndex = flowSeed + 1 is stored modulo 128 in flowState. If
                            // flowSeed is 0 that is 1, which is odd, so the else-if branch adds
                            // the language code when non-empty.
                            int tempIndex = flowSeed + 1;
                            flowState = tempIndex % 128;
                            if (tempIndex % 2 == 0) {
                                boolean empty = screenLanguageCode.isEmpty();
                                ((ServerRequestGenerator) null).superHashCode();
                                if (!empty) {
                                    map.put("screenLanguageCode", screenLanguageCode);
                                }
                            } else if (!screenLanguageCode.isEmpty()) {
                                map.put("screenLanguageCode", screenLanguageCode);
                            }
                        }
                        // Duration is stored in whole seconds by integer division, so 2500 becomes
                        // "2" and 999 becomes "0"; -1 marks it unset.
                        if (requestScreenDuration != -1) {
                            map.put("current_screen_duration", Integer.toString(requestScreenDuration / 1000));
                        }
                    }
                    break;
                }
            case 68:
                {
                    // Collects media_uri and payment_token, then leaves the case early when the
                    // ppv token is null or empty; otherwise ppv_token is added as well.
                    PayPerViewRequestParcelable payPerViewRequestParcelable = (PayPerViewRequestParcelable) parcelable;
                    if (payPerViewRequestParcelable != null) {
                        String mediaId = payPerViewRequestParcelable.getMediaId();
                        if (mediaId != null && !mediaId.isEmpty()) {
                            map.put("media_uri", mediaId);
                        }
                        String paymentToken = payPerViewRequestParcelable.getPaymentToken();
                        if (paymentToken != null && !paymentToken.isEmpty()) {
                            map.put("payment_token", paymentToken);
                        }
                        String ppvToken = payPerViewRequestParcelable.getPpvToken();
                        // (ppvToken != null ? 69 : 74) != 69 is true exactly when the token is
                        // null, and || then skips isEmpty, so a null token never reaches that
                        // call.
                        if ((ppvToken != null ? 69 : 74) != 69 || ppvToken.isEmpty()) {
                            break;
                        }
                        int tempIndex = flowSeed + 121;
                        flowState = tempIndex % 128;
                        int parity = tempIndex % 2;
                        map.put("ppv_token", ppvToken);
                    }
                    break;
                }
            default:
                {
                    // Holder for the seat/ID pair code reached by ordinals 80, 81, 83 and 84.
                    // index starts at 0 and only the ordinal 13 loop advances it, so in every
                    // other case the ternaries that use it see 0.
                    CatalogManagementRequestParcelable catalogManagementParcelable = null;
                    int index = 0;
                    switch (ordinal) {
                        case 13:
                            // seat_number is stored whenever non-null, even when empty, unlike
                            // ordinal 14, which also requires a non-empty value.
                            if (parcelable != null) {
                                SeatPairingRequestParcelable pairingRequestParcelable = (SeatPairingRequestParcelable) parcelable;
                                String seatNumber = pairingRequestParcelable.getSeatNumber();
                                if (seatNumber != null) {
                                    map.put("seat_number", seatNumber);
                                }
                                String deviceName = pairingRequestParcelable.getDeviceName();
                                if (deviceName != null && !deviceName.isEmpty()) {
                                    map.put("device_name", deviceName);
                                }
                                String messageToDisplay = pairingRequestParcelable.getMessageToDisplay();
                                if (messageToDisplay != null && !messageToDisplay.isEmpty()) {
                                    map.put("device_message", messageToDisplay);
                                }
                                List<String> pairingCapability = pairingRequestParcelable.getPairingCapability();
                                if (pairingCapability != null && !pairingCapability.isEmpty()) {
                                    // Capabilities are joined with commas and no trailing comma:
                                    // ["A", "B"] gives "A,B". The loop reuses index, which is
                                    // still 0 when it starts.
                                    StringBuilder pairingCapabilities = new StringBuilder();
                                    for (; index < pairingCapability.size(); index++) {
                                        pairingCapabilities.append(pairingCapability.get(index));
                                        if (index != pairingCapability.size() - 1) {
                                            pairingCapabilities.append(',');
                                        }
                                    }
                                    map.put("pairing_capabilities", pairingCapabilities.toString());
                                }
                            }
                            break;
                        case 14:
                            if (parcelable != null) {
                                SeatPairingRequestParcelable pairingRequestParcelable = (SeatPairingRequestParcelable) parcelable;
                                String seatNumber = pairingRequestParcelable.getSeatNumber();
                                if (seatNumber != null && !seatNumber.isEmpty()) {
                                    map.put("seat_number", seatNumber);
                                }
                                String passcode = pairingRequestParcelable.getPasscode();
                                // index is still 0 here, so (passcode != null ? 1 : index) == 1 is
                                // a plain null test and isEmpty runs only on a non-null passcode.
                                if ((passcode != null ? 1 : index) == 1 && !passcode.isEmpty()) {
                                    map.put("passcode", passcode);
                                }
                                String deviceName = pairingRequestParcelable.getDeviceName();
                                if (deviceName != null && (!deviceName.isEmpty() ? 36 : 21) == 36) {
                                    map.put("device_name", deviceName);
                                }
                                String messageToDisplay = pairingRequestParcelable.getMessageToDisplay();
                                if (messageToDisplay != null && !messageToDisplay.isEmpty()) {
                                    map.put("device_message", messageToDisplay);
                                }
                            }
                            break;
                        case 17:
                            {
                                // auth_token is always present in the result: the stored token
                                // when non-empty, otherwise "". parcelable must be a non-null
                                // SeatPairingRequestParcelable here, since it is used without a
                                // test.
                                String authToken = ((SeatPairingRequestParcelable) parcelable).getAuthToken();
                                if (authToken != null && !authToken.isEmpty()) {
                                    map.put("auth_token", authToken);
                                    break;
                                }
                                map.put("auth_token", "");
                                break;
                            }
                        // No POST fields for this ordinal; the empty map is returned.
                        case 15:
                            break;
                        case 16:
                            {
                                // pair_mode is the only field, added when non-null and non-empty;
                                // parcelable must be a SeatPairingRequestParcelable.
                                String pairMode = ((SeatPairingRequestParcelable) parcelable).getPairMode();
                                if (pairMode != null && !pairMode.isEmpty()) {
                                    map.put("pair_mode", pairMode);
                                }
                                break;
                            }
                        default:
                            switch (ordinal) {
                                case 25:
                                    {
                                        // The passcode is stored as the result of
                                        // Utils.computeSHA256 under crew_passcode; on
                                        // NoSuchAlgorithmException nothing is stored and the map
                                        // stays empty.
                                        String passcode = ((ParentalControlRequestParcelable) parcelable).getPasscode();
                                        if (passcode != null && !passcode.isEmpty()) {
                                            try {
                                                map.put("crew_passcode", Utils.computeSHA256(passcode));
                                            } catch (NoSuchAlgorithmException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        break;
                                    }
                                case 24:
                                    {
                                        // rating goes in only together with a passcode, so a
                                        // rating without a passcode yields an empty map, and a
                                        // null rating becomes "" when it does go in. If SHA-256 is
                                        // unavailable, rating is still added without passcode.
                                        ParentalControlRequestParcelable parentalControlRequestParcelable = (ParentalControlRequestParcelable) parcelable;
                                        String passcode = parentalControlRequestParcelable.getPasscode();
                                        String parentalControlRating = parentalControlRequestParcelable.getParentalControlRating();
                                        if (parentalControlRating == null) {
                                            parentalControlRating = "";
                                        }
                                        if ((passcode != null ? 1 : index) != 0 && !passcode.isEmpty()) {
                                            try {
                                                map.put("passcode", Utils.computeSHA256(passcode));
                                            } catch (NoSuchAlgorithmException e) {
                                                e.printStackTrace();
                                            }
                                            map.put("rating", parentalControlRating);
                                        }
                                        break;
                                    }
                                default:
                                    switch (ordinal) {
                                        case 43:
                                            {
                                                CatalogFilterParcelable catalogFilterParcelable = (CatalogFilterParcelable) parcelable;
                                                if (catalogFilterParcelable != null) {
                                                    // Inventory push: params holds the JSON text from
                                                    // getJsonArrayOfInventoryPush when the SKU-quantity
                                                    // map is non-empty. The map is logged under the same
                                                    // label as ordinal 42.
                                                    Map<String, Integer> skuWithQuantity = catalogFilterParcelable.getSkuWithQuantity();
                                                    if (skuWithQuantity != null) {
                                                        // tempIndex = flowSeed + 39 is stored modulo 128 in
                                                        // flowState. If flowSeed is 0 that is 39, which is
                                                        // odd, so the else-if branch runs.
                                                        int tempIndex = flowSeed + 39;
                                                        flowState = tempIndex % 128;
                                                        if (tempIndex % 2 == 0) {
                                                            boolean empty = skuWithQuantity.isEmpty();
                                                            int length = ((Object[]) null).length;
                                                            if (!empty) {
                                                                map.put("params",
                                                                        catalogFilterParcelable.getJsonArrayOfInventoryPush());
                                                            }
                                                        } else if (!skuWithQuantity.isEmpty()) {
                                                            map.put("params", catalogFilterParcelable.getJsonArrayOfInventoryPush());
                                                        }
                                                    }
                                                    Log.v(TAG,
                                                            "REQUEST_CREW_CATALOG_ITEM_COUNT_ADJUSTMENT"
                                                            .concat(String.valueOf(map)));
                                                }
                                                break;
                                            }
                                        case 46:
                                            {
                                                ComponentFilterParcelable componentFilterParcelable = (ComponentFilterParcelable) parcelable;
                                                if (componentFilterParcelable != null) {
                                                    // files holds the JSON array text of the uploads, or
                                                    // null when the list is null or empty, because
                                                    // getJsonArrayOfFileUploads returns null then;
                                                    // HashMap accepts the null value.
                                                    map.put("files", getJsonArrayOfFileUploads(componentFilterParcelable.getFileUploads()));
                                                }
                                                break;
                                            }
                                        default:
                                            switch (ordinal) {
                                                case 63:
                                                    {
                                                        // Sends media_uri and payment_token, each only when
                                                        // non-null and non-empty.
                                                        PayPerViewRequestParcelable payPerViewRequestParcelable = (PayPerViewRequestParcelable) parcelable;
                                                        if (payPerViewRequestParcelable != null) {
                                                            String mediaId = payPerViewRequestParcelable.getMediaId();
                                                            if (mediaId != null && !mediaId.isEmpty()) {
                                                                map.put("media_uri", mediaId);
                                                            }
                                                            String paymentToken = payPerViewRequestParcelable.getPaymentToken();
                                                            if (paymentToken != null && !paymentToken.isEmpty()) {
                                                                map.put("payment_token", paymentToken);
                                                            }
                                                        }
                                                        break;
                                                    }
                                                case 64:
                                                    {
                                                        // Sends media_uri and ppv_token, each only when
                                                        // non-null and non-empty.
                                                        PayPerViewRequestParcelable payPerViewRequestParcelable = (PayPerViewRequestParcelable) parcelable;
                                                        if (payPerViewRequestParcelable != null) {
                                                            String mediaId = payPerViewRequestParcelable.getMediaId();
                                                            if (mediaId != null) {
                                                                // tempIndex = flowState + 31 is stored modulo 128 in
                                                                // flowSeed. With flowState at 101 that is 132, which
                                                                // is even, so the else-if branch adds media_uri.
                                                                int tempIndex = flowState + 31;
                                                                flowSeed = tempIndex % 128;
                                                                if (tempIndex % 2 != 0) {
                                                                    boolean empty = mediaId.isEmpty();
                                                                    int quotient = 75 / 0;
                                                                    if (!empty) {
                                                                        map.put("media_uri", mediaId);
                                                                    }
                                                                } else if (!mediaId.isEmpty()) {
                                                                    map.put("media_uri", mediaId);
                                                                }
                                                            }
                                                            String ppvToken = payPerViewRequestParcelable.getPpvToken();
                                                            if (ppvToken != null && !ppvToken.isEmpty()) {
                                                                map.put("ppv_token", ppvToken);
                                                            }
                                                        }
                                                        break;
                                                    }
                                                default:
                                                    switch (ordinal) {
                                                        case 79:
                                                            {
                                                                // Crew order ordinals 72 to 79 end with break outer,
                                                                // leaving the whole switch at once with the map
                                                                // built so far and skipping the seat/ID pair code.
                                                                CrewOrderRequestParcelable requestParcelable = (CrewOrderRequestParcelable) parcelable;
                                                                if (requestParcelable != null) {
                                                                    String orderId = requestParcelable.getOrderId();
                                                                    // (!orderId.isEmpty() ? 13 : 12) != 12 is a plain
                                                                    // non-empty test.
                                                                    if (orderId != null
                                                                            && (!orderId.isEmpty() ? 13 : 12) != 12) {
                                                                        map.put("order_id", orderId);
                                                                    }
                                                                    String orderStatus = requestParcelable.getOrderStatus();
                                                                    if (orderStatus != null && !orderStatus.isEmpty()) {
                                                                        map.put("status", orderStatus);
                                                                    }
                                                                    String comment = requestParcelable.getComment();
                                                                    if (comment != null && !comment.isEmpty()) {
                                                                        // tempIndex = flowState + 27 is stored modulo 128 in
                                                                        // flowSeed. With flowState at 101 that is 128, which
                                                                        // is even, so the else branch stores the comment.
                                                                        int tempIndex = flowState + 27;
                                                                        flowSeed = tempIndex % 128;
                                                                        if (tempIndex % 2 != 0) {
                                                                            map.put("comment", comment);
                                                                            int quotient = 89 / 0;
                                                                        } else {
                                                                            map.put("comment", comment);
                                                                        }
                                                                    }
                                                                }
                                                                break outer;
                                                            }
                                                        case 72:
                                                            {
                                                                CrewOrderRequestParcelable requestParcelable = (CrewOrderRequestParcelable) parcelable;
                                                                if (requestParcelable != null) {
                                                                    String orderId = requestParcelable.getOrderId();
                                                                    if (orderId != null && !orderId.isEmpty()) {
                                                                        map.put("order_id", orderId);
                                                                    }
                                                                    String orderStatus = requestParcelable.getOrderStatus();
                                                                    if (orderStatus != null && !orderStatus.isEmpty()) {
                                                                        map.put("status", orderStatus);
                                                                    }
                                                                    String comment = requestParcelable.getComment();
                                                                    if (comment != null && !comment.isEmpty()) {
                                                                        int tempIndex = flowState + 57;
                                                                        flowSeed = tempIndex % 128;
                                                                        int parity = tempIndex % 2;
                                                                        map.put("comment", comment);
                                                                    }
                                                                }
                                                                break outer;
                                                            }
                                                        case 73:
                                                            {
                                                                CrewOrderRequestParcelable requestParcelable = (CrewOrderRequestParcelable) parcelable;
                                                                if (requestParcelable != null) {
                                                                    // These counter updates change no map entries; the
                                                                    // fields stored are order_id, status and comment.
                                                                    int tempIndex = flowSeed + 17;
                                                                    flowState = tempIndex % 128;
                                                                    int parity = tempIndex % 2;
                                                                    String orderId = requestParcelable.getOrderId();
                                                                    if (orderId != null && !orderId.isEmpty()) {
                                                                        map.put("order_id", orderId);
                                                                    }
                                                                    String orderStatus = requestParcelable.getOrderStatus();
                                                                    if (orderStatus != null && !orderStatus.isEmpty()) {
                                                                        map.put("status", orderStatus);
                                                                    }
                                                                    String comment = requestParcelable.getComment();
                                                                    if (comment != null) {
                                                                        int tempIndex2 = flowState + 17;
                                                                        flowSeed = tempIndex2 % 128;
                                                                        int parity2 = tempIndex2 % 2;
                                                                        if (!comment.isEmpty()) {
                                                                            map.put("comment", comment);
                                                                        }
                                                                    }
                                                                }
                                                                break outer;
                                                            }
                                                        case 74:
                                                            {
                                                                CrewOrderRequestParcelable requestParcelable = (CrewOrderRequestParcelable) parcelable;
                                                                if (requestParcelable != null) {
                                                                    String orderId = requestParcelable.getOrderId();
                                                                    if (orderId != null && !orderId.isEmpty()) {
                                                                        // tempIndex = flowSeed + 37 is stored modulo 128 in
                                                                        // flowState. If flowSeed is 0 that is 37, which is
                                                                        // odd, so the else branch stores order_id.
                                                                        int tempIndex = flowSeed + 37;
                                                                        flowState = tempIndex % 128;
                                                                        if (tempIndex % 2 == 0) {
                                                                            map.put("order_id", orderId);
                                                                            int quotient = 16 / 0;
                                                                        } else {
                                                                            map.put("order_id", orderId);
                                                                        }
                                                                    }
                                                                    String orderStatus = requestParcelable.getOrderStatus();
                                                                    if (orderStatus != null && !orderStatus.isEmpty()) {
                                                                        map.put("status", orderStatus);
                                                                    }
                                                                    String comment = requestParcelable.getComment();
                                                                    if (comment != null && !comment.isEmpty()) {
                                                                        map.put("comment", comment);
                                                                    }
                                                                }
                                                                break outer;
                                                            }
                                                        case 75:
                                                            {
                                                                // Sends only order_id and comment; status is not
                                                                // read for this ordinal.
                                                                CrewOrderRequestParcelable requestParcelable = (CrewOrderRequestParcelable) parcelable;
                                                                if (requestParcelable != null) {
                                                                    String orderId = requestParcelable.getOrderId();
                                                                    if (orderId != null && !orderId.isEmpty()) {
                                                                        map.put("order_id", orderId);
                                                                    }
                                                                    String comment = requestParcelable.getComment();
                                                                    if (comment != null && !comment.isEmpty()) {
                                                                        map.put("comment", comment);
                                                                    }
                                                                }
                                                                break outer;
                                                            }
                                                        case 76:
                                                            {
                                                                // Adds items to order_id and comment; items is a
                                                                // string as returned by the parcel and is stored as
                                                                // given.
                                                                CrewOrderRequestParcelable requestParcelable = (CrewOrderRequestParcelable) parcelable;
                                                                if (requestParcelable != null) {
                                                                    String orderId = requestParcelable.getOrderId();
                                                                    if (orderId != null && !orderId.isEmpty()) {
                                                                        map.put("order_id", orderId);
                                                                    }
                                                                    String comment = requestParcelable.getComment();
                                                                    if (comment != null
                                                                            && (!comment.isEmpty() ? 1 : index) != 0) {
                                                                        int tempIndex = flowState + 113;
                                                                        flowSeed = tempIndex % 128;
                                                                        int parity = tempIndex % 2;
                                                                        map.put("comment", comment);
                                                                    }
                                                                    String items = requestParcelable.getItems();
                                                                    if (items != null && !items.isEmpty()) {
                                                                        map.put("items", items);
                                                                    }
                                                                }
                                                                break outer;
                                                            }
                                                        case 77:
                                                            {
                                                                CrewOrderRequestParcelable requestParcelable = (CrewOrderRequestParcelable) parcelable;
                                                                if (requestParcelable != null) {
                                                                    String orderId = requestParcelable.getOrderId();
                                                                    if (orderId != null
                                                                            && (!orderId.isEmpty() ? 0 : 1) == 0) {
                                                                        map.put("order_id", orderId);
                                                                    }
                                                                    String comment = requestParcelable.getComment();
                                                                    // index is 0 here, so (comment == null ? 1 : index)
                                                                    // != 1 holds exactly when comment is non-null, and
                                                                    // isEmpty runs only then.
                                                                    if ((comment == null ? 1 : index) != 1
                                                                            && !comment.isEmpty()) {
                                                                        map.put("comment", comment);
                                                                    }
                                                                }
                                                                break outer;
                                                            }
                                                        case 78:
                                                            {
                                                                // The comment goes in under reason rather than
                                                                // comment, together with crew_id, amount and items;
                                                                // amount is kept as the parcel's text.
                                                                CrewOrderRequestParcelable requestParcelable = (CrewOrderRequestParcelable) parcelable;
                                                                if (requestParcelable != null) {
                                                                    String orderId = requestParcelable.getOrderId();
                                                                    if (orderId != null && !orderId.isEmpty()) {
                                                                        map.put("order_id", orderId);
                                                                    }
                                                                    String comment = requestParcelable.getComment();
                                                                    if (comment != null
                                                                            && (!comment.isEmpty() ? 1 : 0) == 1) {
                                                                        map.put("reason", comment);
                                                                    }
                                                                    String crewId = requestParcelable.getCrewId();
                                                                    if (crewId != null && !crewId.isEmpty()) {
                                                                        map.put("crew_id", crewId);
                                                                    }
                                                                    String amount = requestParcelable.getAmount();
                                                                    if (amount != null
                                                                            && (!amount.isEmpty() ? 1 : index) == 1) {
                                                                        map.put("amount", amount);
                                                                    }
                                                                    String items = requestParcelable.getItems();
                                                                    if (items != null && !items.isEmpty()) {
                                                                        map.put("items", items);
                                                                    }
                                                                }
                                                                break outer;
                                                            }
                                                        // These two ordinals, and 83 and 84 below, leave
                                                        // this switch normally and continue to the seat/ID
                                                        // pair code; any other ordinal reaches the innermost
                                                        // default and returns the empty map.
                                                        case 80:
                                                        case 81:
                                                            break;
                                                        default:
                                                            switch (ordinal) {
                                                                case 83:
                                                                case 84:
                                                                    break;
                                                                default:
                                                                    break outer;
                                                            }
                                                            break;
                                                    }
                                                    // Seat/ID pairs are sent as JSON keys with empty values.
                                                    if (parcelable instanceof CatalogManagementRequestParcelable) {
                                                        // Only a CatalogManagementRequestParcelable reaches
                                                        // the loop; any other type leaves the holder null
                                                        // and the map empty.
                                                        catalogManagementParcelable = (CatalogManagementRequestParcelable) parcelable;
                                                    }
                                                    if (catalogManagementParcelable != null && catalogManagementParcelable.getSeatIdPairs() != null) {
                                                        List<CatalogManagementRequestParcelable.SeatIdPair> seatIdPairs = catalogManagementParcelable.getSeatIdPairs();
                                                        new JSONArray();
                                                        if (seatIdPairs.size() > 0) {
                                                            for (CatalogManagementRequestParcelable.SeatIdPair seatIdPair : seatIdPairs) {
                                                                // Because pairs become map keys, two pairs with
                                                                // identical JSON collapse into one entry, and
                                                                // HashMap keeps no particular order among them.
                                                                map.put(seatIdPair.toJson().toString(), "");
                                                            }
                                                        }
                                                    }
                                                    // The chain of breaks that follows unwinds each
                                                    // nested switch level in turn up to the outer one,
                                                    // after which the map is returned.
                                                    break;
                                            }
                                            break;
                                    }
                                    break;
                            }
                            break;
                    }
                    break;
                }
        }
        return map;
    }

    /**
     * Returns the uploads as JSON array text, one element per FileUpload built by FileUploadJson's
     * shared instance, in list order. A null or empty list gives null rather than "[]".
     */
    private static String getJsonArrayOfFileUploads(final List<FileUpload> fileUploads) {

        if (fileUploads != null) {

            // counter = flowSeed + 1 is stored modulo 128 in flowState. If flowSeed is 0 that is
            // 1, odd, so the first branch runs the size check.
            int counter = flowSeed + 1;
            flowState = counter % 128;
            if ((counter % 2 == 0 ? 1 : 0) != 1) {
                if (fileUploads.size() <= 0) {
                    return null;
                }
            } else {
                int size = fileUploads.size();
                int unused = 10 / 0;
                if (size <= 0) {
                    return null;
                }
            }

            final JSONArray jsonArray = new JSONArray();

            Iterator<FileUpload> iterator = fileUploads.iterator();
            // (hasNext ? 80 : 86) == 80 is a plain hasNext test, and each pass takes exactly one
            // element, so every upload is converted once.
            while ((iterator.hasNext() ? 80 : 86) == 80) {
                // next = flowState + 109 is stored modulo 128 in flowSeed. With flowState at 1
                // that is 110, which is even, so the continue branch converts the element.
                int next = flowState + 109;
                flowSeed = next % 128;
                if ((next % 2 != 0 ? 1 : 0) != 1) {
                    FileUpload fileUpload = iterator.next();
                    jsonArray.put(FileUploadJson.getInstance().getFileUploadJson(fileUpload));
                    continue;
                }
                FileUpload fileUpload = iterator.next();
                jsonArray.put(FileUploadJson.getInstance().getFileUploadJson(fileUpload));
                ((ServerRequestGenerator) null).superHashCode();
            }

            // Logs the finished array before returning it, so the log shows the same text that
            // ends up under the files key.
            Log.v(TAG, new StringBuilder("getJsonArrayOfFileUploads() ").append(jsonArray.toString()).toString());

            return jsonArray.toString();
        }

        return null;
    }

    /**
     * Builds the POST fields for a raw payload: auth_token, the payload itself, and
     * payload_checksum, the decimal text of Utils.computeCRC32Cksum(payload). Both arguments must
     * be non-null for anything to be stored; a null payload or null token returns the empty map,
     * while an empty payload is still stored with its checksum.
     */
    protected static Map<String, String> formPostParam(
            final String payload, final String authToken) {

        final Map<String, String> postParams = new HashMap<>();

        if (payload != null) {

            // counter = flowState + 23 is stored modulo 128 in flowSeed. With flowState at 101
            // that is 124, parity 0, so the first branch runs a plain null test on authToken.
            int counter = flowState + 23;
            flowSeed = counter % 128;
            int parity = counter % 2;
            int zero = 0;
            if ((parity != 0 ? 0 : 1) != 0) {
                if (authToken == null) {
                    return postParams;
                }
            } else {
                int unused = 85 / 0;
                if ((authToken != null ? 1 : zero) != 1) {
                    return postParams;
                }
            }

            // next = flowSeed + 37 is stored modulo 128 in flowState. With flowSeed at 124 that is
            // 161, which is odd, so the else branch stores the three fields.
            int next = flowSeed + 37;
            flowState = next % 128;
            if (next % 2 == 0) {
                postParams.put("auth_token", authToken);
                postParams.put("payload", payload);
                postParams.put("payload_checksum", Long.toString(
                        Utils.computeCRC32Cksum(payload)));
                int length = ((Object[]) null).length;
            } else {
                postParams.put("auth_token", authToken);
                postParams.put("payload", payload);
                postParams.put("payload_checksum", Long.toString(
                        Utils.computeCRC32Cksum(payload)));
            }
        }

        return postParams;
    }

    // Decodes a slice of the encoded character table using the given key.
    private static String decodeChars(char key, final int offset, final int length) {
        // Builds the result one character at a time: table character offset + i, XOR the product i
        // * decodeKey, XOR key, cut to 16 bits by the char cast. At i = 0 the product is 0, so the
        // first character depends only on the table and key. offset + length must not exceed the
        // table length, or the read throws ArrayIndexOutOfBoundsException.
        char[] chars = new char[length];
        int i = 0;
        while ((i < length ? 1 : 0) != 0) {
            // The counter updates around the character step do not touch chars, so the decoded
            // text depends only on key, offset, length and the two static table fields.
            int counter = flowSeed + 51;
            flowState = counter % 128;
            int parity = counter % 2;
            chars[i] = (char) (int) (encodedChars[offset + i] ^ i * decodeKey ^ key);
            i++;
            int next = flowState + 73;
            flowSeed = next % 128;
            int nextParity = next % 2;
        }
        return new String(chars);
    }

	// Resets the static key state.
	static void initDecodeTable() {
		// Assigns the key and the table that decodeChars reads. It runs from the static
		// initializer before TAG is set, and running it again assigns the same values.
		decodeKey = -286806574464449587L;
		encodedChars = new char[]{};
	}

	/**
	 * Returns Object's identity-based hash for this instance; the class declares no instance
	 * fields that could take part in a hash.
	 */
	private int superHashCode() {
		return super.hashCode();
	}
}
