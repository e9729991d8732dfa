/*
 * Downloads the upgrade package described by an UpgradeInfo to FileConfig.APK_FILE and reports the
 * result through a Callback. Call setCallback and setUpgradeInfo before start, because start reads
 * both fields without null checks. start builds a DownloadRequest from the URL and from the target
 * file's directory and name. It calls onLoadingStart right away on the caller's thread, then
 * enqueues the request with the shared DownloadManager. The listener forwards only two event
 * types, each posted to the main-looper handler.
 */
package org.cj.upgrade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import org.cj.download.DownloadEvent;
import org.cj.download.DownloadListener;
import org.cj.download.DownloadManager;
import org.cj.download.request.DownloadRequest;
import org.cj.update.UpdateManager;
import org.cj.util.FileConfig;

/**
 * 后台下载新版本安装包 (to FileConfig.APK_FILE), without any progress display. The callback
 * is called on the main thread: onLoadingStart when the download begins, installApk when the
 * package is saved, onResult2 with the failing DownloadEvent when the download fails.
 */
public class UpgradeManager {

	/**
	 * Extends UpdateManager.UpdateListener, whose onLoadingStart and installApk are the other two
	 * methods start calls, with a failure callback.
	 */
	public interface Callback extends UpdateManager.UpdateListener {
		/**
		 * 下载失败.
		 * @param data the DownloadEvent of the failure
		 */
		public void onResult2(Object data);
	}

	Context context;
	Callback callback;
	UpgradeInfo upgradeInfo;
	/**
	 * Bound to the main looper, so the posted runnables run installApk and onResult2 on the main
	 * thread whatever thread delivers onEvent.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	public UpgradeManager(Context context) {
		this.context = context;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void setUpgradeInfo(UpgradeInfo upgradeInfo) {
		this.upgradeInfo = upgradeInfo;
	}

	public void start() {
		// Captured as a final local so the posted runnables pass installApk the same update type
		// that onLoadingStart received, even if setUpgradeInfo is called again during the
		// download.
		final int type = upgradeInfo.getUpdateType();
		File apk = new File(FileConfig.APK_FILE);

		DownloadRequest request = new DownloadRequest();
		request.setUrl(upgradeInfo.getUrl());
		request.setSaveDir(apk.getParent());
		request.setFileName(apk.getName());

		callback.onLoadingStart(type);

		DownloadManager.getInstance(context).enqueue(request, new DownloadListener() {
			@Override
			public void onEvent(final DownloadEvent event) {
				// Only event types 4 and 5 are acted on; any other type falls through to default
				// and is ignored, so progress events produce no callback.
				switch (event.getType()) {
					case 4:
						handler.post(new Runnable() {
							@Override
							public void run() {
								callback.installApk(type);
							}
						});
						break;
					case 5:
						handler.post(new Runnable() {
							@Override
							public void run() {
								callback.onResult2(event);
							}
						});
						break;
					default:
						break;
				}
			}
		});
	}

}
