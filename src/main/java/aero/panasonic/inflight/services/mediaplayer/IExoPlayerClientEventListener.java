/*
 * Callbacks by which the player's event hub reports state, error, loading, timeline, track and
 * seek changes to its client, plus getPlayer to reach the controller; ExoWrapper implements it.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.exoplayer2.Timeline;

public interface IExoPlayerClientEventListener
{

	void onPlayerStateChanged(boolean playWhenReady, int playbackState);

	void onPlayerError(int i, String errorMessage);

	void onLoadingChanged(boolean isLoading);

	void onElapsedTimeChanged(int mElapsedTime);

	void onTimelineChanged(Timeline timeline, Object manifest);

	void onTracksReceived(TrackInfo trackInfo);

	void onSeekProcessed();

	void onPositionDiscontinued();

	void onPrepared();

	PlayerController getPlayer();

	void onExoPlayerViewChanged();

}
