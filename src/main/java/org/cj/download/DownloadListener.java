/*
 * Receives one DownloadEvent for each status change that a DownloadManager task reports.
 */
package org.cj.download;

/**
 * Download listener.
 *
 */
public interface DownloadListener {
	public void onEvent(DownloadEvent event);
}
