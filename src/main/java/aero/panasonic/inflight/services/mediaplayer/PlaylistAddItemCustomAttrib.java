package aero.panasonic.inflight.services.mediaplayer;

/**
 * Position at which an added item is inserted in the playlist.
 */
public class PlaylistAddItemCustomAttrib {

    public int mIndex;

    /**
     *
     * Get the index.
     * return <br>
     * int <br>
     *
     */
    public int getIndex() {
        return mIndex;
    }

    /**
     * Set the index of the playlist
     * param []Param Name -int mIndex<br>
     */
    public void setIndex(int mIndex) {
        this.mIndex = mIndex;
    }

}
