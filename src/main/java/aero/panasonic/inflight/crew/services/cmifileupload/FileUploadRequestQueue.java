package aero.panasonic.inflight.crew.services.cmifileupload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The upload requests in turn. A request waits here until the server has taken its file list;
 * its files are then handed out one by one, and the next request follows when they run out.
 */
public class FileUploadRequestQueue {

	private static FileUploadRequestQueue instance = null;

	/**
	 * Requests wait here by id until the server answers their file list. A second request with the
	 * same id replaces the first.
	 */
	private final Map<String, FileUploadRequest> pendingRequests = new ConcurrentHashMap<String, FileUploadRequest>();
	private final ConcurrentLinkedQueue<FileUploadRequest> requests = new ConcurrentLinkedQueue<FileUploadRequest>();
	private FileUploadRequest currentRequest;

	private FileUploadRequestQueue() {

	}

	public static synchronized FileUploadRequestQueue getInstance() {
		if (instance == null) {
			instance = new FileUploadRequestQueue();
		}
		return instance;
	}

	public void addFileUploadRequest(FileUploadRequest request) {
		pendingRequests.put(request.getRequestId(), request);
	}

	/**
	 * Queues the request once its file list is accepted and starts the upload; a refused request
	 * is dropped.
	 */
	public void onFileListPosted(String requestId, boolean accepted) {
		// Removed whether accepted or not, so a refused request is dropped and a repeated answer
		// for the same id does nothing.
		FileUploadRequest request = pendingRequests.remove(requestId);
		if (request != null && accepted) {
			requests.add(request);
			FileUploadManager.getInstance().setUpload();
		}
	}

	/**
	 * The next file of the current request, or of the next request with files; null when none is
	 * left.
	 */
	public synchronized FileUpload getNextFileUpload() {
		// Loops so that a request whose file list is already empty is passed over rather than
		// ending the upload.
		while (true) {
			if (currentRequest == null) {
				currentRequest = requests.poll();
				if (currentRequest == null) {
					return null;
				}
			}
			FileUpload fileUpload = currentRequest.getFileUploads().poll();
			if (fileUpload != null) {
				return fileUpload;
			}
			// This request has no files left; the next poll moves on to the next queued request.
			currentRequest = null;
		}
	}

	public synchronized FileUploadRequest getCurrentFileUploadRequest() {
		return currentRequest;
	}
}
