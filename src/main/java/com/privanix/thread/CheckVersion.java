/*
 * Runs a version check with visible feedback. getResult fetches the server's version record on a
 * worker thread, and processResult turns it into a status code. resultHandler then dismisses the
 * caller's loading popup and shows either a toast or the download prompt. The loading popup passed
 * in is expected to be showing when getResult starts.
 */
package com.privanix.thread;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import com.privanix.bean.APKbean;
import com.privanix.scoket.HttpMethod_checkVersion;
import com.privanix.util.PopDownloadInfo;
import com.privanix.util.ToastUtil;

public class CheckVersion {

	private static final int NO_FIND = 0;
	private static final int FIND_LASTEST_VERSION = 1;
	private static final int NO_FIND_LASTEST_VERSION = 2;

	/**
	 * Static, so each new instance overwrites the installed version code for all instances.
	 */
	private static int versionCode;

	private PopupWindow loading;
	
	private APKbean bean;

	private View parent;
	private Context context;

	public CheckVersion(PopupWindow loading,Context context,PackageInfo pi,View parent) {
		versionCode=pi.versionCode;
		this.parent=parent;
		this.loading=loading;
		this.context=context;
	}

	/**
	 * Bound to the looper of the constructing thread, so build this object on the UI thread
	 * because the handler touches views and toasts.
	 */
	private Handler resultHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Every case dismisses the loading popup first, so it closes whatever the outcome.
			case NO_FIND:
				loading.dismiss();
				ToastUtil.showToastLong(context, "网络不通或者服务器错误!");
				break;

			case NO_FIND_LASTEST_VERSION:
				loading.dismiss();
				ToastUtil.showToastLong(context, "当前为最新版本!");
				break;

			case FIND_LASTEST_VERSION:
				loading.dismiss();
				PopDownloadInfo.popLoading(parent, context, bean);
				break;

			}
		}
	};

	public void getResult() {
		new Thread() {
			public void run() {
				try {
					bean = HttpMethod_checkVersion.getContentFromService();
					// If the fetch throws or the result cannot be read, only a log line is written
					// and no message is posted.
					processResult(bean);
				} catch (Exception e) {
					Log.e("CheckVersion->getResult(): ","" + e.getLocalizedMessage());
				}
			}
		}.start();
	}
	private void processResult(APKbean bean) {	
		Message message=new Message();
		// The comparison is strictly greater-than. With installed code 12, a server code of 12
		// gives NO_FIND_LASTEST_VERSION and 13 gives FIND_LASTEST_VERSION.
		if(bean.getVersionCode()==0){
			message.what=NO_FIND;
		}else if(bean.getVersionCode()>versionCode){
			message.what=FIND_LASTEST_VERSION;
		}else{
			message.what=NO_FIND_LASTEST_VERSION;
		}
		resultHandler.sendMessage(message);	
	}
}
