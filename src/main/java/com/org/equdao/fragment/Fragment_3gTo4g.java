/*
 * Lets a logged-in user pick a 4G upgrade package for a phone number and place an order for it.
 * onCreateView builds the views and wires two grids. When the network, login and user-id checks
 * pass, it posts to COMBO_URL; the reply fills comboList and a de-duplicated contractList, then
 * simulated clicks select the first contract and its first promotion. A contract click filters
 * comboList into listtemp and salePromotionsList, and a promotion click filters listtemp into
 * listtemp2, whose first entry supplies the price, the agreement text and the order fields. The
 * pay button posts that entry to OLDUSER_URL and opens OldUserOrderActivity with the returned
 * order, and onStop cancels both requests.
 */
package com.org.equdao.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.activity.OldUserOrderActivity;
import com.org.equdao.adapter.ComboAdapter;
import com.org.equdao.adapter.OldUserFavorableAdapter;
import com.org.equdao.bean.ComboOrder;
import com.org.equdao.bean.fourGCombo;
import com.org.equdao.equdao.R;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.NetManager;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.view.AlignTextView;
import com.org.equdao.view.ClearEditText;
import com.org.equdao.view.MyGridView;
import com.org.equdao.view.PSAlertView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_3gTo4g extends Fragment implements View.OnClickListener {
	private LinearLayout ll_total;
	/**
	 * handler and handler2 hold the in-flight package-list and order requests so onStop can cancel
	 * them; handler2 stays null until the first order is sent.
	 */
	HttpHandler<String> handler, handler2 = null;
	private String COMBO_URL = "http://www.shop.example/mobile/rechargeProduct";// 4g升级套餐
	private String OLDUSER_URL = "http://www.shop.example/mobile/saveRechargeOrder";// 保存order
	private ClearEditText et_mUserPhoneNum;
	private ImageView iv_contant;
	private MyGridView gv_combo, gv_favorable;
	/**
	 * Distinct contract names shown in gv_combo; this list object is handed to ComboAdapter and is
	 * only filled in place, never reassigned.
	 */
	private List<String> contractList = new ArrayList<String>();
	/**
	 * One promotion text per listtemp entry at the same index, handed to OldUserFavorableAdapter
	 * and likewise only filled in place.
	 */
	private List<String> salePromotionsList = new ArrayList<String>();
	private List<fourGCombo> comboList = new ArrayList<fourGCombo>();
	/**
	 * Packages whose product name contains the selected contract; kept index-aligned with
	 * salePromotionsList.
	 */
	private List<fourGCombo> listtemp = new ArrayList<fourGCombo>();
	/**
	 * listtemp entries whose promotion equals the selected one; only its first element is ever
	 * read, for price, agreement and order fields.
	 */
	private List<fourGCombo> listtemp2 = new ArrayList<fourGCombo>();
	private ComboAdapter comboAdapter;
	private OldUserFavorableAdapter favorableAdapter;
	private LinearLayout ll_3gto4g_salepromotion, ll_3gto4g_content;
	private TextView tv_price;
	private AlignTextView tv_agreementContent;
	private Button btn_pay;
	/**
	 * TAG is the selected contract text and TAG2 the selected promotion text; saveOrder joins them
	 * as the goods detail.
	 */
	private String TAG = "", TAG2 = "";
	public NetManager netManager;
	private int selectedComboPosition = -1;
	private int selectedFavorablePosition = -1;

	/**
	 * Loads the package list; the reply is expected as data.rechargeProductList, an array parsed
	 * into fourGCombo beans.
	 */
	private void getAllDatas() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("productTypeId", "2");
		HttpUtils httpUtils = new HttpUtils();

		handler = httpUtils.send(HttpRequest.HttpMethod.POST, COMBO_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						MyToogleLog.e("start", "start");
						// Hides the page while loading; onSuccess makes it visible again whatever
						// the parse outcome.
						ll_total.setVisibility(View.GONE);
						DialogHelper.showDialogForLoading(getActivity(),
								"正在加载，请稍后...", true);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtil.showLocalToast(getActivity(), "服务器繁忙");
						DialogHelper.stopProgressDlg();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						MyToogleLog.e("arg0.result", arg0.result);
						String jsonContent = arg0.result;
						try {
							JSONObject object = new JSONObject(jsonContent);
							String dataObj = object.getString("data");
							// The data field is read as text and parsed again as its own object
							// before the array is taken from it.
							object = new JSONObject(dataObj);
							String arrayStr = object
									.getString("rechargeProductList");
							comboList = JSON.parseArray(arrayStr,
									fourGCombo.class);
							// An empty list selects nothing, so the promotion and price sections
							// stay hidden.
							if (comboList.size() == 0) {

							} else {
								// Collects each package's contract, repeats included, before
								// de-duplication.
								for (int i = 0; i < comboList.size(); i++) {
									fourGCombo model = comboList.get(i);
									contractList.add(model.getContract());
								}
								// Removes duplicates and keeps first occurrences: for each i, j
								// walks from the end down to i+1 so removals never shift unchecked
								// indices below j. Example: [A,B,A,C,B] becomes [A,B,C,B] at i=0,
								// then [A,B,C] at i=1.
								for (int i = 0; i < contractList.size(); i++) {
									for (int j = contractList.size() - 1; j > i; j--) {
										if (contractList.get(i).equals(
												contractList.get(j))) {
											contractList.remove(j);
										}
									}
								}
								// Resets the highlight before the simulated click sets it to 0.
								comboAdapter.changeBack(-1);
								// Calls the listeners directly at position 0; the contract
								// listener already reselects promotion 0, and the second call
								// repeats that selection.
								gv_combo.getOnItemClickListener().onItemClick(
										gv_combo, gv_combo, 0, 0);// 模拟点击
								gv_favorable.getOnItemClickListener()
										.onItemClick(gv_favorable,
												gv_favorable, 0, 0);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						DialogHelper.stopProgressDlg();
						ll_total.setVisibility(View.VISIBLE);
					}
				});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_3gto4golduser, container,
				false);
		ll_total = (LinearLayout) view.findViewById(R.id.ll_total);
		et_mUserPhoneNum = (ClearEditText) view
				.findViewById(R.id.et_3gto4g_userphone);
		// Prefills the stored phone number, or empty when none is saved.
		et_mUserPhoneNum.setText((String) SharedPreferencesUtils.getParam(
				getActivity(), "phonenum", ""));
		et_mUserPhoneNum
				.setInputType(EditorInfo.TYPE_CLASS_PHONE);// 设置软键盘只能输入数字
		// 获取通讯录电话
		iv_contant = (ImageView) view.findViewById(R.id.iv_3gto4g_contact);
		iv_contant.setOnClickListener(this);
		gv_combo = (MyGridView) view.findViewById(R.id.gv_3g_4g_combo);
		gv_favorable = (MyGridView) view
				.findViewById(R.id.gv_3gto4g_salepromotions);
		tv_price = (TextView) view.findViewById(R.id.tv_3gto4g_price);
		tv_agreementContent = (AlignTextView) view
				.findViewById(R.id.tv_3gto4g_agreementcontent);
		btn_pay = (Button) view.findViewById(R.id.btn_3gto4g_pay);
		btn_pay.setOnClickListener(this);
		ll_3gto4g_salepromotion = (LinearLayout) view
				.findViewById(R.id.ll_3gto4g_salepromotion);
		ll_3gto4g_salepromotion.setVisibility(View.GONE);
		ll_3gto4g_content = (LinearLayout) view
				.findViewById(R.id.ll_3gto4g_content);
		ll_3gto4g_content.setVisibility(View.GONE);
		initGridView();
		// Data loads only when the network, login and user-id checks all pass; otherwise both
		// grids stay empty.
		if (JudgeUtil.isNet(getActivity())) {
			if (JudgeUtil.isLogin(getActivity())) {
				if (JudgeUtil.isUserId(getActivity())) {
					getAllDatas();
				}
			}
		}
		ll_total.setVisibility(View.VISIBLE);
		return view;
	}

	/**
	 * Must run before getAllDatas, because its success path calls the listeners set here.
	 */
	private void initGridView() {

		comboAdapter = new ComboAdapter(getActivity(), contractList);
		gv_combo.setAdapter(comboAdapter);
		comboAdapter.changeBack(-1);
		gv_combo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Both lists are cleared so the promotion grid shows only packages of the chosen
				// contract.
				listtemp.clear();
				salePromotionsList.clear();
				TAG = (String) contractList.get(position);
				comboAdapter.changeBack(position);

				for (int i = 0; i < comboList.size(); i++) {
					// Substring match: any product name containing the contract text is included.
					if (comboList.get(i).getISPProductName().contains(TAG)) {
						listtemp.add(comboList.get(i));
					}
				}
				for (int i = 0; i < listtemp.size(); i++) {
					salePromotionsList.add(listtemp.get(i).getSalePromotions());
				}
				favorableAdapter.changeBack(-1);
				// Shows the promotions and hides the price and agreement until a promotion is
				// chosen; the simulated click right after picks index 0.
				ll_3gto4g_salepromotion.setVisibility(View.VISIBLE);
				ll_3gto4g_content.setVisibility(View.GONE);
				gv_favorable.getOnItemClickListener().onItemClick(
						gv_favorable, gv_favorable, 0, 0);// 模拟点击
			}
		});

		favorableAdapter = new OldUserFavorableAdapter(getActivity(),
				salePromotionsList);
		gv_favorable.setAdapter(favorableAdapter);
		favorableAdapter.changeBack(-1);
		gv_favorable.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				listtemp2.clear();
				TAG2 = (String) salePromotionsList.get(position);
				selectedFavorablePosition = position;
				// Bounded by salePromotionsList's size, which equals listtemp's because both are
				// filled together; gathers every package sharing the chosen promotion text.
				for (int i = 0; i < salePromotionsList.size(); i++) {
					if (listtemp.get(i).getSalePromotions().equals(TAG2)) {
						listtemp2.add(listtemp.get(i));
					}
				}
				favorableAdapter.changeBack(position);
				// Price and agreement come from the first matching package.
				String dataPrice = listtemp2.get(0).getRechargeSalePrice();// 获取价格
				String dataAgreement = listtemp2.get(0).getContractContent();// 获取协议
				tv_price.setText(dataPrice);
				tv_agreementContent
						.setText(dataAgreement + "                                ");
				ll_3gto4g_content.setVisibility(View.VISIBLE);

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_3gto4g_contact:
			// Opens the contact picker; request code 0 is the one onActivityResult handles.
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setData(ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, 0);
			break;
		case R.id.btn_3gto4g_pay:
			// Only the length is checked, so any text of exactly 11 characters passes to the order
			// step.
			if (et_mUserPhoneNum.getText().toString().length() != 11) {
				PSAlertView.showAlertView(getActivity(), "提示", "请输入11位手机号码",
						"确定", null, null, null).show();
			} else {
				// Same three gates as loading; if any fails, nothing happens and no message is
				// shown.
				if (JudgeUtil.isNet(getActivity())) {
					if (JudgeUtil.isLogin(getActivity())) {
						if (JudgeUtil.isUserId(getActivity())) {
							saveOrder();
						}
					}
				}
			}

			break;
		}
	}

	/**
	 * Builds the order from the stored user id, the typed number and the first listtemp2 entry's
	 * product id and type name.
	 */
	private void saveOrder() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("userId",
				(String) SharedPreferencesUtils.getParam(getActivity(),
						"userid", ""));
		params.addBodyParameter("productId", listtemp2.get(0)
				.getRechargeProductId());
		params.addBodyParameter("mobile", et_mUserPhoneNum.getText().toString());
		params.addBodyParameter("productTypeName", listtemp2.get(0)
				.getProductTypeName());
		HttpUtils httpUtils = new HttpUtils();
		handler2 = httpUtils.send(HttpRequest.HttpMethod.POST, OLDUSER_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtil.showToast(getActivity(), "服务器繁忙");

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						MyToogleLog.e("arg0.result", arg0.result);
						String jsonContent = arg0.result;
						try {
							JSONObject object = new JSONObject(jsonContent);
							// Only a SUCCESS resultCode continues; any other result gives the user
							// no feedback.
							if (object.getString("resultCode").equals(
									"SUCCESS")) {
								String data = object.getString("data");
								object = new JSONObject(data);
								String rechargeOrder = object
										.getString("rechargeOrder");
								// rechargeOrder is read twice: parsed into a ComboOrder bean to
								// pass as an extra, and read with org.json for orderId,
								// orderAmount and serialNumber.
								object = new JSONObject(rechargeOrder);
								ComboOrder co = JSON.parseObject(
										object.toString(), ComboOrder.class);

								if (co != null) {
									String orderId = object.getString("orderId");
									String orderAmount = object
											.getString("orderAmount");
									String serialNumber = object
											.getString("serialNumber");
									Intent intent_oldUser = new Intent(
											getActivity(),
											OldUserOrderActivity.class);
									intent_oldUser.putExtra("phonenum",
											et_mUserPhoneNum.getText()
													.toString());
									intent_oldUser.putExtra("ordernum", orderId);// 订单号
									intent_oldUser.putExtra("serialNumber",
											serialNumber);
									// Contract and promotion text are joined without a separator,
									// so contract "A" and promotion "B" give "AB".
									intent_oldUser.putExtra("goodsdetail", TAG
											+ TAG2);// 商品详情
									intent_oldUser.putExtra("price",
											orderAmount);// 总价
									intent_oldUser.putExtra("co", co);
									startActivity(intent_oldUser);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 0:
			if (data != null) {
				Uri result = data.getData();
				// The last segment of the picked contact's URI is its id, used as the filter in
				// both queries.
				String contactId = result.getLastPathSegment();
				String name = "";
				String tel = "";
				String[] projection = { ContactsContract.Contacts._ID, // 指定联系人ID列
						ContactsContract.Contacts.DISPLAY_NAME // 指定联系人姓名列
				};
				// First query reads the contact's display name by id.
				Cursor curCursor = getActivity().getContentResolver().query(
						ContactsContract.Contacts.CONTENT_URI, // 要查询的联系人表
						projection, // 选择projection指定的列
						ContactsContract.Contacts._ID + " = ?", // 以下全部为SQLite语句
						new String[] { contactId }, null);
				if (curCursor.moveToFirst()) {
					int nameFieldColumnIndex = curCursor
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);// 获得姓名
					name = curCursor.getString(nameFieldColumnIndex);

				}
				curCursor.close();
				projection = new String[] {
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
						ContactsContract.CommonDataKinds.Phone.NUMBER };
				// Second query reads that contact's phone rows; only the first number is taken and
				// its spaces stripped, so "123 4567 8901" becomes "12345678901".
				curCursor = getActivity().getContentResolver().query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
						new String[] { contactId }, null);
				if (curCursor.moveToFirst()) {
					int phoneFieldColumnIndex = curCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					tel = curCursor.getString(phoneFieldColumnIndex).replaceAll(
							" ", "");
				}
				curCursor.close();
				// A contact with no phone row clears the field, since tel stays empty.
				et_mUserPhoneNum.setText(tel);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Cancels any pending list or order request when the fragment stops.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (handler != null) {
			handler.cancel();
		}
		if (handler2 != null) {
			handler2.cancel();
		}
	}
}
