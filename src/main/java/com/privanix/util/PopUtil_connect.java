/*
 * Shows and hides a full-screen contact popup from static state, so all callers share one
 * PopupWindow, one open flag and the last Context passed in. Each popLoading call flips the flag.
 * An opening call builds the window and its listeners once through initView, then shows it
 * centred. The next call dismisses it. Clicks close the popup or open a link from a string
 * resource, and long presses copy an item's text.
 */
package com.privanix.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.privanix.activity.R;

/**
 * 联系我们 弹窗 等功能Util
 */
public class PopUtil_connect {
	
	private static PopupWindow window;
	/**
	 * Overwritten on every popLoading call, so the listeners act on the most recent caller's
	 * Context, not the one that built the window.
	 */
	private static Context contexts;
	
	private static boolean isOpenPop = false;
	
	public static PopupWindow popLoading(View parentV,Context context)
	{
		contexts = context;
		
		// With the flag false this call opens the popup; with it true this call closes it.
		isOpenPop = !isOpenPop;
		
		if (isOpenPop)
		{
			if (window == null)
			{
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v = inflater.inflate(R.layout.connect_us, null);
				
				initView(v);
				
				// FILL_PARENT for both sides, so the window covers the whole parent and
				// dims it through the half-transparent background.
				window = new PopupWindow(v,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			}
			
			window.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.home_btn_bg_d));
			window.getBackground().setAlpha(Contants.POPALPHA);
			
			window.setFocusable(true);
			window.setOutsideTouchable(false);
			
			// Without this reset, a popup closed by a tap would leave the flag true, and the next
			// call would dismiss an already closed window instead of opening it.
			window.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss() {
					
					isOpenPop = false;
				}
			});
			
			window.update();
			
			window.setAnimationStyle(R.style.pop_anim_fade_in);
			
			window.showAtLocation(parentV, Gravity.CENTER, 0, 0);
		}
		else
		{
			if (window != null)
				window.dismiss();
		}
		
		return window;
	}

	/**
	 * 初始化 联系我们 控件的点击事件
	 */
	private static void initView(View v)
	{
		// The root and connect_layout also take the click listener; their ids fall to the NO_ID
		// branch when no id is set, which closes the popup.
		v.setOnClickListener(click);
		v.findViewById(R.id.connect_layout).setOnClickListener(click);
		
		v.findViewById(R.id.connect_1).setOnClickListener(click);
		v.findViewById(R.id.connect_1).setOnLongClickListener(longClick);
		v.findViewById(R.id.connect_2).setOnClickListener(click);
		v.findViewById(R.id.connect_2).setOnLongClickListener(longClick);
		v.findViewById(R.id.connect_3).setOnClickListener(click);
		v.findViewById(R.id.connect_3).setOnLongClickListener(longClick);
	}
	
	static OnClickListener click = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// Views with no id, such as the root when the layout gives it none, close the popup;
			// clicks on connect_1 or connect_2 do nothing.
			if (v.getId() == View.NO_ID)
			{
				window.dismiss();
			}
			else if (v.getId() == R.id.connect_3)
			{
				window.dismiss();
				Intent returnIt = new Intent(Intent.ACTION_VIEW,   
				Uri.parse(contexts.getString(R.string.weibo)));  
				contexts.startActivity(returnIt);
			}
		}
	};
	
	
	static OnLongClickListener longClick = new OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			
			// Only the first two items are copied, and the cast requires those ids to be TextViews
			// in the layout.
			if (v.getId() == R.id.connect_1 || v.getId() == R.id.connect_2)
			{
				ClipboardManager cm = (ClipboardManager) contexts.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(((TextView)v).getText());
				
				ToastUtil.showToastShort(contexts, "已复制");
			}
			// Returning false leaves the long press unconsumed, so the release can still deliver a
			// click, which does nothing for these ids.
			return false;
		}
	};
}
