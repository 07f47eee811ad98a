/*
 * Shows the signed-in user's delivery addresses in a list and marks one of them as selected. Each
 * time the screen resumes, it binds the views and, if the network, login and user id checks pass,
 * posts the stored user id to the address endpoint. The success callback parses the JSON "data"
 * array, builds the adapter and installs an item-click listener that records the marked row. It
 * then calls that listener directly to pick the first mark. onStop cancels any pending request.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.org.equdao.adapter.AddressAdapter;
import com.org.equdao.bean.UserAdress;
import com.org.equdao.equdao.R;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressManageActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "AddressManageActivity";
	private ImageView iv_back;
	private TextView tv_title;
	private Button mBtn_addAddress;
	private ListView listView;
	/**
	 * Holds this same instance, set in onCreate, and is passed to the adapter alongside the
	 * context.
	 */
	AddressManageActivity activity;
	private AddressAdapter adapter;
	private static final String USERALLADRESS_URL = "http://www.shop.example/mobile/userAddress";
	private static final String SETDEFAULTADDRESS_URL = "http://www.shop.example/mobile/setDefaultAddress";
	/**
	 * Keeps the in-flight list request so onStop can cancel it; it stays null until onResume first
	 * sends one.
	 */
	HttpHandler<String> handler1 = null;
	private List<UserAdress> addressList = new ArrayList<UserAdress>();
	/**
	 * Position last marked through the click listener. -1 means none yet, so a first click at any
	 * position, 0 included, passes the position != currentID test.
	 */
	int currentID = -1;
	/**
	 * Time of the last accepted click, used by onClick to ignore repeats within 500 ms.
	 */
	public long time = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adressmanage);
		activity=this;
	}

	/**
	 * 加载收货地址列表
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Views are looked up on every resume, before the request whose callback needs listView.
		initView();
		// If any check fails, no request is sent and the list keeps what it showed before.
		if (JudgeUtil.isNet(this) && JudgeUtil.isLogin(this)&&JudgeUtil.isUserId(this)) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("originType","AND7S8A9Z");
			params.addBodyParameter("userId",
					(String) SharedPreferencesUtils.getParam(this, "userid",
							""));
			HttpUtils http = new HttpUtils();
			handler1=http.send(HttpRequest.HttpMethod.POST, USERALLADRESS_URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							DialogHelper.showDialogForLoading(
									AddressManageActivity.this, "请稍后...", true);
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							ToastUtil.showLocalToast(
									AddressManageActivity.this,
									"服务器繁忙");
							DialogHelper.stopProgressDlg();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String jsonContent = arg0.result;
							MyToogleLog.e("地址列表", arg0.result);
							try {
								JSONObject jsonObject = new JSONObject(
										jsonContent);
								// "data" is read before resultCode is checked, so a response
								// without "data" goes to the catch branch whatever its code.
								String data = jsonObject.getString("data");
								if (jsonObject.getString("resultCode").equals(
										"SUCCESS")) {
									addressList = JSON.parseArray(data,
											UserAdress.class);
									// An empty list closes the dialog and returns before any
									// adapter or listener is set.
									if (addressList.size() == 0) {
										DialogHelper.stopProgressDlg();
										return;
									}
									adapter = new AddressAdapter(
											AddressManageActivity.this,
											addressList, activity,listView);
									listView.setItemsCanFocus(true);
									// A colour of 0 is fully transparent, which hides the default
									// press highlight; the mark comes from the adapter through
									// setCurrentID.
									listView.setSelector(new ColorDrawable(0));
									listView.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											// Clicking the row that is already marked skips
											// setCurrentID but still refreshes the list.
											if (position != currentID) {
												adapter.setCurrentID(position);
											}
											adapter.notifyDataSetChanged();
											currentID = position;

										}
									});
									// With no stored "defaultaddressposition" (-1), row 0 is
									// clicked. Otherwise every row whose addressId equals the
									// stored "addressId" is clicked, so with duplicates the last
									// match stays marked, and with no match nothing is marked.
									// Example: a match at index 2 leads to onItemClick(...,2,0),
									// which sets currentID to 2.
									if(((Integer) SharedPreferencesUtils
											.getParam(AddressManageActivity.this,
													"defaultaddressposition", -1))==-1){
										listView.getOnItemClickListener()
												.onItemClick(
														listView,
														listView,
														0,
														0);	
									}else{
									for (int i = 0; i < addressList.size(); i++) {
										if (addressList.get(i).getAddressId()
												.equals(SharedPreferencesUtils
														.getParam(AddressManageActivity.this,
																"addressId", ""))) {
											listView.getOnItemClickListener()
													.onItemClick(
															listView,
															listView,
															i,
															0);	
											MyToogleLog.e("默认addressid",
													addressList.get(i)
															.getAddressId());
											MyToogleLog.e("默认位置", i + "");
										}
									}
								}
								}

							}
							catch (JSONException e) {
								e.printStackTrace();
								ToastUtil.showLocalToast(
										AddressManageActivity.this,
										"服务器繁忙");
							}
							// Reached after success and after a parse error alike; only the
							// empty-list path returns early, and it closes the dialog itself.
							DialogHelper.stopProgressDlg();
						}
					});
		}

		

	}
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("收货地址");
		mBtn_addAddress = (Button) findViewById(R.id.btn_addAddress);
		mBtn_addAddress.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lv_adressmanage_adresslist);
	}
	@Override
	public void onClick(View v) {
		// Example: clicks at 1000 ms and 1300 ms are 300 apart, so the second is dropped; a click
		// at 1500 ms is accepted.
		if (System.currentTimeMillis() - time >= 500) {
			time = System.currentTimeMillis();
		switch (v.getId()) {
		case R.id.back_single_iv:
			finish();
			break;
		// 添加地址
		case R.id.btn_addAddress:
			Intent intent = new Intent(AddressManageActivity.this,
					AddressHandleActivity.class);
			intent.putExtra("handle", "add");
			startActivity(intent);
			// Finishing removes this list from the back stack, so leaving the editor does not
			// return here.
			finish();
			break;
		}
		}

	}
	@Override
	protected void onStop() {
		super.onStop();
		if(handler1!=null){
		handler1.cancel();
		}
	}

}
