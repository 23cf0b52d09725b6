package aero.panasonic.inflight.services.mediaplayer;

/**
 * Codes grouped by range: errors 1001+, warnings 2001+, debug 3001+.
 */
public class MediaPlayerV1ErrorCodes {

/******************************************************************************************************************/

    protected static final int E_BASE_CODE = 1000; ///< Error codes base value

/*============================================================================================*
* ErrorCodes                                                                                  *
*=============================================================================================*/
/// @defgroup ErrorCodes MediaPlayerError Codes
/// @ingroup MediaPlayerError
/// @brief List of error codes
/// @{
/// ErrorCodes. An individual Error code can be further broken down into more detailed errors
    public static final int E_BANDWIDTH_ALLOCATION_ERROR = (E_BASE_CODE + 1); ///< Bandwidth allocation failed
    public static final int E_LOCATION_LOOKUP_ERROR = (E_BASE_CODE + 2); ///< Unable to check media uri
    public static final int E_BAD_REQUEST = (E_BASE_CODE + 3); ///< A Malformed media URI
    public static final int E_MEDIA_PLAYER_NOT_SUPPORTED = (E_BASE_CODE + 4); ///< MediaPlayer not supported
    public static final int E_MEDIA_PLAYER_ADDITIONAL_SOFTWARE_REQUIRED = (E_BASE_CODE + 5); ///< Additional software required for media player
    protected static final int E_PURCHASE_REQUIRED = (E_BASE_CODE + 6); ///< Purchase required for this media.
    public static final int E_DEVICE_BLACKLISTED = (E_BASE_CODE + 7);  ///< device is blacklisted
    public static final int E_DRM_INIT_FAILED = (E_BASE_CODE + 8);  ///< DRM failed to be initialized
    public static final int E_AOD_VOD_SERVICE_NOT_AVAILABLE = (E_BASE_CODE + 9);        ///< MediaService not Avilable
    public static final int E_MEDIA_RATING_EXCEEDED = (E_BASE_CODE + 10);        ///< Media rating exceeded
/// @}
/*===============================================================================================*

*===============================================================================================*
*===============================================================================================*
/*============================================================================================*
* WarningCodes                                                                                 *
*=============================================================================================*/
/// @defgroup WarningCodes MediaPlayer Warning Codes
/// @ingroup MediaPlayerError
/// @brief List of warning codes
/// @{
    protected static final int W_BASE_CODE = 2000;  ///< Warning codes base value
    /// Warning codes. An individual Error code can be further broken down into more detailed errors
    public static final int W_MEDIA_PLAYER_NOT_FULLY_SUPPORTED = (W_BASE_CODE + 1); ///< Warn that the media player is not compatible

    public static final int W_NETWORK_TIMEOUT = (W_BASE_CODE + 2); ///< Note that network timed out. The user is encouraged to try agian

    public static final int W_SOME_MEDIAURI_LOAD_FAILED = (W_BASE_CODE + 3); ///< Player will attempt playing the items that were successfully loaded
 /// @}
 /*===============================================================================================*

 *===============================================================================================*
 *===============================================================================================*
 /*============================================================================================*
 * DebugCodes                                                                                  *
 *=============================================================================================*/
 /// @defgroup DebugCodes MediaPlayer Debug Codes
 /// @ingroup MediaPlayerError
 /// @brief List of debug codes
 /// @{
    public static final int D_BASE_CODE = 3000;

  /// Debug codes

    public static final int D_PLAYER_CRASH = (D_BASE_CODE + 1); ///< Player has crashed during the playback
    public static final int D_VIDEO_FROZEN = (D_BASE_CODE + 2); ///< Video has frozen
  /// @}

    public static String getDescription(int errorCode) {
        String retString = "Unknown error";

        switch (errorCode) {
            case E_BANDWIDTH_ALLOCATION_ERROR:
                retString = "Bandwidth Allocation error";
                break;
            case E_LOCATION_LOOKUP_ERROR:
                retString = "Location Lookup Error. The MIDs provided are invalid";
                break;
            case E_BAD_REQUEST:
                retString = "Bad Request";
                break;
            case E_MEDIA_PLAYER_NOT_SUPPORTED:
                retString = "MediaPlayer Not Supported";
                break;
            case E_PURCHASE_REQUIRED:
                retString = "Purchase required to play this media";
                break;
            case E_DEVICE_BLACKLISTED:
                retString = "Device is Blacklisted";
                break;
            case E_DRM_INIT_FAILED:
                retString = "DRM Initialization error";
                break;
            case W_MEDIA_PLAYER_NOT_FULLY_SUPPORTED:
                retString = "MediaPlayer not fully supported";
                break;
            case W_NETWORK_TIMEOUT:
                retString = "Media service not available at this time. Please try again.";
                break;
            case W_SOME_MEDIAURI_LOAD_FAILED:
                retString = "Some Media URI failed to load.";
                break;
            case D_PLAYER_CRASH:
                retString = "Player is not responsive.";
                break;
            case D_VIDEO_FROZEN:
                retString = "Video Frozen";
                break;
            default:
                break;
        }
        return retString;
    }
}
