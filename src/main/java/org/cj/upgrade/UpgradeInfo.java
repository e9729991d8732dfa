/*
 * Data holder for one available version; the des field backs both getDescription and getContent,
 * and version can be set but has no getter here.
 */
package org.cj.upgrade;

import org.cj.bean._AbstractObject;

/**
 * 新版本信息, filled by UpgradeParser from the "upgrade" element.
 */
public class UpgradeInfo extends _AbstractObject {

	private static final long serialVersionUID = 1L;

	/** 更新说明 */
	String des = "";
	/** 安装包地址 */
	String url = "";
	String version = "";
	/** 安装包大小 */
	long size;
	/** the reply's type: 1 a newer client (the dialog offers 以后再说), 2 a must */
	int updateType;

	/**
	 * 更新说明, the same text as {@link #getContent()}.
	 */
	public String getDescription() {
		return des;
	}

	/**
	 * 更新说明, the same text as {@link #getDescription()}.
	 */
	public String getContent() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * ApkDownloader uses this as the total byte count when the server sends no length; 0 leaves
	 * the progress bar unchanged.
	 */
	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public int getUpdateType() {
		return updateType;
	}

	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}

}
