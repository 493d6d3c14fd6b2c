/*
 * Thread whose run shows the "refreshing" popup. The public loading field stays null until run has
 * returned.
 */
package com.privanix.thread;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.privanix.util.PopUtil_loading;

public class Loading extends Thread{

	public PopupWindow loading;
	private View parent;
	private Context context;

	public Loading(Context context,View parent) {
		this.context=context;
		this.parent=parent;
	}
	@Override
	public void run() {
		loading = PopUtil_loading.popLoading(parent, context, "正在刷新...");
	}
}
