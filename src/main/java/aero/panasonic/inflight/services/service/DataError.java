package aero.panasonic.inflight.services.service;

/**
 * Errors the data service reports to its clients; the id sent to a client is the ordinal.
 */
public enum DataError {
    /**
     * Ids are ordinals, so new constants go at the end, or existing ids change.
     */
    DATA_ERROR_SERVER_ERROR,
    DATA_ERROR_SERVICE_NOT_FOUND,
    DATA_ERROR_REQUIRED_FIELD_MISSING,
    DATA_ERROR_UNKNOWN_ERROR,
    DATA_ERROR_NETWORK_ERROR,
    DATA_ERROR_TIMEOUT,
    DATA_ERROR_NO_CONNECTION_ERROR,
    DATA_ERROR_ACCESS_FORBIDDEN,
    DATA_ERROR_MISSING_INVALID_TOKEN,
    DATA_ERROR_LMS_UPLOAD_UNRECOGNIZED_FILE,
    DATA_ERROR_LMS_UPLOAD_OPERATION_UNAUTHORIZED,
    DATA_ERROR_LMS_UPLOAD_INVALID_SESSION_ID,
    DATA_ERROR_LMS_UPLOAD_SESSION_ID_EXIST,
    DATA_ERROR_LMS_UPLOAD_CHECKSUM_DID_NOT_MATCH;

    public final int getErrorId() {
        return this.ordinal();
    }

    public static DataError getDataErrorById(int id) {
        // An id outside 0 to 13 throws ArrayIndexOutOfBoundsException rather than returning a
        // constant.
        return DataError.values()[id];
    }
}
