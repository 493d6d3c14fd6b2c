/*
 * Inflates the seven guide layouts once into pageViews and shows them in a ViewPager through an
 * inner adapter. The adapter hands out those same view objects rather than inflating new ones, so
 * pageViews must be filled before setAdapter runs. Only the button in the last inflated view gets
 * a listener, and that listener ends the activity.
 */
package com.privanix.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import cn.jpush.android.api.InstrumentedActivity;

import java.util.ArrayList;

/**
 * 引导页：首次启动或从"关于"进入，最后一页的按钮关闭引导
 */
public class GuideDisplay extends InstrumentedActivity {

	private static final int[] PAGES = { R.layout.guide_item01,
			R.layout.guide_item02, R.layout.guide_item03, R.layout.guide_item04,
			R.layout.guide_item05, R.layout.guide_item06, R.layout.guide_item07 };

	private ArrayList<View> pageViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide_main);

		pageViews = new ArrayList<View>();
		for (int page : PAGES) {
			// A null parent inflates each page unattached, so the adapter can add it to the pager
			// later.
			pageViews.add(getLayoutInflater().inflate(page, null));
		}
		ViewPager guidePages = (ViewPager) findViewById(R.id.guidePages);
		guidePages.setAdapter(new GuidePageAdapter());

		// PAGES.length - 1 picks the seventh view, and btn_start is looked up only inside that
		// view.
		pageViews.get(PAGES.length - 1).findViewById(R.id.btn_start)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	private class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View v, Object object) {
			// The page key is the view itself, so a page matches only by identity.
			return v == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			// Returns the same view it just added, which isViewFromObject then finds by identity.
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}
	}
}
