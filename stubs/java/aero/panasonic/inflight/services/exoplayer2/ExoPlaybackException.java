/*
 * Plain stand-in for ExoPlayer's ExoPlaybackException (the outside media engine library, not part
 * of this build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2;

public final class ExoPlaybackException extends Exception {

    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;

    public final int type;

    ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }
}
