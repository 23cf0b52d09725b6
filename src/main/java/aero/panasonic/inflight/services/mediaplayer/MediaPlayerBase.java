package aero.panasonic.inflight.services.mediaplayer;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * The operations MediaPlayerController2 drives on a player engine (ExoWrapper off the seatback,
 * XPlayerMediaPlayer on it).
 */
abstract class MediaPlayerBase {

    abstract void setDataSource(String uri);

    /**
     * For engines that need more than the URI, such as a licence URL. Others play the URI alone.
     */
    void setDataSourceWithExtra(String uri, String extra) {
        setDataSource(uri);
    }

    abstract void prepare();

    abstract void start();

    abstract void pause();

    abstract void stop();

    /**
     * The target is an int of milliseconds, so the furthest reachable position is 2,147,483,647
     * ms, about 24.8 days.
     */
    abstract void seekTo(int msec);

    abstract void release();

    abstract int getDuration();

    abstract int getCurrentPosition();

    abstract long getBufferedTime();

    abstract boolean isPlaying();

    abstract boolean isSeekable();

    abstract void setDisplay(View view);

    abstract void setWakeMode(Context context, int mode);

    abstract boolean requestFullScreen();

    abstract boolean cancelFullScreen();

    abstract boolean isFullScreen();

    abstract void setPlayBackEventListener(IMediaPlayBackEventListener listener);

    abstract void selectSoundTrack(String code);

    abstract void selectSubtitle(String code);

    abstract String getSoundTrack();

    abstract String getSubtitle();

    abstract Map<String, String> getSoundTrackList();

    abstract Map<String, String> getSubtitleList();

    /**
     * 0 when the engine can play; neither engine has a check of its own.
     */
    int validatePlayer() {
        return 0;
    }

    /**
     * Neither engine reads the OS pause state.
     */
    void setOsPauseStateCallbacks(OsPauseState osPauseState) {
    }

    /**
     * The default ignores every name and value, null included; only an engine that overrides this
     * acts on an option.
     */
    void setOption(String name, String value) {
    }

    /**
     * Returns 0 unless an engine overrides it; getPlayerType below has the same default.
     */
    int getBufferSize() {
        return 0;
    }

    int getPlayerType() {
        return 0;
    }
}
