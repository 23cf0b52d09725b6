/*
 * Plain stand-in for ExoPlayer's MediaSource (the outside media engine library, not part of this
 * build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2.source;

import java.io.IOException;

public interface MediaSource {

    /**
     * The stand-in's own hook: returns the media's duration in milliseconds as read from the media.
     * The player calls it off the main thread.
     */
    long readDurationMs() throws IOException;
}
