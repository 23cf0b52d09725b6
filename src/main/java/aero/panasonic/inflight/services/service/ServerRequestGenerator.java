package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.RequestType;

/**
 * Builds the full request URL for a RequestType from a scheme, a host name and a per-type path.
 * Nothing here checks that param is non-null or already URL-encoded.
 */
final class ServerRequestGenerator
{
    // Counters driving the opaque branch checks
    private static int flowSeed;
    private static char[] encodedChars;
    private static long decodeKey;
    private static final String TAG;
    private static String scheme;
    private static int flowState;

    static
    {
        // flowState is set before initDecodeTable runs, and the table is filled before any call to
        // formReqURL can reach decodeChars.
        flowState = 1;
        initDecodeTable();
        TAG = ServerRequestGenerator.class.getSimpleName();
        scheme = "https://";
        // With flowSeed at its default of 0, step is 101, so flowState becomes 101. The parity is
        // computed but not used.
        int step = flowSeed + 101;
        flowState = step % 128;
        int parity = step % 2;
    }

    /**
     * Callers choose the ground or aircraft host with is_grndserver_request. How param is used
     * depends on the type: it is appended after a path, ignored, or used as the whole URL.
     */
    protected static String formReqURL(RequestType type, String param, boolean is_grndserver_request)
    {
        // The scheme and host are appended first. The path and param come after, in the second
        // switch, so that order sets the URL layout.
        StringBuffer reqURL = new StringBuffer();
        String urlScheme = ServerRequestGenerator.scheme;

        // Every type listed here gets the same value of scheme. The groups only sort the types.
        // Any type not listed falls to default and gets a null scheme.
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

            // StringBuffer.append with a null String appends the four characters "null". A type
            // that reaches this branch therefore begins with "null" plus the host, unless the
            // second switch replaces the whole buffer. REQUEST_EPG_GET_IMAGES reaches this branch,
            // but its URL is replaced by param.
            default:
                urlScheme = null;

                break;
        }

        String server;

        // Ground requests use the ground server host. All other requests use the aircraft server
        // host.
        if (is_grndserver_request)
        {
            // flowState stays in 0..127 while flowSeed is non-negative. For example, a flowSeed of
            // 0 gives step 7 and flowState 7. Because 7 is odd, the else branch runs.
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
            server = HostNameManager.getAirServerHostName();
        }

        // The buffer now holds scheme followed by host with no separator, so each path string is
        // expected to supply its own leading slash.
        reqURL.append(urlScheme);
        reqURL.append(server);

