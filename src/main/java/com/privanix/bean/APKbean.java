/*
 * Plain holder for one release: an int versionCode, plus name, version name, introduction text,
 * size and URL kept as strings, with no checks or conversion in any accessor.
 */
package com.privanix.bean;

public class APKbean {

	/**
	 * The only numeric field; apkSize is text, so the size is never computed here.
	 */
	private int versionCode;
	private String apkName;
	private String versionName;
	private String versionIntroduce;
	private String apkSize;
	private String apkURL;

	public int getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public void setApkName(String apkName) {
		this.apkName = apkName;
	}
	public String getVersionName() {
		return versionName;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public String getVersionIntroduce() {
		return versionIntroduce;
	}
	public void setVersionIntroduce(String versionIntroduce) {
		this.versionIntroduce = versionIntroduce;
	}
	public String getApkSize() {
		return apkSize;
	}
	public void setApkSize(String apkSize) {
		this.apkSize = apkSize;
	}
	public String getApkURL() {
		return apkURL;
	}
	public void setApkURL(String apkURL) {
		this.apkURL = apkURL;
	}
}
