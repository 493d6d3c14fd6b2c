/*
 * Lists the strings passed in the "like_line" intent extra, each row showing the string and an
 * arrow image. Tapping a row shows a loading popup. If the chosen string is non-blank and the
 * network is available, it is handed to ProcessResult along with HomeActivity.getPswd() and the
 * ACache. Otherwise the popup is dismissed and a toast is shown. Resume and pause are reported to
 * MobclickAgent.
 */
package com.privanix.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import cn.jpush.android.api.InstrumentedActivity;

import com.privanix.thread.ProcessResult;
import com.privanix.util.ACache;
import com.privanix.util.CheckNetUtil;
import com.privanix.util.PopUtil_loading;
import com.privanix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 多个可选相似结果列表显示
 * 
 */

public class CandidateListitems extends InstrumentedActivity {

	/**
	 * The activity itself, shared by the click listener and the helper methods.
	 */
	private Context context = this;
	private ListView list;
	private ACache aCache;
	private ArrayList<String> like_line;
	private PopupWindow pop_loading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.candidate_listview);

		// The extra must be present, because getData2List() and the click listener use like_line
		// without a null check.
		like_line = getIntent().getStringArrayListExtra("like_line");
		initClass();
		// Order matters: initView() reads like_line, and initListener() needs the list that
		// initView() assigns.
		initView();
		initListener();
	}

	private void initClass() {
		aCache = ACache.get(context);
	}

	private void initView() {
		list = ((ListView) findViewById(R.id.list_candidate));

		// Keys "title" and "img" map by position to R.id.title and R.id.img in listitem_record.
		SimpleAdapter adapter = new SimpleAdapter(this, getData2List(),
				R.layout.listitem_record, new String[] { "title", "img" },
				new int[] { R.id.title, R.id.img });
		list.setAdapter(adapter);
	}

	private void initListener() {
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup is shown before validation, so every branch below must either dismiss
				// it or hand it to ProcessResult.
				pop_loading = PopUtil_loading.popLoading(view, context, getString(R.string.loading));
				// The row position equals the index in like_line, because getData2List() builds
				// rows in that order.
				String key = like_line.get(position);
				isContainIllegaKeyAndProcessResult(key);
			}
		});
	}

	/**
	 * 检查key是否为空并处理查询结果
	 * 
	 * @param key
	 *            获取到的key
	 */
	private void isContainIllegaKeyAndProcessResult(String key) {
		// A key that is null, empty or only whitespace never reaches the network check.
		if (key == null || key.trim().length() == 0) {
			pop_loading.dismiss();
			ToastUtil.showToastShort(context, getString(R.string.no_key));
		} else {
			if (CheckNetUtil.isNetworkAvailable(context)) {
				ProcessResult pr = new ProcessResult(pop_loading, context, 1);
				pr.processDataFromKey(key, HomeActivity.getPswd(), aCache);
			} else {
				pop_loading.dismiss();
				ToastUtil.showToastShort(context, "");
			}
		}
	}

	private ArrayList<HashMap<String, Object>> getData2List() {
		System.out.println(context.getClass().getName() + ".getData2List()");
		ArrayList<HashMap<String, Object>> dlist = new ArrayList<HashMap<String, Object>>();
		// One map per string; an empty like_line gives an empty list.
		for (int i = 0; i < like_line.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", like_line.get(i));
			map.put("img", R.drawable.right_arrow_select);
			dlist.add(map);
		}
		return dlist;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause() for each visible period.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
