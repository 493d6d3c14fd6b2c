/*
 * Shows a bus route's stops for two directions as swipeable list pages under a two-tab strip, and
 * reloads itself with fresh data on demand. Route data comes in through intent extras and is built
 * into four pager pages: a blank page on each side of the two direction lists. The tabs and the
 * pager keep each other in step: selecting a page clicks its tab, and checking a tab slides a
 * marker and sets the page. The refresh button fetches route JSON on a worker thread, reading the
 * cache first, and passes it to freshHandler on the main thread. freshHandler parses it and starts
 * a new instance of this activity with the same extras, page and row, then finishes this one.
 */
package com.privanix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.InstrumentedActivity;

import com.privanix.adapter.ResultAdapter;
import com.privanix.bean.BusBean;
import com.privanix.scoket.SocketUtil;
import com.privanix.util.ACache;
import com.privanix.util.Contants;
import com.privanix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultActivity extends InstrumentedActivity implements
		RadioGroup.OnCheckedChangeListener {

	private RadioGroup mRadioGroup;// RadioGroup控件
	private RadioButton mRadioButton1;// 上行、下行的RadioButton控件
	private RadioButton mRadioButton2;

	private ImageView mImageView;// 选中标记的滑动条
	private HorizontalScrollView mHorizontalScrollView;// 导航条，RadioGroup的父容器
	private ViewPager mViewPager;// 可以左右滑动的切换卡容器
	/**
	 * Left offset of the checked tab's marker in pixels; the next slide animation starts from it,
	 * and it is recomputed after every check.
	 */
	private float mCurrentCheckedRadioLeft;// 当前被选中的RadioButton距离左侧的距离

	private ArrayList<View> mViews;// ViewPager要显示的View

	private Context context = this;

	private ACache aCache;

	private ProgressDialog progressDialog = null;

	private TextView fresh;

	/**
	 * Route data for the two directions, read from the intent; each direction's two lists are
	 * handed together to one ResultAdapter.
	 */
	private String shang_title;
	private ArrayList<String> shang_busNum;
	private ArrayList<String> shang_busStat;
	private String xia_title;
	private ArrayList<String> xia_busNum;
	private ArrayList<String> xia_busStat;
	private String name;
	/**
	 * currentItem is the pager page shown (1 or 2 for the direction pages) and itemlocation the
	 * list row to return to; both are carried into the next instance on refresh.
	 */
	private int currentItem;
	private int itemlocation;
	/**
	 * FRESH_KEY names the bundle entry passed from the worker thread to the handler; CURITEM and
	 * ITEMLOCATION are the intent keys that initBusData reads and freshHandler writes, so the two
	 * sides must match.
	 */
	private final String FRESH_KEY = "fresh_key";
	private String CURITEM = "curitem";
	private String ITEMLOCATION = "itemlocation";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.result);
		initClass();
		initBusData();
		// The page is saved before the tab is checked below, because checking btn1 can move the
		// pager to page 1 through onCheckedChanged.
		int index = currentItem;// 获取当前显示的页
		// Views must be found before listeners are attached and pages are built, since both steps
		// use these fields.
		iniController();// 初始化控件
		iniListener();// 初始化事件
		iniVariable();// 初始化变量

		// Listeners are already attached, so if this changes the check state, onCheckedChanged
		// shows page 1; the next line then restores the saved page.
		mRadioButton1.setChecked(true);
		mViewPager.setCurrentItem(index);
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
	}

	// 初始化各个类
	private void initClass() {
		aCache = ACache.get(context);
	}

	// 从intent中取出数据
	private void initBusData() {
		fresh = (TextView) findViewById(R.id.fresh);
		Intent intent = getIntent();
		shang_title = intent.getStringExtra("shang_title");
		shang_busNum = intent.getStringArrayListExtra("shang_busnum");
		shang_busStat = intent.getStringArrayListExtra("shang_busname");
		xia_title = intent.getStringExtra("xia_title");
		xia_busNum = intent.getStringArrayListExtra("xia_busnum");
		xia_busStat = intent.getStringArrayListExtra("xia_busname");
		// With no page passed, the first direction page opens.
		currentItem = intent.getIntExtra(CURITEM, 1);
		itemlocation = intent.getIntExtra(ITEMLOCATION, 0);
		name = intent.getStringExtra("name");
	}

	private void iniVariable() { // 初始化变量
		mViews = new ArrayList<View>();
		mViews.add(getLayoutInflater().inflate(R.layout.result_left, null));
		View v_shang = getLayoutInflater().inflate(R.layout.result_shangxing,
				null);
		initShangXingView(v_shang);
		mViews.add(v_shang);
		View v_xia = getLayoutInflater()
				.inflate(R.layout.result_shangxing, null);
		initXiaXingView(v_xia);
		mViews.add(v_xia);
		mViews.add(getLayoutInflater().inflate(R.layout.result_right, null));
		mViewPager.setAdapter(new MyPagerAdapter());

	}

	// 初始化上行
	private void initShangXingView(View v) {
		ListView listShang = (ListView) v.findViewById(R.id.list_shangxing);
		TextView tv_title = (TextView) v.findViewById(R.id.bus_title);
		tv_title.setText(shang_title);
		listShang.setAdapter(new ResultAdapter(shang_busStat, shang_busNum,
				context));
		// Scrolls so the saved row sits about eight rows below the top. For example, itemlocation
		// 12 puts row 4 at the top, and any value under 8 starts at row 0.
		if (currentItem == 1) {
			listShang
					.setSelectionFromTop(itemlocation - 8 < 0 ? 0
							: itemlocation - 8, 0);
		}
	}

	// 初始化下行
	private void initXiaXingView(View v) {
		// Both direction pages inflate the same layout, so the same ids are looked up in each
		// copy.
		ListView listXia = (ListView) v.findViewById(R.id.list_shangxing);
		TextView tv_title = (TextView) v.findViewById(R.id.bus_title);
		tv_title.setText(xia_title);
		listXia.setAdapter(new ResultAdapter(xia_busStat, xia_busNum, context));
		if (currentItem == 2) {
			listXia.setSelectionFromTop(itemlocation - 8 < 0 ? 0
					: itemlocation - 8, 0);
		}
	}

	// 当某一个RadionButton选中以后，滑动条要跟着去动的事件
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Slides the marker from its last offset to the checked tab's offset. setFillAfter keeps
		// the marker at the end position after the 300 ms run, since the view itself does not
		// move.
		AnimationSet _AnimationSet = new AnimationSet(true);
		Log.i("zj", "checkedid=" + checkedId);
		if (checkedId == R.id.btn1) {
			TranslateAnimation _TranslateAnimation = new TranslateAnimation(
					mCurrentCheckedRadioLeft,
					getResources().getDimension(R.dimen.rdo1), 0f, 0f);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillAfter(true);
			_AnimationSet.setDuration(300);
			mImageView.startAnimation(_AnimationSet);

			mViewPager.setCurrentItem(1);
		} else if (checkedId == R.id.btn2) {

			TranslateAnimation _TranslateAnimation = new TranslateAnimation(
					mCurrentCheckedRadioLeft,
					getResources().getDimension(R.dimen.rdo2), 0f, 0f);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillAfter(true);
			_AnimationSet.setDuration(300);
			mImageView.startAnimation(_AnimationSet);

			mViewPager.setCurrentItem(2);
		}
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
		Log.i("zj", "getCurrentCheckedRadioLeft=" + getCurrentCheckedRadioLeft());
		Log.i("zj",
				"getDimension=" + getResources().getDimension(R.dimen.rdo2));

		// Scrolls the tab strip to the checked offset minus the rdo2 dimension: with btn2 checked
		// this is 0, and with btn1 it is rdo1 minus rdo2.
		mHorizontalScrollView.smoothScrollTo(
				(int) mCurrentCheckedRadioLeft
						- (int) getResources().getDimension(R.dimen.rdo2), 0);
	}

	/**
	 * Maps the checked tab to its dimension resource, and returns 0 when neither tab is checked.
	 */
	private float getCurrentCheckedRadioLeft() {// 当前的RadioButton距离左边的距离
		if (mRadioButton1.isChecked()) {
			return getResources().getDimension(R.dimen.rdo1);
		} else if (mRadioButton2.isChecked()) {
			return getResources().getDimension(R.dimen.rdo2);
		}
		return 0f;
	}

	private void iniListener() {
		mRadioGroup.setOnCheckedChangeListener(this);
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
		fresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Records the row position reported by the adapter so that the reloaded screen can
				// scroll back to it.
				itemlocation = ResultAdapter.getPosition();
				String[] str_Prom = {
						"正在刷新数据...\n刷新频率请保持在60秒以上",
						"正在刷新数据...\n首页->'最新通知'->查看我们发布的动态信息",
						"正在刷新数据...\n首页->'联系我们'->反馈您的意见",
						"正在刷新数据...\n刷新频率请保持在60秒以上" };
				Random random = new Random();
				// Picks one of the four hint texts at random for the progress dialog.
				int init = random.nextInt(str_Prom.length);
				progressDialog = ProgressDialog.show(context, null,
						str_Prom[init], true);
				final String password = HomeActivity.getPswd();
				new Thread() {

					public void run() {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("key", URLEncoder.encode(name));
						map.put("password", URLEncoder.encode(password));
						String json;
						// 缓存中有数据则直接使用，否则请求服务器，取到线路数据则缓存45秒
						if (aCache.getAsString(name) != null)
							json = aCache.getAsString(name);
						else {
							json = SocketUtil
									.get(map,
											Contants.URL);
							// Only responses that start with an opening brace are cached, so a
							// reply that is not a JSON object is fetched again on the next
							// refresh.
							if (json.startsWith("{"))
								aCache.put(name, json, Contants.CACHE_SAVE_TIME);
						}

						// The result goes through freshHandler so the view work runs on the main
						// thread; what 1 is the only code the handler acts on.
						Message msg = new Message();
						msg.what = 1;
						Bundle b = new Bundle();// 存放数据
						b.putString(FRESH_KEY, json);
						msg.setData(b);
						freshHandler.sendMessage(msg);
					}
				}.start();
			}
		});
	}

	private void iniController() {
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		mRadioButton1 = (RadioButton) findViewById(R.id.btn1);
		mRadioButton2 = (RadioButton) findViewById(R.id.btn2);
		mImageView = (ImageView) findViewById(R.id.img1);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		mViewPager = (ViewPager) findViewById(R.id.pager);
	}

	/**
	 * Serves the four prebuilt views in mViews by position and adds and removes the same instances
	 * each time, so state such as list scroll stays with those views.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position,
				Object object) {
			((ViewPager) container).removeView(mViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View v, Object object) {
			// A page is identified by its view itself, which matches what instantiateItem returns.
			return v == object;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			Log.i("zj", "position=" + position);
			// Pages 0 and 3 are blank edges: landing on one moves back to the nearest direction
			// page, so only pages 1 and 2 stay shown.
			if (position == 0) {
				mViewPager.setCurrentItem(1);
			} else if (position == 1) {
				currentItem = position;
				// performClick checks the tab, which runs onCheckedChanged to move the marker; its
				// setCurrentItem call then targets the page already shown.
				mRadioButton1.performClick();
			} else if (position == 2) {
				currentItem = position;
				mRadioButton2.performClick();
			} else if (position == 3) {
				mViewPager.setCurrentItem(2);
			}
		}
	}

	// 解析json数据，存入BusBean返回
	private BusBean processJSON(String json) throws Exception {
		// A missing key makes getString throw JSONException, and a value that is not an array
		// makes the cast throw ClassCastException; freshHandler's catch block handles both.
		BusBean bean = new BusBean();
		JSONObject jsonObject = new JSONObject(json); // 解析出json字符串

		String shang_title = jsonObject.getString("shang_title");

		JSONArray json_shang_busNum = (JSONArray) jsonObject
				.get("shang_busNum");
		ArrayList<String> shang_busNum = jsonArr2ArrayList(json_shang_busNum);

		JSONArray json_shang_busStat = (JSONArray) jsonObject
				.get("shang_busStat");
		ArrayList<String> shang_busStat = jsonArr2ArrayList(json_shang_busStat);

		String xia_title = jsonObject.getString("xia_title");

		JSONArray json_xia_busNum = (JSONArray) jsonObject.get("xia_busNum");
		ArrayList<String> xia_busNum = jsonArr2ArrayList(json_xia_busNum);

		JSONArray json_xia_busStat = (JSONArray) jsonObject.get("xia_busStat");
		ArrayList<String> xia_busStat = jsonArr2ArrayList(json_xia_busStat);

		JSONArray json_like_busLine = (JSONArray) jsonObject
				.get("like_busLine");
		ArrayList<String> like_busLine = jsonArr2ArrayList(json_like_busLine);

		bean.setShang_title(shang_title);
		bean.setShang_busNum(shang_busNum);
		bean.setShang_busStat(shang_busStat);
		bean.setXia_title(xia_title);
		bean.setXia_busNum(xia_busNum);
		bean.setXia_busStat(xia_busStat);
		bean.setLike_busLine(like_busLine);

		return bean;
	}

	/**
	 * Copies string elements into a new list, and a null or empty array gives an empty list. A
	 * JSONException on one element is printed and that element is skipped, but a non-string
	 * element throws ClassCastException out of the method.
	 */
	private static ArrayList<String> jsonArr2ArrayList(JSONArray jsonArr) {
		ArrayList<String> list = new ArrayList<String>();
		if (jsonArr == null || jsonArr.length() == 0) {
			return list;
		}
		for (int i = 0; i < jsonArr.length(); i++) {
			try {
				String str = (String) jsonArr.get(i);
				list.add(str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	private Handler freshHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (1 == msg.what) {
				String json = msg.getData().getString(FRESH_KEY);
				// Closes the dialog opened by the refresh click before any outcome is shown.
				progressDialog.dismiss();
				// These three exact texts are shown as a toast instead of being parsed.
				if (json.equals("服务器闹脾气了，请重试")
						|| json.equals("服务器繁忙，请重试")
						|| json.equals("无法连接到网络，请检查网络配置")) {
					ToastUtil.showToastShort(context, json);
				} else if (((json != "") && (null != json) && !json.equals(""))) {
					try {
						BusBean bean = processJSON(json); // 转码,并得到bean对象
						// Refresh starts a new instance with the same extra keys that initBusData
						// reads, plus the page and row, and then finishes this one, so onCreate
						// rebuilds every view from the new data.
						Intent intent = new Intent(context, ResultActivity.class);
						intent.putExtra("shang_title",
								bean.getShang_title());
						intent.putStringArrayListExtra("shang_busnum",
								bean.getShang_busNum());
						intent.putStringArrayListExtra("shang_busname",
								bean.getShang_busStat());
						intent.putExtra("xia_title",
								bean.getXia_title());
						intent.putStringArrayListExtra("xia_busnum",
								bean.getXia_busNum());
						intent.putStringArrayListExtra("xia_busname",
								bean.getXia_busStat());
						intent.putExtra("name", name);
						intent.putExtra(CURITEM, currentItem);
						intent.putExtra(ITEMLOCATION, itemlocation);
						startActivity(intent);
						finish();
					} catch (Exception e) {
						// Any parse failure ends here with the connection-failed toast.
						ToastUtil.showToastShort(context,
								"\t\t\t连接失败," + '\n' + "请确保手机网络通畅!!");
					}
				} else {
					ToastUtil.showToastShort(context,
							"\t\t\t连接失败," + '\n' + "请确保手机网络通畅!!");
				}
			}
		}
	};

	/**
	 * Reports session start and end to the analytics library as the activity resumes and pauses.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
