/*
 * Turns a FileUpload's metadata into a JSON object through one lazily created singleton whose
 * getter is synchronized. The upload passed in is also kept in a static field and read back while
 * the object is filled, so the last upload converted stays referenced after the call.
 */
package aero.panasonic.inflight.crew.services.cmifileupload;

import aero.panasonic.inflight.services.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadJson {
	
	private static final String TAG = FileUploadJson.class.getSimpleName();
	private static FileUploadJson instance = null;
	private static FileUpload currentUpload = null;
	
	private FileUploadJson() {

	}
	public static synchronized FileUploadJson getInstance() {
		if (instance == null) {
			instance = new FileUploadJson();
		}
		return instance;
	}
	
	/**
	 * Adds the keys file_name, check_sum, size, part_number, version and op_type in that order. If
	 * a put or a logging read-back throws JSONException, the error is logged and the object is
	 * returned holding only the keys added before the failure.
	 */
	public JSONObject getFileUploadJson(FileUpload currentUpload) {
		FileUploadJson.currentUpload = currentUpload;
		Log.v(TAG, "getJsonArrayOfFileUploads().." + currentUpload.getFileName());
		JSONObject retJSONObject = new JSONObject();
		try {
			retJSONObject.put("file_name", FileUploadJson.currentUpload.getFileName());
			Log.v(TAG, retJSONObject.getString("file_name"));
			retJSONObject.put("check_sum", FileUploadJson.currentUpload.getChecksum());
			Log.v(TAG, String.valueOf(retJSONObject.getLong("check_sum")));
			retJSONObject.put("size", FileUploadJson.currentUpload.getFileSize());
			Log.v(TAG, String.valueOf(retJSONObject.getString("size")));
			retJSONObject.put("part_number", FileUploadJson.currentUpload.getPartNumber());
			Log.v(TAG, retJSONObject.getString("part_number"));
			retJSONObject.put("version", FileUploadJson.currentUpload.getVersion());
			Log.v(TAG, retJSONObject.getString("version"));
			retJSONObject.put("op_type", FileUploadJson.currentUpload.getOperationType());
			Log.v(TAG, retJSONObject.getString("op_type"));
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "Error getJsonArrayOfFileUploads().." + e.getMessage());
		}
		Log.v(TAG, "getJsonArrayOfFileUploads().." + retJSONObject.toString());
		return retJSONObject;
	}

}
