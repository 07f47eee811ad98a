/*
 * Displays an order that another screen has already loaded, passed in as the serializable "snmo"
 * extra, so no network request is made here. The pay button forwards that order's id, amount,
 * product name and type, together with the stored user id, to OrderPayActivity.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.equdao.bean.SmartNumberModifyOrder;
import com.org.equdao.equdao.R;
import com.org.equdao.util.SharedPreferencesUtils;

import java.text.SimpleDateFormat;

public class PayListActivity extends Activity implements View.OnClickListener {
    public static final String TAG = "PayListActivity";
    private Button btn_topay;
    private ImageView iv_back;
    /**
     * Null when the launching intent has no "snmo" extra; initView then skips filling the fields,
     * and they keep their layout text.
     */
    SmartNumberModifyOrder snmo;
    private TextView tv_addressname;
    private TextView tv_count;
    private TextView tv_createtime;
    private TextView tv_extra;
    private TextView tv_goodsname;
    private TextView tv_ordernum;
    private TextView tv_title;
    private TextView tv_totalprice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paylist);
        this.snmo = (SmartNumberModifyOrder) getIntent().getSerializableExtra("snmo");
        initView();
    }

    private void initView() {
        this.iv_back = (ImageView) findViewById(R.id.back_single_iv);
        this.iv_back.setOnClickListener(this);
        this.tv_title = (TextView) findViewById(R.id.title_single_tv);
        this.tv_title.setText("订单详情");
        this.tv_goodsname = (TextView) findViewById(R.id.tv_goodsname);
        this.tv_count = (TextView) findViewById(R.id.tv_count);
        this.tv_ordernum = (TextView) findViewById(R.id.tv_ordernum);
        this.tv_createtime = (TextView) findViewById(R.id.tv_createtime);
        this.tv_addressname = (TextView) findViewById(R.id.tv_addressname);
        this.tv_totalprice = (TextView) findViewById(R.id.tv_totalprice);
        this.tv_extra = (TextView) findViewById(R.id.tv_extra);
        if (this.snmo != null) {
            // The goods-name row shows the SIM number rather than the product name; the product
            // name is only used as goodsClauses for payment.
            this.tv_goodsname.setText(this.snmo.getSimNumber());
            this.tv_count.setText(this.snmo.getNumber());
            this.tv_ordernum.setText(this.snmo.getSerialNumber());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The time string is read as epoch milliseconds and formatted in the device's default
            // time zone; a non-numeric value throws NumberFormatException.
            this.tv_createtime.setText(sdf.format(Long.valueOf(Long.parseLong(this.snmo.getTime()))));
            this.tv_addressname.setText(this.snmo.getAddressName());
            this.tv_totalprice.setText(this.snmo.getOrderAmount());
            // The extra row is always set to the fixed text "无".
            this.tv_extra.setText("无");
        }
        this.btn_topay = (Button) findViewById(R.id.btn_topay);
        this.btn_topay.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_single_iv:
                finish();
                return;
            case R.id.btn_topay:
                // This sends the same five extras as OrderToUniversalOrderActivity's pay path but
                // checks no tag, network, login or user id first, and reads every order value from
                // snmo. The user id comes from shared preferences and defaults to "".
                Intent intent = new Intent(this, OrderPayActivity.class);
                intent.putExtra("orderId", this.snmo.getOrderId());
                intent.putExtra("userId", (String) SharedPreferencesUtils.getParam(this, "userid", ""));
                intent.putExtra("orderAmount", this.snmo.getOrderAmount());
                intent.putExtra("goodsClauses", this.snmo.getProductName());
                intent.putExtra("orderType", this.snmo.getOrderType());
                startActivity(intent);
                return;
            default:
                return;
        }
    }
}
