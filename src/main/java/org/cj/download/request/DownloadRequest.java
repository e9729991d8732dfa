/*
 * Mutable description of one download that the worker also writes back into. It sets totalSize
 * from the reply and downloadedSize after each chunk, so whoever holds the request can read the
 * progress, as ApkDownloader does.
 */
package org.cj.download.request;

/**
 * One file to download: the URL, the directory it is saved in and, optionally, the file name
 * (without one the last part of the URL is used). The URL is the task key.
 */
public class DownloadRequest {

	String url;
	String saveDir;
	String fileName;
	/**
	 * Stays -1 if no 200 reply arrives or the server sends no length.
	 */
	long totalSize = -1;
	long downloadedSize;

	/**
	 * Two requests for the same URL share one key.
	 */
	public String getKey() {
		return url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSaveDir() {
		return saveDir;
	}

	public void setSaveDir(String saveDir) {
		this.saveDir = saveDir;
	}

	/**
	 * Same as {@link #setSaveDir(String)}: the directory, not the file.
	 */
	public void setSavePath(String savePath) {
		this.saveDir = savePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Content length reported by the server, -1 while unknown.
	 */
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

}
