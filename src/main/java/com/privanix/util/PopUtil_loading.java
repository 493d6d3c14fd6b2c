/*
 * Toggles a full-screen loading popup holding a rotating indicator and a tip text, kept in one
 * static PopupWindow and an open flag shared by all callers. An opening call builds the window
 * only the first time and shows it centred. The next call, or any dismiss, closes it and clears
 * the flag.
 */
package com.privanix.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.privanix.activity.R;

/**
 * Loading显示
 */
public class PopUtil_loading {
	
	private static PopupWindow window;
	
	private static boolean isOpenPop = false;
	
	public static PopupWindow popLoading(View parentV,Context context,String loadingTip)
	{
		// A caller that opens the popup must call once more or dismiss the returned window to
		// close it.
		isOpenPop = !isOpenPop;
		
		if (isOpenPop)
		{
			// The tip and animation are set only when the window is built, so later calls keep
			// showing the first tip.
			if (window == null)
			{
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v = inflater.inflate(R.layout.pop_loading, null);
				
				TextView loadingInfo = (TextView)v.findViewById(R.id.loading_tip);
				// Appending an empty string turns a null tip into the text "null".
				loadingInfo.setText(loadingTip+"");
				
				Animation rotateAnimation = AnimationUtils.loadAnimation(context,
						R.anim.rotate);
				LinearInterpolator lin = new LinearInterpolator();
				// A linear interpolator keeps the rotation speed constant.
				rotateAnimation.setInterpolator(lin);
				v.findViewById(R.id.loading).setAnimation(rotateAnimation);
				
				window = new PopupWindow(v,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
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
			window.showAtLocation(parentV, Gravity.CENTER, 0, 0);
		}
		else
		{
			if (window != null)
				window.dismiss();
		}
		
		return window;
	}
}
