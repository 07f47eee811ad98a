/*
 * Lets a logged-in user pick a recharge product for a phone number and place an order for it.
 * getAllDatas loads the product list, fills comboList and a de-duplicated contractList, then fakes
 * clicks on the first grid cells. A contract click narrows comboList into list1 and
 * salePromotionsList, and a promotion click narrows list1 into list2 and shows its price and
 * agreement. saveOrder posts the first entry of list2 with the typed or contact-picked number,
 * then opens the order screen with the returned order fields.
 */
package com.org.equdao.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts.People;
import android.provider.ContactsContract;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

@SuppressLint("NewApi")public class Fragment_4g extends Fragment implements View.OnClickListener{

	private LinearLayout ll_total, ll_3gto4g_salepromotion ,ll_3gto4g_content;
	private ClearEditText et_mUserPhoneNum;
	private ImageView iv_contant;//联系人
	private MyGridView gv_combo ,gv_favorable ;
	private TextView tv_price;
	private AlignTextView tv_agreementContent;
	private Button btn_pay;
	private ComboAdapter comboAdapter;
	private OldUserFavorableAdapter favorableAdapter;

	/**
	 * Kept so onStop can cancel the product-list request (handler1) and the order request
	 * (handler2).
	 */
	HttpHandler<String> handler1 = null;
	HttpHandler<String> handler2 = null;
	//套餐列表
	private String COMBO_URL = "http://www.shop.example/mobile/rechargeProduct";
	// 订单接口
	private String OLDUSER_URL = "http://www.shop.example/mobile/saveRechargeOrder";

	/**
	 * contractList and salePromotionsList are the lists behind the two grids' adapters. They are
	 * changed in place so the adapters keep working on the same objects.
	 */
	private List<String> contractList = new ArrayList<String>();
	private List<String> salePromotionsList = new ArrayList<String>();
	private List<fourGCombo> comboList = new ArrayList<fourGCombo>();
	/**
	 * list1 holds the products matching the chosen contract, and list2 holds those that also match
	 * the chosen promotion. TAG and TAG2 keep the two chosen texts for the order description.
	 */
	private List<fourGCombo> list1 = new ArrayList<fourGCombo>();
	private List<fourGCombo> list2 = new ArrayList<fourGCombo>();
	private String TAG ="", TAG2 ="";

	@SuppressLint("NewApi")@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_3gto4golduser, container,false);
	
		ll_total = (LinearLayout)view.findViewById(R.id.ll_total);
		et_mUserPhoneNum= (ClearEditText)view.findViewById(R.id.et_3gto4g_userphone);
		// Pre-fills the number stored under "phonenum", or an empty field if none is stored.
		et_mUserPhoneNum.setText((String)SharedPreferencesUtils.getParam(getActivity(), "phonenum", ""));
		et_mUserPhoneNum.setInputType(InputType.TYPE_CLASS_PHONE);
		iv_contant = (ImageView)view.findViewById(R.id.iv_3gto4g_contact);
		iv_contant.setOnClickListener(this);
		gv_combo = (MyGridView)view.findViewById(R.id.gv_3g_4g_combo);
		gv_favorable = (MyGridView)view.findViewById(R.id.gv_3gto4g_salepromotions);
		tv_price = (TextView)view.findViewById(R.id.tv_3gto4g_price);
		tv_agreementContent = (AlignTextView)view.findViewById(R.id.tv_3gto4g_agreementcontent);
		btn_pay = (Button)view.findViewById(R.id.btn_3gto4g_pay);
		btn_pay.setOnClickListener(this);
		ll_3gto4g_salepromotion = (LinearLayout)view.findViewById(R.id.ll_3gto4g_salepromotion);
		// Both sections stay hidden until a contract, then a promotion, has been chosen.
		ll_3gto4g_salepromotion.setVisibility(View.GONE);
		ll_3gto4g_content = (LinearLayout)view.findViewById(R.id.ll_3gto4g_content);
		ll_3gto4g_content.setVisibility(View.GONE);

		// The click listeners must exist before getAllDatas, because its success callback calls
		// them directly.
		initGridView();

		// Data is only requested with a network connection, a login and a stored user id.
		// Otherwise the grids stay empty.
		if(JudgeUtil.isNet(getActivity())&& JudgeUtil.isLogin(getActivity()) 
				&& JudgeUtil.isUserId(getActivity())){
			getAllDatas();
		}
		ll_total.setVisibility(View.VISIBLE);

		return view;
	}

	private void initGridView(){

		//套餐网格
		comboAdapter = new ComboAdapter(getActivity(), contractList);
		gv_combo.setAdapter(comboAdapter);
		comboAdapter.changeBack(-1);
		gv_combo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clears the results of the previous choice so they don't pile up across clicks.
				list1.clear();
				salePromotionsList.clear();
				TAG = contractList.get(position);
				comboAdapter.changeBack(position);
				for(int i=0 ; i<comboList.size() ; i++){
					// A product belongs to a contract when its product name contains the contract
					// text, so one product can match several contracts.
					if( ! comboList.get(i).getISPProductName().contains( TAG ) ){
						continue;
					}
					list1.add(comboList.get(i));
				}
				// salePromotionsList lines up index for index with list1, which the promotion
				// click relies on.
				for(int j=0 ;j<list1.size() ; j++ ){
					salePromotionsList.add(list1.get(j).getSalePromotions());
				}

				favorableAdapter.changeBack(-1);
				ll_3gto4g_salepromotion.setVisibility(View.VISIBLE);
				ll_3gto4g_content.setVisibility(View.GONE);
				// Auto-selects the first promotion so a price shows at once. This needs at least
				// one product matching the contract.
				gv_favorable.getOnItemClickListener().onItemClick(gv_favorable, gv_favorable, 0, 0);
			}
		});

		//优惠网格
		favorableAdapter = new OldUserFavorableAdapter(getActivity(), salePromotionsList);
		gv_favorable.setAdapter(favorableAdapter);
		favorableAdapter.changeBack(-1);
		gv_favorable.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				list2.clear();
				TAG2 = salePromotionsList.get(position);
				// Bounded by salePromotionsList, which has the same size as list1 because it was
				// built from it. Several products can share one promotion text.
				for (int i=0 ; i<salePromotionsList.size() ; i++){
					if(list1.get(i).getSalePromotions().equals(TAG2)){
						list2.add(list1.get(i));
					}
				}
				favorableAdapter.changeBack(position);
				// Only the first matching product is shown and later ordered.
				String price = list2.get(0).getRechargeSalePrice();
				String agreement = list2.get(0).getContractContent();
				tv_price.setText(price);
				tv_agreementContent.setText(agreement+"                             ");
				ll_3gto4g_content.setVisibility(View.VISIBLE);
			}
		});

	}

	private void getAllDatas(){

		RequestParams params = new RequestParams();
		// Asks the server for product type 2. The response carries data.rechargeProductList as a
		// JSON array.
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("productTypeId", "2");
		HttpUtils http = new HttpUtils();
		handler1 = http.send(HttpRequest.HttpMethod.POST, COMBO_URL,params,
				new RequestCallBack<String>() {

			@Override
			public void onStart() {
				MyToogleLog.e("start", "start");
				// Hides the content while loading. It is shown again when the response is handled.
				ll_total.setVisibility(View.GONE);
				DialogHelper.showDialogForLoading(getActivity(), "正在加载，请稍后...", true);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.showLocalToast(getActivity(), msg+"请求失败了");
				DialogHelper.stopProgressDlg();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				MyToogleLog.e("arg0.result", responseInfo.result);
				String jsonContent = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(jsonContent);
					String data = jsonObject.getString("data");
					JSONObject dataObject = new JSONObject(data);
					String rechargeProductList = dataObject.getString("rechargeProductList");
					// Replaces comboList with a new parsed list. An empty list ends loading and
					// leaves the grids empty.
					comboList = JSON.parseArray(rechargeProductList, fourGCombo.class);
					if(comboList.size()==0){
						DialogHelper.stopProgressDlg();
						return;
					}
					for(int i=0 ; i<comboList.size() ; i++  ){
						fourGCombo c = comboList.get(i);
						contractList.add(c.getContract());
					}

					// 去除重复的合约
					for (int i=0 ; i<contractList.size() ; i++){
						for (int j=contractList.size()-1 ; j>i ; j--){
							if( contractList.get(i).equals( contractList.get(j) ) ){
								contractList.remove(j);
							}
						}
					}

					comboAdapter.changeBack(-1);
					// Fakes a tap on the first contract, which in turn selects the first promotion
					// and fills price and agreement.
					gv_combo.getOnItemClickListener().onItemClick(gv_combo, gv_combo, 0, 0);
					gv_favorable.getOnItemClickListener().onItemClick(gv_favorable, gv_favorable, 0, 0);
					ll_total.setVisibility(View.VISIBLE);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached after success or a JSON error, so the dialog closes and the content
				// shows either way.
				DialogHelper.stopProgressDlg();
				ll_total.setVisibility(View.VISIBLE);
			}});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Request code 0 is matched in onActivityResult.
		case R.id.iv_3gto4g_contact://联系人

			Intent intent2 = new Intent();
			intent2.setAction("android.intent.action.PICK");
			intent2.setData(ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent2, 0);
			break;
		case R.id.btn_3gto4g_pay:
			// The number must be exactly 11 characters. Anything else shows an alert and sends
			// nothing.
			if( ! et_mUserPhoneNum.equals("") && et_mUserPhoneNum != null && et_mUserPhoneNum.getText().toString().length()==11 ){
				if(JudgeUtil.isNet(getActivity())&& JudgeUtil.isLogin(getActivity()) 
						&& JudgeUtil.isUserId(getActivity())){
					saveOrder();
				}
			}else{
				PSAlertView.showAlertView(getActivity(), "提示", "请输入11位手机号码", "确定", null, null, null).show();
			}
			break;
		}

	}

	/**
	 * Uses list2.get(0), so a product must already be selected through the grids.
	 */
	private void saveOrder(){

		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		// The user id comes from the "userid" preference, or an empty string if none is stored.
		params.addBodyParameter("userId", (String)SharedPreferencesUtils.getParam(getActivity(), "userid", ""));
		params.addBodyParameter("productId",  list2.get(0).getISPProductId());
		params.addBodyParameter("mobile", et_mUserPhoneNum.getText().toString());
		params.addBodyParameter("productTypeName",list2.get(0).getProductTypeName() );

		HttpUtils http = new HttpUtils();
		handler2 = http.send(HttpRequest.HttpMethod.POST, OLDUSER_URL,params,
				new RequestCallBack<String>() {

			@Override
			public void onStart() {
				MyToogleLog.e("start", "start");
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				MyToogleLog.e("arg1", msg);
				ToastUtil.showToast(getActivity(), "服务器繁忙");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				MyToogleLog.e("arg0.result", responseInfo.result);
				String jsonContent = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(jsonContent);
					// Only a resultCode of "SUCCESS" leads on. Any other code ends silently.
					if( jsonObject.getString("resultCode").equals("SUCCESS")){
						String data = jsonObject.getString("data");
						JSONObject dataobject = new JSONObject(data);
						String rechargeOrder = dataobject.getString("rechargeOrder");
						JSONObject o = new JSONObject(rechargeOrder);
						// The order is parsed twice: once into ComboOrder, passed whole as "co",
						// and once read field by field for the separate extras.
						ComboOrder co = JSON.parseObject(o.toString(), ComboOrder.class);
						if(co ==null){
							return ;
						}
						String orderId = o.getString("orderId");
						String orderAmount = o.getString("orderAmount");
						String serialNumber = o.getString("serialNumber");
						Intent intent = new Intent(getActivity(), OldUserOrderActivity.class);
						intent.putExtra("phonenum", et_mUserPhoneNum.getText().toString());
						intent.putExtra("ordernum", orderId);
						// The description joins the chosen contract text and promotion text with
						// no separator.
						intent.putExtra("goodsdetail", TAG+TAG2);
						intent.putExtra("serialNumber", serialNumber);
						intent.putExtra("price", orderAmount);
						intent.putExtra("co", co);
						startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}});

	}


	/***
	 * onActivityResult(int, int, Intent) 选择联系人后返回的信息
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// A cancelled pick returns no Intent, which leaves the field unchanged.
			if(data != null ){
				Uri uri = data.getData(); 
				// The picked contact URI ends in the contact id, which the phone query below
				// filters on.
				String contactId = uri.getLastPathSegment();  
				String requestNumber = "";

				String[] projection = new String[] {
						People._ID,
						People.NAME,
						People.NUMBER };

				Cursor cursor = getActivity().getContentResolver().query( 
						People.CONTENT_URI, 
						projection, 
						People._ID + " = ?", 
						new String[] {contactId},  
						People.NAME );  
				if (cursor.moveToFirst()) {
					cursor.getString(cursor.getColumnIndex("name"));
				}
				cursor.close();

				String[] phoneProjection = new String[] { 
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
						ContactsContract.CommonDataKinds.Phone.NUMBER };
				// Looks up the phone rows of that contact id. Only the first row is used.
				cursor = getActivity().getContentResolver().query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
						phoneProjection,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
						new String[] { contactId }, 
						null);

				if (cursor.moveToFirst()) {
					// Spaces are stripped so a stored number like "138 0000 0000" becomes the 11
					// characters the pay check expects.
					requestNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll(" ", "");
				}
				cursor.close();
				// Sets an empty string when the contact has no phone row.
				et_mUserPhoneNum.setText(requestNumber);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Cancels whichever requests were started and closes the loading dialog.
	 */
	@Override
	public void onStop() {
		super.onStop();

		if (handler1 != null){
			handler1.cancel();
			DialogHelper.stopProgressDlg();
		}
		if (handler2 != null){
			handler2.cancel();
			DialogHelper.stopProgressDlg();
		}
	}

}
