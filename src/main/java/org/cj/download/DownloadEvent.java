package org.cj.download;

/**
 * Download event.
 * 
 */
public class DownloadEvent {

	String key;
	long totalSize;
	long downloadedSize;
	int code;
	String message;
	int type;

	/**
	 * Sizes, code and message start at zero or null until set; DownloadManager never sets
	 * totalSize, and sets message to the saved file's path on the done event (type 4).
	 */
	public DownloadEvent(String key, int type) {
		this.key = key;
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String taskId) {
		this.key = taskId;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}

	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
