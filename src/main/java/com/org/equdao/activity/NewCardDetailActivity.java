/*
 * Shows one recharge product (the City passed from the list screen), lets the user pick a number
 * through NewCardSelectNumActivity, and places the order. The picked number comes back in
 * onActivityResult and is stored in simId, simNum and cardType. The apply button first calls
 * queryNumberIsOccupy. Only a SUCCESS reply there calls sureOrder, and a SUCCESS reply from
 * sureOrder opens NewCardApplyIdentifyActivity with the returned serial number. Clicks are
 * throttled to one per second through the time field, and onStop cancels either request handler
 * that has been set.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.application.MyApplication;
import com.org.equdao.bean.City;
import com.org.equdao.bean.FlowProduct;
import com.org.equdao.equdao.R;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.view.PSAlertView;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCardDetailActivity extends Activity implements View.OnClickListener{

	public static final String TAG = "NewCardDetailActivity";
	
	private ImageView iv_back, iv_headimg;
	private TextView tv_title, tv_titledetail, tv_price, tv_agreementcontent;
	private RelativeLayout rl_goodsDetail,rl_selectMainCard;
	
	private Button btn_immidiatelyhandle;
	/**
	 * initView reads from this object immediately, so the newcardapplydetail extra must be
	 * present.
	 */
	City nca;
	HttpHandler<String> handler1 = null;
	HttpHandler<String> handler2 = null;
	private static final int REQUESTCODE = 0 ;
	private TextView tv_cardNum,tv_cardCategory;
	/**
	 * Time in milliseconds of the last accepted click; it starts at 0, so the first click always
	 * passes.
	 */
	public long time = 0 ;
	/**
	 * simId, simNum and cardType stay empty strings until onActivityResult receives a selection.
	 */
	private String simId = "" ;
	private String simNum = "" ;
	private String cardType = "" ;
	private String originType = "" ;
	private static final String NEWCARDSAVEORDER_URL="http://www.mobileshop.example/mobile/saveNewCardApplicationOrder";
	public static final String QUERYNUMISOCCUPY_URL="http://www.mobileshop.example/mobile/querySimNumberIsOccupy" ;
	String city;
	FlowProduct fp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newcarddetail);
		initView();
	}

	private void initView(){
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("新号申请");

		nca = (City) getIntent().getSerializableExtra("newcardapplydetail");
		city = getIntent().getStringExtra("city");
		// fp stays null when the list screen sent no flow product.
		if (getIntent().getSerializableExtra("flowproduct")!=null) {
			fp  = (FlowProduct) getIntent().getSerializableExtra("flowproduct");
		}
		iv_headimg=(ImageView) findViewById(R.id.iv_titlehead);
		MyApplication.imageLoader.displayImage(nca.getSmallPic(),
				iv_headimg,
				MyApplication.getBigOptions());
		tv_titledetail = (TextView) findViewById(R.id.tv_goodstitle);
		tv_titledetail.setText(nca.getContract());
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_price.setText(nca.getRechargeBuyPrice());
		tv_agreementcontent = (TextView) findViewById(R.id.tv_warmhint);
		tv_agreementcontent.setText(nca.getFavourContent());
		tv_cardNum=(TextView) findViewById(R.id.tv_cardnum);
		tv_cardCategory=(TextView) findViewById(R.id.tv_cardcategory);
		rl_selectMainCard=(RelativeLayout) findViewById(R.id.rl_selectnum);
		rl_selectMainCard.setOnClickListener(this);
		rl_goodsDetail=(RelativeLayout) findViewById(R.id.rl_goodsdetail);
		rl_goodsDetail.setOnClickListener(this);
		
		btn_immidiatelyhandle = (Button) findViewById(R.id.btn_imidiateltyhandle);
		btn_immidiatelyhandle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any click within 1000 ms of the last accepted one is dropped, back included. For
		// example, with a click accepted at t=5000, a click at 5600 is ignored and one at 6000 is
		// handled.
		if(System.currentTimeMillis()-time>=1000 ){
			time=System.currentTimeMillis() ;
			switch (v.getId()) {
			case R.id.back_single_iv:
				finish();
				break;
			case R.id.rl_selectnum:
				Intent in=new Intent(NewCardDetailActivity.this,NewCardSelectNumActivity.class);
				in.putExtra("kind", getIntent().getStringExtra("kind"));
				// Request code 1 is the only code onActivityResult accepts.
				startActivityForResult(in, 1);
				break;
			case R.id.rl_goodsdetail:
				Intent intent1 = new Intent(NewCardDetailActivity.this, NewCardGoodsDetailActivity.class);
				intent1.putExtra("picUrl", nca.getBigPic());
				startActivity(intent1);
				break;
			case R.id.btn_imidiateltyhandle:
				// The check needs a non-empty category and an 11-character number, both filled
				// from the picker result; otherwise the alert offers to open the picker. If
				// JudgeUtil.isNet returns false, the click has no effect.
				if (!tv_cardCategory.getText().toString().equals("") && tv_cardNum.getText().toString().length() == 11) {
					if (JudgeUtil.isNet(NewCardDetailActivity.this)) {
						queryNumberIsOccupy();
					}
				}else {
					//首先判断是否选择了号码
					PSAlertView.showAlertView(NewCardDetailActivity.this, "提示", 
							"请选择号码", "确定", new PSAlertView.OnAlertViewClickListener() {

								@Override
								public void OnAlertViewClick() {
									Intent in=new Intent(NewCardDetailActivity.this,NewCardSelectNumActivity.class);
									in.putExtra("kind", getIntent().getStringExtra("kind"));
									startActivityForResult(in, 1);
								}
							}, null, null).show();
				}				
				break;

			default:
				break;
			}
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with result code 123 and non-null data is applied; anything else
		// keeps the previous selection.
		if (requestCode==1) {
			if (resultCode == 123) {
				if (data!=null) {
					// The displayed values and the fields used for ordering are set from the same
					// extras, so the button check and the order payload agree.
					this.tv_cardNum.setText(data.getStringExtra("cardNum"));
					this.tv_cardCategory.setText(data.getStringExtra("cardCategory"));
					this.simId=data.getStringExtra("simId");
					simNum=data.getStringExtra("cardNum");
					cardType=data.getStringExtra("cardCategory");
				}
			}	
		}
	}
	//新号下单接口
	/**
	 * @description: 新号下单接口
	 */
	private void sureOrder() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("userId",
				(String) SharedPreferencesUtils.getParam(this,
						"userid", ""));
		params.addBodyParameter("rechargeProductId",
				nca.getRechargeProductId());
		//这里需要传值
		
		String type="";
		// Maps the category label to a code: 普卡 gives 1, 微卡 gives 2, nano卡 gives 3. Any other
		// label sends an empty string.
		if (cardType.equals("普卡")) {
			type="1";
		}if (cardType.equals("微卡")) {
			type="2";
		}if (cardType.equals("nano卡")) {
			type="3";
		}
		
		params.addBodyParameter("cardType",
				type);
		MyToogleLog.e("type", type);
		MyToogleLog.e("rechargeProductId", nca.getRechargeProductId());
		HttpUtils http = new HttpUtils();
		handler1 = http.send(HttpRequest.HttpMethod.POST,
				NEWCARDSAVEORDER_URL,
				params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						MyToogleLog.e("start", "start");
						DialogHelper.showDialogForLoading(
								NewCardDetailActivity.this, "请稍后...", true);
					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						ToastUtil.showLocalToast(NewCardDetailActivity.this, "服务器繁忙");
						DialogHelper.stopProgressDlg();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						MyToogleLog.e("arg0.", arg0.result);
						String jsonContent = arg0.result;
						try {
							JSONObject jsonObject = new JSONObject(
									jsonContent);
							String resultCode = jsonObject
									.getString("resultCode");
							// A non-SUCCESS reply shows no message and only closes the dialog.
							if (resultCode.equals("SUCCESS")) {
								// data is itself a JSON object, parsed again to read serialNumber.
								String data = jsonObject.getString("data");
								JSONObject newObj = new JSONObject(data);
								String serialNumber = newObj.getString("serialNumber");
								// 跳转认证页面
								Intent intent = new Intent(
										NewCardDetailActivity.this,
										NewCardApplyIdentifyActivity.class);
								intent.putExtra("cardNum", simNum);
								intent.putExtra("cardType", cardType);
								intent.putExtra("serialNumber", serialNumber);
								intent.putExtra("simId", simId);
								intent.putExtra("combocontent",nca.getContract());
								// The sale price is passed on, while this screen's price view
								// shows the buy price.
								intent.putExtra("price",nca.getRechargeSalePrice());
								MyToogleLog.e("simNum", simNum);
								if (cardType.equals("普卡")) {
								}if (cardType.equals("微卡")) {
								}if (cardType.equals("nano卡")) {
								}
								// Passes on the picked number, card label, serial number, SIM id,
								// contract and price.
								startActivity(intent);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.showLocalToast(NewCardDetailActivity.this, "解析错误");
						}
						DialogHelper.stopProgressDlg();
					}

				});
	}
	
	//查询号码是否占用
		public void queryNumberIsOccupy() {
			// There is no onStart here, so no loading dialog appears during the occupancy check;
			// sureOrder shows its own dialog.
			RequestParams params = new RequestParams();
			params.addBodyParameter("originType", "AND7S8A9Z");
			params.addBodyParameter("simId", simId);
			MyToogleLog.e("占用参数", simId);
			HttpUtils http = new HttpUtils();
			handler2 = http.send(HttpRequest.HttpMethod.POST,
					QUERYNUMISOCCUPY_URL,
					params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error,
								String msg) {
							ToastUtil.showLocalToast(NewCardDetailActivity.this, "服务器繁忙请稍候再试");
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							MyToogleLog.e("arg0.result", arg0.result);
							String jsonContent = arg0.result;
							try {
								JSONObject jsonObject = new JSONObject(
										jsonContent);
								String resultCode = jsonObject
										.getString("resultCode");
								// 查询成功，可以下单
								if (resultCode
										.equals("SUCCESS")) {
									// The order is placed only after this check returns SUCCESS;
									// any other resultCode shows the number-taken alert instead.
									sureOrder();
								} else {
									//提示号码已经被抢占，不能进行下单操作
									PSAlertView.showAlertView(NewCardDetailActivity.this, 
											"提示", "所选号码已经有人抢先一步使用啦，请重新选择吧", "确定", null, null, null).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtil.showLocalToast(NewCardDetailActivity.this, "解析错误");
							}
						}
					});
		}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Each handler that has been assigned is cancelled, and the loading dialog is closed.
		if (handler1 != null) {
			handler1.cancel();
			DialogHelper.stopProgressDlg();
		}
		if (handler2 != null) {
			handler2.cancel();
			DialogHelper.stopProgressDlg();
		}
	}

}
