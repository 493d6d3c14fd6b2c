/*
 * Main search screen: it keeps a history of queried keys in shared preferences, shows them in a
 * list, and sends a key that is typed, spoken or picked from the history to ProcessResult,
 * together with a password from the native library loaded below. onCreate wires the views and
 * listeners. onResume reloads the history from storage each time the screen returns, so busRecord
 * and the adapter follow the stored string. A long press deletes an entry and rewrites that
 * string, and the back and menu keys drive the slide menu and a press-twice exit.
 */
package com.privanix.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;

import com.agimind.widget.SlideHolder;
import com.privanix.adapter.RecordAdapter;
import com.privanix.thread.ProcessResult;
import com.privanix.util.ACache;
import com.privanix.util.CheckNetUtil;
import com.privanix.util.PopUtil_loading;
import com.privanix.util.PopUtil_tool;
import com.privanix.util.SideMenuUtil;
import com.privanix.util.ToastUtil;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends InstrumentedActivity {

	private ListView list;
	private RecordAdapter adapter;
	private Button recorder_btn;
	private ImageView tool_btn;
	private TextView query_btn;
	private EditText input;

	// 主题menu
	private SlideHolder mSlideHolder;
	private ImageView slide_menu;
	private View parentView;
	private View menuView;
	// 主题menu
	private PopupWindow pop_loading;
	private TextView sources, download_sources;

	private Context context = this;
	/**
	 * History keys in display order, last stored first. A fresh list replaces it whenever a
	 * non-empty history is loaded, so read the field each time rather than keeping a reference to
	 * it.
	 */
	private ArrayList<String> busRecord = new ArrayList<String>();
	private static final String APP_ID = "appid=YOUR_APP_ID";
	private ACache aCache;
	static {
		System.loadLibrary("pswd");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home);
		// initView must run before initListener, because the listeners are attached to the views
		// that initView looks up.
		initClass();
		initView();
		initListener();
		this.autoFreshVersion();
	}

	private void initClass() {
		aCache = ACache.get(context);
	}

	private void initView() {
		list = (ListView) findViewById(R.id.list_record);
		adapter = new RecordAdapter(busRecord, context);
		list.setAdapter(adapter);

		input = (EditText) findViewById(R.id.search);
		recorder_btn = (Button) findViewById(R.id.recorder_icon);
		tool_btn = (ImageView) findViewById(R.id.tool_btn);
		query_btn = (TextView) findViewById(R.id.query_btn);

		// slide menu
		mSlideHolder = (SlideHolder) findViewById(R.id.slideHolder);
		slide_menu = (ImageView) findViewById(R.id.slidemenu);
		menuView = findViewById(R.id.menu_view);
		SideMenuUtil.initViews(this, menuView);
		// slide menu

		SharedPreferences sp = getSharedPreferences("welcome", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		String login = sp.getString("isFirstLogin", null);
		if (login == null) {
			Intent intent = new Intent(context, GuideDisplay.class);
			startActivity(intent);
			editor.putString("isFirstLogin", "false");
			editor.commit();
		}

		sources = (TextView) findViewById(R.id.data_sources);
		sources.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 添加下划线
		sources.getPaint().setColor(getResources().getColor(R.color.data_source));
		sources.getPaint().setAntiAlias(true);// 抗锯齿

		download_sources = (TextView) findViewById(R.id.download_sources);
		download_sources.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 添加下划线
		download_sources.getPaint().setColor(getResources().getColor(R.color.red));
		download_sources.getPaint().setAntiAlias(true);// 抗锯齿
	}

	/**
	 * Rebuilds busRecord from the '#'-joined string under recordBus/busName and reverses it, so
	 * 'a#b#c' gives [c, b, a]. With no string or an empty one, busRecord keeps its current
	 * contents and the key is rewritten as null.
	 */
	private void getRecordData() {
		SharedPreferences sp = getSharedPreferences("recordBus", Context.MODE_PRIVATE);
		String busNum = sp.getString("busName", null);
		if (busNum != null && !busNum.equals("")) {
			// split drops trailing empty pieces, so a string that ends in '#' adds no blank entry.
			String[] buses = busNum.split("#");
			if (busRecord != null) {
				busRecord = new ArrayList<String>();
			}
			for (int i = buses.length - 1; i >= 0; i--) {
				System.out.println("i: " + i);
				busRecord.add(buses[i]);
			}

		} else {
			System.out.println("list == null");
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("busName", null);
			editor.commit();
		}

	}

	private void initListener() {
		// voice input
		recorder_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				RecognizerDialog isrDialog = new RecognizerDialog(
						HomeActivity.this, APP_ID);
				isrDialog.setEngine("sms", "ptt=0", null);
				isrDialog.setListener(recoListener);
				isrDialog.show();
			}
		});
		// voice input

		// parameter setting
		tool_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
					}
				}, 0);
				PopUtil_tool.popLoading(v, context);
			}
		});
		// parameter setting

		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The popup is shown before the call because isContainIllegaKeyAndProcessResult
				// either dismisses it or hands it on to ProcessResult.
				pop_loading = PopUtil_loading.popLoading(view, context,
						getString(R.string.loading));
				// The position indexes busRecord directly, which works because onResume gives the
				// adapter this same list.
				String key = busRecord.get(position);
				isContainIllegaKeyAndProcessResult(key, 1);
			}
		});
		list.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning true consumes the long press, so the normal item click does not fire
				// as well.
				deleteDialog(position);
				return true;
			}
		});
		query_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop_loading = PopUtil_loading.popLoading(v, context,
						getString(R.string.loading));
				String key = input.getText().toString();
				isContainIllegaKeyAndProcessResult(key, 0);
			}
		});
		sources.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent returnIt = new Intent(Intent.ACTION_VIEW,
						Uri.parse(getString(R.string.source)));
				startActivity(returnIt);
			}
		});
		download_sources.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent returnIt = new Intent(Intent.ACTION_VIEW,
						Uri.parse(getString(R.string.download_source)));
				startActivity(returnIt);
			}
		});
		slide_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mSlideHolder.toggle();

			}
		});
	}

	/**
	 * Joins the text of every result in a batch and inserts it at the search box cursor, so spoken
	 * words are added to typed text rather than replacing it.
	 */
	RecognizerDialogListener recoListener = new RecognizerDialogListener() {
		// 返回结果的回调，包含了语音转换的内容
		@Override
		public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
			StringBuffer result = new StringBuffer();

			for (RecognizerResult r : results) {
				result.append(r.text);
			}
			int index = input.getSelectionStart();
			input.getText().insert(index, result);
		}

		@Override
		public void onEnd(SpeechError arg0) {
		}
	};

	/**
	 * 
	 * @param key
	 * @param currentItem
	 *            1:list 0:input
	 */
	private void isContainIllegaKeyAndProcessResult(String key, int currentItem) {
		// Blank keys such as '   ' are rejected before the network check. pop_loading must already
		// be showing, since every path here either dismisses it or passes it on.
		if (key == null || key.trim().length() == 0) {
			pop_loading.dismiss();
			ToastUtil.showToastShort(context, getString(R.string.no_key));
			return;
		}
		if (CheckNetUtil.isNetworkAvailable(context)) {
			ProcessResult pr = new ProcessResult(pop_loading, context,
					currentItem);
			
			pr.processDataFromKey(key, getPswd(), aCache);
		} else {
			pop_loading.dismiss();
			ToastUtil.showToastShort(context, "网络不通");
		}
	}

	@Override
	protected void onResume() {
		// Refreshes the adapter with the list that was just loaded, which may be a new object.
		getRecordData();
		adapter.freshListItem(busRecord);
		super.onResume();
		// Resets the exit count so that a back press from before the pause does not count toward
		// exiting.
		keyBackClickCount = 0;
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back and menu are consumed on key down so the default handling does not run; onKeyUp
		// decides what they do.
		return keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_MENU
				|| super.onKeyDown(keyCode, event);
	}

	private int keyBackClickCount = 0;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// When the slide menu is closed, back opens it. When it is open, the first press shows a
		// hint and starts a 3000 ms timer that resets the count, and a second press within that
		// time finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!mSlideHolder.isOpened()) {
				mSlideHolder.toggle();
			} else {
				switch (keyBackClickCount++) {
				case 0:
					Toast.makeText(
							this,
							getResources().getString(R.string.press_again_exit),
							Toast.LENGTH_LONG).show();
					Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							keyBackClickCount = 0;
						}
					}, 3000);
					break;
				case 1:
					finish();
					break;
				default:
					break;
				}
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (mSlideHolder.isOpened()) {
				mSlideHolder.toggle();
			} else {
				mSlideHolder.open();
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * delete record confirm dialog
	 */
	protected void deleteDialog(final int pos) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确定要删除'" + busRecord.get(pos) + "'吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						busRecord.remove(pos);
						String delResult = "";
						// Every entry except index 0 gets a trailing '#'. An emptied list saves an
						// empty string.
						for (int i = busRecord.size() - 1; i >= 0; i--) {
							if (i == 0) {
								delResult = delResult + busRecord.get(i);
							} else {
								delResult = delResult + busRecord.get(i) + "#";
							}
						}
						saveDelResult(delResult);
						adapter.freshListItem(busRecord);
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Overwrites the whole history string under the same file and key that getRecordData reads.
	 */
	protected void saveDelResult(String delResult) {
		SharedPreferences sp = context.getSharedPreferences("recordBus", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("busName", delResult);
		editor.commit();
	}

	// 自动更新
	private void autoFreshVersion() {
		UmengUpdateAgent.update(context);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
	}

	/**
	 * exit confirm dialog
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");

		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						android.os.Process.killProcess(android.os.Process
								.myPid());
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Implemented in the native library loaded above; each query passes its result to
	 * ProcessResult.
	 */
	public native static String getPswd();

	public native static String unimplementedGetPswd();
}
