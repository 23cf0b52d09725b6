/*
 * Gathers stateless static helpers: SDK build values from BuildConfig, dp-to-pixel and two-decimal
 * rounding, MD5, SHA-256 and CRC32 of UTF-8 text, a native library probe, and predicates that sort
 * a RequestType into request groups. Most groups are built with EnumSet.range, so they depend on
 * the declaration order of RequestType. Inserting a constant between two bounds silently adds it
 * to that group, and swapping bounds fails class initialization.
 */
package aero.panasonic.inflight.services.utils;

import aero.panasonic.inflight.android.sdk.BuildConfig;
import aero.panasonic.inflight.services.data.fs.Util;

import android.content.Context;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.EnumSet;
import java.util.zip.CRC32;

import static aero.panasonic.inflight.services.utils.RequestType.*;

/**
 * Helpers shared by the SDK: its version, sizes, digests and the request type groups that
 * RequestType lists.
 */
public final class Utils {

    private static final String TAG = Utils.class.getSimpleName();

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * EnumSet.range includes both ends and throws IllegalArgumentException if the first constant
     * is declared after the last. That would happen during class initialization, so every method
     * here would fail.
     */
    private static final EnumSet<RequestType> METADATA = EnumSet.range(REQUEST_CATEGORY, REQUEST_GROUP_CATEGORY_MEDIA);
    private static final EnumSet<RequestType> BROADCAST_MAP = EnumSet.of(REQUEST_FLIGHT_MAP_IMAGE, REQUEST_FLIGHT_MAP_AVAILABLE_RESOLUTION);
    private static final EnumSet<RequestType> SEAT = EnumSet.range(REQUEST_INITIATE_PAIRING, REQUEST_GET_SEATSERVICE_CAPABILITY);
    private static final EnumSet<RequestType> SYSTEM = EnumSet.of(REQUEST_AVAILABLE_SYSTEM_SERVICES, REQUEST_SEAT_SERVICES_LIST);
    private static final EnumSet<RequestType> PARENTAL_CONTROL_SET = EnumSet.of(REQUEST_PARENTAL_CONTROL_SET_RATING, REQUEST_PARENTAL_CONTROL_RESET_RATING);
    private static final EnumSet<RequestType> PARENTAL_CONTROL_GET = EnumSet.of(REQUEST_PARENTAL_CONTROL_GET_RATING, REQUEST_PARENTAL_CONTROL_GET_RATINGS);
    private static final EnumSet<RequestType> CATALOG = EnumSet.range(REQUEST_SHOPPING_CATALOGS, REQUEST_CREW_CATALOG_ENABLED_CATALOGS);
    private static final EnumSet<RequestType> LIVE_TEXT_NEWS = EnumSet.range(REQUEST_LTN_PROVIDER, REQUEST_LTN_IMAGE);
    private static final EnumSet<RequestType> EXTV_METADATA = EnumSet.range(REQUEST_EXTV_METADATA_COMMISSIONING_STATUS, REQUEST_EXTV_METADATA_SYNOPSIS_IMAGE);
    private static final EnumSet<RequestType> ADVERTISING = EnumSet.range(REQUEST_ADVERTISING_BANNER, REQUEST_ADVERTISING_VIDEO);
    private static final EnumSet<RequestType> PAY_PER_VIEW = EnumSet.range(REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED, REQUEST_PAYPER_VIEW_CANCEL_PAYMENT_TRANSACTION);
    /**
     * CHECK_PURCHASE_REQUIRED is also the first bound of PAY_PER_VIEW, so the type answers true to
     * both predicates.
     */
    private static final EnumSet<RequestType> PAY_PER_VIEW_POST = EnumSet.of(REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED, REQUEST_PAYPER_VIEW_CHECK_PAYMENT_REQUIRED, REQUEST_PAYPER_VIEW_COMPLETE_PAYMENT_TRANSACTION);
    private static final EnumSet<RequestType> CREW_ORDER = EnumSet.range(REQUEST_CREW_ORDER_GET_ORDER, REQUEST_CREW_ORDER_TO_CART);
    /**
     * Shares its upper bound, REQUEST_CREW_ORDER_TO_CART, with CREW_ORDER.
     */
    private static final EnumSet<RequestType> CREW_ORDER_POST = EnumSet.range(REQUEST_CREW_ORDER_PROCESS_ORDER, REQUEST_CREW_ORDER_TO_CART);
    private static final EnumSet<RequestType> CATALOG_MANAGEMENT = EnumSet.of(REQUEST_CATALOG_MANAGEMENT_ENABLE_CATALOG, REQUEST_CATALOG_MANAGEMENT_DISABLE_CATALOG, REQUEST_CATALOG_MANAGEMENT_ENABLE_ORDERING, REQUEST_CATALOG_MANAGEMENT_DISABLE_ORDERING);
    private static final EnumSet<RequestType> CATALOG_STATUS = EnumSet.of(REQUEST_CATALOG_MANAGEMENT_CATALOG_STATUS, REQUEST_CATALOG_MANAGEMENT_ORDERING_STATUS);
    private static final EnumSet<RequestType> EPG = EnumSet.range(REQUEST_EPG_GET_CHANNELS, REQUEST_EPG_GET_IMAGES);
    private static final EnumSet<RequestType> EXCONNECT = EnumSet.range(REQUEST_EXCONNECT_CHECK_CAPTCHA_REQUIREMENT, REQUEST_EXCONNECT_ENABLE_DEVICE_FOR_WHITELIST);
    /**
     * Several members also fall in other groups. For example, REQUEST_FLIGHT_MAP_IMAGE is in
     * BROADCAST_MAP, and REQUEST_LTN_IMAGE ends the LIVE_TEXT_NEWS range, so one type can match
     * more than one predicate.
     */
    private static final EnumSet<RequestType> IMAGE = EnumSet.of(REQUEST_MEDIA_META_IMAGE, REQUEST_MEDIA_META_IMAGE_V2,
            REQUEST_FLIGHT_MAP_IMAGE, REQUEST_SHOPPING_CATEGORY_IMAGE, REQUEST_LTN_IMAGE,
            REQUEST_EXTV_METADATA_POSTER_IMAGE, REQUEST_EXTV_METADATA_SYNOPSIS_IMAGE, REQUEST_EPG_GET_IMAGES);

