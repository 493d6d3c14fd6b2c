/*
 * Builds a download folder under the app's external files directory, creates it with its parents
 * if it is absent, and returns its path.
 */
package com.privanix.util;

import android.content.Context;

import java.io.File;

/**
 * 下载目录
 */
public class FileUtil {

	/**
	 * 没有下载目录时创建它，返回其路径
	 */
	public static String setMkdir(Context context) {
		File dir = new File(context.getExternalFilesDir(null), "download");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getPath();
	}
}
