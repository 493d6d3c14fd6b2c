package com.privanix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privanix.util.PopUtil_about;
import com.privanix.util.PopUtil_connect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PopupTest extends TestSupport {

	/** Long-presses the text and checks that it was copied. */
	private static void copies(View popup, int id) {
		TextView text = (TextView) popup.findViewById(id);
		text.performLongClick();
		ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(text.getText().toString(), clipboard.getText().toString());
		assertEquals("已复制", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutCopiesAndOpensTheGuide() throws Exception {
		HomeActivity home = home();
		View about = PopUtil_about.popLoading(home.findViewById(R.id.tool_btn), home).getContentView();
		copies(about, R.id.about_3);
		// The guide link closes the popup before it starts GuideDisplay.
		about.findViewById(R.id.welcome_page).performClick();
		assertFalse(popup().isShowing());
		assertEquals(GuideDisplay.class.getName(), started().getComponent().getClassName());

		PopUtil_about.popLoading(home.findViewById(R.id.tool_btn), home);
		// Clicking the content view held from the first call closes the popup that the second call
		// shows.
		about.performClick();
		assertFalse(popup().isShowing());
	}

	@Test
	public void contactCopiesAndOpensWeibo() throws Exception {
		HomeActivity home = home();
		View contact = PopUtil_connect.popLoading(home.findViewById(R.id.tool_btn), home).getContentView();
		copies(contact, R.id.connect_1);
		// The weibo entry opens the string resource as a view intent and closes the popup.
		contact.findViewById(R.id.connect_3).performClick();
		assertEquals(home.getString(R.string.weibo), started().getDataString());
		assertFalse(popup().isShowing());

		PopUtil_connect.popLoading(home.findViewById(R.id.tool_btn), home);
		contact.performClick();
		assertFalse(popup().isShowing());
	}
}
