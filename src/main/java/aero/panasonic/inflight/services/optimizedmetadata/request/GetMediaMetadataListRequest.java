/*
 * Builds the request path for a media-metadata list query from a MetadataRequestParcelable.
 * getRequestPath starts from a string produced by mixChars, then appends one query parameter for
 * each non-empty field of the filter parcelable. The flight-specific "grd_" parameters are added
 * only when ground mode is on. The result goes back to the MetadataBaseRequest machinery, which
 * sends the request and routes the response.
 */
package aero.panasonic.inflight.services.optimizedmetadata.request;

import app.crypto.tea.KeyStreamStepper;

import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

public class GetMediaMetadataListRequest extends MetadataBaseRequest {

    private static final String TAG = "GetMediaMetadataListRequest";

    /**
     * Supplies every query value; when it or its filter is null, getRequestPath returns only the
     * mixChars prefix with no query string.
     */
    private MetadataRequestParcelable metadataRequestParcelable = null;

    public GetMediaMetadataListRequest(MetadataRequestParcelable parcelable, boolean groundMode) {
        this.metadataRequestParcelable = parcelable;
        // mGroundMode is assigned only after the base constructor has already passed its earlier
        // value to setGroundMode; getRequestPath reads this field directly when choosing the
        // ground parameters.
        mGroundMode = groundMode;
    }

    public MetadataRequestParcelable getMetadataRequestParcelable() {
        return metadataRequestParcelable;
    }

