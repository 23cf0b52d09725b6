package aero.panasonic.inflight.services.common.v2;

/**
 * Content Types.
 */
public class ContentType {
    /**
     * Track.
     */
    public static final String TRACK = "track";
    /**
     * TrackAudioBookChapter.
     */
    public static final String TRACKAUDIOBOOKCHAPTER = "track_audio_book_chapter";
    /**
     * Album.
     */
    public static final String ALBUM = "album";
    /**
     * AlbumAudioBook.
     */
    public static final String ALBUMAUDIOBOOK = "album_audio_book";
    /**
     * PodcastTrack.
     */
    public static final String PODCASTTRACK = "podcasttrack";
    /**
     * PodcastAlbum.
     */
    public static final String PODCASTALBUM = "podcastalbum";
    /**
     * RadioAlbum.
     */
    public static final String RADIOALBUM = "radioalbum";
    /**
     * RadioTrack.
     */
    public static final String RADIOTRACK = "radiotrack";
    /**
     * Movie.
     */
    public static final String MOVIE = "movie";
    /**
     * Bundle.
     */
    public static final String BUNDLE = "bundle";
    /**
     * TVSeries.
     */
    public static final String TVSERIES = "tvseries";
    /**
     * TVEpisode.
     */
    public static final String TVEPISODE = "tvepisode";
    /**
     * Trailer.
     */
    public static final String TRAILER = "trailer";
    /**
     * Ebook.
     */
    public static final String EBOOK = "ebook";

}
