/*
 * Wires five side-menu entries to the share, update-check, notice, about and contact actions,
 * using static fields. initViews must run first, because it stores the Context and finds the
 * entries that initListeners dereferences. Calling initListeners alone fails on the null fields.
 * The update entry opens the loading popup and asks the Umeng update agent for a result, and the
 * agent's listener closes the popup and reports the outcome.
 */
package com.privanix.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.privanix.activity.NoticeActivity;
import com.privanix.activity.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 侧边栏
 */
public class SideMenuUtil {
	/**
	 * Shared by all listeners, so a later initViews call changes the Context for entries that are
	 * already wired.
	 */
	static Context mContext;
	private static LinearLayout share_friends;
	private static LinearLayout version_fresh;
	private static LinearLayout notice;
	private static LinearLayout about;
	private static LinearLayout concate_us;

	public static void initViews(final Context context, final View v) {
		mContext = context;

		share_friends = (LinearLayout) v.findViewById(R.id.share_friends);
		version_fresh = (LinearLayout) v.findViewById(R.id.version_fresh);
		notice = (LinearLayout) v.findViewById(R.id.notice);
		about = (LinearLayout) v.findViewById(R.id.about);
		concate_us = (LinearLayout) v.findViewById(R.id.concate_us);

		initListeners();
	}

	public static void initListeners() {
		share_friends.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");// MIME类型
				intent.putExtra(Intent.EXTRA_SUBJECT,
						mContext.getString(R.string.app_name));
				intent.putExtra(Intent.EXTRA_TEXT,
						mContext.getString(R.string.share_content));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(Intent.createChooser(intent, "通过以下方式分享"));
			}
		});

		version_fresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clicked entry anchors the popup. If the shared loading popup was already
				// open, this call closes it instead of opening it.
				final PopupWindow loading = PopUtil_loading.popLoading(v,
						mContext, mContext.getString(R.string.checking));

				// The check starts before auto popup is turned off and the listener is set. Only a
				// result that reaches the listener set below closes the loading popup.
				UmengUpdateAgent.update(mContext);
				UmengUpdateAgent.setUpdateAutoPopup(false);
				UmengUpdateAgent
						.setUpdateListener(new UmengUpdateListener() {
							@Override
							public void onUpdateReturned(int updateStatus,
									UpdateResponse updateInfo) {
								// Only statuses 0 to 3 dismiss the loading popup; any other value
								// leaves it showing until the next toggle.
								switch (updateStatus) {
								case 0: // has update
									UmengUpdateAgent.showUpdateDialog(
											mContext, updateInfo);
									loading.dismiss();
									break;
								case 1: // has no update
									Toast.makeText(mContext, "没有更新",
											Toast.LENGTH_SHORT).show();
									loading.dismiss();
									break;
								case 2: // none wifi
									Toast.makeText(mContext,
											"没有wifi连接， 只在wifi下更新",
											Toast.LENGTH_SHORT).show();
									loading.dismiss();
									break;
								case 3: // time out
									Toast.makeText(mContext, "网络不通",
											Toast.LENGTH_SHORT).show();
									loading.dismiss();
									break;
								}
							}
						});
			}
		});

		notice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, NoticeActivity.class);
				mContext.startActivity(intent);
			}
		});

		about.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The about popup is anchored to the clicked entry, not to a root view.
				PopUtil_about.popLoading(v, mContext);
			}
		});

		concate_us.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PopUtil_connect.popLoading(v, mContext);
			}
		});
	}
}
