/*
 * Shows a top-up order's details (recipient number, amount, serial number) and offers payment or a
 * refund request depending on the tag passed in the Intent. onCreate reads serialNumber, orderType
 * and tag, and initView binds the views and sets the button mode. The detail request is sent only
 * when the network, login and stored-user-id checks all pass. Clicks are debounced through the
 * shared time field, and payment is blocked until dfo holds a parsed order, while the refund path
 * needs only the Intent keys. The HttpHandler fields keep the pending requests so that onStop can
 * cancel them and close the loading dialog.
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
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.bean.DetailFlowOrder;
import com.org.equdao.equdao.R;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.view.PSAlertView;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderToFlowOrderListActivity extends Activity implements View.OnClickListener {
    public static final String TAG = "OrderToFlowOrderListActivity";
    private TextView tv_title;
    private ImageView iv_back;

    private static String PAY_URL = "http://www.shop.example/mobile/payment";
    private static String ORDERDETAIL_URL = "http://www.shop.example/mobile/orderdetail";
    private static String PAYWAY_URL = "";
    private static final String ORDERBACK_URL = "http://wap.shop.example/order/drawBack";

    /**
     * Null until a SUCCESS detail reply parses to an object; the payment branch requires it, the
     * refund branch does not.
     */
    DetailFlowOrder dfo;

    private String phoneNumber;
    private TextView mTv_phoneNumber;
    private String flowType;
    private TextView mTv_flowType;
    private String flowbagValue;
    private TextView mTv_flowbagValue;
    private String operator;
    private TextView mTv_operator;
    private String effecttype;
    private TextView mTv_effecttype;
    private String flowbagPrice;
    private TextView mTv_flowbagPrice;
    private String floworderid;
    private TextView mTv_floworderid;
    private Button mBtn_enterPay;
    public long time = 0;// 上次点击的时间，用于防止连续点击
    /**
     * handler1 receives the detail request and handler3 the refund request, so that onStop can
     * cancel them.
     */
    HttpHandler<String> handler1 = null;
    HttpHandler<String> handler2 = null;
    HttpHandler<String> handler3 = null;
     String serialNumber = "";
     String orderType="";
     String tag="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ordertofloworderlist);
        Intent intent = getIntent();
        serialNumber = intent.getStringExtra("serialNumber");
        orderType=intent.getStringExtra("orderType");
        tag= intent.getStringExtra("tag");
        initView();
        // All three checks must pass, in order, before the detail is requested; otherwise the
        // views stay empty and payment stays blocked.
        if (JudgeUtil.isNet(this)&&JudgeUtil.isLogin(this)&&JudgeUtil.isUserId(this)) {
            getOrderDetail();
        }
    }

    private void getOrderDetail() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("originType", "AND7S8A9Z");
        params.addBodyParameter("serialNumber", serialNumber);
        params.addBodyParameter("orderType", orderType);
        HttpUtils http = new HttpUtils();
        // Keeping the handler lets onStop cancel this request if the screen stops before a reply
        // arrives.
        handler1=http.send(HttpRequest.HttpMethod.POST, ORDERDETAIL_URL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                DialogHelper.showDialogForLoading(OrderToFlowOrderListActivity.this, "请稍后...", true);
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                // A failure only closes the dialog; dfo stays null and no message is shown.
                DialogHelper.stopProgressDlg();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                MyToogleLog.e("订单详情", responseInfo.result);
                String jsonContent = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(jsonContent);
                    String data = jsonObject.getString("data");
                    // getString throws JSONException when "data" or "resultCode" is missing, which
                    // the catch below handles by leaving the views unchanged.
                    String resultCode = jsonObject.getString("resultCode");
                    if (resultCode.equals("SUCCESS")) {
                        dfo = JSON.parseObject(data, DetailFlowOrder.class);
                        if (dfo == null) {
                            // The dialog must be closed here because returning skips the
                            // stopProgressDlg after the try block.
                            DialogHelper.stopProgressDlg();
                            return;
                        }
                        // The phone number view shows the order's destination mobile.
                        mTv_phoneNumber.setText(dfo.getToMobile());
                        mTv_operator = (TextView) findViewById(R.id.tv_flowOrder_operator);
                        mTv_effecttype = (TextView) findViewById(R.id.tv_flowOrder_effecttype);
                        // The effect type is always the fixed immediate-effect label, not a value
                        // from the reply.
                        mTv_effecttype.setText("立即生效");
                        mTv_flowbagPrice.setText(dfo.getOrderAmount());
                        mTv_floworderid.setText(dfo.getSerialNumber());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after SUCCESS, after any other resultCode, and after a JSON error, so
                // the dialog closes in each case.
                DialogHelper.stopProgressDlg();
            }
        });
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.back_single_iv);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.title_single_tv);
        tv_title.setText("订单详情");

        mTv_phoneNumber = (TextView) findViewById(R.id.tv_flowOrder_phonenumber);
        mTv_flowType = (TextView) findViewById(R.id.tv_flowOrder_flowtype);
        mTv_flowbagValue = (TextView) findViewById(R.id.tv_flowOrder_flowbagvalue);
        mTv_operator = (TextView) findViewById(R.id.tv_flowOrder_operator);
        mTv_effecttype = (TextView) findViewById(R.id.tv_flowOrder_effecttype);
        mTv_flowbagPrice = (TextView) findViewById(R.id.tv_flowOrder_flowbagprice);
        mTv_floworderid = (TextView) findViewById(R.id.tv_flowOrder_floworderid);
        mBtn_enterPay = (Button) findViewById(R.id.btn_floworder_enterpay);
        // tag comes from getStringExtra and may be null; at most one of the three checks can
        // match.
        if (tag != null) {
            if (tag.equals("alreadypay")) {
                mBtn_enterPay.setText("申请退款");
                mBtn_enterPay.setBackgroundResource(R.drawable.buttongray);
            }
            if (tag.equals("nopay")) {
                mBtn_enterPay.setText("付款");
            }
            if (tag.equals("noshow")) {
                mBtn_enterPay.setVisibility(View.GONE);
            }
        }
        // The listener is still set when the button is hidden, but a GONE view cannot be clicked.
        mBtn_enterPay.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Clicks less than 500 ms after the last accepted one are ignored. Because time starts at
        // 0, the first click always passes.
        if ((System.currentTimeMillis() - time) >= 500) {
            // Only accepted clicks update time. For taps at 0, 300 and 600 ms, the one at 300 is
            // dropped (300 < 500) and the one at 600 passes (600 - 0 >= 500).
            time = System.currentTimeMillis();
            switch (v.getId()) {
                case R.id.back_single_iv:
                    finish();
                    break;
                case R.id.btn_floworder_enterpay:
                    if ("nopay".equals(tag)) {
                        // A click before the detail arrives, or after it failed, is silently
                        // ignored.
                        if (dfo != null) {
                            if (!JudgeUtil.isNet(this)) {
                                return;
                            }
                            if (!JudgeUtil.isLogin(this)) {
                                return;
                            }
                            if (!JudgeUtil.isUserId(this)) {
                                return;
                            }
                            Intent intent = new Intent(OrderToFlowOrderListActivity.this, OrderPayActivity.class);
                            intent.putExtra("orderId", dfo.getOrderId());
                            intent.putExtra("userId", (String) SharedPreferencesUtils.getParam(OrderToFlowOrderListActivity.this, "userid", ""));
                            intent.putExtra("orderAmount", dfo.getOrderAmount());
                            // A fixed label is passed as goodsClauses instead of a name from the
                            // order.
                            intent.putExtra("goodsClauses", "流量");
                            intent.putExtra("orderType", dfo.getOrderType());
                            startActivity(intent);
                        }
                    }
                    // The refund branch does not check dfo; it posts serialNumber and orderType
                    // taken from the Intent.
                    if ("alreadypay".equals(tag)) {
                        PSAlertView.showAlertView(this, "提示", "确认提交退款申请吗？", "确定", new PSAlertView.OnAlertViewClickListener() {
                            @Override
                            public void OnAlertViewClick() {
                                // Only the network is checked before sending the refund request; a
                                // failed check just closes the dialog.
                                if (JudgeUtil.isNet(OrderToFlowOrderListActivity.this)) {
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
    }

    /**
     * Posts the order keys to the refund endpoint and shows a toast for each known status,
     * disabling the button after SUCCESS.
     */
    public void applyBackOrder() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("originType", "AND7S8A9Z");
        params.addBodyParameter("serialNumber", serialNumber);
        params.addBodyParameter("orderType", orderType);
        HttpUtils http = new HttpUtils();
        // Stored in handler3 so that a refund request still pending when the screen stops is
        // cancelled.
        handler3 = http.send(HttpRequest.HttpMethod.POST,
                ORDERBACK_URL,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        DialogHelper.showDialogForLoading(OrderToFlowOrderListActivity.this, "请稍后...", true);
                    }

                    @Override
                    public void onFailure(HttpException exception, String message) {
                        // A transport failure shows a busy-server toast and closes the dialog.
                        ToastUtil.showLocalToast(OrderToFlowOrderListActivity.this, "服务器繁忙请稍候再试");
                        DialogHelper.stopProgressDlg();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        MyToogleLog.e("arg0.result)", responseInfo.result);
                        String jsonContent = responseInfo.result;
                        try {
                            JSONObject jsonObject = new JSONObject(jsonContent);
                            // The refund reply reports its outcome under "status" rather than
                            // "resultCode".
                            String resultCode = jsonObject.getString("status");
                            if (resultCode.equals("SUCCESS")) {
                                ToastUtil.showLocalToast(OrderToFlowOrderListActivity.this, "退款申请提交成功，客服将在24小时内处理完成");
                                mBtn_enterPay.setText("退款审核中");
                                // Disabling the button prevents a second refund request from this
                                // screen.
                                mBtn_enterPay.setEnabled(false);
                            }
                            if (resultCode.equals("FAIL")) {
                                ToastUtil.showLocalToast(OrderToFlowOrderListActivity.this, "退款申请提交失败");
                            }
                            if (resultCode.equals("EMPTY_PARAMS")) {
                                ToastUtil.showLocalToast(OrderToFlowOrderListActivity.this, "空参数问题单请联系客服");
                            }
                            if (resultCode.equals("NO_ORDER")) {
                                ToastUtil.showLocalToast(OrderToFlowOrderListActivity.this, "无此订单请联系客服");
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only printed, so the user sees no toast, just
                            // the dialog closing.
                            e.printStackTrace();
                        }
                        DialogHelper.stopProgressDlg();
                    }
                }
        );
    }

    @Override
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
    }
}
