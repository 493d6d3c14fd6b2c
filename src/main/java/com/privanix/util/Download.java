/*
 * Downloads a file from a URL into an app directory on a worker thread and reports progress on the
 * constructing thread. beginDownloadFile streams 1 KB chunks to disk and posts a status code at
 * each stage. The handler turns those codes into toasts, progress bar updates and a percentage
 * label. fileSize and downloadSize are written by the worker and read by the handler.
 */
package com.privanix.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class Download {

	// 标签
	private static final String TAG = "IndexActivity";

	// 下载状态标识码
	private static final int DOWNLOAD_PREPARE = 0;// 下载准备
	private static final int DOWNLOAD_WORK = 1;// 下载中
	private static final int DOWNLOAD_OK = 2;// 下载完成
	private static final int DOWNLOAD_ERROR = 3;// 下载错误

	private ProgressBar pb;
	private TextView progressInfo;

	private Context context;

	private String url;

	/**
	 * Leaves context, url and the views null, so download() needs the four-argument constructor.
	 */
	public Download() {

	};

	public Download(Context context, String url, ProgressBar pb, TextView progressInfo) {
		this.context = context;
		this.url = url;
		this.pb = pb;
		this.progressInfo = progressInfo;
	};

	public void download() {
		new Thread() {
			public void run() {
				beginDownloadFile();
				super.run();
			}
		}.start();
	}

	// 要下载文件的大小
	int fileSize = 0;

	// 已下载文件大小
	int downloadSize = 0;

	private void beginDownloadFile() {

		URLConnection conn;
		try {

			URL u = new URL(url);
			conn = u.openConnection();
			conn.connect();
			// 获取文件大小
			InputStream is = conn.getInputStream();
			fileSize = conn.getContentLength();

			// getContentLength returns -1 when the server sends no length. A missing or zero
			// length stops the download before any file is created.
			if (fileSize < 1 || is == null) {
				sendMessage(DOWNLOAD_ERROR);
				return;
			}
			sendMessage(DOWNLOAD_PREPARE);

			// 创建输出流
			FileOutputStream fos = new FileOutputStream(getPath());
			byte[] bytes = new byte[1024];

			int len;
			while ((len = is.read(bytes)) != -1) {
				fos.write(bytes, 0, len);
				// Never reset, so a second download() on the same instance keeps counting from the
				// previous total.
				downloadSize += len;
				// One message per chunk read: a 2 MB file posts about 2,048 updates.
				sendMessage(DOWNLOAD_WORK);
			}

			// Posted before the streams are closed.
			sendMessage(DOWNLOAD_OK);

			is.close();
			fos.close();
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
			sendMessage(DOWNLOAD_ERROR);
		}
	}

	private String getPath() throws IOException {
		// The file name is the URL's last path segment, so ".../app/v2.apk" is saved as "v2.apk".
		// A URL without '/' keeps the whole string.
		return FileUtil.setMkdir(context) + File.separator + url.substring(url.lastIndexOf("/") + 1);
	}

	private void sendMessage(int what) {
		Message m = new Message();
		m.what = what;
		handler.sendMessage(m);
	}

	/**
	 * Bound to the constructing thread's looper, so create Download on the UI thread because this
	 * handler updates views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case DOWNLOAD_PREPARE:

				Toast.makeText(context, "下载准备", Toast.LENGTH_SHORT).show();

				pb.setVisibility(View.VISIBLE);
				Log.e(TAG, "一共:" + fileSize);
				pb.setMax(fileSize);

				break;
			case DOWNLOAD_WORK:
				Log.e(TAG, "已下载:" + downloadSize);
				pb.setProgress(downloadSize);
				// Multiplying as a long avoids int overflow: 30,000,000 bytes times 100 exceeds
				// 2,147,483,647. For example, 512,000 of 2,048,000 bytes gives 25%.
				int d = (int) ((downloadSize * 100L) / fileSize);// 已下载进度
				progressInfo.setText("已下载：" + d + "%");
				break;
			case DOWNLOAD_OK:
				Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
				break;
			case DOWNLOAD_ERROR:
				Toast.makeText(context, "下载出错", Toast.LENGTH_SHORT).show();
				break;

			}
			super.handleMessage(msg);
		}

	};
}
