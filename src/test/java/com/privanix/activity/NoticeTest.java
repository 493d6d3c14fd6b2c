package com.privanix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gzbus.BusServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest extends TestSupport {

	@Test
	public void noticesAreListedRefreshedAndTheirLinkOpens() throws Exception {
		NoticeActivity notices = Robolectric.setupActivity(NoticeActivity.class);
		ListView list = (ListView) notices.findViewById(R.id.list_notice);
		waitFor(() -> list.getAdapter().getCount() == 2);
		BusServer.stop();
		try {
			// kept a day: the refresh takes them from the cache
			notices.findViewById(R.id.fresh).performClick();
			waitFor(() -> texts(list).contains("线路调整"));
		} finally {
			BusServer.start();
		}

		shadowOf(list).performItemClick(1);
		assertNull(shadowOf(app()).getNextStartedActivity());
		shadowOf(list).performItemClick(0);
		assertEquals("http://gzbus.example/privaNix/PrivaNix.apk", started().getDataString());
	}

	@Test
	public void serverErrorToasts() throws Exception {
		BusServer.stop();
		try {
			Robolectric.setupActivity(NoticeActivity.class);
			waitFor(() -> "服务器繁忙，请重试".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			BusServer.start();
		}
	}
}
