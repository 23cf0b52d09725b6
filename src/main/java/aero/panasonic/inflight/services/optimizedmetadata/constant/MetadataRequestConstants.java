/*
 * Holds the string pieces used to build metadata service query strings: separators, parameter
 * prefixes that already end in "=", a request path, and result keys. The nested classes group the
 * prefixes for media metadata list requests and ground media metadata list requests, and the JSON
 * keys.
 */
package aero.panasonic.inflight.services.optimizedmetadata.constant;

/**
* <code>MetadataRequestConstants</code> contains all constants used for metadata service parameter creation.
*/

public class MetadataRequestConstants {

  /**
   * These separators are protected, so only this package and subclasses can use them when joining
   * prefix+value pairs with "&" after "?".
   */
  protected static final String COMBINE = "&";
  protected static final String EQUALS = "=";
  protected static final String QUESTION = "?";
  /**
   * Separates several values inside one parameter.
   */
  protected static final String PARAM_COMMA = ",";
  public static final String DATA = "data_response";
  public static final String ERROR = "error";
  /**
   * The prefix already ends in "=", so only the value is appended after it.
   */
  public static final String CATEGORY_LIST = "category_list=";
  public static final String REQUEST_LIMIT = "request_limit=";
  public static final String PARAM_SEAT_CLASS = "seat_class=";
  public static final String CONTENT_TYPE = "content_type=";
  public static final String FREQUENT_FLYER_TIER = "frequent_flyer_tier=";
  public static final String BLACKLIST_URIS = "blacklist_uris=";

  /**
   * 
   * <code>MediaMetadataList</code> contains media-metadata requests specific
   * Constants
   */
  public static final class MediaMetadataList {
    public static final String LANG = "lang=";
    /**
     * The path has no host; query parameters follow after QUESTION.
     */
    public static final String PATH = "/inflight/services/metadata/v1/media_metadata_list";
    public static final String MID_LIST = "mid_list=";
    public static final String REQUESTED_FIELDS = "requested_fields=";
    public static final String PARENT_MID_LIST = "parent_mid_list=";
  }

  /**
   * 
   * <code>GroundMediaMetadataList</code> contains media-metadata requests
   * specific Constants
   */
  public static final class GroundMediaMetadataList {
    public static final String GRD_AIRCRAFT_TYPE = "grd_aircraft_type=";
    public static final String GRD_DESTINATION = "grd_destination=";
    public static final String GRD_FLIGHT_NUMBER = "grd_flight_number=";
    public static final String GRD_ORIGIN = "grd_origin=";
    public static final String GRD_TAIL_NUMBER = "grd_tail_number=";
    public static final String GRD_TRAVEL_DATE = "grd_travel_date=";
    public static final String FORMAT = "format=";
    /**
     * Same text as MediaMetadataList.REQUESTED_FIELDS, but each nested class keeps its own copy.
     */
    public static final String REQUESTED_FIELDS = "requested_fields=";
  }

  /**
   * <code>JsonKeys</code> contains json constants
   */
  public static final class JsonKeys {
    /**
     * This differs from the top-level DATA ("data_response"), so use the key that matches where
     * the value is read.
     */
    public static final String DATA = "data";
    public static final String ERROR = "error";
  }
}
