package com.privanix.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示控件
 */
public class ToastUtil {
	/**
	 * 显示短提示
	 * 
	 * @param context
	 * @param info
	 */
	public static void showToastShort(Context context, String info) {
		// Must be called on a thread with a Looper, usually the UI thread.
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示长提示
	 * 
	 * @param context
	 * @param info
	 */
	public static void showToastLong(Context context, String info) {
		Toast.makeText(context, info, Toast.LENGTH_LONG).show();
	}
}
