/*
 * Has no state of its own; it only names UpdateListener, whose type argument ApkDownloader fills
 * from UpgradeInfo.getUpdateType.
 */
package org.cj.update;

/**
 * 版本更新. Holds the listener that activities implement to take part in an update; the
 * upgrade tools (UpgradeManager, ApkDownloader) call it.
 */
public class UpdateManager {

	public interface UpdateListener {

		/**
		 * 新版本开始下载.
		 * @param type the update type of the version being downloaded
		 */
		public void onLoadingStart(int type);

		/**
		 * 新版本已下载完成, 安装.
		 * @param type the update type of the version downloaded
		 */
		public void installApk(int type);
	}

}
