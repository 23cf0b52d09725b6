/*
 * Playlist repeat modes, each mapped to a fixed integer code (0, 1 or 2) that
 * getMediaPlayerRepeatMode returns.
 */
package aero.panasonic.inflight.services.mediaplayer;

public enum MediaPlayerRepeatModeType {
	
	REPEAT_MODE_NONE(0),
	REPEAT_MODE_ONE(1),
	REPEAT_MODE_ALL(2);
	private int mRepeatMode;
	
	MediaPlayerRepeatModeType(int repeatMode){
		mRepeatMode = repeatMode;
	}
	
	public int getMediaPlayerRepeatMode(){
		return mRepeatMode;
	}
}
