/*
 * Runs a broadband order screen. It loads broadband products from the server, and the user picks a
 * speed and then a term in months, which fills the three price entries and the monthly refund of
 * the deposit. A full-screen popup lets the user check up to five new numbers from a paged server
 * list, or type one existing number. Each checked number is checked for occupancy on the server
 * and released again when unchecked. The handle button posts the order with the chosen sim IDs,
 * puts the order details into MyApplication.cache and opens the next screen. The parallel lists
 * newList and SimIdList, plus checkList, count and the static listsave, are shared between the
 * popup list, the typed-number path and the order request.
 */
package com.org.equdao.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.org.equdao.adapter.BroadPriceAdapter;
import com.org.equdao.adapter.BroadbandTimeAdapter;
import com.org.equdao.adapter.CheckAdapter;
import com.org.equdao.adapter.ComboAdapter;
import com.org.equdao.adapter.MyViewHoler;
import com.org.equdao.application.MyApplication;
import com.org.equdao.bean.BroadBandProduct;
import com.org.equdao.bean.BroandOrder;
import com.org.equdao.bean.SelectPhoneNum;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.fragment.Fragment_Store;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.view.MyGridView;
import com.org.equdao.view.PSAlertView;
import com.org.equdao.view.PSAlertView.OnAlertViewClickListener;
import com.org.equdao.view.SegmentedRadioGroup;
import com.org.equdao.view.XListView;
import com.org.equdao.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 宽带续约
 */
public class NewBroandActivity extends Activity implements OnClickListener, IXListViewListener, OnCheckedChangeListener {
	public static final String TAG = "NewBroandActivity";

	private ImageView iv_back;
	private SegmentedRadioGroup group;
	private RadioButton rb_newbroadband, rb_continueagreement;
	private TextView tv_title, tv_payprice, tv_alterNumber, tv_totalReturn, tv_return_monthcount, tv_returneverymonth, tv_descripe1, tv_descripe2, tv_descripe3;
	private Button btn_handle;
	private LinearLayout ll_right, ll_topexit, ll_exit, ll_selectexists, ll_total;
	private MyGridView gv_netRate, gv_netTime, gv_netPrice;
	private ComboAdapter netRateAdapter;
	private BroadbandTimeAdapter netTimeAdapter;
	private BroadPriceAdapter netPriceAdapter;
	private PopupWindow alterNumerPopup;
	private EditText et_num1, et_num2, et_num3, et_num4, et_num5, et_number_input, et_name, et_idNo;
	private TextView tv_selectNewNum, tv_selectExistNum, tv_addalreadynum, tv_sureselect;
	private XListView listview_check;
	private Handler mHandler;
	private CheckAdapter adapter;
    /**
     * Handles of the tracked requests, kept so onStop can cancel each one that was started;
     * release requests sent by cancleSimNumberOccupy are not stored here.
     */
    HttpHandler<String> handler1 = null;
    HttpHandler<String> handler2 = null;
    HttpHandler<String> handler3 = null;
    HttpHandler<String> handler4 = null;
    HttpHandler<String> handler5 = null;
    HttpHandler<String> handler6 = null;
	/**
	 * Number of numbers currently chosen, counting both checked list rows and a typed existing
	 * number; the popup caps it at 5.
	 */
	int count = 0;
	/**
	 * Incremented on each successful page fetched by onLoad and used to compute the scroll
	 * position after the list is rebuilt.
	 */
	int loadCount = 0;
	/**
	 * Index of the first blank box among the five popup boxes, found again before each fill.
	 */
	int emptyIndex = -1;
    /**
     * Sent with every order request; onCheckedChanged sets it to "1" for a new install and "2" for
     * a renewal.
     */
    private String userTypeId = "1";
    /**
     * Last existing number typed in the popup, sent as the oldNum order parameter; it stays empty
     * when nothing was typed.
     */
    private String oldNum = "";
	private static final String BROADORDER_URL = "https://www.shop.example/mobile/broadbandProduct?userTypeId=1";
	public static final String NUMCOUNT_URL = "https://www.shop.example/mobile/simNumber";
	public static final String QUERYNUMISOCCUPY_URL = "https://www.shop.example/mobile/querySimNumberIsOccupy";
	public static final String BROADSAVEBROANDORDER_URL = "https://www.shop.example/mobile/saveBroadbandOrder";
	/**
	 * Becomes true once the renewal dialog has passed validation and sent its order, and is reset
	 * to false in onResume.
	 */
	private Boolean flagBoolean = false;
	/**
	 * Every SelectPhoneNum received so far; the order code scans it to map each checked number
	 * back to its sim ID.
	 */
	private List<SelectPhoneNum> phoneNumberList = new ArrayList<SelectPhoneNum>();
	private List<SelectPhoneNum> newPhoneNumberList = new ArrayList<SelectPhoneNum>();
	/**
	 * Sim numbers shown in the popup list, with duplicates removed; SimIdList holds the matching
	 * sim ID at the same index.
	 */
	private List<String> newList = new ArrayList<String>();
	private List<String> SimIdList = new ArrayList<String>();
	/**
	 * Numbers the user has chosen: checked list entries plus a typed existing number.
	 */
	private List<String> checkList = new ArrayList<String>();
	private List<EditText> clearEditList = new ArrayList<EditText>();// 新手机号码填弹出框输入框集合
	private List<BroadBandProduct> broadProductList = new ArrayList<BroadBandProduct>();
	/**
	 * Products whose speed equals the selected speed, rebuilt on each speed click.
	 */
	private List<BroadBandProduct> list1 = new ArrayList<BroadBandProduct>();
	/**
	 * Static, so it outlives a single screen instance; onCreate clears it. It holds the list
	 * indices of the checked rows.
	 */
	public static List<Integer> listsave = new ArrayList<Integer>();
	private List<String> broadBandSpeedList = new ArrayList<String>();
	private List<String> monthsList = new ArrayList<String>();
	private List<String> broadBandPriceList = new ArrayList<String>();
	/**
	 * TAG1 holds the selected speed and TAG2 the selected number of months; both are put into
	 * MyApplication.cache when an order succeeds.
	 */
	private String TAG1 = "", TAG2 = "";
	/**
	 * Products that match both the selected speed and the selected months; element 0 supplies the
	 * prices, the deposit and the product ID for the order.
	 */
	List<BroadBandProduct> bList = new ArrayList<BroadBandProduct>();
	BroandOrder bo = null;