    public void setMetadataRequestParcelable(
            MetadataRequestParcelable metadataRequestParcelable) {
        this.metadataRequestParcelable = metadataRequestParcelable;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    protected String getRequestPath() {

        // The final path is the prefix in list followed by the query string collected separately
        // in sb.
        StringBuilder list = new StringBuilder();
        list.append((mixChars("", '\0', 0, "", "").intern()));
        StringBuilder sb = new StringBuilder();
        // count stays 0, so "sb.length() == count" is true only while sb is empty. The first
        // parameter written gets "?" and every later one gets "&". For example, lang "en" plus
        // seat_class "economy" gives "?lang=en&seat_class=economy".
        int count = 0;
        if (metadataRequestParcelable != null && metadataRequestParcelable.getMetadataFilterParcelable() != null) {
            MetadataFilterParcelable filterParcelable = metadataRequestParcelable.getMetadataFilterParcelable();
            // Presence is tested on getMediaUri, but the values written are the comma-joined
            // getMediaUriList. For example, ["m1","m2"] becomes "mid_list=m1,m2".
            if (filterParcelable.getMediaUri() != null && !filterParcelable.getMediaUri().isEmpty()){
                sb.append(sb.length() == count ? "?" : "&");
                sb.append("mid_list=");
                sb.append(joinWithComma(filterParcelable.getMediaUriList()));
            }
            if (filterParcelable.getParentMediaUri() != null && !filterParcelable.getParentMediaUri().isEmpty()) {
                sb.append(sb.length() == count ? "?" : "&");
                sb.append("parent_mid_list=");
                sb.append(joinWithComma(filterParcelable.getParentMediaUriList()));
            }
            // lang, requested_fields, seat_class and frequent_flyer_tier are appended exactly as
            // the parcelable holds them, with no URL encoding done here.
            if (filterParcelable.getLang() != null && !filterParcelable.getLang().isEmpty()) {
                sb.append(sb.length() == count ? "?" : "&");
                sb.append("lang=");
                sb.append(filterParcelable.getLang());
            }
            if (filterParcelable.getRequestedFields() != null && !filterParcelable.getRequestedFields().isEmpty()) {
                sb.append(sb.length() == count ? "?" : "&");
                sb.append("requested_fields=");
                sb.append(filterParcelable.getRequestedFields());
            }
            if (filterParcelable.getSeatClass() != null && !filterParcelable.getSeatClass().isEmpty()) {
                sb.append(sb.length() == count ? "?" : "&");
                sb.append("seat_class=");
                sb.append(filterParcelable.getSeatClass());
            }
            if (filterParcelable.getFrequentFlierTier() != null && !filterParcelable.getFrequentFlierTier().isEmpty()) {
                sb.append(sb.length() == count ? "?" : "&");
                sb.append("frequent_flyer_tier=");
                sb.append(filterParcelable.getFrequentFlierTier());
            }
            // Ground parameters follow the common ones in a fixed order, and each is skipped when
            // null or empty.
            if (mGroundMode) {
                MetadataFilterParcelable parcelable = (MetadataFilterParcelable) filterParcelable;

                if (parcelable.getGrdFlightNumber() != null && !parcelable.getGrdFlightNumber().isEmpty()) {
                    sb.append(sb.length() == count ? "?" : "&");
                    sb.append("grd_flight_number=");
                    sb.append(parcelable.getGrdFlightNumber());
                }
                if (parcelable.getGrdOrigin() != null && !parcelable.getGrdOrigin().isEmpty()) {
                    sb.append(sb.length() == count ? "?" : "&");
                    sb.append("grd_origin=");
                    sb.append(parcelable.getGrdOrigin());
                }
                if (parcelable.getGrdDestination() != null && !parcelable.getGrdDestination().isEmpty()) {
                    sb.append(sb.length() == count ? "?" : "&");
                    sb.append("grd_destination=");
                    sb.append(parcelable.getGrdDestination());
                }
                if (parcelable.getGrdTravelDate() != null && !parcelable.getGrdTravelDate().isEmpty()) {
                    sb.append(sb.length() == count ? "?" : "&");
                    sb.append("grd_travel_date=");
                    sb.append(parcelable.getGrdTravelDate());
                }
                if (parcelable.getGrdTailNumber() != null && !parcelable.getGrdTailNumber().isEmpty()) {
                    sb.append(sb.length() == count ? "?" : "&");
                    sb.append("grd_tail_number=");
                    sb.append(parcelable.getGrdTailNumber());
                }
                if (parcelable.getGrdAircraftType() != null && !parcelable.getGrdAircraftType().isEmpty()) {
                    sb.append(sb.length() == count ? "?" : "&");
                    sb.append("grd_aircraft_type=");
                    sb.append(parcelable.getGrdAircraftType());
                }
            }
        }
        // The cast picks the append(CharSequence) overload, so the builder's current contents are
        // copied.
        list.append((CharSequence) sb);
        // Logs the complete URL, including any flight details, at verbose level.
        Log.v(TAG, ("The Request URL is: ").concat(String.valueOf(list)));
        return list.toString();
    }

    // Decodes a protected string constant.
    private static String mixChars(String str, char c3, int i3, String str2, String str3) {
        // Parameters are read positionally: str3 holds the chars to transform, str2 is the rolling
        // buffer whose chars mix into the output, and str is the second buffer passed to
        // KeyStreamStepper.
        char[] str2Array = (str3 != null) ? str3.toCharArray() : null;
        char[] str1Array = (str2 != null) ? str2.toCharArray() : null;
        char[] mainStringBuffer = (str != null) ? str.toCharArray() : null;

        // The clones keep the callers' strings untouched while the buffers are stepped. The
        // indexing below assumes str2 has at least four chars and str at least three.
        char[] strBuffer1 = str1Array.clone();
        char[] strBuffer2 = mainStringBuffer.clone();

        strBuffer1[0] = (char) (strBuffer1[0] ^ c3);
        strBuffer2[2] = (char) (strBuffer2[2] + i3);

        char[] output = new char[str2Array.length];
        for (int counter = 0; counter < str2Array.length; counter++) {
            // Both buffers advance once per position before the output char is formed. The output
            // uses buffer slot (counter + 3) % 4, which cycles 3, 0, 1, 2 for counters 0 to 3.
            KeyStreamStepper.step(strBuffer1, strBuffer2, counter);
            output[counter] = (char) (str2Array[counter] ^ strBuffer1[((counter + 3) % 4)] ^ xorKey);
        }
        return new String(output);
    }

    /**
     * This fixed value is XORed into every output char of mixChars.
     */
    private static final char xorKey = '\uad54';
}
