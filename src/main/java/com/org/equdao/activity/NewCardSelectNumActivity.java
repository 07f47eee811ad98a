/*
 * Lets the user pick a card form factor and a phone number from a list the server supplies, then
 * returns both to the caller with result code 123 and finishes. onCreate builds the views, fetches
 * a first page of ten numbers when the network is up, and attaches the pull-to-refresh and
 * load-more listeners; load-more appends another page. Each response is parsed into SelectPhoneNum
 * records kept in phoneNumberList, and a matching PhoneNumer list, numberList, backs the adapter.
 * The tap handler relies on index i of one list matching index i of the other.
 */
package com.org.equdao.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.adapter.ComboAdapter;
import com.org.equdao.adapter.NewCardSelectNumberAdapter;
import com.org.equdao.bean.PhoneNumer;
import com.org.equdao.bean.SelectPhoneNum;
import com.org.equdao.equdao.R;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.view.MyGridView;
import com.org.equdao.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCardSelectNumActivity extends Activity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
		RefreshLayout.OnLoadListener {
	public static final String TAG = "NewCardSelectNumActivity";
	private ImageView iv_back;
	private TextView tv_title;
	private ListView listView;
	private NewCardSelectNumberAdapter selectNumberAdapter;
	private RefreshLayout swipeLayout;
	/**
	 * handler1 holds the first-page request and handler2 the latest load-more request; both stay
	 * null until sent, and onDestroy cancels whichever exist.
	 */
	HttpHandler<String> handler1 = null;
	HttpHandler<String> handler2 = null;
	private MyGridView gv_numCategory;
	private ComboAdapter adapter;
	private List<String> cardTypeList;
	/**
	 * Starts empty, but initView sets it to the first card type before any number can be picked.
	 */
	private String cardCategory = "";
	private String cardNum = "";
	private String simId = "";
	private List<PhoneNumer> numberList = new ArrayList<PhoneNumer>();
	/**
	 * Last tapped list position, counting the header row, so the first number is 1; -1 means
	 * nothing has been tapped.
	 */
	int currentID = -1;
	private List<SelectPhoneNum> phoneNumberList = new ArrayList<SelectPhoneNum>();
	/**
	 * Holds only the most recent load-more page until it is appended to phoneNumberList.
	 */
	private List<SelectPhoneNum> newPhoneNumberList = new ArrayList<SelectPhoneNum>();
	private View header;
	/**
	 * This lowercase simid is the value sent back in the result intent.
	 */
	private String simid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newcarselectnum);
		initView();
		if (JudgeUtil.isNet(this)) {
			getNumbers();
		}
		setListener();
		// onRefresh only schedules the spinner to stop after 500 ms. The runnable posted below
		// runs sooner, so the spinner shows briefly and then stops.
		onRefresh();
		/*
		 * 预处理刷新效果
		 */
		swipeLayout.post(new Thread(new Runnable() {
			public void run() {
				swipeLayout.setRefreshing(true);
				selectNumberAdapter.notifyDataSetChanged();
			}
		}));
	}

	@SuppressLint("InflateParams")
	private void initView() {
		swipeLayout = (RefreshLayout) findViewById(R.id.swipe_container);
		// 刷新进度条颜色、每个颜色代表进度条滚动到该位置时的颜色
		swipeLayout.setColorSchemeResources(R.color.color_bule2,
				R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
		listView = (ListView) findViewById(R.id.lv_selectnumber_numberlist);
		selectNumberAdapter = new NewCardSelectNumberAdapter(this, numberList);
		header = getLayoutInflater().inflate(R.layout.header, null);
		listView.setSelector(new ColorDrawable(0)); // 去黄色
		// The header must be added before setAdapter. It shifts every data row down by one
		// position, which is why the tap handler subtracts 1.
		listView.addHeaderView(header);
		listView.setAdapter(selectNumberAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps on the header row are ignored.
				if (position < listView.getHeaderViewsCount()) {
					return;
				}
				// The adapter takes a zero-based data index. For example, tapping the third number
				// gives position 3, adapter id 2 and list index 2.
				if (position != currentID) {
					selectNumberAdapter.setCurrentID(position - 1);
					selectNumberAdapter.notifyDataSetChanged();
				}
				currentID = position;
				if (currentID == -1) {
					currentID = 0;
					cardNum = numberList.get(currentID).getNumber();
					simid = phoneNumberList.get(currentID).getSimId();
					currentID = -1;
				} else {
					// The number and the SIM id come from the two lists at the same index, so the
					// lists must stay the same length and order.
					cardNum = numberList.get(currentID - 1).getNumber();
					simid = phoneNumberList.get(currentID - 1).getSimId();
				}
				Intent i = new Intent();
				i.putExtra("cardCategory", cardCategory);
				i.putExtra("cardNum", cardNum);
				i.putExtra("simId", simid);
				// Result code 123 carries the category, the number and the SIM id back to the
				// caller.
				setResult(123, i);
				finish();
			}
		});

		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("选择号码");
		// 加载类型GridView
		cardTypeList = new ArrayList<String>();
		cardTypeList.add("普卡");
		cardTypeList.add("微卡");
		cardTypeList.add("nano卡");
		adapter = new ComboAdapter(this, cardTypeList);
		gv_numCategory = (MyGridView) findViewById(R.id.gv_cardcategory);
		gv_numCategory.setAdapter(adapter);
		gv_numCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter.changeBack(position);
				cardCategory = cardTypeList.get(position);
			}
		});
		// Calling the grid's own listener for position 0 marks the first type, "普卡", as chosen on
		// startup.
		gv_numCategory.getOnItemClickListener().onItemClick(gv_numCategory,
				gv_numCategory, 0, 0);

	}

	private void setListener() {
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setOnLoadListener(this);
	}

	private void getNumbers() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		// Asks for 10 numbers of the kind named in the intent's "kind" extra.
		params.addBodyParameter("num", "10");
		params.addBodyParameter("kind", getIntent().getStringExtra("kind"));
		handler1 = http.send(HttpRequest.HttpMethod.POST,
				"http://www.shop.example/mobile/queryPhoneNumber", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						MyToogleLog.e("start", "start");
						DialogHelper.showDialogForLoading(
								NewCardSelectNumActivity.this, "请稍后...", true);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						MyToogleLog.e("ar1", arg1);
						ToastUtil.showToast(NewCardSelectNumActivity.this,
								"服务器繁忙");
						DialogHelper.stopProgressDlg();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String jsonContent = arg0.result;
						try {
							JSONObject jsonObject = new JSONObject(jsonContent);
							// Records are read only when resultCode is SUCCESS. A missing key
							// makes getString throw JSONException, which is caught and shown as a
							// toast.
							if (jsonObject.getString("resultCode").equals(
									"SUCCESS")) {
								String data = jsonObject.getString("data");
								phoneNumberList = JSON.parseArray(data,
										SelectPhoneNum.class);
								// An empty page closes the dialog and returns, leaving the list as
								// it was.
								if (phoneNumberList.size() == 0) {
									DialogHelper.stopProgressDlg();
									return;
								} else {
									for (int i = 0; i < phoneNumberList.size(); i++) {
										// Each record becomes a PhoneNumer: the SIM number as
										// number, the phone fare as eprice, and the SIM id as
										// phonefee.
										PhoneNumer numer = new PhoneNumer();
										numer.setNumber(phoneNumberList.get(i)
												.getSimNumber());
										numer.setEprice(phoneNumberList.get(i)
												.getPhoneFare());
										numer.setPhonefee(phoneNumberList.get(i)
												.getSimId());
										numberList.add(numer);
										selectNumberAdapter
												.notifyDataSetChanged();
										swipeLayout.setRefreshing(false);
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.showToast(NewCardSelectNumActivity.this,
									"服务器繁忙");
						}
						// Closes the loading dialog on every path except the empty-page return,
						// which has already closed it.
						DialogHelper.stopProgressDlg();
					}
				});
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_single_iv:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoad() {
		// 加载网络数据,这里线程推迟0.5秒
		swipeLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs 500 ms after the load-more gesture and sends the same request as the first
				// page.
				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("originType", "AND7S8A9Z");
				params.addBodyParameter("num", "10");
				params.addBodyParameter("kind",
						getIntent().getStringExtra("kind"));
				handler2 = http.send(HttpRequest.HttpMethod.POST,
						"http://www.shop.example/mobile/queryPhoneNumber", params,
						new RequestCallBack<String>() {
							@Override
							public void onStart() {
								MyToogleLog.e("start", "start");
								DialogHelper.showDialogForLoading(
										NewCardSelectNumActivity.this, "请稍后...",
										true);
							}

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								MyToogleLog.e("arg1", arg1);
								ToastUtil.showToast(
										NewCardSelectNumActivity.this, "服务器繁忙");
								DialogHelper.stopProgressDlg();
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String jsonContent = arg0.result;
								try {
									JSONObject jsonObject = new JSONObject(
											jsonContent);
									// No resultCode check here; "data" is read directly, and a
									// missing key goes to the JSONException handler.
									String data = jsonObject.getString("data");
									newPhoneNumberList = JSON.parseArray(data,
											SelectPhoneNum.class);
									if (newPhoneNumberList.size() == 0) {
										DialogHelper.stopProgressDlg();
										return;
									} else {
										// The new page is appended to phoneNumberList. numberList
										// is then cleared and rebuilt from the whole list so the
										// indexes stay aligned. For example, 10 existing plus 10
										// new records give 20 rows.
										for (int i = 0; i < newPhoneNumberList
												.size(); i++) {
											phoneNumberList
													.add(newPhoneNumberList
															.get(i));
										}
										numberList.clear();
										for (int i = 0; i < phoneNumberList
												.size(); i++) {
											PhoneNumer numer = new PhoneNumer();
											numer.setNumber(phoneNumberList
													.get(i).getSimNumber());
											numer.setEprice(phoneNumberList.get(
													i).getPhoneFare());
											// In this rebuild, phonefee is taken from the phone
											// fare.
											numer.setPhonefee(phoneNumberList
													.get(i).getPhoneFare());
											numberList.add(numer);
										}
										selectNumberAdapter
												.notifyDataSetChanged();
										swipeLayout.setRefreshing(false);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									ToastUtil.showToast(
											NewCardSelectNumActivity.this, "服务器繁忙");
								}
								DialogHelper.stopProgressDlg();
							}
						});
				// These run right after the request is sent, not after the response. The loading
				// footer clears at once, and the list redraws again when data arrives.
				selectNumberAdapter.notifyDataSetChanged();
				swipeLayout.setLoading(false);
			}
		}, 500);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// 模拟加载网络数据,这里线程推迟0.5秒
		swipeLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Pull-to-refresh fetches nothing; it only stops the spinner and redraws the list
				// after 500 ms.
				swipeLayout.setRefreshing(false);
				selectNumberAdapter.notifyDataSetChanged();
			}
		}, 500);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any request still in flight and closes the loading dialog, which the callbacks
		// would otherwise have closed.
		if (handler1 != null) {
			handler1.cancel();
		}
		if (handler2 != null) {
			handler2.cancel();
		}
		DialogHelper.stopProgressDlg();
	}
}