	@SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before getAllDatas, because the request callbacks write to ll_total
        // and to the description views that initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newbroand);
        listsave.clear();
        initView();
        getAllDatas();
		// 加载布局赋值给view
		View v = getLayoutInflater().inflate(R.layout.pop_alternumber, null);
		ll_topexit = (LinearLayout) v.findViewById(R.id.ll_topexit);
		ll_topexit.setOnClickListener(this);
		et_num1 = (EditText) v.findViewById(R.id.et_popalternumber_num1);
        // TYPE_NULL stops the keyboard from editing the five boxes, so they only change when a
        // number is checked or typed into the separate input.
        et_num1.setInputType(InputType.TYPE_NULL);
        et_num2 = (EditText) v.findViewById(R.id.et_popalternumber_num2);
        et_num2.setInputType(InputType.TYPE_NULL);
        et_num3 = (EditText) v.findViewById(R.id.et_popalternumber_num3);
        et_num3.setInputType(InputType.TYPE_NULL);
        et_num4 = (EditText) v.findViewById(R.id.et_popalternumber_num4);
        et_num4.setInputType(InputType.TYPE_NULL);
        et_num5 = (EditText) v.findViewById(R.id.et_popalternumber_num5);
        et_num5.setInputType(InputType.TYPE_NULL);
		// The order of this list decides which box is filled first: a new choice always goes into
		// the lowest-indexed blank box.
		clearEditList.add(et_num1);
		clearEditList.add(et_num2);
		clearEditList.add(et_num3);
		clearEditList.add(et_num4);
		clearEditList.add(et_num5);
		ll_selectexists = (LinearLayout) v.findViewById(R.id.ll_selectexistsnum);
		et_number_input = (EditText) v.findViewById(R.id.et_alternum_numinput);
		tv_addalreadynum = (TextView) v.findViewById(R.id.tv_alternum_setnum);
		tv_addalreadynum.setOnClickListener(this);
		tv_sureselect = (TextView) v.findViewById(R.id.tv_alternumber_sureselect);
		tv_sureselect.setOnClickListener(this);
		tv_selectNewNum = (TextView) v.findViewById(R.id.tv_alternumber_selectnewnumber);
		tv_selectNewNum.setOnClickListener(this);
		tv_selectExistNum = (TextView) v.findViewById(R.id.tv_alternumber_selectexistnum);
		tv_selectExistNum.setOnClickListener(this);
		listview_check = (XListView) v.findViewById(R.id.listview);
		listview_check.setVisibility(View.VISIBLE);
		listview_check.setPullLoadEnable(true);
		listview_check.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listview_check.setXListViewListener(this);
		mHandler = new Handler();
		// Asynchronous: getNumbers fills newList and SimIdList and assigns and attaches the
		// adapter only when its response arrives.
		getNumbers();
		int o, p;
		// Removes later duplicates of each entry by scanning backwards from the end down to o+1.
		// For example [A,B,A] becomes [A,B], because o=0 meets p=2 and drops it.
		for (o = 0; o < newList.size(); o++) {
			for (p = newList.size() - 1; p > o; p--) {
				if (newList.get(o).equals(newList.get(p))) {
					newList.remove(p);
				}
			}
		}
		listview_check.setAdapter(adapter);
		listview_check.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The click position minus 1 is used as the index into newList, SimIdList and
				// adapter.isSelected, so position 1 maps to entry 0.
				final MyViewHoler holder = (MyViewHoler) view.getTag();
				int c, i, j, b;
				// At the limit of five, only unchecking is allowed. A checked row is fully
				// released (checkList, listsave, server occupancy, its box). An unchecked row only
				// shows the maximum-five alert and leaves count at 5.
				if (count == 5) {
					if (holder.cb.isChecked()) {
						checkList.remove(newList.get(position - 1));
						// Removes the listsave entry that holds this row's index; the Integer is
						// unboxed for the comparison, and remove(int) removes by index.
						for (i = 0; i < listsave.size(); i++) {
							if (listsave.get(i) == position - 1) {
								listsave.remove(i);
							}
						}
						count--;
						cancleSimNumberOccupy(SimIdList.get(position - 1));
						holder.cb.toggle(); // 反转CheckBox的选中状态
						adapter.isSelected.put(position - 1, holder.cb.isChecked());
						for (i = 0; i < clearEditList.size(); i++) {
							if (clearEditList.get(i).getText().toString().equals(newList.get(position - 1))) {
								clearEditList.get(i).setText("");
							}
						}
					} else {
						PSAlertView.showAlertView(NewBroandActivity.this, "提示", "最多只能选择5个号码", "确定", null, null, null).show();
						count = 5;
					}
				} else {
					// The checkbox is toggled first, and its new state then decides whether the
					// row is being added or removed.
					holder.cb.toggle();
					adapter.isSelected.put(position - 1, holder.cb.isChecked());
					if (holder.cb.isChecked()) {
						checkList.add(newList.get(position - 1));
						listsave.add(position - 1);
						count++;
						// Finds the first blank box, which then receives the number just appended
						// to checkList.
						for (b = 0; b < clearEditList.size(); b++) {
							if (clearEditList.get(b).getText().toString().equals("") || clearEditList.get(b).getText().toString() == null) {
								emptyIndex = b;
								break;
							}
						}
						clearEditList.get(emptyIndex).setText(checkList.get(checkList.size() - 1));
						// Asks the server whether the chosen sim is already taken. Any resultCode
						// other than SUCCESS undoes the selection exactly like a manual uncheck,
						// including toggling the checkbox back and clearing its box.
						RequestParams params = new RequestParams();
						params.addBodyParameter("originType", "AND7S8A9Z");
						params.addBodyParameter("simId", SimIdList.get(position - 1));
						MyToogleLog.e("simIdStr", SimIdList.get(position - 1));
						HttpUtils http = new HttpUtils();
						// 查询所选号码是否已被占用
						handler1 = http.send(HttpMethod.POST, QUERYNUMISOCCUPY_URL, params, new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error, String msg) {
								ToastUtil.showLocalToast(NewBroandActivity.this, "服务器繁忙请稍候再试");
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								MyToogleLog.e("arg0.result", responseInfo.result);
								String json = responseInfo.result;
								try {
									JSONObject object = new JSONObject(json);
									String resultCode = object.getString("resultCode");
									if (!resultCode.equals("SUCCESS")) {
										PSAlertView.showAlertView(NewBroandActivity.this, "提示", "所选号码已经有人抢先一步使用啦，请重新选择吧", "确定", null, null, null)
												.show();
										int i;
										checkList.remove(newList.get(position - 1));
										for (i = 0; i < listsave.size(); i++) {
											if (listsave.get(i) == position - 1) {
												listsave.remove(i);
											}
										}
										count--;
										cancleSimNumberOccupy(SimIdList.get(position - 1));
										holder.cb.toggle(); // 反转CheckBox的选中状态
										adapter.isSelected.put(position - 1, holder.cb.isChecked());
										for (i = 0; i < clearEditList.size(); i++) {
											if (clearEditList.get(i).getText().toString().equals(newList.get(position - 1))) {
												clearEditList.get(i).setText("");
											}
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					} else {
						// The row was just unchecked: drop it from checkList and listsave, lower
						// count, tell the server to release the sim, and blank its box.
						checkList.remove(newList.get(position - 1));
						for (i = 0; i < listsave.size(); i++) {
							if (listsave.get(i) == position - 1) {
								listsave.remove(i);
							}
						}
						count--;
						cancleSimNumberOccupy(SimIdList.get(position - 1));
						for (c = 0; c < clearEditList.size(); c++) {
							if (clearEditList.get(c).getText().toString().equals(newList.get(position - 1))) {
								clearEditList.get(c).setText("");
							}
						}
					}
					// Same backward duplicate removal as for newList, so a number can appear in
					// checkList at most once.
					for (i = 0; i < checkList.size(); i++) {
						for (j = checkList.size() - 1; j > i; j--) {
							if (checkList.get(i).equals(checkList.get(j))) {
								checkList.remove(j);
							}
						}
					}
				}
			}
		});
		ll_exit = (LinearLayout) v.findViewById(R.id.ll_alternumber_translusent);
		ll_exit.setOnClickListener(this);
		// Width and height of -1 are MATCH_PARENT, so the popup covers the whole screen; ll_exit
		// is its translucent area, and tapping it dismisses the popup.
		alterNumerPopup = new PopupWindow(v, -1, -1);
		// A background drawable set together with focusable and outside-touchable lets a touch
		// outside the content or the back key dismiss the popup.
		alterNumerPopup.setBackgroundDrawable(new BitmapDrawable());
		alterNumerPopup.setFocusable(true);
		alterNumerPopup.setTouchable(true);
		alterNumerPopup.setOutsideTouchable(true);
	}

