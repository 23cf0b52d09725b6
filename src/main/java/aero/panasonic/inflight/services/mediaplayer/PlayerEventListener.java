/*
 * Receives events from the player, media sources, load control, DRM manager and view through one
 * object, and forwards those the client needs to an IExoPlayerClientEventListener. Until
 * setClientListener is called nothing is forwarded, though some methods still log. Most of the
 * work is in onTracksChanged. It asks the client's player for renderer indices and track groups,
 * builds maps from language code to display name, finds which groups are selected, and sends the
 * result as one TrackInfo. Timeline, loading, state, error, discontinuity, seek and load-control
 * preparation events pass through with little change. Audio, video, load-progress and DRM
 * callbacks are accepted and dropped.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.exoplayer2.ExoPlaybackException;
import aero.panasonic.inflight.services.exoplayer2.Format;
import aero.panasonic.inflight.services.exoplayer2.PlaybackParameters;
import aero.panasonic.inflight.services.exoplayer2.Player;
import aero.panasonic.inflight.services.exoplayer2.Renderer;
import aero.panasonic.inflight.services.exoplayer2.Timeline;
import aero.panasonic.inflight.services.exoplayer2.audio.AudioRendererEventListener;
import aero.panasonic.inflight.services.exoplayer2.decoder.DecoderCounters;
import aero.panasonic.inflight.services.exoplayer2.drm.DefaultDrmSessionManager;
import aero.panasonic.inflight.services.exoplayer2.source.AdaptiveMediaSourceEventListener;
import aero.panasonic.inflight.services.exoplayer2.source.TrackGroup;
import aero.panasonic.inflight.services.exoplayer2.source.TrackGroupArray;
import aero.panasonic.inflight.services.exoplayer2.trackselection.TrackSelection;
import aero.panasonic.inflight.services.exoplayer2.trackselection.TrackSelectionArray;
import aero.panasonic.inflight.services.exoplayer2.upstream.DataSpec;
import aero.panasonic.inflight.services.exoplayer2.video.VideoRendererEventListener;
import aero.panasonic.inflight.services.utils.Log;

import android.view.Surface;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/*
 * Implementation of {@link Player.EventListener} and {@link ExoPlayerInternalStateChangedListener}
 */
