package aero.panasonic.inflight.services;

/**
 * Internal Class to represent commonly used Constants.
 * 
 * 
 */
public class Constants {

	/**
	 * 
	 * Class to hold the keys for different services and other response data.
	 * 
	 */
	public static class Keys {

		/* STRING Constants used in request and response data */
		public static final String KEY_DATA = "data";

		/**
		 * The lowercase keys are field names in request and response data, while the KEY_
		 * constants below use their own names as values; the two styles are not interchangeable.
		 */
		public static final String KEY_MESSAGE = "message";

		public static final String KEY_ERROR = "error";

		public static final String KEY_DATA_RESPONSE = "data_response";

		/**
		 * Getting the Error value.
		 */
		public static final String KEY_ERROR_CODE = "KEY_ERROR_CODE";

		/**
		 * Used for request ID
		 */
		public static final String KEY_REQUEST_ID = "KEY_REQUEST_ID";

		/**
		 * URL.
		 */
		public static final String KEY_URL = "KEY_URL";

		/**
		 * Response bitmap.
		 */
		public static final String KEY_RESPONSE_BITMAP = "KEY_RESPONSE_BITMAP";

		/**
		 * Response json string.
		 */
		public static final String KEY_RESPONSE_JSON_STRING = "KEY_RESPONSE_JSON_STRING";

		/**
		 * This key uses lowercase like the data keys above, unlike the other KEY_ constants in
		 * this group.
		 */
		public static final String KEY_FILE_PATH = "file_path";
	}
}
