/*
 * Builds a DownloadRequest from the UpgradeInfo URL and FileConfig.apkPath, enqueues it with
 * DownloadManager, and turns each DownloadEvent into listener calls and dialog updates. Events
 * come in on the download side and are posted to a main-looper Handler before any UI call.
 * setListener and setUpgradeInfo must be called before start. showProgress is optional and reads
 * the same request for its percentage.
 */
package org.cj.upgrade;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import org.cj.util.FileConfig;
import org.cj.download.DownloadEvent;
import org.cj.download.DownloadManager;
import org.cj.download.request.DownloadRequest;
import org.cj.update.UpdateManager;

/**
 * 下载新版本安装包 (to FileConfig.apkPath), optionally showing the progress in a dialog. The
 * listener is called on the main thread: onLoadingStart when the download begins; at the end
 * onDownloadResult with the last DownloadEvent (type 4 done, 5 failed), then installApk when
 * the package was saved.
 */
public class ApkDownloader {

	public interface DownloadListener extends UpdateManager.UpdateListener {
		/**
		 * 下载结束.
		 * @param data the DownloadEvent that ended the download
		 */
		public void onDownloadResult(Object data);
	}

	Context context;
	DownloadListener listener;
	UpgradeInfo upgradeInfo;
	DownloadRequest request;
	ProgressDialog progressDialog;
	Handler handler = new Handler(Looper.getMainLooper());

	public ApkDownloader(Context context) {
		this.context = context;
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public void setUpgradeInfo(UpgradeInfo upgradeInfo) {
		this.upgradeInfo = upgradeInfo;
	}

	public void start() {
		final int type = upgradeInfo.getUpdateType();
		File apk = new File(FileConfig.apkPath);

		request = new DownloadRequest();
		request.setUrl(upgradeInfo.getUrl());
		request.setSaveDir(apk.getParent());
		request.setFileName(apk.getName());

		// Called directly on the caller's thread, before the download is queued.
		listener.onLoadingStart(type);

		DownloadManager.getInstance(context).enqueue(request, new org.cj.download.DownloadListener() {
			@Override
			public void onEvent(final DownloadEvent event) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Types 1, 4 and 5 match DownloadWorker's downloading, complete and error
						// status values; any other type is ignored.
						switch (event.getType()) {
							case 1:
								updateProgress();
								break;
							case 4:
								dismissProgress();
								listener.onDownloadResult(event);
								// Reached only after a successful download, and always after the
								// result call.
								listener.installApk(type);
								break;
							case 5:
								dismissProgress();
								listener.onDownloadResult(event);
								break;
							default:
								break;
						}
					}
				});
			}
		});
	}

	/**
	 * Shows a dialog with the download's percentage until it ends; it cannot be cancelled.
	 */
	public void showProgress() {
		// Works before or after start: a null request just leaves the bar at 0 until the next
		// progress event.
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("正在下载新版本");
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
		progressDialog.show();
		updateProgress();
	}

	void updateProgress() {
		// Lets progress events arrive harmlessly when no dialog is shown.
		if (progressDialog == null || request == null)
			return;

		// 服务器没给长度时用升级信息里的大小
		long total = request.getTotalSize() > 0 ? request.getTotalSize() : upgradeInfo.getSize();
		// With neither size known the bar stays where it was; otherwise 2,500,000 of 10,000,000
		// bytes gives 25, because multiplying before dividing keeps the long arithmetic exact, and
		// min caps the value at 100 when the size hint is too small.
		if (total > 0)
			progressDialog.setProgress((int) Math.min(100, request.getDownloadedSize() * 100 / total));
	}

	void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		// Cleared so that later progress events do nothing once the dialog is gone.
		progressDialog = null;
	}

}
