/*
 * Collapses a view like a television switching off, over 500 ms around its centre. The view first
 * flattens into a widening thin line, then that line shrinks to nothing.
 */
package com.privanix.util;

import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class TVOffAnimation extends Animation {
	private int centerX = 0;
	private int centerY = 0;

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		setDuration(500);// 动画执行时间
		// Fill-after keeps the view collapsed once the animation ends.
		setFillAfter(true);
		centerX = width / 2;
		centerY = height / 2;
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		Matrix matrix = t.getMatrix();
		if(interpolatedTime < 0.8)
		{
			// At t = 0.8, width is 1.5 and height is 0.01, matching the second branch (7.5 × 0.2 =
			// 1.5), so the two phases join without a jump.
			float widthScale = 1.0f+0.625f*interpolatedTime;
			float heightScale = 1.0f - 1.25f*interpolatedTime + 0.01f;
			matrix.preScale(widthScale, heightScale, centerX, centerY);
		}
		else
		{//缩小宽度
			float widthScale = 7.5f*(1-interpolatedTime);
			float heightScale = 0.01f;
			matrix.preScale(widthScale, heightScale, centerX, centerY);
		}
	}

}
