package aero.panasonic.inflight.services.common.v2;

/**
 * Content Types.
 */
public final class LaunchMediaContentType {
    /**
     * Track.
     */
    public static final String Track = "track";
    /**
     * TrackAudioBookChapter.
     */
    public static final String TrackAudioBookChapter = "track_audio_book_chapter";
    /**
     * Album.
     */
    public static final String Album = "album";
    /**
     * AlbumAudioBook.
     */
    public static final String AlbumAudioBook = "album_audio_book";
    /**
     * Movie.
     */
    public static final String Movie = "movie";
    /**
     * Bundle.
     */
    public static final String Bundle = "bundle";
    /**
     * TVSeries.
     */
    public static final String TVSeries = "tvseries";
    /**
     * TVEpisode.
     */
    public static final String TVEpisode = "tvepisode";
    /**
     * Trailer.
     */
    public static final String Trailer = "trailer";
    /**
     * Ebook.
     */
    public static final String Ebook = "ebook";
    /**
     * TVChannel.
     */
    public static final String TVChannel = "tvchannel";
    /**
     * TVSeason.
     */
    public static final String TVSeason = "tvseason";

}
