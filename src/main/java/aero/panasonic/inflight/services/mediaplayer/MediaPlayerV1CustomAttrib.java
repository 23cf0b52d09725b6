package aero.panasonic.inflight.services.mediaplayer;

/**
 * Options applied when starting media; empty strings for soundtrack and subtitle mean none chosen.
 */
public class MediaPlayerV1CustomAttrib {

   /**Sound track to be played while starting a media*/
   public String mSoundTrack = "";
   /**Subtitle to be shown while starting a media*/
   public String mSubtitle = "";
   /**Marks the start time at which the stream should start playing*/
   public MediaPlayerV1.Bookmark mBookmark;
   /**Achieve autoplay - true "enable", false "disable"*/
   public boolean mAutoPlay;
   /**custom field*/
   public String param1;
   /**Handle seek and setStartTime if not 
   * done by the application*/
   public Boolean handleSystemEvents = true;

}
