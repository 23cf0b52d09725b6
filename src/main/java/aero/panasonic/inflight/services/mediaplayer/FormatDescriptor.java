/*
 * Turns a player Format into one comma-separated summary line. describe picks the fields by the
 * sample MIME type (video, audio or anything else). Each field helper returns an empty string when
 * its value is absent, and joinParts skips empty pieces, so no stray separators appear.
 * formatDecimal is a separate helper that renders a double with one to three decimal places.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.exoplayer2.Format;
import aero.panasonic.inflight.services.exoplayer2.util.MimeTypes;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.Locale;

class FormatDescriptor {

    /**
     * Example: a video Format of 1280x720 at bitrate 2500000 with id "1" and MIME video/avc gives
     * "1280x720, 2.50Mbit, id:1, video/avc". A Format with none of these fields set gives
     * "unknown".
     */
    public static String describe(Format format) {
        String description;
        if (MimeTypes.isVideo(format.sampleMimeType)) {
            description = joinParts(resolutionText(format), bitrateText(format));
            description = joinParts(description, idText(format));
            description = joinParts(description, mimeText(format));
        } else if (MimeTypes.isAudio(format.sampleMimeType)) {
            description = joinParts(languageText(format), channelsText(format));
            description = joinParts(description, bitrateText(format));
            description = joinParts(description, idText(format));
            description = joinParts(description, mimeText(format));
        } else {
            description = joinParts(languageText(format), bitrateText(format));
            description = joinParts(description, idText(format));
            description = joinParts(description, mimeText(format));
        }
        return (description.length() == 0) ? "unknown" : description;
    }

    private static String resolutionText(Format format) {
        return ((format.width == Format.NO_VALUE) || (format.height == Format.NO_VALUE)) ? ""
                : format.width + "x" + format.height;
    }

    private static String channelsText(Format format) {
        return ((format.channelCount == Format.NO_VALUE) || (format.sampleRate == Format.NO_VALUE)) ? ""
                : format.channelCount + "ch, " + format.sampleRate + "Hz";
    }

    private static String languageText(Format format) {
        // The code "und" (undetermined language) counts as no language, just like a null or empty
        // one.
        return (TextUtils.isEmpty(format.language) || "und".equals(format.language)) ? "" : format.language;
    }

    private static String bitrateText(Format format) {
        return (format.bitrate == Format.NO_VALUE) ? "" : String.format(Locale.US, "%.2fMbit", format.bitrate / 1000000f);
    }

    private static String joinParts(String part1, String part2) {
        // If either part is empty the other is returned unchanged, so two empty parts stay empty
        // and a separator is only added between two non-empty parts.
        part1 = (part1.length() == 0) ? part2 : (part2.length() == 0) ? part1 : part1 + ", " + part2;
        return part1;
    }

    private static String idText(Format format) {
        return format.id == null ? "" : ("id:" + format.id);
    }

    private static String mimeText(Format format) {
        return format.sampleMimeType == null ? "" : format.sampleMimeType;
    }

    /**
     * A decimals value of 1 or less, including 0 or a negative, gives one place, and 3 or more
     * gives three. For example, 3.14159 with 2 gives "3.14".
     */
    public static String formatDecimal(double d, int decimals) {
        StringBuilder sb = new StringBuilder("#0.");
        if (decimals <= 1) {
            sb.append("0");
        } else if (decimals == 2) {
            sb.append("00");
        } else {
            sb.append("000");
        }
        DecimalFormat df = new DecimalFormat(sb.toString());
        return df.format(d);
    }
}