class PlayerEventListener implements Player.EventListener, AudioRendererEventListener,
        DefaultDrmSessionManager.EventListener, AdaptiveMediaSourceEventListener, VideoRendererEventListener, ExoPlayerInternalStateChangedListener {
    private static final String TAG = "q";
    private IExoPlayerClientEventListener clientListener;

    /**
     * May be replaced at any time; events that arrive while it is null are not forwarded.
     */
    void setClientListener(IExoPlayerClientEventListener clientListener) {
        this.clientListener = clientListener;
    }

    @Override
    public void onTimelineChanged(Timeline manifest, Object reason) {
        Log.v(TAG, "onTimelineChanged.Received manifest: " + manifest);
        // Only timelines with at least one window reach the client.
        if (manifest.getWindowCount() > 0 && clientListener != null) {
            Log.v(TAG, "onTimelineChanged.Received manifest: " + manifest.getPeriodCount());
            Log.v(TAG, "onTimelineChanged.Received manifest: " + manifest.getWindowCount());
            // The reason object is passed on as received.
            clientListener.onTimelineChanged(manifest, reason);
        }
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray selections) {
        Log.v(TAG, "onTracksChanged: " + trackGroups);
        if (clientListener != null) {
            // LinkedHashMap keeps languages in the order their tracks appear; a code seen in
            // several tracks keeps one entry, whose name is rewritten each time.
            Map<String, String> subtitleMap = new LinkedHashMap<>();
            Map<String, String> soundtrackMap = new LinkedHashMap<>();
            // Filled with selected indices and codes during the loops below and delivered through
            // onTracksReceived.
            TrackInfo trackInfo = new TrackInfo();

            // Renderer indices come from the client's player. Each can be -1, and then
            // getTrackGroups is asked for that index.
            int audioRendererIndex = clientListener.getPlayer().getAudioRendererIndex();
            int textRendererIndex = clientListener.getPlayer().getTextRendererIndex();
            int videoRendererIndex = clientListener.getPlayer().getVideoRendererIndex();
            Log.v(TAG, "AudioRendererIndex: " + audioRendererIndex);
            Log.v(TAG, "textRendererIndex: " + textRendererIndex);
            Log.v(TAG, "videoRendererIndex: " + videoRendererIndex);
            // getTrackGroups returns null when nothing is mapped yet, and the null checks below
            // then skip that kind of track entirely.
            TrackGroupArray audioTrackArray = clientListener.getPlayer().getTrackGroups(audioRendererIndex);
            Log.v(TAG, "Audio track group array: " + audioTrackArray);
            TrackGroupArray textTrackArray = clientListener.getPlayer().getTrackGroups(textRendererIndex);
            Log.v(TAG, "Text track group array: " + textTrackArray);
            TrackGroupArray videoTrackArray = clientListener.getPlayer().getTrackGroups(videoRendererIndex);
            Log.v(TAG, "Video track group array: " + videoTrackArray);

            // Selector index
            if (videoTrackArray != null) {
                // Each group's tracks are checked against the renderer's current selection; a
                // group counts as selected when the selection is over that same group and includes
                // track j.
                for (int i = 0; i < videoTrackArray.length; i++) {
                    TrackGroup trackGroup = videoTrackArray.get(i);
                    for (int j = 0; j < trackGroup.length; j++) {
                        trackGroup.getFormat(j);
                        // selections is indexed by renderer, so the renderer index read above
                        // picks this renderer's selection.
                        TrackSelection trackSelection = selections.get(videoRendererIndex);
                        if (trackSelection != null && trackSelection.getTrackGroup().equals(trackGroup)) {
                            if (trackSelection.indexOf(j) != -1) {
                                android.util.Log.v(TAG, "Selected video index: " + i);
                                trackInfo.setTextTrackIndex(i);
                            }
                        }
                    }
                }
            }

            // Every audio track adds its language to soundtrackMap, and the group holding a track
            // of the current selection is recorded with its language.
            if (audioTrackArray != null) {
                for (int i = 0; i < audioTrackArray.length; i++) {
                    TrackGroup trackGroup = audioTrackArray.get(i);
                    for (int j = 0; j < trackGroup.length; j++) {
                        Log.v(TAG, "Audio track index: " + j + ", track length: " + trackGroup.length);
                        Format format = trackGroup.getFormat(j);
                        if (format != null) {
                            Log.v(TAG, "Audio language: " + format.language);
                            Log.v(TAG, "Audio language: " + format.codecs);
                            Log.v(TAG, "Audio language: " + format.containerMimeType);
                            Log.v(TAG, "Audio language: " + format.sampleMimeType);
                            Log.v(TAG, "Audio language: " + format.getFrameworkMediaFormatV16());
                        }
                        String lang = format.language;
                        if (lang != null) {
                            // Turns the code into a language name in the device's locale and
                            // capitalizes the first letter: "fr" with a French default locale
                            // gives "français", stored as "Français".
                            Locale locale = new Locale(lang);
                            StringBuilder name = new StringBuilder(locale.getDisplayLanguage(Locale.getDefault()));
                            name.setCharAt(0, Character.toUpperCase(name.charAt(0)));
                            soundtrackMap.put(lang, name.toString());
                        }

                        TrackSelection trackSelection = selections.get(audioRendererIndex);
                        // Audio matches when the selection's selected format equals this track's
                        // format and the selection also contains index j.
                        if (trackSelection != null && trackSelection.getSelectedFormat().equals(format)) {
                            if (trackSelection.indexOf(j) != -1) {
                                Log.v(TAG, "Selected audio index at " + i + " is " + lang);
                                trackInfo.setSubtitleTrackIndex(i);
                                trackInfo.setSoundtrackCode(lang);
                            }
                        }
                    }
                }
            }

            // Text tracks are handled like audio, except that a group matches by being the
            // selection's own group, as for video.
            if (textTrackArray != null) {
                for (int i = 0; i < textTrackArray.length; i++) {
                    TrackGroup trackGroup = textTrackArray.get(i);
                    for (int j = 0; j < trackGroup.length; j++) {
                        Format format = trackGroup.getFormat(j);
                        if (format != null) {
                            Log.v(TAG, "Tex language: " + format.language);
                        }
                        String lang = format.language;
                        if (lang != null) {
                            Locale locale = new Locale(lang);
                            StringBuilder name = new StringBuilder(locale.getDisplayLanguage(Locale.getDefault()));
                            name.setCharAt(0, Character.toUpperCase(name.charAt(0)));
                            subtitleMap.put(lang, name.toString());
                        }
                        TrackSelection trackSelection = selections.get(textRendererIndex);
                        if (trackSelection != null && trackSelection.getTrackGroup().equals(trackGroup)) {
                            if (trackSelection.indexOf(j) != -1) {
                                android.util.Log.v(TAG, "Selected text index: " + i + " is " + lang);
                                trackInfo.setAudioTrackIndex(i);
                                trackInfo.setSubtitleCode(lang);
                            }
                        }
                    }
                }
            }

            Log.v(TAG, "Subtitle Map: " + subtitleMap);
            Log.v(TAG, "SoundtrackMap Map: " + soundtrackMap);
            Log.v(TAG, "Selected subtitle: " + trackInfo.getAudioTrackIndex());
            Log.v(TAG, "Selected soundtrack: " + trackInfo.getSubtitleTrackIndex());

            trackInfo.setTextTracks(soundtrackMap);
            trackInfo.setAudioTracks(subtitleMap);
            // One TrackInfo is delivered per tracks change, even when no track is selected and the
            // maps are empty.
            clientListener.onTracksReceived(trackInfo);
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.v(TAG, "onLoadingChanged");
        if (clientListener != null) {
            Log.v(TAG, "Call client onLoadingChanged");
            clientListener.onLoadingChanged(isLoading);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.v(TAG, "onPlayerStateChanged: playWhenReady= " + playWhenReady
                + ", playbackState= " + playbackState);
        if (clientListener != null) {
            Log.v(TAG, "call client onPlayerStateChanged");
            // Both values pass through unchanged, so the client receives the player's own integer
            // playback state.
            clientListener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The client gets the error's type and message rather than the exception object.
        if (clientListener != null) clientListener.onPlayerError(error.type, error.getMessage());
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Log.v(TAG, "On Position discontinued");
        // Discontinuities with reason 1 or 2 are dropped; every other reason reaches the client.
        if (reason != 1 && reason != 2 && clientListener != null) {
            clientListener.onPositionDiscontinued();
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Log.v(TAG, "onPlaybackParametersChanged");
    }

    @Override
    public void onLoadError(DataSpec dataSpec, int dataType, int trackType, Format trackFormat,
                            int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs,
                            long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs,
                            long bytesLoaded, IOException error, boolean wasCanceled) {
        // Every load error reaches the client as type 0 with a fixed message; the IOException
        // itself is only logged.
        if (clientListener != null) clientListener.onPlayerError(0, "Load error");
        Log.e(TAG, "loadError" + error.getMessage());
        Log.exception(error);
    }

    @Override
    public void onLoadControlPrepared() {
        // CustomLoadControl, built with this listener in PlayerController.initializePlayer,
        // reports preparation here; it is the only place this class calls the client's onPrepared.
        if (clientListener != null) clientListener.onPrepared();
    }

    @Override
    public void onLoadControlTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

   /**
    * The remaining load-control callbacks are not forwarded.
    */
   @Override
    public void onLoadControlReleased() {

    }

    @Override
    public void onLoadControlStopped() {

    }

    /**
     * Audio renderer callbacks are accepted with no effect.
     */
    @Override
    public void onAudioEnabled(DecoderCounters counters) {

    }

    @Override
    public void onAudioSessionId(int audioSessionId) {

    }

    @Override
    public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs,
                                          long initializationDurationMs) {

    }

    @Override
    public void onAudioInputFormatChanged(Format format) {

    }

    @Override
    public void onAudioSinkUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {

    }

    @Override
    public void onAudioDisabled(DecoderCounters counters) {

    }

    /**
     * Load progress callbacks other than errors are ignored.
     */
    @Override
    public void onLoadStarted(DataSpec dataSpec, int dataType, int trackType, Format trackFormat,
                              int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs,
                              long mediaEndTimeMs, long elapsedRealtimeMs) {
    }

    @Override
    public void onLoadCanceled(DataSpec dataSpec, int dataType, int trackType, Format trackFormat,
                               int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs,
                               long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs,
                               long bytesLoaded) {
    }

    @Override
    public void onLoadCompleted(DataSpec dataSpec, int dataType, int trackType, Format trackFormat,
                                int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs,
                                long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs,
                                long bytesLoaded) {
    }

    @Override
    public void onUpstreamDiscarded(int trackType, long mediaStartTimeMs, long mediaEndTimeMs) {

    }

    @Override
    public void onDownstreamFormatChanged(int trackType, Format trackFormat, int trackSelectionReason,
                                          Object trackSelectionData, long mediaTimeMs) {
    }

    /**
     * DrmSessionProvider relays DRM key events to this listener, where they end without reaching
     * the client.
     */
    @Override
    public void onDrmKeysLoaded() {

    }

    @Override
    public void onDrmSessionManagerError(Exception e) {

    }

    @Override
    public void onDrmKeysRestored() {

    }

    @Override
    public void onDrmKeysRemoved() {

    }

    /**
     * Video renderer callbacks, including size changes and the first rendered frame, are accepted
     * with no effect.
     */
    @Override
    public void onVideoEnabled(DecoderCounters counters) {

    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs,
                                          long initializationDurationMs) {

    }

    @Override
    public void onVideoInputFormatChanged(Format format) {

    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                   float pixelWidthHeightRatio) {

    }

    @Override
    public void onRenderedFirstFrame(Surface surface) {

    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {

    }

    @Override
    public void onSeekProcessed() {
        Log.v(TAG, "onSeekProcessed");
        // Forwarded so the client learns when a seek has been applied.
        if (clientListener != null) clientListener.onSeekProcessed();
    }


    @Override
    public void onExoPlayerViewCreated() {
        Log.v(TAG, "ExoPlayerView changed");
        if (clientListener != null) clientListener.onExoPlayerViewChanged();
    }

    @Override
    public void onExoPlayerViewDestroyed() {

    }
}
