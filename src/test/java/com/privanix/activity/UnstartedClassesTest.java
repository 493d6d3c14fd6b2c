/*
 * Calls classes directly rather than through a screen. These are class d from cn.jpush.android.b,
 * the FreshResult and AutoCheckVersion threads, Loading, JniPassword, Download, TVOffAnimation,
 * BusBean's parcel code and SocketUtil.post. Successful network cases are answered by BusServer.
 * Failures come from an unreachable host, a missing path and an empty local file.
 */
package com.privanix.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privanix.bean.BusBean;
import com.privanix.scoket.SocketUtil;
import com.privanix.thread.AutoCheckVersion;
import com.privanix.thread.FreshResult;
import com.privanix.thread.Loading;
import com.privanix.util.Contants;
import com.privanix.util.Download;
import com.privanix.util.FileUtil;
import com.privanix.util.JniPassword;
import com.privanix.util.TVOffAnimation;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.b.d;
import cn.jpush.android.service.PushService;

@RunWith(RobolectricTestRunner.class)
public class UnstartedClassesTest extends TestSupport {

	@Test
	public void scannerStartsOnceUntilStopped() {
		// A one-slot array lets the anonymous subclass count its calls to h.
		final int[] done = { 0 };
		d scanner = new d(app(), null, false, false) {
			@Override
			public void h() {
				done[0]++;
			}
		};
		// The asserts expect h counted once across two calls to j, PushService.n_2 true between j
		// and k and false after k, and a second count only after k and then j.
		assertFalse(d.a(app()));
		scanner.j();
		assertTrue(PushService.n_2);
		scanner.j();
		assertEquals(1, done[0]);
		scanner.k();
		assertFalse(PushService.n_2);
		scanner.j();
		assertEquals(2, done[0]);
		scanner.k();
	}

	@Test
	public void freshResultHoldsTheServersAnswer() throws Exception {
		FreshResult fresh = new FreshResult("10路");
		// join waits for the thread to end, so result is set before it is read.
		fresh.start();
		fresh.join();
		assertTrue(fresh.result.contains("\"shang_title\":\"上行：客村 → 江南西\""));
	}

	@Test
	public void loadingShowsItsPopup() {
		HomeActivity home = home();
		Loading loading = new Loading(home, home.findViewById(R.id.tool_btn));
		// run is called on the test thread rather than started as a thread, so the popup is
		// already shown when it returns.
		loading.run();
		assertTrue(loading.loading.isShowing());
		assertTrue(texts(loading.loading.getContentView()).contains("正在刷新..."));
	}

	@Test
	public void autoCheckOpensTheDownloadPopupOnlyForANewerVersion() throws Exception {
		HomeActivity home = home();
		View parent = home.findViewById(R.id.tool_btn);
		PackageInfo installed = home.getPackageManager().getPackageInfo(home.getPackageName(), 0);
		// The first check keeps the real installed versionCode, which the server's version
		// exceeds, so the download popup appears.
		new AutoCheckVersion(home, installed, parent).getResult();
		waitFor(() -> popup() != null && popup().getContentView().findViewById(R.id.download_layout) != null);
		popup().dismiss();

		installed.versionCode = 2;
		new AutoCheckVersion(home, installed, parent).getResult();
		// No popup is expected for versionCode 2, so there is no condition to wait on; 40 rounds
		// of 25 ms give the check about one second before the assert.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertFalse(popup().isShowing());
	}

	@Test
	public void jniPasswordIsTheAppsPassword() {
		assertEquals(HomeActivity.getPswd(), new JniPassword().returnPswd());
		assertFalse(HomeActivity.getPswd().isEmpty());
	}

