/*
 * Lists notices and opens the first web link in a tapped notice. Each onStart calls freshList,
 * which shows a progress dialog and works on a background thread, using the cached copy under
 * CACHE_KEY when one exists. The worker stores the text in the shared result field and posts
 * UpdateResults, which runs on the main thread and either shows an error toast or fills the list
 * from the JSON array.
 */
package com.privanix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.InstrumentedActivity;

import com.privanix.adapter.NoticeAdapter;
import com.privanix.bean.NoticeBean;
import com.privanix.scoket.SocketUtil;
import com.privanix.util.ACache;
import com.privanix.util.Contants;
import com.privanix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeActivity extends InstrumentedActivity {

	private Context context = this;
	private TextView fresh;
	private ListView listView;
	private ProgressDialog progressDialog = null;
	private NoticeAdapter adapter;
	private String result;
	private String CACHE_KEY = "notice";
	private ACache aCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notice);
		initClass();
		initView();
		initListener();
	}

	private void initClass() {
		aCache = ACache.get(context);
	}

	private void initView() {
		fresh = (TextView) findViewById(R.id.fresh);
		listView = (ListView) findViewById(R.id.list_notice);
		// A placeholder entry that stays in the list until the first successful refresh replaces
		// the adapter's list.
		NoticeBean bean = new NoticeBean();
		bean.setTime("2012-5-20");
		bean.setTitle("...");
		bean.setContent("ab&cd...");
		ArrayList<NoticeBean> list = new ArrayList<NoticeBean>();
		list.add(bean);
		adapter = new NoticeAdapter(list, context);
		listView.setAdapter(adapter);

	}

	private void initListener() {
		fresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				freshList();
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				NoticeBean notice = (NoticeBean) adapter.getItem(position);

				String noticeContent = notice.getContent();
				try {
					// Takes the text from the first 'http' up to the next space, so the content
					// 'get httpX now' opens 'httpX'. When the content has no 'http', indexOf
					// returns -1, substring throws, and the catch makes the tap do nothing.
					noticeContent = noticeContent.substring(noticeContent
							.indexOf("http"));
					// the link runs up to the next space, or to the end of the text
					int end = noticeContent.indexOf(" ");
					if (end >= 0) {
						noticeContent = noticeContent.substring(0, end);
					}
					noticeContent = noticeContent.trim();
					Intent download = new Intent(Intent.ACTION_VIEW,
							Uri.parse(noticeContent));
					startActivity(download);
				} catch (Exception e) {
				}
			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();
		freshList();
	}

	/**
	 * Created on the main thread with the activity, so runnables posted from the worker run on the
	 * UI thread.
	 */
	private Handler handler = new Handler();

	public void freshList() {
		progressDialog = ProgressDialog.show(context, null, "刷新通知中...", true);
		new Thread() {
			public void run() {
				HashMap<String, String> map = new HashMap<String, String>();

				map.put("lover", URLEncoder.encode("friend"));

				if (aCache.getAsString(CACHE_KEY) == null) {
					result = SocketUtil
							.get(map,
									Contants.NOTICE_URL);
					// Only a response that starts with '[' is cached, for 86400 seconds (one day).
					// Error texts are not stored, so the next refresh asks the server again.
					if (result != null
							&& result.startsWith("[")) {
						aCache.put(CACHE_KEY, result, 3600 * 24);
					}
				} else {
					result = aCache.getAsString(CACHE_KEY);
				}
				handler.post(UpdateResults);
			};
		}.start();
	}

	/**
	 * Null and the three listed error messages count as failures. Anything else is parsed as an
	 * array of objects with time, title and content, and a parse error or a missing field shows a
	 * load-failure toast. On success the list scrolls to its last entry.
	 */
	final Runnable UpdateResults = new Runnable() {
		public void run() {
			if (result == null
					|| result.equals("无法连接到网络，请检查网络配置")
					|| result.equals("服务器繁忙，请重试")
					|| result.equals("服务器闹脾气了，请重试")) {
				progressDialog.dismiss();
				if (result == null) {
					result = "载入失败,请重试!";
				}
				ToastUtil.showToastShort(context, result);
			} else {
				progressDialog.dismiss();

				try {
					JSONArray ja = new JSONArray(result);
					ArrayList<NoticeBean> list = new ArrayList<NoticeBean>();
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jsonObject = ja.getJSONObject(i);
						String time = jsonObject.getString("time");
						String title = jsonObject.getString("title");
						String content = jsonObject.getString("content");

						NoticeBean bean = new NoticeBean();
						bean.setTime(time);
						bean.setTitle(title);
						bean.setContent(content);
						list.add(bean);
					}
					adapter.freshList(list);
					listView.setSelectionFromTop(list.size() - 1, 0);
				} catch (Exception e) {
					ToastUtil.showToastShort(context, "载入失败,请重试");
				}

			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		progressDialog.dismiss();
	}

}
