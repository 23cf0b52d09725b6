/*
 * Tracks one upload request made of several files and reports its progress through
 * FileUploadProgressUpdateController. FileUploadManager feeds it the current file's bytes read,
 * completions, failures and skipped sizes. Request progress combines bytes from finished files
 * (requestProgressBase) with the current file's bytes (fileBytesRead) against the total request
 * size. Each report is built as a JSON string and passed to a new controller whose run() is called
 * directly.
 */
package aero.panasonic.inflight.crew.services.cmifileupload;

import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.service.FileUploadProgressUpdateController;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.Utils;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadRequest {
	
	private static final String TAG = FileUploadRequest.class.getSimpleName();
	private String requestId;
	private ConcurrentLinkedQueue<FileUpload> fileUploads;
	private FileUpload currentFileUpload;
	private int noOfFiles;
	private int remoteRefId;
	private long mTotalRequestSize;
	private long fileBytesRead = 0;
	private float percentScale = 1;
	private float bytesPerPercent = 0;
    private long requestProgressBase = 0;
	
	public FileUploadRequest(String requestId, long mTotalRequestSize, ConcurrentLinkedQueue<FileUpload> fileUploads, int remoteRefId) {
		super();
		this.requestId = requestId;
		this.fileUploads = fileUploads;
		// Counted at construction, so files later added to or removed from the queue do not change
		// it.
		this.noOfFiles = fileUploads.size();
		this.remoteRefId = remoteRefId;
		this.mTotalRequestSize = mTotalRequestSize;
	}
	public String getRequestId() {
		return requestId;
	}
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
	public ConcurrentLinkedQueue<FileUpload> getFileUploads() {
		return fileUploads;
	}
	public int getNoOfFiles() {
		return noOfFiles;
	}
	public int getRemoteRefId() {
		return remoteRefId;
	}
	
	protected void setRequestProgressBase() {
		// Called when the manager starts a file. The bytes counted for the previous file move into
		// the base, so with 10240 bytes done and a base of 0, the base becomes 10240.
		this.requestProgressBase += fileBytesRead;
	}

	public void setCurrentFileUpload(FileUpload fileUpload) {
		currentFileUpload = fileUpload ;
	}
	protected void updateFileUploadProgress(FileUpload fileUpload, long bytesRead) {
		
		if (fileUpload != null) {
			Log.v(TAG, "Bytes Read : " + bytesRead);
			currentFileUpload = fileUpload;
			this.fileBytesRead = bytesRead;
			
			// Computed only while zero, so in effect from the first file that reports progress;
			// with percentScale 1 it is one percent of that file's size.
			if (bytesPerPercent == 0) {
				bytesPerPercent = (percentScale/100) * currentFileUpload.getFileSize();
			}
			float percentUpload = 0 ;
			
			// File percent is measured against the part still to send. 5120 bytes read of a
			// 30720-byte file started at 10240 gives 5120 / 20480 * 100 = 25.
			percentUpload = Utils.format(currentFileUpload != null ? Utils.format((bytesRead / (float) (currentFileUpload.getFileSize() - currentFileUpload.getStartOffset())) * 100) : 0);
			float requestProgress = Utils.format(computeRequestProgress());
			
			// Reports at 100 percent or above are dropped here; updateFileUploadProgressComplete()
			// sends the 100 report.
			if (percentUpload < 100) {
				Log.v(TAG, "Upload % for : " + currentFileUpload.getFileName() + " is " + percentUpload);
				Log.v(TAG, "Request progress %: " + requestProgress);
				FileUploadProgressUpdateController controller = new FileUploadProgressUpdateController(this, buildProgressJson(percentUpload, requestProgress));
				controller.run();
			}
		}

	}
	
	protected void updateFileUploadProgressComplete(FileUpload fileUpload) {
		
		if (fileUpload != null) {
			currentFileUpload = fileUpload;
			float requestProgress = Utils.format(computeRequestProgress());			
			Log.v(TAG, "Upload % for : " + currentFileUpload.getFileName() + " is 100.0");
			Log.v(TAG, "Request progress %: " + requestProgress);
			FileUploadProgressUpdateController controller = new FileUploadProgressUpdateController(this, buildProgressJson(100, requestProgress));
			controller.run();
		}
		
	}
	
	protected void updateFileUploadFailure(int status) {
		
		// The failure JSON names whichever file was last set or reported through this request.
		FileUploadProgressUpdateController controller = new FileUploadProgressUpdateController(this, buildFailureJson(status), true);
		controller.run();
		
	}
	
	private float computeRequestProgress() {
		float percent = 0;
		Log.v(TAG, "Request progress base: " + requestProgressBase + ": Total Request Size: " + mTotalRequestSize );
		Log.v(TAG, "Request progress per fileUpload: " + fileBytesRead);
		// Returns 0 when the total is not positive or the counted bytes exceed it, which a skip
		// that shrinks the total can cause. A base of 20000, a current count of 5000 and a total
		// of 50000 give 50.
		if (mTotalRequestSize > 0 && mTotalRequestSize >= requestProgressBase + fileBytesRead) {
			percent = Utils.format((float) ((requestProgressBase + fileBytesRead)/(float)mTotalRequestSize) * 100);
		}
		return percent;
		
	}

	protected void updateRequestSize(long bytesSkipped) {
		Log.v(TAG, "Request bytes read: " + fileBytesRead + ": Total request size: " + mTotalRequestSize);
		// Removes a skipped file's unsent part from the total and clears the current file's count.
		// The manager then reports the bytes it had read, which sets the count again.
		mTotalRequestSize -= bytesSkipped;
		fileBytesRead = 0;
		Log.v(TAG, "After deduction Request bytes read: " + requestProgressBase + ": Total request size: " + mTotalRequestSize);
	}
	
	private String buildProgressJson(float filePct, float reqPct) {
		
		JSONObject progressJson = new JSONObject();
		try {
			progressJson.put("file_name", currentFileUpload.getFileName());
			progressJson.put("file_upload_progress", filePct);
			progressJson.put("req_upload_progress", reqPct);
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage());
		}
		return progressJson.toString();
	}
	
	private String buildFailureJson(int status) {
		
		JSONObject progressJson = new JSONObject();
		try {
			progressJson.put("file_name", currentFileUpload.getFileName());
			progressJson.put("part_number", currentFileUpload.getPartNumber());
			progressJson.put("version", currentFileUpload.getVersion());
			// Maps the status to a DataError id: 400 unrecognized file, 500 operation
			// unauthorized, 404 invalid session id, 409 session id exists, 406 checksum mismatch;
			// any other status becomes a server error.
			switch (status) {
			case 400 :
					progressJson.put("error", DataError.DATA_ERROR_LMS_UPLOAD_UNRECOGNIZED_FILE.getErrorId());
					break;
			case 500 :
					progressJson.put("error", DataError.DATA_ERROR_LMS_UPLOAD_OPERATION_UNAUTHORIZED.getErrorId());
					break;
			case 404 :
					progressJson.put("error", DataError.DATA_ERROR_LMS_UPLOAD_INVALID_SESSION_ID.getErrorId());
					break;
			case 409 :
					progressJson.put("error", DataError.DATA_ERROR_LMS_UPLOAD_SESSION_ID_EXIST.getErrorId());
					break;
            case 406 :
                    progressJson.put("error", DataError.DATA_ERROR_LMS_UPLOAD_CHECKSUM_DID_NOT_MATCH.getErrorId());
                    break;
			default:
					progressJson.put("error", DataError.DATA_ERROR_SERVER_ERROR.getErrorId());
					break;
			}
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage());
		}
		return progressJson.toString();
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

}