    private Utils() {
    }

    public static String getSdkVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public static long getSdkBuildTimestamp() {
        return BuildConfig.BUILD_TIME;
    }

    /**
     * Converts a size in density-independent pixels to pixels of this device.
     */
    public static int convertSizeToDeviceDependent(int size, Context context) {
        // Math.round rounds halves up. For example, at density 1.5, size 10 gives 15 and size 11
        // gives 16.5, which becomes 17.
        return Math.round(size * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Rounds to two decimal places.
     */
    public static float format(float value) {
        // For example, 3.14159 becomes 314.159, rounds to 314, and gives 3.14. Math.round(float)
        // returns an int, so values above about 21474836.47 are clamped.
        return Math.round(value * 100f) / 100f;
    }

    /**
     * The first IPv4 address of this device that is not a loopback address, or null.
     */
    public static String getLocalHostAddress() {
        String address = Util.getIPAddress(true);
        // An empty string from Util is reported as null.
        return address.isEmpty() ? null : address;
    }

    /**
     * Whether the native library behind the broadcast map can be loaded.
     */
    public static boolean isBroadcastMapLibInstalled() {
        try {
            // The name is mapped to the platform library file, for example libimagestream.so. Only
            // an UnsatisfiedLinkError is caught here; other errors propagate.
            System.loadLibrary("imagestream");
            return true;
        } catch (UnsatisfiedLinkError e) {
            Log.w(TAG, "broadcast map library not installed");
            return false;
        }
    }

    public static String computeMD5(String text) throws NoSuchAlgorithmException {
        return digest("MD5", text);
    }

    public static String computeSHA256(String text) throws NoSuchAlgorithmException {
        return digest("SHA-256", text);
    }

    private static String digest(String algorithm, String text) throws NoSuchAlgorithmException {
        // The text is encoded as UTF-8, and a missing algorithm surfaces as the declared
        // NoSuchAlgorithmException.
        byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes(UTF_8));
        StringBuilder builder = new StringBuilder();
        for (byte b : hash) {
            // Each byte yields two lowercase hex digits, so MD5 gives 32 characters and SHA-256
            // gives 64.
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }

    public static long computeCRC32Cksum(String text) {
        CRC32 crc = new CRC32();
        crc.update(text.getBytes(UTF_8));
        // The CRC is unsigned 32-bit, returned in a long, so it ranges from 0 to 4294967295 and is
        // never negative.
        return crc.getValue();
    }

    public static boolean isMetadataService(RequestType type) {
        // Every predicate returns false for a null type, because EnumSet.contains(null) and ==
        // comparisons with a constant are both false.
        return METADATA.contains(type);
    }

    public static boolean isFlightDataService(RequestType type) {
        return type == REQUEST_FLIGHT_DATA;
    }

    public static boolean isBroadcastMapService(RequestType type) {
        return BROADCAST_MAP.contains(type);
    }

    public static boolean isSeatService(RequestType type) {
        return SEAT.contains(type);
    }

    public static boolean isAirportInfoService(RequestType type) {
        return type == REQUEST_AIRPORT_INFO_BY_ICAOS;
    }

    public static boolean isSystemService(RequestType type) {
        return SYSTEM.contains(type);
    }

    public static boolean isParentalControlSetRequest(RequestType type) {
        return PARENTAL_CONTROL_SET.contains(type);
    }

    public static boolean isParentalControlGetRequest(RequestType type) {
        return PARENTAL_CONTROL_GET.contains(type);
    }

    public static boolean isCatalogRequest(RequestType type) {
        // REQUEST_CREW_INVENTORY_SYNC_TOKEN lies outside the CATALOG range, so it is added
        // explicitly.
        return CATALOG.contains(type) || type == REQUEST_CREW_INVENTORY_SYNC_TOKEN;
    }

    public static boolean isCatalogAdjustmentRequest(RequestType type) {
        return type == REQUEST_CREW_CATALOG_ITEM_COUNT_ADJUSTMENT;
    }

    public static boolean isCatalogPushInventoryRequest(RequestType type) {
        return type == REQUEST_CREW_PUSH_INVENTORY;
    }

    public static boolean isSessionRequest(RequestType type) {
        return type == REQUEST_CREW_SESSION;
    }

    public static boolean isComponentUploadRequest(RequestType type) {
        return type == REQUEST_COMPONENT_UPLOAD;
    }

    public static boolean isServiceDiscoveryRequest(RequestType type) {
        return type == REQUEST_AVAILABLE_SERVICE_DISCOVERY;
    }

    public static boolean isAnalyticsRequest(RequestType type) {
        return type == REQUEST_ANALYTICS;
    }

    public static boolean isLiveTextNewsRequest(RequestType type) {
        return LIVE_TEXT_NEWS.contains(type);
    }

    public static boolean isExtvMetadataRequest(RequestType type) {
        return EXTV_METADATA.contains(type);
    }

    public static boolean isAdvertisingRequest(RequestType type) {
        return ADVERTISING.contains(type);
    }

    public static boolean isPayPerViewRequest(RequestType type) {
        return PAY_PER_VIEW.contains(type);
    }

    public static boolean isPayPerViewPostRequest(RequestType type) {
        return PAY_PER_VIEW_POST.contains(type);
    }

    public static boolean isConnectingGateRequest(RequestType type) {
        return type == REQUEST_CONNECTING_GATE_INFO;
    }

    public static boolean isCrewOrderRequest(RequestType type) {
        return CREW_ORDER.contains(type);
    }

    public static boolean isCrewOrderPostRequest(RequestType type) {
        return CREW_ORDER_POST.contains(type);
    }

    public static boolean isCatalogManagementRequest(RequestType type) {
        return CATALOG_MANAGEMENT.contains(type);
    }

    public static boolean isCatalogStatusRequest(RequestType type) {
        return CATALOG_STATUS.contains(type);
    }

    public static boolean isEPGRequest(RequestType type) {
        return EPG.contains(type);
    }

    public static boolean isRoutesInfoRequest(RequestType type) {
        return type == REQUEST_ROUTES_INFO;
    }

    public static boolean isExConnectRequest(RequestType type) {
        return EXCONNECT.contains(type);
    }

    public static boolean isExConnectPostRequest(RequestType type) {
        // This is the last bound of the EXCONNECT range, so these requests also satisfy
        // isExConnectRequest.
        return type == REQUEST_EXCONNECT_ENABLE_DEVICE_FOR_WHITELIST;
    }

    public static boolean isPassengerDataRequest(RequestType type) {
        return type == REQUEST_PASSENGER_DATA;
    }

    public static boolean isImageRequest(RequestType type) {
        // Membership is listed explicitly rather than by range, so a new image request type must
        // be added here by name.
        return IMAGE.contains(type);
    }
}
