/*
 * Shows one order's details, loaded from the server by the serial number and order type passed in
 * the launching intent, and offers either payment or a refund request depending on the intent's
 * "tag" extra. onCreate reads the extras, initView binds the views and adapts the action button to
 * the tag, and getOrderDetail posts a query whose response fills the text views and stores the
 * parsed order in uo. onClick only acts once uo is set, so the button does nothing until the
 * detail response has been parsed. A refund goes through a confirmation dialog before
 * applyBackOrder posts it, and the result of that request relabels or disables the button.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.bean.UniverisalOrderDetail;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.view.PSAlertView;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderToUniversalOrderActivity extends Activity implements View.OnClickListener {
    public static final String TAG = "OrderToUniversalOrderActivity";
    Button btn_next;
    private ImageView iv_back;
    TextView tv_address;
    TextView tv_create_time;
    TextView tv_goods_count;
    TextView tv_goods_extra;
    TextView tv_goods_name;
    TextView tv_order_num;
    TextView tv_price;
    TextView tv_receivename;
    private TextView tv_title;
    /**
     * Stays null until getOrderDetail gets a SUCCESS response that parses into an object; the
     * action button's branch in onClick is skipped entirely while it is null.
     */
    UniverisalOrderDetail uo;
    /**
     * These three defaults are replaced in onCreate by getStringExtra, which yields null for a
     * missing extra, so tag is null-checked in initView and compared with "nopay".equals(tag) in
     * onClick.
     */
    String serialNumber = "";
    String orderType = "";
    String tag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ordertouniversalpaylist);
        this.serialNumber = getIntent().getStringExtra("serialNumber");
        this.orderType = getIntent().getStringExtra("orderType");
        this.tag = getIntent().getStringExtra("tag");
        initView();
        // Without a network connection no request is made, so the views keep their layout text and
        // uo stays null, leaving the action button inert.
        if (JudgeUtil.isNet(this)) {
            getOrderDetail();
        }
    }

    private void initView() {
        this.iv_back = (ImageView) findViewById(R.id.back_single_iv);
        this.iv_back.setOnClickListener(this);
        this.tv_title = (TextView) findViewById(R.id.title_single_tv);
        this.tv_title.setText("订单详情");
        this.tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        this.tv_goods_count = (TextView) findViewById(R.id.tv_goods_count);
        this.tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        this.tv_create_time = (TextView) findViewById(R.id.tv_create_time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.tv_receivename = (TextView) findViewById(R.id.tv_receivename);
        this.tv_address = (TextView) findViewById(R.id.tv_address);
        this.tv_price = (TextView) findViewById(R.id.tv_price);
        this.tv_goods_extra = (TextView) findViewById(R.id.tv_goods_extra);
        this.btn_next = (Button) findViewById(R.id.btn_immidiatelypay);
        this.btn_next.setOnClickListener(this);
        // Recognised tags: "alreadypay" turns the button into a grey refund button, "nopay" labels
        // it for payment, and "noshow" hides it (8 is View.GONE). Any other tag keeps the layout's
        // label, and onClick then matches neither branch.
        if (this.tag != null) {
            if (this.tag.equals("alreadypay")) {
                this.btn_next.setText("申请退款");
                this.btn_next.setBackgroundResource(R.drawable.buttongray);
            }
            if (this.tag.equals("nopay")) {
                this.btn_next.setText("付款");
            }
            if (this.tag.equals("noshow")) {
                this.btn_next.setVisibility(8);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_single_iv:
                finish();
                return;
            case R.id.btn_immidiatelypay:
                if (this.uo != null) {
                    // Payment needs the "nopay" tag plus network, login and user-id checks. The
                    // pay screen gets the order's id, amount, product name and type from uo, and
                    // the user id from shared preferences with "" as its default.
                    if ("nopay".equals(this.tag) && JudgeUtil.isNet(this) && JudgeUtil.isLogin(this) && JudgeUtil.isUserId(this)) {
                        Intent intent = new Intent(this, OrderPayActivity.class);
                        intent.putExtra("orderId", this.uo.getOrderId());
                        intent.putExtra("userId", (String) SharedPreferencesUtils.getParam(this, "userid", ""));
                        intent.putExtra("orderAmount", this.uo.getOrderAmount());
                        intent.putExtra("goodsClauses", this.uo.getProductName());
                        intent.putExtra("orderType", this.uo.getOrderType());
                        startActivity(intent);
                    }
                    // The same checks are made again inside the dialog callback because they run
                    // when the user confirms, which can be well after the dialog opened.
                    if ("alreadypay".equals(this.tag)) {
                        PSAlertView.showAlertView(this, "提示", "确认提交退款申请吗？", "确定", new PSAlertView.OnAlertViewClickListener() {
                            @Override
                            public void OnAlertViewClick() {
                                if (JudgeUtil.isNet(OrderToUniversalOrderActivity.this) && JudgeUtil.isLogin(OrderToUniversalOrderActivity.this) && JudgeUtil.isUserId(OrderToUniversalOrderActivity.this)) {
                                    OrderToUniversalOrderActivity.this.applyBackOrder();
                                }
                            }
                        }, new String[]{"取消"}, null).show();
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Posts originType, serialNumber and orderType as body parameters. A loading dialog opens in
     * onStart and is closed on failure or at the end of onSuccess.
     */
    private void getOrderDetail() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("originType", "AND7S8A9Z");
        params.addBodyParameter("serialNumber", this.serialNumber);
        params.addBodyParameter("orderType", this.orderType);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Command.QUERYCOMMONORDERDETAIL_URL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                DialogHelper.showDialogForLoading(OrderToUniversalOrderActivity.this, "请稍后...", true);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                DialogHelper.stopProgressDlg();
                ToastUtil.showLocalToast(OrderToUniversalOrderActivity.this, "请求失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                MyToogleLog.e("查询结果", arg0.result);
                String resultJson = arg0.result;
                try {
                    JSONObject resultDataJSONObject = new JSONObject(resultJson);
                    // Only a resultCode of "SUCCESS" fills the views; any other code leaves them
                    // unchanged without a message, though the dialog is still closed below.
                    if (resultDataJSONObject.getString("resultCode").equals("SUCCESS")) {
                        JSONObject contactJSONObject = resultDataJSONObject.getJSONObject("data");
                        OrderToUniversalOrderActivity.this.uo = JSON.parseObject(contactJSONObject.toString(), UniverisalOrderDetail.class);
                        if (OrderToUniversalOrderActivity.this.uo == null) {
                            return;
                        }
                        OrderToUniversalOrderActivity.this.tv_goods_name.setText(OrderToUniversalOrderActivity.this.uo.getProductName());
                        OrderToUniversalOrderActivity.this.tv_goods_count.setText(OrderToUniversalOrderActivity.this.uo.getNumber());
                        OrderToUniversalOrderActivity.this.tv_order_num.setText(OrderToUniversalOrderActivity.this.uo.getSerialNumber());
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // The server's time string is read as epoch milliseconds and formatted as
                        // yyyy-MM-dd HH:mm:ss in the device's default time zone. A non-numeric
                        // time throws NumberFormatException, which the JSONException handler below
                        // does not catch.
                        OrderToUniversalOrderActivity.this.tv_create_time.setText(sdf.format(Long.valueOf(Long.parseLong(OrderToUniversalOrderActivity.this.uo.getTime()))));
                        OrderToUniversalOrderActivity.this.tv_receivename.setText(OrderToUniversalOrderActivity.this.uo.getReceiveName());
                        OrderToUniversalOrderActivity.this.tv_address.setText(OrderToUniversalOrderActivity.this.uo.getAddressName());
                        OrderToUniversalOrderActivity.this.tv_price.setText(OrderToUniversalOrderActivity.this.uo.getOrderAmount());
                        // The "extra" row shows the receiver's mobile number.
                        OrderToUniversalOrderActivity.this.tv_goods_extra.setText(OrderToUniversalOrderActivity.this.uo.getReceiveMobile());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showLocalToast(OrderToUniversalOrderActivity.this, "解析错误");
                }
                // Reached after a successful parse and after a JSONException alike, so the loading
                // dialog closes in both cases.
                DialogHelper.stopProgressDlg();
            }
        });
    }

    /**
     * Public so the confirmation dialog's anonymous listener can call it. It sends the same three
     * parameters as the detail query and reuses its loading-dialog handling.
     */
    public void applyBackOrder() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("originType", "AND7S8A9Z");
        params.addBodyParameter("serialNumber", this.serialNumber);
        params.addBodyParameter("orderType", this.orderType);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://wap.store.example/order/drawBack", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                DialogHelper.showDialogForLoading(OrderToUniversalOrderActivity.this, "请稍后...", true);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                ToastUtil.showLocalToast(OrderToUniversalOrderActivity.this, "服务器繁忙请稍候再试");
                DialogHelper.stopProgressDlg();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                MyToogleLog.e("arg0.result)", arg0.result);
                String backjson = arg0.result;
                try {
                    JSONObject backjsonobject = new JSONObject(backjson);
                    // This endpoint reports its outcome in "status", not "resultCode". Four values
                    // get their own message, and any other value closes the dialog without
                    // feedback.
                    String backresultstring = backjsonobject.getString("status");
                    if (backresultstring.equals("SUCCESS")) {
                        ToastUtil.showLocalToast(OrderToUniversalOrderActivity.this, "退款申请提交成功，客服将在24小时内处理完成");
                        // After a successful submission the button is relabeled and disabled, so
                        // the refund cannot be sent again from this screen instance.
                        OrderToUniversalOrderActivity.this.btn_next.setText("退款审核中");
                        OrderToUniversalOrderActivity.this.btn_next.setEnabled(false);
                    }
                    if (backresultstring.equals("FAIL")) {
                        ToastUtil.showLocalToast(OrderToUniversalOrderActivity.this, "退款申请提交失败");
                    }
                    if (backresultstring.equals("EMPTY_PARAMS")) {
                        ToastUtil.showLocalToast(OrderToUniversalOrderActivity.this, "空参数问题单请联系客服");
                    }
                    if (backresultstring.equals("NO_ORDER")) {
                        ToastUtil.showLocalToast(OrderToUniversalOrderActivity.this, "无此订单请联系客服");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showLocalToast(OrderToUniversalOrderActivity.this, "解析错误");
                }
                DialogHelper.stopProgressDlg();
            }
        });
    }
}