	/**
	 * Fetches the product catalogue. The first three entries of broadbandProductDetails go into
	 * the three description lines. broadbandProductList is parsed into broadProductList, and its
	 * speeds are collected and deduplicated for the speed grid. The content area stays hidden
	 * until the request finishes.
	 */
	private void getAllDatas() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		HttpUtils http = new HttpUtils();
		// Cache expiry 0 makes every call go to the server instead of reusing a cached response,
		// which matters when onRestart calls this again.
		http.configDefaultHttpCacheExpiry(0);
		http.configRequestThreadPoolSize(10);
		handler2 = http.send(HttpMethod.POST, BROADORDER_URL, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				DialogHelper.showDialogForLoading(NewBroandActivity.this, "请稍后...", true);
				ll_total.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				MyToogleLog.e("reply", "reply: " + responseInfo.result);
				String json = responseInfo.result;
				try {
					JSONObject object = new JSONObject(json);
					String resultCode = object.getString("resultCode");
					if (resultCode.equals("SUCCESS")) {
                        object.getString("data");
						JSONObject obj = object.getJSONObject("data");
                        obj.getString("broadbandProductDetails");
						JSONArray broanddetailarray = obj.getJSONArray("broadbandProductDetails");
						tv_descripe1.setText(broanddetailarray.get(0).toString());
						tv_descripe2.setText(broanddetailarray.get(1).toString());
						tv_descripe3.setText(broanddetailarray.get(2).toString());
						String broadbandProductList = obj.getString("broadbandProductList");
						broadProductList = JSON.parseArray(broadbandProductList, BroadBandProduct.class);
						// With an empty product list, the dialog is closed and the content shown
						// here, because the return skips the shared closing steps below.
						if (broadProductList.size() == 0) {
							DialogHelper.stopProgressDlg();
							ll_total.setVisibility(View.VISIBLE);
							return;
						} else {
							for (int i = 0; i < broadProductList.size(); i++) {
								BroadBandProduct bbp = broadProductList.get(i);
								broadBandSpeedList.add(bbp.getBroadbandSpeed());
								// Runs the speed grid's click handler for position 0. This selects
								// the first speed, which cascades into the months grid and the
								// price grid and fills the prices.
								gv_netRate.getOnItemClickListener().onItemClick(gv_netRate, gv_netRate, 0, 0);
							}
							for (int o = 0; o < broadBandSpeedList.size(); o++) {
								for (int p = broadBandSpeedList.size() - 1; p > o; p--) {
									if (broadBandSpeedList.get(o).equals(broadBandSpeedList.get(p))) {
										broadBandSpeedList.remove(p);
									}
								}
							}
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				DialogHelper.stopProgressDlg();
				ll_total.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				MyToogleLog.e("error", error.getExceptionCode() + ":" + msg);
				ToastUtil.showLocalToast(NewBroandActivity.this, "服务器繁忙");
				DialogHelper.stopProgressDlg();
				// On failure the content stays hidden; onRestart reloads when broadProductList is
				// still empty.
				ll_total.setVisibility(View.INVISIBLE);
			}

		});
	}

