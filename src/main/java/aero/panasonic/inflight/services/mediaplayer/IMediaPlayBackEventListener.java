/*
 * Callbacks that a playback engine raises against a MediaPlayerBase instance: buffering percent,
 * completion, preparation, seek completion, time, track changes, metadata, errors and info. Five
 * of them return a boolean to the caller.
 */
package aero.panasonic.inflight.services.mediaplayer;

interface IMediaPlayBackEventListener  {

	public void onBufferingUpdate(MediaPlayerBase mp, int percent);
	public void onCompletion(MediaPlayerBase mp);
	public boolean onError(MediaPlayerBase mp, int what, String extra) ; 
	public boolean onInfo(MediaPlayerBase mp, int what,int extra) ;
	public void onPrepared(MediaPlayerBase mp);
	public void onSeekComplete(MediaPlayerBase mp);
	public boolean onTimeUpdate(MediaPlayerBase mp, int time);
	public boolean onSubtitleChange(MediaPlayerBase mp) ;
	public boolean onSoundTrackChange(MediaPlayerBase mp) ;
	public void onMetadataUpdate(MediaPlayerBase mp);

}
