/*
 * Loads one order's details from the server and offers a pay or refund action depending on how the
 * screen was opened. onCreate copies serialNumber, orderType and tag from the launching Intent.
 * initView then sets the button's label, background or visibility from tag, and getOrderDetail
 * posts serialNumber and orderType. On a SUCCESS reply, getOrderDetail parses the data into ddo
 * and fills the text views. The button does nothing until ddo is set. Tag "nopay" opens
 * OrderPayActivity with fields taken from ddo, and tag "alreadypay" asks for confirmation before
 * applyBackOrder posts the same keys to the refund endpoint and reports the reply's status in a
 * toast.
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
import com.org.equdao.bean.DetailDmOrder;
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

public class OrderToDmDetailOrderActivity extends Activity implements View.OnClickListener {

    public static final String TAG = "OrderToDmDetailOrderActivity";
    private static String ORDERDETAIL_URL = "http://www.shop.example/mobile/orderdetail";
    private static final String ORDERBACK_URL = "http://wap.shop.example/order/drawBack";
    private TextView tv_title;
    private ImageView iv_back;
    TextView tv_goods_name;
    TextView tv_goods_count;
    TextView tv_order_num;
    TextView tv_create_time;
    TextView tv_order_category;
    TextView tv_address;
    TextView tv_price;
    TextView tv_goods_extra;
    Button btn_next;
    /**
     * Order parsed from the detail reply; it stays null until a SUCCESS reply parses to an object,
     * and the button click returns early while it is null.
     */
    DetailDmOrder ddo;
    /**
     * These defaults are replaced in onCreate by getStringExtra, which yields null for an absent
     * extra, so tag and the request keys may be null.
     */
    String serialNumber = "";
    String orderType="";
    /**
     * Selects the button mode: "alreadypay" for refund, "nopay" for payment, "noshow" to hide it;
     * any other value keeps the layout's default button and makes clicks do nothing.
     */
    String tag="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordertodmorderdetail);
        serialNumber = getIntent().getStringExtra("serialNumber");
        orderType = getIntent().getStringExtra("orderType");
        tag =getIntent().getStringExtra("tag");
        initView();
        // Without network the detail is never requested, so the views stay empty and ddo stays
        // null, which leaves the button inert.
        if (JudgeUtil.isNet(this)) {
            getOrderDetail();
        }
    }

    public void initView() {
        iv_back = (ImageView) findViewById(R.id.back_single_iv);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.title_single_tv);
        tv_title.setText("DM下订单");
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_goods_count = (TextView) findViewById(R.id.tv_goods_count);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_create_time = (TextView) findViewById(R.id.tv_create_time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        tv_order_category = (TextView) findViewById(R.id.tv_order_category);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_goods_extra = (TextView) findViewById(R.id.tv_goods_extra);
        btn_next=(Button)findViewById(R.id.btn_immidiatelypay);
        btn_next.setOnClickListener(this);
        // tag can match at most one of the three independent checks below.
        if(tag!=null){
            if(tag.equals("alreadypay")){
                btn_next.setText("申请退款");
                btn_next.setBackgroundResource(R.drawable.buttongray);
            }
            // Only the label changes here; the layout's default background is kept.
            if(tag.equals("nopay")){
                btn_next.setText("付款");
            }
            // GONE removes the button from the layout, so neither payment nor refund can be
            // reached from this screen.
            if(tag.equals("noshow")){
                btn_next.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_single_iv:
                finish();
                break;
            case R.id.btn_immidiatelypay:
                // Blocks clicks that come before the detail reply, after a failed request, or
                // after a reply whose resultCode is not SUCCESS.
                if(ddo==null){
                    return;
                }
                // Constant-first equals keeps a null tag from throwing; with tag null or "noshow"
                // neither branch runs.
                if("nopay".equals(tag)){
                    if(!JudgeUtil.isNet(this)){
                        return;
                    }
                    // The checks run in order (network, login, stored user id), and the first one
                    // that fails ends the click without opening payment.
                    if(!JudgeUtil.isLogin(this)){
                        return;
                    }
                    if(!JudgeUtil.isUserId(this)){
                        return;
                    }
                    Intent intent = new Intent(OrderToDmDetailOrderActivity.this, OrderPayActivity.class);
                    intent.putExtra("orderId", ddo.getOrderId());
                    // The user id comes from shared preferences under "userid", with an empty
                    // string when none is stored.
                    intent.putExtra("userId", (String) SharedPreferencesUtils.getParam(OrderToDmDetailOrderActivity.this, "userid", ""));
                    intent.putExtra("orderAmount",ddo.getOrderAmount());
                    intent.putExtra("goodsClauses",ddo.getProductName());
                    intent.putExtra("orderType",ddo.getOrderType());
                    startActivity(intent);
                }
                if("alreadypay".equals(tag)){
                    // The refund request is only sent after the positive button is pressed and the
                    // checks inside the listener pass.
                    PSAlertView.showAlertView(this, "提示", "确认提交退款申请吗？", "确定", new PSAlertView.OnAlertViewClickListener() {
                        @Override
                        public void OnAlertViewClick() {
                            // If the network check fails, the dialog simply closes and nothing is
                            // sent.
                            if(JudgeUtil.isNet(OrderToDmDetailOrderActivity.this)){
                                if(!JudgeUtil.isLogin(OrderToDmDetailOrderActivity.this)){
                                    return;
                                }
                                if(!JudgeUtil.isUserId(OrderToDmDetailOrderActivity.this)){
                                    return;
                                }
                                applyBackOrder();
                            }
                        }
                    }, new String[]{"取消"}, null).show();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Posts the order keys to the detail endpoint and, on SUCCESS, stores the parsed order in ddo
     * and writes its fields into the views.
     */
    private void getOrderDetail() {
        RequestParams params = new RequestParams();
        // The same fixed originType value is sent by both requests in this class.
        params.addBodyParameter("originType", "AND7S8A9Z");
        params.addBodyParameter("serialNumber", serialNumber);
        params.addBodyParameter("orderType",orderType);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, ORDERDETAIL_URL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog opened here is closed on every later path: failure, a null
                // parse result, and after the try block.
                DialogHelper.showDialogForLoading(OrderToDmDetailOrderActivity.this, "请稍后...", true);
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                // A transport failure only closes the dialog; no message is shown and ddo stays
                // null.
                DialogHelper.stopProgressDlg();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                MyToogleLog.e("订单详情", responseInfo.result);
                String jsonContent = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(jsonContent);
                    // getString throws JSONException when "data" or "resultCode" is missing; the
                    // catch below leaves the views unchanged.
                    String data = jsonObject.getString("data");
                    String resultCode = jsonObject.getString("resultCode");
                    // Any other resultCode leaves the views empty and ddo as it was.
                    if (resultCode.equals("SUCCESS")) {
                        MyToogleLog.e("查询结果", data);
                        ddo = JSON.parseObject(data, DetailDmOrder.class);
                        // This early return must close the dialog itself because it skips the
                        // stopProgressDlg at the end.
                        if (ddo == null) {
                            DialogHelper.stopProgressDlg();
                            return;
                        }
                        tv_goods_name.setText(ddo.getProductName());
                        tv_goods_count.setText(ddo.getNumber());
                        tv_order_num.setText(ddo.getSerialNumber());
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // The time must be a decimal string of epoch milliseconds for
                        // Long.parseLong, and the pattern renders it in the device's default time
                        // zone.
                        tv_create_time.setText(sdf.format(Long.parseLong(ddo.getTime())));
                        // The category view shows the product name, the same value as the goods
                        // name view.
                        tv_order_category.setText(ddo.getProductName());
                        tv_address.setText(ddo.getAddressName());
                        tv_price.setText(ddo.getOrderAmount());
                        // The extra-info view is filled with the receiving mobile number.
                        tv_goods_extra.setText(ddo.getReceiveMobile());
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed; the dialog is still closed on the next line.
                    e.printStackTrace();
                }
                DialogHelper.stopProgressDlg();
            }
        });
    }
    /**
     * Sends the refund request using serialNumber and orderType from the Intent rather than values
     * from ddo, and reports the reply's status in a toast.
     */
    public void applyBackOrder() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("originType", "AND7S8A9Z");
        params.addBodyParameter("serialNumber", serialNumber);
        params.addBodyParameter("orderType", orderType);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                ORDERBACK_URL,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        DialogHelper.showDialogForLoading(OrderToDmDetailOrderActivity.this, "请稍后...",true);
                    }

                    @Override
                    public void onFailure(HttpException exception, String message) {
                        // A transport failure shows a busy-server toast before closing the dialog.
                        ToastUtil.showLocalToast(OrderToDmDetailOrderActivity.this, "服务器繁忙请稍候再试");
                        DialogHelper.stopProgressDlg();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        MyToogleLog.e("arg0.result)", responseInfo.result);
                        String jsonContent = responseInfo.result;
                        try {
                            JSONObject jsonObject = new JSONObject(jsonContent);
                            // The refund reply carries its code under "status", not under the
                            // "resultCode" key that the detail reply uses.
                            String resultCode = jsonObject.getString("status");
                            if (resultCode.equals("SUCCESS")) {
                                ToastUtil.showLocalToast(OrderToDmDetailOrderActivity.this, "退款申请提交成功，客服将在24小时内处理完成");
                                // Relabeling and disabling the button stops a second refund
                                // request from this screen.
                                btn_next.setText("退款审核中");
                                btn_next.setEnabled(false);
                            }
                            // A status outside these four values shows no toast; only the dialog
                            // is closed.
                            if (resultCode.equals("FAIL")) {
                                ToastUtil.showLocalToast(OrderToDmDetailOrderActivity.this, "退款申请提交失败");
                            }
                            if (resultCode.equals("EMPTY_PARAMS")) {
                                ToastUtil.showLocalToast(OrderToDmDetailOrderActivity.this, "空参数问题单请联系客服");
                            }
                            if (resultCode.equals("NO_ORDER")) {
                                ToastUtil.showLocalToast(OrderToDmDetailOrderActivity.this, "无此订单请联系客服");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed reply is reported with the same toast as a FAIL status.
                            ToastUtil.showLocalToast(OrderToDmDetailOrderActivity.this, "退款申请提交失败");
                        }
                        DialogHelper.stopProgressDlg();
                    }
                }
        );
    }
}
