/*
 * Builds the bottom "more" popup and routes its six text items to sharing, a version check, the
 * notice screen, the about and contact popups, and a quit dialog. popLoading toggles a static open
 * flag the same way the other popups do. On the first opening it calls initView before
 * initListener, because the listeners attach to the fields initView fills. Every handler dismisses
 * this popup before starting its action.
 */
package com.privanix.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.privanix.activity.NoticeActivity;
import com.privanix.activity.R;
import com.privanix.thread.CheckVersion;

/**
 * Home下的更多弹窗 (分享,版本更新等功能)
 */
public class PopUtil_tool {
	private static PopupWindow window;
	
	private static TextView share_friends;
	private static TextView version_fresh;
	private static TextView notice;
	private static TextView about;
	private static TextView concate_us;
	private static TextView quit;
	
	private static boolean isOpenPop = false;

	/**
	 * Replaced on each popLoading call; the version check, about and contact handlers anchor their
	 * popups to it.
	 */
	private static View parentV;
	
	/**
	 * Read by dialog(); inside initListener a local of the same name shadows it.
	 */
	private static Context contexts;
	public static PopupWindow popLoading(View parentView,Context context)
	{
		
		contexts = context;
		parentV = parentView;
		isOpenPop = !isOpenPop;
		if (isOpenPop)
		{
			if (window == null)
			{
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v = inflater.inflate(R.layout.pop_tool, null);
				
				initView(v);
				
				initListener(v, context, parentView);
				
				// The width of 340 is in pixels, not dp, so the popup's physical width varies with
				// screen density.
				window = new PopupWindow(v,340,LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			
			window.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg));
			// Alpha 0 hides the background drawable while the window still has a background.
			window.getBackground().setAlpha(0);
			
			window.setFocusable(true);
			window.setOutsideTouchable(false);
			window.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss() {
					isOpenPop = false;
				}
			});
			
			window.update();
			window.setAnimationStyle(R.style.more_pop_anim);
			// The popup sits at the bottom centre of the screen, and the parent supplies only the
			// window token.
			window.showAtLocation(parentV, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		else
		{
			if (window != null)
			{
				// An exception from dismiss is printed with the package name instead of reaching
				// the caller.
				try{
				window.dismiss();
				}
				catch(Exception ex)
				{
					System.out.println(context.getPackageName()+": "+ex);
				}
			}
		}
		
		return window;
	}
	
	public static void initView(View v)
	{
		share_friends = (TextView)v.findViewById(R.id.share_friends);
		version_fresh = (TextView)v.findViewById(R.id.version_fresh);
		notice = (TextView)v.findViewById(R.id.notice);
		about = (TextView)v.findViewById(R.id.about);
		concate_us = (TextView)v.findViewById(R.id.concate_us);
		quit = (TextView)v.findViewById(R.id.quit);
	}
	
	private static void initListener(View v,final Context context,View parent)
	{
		// Because of this local, the share, notice, about and contact handlers keep the Context
		// from the first, window-building call.
		final Context contexts = context;
		
		share_friends.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (window != null)
				window.dismiss();
				
				Intent intent=new Intent(Intent.ACTION_SEND); 
				intent.setType("text/plain");// MIME类型
				intent.putExtra(Intent.EXTRA_SUBJECT, contexts.getString(R.string.app_name));
				intent.putExtra(Intent.EXTRA_TEXT, contexts.getString(R.string.share_content)); 
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				contexts.startActivity(Intent.createChooser(intent, "通过以下方式分享")); 
			}
		});
		
		version_fresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (window != null)
				window.dismiss();
				
				// This toggles the loading popup open and hands it to CheckVersion. If anything
				// throws, the catch shows a toast and dismisses the popup.
				PopupWindow loading = PopUtil_loading.popLoading(parentV, context, context.getString(R.string.checking));
				try{
					// getPackageInfo throws NameNotFoundException when the hard-coded package is
					// not found, and the catch below handles it.
					PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
							"com.privanix.activity", 0);
					CheckVersion cv = new CheckVersion(loading,context, packageInfo, parentV);
					cv.getResult();
				}
				catch(Exception ex)
				{
					ToastUtil.showToastLong(contexts, "出错,请重启软件再更新!");
					loading.dismiss();
				}
			}
		});
		
		notice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (window != null)
				window.dismiss();
				
				Intent intent = new Intent(contexts,NoticeActivity.class);
				contexts.startActivity(intent);
			}
		});
		
		about.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// This handler has no null check; it can only fire once the window exists, because
				// its view belongs to that window.
				window.dismiss();
				
				PopUtil_about.popLoading(parentV, contexts);
			}
		});
		
		concate_us.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (window != null)
				window.dismiss();
				
				PopUtil_connect.popLoading(parentV, contexts);
			}
		});
		
		quit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (window != null)
				window.dismiss();
				
				dialog();
			}
		});
	}
	
	/**
	 * 警告窗口
	 */
	protected static void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(contexts);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Killing the process ends all activities at once, without their normal
						// finish callbacks.
						android.os.Process.killProcess(android.os.Process.myPid()); // 结束当前进程
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

}
