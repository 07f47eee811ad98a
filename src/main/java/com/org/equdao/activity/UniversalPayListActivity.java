/*
 * Shows the confirm-order screen for an order passed in as a serialized extra named umo and fills
 * the text views from its fields. The pay button forwards the order's id, amount, product name and
 * type, plus the stored user id, to OrderPayActivity. The back image closes the screen.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.equdao.bean.UniversalModifyOrder;
import com.org.equdao.equdao.R;
import com.org.equdao.util.SharedPreferencesUtils;

import java.text.SimpleDateFormat;

/**
 * 通用支付 确认订单
 */
public class UniversalPayListActivity extends Activity implements View.OnClickListener {

	public static final String TAG = "AboutUsActivity";
	private ImageView iv_back;
	private TextView tv_title,tv_goodsname,tv_count,tv_ordernum,tv_createtime,tv_addressname,tv_totalprice,tv_extra;
	
	private Button btn_topay;
	
	UniversalModifyOrder umo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.universalpaylist);
		// Null if the extra is missing; initView then leaves the order text views as laid out.
		umo = (UniversalModifyOrder) getIntent().getSerializableExtra("umo");
		initView();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("订单详情");
		
		tv_goodsname = (TextView) findViewById(R.id.tv_goodsname);
		tv_count =  (TextView) findViewById(R.id.tv_count);
		tv_ordernum =  (TextView) findViewById(R.id.tv_ordernum);
		tv_createtime =  (TextView) findViewById(R.id.tv_createtime);
		tv_addressname =  (TextView) findViewById(R.id.tv_addressname);
		tv_totalprice =  (TextView) findViewById(R.id.tv_totalprice);
		tv_extra =  (TextView) findViewById(R.id.tv_extra);
		
		if(umo != null){
			tv_goodsname.setText(umo.getProductName());
			tv_count.setText(umo.getNumber());
			tv_ordernum.setText(umo.getSerialNumber());
			// The pattern formats in the device's default time zone, so the same millisecond value
			// can show different clock times on different devices.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// getTime must be a numeric millisecond string, or Long.parseLong throws
			// NumberFormatException.
			tv_createtime.setText(sdf.format(Long.parseLong(umo.getTime())));
			tv_addressname.setText(umo.getAddressName());
			tv_totalprice.setText(umo.getOrderAmount());
			// Always shows fixed text meaning no parameters, whatever the order holds.
			tv_extra.setText("无参数");
		}
		
		
		btn_topay =  (Button) findViewById(R.id.btn_topay);
		btn_topay.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back_single_iv:// 返回
			finish();
			break;
		case R.id.btn_topay:
			// Reads umo directly, so it relies on the order extra having been supplied. The user
			// id comes from preferences and is empty if none is stored.
			Intent intent = new Intent(UniversalPayListActivity.this,
					OrderPayActivity.class);
			intent.putExtra("orderId",umo.getOrderId());//订单ID
			intent.putExtra("userId", (String) SharedPreferencesUtils.getParam(
					UniversalPayListActivity.this, "userid", ""));
			intent.putExtra("orderAmount",umo.getOrderAmount());//订单总金额
			intent.putExtra("goodsClauses", umo.getProductName());
			intent.putExtra("orderType", umo.getOrderType());
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
