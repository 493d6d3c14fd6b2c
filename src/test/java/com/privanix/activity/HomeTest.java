/*
 * Robolectric tests of HomeActivity's side menu, back and menu keys, menu items, voice input and
 * source links. Each test starts from home(), so the guide stays closed. Actions are driven
 * through performClick and onKeyUp. Results are read from the queue of started intents and from
 * the latest toast, popup or dialog that the shadows record.
 */
package com.privanix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends TestSupport {

	/**
	 * Calls onKeyUp directly with an ACTION_UP event, so no key-down is sent before it.
	 */
	private static void key(HomeActivity home, int keyCode) {
		home.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	@Test
	public void sideMenuOpensByButtonAndKeysAndSecondBackExits() {
		HomeActivity home = home();
		View menu = home.findViewById(R.id.menu_view);
		assertFalse(menu.isShown());
		home.findViewById(R.id.slidemenu).performClick();
		assertTrue(menu.isShown());
		// The menu key toggles: the first press closes the menu the button opened, and the second
		// reopens it.
		key(home, KeyEvent.KEYCODE_MENU);
		assertFalse(menu.isShown());
		key(home, KeyEvent.KEYCODE_MENU);
		assertTrue(menu.isShown());
		home.findViewById(R.id.slidemenu).performClick();
		key(home, KeyEvent.KEYCODE_BACK);
		assertTrue(menu.isShown());

		// Two back presses then exit: the first only shows the press-again toast and leaves the
		// activity running, and the second finishes it.
		key(home, KeyEvent.KEYCODE_BACK);
		assertEquals(home.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		key(home, KeyEvent.KEYCODE_BACK);
		assertTrue(home.isFinishing());
	}

	@Test
	public void sideMenuItems() throws Exception {
		HomeActivity home = home();
		home.findViewById(R.id.slidemenu).performClick();
		View menu = home.findViewById(R.id.menu_view);
		menu.findViewById(R.id.share_friends).performClick();
		// The share action is started wrapped in another intent, so the share intent and its text
		// are read from EXTRA_INTENT.
		Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(home.getString(R.string.share_content), share.getStringExtra(Intent.EXTRA_TEXT));

		menu.findViewById(R.id.version_fresh).performClick();
		// The loading popup shows at once; idling the main looper runs the queued check, which
		// toasts and closes the popup.
		PopupWindow loading = popup();
		assertTrue(loading.isShowing());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("没有更新", ShadowToast.getTextOfLatestToast());
		assertFalse(loading.isShowing());

		menu.findViewById(R.id.notice).performClick();
		assertEquals(NoticeActivity.class.getName(), started().getComponent().getClassName());
		menu.findViewById(R.id.about).performClick();
		// Each popup is identified by a layout id found in its content view.
		assertNotNull(popup().getContentView().findViewById(R.id.about_layout));
		popup().dismiss();
		menu.findViewById(R.id.concate_us).performClick();
		assertNotNull(popup().getContentView().findViewById(R.id.connect_layout));
	}

	@Test
	public void voiceInputGoesInAtTheCursor() {
		HomeActivity home = home();
		EditText search = (EditText) home.findViewById(R.id.search);
		// Example: text 路 with the cursor at 0 and 12 typed into the dialog gives 12路, which shows
		// the input goes in at the cursor, not at the end.
		search.setText("路");
		search.setSelection(0);
		home.findViewById(R.id.recorder_icon).performClick();
		Dialog recognizer = ShadowDialog.getLatestDialog();
		assertTrue(recognizer.isShowing());
		// The test expects the dialog's first content child to hold an EditText at index 0 and the
		// view it clicks at index 1.
		ViewGroup dialog = (ViewGroup) ((ViewGroup) recognizer.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) dialog.getChildAt(0)).setText("12");
		dialog.getChildAt(1).performClick();
		assertEquals("12路", search.getText().toString());
		assertFalse(recognizer.isShowing());
	}

	@Test
	public void dataSourceLinksOpen() throws Exception {
		HomeActivity home = home();
		home.findViewById(R.id.data_sources).performClick();
		// Each link starts an intent whose data string equals the matching string resource.
		assertEquals(home.getString(R.string.source), started().getDataString());
		home.findViewById(R.id.download_sources).performClick();
		assertEquals(home.getString(R.string.download_source), started().getDataString());
	}
}
