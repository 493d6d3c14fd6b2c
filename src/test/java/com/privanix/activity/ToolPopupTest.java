/*
 * Tests the tool popup's items on HomeActivity: share, version check with its download popup,
 * notices, about, contact and quit. tool() opens the popup and checks that clicking an item closes
 * it. checkVersion waits for the download popup that a newer version from BusServer brings. The
 * installed versionCode, set through the package manager's shadow, decides whether a version
 * counts as newer.
 */
package com.privanix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import gzbus.BusServer;

@RunWith(RobolectricTestRunner.class)
public class ToolPopupTest extends TestSupport {

	/** Opens the tool popup and clicks one of its items. */
	private static void tool(HomeActivity home, int item) {
		home.findViewById(R.id.tool_btn).performClick();
		PopupWindow tool = popup();
		assertTrue(tool.isShowing());
		tool.getContentView().findViewById(item).performClick();
		assertFalse(tool.isShowing());
	}

	/** The download popup that a version check opens. */
	private static View checkVersion(HomeActivity home) throws Exception {
		tool(home, R.id.version_fresh);
		// The version answer arrives asynchronously, so it waits until the latest popup is the
		// download layout.
		waitFor(() -> popup().getContentView().findViewById(R.id.download_layout) != null);
		return popup().getContentView();
	}

	@Test
	public void shareAndNewerVersionWithItsDownloadPopup() throws Exception {
		HomeActivity home = home();
		tool(home, R.id.share_friends);
		Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(home.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(home.getString(R.string.share_content), share.getStringExtra(Intent.EXTRA_TEXT));

		View download = checkVersion(home);
		// The popup must show the version name, size and release note as formatted texts.
		assertTrue(texts(download).containsAll(java.util.Arrays.asList("版本号：1.1", "大    小：1 KB", " 新增语音输入")));
		download.findViewById(R.id.beginDownload).performClick();
		assertFalse(popup().isShowing());
		assertEquals("http://gzbus.example/privaNix/PrivaNix.apk", started().getDataString());

		// Every button of the download popup closes it, and no_tip also stores no_tip under tip in
		// version_tip.
		checkVersion(home).findViewById(R.id.cancel).performClick();
		assertFalse(popup().isShowing());
		checkVersion(home).findViewById(R.id.no_tip).performClick();
		assertFalse(popup().isShowing());
		assertEquals("no_tip", home.getSharedPreferences("version_tip", 0).getString("tip", null));
	}

	@Test
	public void versionCheckToastsWhenNoNewerVersionOrNoServer() throws Exception {
		HomeActivity home = home();
		// Raising the installed versionCode to 2 makes the same server answer mean no update, so
		// the check only toasts.
		shadowOf(home.getPackageManager()).getInternalMutablePackageInfo(home.getPackageName()).versionCode = 2;
		tool(home, R.id.version_fresh);
		waitFor(() -> "当前为最新版本!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(popup().isShowing());

		// With the server stopped, an error toast replaces the download popup.
		BusServer.stop();
		try {
			tool(home, R.id.version_fresh);
			waitFor(() -> "网络不通或者服务器错误!".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			BusServer.start();
		}
	}

	@Test
	public void noticesAboutContactAndQuit() throws Exception {
		HomeActivity home = home();
		tool(home, R.id.notice);
		assertEquals(NoticeActivity.class.getName(), started().getComponent().getClassName());
		tool(home, R.id.about);
		assertNotNull(popup().getContentView().findViewById(R.id.about_layout));
		popup().dismiss();
		tool(home, R.id.concate_us);
		assertNotNull(popup().getContentView().findViewById(R.id.connect_layout));
		popup().dismiss();

		tool(home, R.id.quit);
		// Confirming the quit dialog kills the process, which ShadowProcess records instead of
		// ending the test run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
