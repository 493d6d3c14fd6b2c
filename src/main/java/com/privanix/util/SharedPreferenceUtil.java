/*
 * Writes one string into the named preferences file with the given mode, using commit so the write
 * is finished before the method returns.
 */
package com.privanix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写
 */
public class SharedPreferenceUtil {

	/**
	 * 在table表中把key的值改为value
	 */
	public static void modify(String table, String key, String value, int mode,
			Context context) {
		SharedPreferences sp = context.getSharedPreferences(table, mode);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}
}