	private void initView() {
		group = (SegmentedRadioGroup) findViewById(R.id.segment_text);
		group.setOnCheckedChangeListener(this);
        rb_newbroadband = (RadioButton) findViewById(R.id.rb_newbroadband);
        rb_continueagreement = (RadioButton) findViewById(R.id.rb_continueagreement);
		ll_total = (LinearLayout) findViewById(R.id.ll_total);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("宽带续约");
		btn_handle = (Button) findViewById(R.id.btn_newbroad_handle);
		btn_handle.setOnClickListener(this);
		tv_payprice = (TextView) findViewById(R.id.tv_payprice);
		tv_alterNumber = (TextView) findViewById(R.id.tv_newbroand_alternumber);
		tv_alterNumber.setOnClickListener(this);
		tv_totalReturn = (TextView) findViewById(R.id.tv_totalpayprice);
		tv_return_monthcount = (TextView) findViewById(R.id.rerutn_monthcount);
		tv_returneverymonth = (TextView) findViewById(R.id.tv_return_everymonth);
		tv_descripe1 = (TextView) findViewById(R.id.tv_describe1);
		tv_descripe2 = (TextView) findViewById(R.id.tv_describe2);
		tv_descripe3 = (TextView) findViewById(R.id.tv_describe3);
		// Each adapter keeps a reference to a list that is later cleared and refilled in place, so
		// the grids show the new contents without new adapters.
		netRateAdapter = new ComboAdapter(NewBroandActivity.this, broadBandSpeedList);
		netRateAdapter.changeBack(-1);
		netTimeAdapter = new BroadbandTimeAdapter(NewBroandActivity.this, monthsList);
		netTimeAdapter.changeBack(-1);
		netPriceAdapter = new BroadPriceAdapter(NewBroandActivity.this, broadBandPriceList);
		netPriceAdapter.changeBack(-1);
		initGridView();
        // The broadbandType extra picks the segment to check. Checking a segment fires
        // onCheckedChanged, which was registered above, and sets userTypeId and
        // Fragment_Store.BROADORDERTAG.
        if (getIntent() != null) {
            if (getIntent().getStringExtra("broadbandType").equals("宽带新装")) {
                rb_newbroadband.setChecked(true);
            }
            if (getIntent().getStringExtra("broadbandType").equals("宽带续约")) {
                rb_continueagreement.setChecked(true);
            }
        }
	}

