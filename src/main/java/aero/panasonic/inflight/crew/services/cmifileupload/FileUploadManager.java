/*
 * Streams queued files to a socket looper in chunks and turns the looper's acknowledgements into
 * progress, completion and failure reports. beginUpload() takes the next FileUpload and its
 * request from FileUploadRequestQueue, starts an UploadSocketThread for it and sends a request
 * header. The ackReceived() callback then drives sendPacket(), which reads the next chunk through
 * readChunk() and sends a packet header; a status message ends the file through handleEofAck().
 * The ending paths shown lead to beginNextUpload(), which stops the looper and calls beginUpload()
 * again, so files go one after another until the queue yields nothing. The read position, open
 * file channel and current looper are shared on the singleton.
 */
package aero.panasonic.inflight.crew.services.cmifileupload;

import aero.panasonic.inflight.services.utils.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.atomic.AtomicBoolean;

public class FileUploadManager {
	
	private static FileUploadManager instance = null;
	/**
	 * Bytes read from the current file since beginUpload(). It is reported as the file's progress
	 * and compared to the file size by skipCurrentFileUpload().
	 */
	private long totalBytesRead = 0;
	private static final String LOGTAG = FileUploadManager.class.getSimpleName();
	
	private RandomAccessFile randomAccessFile;
	private FileChannel fileChannel;
	/**
	 * The looper for the file in flight; replaced on each beginUpload() and nulled by
	 * stopUploadThreadLooper().
	 */
	private static UploadSocketThread uploadLooper;
	/**
	 * Next byte to read. readChunk() advances it by the bytes read, and sendPacket() resets it to
	 * the offset the server acknowledged.
	 */
	private int readPosition = 0;
	private Thread uploadThread;
	
	private FileUpload currentUpload;
	private FileUploadRequest currentRequest;
	private boolean headerPending;
	/**
	 * Largest number of bytes sent in one packet.
	 */
	public static int BUFFER_SIZE = 10240;
	/**
	 * Lets setUpload() start the upload chain only while no upload is marked in progress, so two
	 * callers cannot both start it.
	 */
	private AtomicBoolean uploadInProgress = null; 
	private int lastBytesRead;
	private long time;
	
	private FileUploadManager() {
		uploadInProgress = new AtomicBoolean(false);
	}
	public static synchronized FileUploadManager getInstance() {
		if (instance == null) {
			instance = new FileUploadManager();
		}
		return instance;
	}
	
	public void setUpload() {
		
		Log.v(LOGTAG, "setUpload(): ");
		if (uploadInProgress.compareAndSet(false, true)) {
			beginUpload();
		}
	}
	
