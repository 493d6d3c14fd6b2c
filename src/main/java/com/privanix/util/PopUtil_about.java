/*
 * Shows the about panel as a full-screen popup toggled by popLoading. Two text items copy their
 * text on long press, and one item opens the guide screen. contexts is static and updated on every
 * call, so all listeners use the latest context. The window and its listeners are built only on
 * the first open.
 */
package com.privanix.util;

import android.content.Context;
import android.content.Intent;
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

import com.privanix.activity.GuideDisplay;
import com.privanix.activity.R;

public class PopUtil_about {

	private static boolean isOpenPop = false;
	private static PopupWindow window;
	private static Context contexts;

	/**
	 * Dismisses only for views without an id. about_layout and the about_N items have ids, so
	 * tapping them does nothing and the tap is not passed to the root.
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
	
	/**
	 * Closes the popup before starting GuideDisplay with the latest context.
	 */
	static OnClickListener welcomePageClick = new OnClickListener() {
		@Override
		public void onClick(View v) {			
			window.dismiss();
			Intent intent=new Intent(contexts,GuideDisplay.class);
			contexts.startActivity(intent);
		}
	};
	
	/**
	 * The pressed view must be a TextView. Returning false leaves the long press unconsumed.
	 */
	static OnLongClickListener longClick=new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			ClipboardManager cm = (ClipboardManager) contexts.getSystemService(Context.CLIPBOARD_SERVICE);    
			cm.setText(((TextView)v).getText());
			ToastUtil.showToastLong(contexts, "已复制");
			return false;
		}
	};

	public static PopupWindow popLoading(View parent,final Context context) {

		contexts=context;
		// Toggle: one call opens the window and the next closes it, unless a dismissal in between
		// has already reset the flag to false.
		isOpenPop = !isOpenPop;
		if (isOpenPop) {
			if (window == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v = inflater.inflate(R.layout.about, null);
				initView(v);

				// Created once, so initView and its listener wiring run only on the first open.
				window = new PopupWindow(v, LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT);
			}
			window.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.home_btn_bg_d));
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

	private static void initView(View v) {

		// The root has no id, so a tap outside the panel reaches click and closes the popup.
		v.setOnClickListener(click);
		v.findViewById(R.id.about_layout).setOnClickListener(click);
		v.findViewById(R.id.about_1).setOnClickListener(click);
		v.findViewById(R.id.about_3).setOnClickListener(click);
		v.findViewById(R.id.about_3).setOnLongClickListener(longClick);
		v.findViewById(R.id.about_5).setOnClickListener(click);
		v.findViewById(R.id.about_5).setOnLongClickListener(longClick);
		v.findViewById(R.id.welcome_page).setOnClickListener(welcomePageClick);
		
	}
}