        // Each case adds the path for its type. Cases that replace the buffer discard the scheme
        // and host built above.
        switch (type)
        {
            case REQUEST_CATEGORY:
                // intern() returns the pooled copy of the decoded path, so every call for the same
                // type yields the same String instance.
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
                // For image requests, param is taken as the complete URL. The scheme and server
                // chosen above are dropped, so is_grndserver_request has no effect on the result.
                reqURL.replace(0, reqURL.length(), param);
                break;

            case REQUEST_MEDIA_SEARCH:
                reqURL.append(decodeChars('\u70e8', 279, 37).intern()).append(param);
                break;

            // Search by field uses the same path arguments as plain search. The two types differ
            // only in the param the caller passes.
            case REQUEST_MEDIA_SEARCH_BY_FIELD:
                reqURL.append(decodeChars('\u70e8', 279, 37).intern()).append(param);
                break;

            case REQUEST_FLIGHT_DATA:
                // The flight data path is a fixed literal, and param is not appended for this
                // type.
                reqURL.append("/inflight/services/flightdata/v2/flightdata");
                break;

            case REQUEST_FLIGHT_MAP_AVAILABLE_RESOLUTION:
                // No param is appended, so the URL is just the scheme, the host and this path.
                reqURL.append(decodeChars('\0', 316, 37).intern());
                break;

            case REQUEST_INITIATE_PAIRING:
                // The pairing, unpairing, pair status, mode switch and remote message requests
                // append no param. Any data for them has to travel outside the URL.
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
            // Sync remote messages and seat service capability requests share one path.
            case REQUEST_GET_SEATSERVICE_CAPABILITY:
                reqURL.append(decodeChars('\0', 630, 51).intern());
                break;

            case REQUEST_FLIGHT_MAP_IMAGE:
                // Map images use param as the full URL, the same way the other image types do.
                reqURL.replace(0, reqURL.length(), param);
                break;

            case REQUEST_AIRPORT_INFO_BY_ICAOS:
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
                // The count adjustment request appends no param, unlike the neighbouring crew
                // catalog requests.
                reqURL.append(decodeChars('\u6edc', 1766, 74).intern());
                break;

            case REQUEST_CREW_INVENTORY_SYNC_TOKEN:
                reqURL.append(decodeChars('\uf461', 1840, 68).intern()).append(param);
                break;

            case REQUEST_CREW_PUSH_INVENTORY:
                // The push inventory request appends no param.
                reqURL.append(decodeChars('\u779f', 1908, 68).intern());
                break;

            case REQUEST_COMPONENT_UPLOAD:
                // Component upload, service discovery and analytics each build a fixed URL and
                // ignore param.
                reqURL.append(decodeChars('\u31e3', 1976, 48).intern());
                break;

            case REQUEST_AVAILABLE_SERVICE_DISCOVERY:
                reqURL.append(decodeChars('\u0b49', 2024, 48).intern());
                break;

            case REQUEST_ANALYTICS:
                reqURL.append(decodeChars('\u434f', 2072, 35).intern());
                break;

            case REQUEST_LTN_ARTICLE:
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
                // flowSeed is updated from flowState here. For example, a flowState of 7 gives
                // step 84 and flowSeed 84. Because 84 is even, the conditional yields 17, which is
                // not 84, so the case breaks at once.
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
                reqURL.replace(0, reqURL.length(), param);
                break;

            case REQUEST_LTN_PROVIDER:
                reqURL.append(decodeChars('\0', 2295, 44).intern());
                reqURL.append(param);
                break;

            case REQUEST_EXTV_METADATA_COMMISSIONING_STATUS:
                // Commissioning status and available stations append no param. Station status does
                // append it.
                reqURL.append(decodeChars('\0', 2339, 56).intern());
                break;

            case REQUEST_EXTV_METADATA_STATION_STATUS:
                reqURL.append(decodeChars('\0', 2395, 50).intern()).append(param);
                break;

            case REQUEST_EXTV_METADATA_AVAILABLE_STATIONS:
                reqURL.append(decodeChars('\0', 2445, 44).intern());
                break;

            case REQUEST_EXTV_METADATA_POSTER_IMAGE:
                reqURL.replace(0, reqURL.length(), param);
                break;

            case REQUEST_EXTV_METADATA_SYNOPSIS_IMAGE:
                reqURL.replace(0, reqURL.length(), param);
                break;

            case REQUEST_ADVERTISING_BANNER:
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
                // The pay-per-view check, form and transaction requests append param after their
                // path. REQUEST_PAYPER_VIEW_START_PAYMENT_TRANSACTION and
                // REQUEST_PAYPER_VIEW_CANCEL_PAYMENT_TRANSACTION have no case here, so their URL
                // is only the scheme and the host.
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
                reqURL.append(decodeChars('\uf78f', 2818, 58).intern());
                reqURL.append(param);
                break;

            case REQUEST_CREW_ORDER_GET_ORDER:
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
                // Processing, reverting and completing an order share one path. The caller's param
                // is what tells them apart.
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
                reqURL.append(decodeChars('\u0461', 3430, 61).intern());
                reqURL.append(param);
                break;

            case REQUEST_EPG_GET_CHANNELS:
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
                // The EPG images URL is wholly param, which also discards the "null" scheme that
                // the first switch gave this type.
                reqURL.replace(0, reqURL.length(), param);
                break;

            case REQUEST_ROUTES_INFO:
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
                reqURL.replace(0, reqURL.length(), param);
                break;

            // Types with no case here keep only the scheme and host built above.
            default:
                break;
        }

        String result = reqURL.toString();
        // flowSeed is updated after the URL is built. The parity is computed but not used, and the
        // returned string does not depend on these counters.
        int step = flowState + 97;
        flowSeed = step % 128;
        int parity = step % 2;

        return result;
    }
}
