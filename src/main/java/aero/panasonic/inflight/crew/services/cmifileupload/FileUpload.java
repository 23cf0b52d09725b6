/*
 * Holds the description and changing transfer state of one file to send. The name, path, part
 * number, version, operation type, checksum, size, session id and start offset are set at
 * construction. The offset, packet size, progress and terminating values are updated by callers
 * during the transfer. FileUploadManager reads the metadata to build headers and writes the offset
 * and packet size before each packet, and FileUploadJson turns the metadata into a JSON object.
 */
package aero.panasonic.inflight.crew.services.cmifileupload;

public class FileUpload {
	
	/**
	 * Byte position the transfer starts from. upload() sends EOF at once when it equals the file
	 * size, a 416 reply replaces it with the server's offset, and sendEof() sets it to -1 before
	 * building the EOF header.
	 */
	private int mStartOffset;
	/**
	 * Offset of the packet being sent, written by the manager's sendPacket() just before the
	 * packet header is built.
	 */
	private int fileOffset;
	/**
	 * Number of bytes in the last chunk read, at most FileUploadManager.BUFFER_SIZE; it is set to
	 * -1 for the EOF header.
	 */
	private int packetSize;
	private boolean terminating;
	private int uploadProgressPercent;
	private String fileName;
	private String filePath;
	private String partNumber;
	private String version;
	private String operationType;
	private long checksum;
	private long fileSize;
	private int sessionId;
	
	public FileUpload(String fileName, String filePath, String partNumber, String version, 
			String opType, long checksum, long fileSize, int sessionId, int startOffset) {
		super();
		this.fileName = fileName;
		this.filePath = filePath;
		this.partNumber = partNumber;
		this.version = version;
		this.operationType = opType;
		this.checksum = checksum;
		this.fileSize = fileSize;
		this.sessionId = sessionId;
		this.mStartOffset = startOffset;
	}
	
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public long getChecksum() {
		return checksum;
	}
	public void setChecksum(long checksum) {
		this.checksum = checksum;
	}
	public long getFileSize() {
		return fileSize;
	}
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
	
	public String getPartNumber() {
		return partNumber;
	}
	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getOperationType() {
		return operationType;
	}
	public void setOperationType(String opType) {
		this.operationType = opType;
	}
	public int getSessionId() {
		return sessionId;
	}
	public void setSessionId(int sessionId) {
		this.sessionId = sessionId;
	}
	public int getStartOffset() {
		return mStartOffset;
	}
	public void setStartOffset(int startOffset) {
		this.mStartOffset = startOffset;
	}

	public int getFileOffset() {
		return fileOffset;
	}

	public void setFileOffset(int fileOffset) {
		this.fileOffset = fileOffset;
	}

	public int getPacketSize() {
		return packetSize;
	}

	public void setPacketSize(int packetSize) {
		this.packetSize = packetSize;
	}

	public int getUploadProgressPercent() {
		return uploadProgressPercent;
	}

	public void setUploadProgressPercent(int uploadProgressPercent) {
		this.uploadProgressPercent = uploadProgressPercent;
	}

	public void setIsTerminating(boolean b) {
		this.terminating = b;
		
	}

	public boolean isTerminating() {
		return terminating;
	}

}
