package com.privanix.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import gzbus.BusServer;

/** Starts the server stand-in once, and lets each test begin as a fresh start of the app would. */
public abstract class TestSupport {

	@BeforeClass
	public static void startServer() throws Exception {
		BusServer.start();
	}

	/** The popups keep their window in static fields, which a new process would not have. */
	@Before
	public void freshProcess() throws Exception {
		// These field names are read through reflection, so renaming window or isOpenPop in any of
		// these classes breaks every test.
		for (String name : new String[] { "PopUtil_tool", "PopUtil_loading", "PopUtil_about",
				"PopUtil_connect", "PopDownloadInfo" }) {
			Class<?> popup = Class.forName("com.privanix.util." + name);
			set(popup, "window", null);
			set(popup, "isOpenPop", false);
		}
		set(com.umeng.update.UmengUpdateAgent.class, "listener", null);
	}

	private static void set(Class<?> owner, String field, Object value) throws Exception {
		java.lang.reflect.Field f = owner.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** HomeActivity after its first launch, so that the guide stays closed. */
	static HomeActivity home() {
		// "isFirstLogin" set to "false" in "welcome" prefs is what keeps the guide from opening.
		app().getSharedPreferences("welcome", 0).edit().putString("isFirstLogin", "false").commit();
		return Robolectric.setupActivity(HomeActivity.class);
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 400 rounds of 25 ms make 10 s. Each round idles the main looper so results posted from
		// background threads arrive.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		// The last check makes a timeout fail as an assertion rather than pass silently.
		assertTrue(condition.getAsBoolean());
	}

	/** The next activity started, once one has been. */
	static Intent started() throws InterruptedException {
		// peek waits without consuming, and get then removes the intent, so each call returns the
		// next one in order.
		waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
		return shadowOf(app()).getNextStartedActivity();
	}

	static <T extends Activity> T open(Class<T> activity, Intent intent) {
		// setup runs create, start, resume and visible.
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	/** The popup window shown last. */
	static PopupWindow popup() {
		return shadowOf(app()).getLatestPopupWindow();
	}

	/** Every text view under the view. */
	static List<TextView> textViews(View view) {
		List<TextView> views = new ArrayList<TextView>();
		// Depth-first with the view itself first. EditText and Button are text views, so they are
		// included.
		if (view instanceof TextView) {
			views.add((TextView) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				views.addAll(textViews(((ViewGroup) view).getChildAt(i)));
			}
		}
		return views;
	}

	/** Every text shown under the view. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		for (TextView text : textViews(view)) {
			texts.add(text.getText().toString());
		}
		return texts;
	}
}
