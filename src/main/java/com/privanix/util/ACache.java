/*
 * Keeps strings in files under an ACache folder in the app cache directory, one file per key. put
 * writes the expiry time in milliseconds, a newline, and then the value as UTF-8. getAsString
 * reads the whole file back and splits it at the first newline. It deletes the file and returns
 * null once that time has passed, so expired entries are removed only when they are read.
 */
package com.privanix.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 字符串缓存：每个key一个文件，存放在应用缓存目录，过期后不再返回
 */
public class ACache {

	private File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	public static ACache get(Context context) {
		return new ACache(new File(context.getCacheDir(), "ACache"));
	}

	/**
	 * 保存value，saveSeconds秒后过期
	 */
	public void put(String key, String value, int saveSeconds) {
		cacheDir.mkdirs();
		// Example: saveSeconds 60 at time T gives T + 60000; the 1000L keeps the product in long
		// arithmetic.
		long deadline = System.currentTimeMillis() + saveSeconds * 1000L;
		try {
			FileOutputStream out = new FileOutputStream(getFile(key));
			out.write((deadline + "\n" + value).getBytes("utf-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取未过期的value，没有或已过期返回null
	 */
	public String getAsString(String key) {
		File file = getFile(key);
		// A key never written, or one already expired and deleted, has no file.
		if (!file.exists()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			in.close();
			String saved = bytes.toString("utf-8");
			// Only the first newline splits the text, so a value that holds newlines comes back
			// whole.
			int split = saved.indexOf('\n');
			if (System.currentTimeMillis() > Long.parseLong(saved.substring(0, split))) {
				file.delete();
				return null;
			}
			return saved.substring(split + 1);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private File getFile(String key) {
		// The file is named by the key's hashCode, so equal keys always reach the same file and a
		// second put replaces the first.
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}
}
