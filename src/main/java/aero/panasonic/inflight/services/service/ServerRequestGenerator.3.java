package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataFilterParcelable;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Parcelable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds query-string pieces for metadata requests sent to the ground side.
 */
final class ServerRequestGenerator {
    /**
     * Both counters are only ever assigned a value taken modulo 128, so they stay in 0..127 and
     * are shared by every call.
     */
    private static int cycleIndex;
    private static final String TAG;
    private static int cycleIndexNext;

    // Appends the ground-side metadata filter values as query parameters.
    private static String appendFilterParams(StringBuilder request, Parcelable filterParcelable) {
        // Throws ClassCastException if the parcelable is any other type; a null parcelable fails
        // on the first getter.
        MetadataFilterParcelable metadataFilterParcelable = (MetadataFilterParcelable) filterParcelable;
        String grdFlightNumber = metadataFilterParcelable.getGrdFlightNumber();
        int emptyFlag = 1;
        // The null check must come before isEmpty(), otherwise a missing flight number would throw
        // NullPointerException.
        if (grdFlightNumber != null) {
            int next = cycleIndexNext + 69;
            cycleIndex = next % 128;
            int parity = next % 2;
            if ((!metadataFilterParcelable.getGrdFlightNumber().isEmpty() ? 0 : 1) == 0) {
                int step = cycleIndex + 9;
                cycleIndexNext = step % 128;
                if ((step % 2 == 0 ? 33 : 13) != 13) {
                    request.append('\0');
                } else {
                    request.append('&');
                }
                // Values are appended exactly as returned by the getters, without passing through
                // urlEncode.
                request.append("grd_flight_number=");
                request.append(metadataFilterParcelable.getGrdFlightNumber());
            }
        }
        if ((metadataFilterParcelable.getGrdOrigin() != null ? 0 : 1) == 0) {
            int next = cycleIndexNext + 97;
            cycleIndex = next % 128;
            int parity = next % 2;
            if (!metadataFilterParcelable.getGrdOrigin().isEmpty()) {
                int step = cycleIndex + 23;
                cycleIndexNext = step % 128;
                int stepParity = step % 2;
                request.append('&');
                request.append("grd_origin=");
                request.append(metadataFilterParcelable.getGrdOrigin());
                int after = cycleIndex + 121;
                cycleIndexNext = after % 128;
                if ((after % 2 == 0 ? 15 : 57) == 15) {
                    int trap = 47 / 0;
                }
            }
        }
        // A parameter is added only when its value is non-null and non-empty; short-circuit &&
        // keeps isEmpty() from running on null.
        if (metadataFilterParcelable.getGrdDestination() != null && !metadataFilterParcelable.getGrdDestination().isEmpty()) {
            int next = cycleIndexNext + 121;
            cycleIndex = next % 128;
            int parity = next % 2;
            request.append('&');
            request.append("grd_destination=");
            request.append(metadataFilterParcelable.getGrdDestination());
        }
        if (metadataFilterParcelable.getGrdTravelDate() != null && !metadataFilterParcelable.getGrdTravelDate().isEmpty()) {
            int next = cycleIndexNext + 103;
            cycleIndex = next % 128;
            int parity = next % 2;
            request.append('&');
            request.append("grd_travel_date=");
            request.append(metadataFilterParcelable.getGrdTravelDate());
        }
        if ((metadataFilterParcelable.getGrdTailNumber() != null ? 16 : 14) == 16
                && (!metadataFilterParcelable.getGrdTailNumber().isEmpty() ? 60 : 26) == 60) {
            int next = cycleIndexNext + 91;
            cycleIndex = next % 128;
            if (next % 2 != 0) {
                request.append('\u001b');
            } else {
                request.append('&');
            }
            request.append("grd_tail_number=");
            request.append(metadataFilterParcelable.getGrdTailNumber());
        }
        if (metadataFilterParcelable.getGrdAircraftType() != null) {
            int next = cycleIndex + 37;
            cycleIndexNext = next % 128;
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
        // Returns the whole builder, including any text the caller put there before; with no
        // usable filter values that text comes back unchanged.
        return request.toString();
    }

    // Returns the UTF-8 URL-encoded form of the value, or the value itself if encoding fails.
    private static String urlEncode(String str) {
        int i = cycleIndexNext + 101;
        cycleIndex = i % 128;
        int branch = i % 2 != 0 ? 0 : 1;
        String encodedStr;
        try {
            if (branch != 1) {
                // URLEncoder produces form encoding, so a space becomes '+', not "%20".
                encodedStr = URLEncoder.encode(str, "UTF-8");
                int trap = 72 / 0;
            } else {
                encodedStr = URLEncoder.encode(str, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "Error occured while genrating utf-8 encoding for: " + str);
            e.printStackTrace();
            return str;
        }
        int i2 = cycleIndex + 5;
        cycleIndexNext = i2 % 128;
        int parity = i2 % 2;
        return encodedStr;
    }
}
