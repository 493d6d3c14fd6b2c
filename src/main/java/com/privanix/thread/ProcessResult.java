/*
 * Fetches bus-line data for a key on a worker thread and routes the outcome: an error toast, the
 * result screen for one line, or a candidate list when several lines match. processDataFromKey
 * starts the fetch, and processResult packs the BusBean into a Bundle message. resultHandler
 * unpacks it on the constructing thread's looper, dismisses the loading popup and starts an
 * activity. contexts and aCache are static, so the latest instance's context is the one used by
 * every handler and by saveBusLine.
 */
package com.privanix.thread;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.PopupWindow;

import com.privanix.activity.CandidateListitems;
import com.privanix.activity.ResultActivity;
import com.privanix.bean.BusBean;
import com.privanix.scoket.HttpMethods;
import com.privanix.util.ACache;
import com.privanix.util.ToastUtil;

public class ProcessResult {

	/**
	 * These keys are shared by the handler Bundle and the Intent extras passed on to the next
	 * screen.
	 */
	public static final String CANDIDATE = "candidate";// 候选路线
	public static final String LIKE_LINE = "like_line";
	public static final String NAME = "name";

	public static final String SHANG_TITLE = "shang_title";
	public static final String SHANG_BUSNUM = "shang_busnum";
	public static final String SHANG_BUSNAME = "shang_busname";

	public static final String XIA_TITLE = "xia_title";
	public static final String XIA_BUSNUM = "xia_busnum";
	public static final String XIA_BUSNAME = "xia_busname";

	// 获取数据成功与否的标志
	private static final int FAIL_GETDATA = 0;// 失败
	private static final int SUCCESS_GETDATA = 1;// 成功
	private static final int SUCCESS_LIKELINE = 2;// 成功,有多条候选路线

	// 网络请求失败
	private static final String ERROR_STAT = "error_stat";

	private PopupWindow pop_loading;

	private static Context contexts;
	private int currentActivityItem;

	/**
	 * It is not assigned anywhere here, so processDataFromKey returns whatever value it holds at
	 * call time.
	 */
	public static boolean status = false;

	private static ACache aCache;

	public ProcessResult(PopupWindow pop_loading,Context context,int currentActivityItem) {
		this.pop_loading = pop_loading;
		ProcessResult.contexts = context;
		this.currentActivityItem=currentActivityItem;
		aCache= ACache.get(context);
	}

	/**
	 * 获取服务器数据
	 * 
	 * @param key
	 */
	public boolean processDataFromKey(final String key,final String password,final ACache aCache) {

		// The aCache parameter shadows the static field, and the fetch uses the parameter.
		new Thread() {
			public void run() {
				BusBean result = HttpMethods.getContentFromService(key,password,aCache);
				processResult(result);
			};
		}.start();

		// Returns immediately, before the worker thread's fetch completes.
		return status;
	}

	/**
	 * 处理服务器结果
	 * */
	private void processResult(BusBean result) {
		Message message = new Message();
		// A non-null status string is treated as an error and shown to the user as-is.
		if (result.getStatus() != null) {
			message.what = FAIL_GETDATA;
			Bundle bundle = new Bundle();
			bundle.putString(ERROR_STAT, result.getStatus());
			message.setData(bundle);
			resultHandler.sendMessage(message);
		} else {
			// For example, three matching lines with currentActivityItem 0 open the candidate
			// list. The same reply with currentActivityItem 1 opens the result screen for the
			// first line.
			if (result.getLike_busLine().size() > 1&&currentActivityItem!=1) {// 如果有多条候选路线
				message.what = SUCCESS_LIKELINE;
			} else { // 获取多条实时数据
				message.what = SUCCESS_GETDATA;
			}
			Bundle bundle = new Bundle();
			bundle.putString(SHANG_TITLE, result.getShang_title());
			bundle.putStringArrayList(SHANG_BUSNUM, result.getShang_busNum());
			bundle.putStringArrayList(SHANG_BUSNAME, result.getShang_busStat());
			bundle.putString(XIA_TITLE, result.getXia_title());
			bundle.putStringArrayList(XIA_BUSNUM, result.getXia_busNum());
			bundle.putStringArrayList(XIA_BUSNAME, result.getXia_busStat());
			bundle.putStringArrayList(LIKE_LINE, result.getLike_busLine());
			message.setData(bundle);
			resultHandler.sendMessage(message);
		}
	}

	/**
	 * 处理线程返回的数据
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent;
			switch (msg.what) {
			case FAIL_GETDATA:
				// A null pop_loading is allowed; each case then just skips the dismiss.
				if (pop_loading != null)
					pop_loading.dismiss();
				String error_stat = msg.getData().getString(ERROR_STAT);
				ToastUtil.showToastLong(contexts, error_stat);
				break;
			case SUCCESS_GETDATA:
				if (pop_loading != null)
					pop_loading.dismiss();
				Bundle result_b = msg.getData();
				intent = new Intent(contexts, ResultActivity.class);
				// 上行
				intent.putExtra(SHANG_TITLE, result_b.getString(SHANG_TITLE));
				intent.putStringArrayListExtra(SHANG_BUSNUM,
						result_b.getStringArrayList(SHANG_BUSNUM));
				intent.putStringArrayListExtra(SHANG_BUSNAME,
						result_b.getStringArrayList(SHANG_BUSNAME));
				// 下行
				intent.putExtra(XIA_TITLE, result_b.getString(XIA_TITLE));
				intent.putStringArrayListExtra(XIA_BUSNUM,
						result_b.getStringArrayList(XIA_BUSNUM));
				intent.putStringArrayListExtra(XIA_BUSNAME,
						result_b.getStringArrayList(XIA_BUSNAME));
				// 线路名称
				intent.putExtra(NAME, result_b.getStringArrayList(LIKE_LINE)
						.get(0));
				// Needs at least one entry in LIKE_LINE. The first name is both sent to the result
				// screen and added to the search history.
				saveBusLine(result_b.getStringArrayList(LIKE_LINE).get(0));
				contexts.startActivity(intent);
				break;
			case SUCCESS_LIKELINE:
				if (pop_loading != null)
					pop_loading.dismiss();
				Intent intent_like = new Intent(contexts,
						CandidateListitems.class);
				intent_like.putStringArrayListExtra(LIKE_LINE,
						msg.getData().getStringArrayList(LIKE_LINE));
				contexts.startActivity(intent_like);
				break;
			}
		}
	};

	// 保存搜索记录
	private static void saveBusLine(String busName) {
		// History is stored as one '#'-joined string under "busName" in the private "recordBus"
		// preferences.
		SharedPreferences sp = contexts.getSharedPreferences("recordBus", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		String oldValue = sp.getString("busName", null);
		// The first save stores the name alone. The second check below then fails because oldValue
		// is still null.
		if (oldValue == null) {
			System.out.println("save1 "+busName);
			editor.putString("busName", busName);
			editor.commit();
		}
		// Wrapping both sides in '#' matches whole entries only. For stored "12#3", a new "2"
		// gives "#12#3#", which lacks "#2#", so the value becomes "12#3#2". A new "12" is skipped.
		if (oldValue != null && !("#" + oldValue + "#").contains("#" + busName + "#")) {
			oldValue += "#" + busName;
			System.out.println("save2 "+oldValue);
			editor.putString("busName", oldValue);
			editor.commit();
		}
	}
}