	/**
	 * Wires the three grids as a chain. A speed click filters products into list1 and builds the
	 * deduplicated months, then clicks months position 0. A months click filters list1 into bList
	 * and fills the prices and refund text from bList element 0, then clicks price position 0.
	 */
	private void initGridView() {
		gv_netRate = (MyGridView) findViewById(R.id.gv_netrate);
		gv_netRate.setAdapter(netRateAdapter);
		gv_netRate.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TAG1 = broadBandSpeedList.get(position);
				list1.clear();
				monthsList.clear();
				netRateAdapter.changeBack(position);
				int i;
				for (i = 0; i < broadProductList.size(); i++) {
					// Only products whose speed equals the clicked speed are kept; for example,
					// clicking the second speed keeps every product with that speed, whatever its
					// term.
					if (broadProductList.get(i).getBroadbandSpeed().equals(broadBandSpeedList.get(position))) {
						list1.add(broadProductList.get(i));
					}
				}
				for (i = 0; i < list1.size(); i++) {
					monthsList.add(list1.get(i).getMonths());
				}
				int o, p;
				for (o = 0; o < monthsList.size(); o++) {
					for (p = monthsList.size() - 1; p > o; p--) {
						if (monthsList.get(o).equals(monthsList.get(p))) {
							monthsList.remove(p);
						}
					}
				}
				for (i = 0; i < monthsList.size(); i++) {
					if (monthsList.get(i).equals("12")) {
						monthsList.get(i);
					}
				}
				// Clears the months highlight before position 0 is clicked again programmatically,
				// so each new speed starts on its first term.
				netTimeAdapter.changeBack(-1);
				gv_netTime.getOnItemClickListener().onItemClick(gv_netTime, gv_netTime, 0, 0);
			}
		});
		gv_netTime = (MyGridView) findViewById(R.id.gv_nettime);
		gv_netTime.setAdapter(netTimeAdapter);
		gv_netTime.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				broadBandPriceList.clear();
				bList.clear();
				TAG2 = monthsList.get(position);
				netTimeAdapter.changeBack(position);
				// bList keeps only the products of the chosen speed that also have the chosen
				// number of months; the price code below reads only bList element 0.
				for (int i = 0; i < list1.size(); i++) {
					if (list1.get(i).getMonths().equals(monthsList.get(position))) {
						bList.add(list1.get(i));
					}
				}
				// The three price entries are, in this order, the city area, near county and far
				// county sale prices of the first matching product.
				broadBandPriceList.add(bList.get(0).getCityAreaSalePrice());
				broadBandPriceList.add(bList.get(0).getNearCountySalePrice());
				broadBandPriceList.add(bList.get(0).getFarCountySalePrice());
				netPriceAdapter.changeBack(-1);
				netPriceAdapter.notifyDataSetChanged();
				gv_netPrice.getOnItemClickListener().onItemClick(gv_netPrice, gv_netPrice, 0, 0);
				tv_payprice.setText(bList.get(0).getStoredCharge());
				tv_totalReturn.setText(bList.get(0).getStoredCharge());
				tv_return_monthcount.setText("预存款分" + TAG2 + "个月返还,");
                // Integer division of the deposit by the months. For example, a deposit of "600"
                // over "12" months gives 50 per month, and "700" over 12 gives 58, with the
                // remainder dropped. Both strings must parse as integers.
                int perMonReturn = Integer.parseInt(bList.get(0).getStoredCharge()) / Integer.parseInt(TAG2);
                tv_returneverymonth.setText("每月返还" + perMonReturn + "元");
			}
		});
		gv_netPrice = (MyGridView) findViewById(R.id.gv_netprice);
		gv_netPrice.setHorizontalSpacing(0);
		gv_netPrice.setAdapter(netPriceAdapter);
		// The price grid's handler does nothing; the programmatic clicks from the months grid land
		// here without effect.
		gv_netPrice.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resets the renewal-info flag, so a renewal order placed after returning to this screen
		// asks for name and ID again.
		flagBoolean = false;
	}

	@Override
	protected void onRestart() {
		// Retries each load that has not produced data yet: products when none were parsed,
		// numbers when no adapter was ever created.
		super.onRestart();
		if (broadProductList.size() == 0) {
			getAllDatas();
		}
		if (adapter == null) {
			getNumbers();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_single_iv:
			this.finish();
			break;
		case R.id.tv_newbroand_alternumber:
			showSendToCombo();
			break;
		case R.id.btn_newbroad_handle:
			// Ordering requires the "islogin" preference; otherwise an alert offers to open
			// LoginActivity.
			if (!(Boolean) SharedPreferencesUtils.getParam(this, "islogin", false)) {
                PSAlertView.showAlertView(NewBroandActivity.this, "提示", "请先登录", "确定", new OnAlertViewClickListener() {
                    @Override
                    public void OnAlertViewClick() {
                        Intent intent = new Intent(NewBroandActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }, null, null).show();
			} else {
				// Rejects an order with no chosen number; tapping the alert's button reopens the
				// number popup.
				if (checkList.size() == 0) {
                    PSAlertView.showAlertView(NewBroandActivity.this, "提示", "至少需要选择一个新手机号码", "确定", new OnAlertViewClickListener() {
                        @Override
                        public void OnAlertViewClick() {
                            showSendToCombo();
                        }
                    }, null, null).show();
				} else {
					// Also requires at least one chosen number that GetIntersection finds in
					// newList, so a typed existing number alone is not enough.
					if (GetIntersection(checkList, newList).size() == 0) {
						PSAlertView.showAlertView(NewBroandActivity.this, "提示", "至少需要选择一个新手机号码", "确定", null, null, null).show();
					} else {
						// An empty bList means no product was selected, for example because the
						// catalogue request failed.
						if (bList.size() == 0) {
							ToastUtil.showLocalToast(NewBroandActivity.this, "服务器繁忙");
							break;
						}
						// 续约用户需先填写姓名和身份证号
						if (Fragment_Store.BROADORDERTAG.equals("editpop") && !flagBoolean) {
							openEditAlertDialog(NewBroandActivity.this, "续约用户信息");
						} else {
							RequestParams params = new RequestParams();
							params.addBodyParameter("originType", "AND7S8A9Z");
							params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(NewBroandActivity.this, "userid", ""));
							params.addBodyParameter("productId", bList.get(0).getBroadbandProductId());
							int i, j;
							String simId = "";
							// Builds a comma-separated sim ID list from every fetched number that
							// is also chosen, then strips the trailing comma. For example, chosen
							// numbers with sim IDs 11 and 22 give "11,22," and then "11,22". Typed
							// existing numbers have no entry here, so they add no ID.
							for (i = 0; i < phoneNumberList.size(); i++) {
								for (j = 0; j < checkList.size(); j++) {
									if (checkList.get(j).toString().equals(phoneNumberList.get(i).getSimNumber())) {
										simId = simId + phoneNumberList.get(i).getSimId() + ",";
									}
								}
							}
							simId = simId.substring(0, simId.length() - 1);
							params.addBodyParameter("simId", simId);
							params.addBodyParameter("oldNum", oldNum);
							params.addBodyParameter("userTypeId", userTypeId);
							params.addBodyParameter("storedCharge", bList.get(0).getStoredCharge());
							// The new-install path sends empty name and ID card fields; only the
							// renewal dialog fills them.
							params.addBodyParameter("broadbandUserName", "");
							params.addBodyParameter("broadbandIdCard", "");
							MyToogleLog.e("宽带下订单参数", params.toString());
							HttpUtils http = new HttpUtils();
							handler3 = http.send(HttpMethod.POST, BROADSAVEBROANDORDER_URL, params, new RequestCallBack<String>() {
								@Override
								public void onStart() {
									MyToogleLog.e("start", "start");
									DialogHelper.showDialogForLoading(NewBroandActivity.this, "请稍后...", true);
								}

								@Override
								public void onFailure(HttpException error, String msg) {
									MyToogleLog.e("arg1", msg);
									ToastUtil.showToast(NewBroandActivity.this, "服务器繁忙");
									DialogHelper.stopProgressDlg();
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									MyToogleLog.e("宽带下订单", "宽带下订单" + responseInfo.result);
									String json = responseInfo.result;
									try {
										JSONObject object = new JSONObject(json);
										// The order comes back under "broadbandOrder". The values
										// the next screen needs are put in MyApplication.cache,
										// the order also goes in the intent, and this screen
										// finishes.
										bo = JSON.parseObject(object.getJSONObject("broadbandOrder").toString(), BroandOrder.class);
										if (bo == null) {
											return;
										} else {
											MyToogleLog.e("BO----------------", "BO----------------" + bo.toString());
											Intent intent = new Intent(NewBroandActivity.this, WoHomeActivity.class);
											MyApplication.cache.put("checkList", checkList);
											MyApplication.cache.put("broadBandspeed", TAG1);
											MyApplication.cache.put("broadTime", TAG2);
											MyApplication.cache.put("broadPrice", bList.get(0).getStoredCharge());
											MyApplication.cache.put("broadbandOrder", bo);
											MyApplication.cache.put("broadBandPriceList", broadBandPriceList);
											intent.putExtra("orderAmount", bo.getStoredCharge());
											intent.putExtra("editName", "");
											intent.putExtra("editNum", "");
											intent.putExtra("broadbandOrder", bo);
											startActivity(intent);
											NewBroandActivity.this.finish();
										}
									} catch (JSONException e1) {
										e1.printStackTrace();
										ToastUtil.showLocalToast(NewBroandActivity.this, "解析错误");
									}
									DialogHelper.stopProgressDlg();
								}
							});
						}
					}
				}
			}
			break;
		case R.id.ll_topexit:
			alterNumerPopup.dismiss();
			break;
		case R.id.ll_alternumber_translusent:
			alterNumerPopup.dismiss();
			break;
		case R.id.tv_alternumber_sureselect:
			List<String> alreadyselectnumber = new ArrayList<String>();
			// Reads the box texts into a local list, then closes the popup; the chosen numbers are
			// already held in checkList.
			for (int i = 0; i < clearEditList.size() - 1; i++) {
				String num = clearEditList.get(i).getText().toString();
				if (num != null || !num.equals("")) {
					alreadyselectnumber.add(num);
				}
			}
			alterNumerPopup.dismiss();
			break;
		case R.id.tv_alternumber_selectnewnumber:
			// Shows the server number list; the other tab hides it so only the typed-number input
			// is in view.
			listview_check.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_alternumber_selectexistnum:
			listview_check.setVisibility(View.INVISIBLE);
			break;
		case R.id.tv_alternum_setnum:
			// A blank or whitespace-only input is ignored.
			if (et_number_input.getText().toString().trim().length() == 0) {
				break;
			}
			// The typed number is stored before the limit check, so it becomes oldNum even when
			// the limit of five rejects it.
			oldNum = et_number_input.getText().toString();
			if (count == 5) {
				ToastUtil.showToast(NewBroandActivity.this, "最多只能选择5个");
				et_number_input.setText("");
			} else {
				et_number_input.setText("");
				count++;
				// A typed number counts toward the limit of five and takes the first blank box,
				// just like a checked row.
				checkList.add(oldNum);
				for (int i = 0; i < clearEditList.size(); i++) {
					if (clearEditList.get(i).getText().toString().equals("") || clearEditList.get(i).getText().toString() == null) {
						emptyIndex = i;
						break;
					}
				}
				clearEditList.get(emptyIndex).setText(oldNum);
			}
			break;
		}
	}

	private void showSendToCombo() {
		alterNumerPopup.setAnimationStyle(R.style.popwin_anim_translatestyle);
		// Shows the popup centred over the screen's root content view, using the translate
		// animation style.
		alterNumerPopup.showAtLocation(findViewById(R.id.fl_newbriand_totoalcontent), Gravity.CENTER, 0, 0);
	}

	/**
	 * Loads the next page of 10 numbers. The new page is appended to phoneNumberList. newList and
	 * SimIdList are then appended from the whole of phoneNumberList and deduplicated together,
	 * removing the same index from both so they stay aligned. Finally a fresh adapter is attached.
	 */
	private void onLoad() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("num", "10");
		handler4 = http.send(HttpMethod.POST, NUMCOUNT_URL, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				MyToogleLog.e("start", "start");
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				MyToogleLog.e("arg1", msg);
				ToastUtil.showToast(NewBroandActivity.this, "服务器繁忙");
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				listview_check.stopRefresh();
				listview_check.stopLoadMore();
				listview_check.setRefreshTime("刚刚");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadCount++;
				String json = responseInfo.result;
				try {
					JSONObject object = new JSONObject(json);
					String data = object.getString("data");
					newPhoneNumberList = JSON.parseArray(data, SelectPhoneNum.class);
					if (newPhoneNumberList.size() == 0) {
						return;
					} else {
						int k, o, p;
						for (k = 0; k < newPhoneNumberList.size(); k++) {
							phoneNumberList.add(newPhoneNumberList.get(k));
						}
						for (int i = 0; i < phoneNumberList.size(); i++) {
							newList.add(phoneNumberList.get(i).getSimNumber());
							SimIdList.add(phoneNumberList.get(i).getSimId());
						}
						for (o = 0; o < newList.size(); o++) {
							for (p = newList.size() - 1; p > o; p--) {
								if (newList.get(o).equals(newList.get(p))) {
									newList.remove(p);
									SimIdList.remove(p);
								}
							}
						}
						adapter = new CheckAdapter(NewBroandActivity.this, newList);
						adapter.notifyDataSetChanged();
						listview_check.setAdapter(adapter);
						listview_check.stopRefresh();
						listview_check.stopLoadMore();
						listview_check.setRefreshTime("刚刚");
						// Scrolls near the end of the loaded rows: after the second page,
						// loadCount is 2, and the selection goes to 2*10-1 = 19.
						listview_check.setSelection(loadCount * 10 - 1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					listview_check.stopRefresh();
					listview_check.stopLoadMore();
					listview_check.setRefreshTime("刚刚");
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Pull-to-refresh fetches nothing: after 500 ms it only redraws the list and stops the
	 * indicators.
	 */
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				listview_check.stopRefresh();
				listview_check.stopLoadMore();
				listview_check.setRefreshTime("刚刚");
			}
		}, 500);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				listview_check.stopRefresh();
				listview_check.stopLoadMore();
				listview_check.setRefreshTime("刚刚");
				onLoad();
			}
		}, 500);
	}
	// 在activity中自己写一个弹出
	@SuppressLint("InflateParams")
    public void openEditAlertDialog(Activity activity, String title) {
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		View view = LayoutInflater.from(activity).inflate(R.layout.editdialog, null);
		dialog.setView(view);
		dialog.show();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.popwin_anim);
		// The window's content is replaced by a fresh inflate of the same layout, so every view
		// below is looked up through the window rather than through the inflated view.
		window.setContentView(R.layout.editdialog);  //设置R.layout.editdialog为显示内容
		Button btnOk = (Button) window.findViewById(R.id.btnok);
		Button btnCancel = (Button) window.findViewById(R.id.btncancel);
		et_name = (EditText) window.findViewById(R.id.et_editdialog_name);
		// A typed or pasted chunk is kept only if every character passes isChinese. Returning ""
		// drops the whole chunk, so pasting a mix of Chinese and Latin text inserts nothing.
		et_name.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				int i = start;
				for (i = start; i < end; i++) {
					if (!isChinese(source.charAt(i))) {
						return "";
					}
				}
				return source.toString();
			}
		} });
		TextView tv_diaitle = (TextView) window.findViewById(R.id.tv_dialog_title);
		tv_diaitle.setText(title);
		et_idNo = (EditText) window.findViewById(R.id.et_editdialog_idcardnum);
		btnOk.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (et_name.getText().toString().equals("") || et_name.toString().length() == 0) {
					PSAlertView.showAlertView(NewBroandActivity.this, "提示", "请输入姓名", "确定", null, null, null).show();
				} else {
					if (et_idNo.getText().toString().equals("") || et_idNo.toString().length() == 0) {
						PSAlertView.showAlertView(NewBroandActivity.this, "提示", "请输入身份证号", "确定", null, null, null).show();
					} else {
						// The ID must be exactly 18 characters after trimming; its content is not
						// checked here.
						if (et_idNo.getText().toString().trim().length() != 18) {
							PSAlertView.showAlertView(NewBroandActivity.this, "提示", "请输入18位身份证号", "确定", null, null, null).show();
						} else {
							// Set before the request, so a later tap on the handle button skips
							// this dialog while the screen stays resumed.
							flagBoolean = true;
							RequestParams params = new RequestParams();
							params.addBodyParameter("originType", "AND7S8A9Z");
							params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(NewBroandActivity.this, "userid", ""));
							params.addBodyParameter("productId", bList.get(0).getBroadbandProductId());
							int i, j;
							String simId = "";
							for (i = 0; i < phoneNumberList.size(); i++) {
								for (j = 0; j < checkList.size(); j++) {
									if (checkList.get(j).toString().equals(phoneNumberList.get(i).getSimNumber())) {
										simId = simId + phoneNumberList.get(i).getSimId() + ",";
									}
								}
							}
							simId = simId.substring(0, simId.length() - 1);
							params.addBodyParameter("simId", simId);
							params.addBodyParameter("oldNum", oldNum);
							params.addBodyParameter("userTypeId", userTypeId);
							params.addBodyParameter("storedCharge", bList.get(0).getStoredCharge());
							params.addBodyParameter("broadbandUserName", et_name.getText().toString());
							params.addBodyParameter("broadbandIdCard", et_idNo.getText().toString());
							HttpUtils http = new HttpUtils();
							handler5 = http.send(HttpMethod.POST, BROADSAVEBROANDORDER_URL, params, new RequestCallBack<String>() {
								@Override
								public void onStart() {
									MyToogleLog.e("start", "start");
								}

								@Override
								public void onFailure(HttpException error, String msg) {
									MyToogleLog.e("arg1", msg);
									ToastUtil.showToast(NewBroandActivity.this, msg + "服务器繁忙");
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									MyToogleLog.e("arg0.result", responseInfo.result);
									String json = responseInfo.result;
									try {
										JSONObject object = new JSONObject(json);
										bo = JSON.parseObject(object.getJSONObject("broadbandOrder").toString(), BroandOrder.class);
										if (bo != null) {
											Intent intent = new Intent(NewBroandActivity.this, WoHomeActivity.class);
											MyApplication.cache.put("checkList", checkList);
											MyApplication.cache.put("broadBandspeed", TAG1);
											MyApplication.cache.put("broadTime", TAG2);
											// Unlike the new-install path, the cached price and
											// the intent amount come from the displayed deposit
											// text, and the name and ID are passed on.
											MyApplication.cache.put("broadPrice", tv_payprice.getText().toString());
											MyApplication.cache.put("broadbandOrder", bo);
											MyApplication.cache.put("broadBandPriceList", broadBandPriceList);
											intent.putExtra("orderAmount", tv_payprice.getText().toString());
											intent.putExtra("editName", et_name.getText().toString());
											intent.putExtra("editNum", et_idNo.getText().toString());
											intent.putExtra("broadbandOrder", bo);
											startActivity(intent);
											NewBroandActivity.this.finish();
											dialog.cancel();
										}
									} catch (JSONException e1) {
										e1.printStackTrace();
										ToastUtil.showLocalToast(NewBroandActivity.this, "解析错误");
									}
								}
							});
						}
					}
				}
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Key code 4 is the back key: the screen finishes and returns false; every other key goes
		// to the default handling.
		if (keyCode == 4) {
			System.out.println("按下了back键 onKeyDown()");
			this.finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Returns each element of list1 that appears in list2, once per matching pair. It compares
	 * with ==, so a match needs the very same String object, as with checkList entries taken from
	 * newList.
	 */
	public static List<String> GetIntersection(List<String> list1, List<String> list2) {
		List<String> list3 = new ArrayList<String>();
		for (int i = 0; i < list1.size(); i++) {
			for (int j = 0; j < list2.size(); j++) {
				if (list1.get(i) == list2.get(j)) {
					list3.add(list1.get(i));
				}
			}
		}
		return list3;
	}

	/**
	 * Loads the first page of 10 numbers. phoneNumberList is replaced by the parsed page, its
	 * numbers and sim IDs are appended to newList and SimIdList and deduplicated together, and a
	 * new adapter is attached to the popup list.
	 */
	private void getNumbers() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("num", "10");
		handler6 = http.send(HttpMethod.POST, NUMCOUNT_URL, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				MyToogleLog.e("start", "start");
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				MyToogleLog.e("arg1", msg);
				ToastUtil.showToast(NewBroandActivity.this, msg + "服务器繁忙");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				try {
					JSONObject object = new JSONObject(json);
					String data = object.getString("data");
					phoneNumberList = JSON.parseArray(data, SelectPhoneNum.class);
					if (phoneNumberList.size() == 0) {
						return;
					} else {
						for (int i = 0; i < phoneNumberList.size(); i++) {
							newList.add(phoneNumberList.get(i).getSimNumber());
							SimIdList.add(phoneNumberList.get(i).getSimId());
						}
						int o, p;
						for (o = 0; o < newList.size(); o++) {
							for (p = newList.size() - 1; p > o; p--) {
								if (newList.get(o).equals(newList.get(p))) {
									newList.remove(p);
									SimIdList.remove(p);
								}
							}
						}
						adapter = new CheckAdapter(NewBroandActivity.this, newList);
						adapter.notifyDataSetChanged();
						listview_check.setAdapter(adapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Counts as Chinese any character in the CJK unified or compatibility ideograph blocks,
	 * extension A, general punctuation, CJK symbols and punctuation, or half-width and full-width
	 * forms; for example, a full-width comma passes.
	 */
	public boolean isChinese(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
				|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
	}

	/**
	 * Cancels every tracked request that was started and closes the loading dialog for each, so no
	 * callback runs after the screen stops.
	 */
	protected void onStop() {
		super.onStop();
		if (handler1 != null) {
			handler1.cancel();
			DialogHelper.stopProgressDlg();
		}
		if (handler2 != null) {
			handler2.cancel();
			DialogHelper.stopProgressDlg();
		}
		if (handler3 != null) {
			handler3.cancel();
			DialogHelper.stopProgressDlg();
		}
		if (handler4 != null) {
			handler4.cancel();
			DialogHelper.stopProgressDlg();
		}
		if (handler5 != null) {
			handler5.cancel();
			DialogHelper.stopProgressDlg();
		}
		if (handler6 != null) {
			handler6.cancel();
			DialogHelper.stopProgressDlg();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Sets the shared Fragment_Store.BROADORDERTAG and userTypeId: new install gives
		// "noeditpop" and "1", renewal gives "editpop" and "2". The tag decides whether the handle
		// button opens the renewal dialog.
		switch (checkedId) {
		case R.id.rb_newbroadband:
			Fragment_Store.BROADORDERTAG = "noeditpop";
            userTypeId = "1";
			changeTextColor(rb_newbroadband, rb_continueagreement);
			break;
		case R.id.rb_continueagreement:
			Fragment_Store.BROADORDERTAG = "editpop";
			changeTextColor(rb_continueagreement, rb_newbroadband);
            userTypeId = "2";
			break;
		}
	}

	/**
	 * The selected segment's text turns white and the other turns blue.
	 */
	public void changeTextColor(RadioButton rb1, RadioButton rb2) {
		rb1.setTextColor(Color.WHITE);
		rb2.setTextColor(Color.BLUE);
	}
	
    /**
     * Asks the server to release a sim ID reserved by an earlier selection. The result and any
     * failure are only logged, so the local state never depends on this call.
     */
    public void cancleSimNumberOccupy(String simId) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("originType", "AND7S8A9Z");
        params.addBodyParameter("simId", simId);
        http.send(HttpMethod.POST, Command.CANCLESIMNUMBEROCCUPY_URL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                MyToogleLog.e("start", "start");
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                MyToogleLog.e("arg1", msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                MyToogleLog.e("取消占用", json);
                try {
                    new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    /**
     * Debounce over a single static timestamp shared by every caller in the process.
     */
    public static class ClickFilter {
        private static long lastClickTime = 0;
        public static final long INTERVAL = 500;

        /**
         * Passes when at least 500 ms have gone by since the previous call, and records the time
         * on every call, even rejected ones. Calls at 0, 300 and 900 ms give pass, fail, pass;
         * calls at 0, 300 and 700 ms give pass, fail, fail, because 700-300 is only 400.
         */
        public static boolean filter() {
            long time = System.currentTimeMillis();
            boolean passed = time - lastClickTime >= INTERVAL;
            lastClickTime = time;
            return passed;
        }
    }
}
