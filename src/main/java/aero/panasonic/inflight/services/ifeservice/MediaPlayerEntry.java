package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.IMediaPlayerCallback;

/**
 * final class of MediaPlayer to keep track of the player state.
 * 
 */
final class MediaPlayerEntry {
    
    private int refId;
    /**
     * 1 means active and 0 inactive, as set by MediaPlayerHandler; every new entry starts at 0.
     */
    private int playerState;
    
    private int viewportId;
    
    /**
     * Set to 1 when a player registers (4001) and back to 0 by message 4005.
     */
    private int extraState;
    
    /**
     * May be null; only the 4004 path checks for this before calling it.
     */
    private IMediaPlayerCallback callback;

    /**
     * constructor with the reference id, callback and viewport id
     * @param id
     * @param cb
     * @param vpId
     */
    protected MediaPlayerEntry(int id, IMediaPlayerCallback cb, int vpId) 
    {
        refId = id;
        callback = cb;
        viewportId = vpId;
        playerState = 0;
        extraState = 0;
    }
    
    protected final void setPlayerState(int state)
    {
        playerState = state;
    }
    
    /**
     * 
     * @return refId int
     */
    protected final int getRefId() 
    {
        return refId;
    }
    
    /**
     * 
     * @return int playerState
     */
    protected final int getPlayerState()
    {
        return playerState;
    }
    
    /**
     * @return int viewportId
     */
    protected final int getViewportId()
    {
        return viewportId;
    }
    
    /**
     * 
     * @return  int Extra State
     */
    protected final int getExtraState()
    {
        return extraState;
    }
    
    /**
     * 
     * @param state int
     */
    protected final void setExtraState(int state)
    {
        extraState = state;
    }
    
    /**
     * 
     * @return IMediaPlayerCallback
     */
    protected final IMediaPlayerCallback getCallback() 
    {
        return callback;
    }
    
}
