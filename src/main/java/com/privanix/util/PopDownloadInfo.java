/*
 * Shows a full-screen update prompt describing a newer APK, with buttons to download, cancel or
 * turn off future reminders. popLoading toggles one shared static window, which the first call
 * builds through initView and later calls reuse. isOpenPop tracks whether the window is open, and
 * the dismiss listener resets it.
 */
package com.privanix.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.privanix.activity.R;
import com.privanix.bean.APKbean;

public class PopDownloadInfo{
	
	public static final  String SPTABLE="version_tip";
	public static final  String KEY="tip";
	
	/**
	 * Flipped on each popLoading call. The dismiss listener sets it to false, so after a close by
	 * button or back key the next call opens the window again.
	 */
	private static boolean isOpenPop = false;
	private static PopupWindow window;

	/**
	 * Only views without an id (View.NO_ID) dismiss the window. download_layout has an id, so taps
	 * there do nothing and do not reach the root's listener.
	 */
	static OnClickListener click = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case View.NO_ID:
				window.dismiss();
				break;
			default:
				break;
			}
		}
	};

	public static PopupWindow popLoading(View parent,final Context context,APKbean bean) {

		isOpenPop = !isOpenPop;
		if (isOpenPop) {
			// The window is built once and kept, so initView runs only for the first bean and
			// context. Later beans do not change the texts or the download URL.
			if (window == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v = inflater.inflate(R.layout.download_tip, null);
				initView(v, bean, context);

				window = new PopupWindow(v, LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT);
			}
			window.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.home_btn_bg_d));
			// An alpha of 150 out of 255 makes the background about 59% opaque.
			window.getBackground().setAlpha(Contants.POPALPHA);
			window.setFocusable(true);
			window.setOutsideTouchable(false);
			window.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					isOpenPop = false;
				}
			});
			window.update();
			// 添加动画
			window.setAnimationStyle(R.style.pop_anim_fade_in);
			window.showAtLocation(parent, Gravity.CENTER, 0, 0);
		} else {
			if (window != null)
				window.dismiss();
		}
		return window;
	}

	private static void initView(View v,final APKbean bean,final Context context) {

		TextView versionName=(TextView) v.findViewById(R.id.versionName);
		versionName.setText("版本号："+bean.getVersionName());
		
		TextView apkSize=(TextView) v.findViewById(R.id.apkSize);
		apkSize.setText("大    小："+bean.getApkSize());
		
		TextView versionIntroduce=(TextView) v.findViewById(R.id.versionIntroduce);
		versionIntroduce.setText(" "+bean.getVersionIntroduce());
		
		/*
		 * 开始下载
		 */
		v.findViewById(R.id.beginDownload).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				// ACTION_VIEW on the APK URL hands the download to whichever app handles that
				// link, such as a browser.
				Intent returnIt = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getApkURL()));
				context.startActivity(returnIt);
			}
		});
		
		/*
		 * 取消
		 */
		v.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		
		/*
		 * 以后不再提醒
		 */
		v.findViewById(R.id.no_tip).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				// Records "no_tip" under key "tip" in the "version_tip" preferences.
				SharedPreferenceUtil.modify(SPTABLE,KEY,"no_tip",Context.MODE_PRIVATE,context);
			}
		});
		

		// Taps on the dimmed area outside the panel reach this root listener and close the prompt.
		v.setOnClickListener(click);
		v.findViewById(R.id.download_layout).setOnClickListener(click);
	}
}