	@Test
	public void downloadSavesTheApkWithProgressAndToastsErrors() throws Exception {
		ProgressBar bar = new ProgressBar(app(), null, android.R.attr.progressBarStyleHorizontal);
		TextView info = new TextView(app());
		String url = Contants.BASE_URL + "privaNix/PrivaNix.apk";
		new Download(app(), url, bar, info).download();
		waitFor(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
		// The saved file must match stubs/PrivaNix.apk byte for byte, and the bar's final progress
		// equals the file length, so progress counts bytes.
		byte[] apk = Files.readAllBytes(Paths.get("stubs/PrivaNix.apk"));
		assertArrayEquals(apk, Files.readAllBytes(Paths.get(FileUtil.setMkdir(app()), "PrivaNix.apk")));
		assertEquals(apk.length, bar.getProgress());
		assertEquals("已下载：100%", info.getText().toString());

		new Download(app(), Contants.BASE_URL + "privaNix/missing.apk", bar, info).download();
		waitFor(() -> "下载出错".equals(ShadowToast.getTextOfLatestToast()));
		// Clearing the first error toast means the empty-file case must produce its own.
		ShadowToast.reset();
		// A zero-length file reached through a file: URI must also end in the error toast.
		File empty = File.createTempFile("nothing", ".apk");
		new Download(app(), empty.toURI().toString(), bar, info).download();
		waitFor(() -> "下载出错".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void tvOffFlattensThenNarrowsToNothing() {
		TVOffAnimation animation = new TVOffAnimation();
		// A 200 by 100 view in a parent of the same size.
		animation.initialize(200, 100, 200, 100);
		animation.setStartTime(0);
		float[] values = new float[9];
		Transformation transformation = new Transformation();
		// At 250 ms the view is scaled wider and to under half its height; at 500 ms its width
		// scale is 0 and its height scale is 0.01.
		animation.getTransformation(250, transformation);
		transformation.getMatrix().getValues(values);
		assertTrue(values[Matrix.MSCALE_X] > 1 && values[Matrix.MSCALE_Y] < 0.5f);
		transformation.clear();
		animation.getTransformation(500, transformation);
		transformation.getMatrix().getValues(values);
		assertEquals(0f, values[Matrix.MSCALE_X], 1e-6f);
		assertEquals(0.01f, values[Matrix.MSCALE_Y], 1e-6f);
	}

	@Test
	public void busBeanKeepsEveryFieldThroughAParcel() {
		BusBean bean = new BusBean();
		bean.setStatus("ok");
		bean.setShang_title("up");
		// The lists include single-space entries, which must come back exactly as written.
		bean.setShang_busNum(new ArrayList<String>(Arrays.asList("A1", " ")));
		bean.setShang_busStat(new ArrayList<String>(Arrays.asList("s1", "s2")));
		bean.setXia_title("down");
		bean.setXia_busNum(new ArrayList<String>(Arrays.asList(" ", "A2")));
		bean.setXia_busStat(new ArrayList<String>(Arrays.asList("s2", "s1")));
		bean.setLike_busLine(new ArrayList<String>(Arrays.asList("1路", "10路")));
		Parcel parcel = Parcel.obtain();
		bean.writeToParcel(parcel, 0);
		// The read position goes back to 0 before createFromParcel, or reading would start after
		// the written data.
		parcel.setDataPosition(0);
		BusBean copy = BusBean.CREATOR.createFromParcel(parcel);
		// Comparing two lists checks all eight fields, in order, in one assert.
		assertEquals(Arrays.asList("ok", "up", bean.getShang_busNum(), bean.getShang_busStat(), "down",
				bean.getXia_busNum(), bean.getXia_busStat(), bean.getLike_busLine()),
				Arrays.asList(copy.getStatus(), copy.getShang_title(), copy.getShang_busNum(),
						copy.getShang_busStat(), copy.getXia_title(), copy.getXia_busNum(),
						copy.getXia_busStat(), copy.getLike_busLine()));
	}

	@Test
	public void postSendsAFormAndNamesAnUnreachableHost() {
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("key", "12路");
		// A form with key 12路 posted to Contants.URL returns BusServer's JSON, which lists that
		// line.
		assertTrue(SocketUtil.post(form, Contants.URL).contains("\"like_busLine\":[\"12路\"]"));
		// An unreachable host gives the OTHER_ERROR value instead of throwing.
		assertEquals(SocketUtil.OTHER_ERROR, SocketUtil.post(form, "http://unreachable.example/"));
	}
}
