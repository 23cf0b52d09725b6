/*
 * Plain stand-in for ExoPlayer's BaseRenderer (the outside media engine library, not part of this
 * build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2;

/**
 * A renderer that only knows its track type; nothing is decoded or rendered.
 */
public class BaseRenderer implements Renderer {

    /**
     * This class is concrete here, unlike the library's abstract one.
     */
    private final int trackType;

    public BaseRenderer(int trackType) {
        this.trackType = trackType;
    }

    @Override
    public final int getTrackType() {
        return trackType;
    }
}
