/*
 * run opens an HTTP connection, streams a 200 reply into the target file in 8 KB chunks, writes
 * the sizes into the request and reports each status change to observers through setStatus. Any
 * response code other than 200, an IOException, or a cancel leaves complete false, so the file is
 * deleted and STATUS_ERROR follows; only a read to the end of the stream gives STATUS_COMPLETE.
 * start runs the worker on a new thread, and cancel sets a flag that the read loop checks before
 * each read.
 */
package org.cj.download;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Observable;

import org.cj.download.request.DownloadRequest;

/**
 * Fetches one request's URL into its save directory on a thread of its own and tells its
 * observers each time the status changes. Observers are called on the worker thread.
 */
public class DownloadWorker extends Observable implements Runnable {

	/** 开始, 尚未连接 */
	public static final int STATUS_START = 0;
	/** 下载中, 已下载的大小在 request 里 */
	public static final int STATUS_DOWNLOADING = 1;
	/** 下载完成 */
	public static final int STATUS_COMPLETE = 4;
	/** 下载失败或被取消, 未下完的文件已删除 */
	public static final int STATUS_ERROR = 5;

	static final int CONNECT_TIMEOUT = 15 * 1000;
	static final int READ_TIMEOUT = 30 * 1000;
	/** 下载中的通知最多每隔这么多毫秒一次 */
	static final long PROGRESS_INTERVAL = 300;

	DownloadRequest request;
	/**
	 * The last status passed to setStatus; the value given to the constructor is replaced by
	 * STATUS_START as soon as run begins.
	 */
	int status;
	int code;
	Context context;
	/**
	 * volatile so that a cancel from another thread is seen by the loop running on the worker
	 * thread.
	 */
	volatile boolean cancelled;

	public DownloadWorker(DownloadRequest request, int status, Context context) {
		this.request = request;
		this.status = status;
		this.context = context;
	}

	/**
	 * HTTP response code, 0 until the server answered.
	 */
	public int getCode() {
		return code;
	}

	public void start() {
		new Thread(this, "download").start();
	}

	/**
	 * Stops the transfer at the next read; the partial file is deleted.
	 */
	public void cancel() {
		cancelled = true;
	}

	@Override
	public void run() {
		File file = targetFile();
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		boolean complete = false;

		setStatus(STATUS_START);
		try {
			// Creates any missing directories of the save path before the file is opened.
			if (file.getParentFile() != null)
				file.getParentFile().mkdirs();

			connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			code = connection.getResponseCode();

			if (code == HttpURLConnection.HTTP_OK) {
				// getContentLength gives -1 when the server sends no length, which matches the
				// request's unknown value.
				request.setTotalSize(connection.getContentLength());

				in = connection.getInputStream();
				out = new FileOutputStream(file);

				byte[] buffer = new byte[8 * 1024];
				long downloaded = 0;
				long lastNotify = 0;
				int count;
				while (!cancelled && (count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					downloaded += count;
					request.setDownloadedSize(downloaded);

					long now = System.currentTimeMillis();
					// lastNotify starts at 0, so the first chunk always notifies; after that at
					// most one notice goes out per 300 ms, and the last chunks may pass silently
					// because STATUS_COMPLETE follows anyway.
					if (now - lastNotify >= PROGRESS_INTERVAL) {
						lastNotify = now;
						setStatus(STATUS_DOWNLOADING);
					}
				}
				out.flush();
				// A cancel ends the loop without an exception, so the flag must be checked again
				// here.
				complete = !cancelled;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(in);
			close(out);
			if (connection != null)
				connection.disconnect();
		}

		if (complete) {
			setStatus(STATUS_COMPLETE);
		} else {
			// Runs on every unsuccessful path, including non-200 replies where the file was never
			// opened for writing.
			file.delete();
			setStatus(STATUS_ERROR);
		}
	}

	/**
	 * The request's directory, or the app's files directory when it has none; the request's
	 * file name, or the part of the URL after the last '/'.
	 */
	File targetFile() {
		String dir = request.getSaveDir();
		if (TextUtils.isEmpty(dir))
			dir = context.getFilesDir().getAbsolutePath();

		String name = request.getFileName();
		if (TextUtils.isEmpty(name)) {
			String url = request.getUrl();
			// ".../files/app.apk" gives "app.apk"; with no '/' at all, lastIndexOf is -1 and the
			// whole URL becomes the name.
			name = url.substring(url.lastIndexOf("/") + 1);
		}
		return new File(dir, name);
	}

	void setStatus(int status) {
		this.status = status;
		// setChanged is needed first, or Observable sends nothing.
		setChanged();
		notifyObservers();
	}

	/**
	 * Close failures are ignored so that the other stream and the connection are still released.
	 */
	void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}

}
