/*
 * Tests NoticeActivity against BusServer. The list fills with two notices, and a refresh with the
 * server stopped still shows them. A server error toasts and is not kept, so a later refresh
 * succeeds. Both loading dialogs close when the screen stops during a load. Every test restarts
 * BusServer in finally, so the tests after it find the server running.
 */
package com.privanix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gzbus.BusServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest extends TestSupport {

	@Test
	public void noticesAreListedRefreshedAndTheirLinkOpens() throws Exception {
		NoticeActivity notices = Robolectric.setupActivity(NoticeActivity.class);
		ListView list = (ListView) notices.findViewById(R.id.list_notice);
		// The load finishes asynchronously, so waitFor idles the looper until the adapter has both
		// rows.
		waitFor(() -> list.getAdapter().getCount() == 2);
		BusServer.stop();
		try {
			// kept a day: the refresh takes them from the cache
			notices.findViewById(R.id.fresh).performClick();
			waitFor(() -> texts(list).contains("线路调整"));
		} finally {
			BusServer.start();
		}

		// Row 1 starts nothing, while row 0 starts an intent whose data is the notice's URL.
		shadowOf(list).performItemClick(1);
		assertNull(shadowOf(app()).getNextStartedActivity());
		shadowOf(list).performItemClick(0);
		assertEquals("http://gzbus.example/privaNix/PrivaNix.apk", started().getDataString());
	}

	@Test
	public void serverErrorToastsAndIsNotKept() throws Exception {
		BusServer.stop();
		try {
			NoticeActivity notices = Robolectric.setupActivity(NoticeActivity.class);
			waitFor(() -> "服务器繁忙，请重试".equals(ShadowToast.getTextOfLatestToast()));
			BusServer.start();
			notices.findViewById(R.id.fresh).performClick();
			// Two rows after the retry show that the failed answer was not cached in place of the
			// notices.
			waitFor(() -> ((ListView) notices.findViewById(R.id.list_notice)).getAdapter().getCount() == 2);
		} finally {
			BusServer.start();
		}
	}

	@Test
	public void loadingDialogGoesWhenTheScreenStopsDuringALoad() throws Exception {
		BusServer.stop();
		// takes the connections and answers none, until it is closed
		ServerSocket silent = new ServerSocket(80, 50, InetAddress.getByName("127.0.0.1"));
		try {
			ActivityController<NoticeActivity> notices = Robolectric.buildActivity(NoticeActivity.class).setup();
			Dialog first = ShadowDialog.getLatestDialog();
			// Stopping and restarting mid-load opens a second loading dialog. The second must
			// close on destroy, and the first must close once the held connection ends and the
			// error toast appears.
			notices.pause().stop().restart().start().resume();
			Dialog second = ShadowDialog.getLatestDialog();
			notices.pause().stop().destroy();
			assertFalse(second.isShowing());
			silent.close();
			waitFor(() -> "服务器繁忙，请重试".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(first.isShowing());
		} finally {
			silent.close();
			BusServer.start();
		}
	}
}
