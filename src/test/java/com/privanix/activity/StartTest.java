/*
 * Checks a first launch. The home screen shows its search controls and starts GuideDisplay, which
 * the test pages to the end and closes with the start button. A second launch starts nothing, so
 * the first-launch flag was saved.
 */
package com.privanix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends TestSupport {

	@Test
	public void homeShowsSearchAndGuideOpensOnFirstLaunchOnly() throws Exception {
		// The manifest's application class is the one in use.
		assertTrue(app() instanceof ExampleApplication);
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		for (int id : new int[] { R.id.search, R.id.list_record, R.id.query_btn,
				R.id.recorder_icon, R.id.tool_btn, R.id.slidemenu }) {
			assertTrue(home.findViewById(id).isShown());
		}
		Intent guide = started();
		assertEquals(GuideDisplay.class.getName(), guide.getComponent().getClassName());
		GuideDisplay display = open(GuideDisplay.class, guide);
		ViewPager pages = (ViewPager) display.findViewById(R.id.guidePages);
		// Page 6 is the seventh and last, the only one whose start button has a listener; idling
		// lays it out so findViewById can reach it.
		pages.setCurrentItem(6);
		shadowOf(Looper.getMainLooper()).idle();
		pages.findViewById(R.id.btn_start).performClick();
		assertTrue(display.isFinishing());

		Robolectric.setupActivity(HomeActivity.class);
		assertNull(shadowOf(app()).getNextStartedActivity());
	}
}
