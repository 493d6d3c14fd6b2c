/*
 * Tests the search flow from HomeActivity against BusServer. A key matching one line opens
 * ResultActivity and joins the record list, while a key matching several opens CandidateListitems.
 * Bad input and a lost network give toasts, and the record list reads and rewrites the recordBus
 * preference. ResultActivity keeps its tabs and pager in step and refreshes from a short cache.
 * Each started intent is taken from the shadow queue and opened by hand with open().
 */
package com.privanix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import gzbus.BusServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends TestSupport {

	/**
	 * Sets the key and clicks query; the caller reads the outcome, either a started intent or a
	 * toast.
	 */
	private static void search(HomeActivity home, String key) {
		((EditText) home.findViewById(R.id.search)).setText(key);
		home.findViewById(R.id.query_btn).performClick();
	}

	/**
	 * Searches every TextView under the decor view for an exact match and throws if none has it,
	 * so it both asserts the text is shown and returns that view.
	 */
	private static TextView shown(ResultActivity result, String text) {
		for (TextView view : textViews(result.getWindow().getDecorView())) {
			if (view.getText().toString().equals(text)) {
				return view;
			}
		}
		throw new AssertionError(text + " is not shown");
	}

	@Test
	public void lineWithOneMatchOpensItsResultAndJoinsTheRecord() throws Exception {
		search(home(), "1路");
		Intent intent = started();
		assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
		ResultActivity result = open(ResultActivity.class, intent);
		// Idling runs the posted work that fills the result views before they are searched.
		shadowOf(Looper.getMainLooper()).idle();
		shown(result, "上行：火车站 → 动物园");
		// The bus number text must be red, and a stop name must not be.
		assertEquals(Color.RED, shown(result, "粤A10011").getCurrentTextColor());
		assertTrue(Color.RED != shown(result, "中山纪念堂").getCurrentTextColor());

		HomeActivity home = home();
		// A new home() reads the saved record, which now holds the line just searched.
		assertEquals(Arrays.asList("1路"), texts(home.findViewById(R.id.list_record)));
	}

	@Test
	public void keyMatchingSeveralLinesListsThemAndThePickedOneOpens() throws Exception {
		search(home(), "1");
		Intent intent = started();
		assertEquals(CandidateListitems.class.getName(), intent.getComponent().getClassName());
		CandidateListitems candidates = open(CandidateListitems.class, intent);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) candidates.findViewById(R.id.list_candidate);
		// Three matches in this order; item 2 is 12路, whose name and up-direction title are passed
		// as extras.
		assertEquals(Arrays.asList("1路", "10路", "12路"), texts(list));

		shadowOf(list).performItemClick(2);
		intent = started();
		assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("12路", intent.getStringExtra("name"));
		assertEquals("上行：天河 → 海珠广场", intent.getStringExtra("shang_title"));
	}

	@Test
	public void emptyKeyNoNetworkAndUnknownLineShowTheirToasts() throws Exception {
		HomeActivity home = home();
		// A single space counts as an empty key.
		search(home, " ");
		assertEquals(home.getString(R.string.no_key), ShadowToast.getTextOfLatestToast());

		search(home, "99路");
		waitFor(() -> ShadowToast.getTextOfLatestToast().contains("没有返回"));

		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		// With no active network, the search toasts before any request and no activity starts.
		search(home, "1路");
		assertEquals("网络不通", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void recordListsNewestFirstClickSearchesAndLongClickDeletes() throws Exception {
		// Example: the stored value 1路#10路 is split at # and listed newest first, giving 10路 then
		// 1路.
		app().getSharedPreferences("recordBus", 0).edit().putString("busName", "1路#10路").commit();
		HomeActivity home = home();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) home.findViewById(R.id.list_record);
		assertEquals(Arrays.asList("10路", "1路"), texts(list));

		shadowOf(list).performItemClick(1);
		assertEquals("1路", started().getStringExtra("name"));

		// a long press opens the delete dialog only: no search starts
		View row = list.getChildAt(0);
		// A down event held for one second of looper time and then an up event make a long press
		// on row 0, which is 10路.
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, row.getTop() + 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10,
				row.getTop() + 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(popup().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming removes 10路 from the list and rewrites the preference as 1路 alone, with no
		// separator.
		assertEquals(Arrays.asList("1路"), texts(list));
		assertEquals("1路", app().getSharedPreferences("recordBus", 0).getString("busName", null));
	}

	@Test
	public void resultTabsAndPagesFollowEachOtherRefreshKeepsTheTabAndErrorsToast() throws Exception {
		search(home(), "1路");
		ResultActivity result = open(ResultActivity.class, started());
		ViewPager pager = (ViewPager) result.findViewById(R.id.pager);
		RadioButton up = (RadioButton) result.findViewById(R.id.btn1);
		RadioButton down = (RadioButton) result.findViewById(R.id.btn2);
		down.performClick();
		// The pager has pages 0 to 3, while only 1 and 2 carry the up and down tabs. Setting 0
		// lands on 1 and setting 3 lands on 2, and each tab follows the page.
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(1);
		assertTrue(up.isChecked());
		pager.setCurrentItem(0);
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(3);
		assertEquals(2, pager.getCurrentItem());
		assertTrue(down.isChecked());

		BusServer.stop();
		try {
			// fetched less than 45 s ago: the refresh takes it from the cache
			result.findViewById(R.id.fresh).performClick();
			// The refresh starts a new ResultActivity for the same line and finishes this one. The
			// new one opens on page 2 with the down tab checked, so the chosen tab carries over.
			Intent again = started();
			assertEquals("1路", again.getStringExtra("name"));
			assertTrue(result.isFinishing());
			ResultActivity refreshed = open(ResultActivity.class, again);
			assertEquals(2, ((ViewPager) refreshed.findViewById(R.id.pager)).getCurrentItem());
			assertTrue(((RadioButton) refreshed.findViewById(R.id.btn2)).isChecked());

			// 12路 was not fetched earlier in this test, so its refresh reaches the stopped server
			// and toasts.
			View fresh = open(ResultActivity.class, new Intent(again).putExtra("name", "12路")).findViewById(R.id.fresh);
			fresh.performClick();
			waitFor(() -> "服务器繁忙，请重试".equals(ShadowToast.getTextOfLatestToast()));
			// the error is not kept: the next refresh asks the server again
			BusServer.start();
			fresh.performClick();
			assertEquals("上行：天河 → 海珠广场", started().getStringExtra("shang_title"));
		} finally {
			BusServer.start();
		}
	}
}
