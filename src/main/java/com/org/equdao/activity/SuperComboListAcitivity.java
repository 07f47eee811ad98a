/*
 * Fetches a list of plan conditions from the server by POST, filters it by the operator segment
 * and city id, shows it in a pull-to-refresh list, and opens a different detail screen depending
 * on the tapped item's text. onCreate builds the views and the city popup, then starts the
 * location service. The first accepted location fix, a segment change, a swipe refresh, the
 * popup's OK button or a CityListActivity result each call getComboList, which rebuilds the whole
 * adapter chain. The footer state is driven by the scroll listener, a background network-check
 * thread and PreviewHandler messages. onStop cancels the pending request and sets stophandler,
 * which keeps that thread silent until onRestart.
 */
package com.org.equdao.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.cundong.recyclerview.RecyclerOnScrollListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.org.equdao.application.MyApplication;
import com.org.equdao.bean.ComboConditions;
import com.org.equdao.equdao.R;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.LocationService;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.NetworkUtils;
import com.org.equdao.util.RecyclerViewStateUtils;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.util.setLayoutManagerUtil;
import com.org.equdao.view.LoadingLayout;
import com.org.equdao.view.Recyclerviewheadandfoot.LoadingFooter;
import com.org.equdao.view.SegmentedRadioGroup;
import com.org.equdao.view.provinceandcityselect.CityPicker;
import com.org.equdao.view.provinceandcityselect.CityPicker.testCity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuperComboListAcitivity extends Activity implements OnClickListener,
		RadioGroup.OnCheckedChangeListener, SwipeRefreshLayout.OnRefreshListener{

	public static final String TAG = "SuperComboListAcitivity";

	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_supportarea;
	private TextView tv_location;
	private TextView tv_emailaddress;
	private TextView Select_Cancel;
	private TextView Select_Ok;
	private LinearLayout ll_selectcity;
	private LinearLayout bottem_layou;
	private LinearLayout view_nodata;
	private LocationService locationService;

	SegmentedRadioGroup group;
	private RadioButton rb_3g;
	private RadioButton rb_3gto4g;
	private RadioButton rb_4g;
	/**
	 * Holds "1", "2" or "3" from onCheckedChanged; it is sent as the isp parameter and also handed
	 * to CityListActivity.
	 */
	private String operatorStr = "1";
	private String cityStr = "";
	/**
	 * Sent as the cityId parameter; among the shown methods only onActivityResult replaces the
	 * initial "1".
	 */
	private String cityId = "1";

	LoadingLayout loadingLayout;

	private View collaborate_view;
	private PopupWindow mCityPop;
	private View cityPopView;
	private CityPicker cityPicker;

	/**
	 * These four are static so the static handler below can write the picker text; onDestroy
	 * clears the views only if they still belong to this instance's popup.
	 */
	private static TextView sheng_Text;
	private static TextView shi_Text;
	private static String mSheng;
	private static String mShi;
	/**
	 * Handle of the latest list request; every getComboList call overwrites it, and onStop cancels
	 * whichever is current.
	 */
	HttpHandler<String> handler1 = null;

	/**
	 * Image URL lists passed to the detail screen; they stay null until a response carries both
	 * image arrays.
	 */
	private ArrayList<String> YDImgData;
	private ArrayList<String> DDImgData;

	/**
	 * Passed unchanged to every footer state call.
	 */
	private static final int REQUEST_COUNT = 100;

	private SwipeRefreshLayout mSwipeRefreshWidget;

	/**
	 * onBottom compares mCurrentCounter with this limit; for example, 12 rows is below 1000, so
	 * reaching the bottom sets the footer to Loading instead of TheEnd.
	 */
	private int TOTAL_COUNTER = 1000;
	private int mCurrentCounter = 0;

	private RecyclerView mRecyclerView = null;
	private DataAdapter mDataAdapter = null;

	private PreviewHandler mHandler = new PreviewHandler(this);

	private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;

	private ComboConditions cc;

	/**
	 * 上拉加载更多
	 */
	private RecyclerOnScrollListener mOnScrollListener = new RecyclerOnScrollListener() {
		@Override
		public void onBottom() {
			// Reading the footer state first stops a second requestData while the footer is still
			// in Loading.
			LoadingFooter.State state = RecyclerViewStateUtils
					.getFooterViewState(mRecyclerView);
			if (state == LoadingFooter.State.Loading) {
				Log.d("@RecyclerLoader", "the state is Loading, just wait..");
				return;
			}

			// getComboList resets mCurrentCounter to the filtered row count, so this branch
			// depends on the last full load.
			if (mCurrentCounter < TOTAL_COUNTER) {
				// loading more
				RecyclerViewStateUtils.setFooterViewState(SuperComboListAcitivity.this,
						mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading,
						null);
				requestData();
			} else {
				// the end
				RecyclerViewStateUtils.setFooterViewState(SuperComboListAcitivity.this,
						mRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd,
						null);
			}

		}
	};
	/**
	 * Attached only by the -3 message, so it acts as the retry button on the NetWorkError footer;
	 * it skips the counter check that onBottom makes.
	 */
	private View.OnClickListener mFooterClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RecyclerViewStateUtils.setFooterViewState(SuperComboListAcitivity.this,
					mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading,
					null);
			requestData();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supercombolist);

		// initView must run first: addnodataview adds into view_nodata, which initView finds.
		initView();
		addnodataview();
		
		// 百度定位
		locationService = MyApplication.locationService;
		// 注册监听
		locationService.registerListener(mListener);
		locationService.setLocationOption(locationService
				.getDefaultLocationClientOption());
		locationService.start();
	}

	/**
	 * Inflates the placeholder into view_nodata; getComboList shows that container only for
	 * operator "2" or "3".
	 */
	private void addnodataview() {
		collaborate_view = LayoutInflater.from(this).inflate(
				R.layout.activity_collaborate, null);
		collaborate_view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		view_nodata.addView(collaborate_view);
		tv_emailaddress = (TextView) collaborate_view
				.findViewById(R.id.tv_emailaddress);
		tv_emailaddress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		tv_emailaddress.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Long press copies the trimmed text to the clipboard; returning true marks the
				// long press as handled.
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(tv_emailaddress.getText().toString().trim());
				ToastUtil.showToast(SuperComboListAcitivity.this, "已复制");
				return true;
			}
		});
	}

	private BDLocationListener mListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Any fix other than TypeServerError that names a city counts as success. replace removes every 市 in the
			// name, not only a trailing one. cityStr is stored, but the request sends cityId,
			// which this path does not change.
			if (location != null) {
				// 只有在定位成功之后，才停止定位
				if (location.getLocType() != BDLocation.TypeServerError
						&& location.getCity() != null) {
					String city = location.getCity();
					if (city.endsWith("市")) {
						city = city.replace("市", "");
					}
					tv_location.setText(city);
					cityStr = city;
					// The list is fetched before stop() so the newly shown city is followed by a
					// load; stopping afterwards prevents later fixes from refetching.
					getComboList();
					locationService.stop();
				}
			}
		}
	};

	@Override
	protected void onStop() {
		// 取消监听 SDK
		locationService.unregisterListener(mListener);
		// Stopping here ends location updates while the screen is hidden; the flag and cancel
		// below keep late callbacks from touching views.
		locationService.stop();
		super.onStop();
		stophandler = true;
		if (handler1 != null) {
			handler1.cancel();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Lets requestData threads post footer messages again.
		stophandler = false;
	}

	@Override
	protected void onDestroy() {
		// Compares by identity, because a newer instance may already have replaced the static
		// views; clearing them then would break that instance's picker labels.
		if (sheng_Text == cityPopView.findViewById(R.id.get_sheng)) {
			sheng_Text = null;
			shi_Text = null;
		}
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// After 1500 ms, the list is requested again and then the spinner is hidden.
		mSwipeRefreshWidget.postDelayed(new Runnable() {
			@Override
			public void run() {
				getComboList();
				mSwipeRefreshWidget.setRefreshing(false);
			}
		}, 1500);
	}

	/**
	 * 初始化
	 */
	public void initView() {
		// 返回图标
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);

		// Tittle
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("套餐选择");

		// 涵盖范围
		tv_supportarea = (TextView) findViewById(R.id.tv_supportarea);
		tv_supportarea.setOnClickListener(this);

		// 运营商
		group = (SegmentedRadioGroup) findViewById(R.id.segment_text);
		group.setOnCheckedChangeListener(this);
		rb_3g = (RadioButton) findViewById(R.id.button_one);
		rb_3gto4g = (RadioButton) findViewById(R.id.button_two);
		rb_4g = (RadioButton) findViewById(R.id.button_three);

		selectionCityPOP(R.layout.select_city_pop_main_layout);

		ll_selectcity = (LinearLayout) findViewById(R.id.ll_selectcity);
		ll_selectcity.setOnClickListener(this);
		tv_location = (TextView) findViewById(R.id.tv_location);
		view_nodata = (LinearLayout) findViewById(R.id.view_nodata);
		bottem_layou = (LinearLayout) findViewById(R.id.bottem_layou);

		// Loading
		loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);

		mSwipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
		mRecyclerView = (RecyclerView) findViewById(R.id.list);
		mSwipeRefreshWidget.setColorSchemeResources(R.color.green,
				R.color.blueviolet, R.color.greenyellow, R.color.blue2);
		mSwipeRefreshWidget.setOnRefreshListener(this);
		mSwipeRefreshWidget.setProgressViewOffset(false, 0,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						24, getResources().getDisplayMetrics()));
		// Attaches the layout manager and bottom-scroll listener; getComboList attaches them again
		// after swapping in a new adapter.
		setLayoutManagerUtil.setLayoutManager(this, mRecyclerView, mOnScrollListener);

	}

	/**
	 * 通知更新数据
	 */
	private void notifyDataSetChanged() {
		mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
	}

	/**
	 * 添加item
	 */
	private void addItems(ArrayList<ComboConditions> newItems) {
		mDataAdapter.addAll(newItems);
		mCurrentCounter += newItems.size();
	}

	/**
	 * 请求数据
	 */
	private void requestData() {
		// The network check runs off the main thread, and its result is posted to mHandler. -3
		// turns the footer into NetWorkError with mFooterClick as retry; -1 sets it back to
		// Normal.
		new Thread() {
			public void run() {
				super.run();
				// onStop sets stophandler and onRestart clears it. While the activity is stopped,
				// this thread posts no message.
				if (!stophandler) {
					if (NetworkUtils.isNetAvailable(SuperComboListAcitivity.this)) {
						mHandler.sendEmptyMessage(-1);
					} else {
						mHandler.sendEmptyMessage(-3);
					}

				}
			};
		}.start();
	}

	private boolean stophandler = false;

	/**
	 * The handler is created at field initialisation on the main thread, so footer changes run on
	 * the UI thread. Codes: -1 sets Normal, -2 refreshes the wrapper adapter, -3 sets NetWorkError
	 * with retry; other codes are ignored.
	 */
	private class PreviewHandler extends Handler {
		private WeakReference<SuperComboListAcitivity> ref;

		PreviewHandler(SuperComboListAcitivity activity) {
			ref = new WeakReference<SuperComboListAcitivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// The weak reference returns null once the activity is collected, and the message is
			// then dropped.
			SuperComboListAcitivity activity = ref.get();
			if (activity != null) {
				switch (msg.what) {
				case -1:
					RecyclerViewStateUtils.setFooterViewState(activity,
							activity.mRecyclerView, REQUEST_COUNT,
							LoadingFooter.State.Normal, null);
					break;
				case -2:
					activity.notifyDataSetChanged();
					break;

				case -3:
					RecyclerViewStateUtils.setFooterViewState(activity,
							activity.mRecyclerView, REQUEST_COUNT,
							LoadingFooter.State.NetWorkError, activity.mFooterClick);
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * 适配器
	 */
	private class DataAdapter extends RecyclerView.Adapter {

		private List<ComboConditions> mDataList = new ArrayList<ComboConditions>();
		private LayoutInflater mLayoutInflater;

		public DataAdapter(Context context) {
			mLayoutInflater = LayoutInflater.from(context);
		}

		private void addAll(List<ComboConditions> list) {
			// Inserting after the old end keeps positions consistent; for example, 5 rows plus 3
			// new ones gives notifyItemRangeInserted(5, 3). An empty list makes addAll return
			// false, and nothing is notified.
			int lastIndex = this.mDataList.size();
			if (this.mDataList.addAll(list)) {
				notifyItemRangeInserted(lastIndex, list.size());
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			return new ViewHolder(mLayoutInflater.inflate(R.layout.item_combo,
					parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder,
				final int position) {

			final ViewHolder viewHolder = ((ViewHolder) holder);
			viewHolder.itemView
					.setBackgroundResource(R.drawable.linearselect_select);
			viewHolder.itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Routing is by substring of the condition text, checked in this order, so the
					// first keyword found wins. The first two keywords open YDyongcheActivity with
					// different title, package, hint and image list; the third opens
					// NetworkCardActivity with type "2"; anything else opens AdDetailActivity with
					// the item's URL and text.
					if (mDataList.get(position).getConditions().indexOf("易到") != -1) {
						Intent intent = new Intent(SuperComboListAcitivity.this,
								YDyongcheActivity.class);
						intent.putExtra("title", "易到车主专享");
						intent.putExtra("packageName", "com.yongche");
						intent.putExtra("hint", "易到用车车主端");
						intent.putStringArrayListExtra("picurl", YDImgData);
						startActivity(intent);
					} else if (mDataList.get(position).getConditions()
							.indexOf("滴滴") != -1) {
						Intent intent = new Intent(SuperComboListAcitivity.this,
								YDyongcheActivity.class);
						intent.putExtra("title", "滴滴车主尊享套餐");
						intent.putExtra("packageName", "com.sdu.didi.gsui");
						intent.putExtra("hint", "滴滴专车司机端");
						intent.putStringArrayListExtra("picurl", DDImgData);
						startActivity(intent);
					} else if (mDataList.get(position).getConditions()
							.indexOf("校园") != -1) {
						Intent intent = new Intent(SuperComboListAcitivity.this,
								NetworkCardActivity.class);
						intent.putExtra("type", "2");
						startActivity(intent);
					} else {
						Intent intent = new Intent(SuperComboListAcitivity.this,
								AdDetailActivity.class);
						intent.putExtra("adUrl", mDataList.get(position).getUrl());
						intent.putExtra("title", mDataList.get(position)
								.getConditions());
						startActivity(intent);
					}
				}
			});
			viewHolder.tv_combotitle.setText(mDataList.get(position)
					.getConditions());
		}

		@Override
		public int getItemCount() {
			return mDataList.size();
		}

		private class ViewHolder extends RecyclerView.ViewHolder {
			/**
			 * Title text view looked up once per holder, so binding does not search the item
			 * layout again.
			 */
			private TextView tv_combotitle;

			public ViewHolder(View itemView) {
				super(itemView);
				tv_combotitle = (TextView) itemView
						.findViewById(R.id.tv_combotitle);
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The first argument to changeTextColor gets the highlight. An id outside these three
		// keeps the previous operatorStr, but the list is still refetched.
		switch (checkedId) {
		case R.id.button_one:
			operatorStr = "1";
			changeTextColor(rb_3g, rb_3gto4g, rb_4g);
			break;

		case R.id.button_two:
			operatorStr = "2";
			changeTextColor(rb_3gto4g, rb_3g, rb_4g);
			break;

		case R.id.button_three:
			operatorStr = "3";
			changeTextColor(rb_4g, rb_3gto4g, rb_3g);
			break;
		}
		getComboList();
	}

	/**
	 * Highlights rb1 and greys out the other two, so callers must pass the checked button first.
	 */
	public void changeTextColor(RadioButton rb1, RadioButton rb2,
			RadioButton rb3) {
		rb1.setTextColor(Color.parseColor("#EA9D69"));
		rb2.setTextColor(Color.parseColor("#A2A1A1"));
		rb3.setTextColor(Color.parseColor("#A2A1A1"));
	}

	/**
	 * Each call builds a new client and request, so calls are not queued; the userId comes from
	 * preferences with "" as default.
	 */
	public void getComboList() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "YOUR_ORIGIN_TYPE");
		params.addBodyParameter("userId",
				(String) SharedPreferencesUtils.getParam(this, "userid", ""));
		params.addBodyParameter("isp", operatorStr);
		params.addBodyParameter("cityId", cityId);
		MyToogleLog.e("运营商ID", operatorStr);
		MyToogleLog.e("cityId", cityId);

		handler1 = http
				.send(HttpMethod.POST, "http://www.shop.example/mobile/rechargeConditionsPage",
						params, new RequestCallBack<String>() {

							@Override
							public void onStart() {
								MyToogleLog.e("start", "start");
								// Placeholder views are hidden at the start of every request and
								// shown again only on success for operators "2" and "3".
								view_nodata.setVisibility(View.GONE);
								bottem_layou.setVisibility(View.GONE);
								loadingLayout.showLoading();
							}

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								MyToogleLog.e("arg1", arg1);
								loadingLayout.showError();
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								String arg0 = responseInfo.result;
								MyToogleLog.e("四十二分销商获取所有产品", arg0);
								if (operatorStr.equals("2")
										|| operatorStr.equals("3")) {
									view_nodata.setVisibility(View.VISIBLE);
									bottem_layou.setVisibility(View.VISIBLE);
								}
								// A JSONException from a missing data or list key is printed, and
								// the error view is shown instead of showContent.
								try {
									JSONObject JObject = new JSONObject(arg0);
									JSONObject item = JObject.getJSONObject("data");
									JSONArray array = item.getJSONArray("list");
									
									// Both arrays are read before either list is assigned, so if
									// either key is missing both lists keep their previous values
									// and the error is swallowed.
									try {
										JSONArray item_image = item.getJSONArray("didpics"); 
										JSONArray item_image_yd = item.getJSONArray("yidaopics"); 
										DDImgData = new ArrayList<String>();
										YDImgData = new ArrayList<String>();
										for (int i = 0; i < item_image.length(); i++) {
											DDImgData.add(item_image.get(i).toString());
										}
										for (int i = 0; i < item_image_yd.length(); i++) {
											YDImgData.add(item_image_yd.get(i).toString());
										}
									} catch (Exception e) {
									}
									List<ComboConditions> list = JSON.parseArray(array.toString(),
											ComboConditions.class);
									// Rows whose isTrue is "1" are removed; i-- re-checks the
									// element that shifted into the removed slot. For example,
									// flags [1,1,0] become [0] after removals at index 0 twice.
									for(int i = 0; i < list.size();i++){
										if(list.get(i).getIsTrue().equals("1")){
											list.remove(i);
											i--;
										}
									}
									// Sets the counter to the filtered count, not the server
									// count; for example, 10 received with 3 flagged gives 7.
									mCurrentCounter = list.size();
									mDataAdapter = new DataAdapter(SuperComboListAcitivity.this);
									mDataAdapter.addAll(list);
									mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(
											mDataAdapter);
									mRecyclerView
											.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
									setLayoutManagerUtil.setLayoutManager(SuperComboListAcitivity.this,
											mRecyclerView, mOnScrollListener);
									// Notifies the inner adapter after the new wrapper is set on
									// the RecyclerView.
									mDataAdapter.notifyDataSetChanged();
								} catch (JSONException e) {
									e.printStackTrace();
									loadingLayout.showError();
									return;
								}
								// Reached only when parsing threw no JSONException, so content
								// never replaces the error view from the catch.
								loadingLayout.showContent();
							}
						});

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back_single_iv:
			finish();
			break;

		case R.id.ll_selectcity:
			Intent intent = new Intent(this, CityListActivity.class);
			intent.putExtra("city", tv_location.getText().toString());
			intent.putExtra("isp", operatorStr);
			// Request code 2 must match the check in onActivityResult, which also requires result
			// code 3.
			startActivityForResult(intent, 2);
			break;

		case R.id.tv_supportarea:
			Intent intent1 = new Intent(SuperComboListAcitivity.this,
					SupportAreaActivity.class);
			startActivity(intent1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request, result code or a null intent is ignored, so cancelling the city list
		// changes nothing.
		if (requestCode == 2 && resultCode == 3 && data != null) {
			String cityArray = data.getStringExtra("city");
			String cityarrayid = data.getStringExtra("cityid");
			// Both the label and cityId are updated, but a new load starts only when the network,
			// login and user-id checks all pass; otherwise the label changes while the list stays.
			if (cityArray.endsWith("市")) {
				cityArray = cityArray.replace("市", "");
			}
			tv_location.setText(cityArray);
			cityId = cityarrayid;
			if (JudgeUtil.isNet(this) && JudgeUtil.isLogin(this)
					&& JudgeUtil.isUserId(this)) {
				getComboList();
			}
		}
	}

	/*
	 * 选择城市
	 */
	@SuppressWarnings("deprecation")
	private void selectionCityPOP(int layout) {
		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		cityPopView = inflator.inflate(layout, null);
		mCityPop = new PopupWindow(cityPopView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mCityPop.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.fullscreen_share_bg));
		mCityPop.setOutsideTouchable(true);
		mCityPop.setAnimationStyle(R.style.mypopwindow_anim_style);
		cityPicker = (CityPicker) cityPopView.findViewById(R.id.citypicker);
		sheng_Text = (TextView) cityPopView.findViewById(R.id.get_sheng);
		shi_Text = (TextView) cityPopView.findViewById(R.id.get_shi);
		Select_Ok = (TextView) cityPopView.findViewById(R.id.Select_City_Ok);
		Select_Cancel = (TextView) cityPopView
				.findViewById(R.id.Select_City_Cancel);
		sheng_Text.setText("" + cityPicker.getCity_string());
		shi_Text.setText("");

		cityPicker.setCity(new testCity() {
			@Override
			public void cityAll(String sheng, String shi) {
				mSheng = sheng;
				mShi = shi;
				handler.sendEmptyMessage(1);
			}
		});
		Select_Ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK strips 市 from the chosen city, shows it, refetches and dismisses; mShi is set
				// only by the picker callback.
				if (mShi.endsWith("市")) {
					mShi = mShi.replace("市", "");
				}
				cityStr = mShi;
				tv_location.setText(mShi);
				getComboList();
				mCityPop.dismiss();
			}
		});
		Select_Cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mCityPop.dismiss();
			}
		});
		// Any dismissal, from OK, Cancel or an outside touch, restores the window alpha to fully
		// opaque.
		mCityPop.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		mCityPop.update();
		mCityPop.setTouchable(true);
		mCityPop.setFocusable(true);
	}

	/**
	 * Static, so it outlives any one activity; the null check covers the time after onDestroy
	 * cleared the label views.
	 */
	@SuppressLint("HandlerLeak")
	public static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (sheng_Text != null) {
					sheng_Text.setText("" + mSheng);
					shi_Text.setText("" + mShi);
				}
				break;
			}
		}
	};

	/**
	 * Sets the whole window's alpha: 1f is fully opaque, and smaller values dim the screen behind
	 * the popup.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

}