	public synchronized void beginUpload() {
		try {
			Log.v(LOGTAG, "beginUpload(): ");
			totalBytesRead = 0;
			// Closes the previous file's handle. Both fields must be null for readChunk() to open
			// the next upload's file.
			if (randomAccessFile != null) {
				try {
					randomAccessFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			randomAccessFile = null;
			fileChannel = null;
			// Cleared first and set again only when the queue yields both an upload and a request.
			// An empty queue therefore leaves the manager idle, and setUpload() can restart it
			// later.
			uploadInProgress.set(false);
			currentUpload = FileUploadRequestQueue.getInstance().getNextFileUpload();
			currentRequest = FileUploadRequestQueue.getInstance().getCurrentFileUploadRequest();
			Log.v(LOGTAG, "beginUpload():....111... " + currentUpload + " : " + currentRequest);
			if (currentRequest != null && currentUpload != null) {
				Log.v(LOGTAG, "beginUpload():....1 ");
				uploadInProgress.set(true);
				// Adds the previous file's bytes to the request's base before switching files, so
				// request progress keeps counting finished files.
				currentRequest.setRequestProgressBase();
				currentRequest.setCurrentFileUpload(currentUpload);
				uploadLooper = new UploadSocketThread(currentUpload);
				uploadThread = new Thread(uploadLooper);
				if (uploadThread != null)
					uploadThread.start();
				upload();
			}
			
		} catch (Exception e) {
			Log.e(LOGTAG, "beginUpload(): " + e.getMessage());
		}
		
	}
	
	public synchronized void upload() {
		
		time = System.currentTimeMillis();
		Log.e(LOGTAG, "Start time: " + time);

		headerPending = true;
		// When the start offset already equals the file size (for example 4096 of 4096 bytes), no
		// data is left, so the EOF header is sent instead of a request header.
		if (headerPending && currentUpload.getStartOffset() == currentUpload.getFileSize()) {
			sendEof();
			return;
		}
		
		MessageType header = MessageType.REQUEST_HEADER;
		uploadLooper.sendCommand(buildMessage(header), header);
	}


	protected synchronized void uploadFileContent() {
		sendPacket(readPosition);
	}

	/**
	 * Moves the read position to the acknowledged offset and sends one packet header carrying the
	 * next chunk.
	 */
	private void sendPacket(int offset) {

		if (currentUpload != null) {
			readPosition = offset;
			headerPending = false;
			currentUpload.setFileOffset(readPosition);
			MessageType packet = MessageType.PACKET_HEADER;
			UploadSocketThread looper = uploadLooper;
			HeaderParams message = buildMessage(packet);
			// buildMessage() reads the chunk, and a failed or empty read calls beginNextUpload(),
			// which replaces uploadLooper. Comparing against the looper captured before the read
			// keeps that packet from going to the next file's looper.
			if (looper != null && looper == uploadLooper) {
				looper.sendCommand(message, packet);
			}
		}
	}

	/**
	 * Fills a HeaderParams with the message type and the fields for that type. An exception while
	 * filling is printed and the partly filled message is still returned; with no current upload,
	 * the message comes back with nothing put in it.
	 */
	private HeaderParams buildMessage(MessageType messageType) {

		HeaderParams message = new HeaderParams();
		if (currentUpload != null) {
			Log.v(LOGTAG, "Getting packet for File: " + currentUpload.getPacketSize() + " : " + messageType);
			try {
				message.put("message_type", messageType);

				switch (messageType) {

					case REQUEST_HEADER     :
                                                Log.v(LOGTAG, "Session Id: " + currentUpload.getSessionId());
                                                Log.v(LOGTAG, "Start offset: " + currentUpload.getStartOffset());
						message.put("sessionId",currentUpload.getSessionId());
						message.put("startPosition", currentUpload.getStartOffset());
					break;
					
					case PACKET_HEADER      :
                                                Log.v(LOGTAG, "Session Id: " + currentUpload.getSessionId());
                                                Log.v(LOGTAG, "File offset: " + currentUpload.getFileOffset() );
                                                Log.v(LOGTAG, "Packet Size: " + currentUpload.getPacketSize());

						message.put("sessionId", currentUpload.getSessionId());
						message.put("fileOffset", currentUpload.getFileOffset());
						// Read before packetSize is put, because readChunk() sets the packet size
						// to the number of bytes it read.
						message.put("payload", readChunk(currentUpload));
						message.put("packetSize", currentUpload.getPacketSize());
					break;
					
					case EOF_PACKET_HEADER  :

						Log.v(LOGTAG, "Session Id: " + currentUpload.getSessionId());
						Log.v(LOGTAG, "File offset: " + currentUpload.getStartOffset() );
						Log.v(LOGTAG, "Packet Size: " + currentUpload.getPacketSize());

						message.put("sessionId",currentUpload.getSessionId());
						message.put("startPosition", currentUpload.getStartOffset());
						message.put("packetSize", currentUpload.getPacketSize());
					break;
					
					default                 :  
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}

		return message;
	}

	private ByteBuffer readChunk(FileUpload currentUpload2) {
		Log.v(LOGTAG, "readFromFile");
		ByteBuffer byteBuffer = null;
		try {
			Log.v(LOGTAG, "mStartPosition..: " + readPosition);
			if (randomAccessFile == null && fileChannel == null) {
				Log.v(LOGTAG, "readFromFile....1");
				randomAccessFile = new RandomAccessFile(currentUpload2.getFilePath(), "r");
				fileChannel = randomAccessFile.getChannel();
			}
			if (fileChannel.size() - readPosition > 0) {
				// Chunk size is the smaller of the bytes left and BUFFER_SIZE. With a 25000-byte
				// file and readPosition 20480, 4520 bytes are left, so a 4520-byte buffer is
				// allocated.
				byteBuffer = ByteBuffer.allocate((int) ((fileChannel.size() - readPosition) > BUFFER_SIZE ? BUFFER_SIZE : fileChannel.size() - readPosition));
				byteBuffer.clear();
	            lastBytesRead = fileChannel.read(byteBuffer, readPosition);
				Log.v(LOGTAG, "ByteRead = " + byteBuffer.limit());
				currentUpload.setPacketSize(lastBytesRead);
				Log.v(LOGTAG, "readFromFile....2" + currentUpload.getPacketSize());
				// Flipped so the buffer's position is 0 and its limit is the count of bytes read,
				// ready to be consumed.
				byteBuffer.flip();	
				totalBytesRead += lastBytesRead;
				Log.v(LOGTAG, "Total bytes read = " + totalBytesRead);
				reportProgress(totalBytesRead);
				readPosition += lastBytesRead;
			} else {
				// No bytes left at this position is reported as a 400 failure, and the chain moves
				// to the next file; the method then returns null.
				if (currentRequest != null) {
					Log.v(LOGTAG, "notifyUploadFailure() ");
					currentRequest.updateFileUploadFailure(400);
				}
				beginNextUpload(-1);
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			if (currentRequest != null) {
				Log.v(LOGTAG, "notifyUploadFailure() ");
				currentRequest.updateFileUploadFailure(400);
			}
			beginNextUpload(-1);
		} 
		catch (IOException e) {
			e.printStackTrace();
			beginNextUpload(-1);
		}
		return byteBuffer;
	}


	/**
	 * True while the read position has not reached the channel size; also false when the size
	 * cannot be read.
	 */
	protected synchronized boolean hasRemaining() {

		try {
			Log.v(LOGTAG, "hasRemaining() ? " + (readPosition != fileChannel.size()));
			return (readPosition != fileChannel.size());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}


	/**
	 * An upload response either steers the next packet or fails the file, and a status message
	 * finishes the file. Unlisted statuses are ignored and nothing further is sent from here.
	 */
	protected void ackReceived(MessageType type, int status, int offset) {

		Log.v(LOGTAG, "Ack received : " + type.name());
		switch (type) {
		
			case UPLOAD_RESPONSE_MESSAGE:
				Log.v(LOGTAG, "Ack received : Status: " + status + ", startPosition: " + offset);
				switch (status) {
				
					case 200:
						sendPacket(offset);
						break;
						
					case 400:
						if (currentRequest != null) {
							Log.v(LOGTAG, "notifyUploadFailure() ");
							currentRequest.updateFileUploadFailure(status);
						}
						beginNextUpload(-1);
						break;

					case 416:
						// The 416 reply carries the server's offset. It becomes the new start
						// offset, so the size removed on a skip counts from there, and sending
						// resumes at that offset.
						currentUpload.setStartOffset(offset);
						sendPacket(offset);
						break;

					case 404:
						if (currentRequest != null) {
							Log.v(LOGTAG, "notifyUploadFailure() ");
							currentRequest.updateFileUploadFailure(status);
						}
						beginNextUpload(-1);
						break;

					case 409:
						if (currentRequest != null) {
							Log.v(LOGTAG, "notifyUploadFailure() ");
							currentRequest.updateFileUploadFailure(status);
						}
						beginNextUpload(-1);
						break;

					default:
						break;
				}

				break;
			case STATUS_MESSAGE:
				// Passes the offset first and the status second; handleEofAck switches on its
				// second argument.
				handleEofAck(offset, status);
				break;
			default:
				break;
		}
	}

	private void reportProgress(long bytesRead) {

		if (currentRequest != null) {
			Log.v(LOGTAG, "Total bytes read while calculating progress: " + bytesRead);
			currentRequest.updateFileUploadProgress(currentUpload, bytesRead);
		}
		
	}

	private void reportComplete(FileUpload currentUpload2) {
		
		if (currentRequest != null && currentUpload2 != null) {
			Log.v(LOGTAG, "Upload complete: " + currentUpload2.getFileName());
			currentRequest.updateFileUploadProgressComplete(currentUpload2);
		}
		
	}

	protected synchronized void skipCurrentFileUpload() {
		Log.v(LOGTAG,"skipCurrentFileUpload()");
		// Skips only when the file has not been fully read. handleEofAck(-1, 200) moves on without
		// reporting completion because the first argument is -1.
		if (currentUpload != null && uploadLooper != null && totalBytesRead != currentUpload.getFileSize()) {
			handleEofAck(-1, 200);
		}
	}
	
	public void cancelCurrentRequest() {
		Log.v(LOGTAG, "cancelCurrentRequest()");
		// Same ending as a skip, but without the bytes-read check and without holding the
		// manager's lock.
		if (currentUpload != null && uploadLooper != null) {
			handleEofAck(-1, 200);
		}
	}

	protected synchronized void sendEof() {
		Log.v(LOGTAG, "sendEof = " + lastBytesRead);
		headerPending = true;
			// With both values set to -1, the EOF header carries -1 as its start position and
			// packet size.
			currentUpload.setStartOffset(-1);
			currentUpload.setPacketSize(-1);
		MessageType eofHeader = MessageType.EOF_PACKET_HEADER;
		uploadLooper.sendCommand(buildMessage(eofHeader), eofHeader);
		
	}
	
	/**
	 * Ends the current file according to the status in the second argument. 200 reports completion
	 * unless the first argument is -1, then starts the next file. 400, 500 and 406 report a
	 * failure and start the next file with -1. Other statuses do nothing.
	 */
	private void handleEofAck(int status, int sessionId) {
		
		long diff = System.currentTimeMillis() - time;
        Log.e(LOGTAG, "End time: " + diff);
		Log.v(LOGTAG, "EOF Ack received : Status: " + sessionId + ", sessionId: " + status);
	    switch (sessionId) {
			case 200:
				if (status != -1) {
					reportComplete(currentUpload);
				}
				beginNextUpload(status);
				break;
		
			case 400:
				if (currentRequest != null) {
					Log.v(LOGTAG, "notifyUploadFailure() ");
					currentRequest.updateFileUploadFailure(sessionId);
				}
				beginNextUpload(-1);
				break;
		
	        case 500:
	            if (currentRequest != null) {
	                Log.v(LOGTAG, "notifyUploadFailure() ");
	                currentRequest.updateFileUploadFailure(sessionId);
	            }
	            beginNextUpload(-1);
	            break;

	        case 406:
                if (currentRequest != null) {
                    Log.v(LOGTAG, "notifyUploadFailure() ");
                    currentRequest.updateFileUploadFailure(sessionId);
                }
                beginNextUpload(-1);
                break;

			default:
				break;
	    }

	}

	protected synchronized void beginNextUpload(int status) {

		// -1 marks a file that did not finish. The part from its start offset to its end is
		// removed from the request total (a 30000-byte file started at 10000 removes 20000), and
		// progress is reported again against the smaller total.
		if (status == -1) {
			Log.v(LOGTAG, "Bytes read while skipping : " + totalBytesRead + ": filesize : " + currentUpload.getFileSize());
			currentRequest.updateRequestSize(currentUpload.getFileSize() - currentUpload.getStartOffset());
			reportProgress(totalBytesRead);
		}
		
		// The old looper is terminated before beginUpload() creates a new one, since uploadLooper
		// holds only one.
		stopUploadThreadLooper();
		beginUpload();
	}
	

	protected void connectionReset() {

		// Restarts the current file from its request header, so the server's acknowledged offset
		// decides where the next packet starts.
		if (currentUpload != null)
			upload();
		
	}
	
	/**
	 * Terminates the looper if one exists; calling it again after it has been cleared does nothing to it.
	 */
	protected void stopUploadThreadLooper() {
		if (uploadLooper != null)
			uploadLooper.terminate();	
		uploadLooper = null;
		uploadThread = null;
		uploadInProgress.set(false);
	}

	protected void stopLooper() {
		stopUploadThreadLooper();
		// Clearing the singleton makes the next getInstance() build a fresh manager with no file
		// open and the read position at 0.
		instance = null;
	}

}
