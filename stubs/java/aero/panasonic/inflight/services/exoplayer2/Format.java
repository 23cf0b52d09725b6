/*
 * Plain stand-in for ExoPlayer's Format (the outside media engine library, not part of this
 * build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2;

import android.media.MediaFormat;

public final class Format {

    public static final int NO_VALUE = -1;

    public String id;
    public String containerMimeType;
    public String sampleMimeType;
    public String codecs;
    public String language;
    public int bitrate = NO_VALUE;
    public int width = NO_VALUE;
    public int height = NO_VALUE;
    public int channelCount = NO_VALUE;
    public int sampleRate = NO_VALUE;

    /**
     * Unlike ExoPlayer's, which also copies frame rate, rotation and initialization data, this
     * stub sets only these six keys.
     */
    public MediaFormat getFrameworkMediaFormatV16() {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, sampleMimeType);
        if (language != null) {
            format.setString(MediaFormat.KEY_LANGUAGE, language);
        }
        setInteger(format, MediaFormat.KEY_WIDTH, width);
        setInteger(format, MediaFormat.KEY_HEIGHT, height);
        setInteger(format, MediaFormat.KEY_CHANNEL_COUNT, channelCount);
        setInteger(format, MediaFormat.KEY_SAMPLE_RATE, sampleRate);
        return format;
    }

    private static void setInteger(MediaFormat format, String key, int value) {
        if (value != NO_VALUE) {
            format.setInteger(key, value);
        }
    }
}
