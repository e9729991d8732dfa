/*
 * Links one download's key to its task object and listener; only the listener can be replaced
 * after construction.
 */
package org.cj.download.holder;

import org.cj.download.DownloadListener;

/**
 * A queued download: its key, the worker running it and the listener told about its events.
 */
public class DownloadHolder {

	String key;
	Object task;
	DownloadListener listener;

	public DownloadHolder(String key, Object task, DownloadListener listener) {
		this.key = key;
		this.task = task;
		this.listener = listener;
	}

	public Object getTask() {
		return task;
	}

	public DownloadListener getListener() {
		return listener;
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

}
