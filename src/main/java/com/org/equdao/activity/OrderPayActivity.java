/*
 * Lets the user pay an order through WeChat, the bank-card row or Alipay, using order details read
 * from the launching Intent's extras. A tap in onClick picks one of three request methods. Each
 * one posts the same order fields plus its own payType to an endpoint chosen by orderType. In
 * WeChat's case the response fills the WeChat string fields, and then genPayReq and sendPayReq run
 * in that order. The bank-card response opens PayActivity with a URL. The Alipay response drives
 * an AliPay builder, which returns to MyOdersActivity on success. onStop cancels whichever
 * requests are still pending.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.bean.Alipaybean;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.ActivityCollectorUtils;
import com.org.equdao.util.AliPay;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付页面
 *
 */
public class OrderPayActivity extends Activity implements View.OnClickListener {
    /**
     * The three rows are the payment choices; each click is routed through onClick by view id.
     */
    private RelativeLayout rl_weChatPay,rl_bankCardPay,rl_alipay;
    private ImageView iv_back;
    private TextView tv_title,tv_orderprice;
    private static final String TAG = "MicroMsg.SDKSample.PayActivity";
    /**
     * Endpoint for the current request, rewritten by each pay method just before sending, so it
     * holds whatever the last click chose.
     */
    private String PAYURL;
    /**
     * These seven WeChat values stay null until toWxPay gets a SUCCESS response; genPayReq reads
     * them, so it must run only after that response is parsed.
     */
    private String appidStr;
    private String noncestrStr;
    private String packageStr;
    private String partneridStr;
    private String prepayidStr;
    private String signStr;
    private String timestampStr;
    /**
     * Set from the WeChat response; being static, its value stays after this activity finishes and
     * is visible to any class.
     */
    public static String tradeSerialNumberStr;
    /**
     * A single request object is reused across clicks; genPayReq rewrites every field it sends, so
     * stale values from an earlier attempt are replaced.
     */
    PayReq req;
    /**
     * Collects sign text for each WeChat attempt; nothing here resets it, so repeated attempts
     * keep appending.
     */
    StringBuffer sb;

    /**
     * Created while the activity is constructed, before onCreate, using this activity as the
     * context.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    Map<String,String> resultunifiedorder;


    /**
     * Kept so onStop can cancel requests in flight; each stays null until its request is sent.
     */
    HttpHandler<String> handler1=null;
    HttpHandler<String> handler2=null;
    HttpHandler<String> handler3=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderpay);
        // 添加Activity到堆栈
        ActivityCollectorUtils.addActivity(this);

        iv_back = (ImageView)findViewById(R.id.back_single_iv);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.title_single_tv);
        tv_title.setText("支付");
        // Both must exist before any click, because the WeChat success callback writes into req
        // and appends to sb.
        req=new PayReq();
        sb=new StringBuffer();


        // Registers the app id with the WeChat SDK so that later requests through msgApi are tied
        // to it.
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        rl_weChatPay = (RelativeLayout) findViewById(R.id.rl_wechatpay);
        rl_weChatPay.setOnClickListener(this);
        rl_bankCardPay = (RelativeLayout) findViewById(R.id.rl_bankcardpay);
        rl_bankCardPay.setOnClickListener(this);
        rl_alipay = (RelativeLayout) findViewById(R.id.rl_alipay);
        rl_alipay.setOnClickListener(this);

        tv_orderprice= (TextView) findViewById(R.id.tv_order_price);
        // The amount is shown exactly as passed, and the same extra string is later posted as
        // orderAmount.
        tv_orderprice.setText(getIntent().getStringExtra("orderAmount"));


    }
    /**
     * 生成微信支付参数
     */
    private void genPayReq() {
        // Copies the server-supplied values unchanged; none of them is computed on the device.
        req.appId = appidStr;
        req.partnerId = partneridStr ;
        req.prepayId = prepayidStr ;
        req.packageValue = packageStr ;
        req.nonceStr = noncestrStr ;
        req.timeStamp = timestampStr ;


        // Built only for the log line below; the signature itself is not derived from this list.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

        // The sign comes straight from the server, so it matches the fields above only if they are
        // sent exactly as received.
        req.sign = signStr;

        sb.append("sign\n"+req.sign+"\n\n");

        Log.e("orion",signParams.toString());
    }


    /**
     * 调用微信支付，走起
     */
    private void sendPayReq() {

        // Registers again right before sending; sendReq hands the request to the WeChat app, and
        // the payment result does not come back through this method.
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.sendReq(req);
    }


    @Override
    public void onClick(View v) {
        // Each payment branch re-reads the same five extras, so the launching Intent must supply
        // orderType, because every pay method calls equals on it.
        switch (v.getId()) {
            case R.id.back_single_iv:
                finish();
                break;
            case R.id.rl_wechatpay:
                // Only WeChat is checked for an installed app; if it is missing, a toast is shown
                // and no request is made.
                if (msgApi.isWXAppInstalled()){
                    toWxPay(getIntent().getStringExtra("orderId"),getIntent().getStringExtra("userId"),
                            getIntent().getStringExtra("orderAmount"),getIntent().getStringExtra("goodsClauses"),getIntent().getStringExtra("orderType"));
                }else{
                    ToastUtil.showLocalToast(this,"您尚未安装微信APP");
                }
                break;
            case R.id.rl_alipay:
                toAliPay(getIntent().getStringExtra("orderId"),getIntent().getStringExtra("userId"),
                        getIntent().getStringExtra("orderAmount"),getIntent().getStringExtra("goodsClauses"),getIntent().getStringExtra("orderType"));
                break;
            case R.id.rl_bankcardpay:
                toPay(getIntent().getStringExtra("orderId"),getIntent().getStringExtra("userId"),
                        getIntent().getStringExtra("orderAmount"),getIntent().getStringExtra("goodsClauses"),getIntent().getStringExtra("orderType"));
                break;
        }
    }

    /**
     * 调用微信支付接口
     *
     * @param orderId
     * @param userId
     * @param orderAmount
     * @param goodsClauses
     * @param orderType
     */
    private void toWxPay(String orderId,String userId, String orderAmount,String goodsClauses,String orderType) {
        // The body is identical across the three pay methods except payType, which is "4" here,
        // "1" in toPay and "6" in toAliPay.
        RequestParams ps = new RequestParams();
        ps.addBodyParameter("originType", "AND7S8A9Z");
        ps.addBodyParameter("orderId", orderId);
        ps.addBodyParameter("userId", userId);
        ps.addBodyParameter("orderAmount", orderAmount);
        ps.addBodyParameter("goodsClauses", goodsClauses);
        ps.addBodyParameter("orderType", orderType);
        ps.addBodyParameter("payType", "4");
        HttpUtils http = new HttpUtils();
        // orderType "24" posts to Command.PAYMENTURL; any other value, for example "3", posts to
        // the fixed shop payment URL.
        if( orderType.equals("24")){
            PAYURL = Command.PAYMENTURL;
        }else {
            PAYURL = "https://www.shop.example/mobile/payment";
         }
        // The handle is stored in handler2 so onStop can cancel this request.
        handler2=http.send(HttpRequest.HttpMethod.POST, PAYURL, ps, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                MyToogleLog.e("start", "start");
                // The loading dialog opens here, and every callback path below closes it.
                DialogHelper.showDialogForLoading(OrderPayActivity.this,"请稍后...", true);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                MyToogleLog.e("arg1", arg1);
                // arg1 is the library's failure message, shown in front of the busy text.
                ToastUtil.showToast(OrderPayActivity.this,arg1+"服务器繁忙");

                DialogHelper.stopProgressDlg();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

                MyToogleLog.e("微信支付返回参数", arg0.result);
                String jsonContent = arg0.result;
                try {
                    JSONObject obj = new JSONObject(jsonContent);
                    String isSuccess = obj.getString("resultCode");
                    // When resultCode is anything but SUCCESS, nothing is sent to WeChat and the
                    // dialog simply closes.
                    if (isSuccess.equals("SUCCESS")) {
                        obj.getString("data");
                        JSONObject o=obj.getJSONObject("data");
                         appidStr = o.getString("appid");
                         noncestrStr = o.getString("noncestr");
                         packageStr = o.getString("package");
                         partneridStr = o.getString("partnerid");
                         prepayidStr = o.getString("prepayid");
                         signStr = o.getString("sign");
                         timestampStr = o.getString("timestamp");
                         // Each getString throws JSONException if its key is missing, which skips
                         // the payment and shows the parse-error toast; fields read before the
                         // missing key keep their new values.
                         tradeSerialNumberStr = o.getString("tradeSerialNumber");

                        // The order matters: genPayReq fills req, then sendPayReq sends it.
                        genPayReq();
                        sendPayReq();

                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    ToastUtil.showLocalToast(OrderPayActivity.this,"微信支付解析错误");
                }
                // Runs after success, after a non-SUCCESS result and after a parse error alike.
                DialogHelper.stopProgressDlg();
            }
        });
    }

    /**
     * 调用易极付支付接口
     *
     * @param orderId
     * @param userId
     * @param orderAmount
     * @param goodsClauses
     * @param orderType
     */
    private void toPay(String orderId,String userId, String orderAmount,String goodsClauses,String orderType) {
        // The same request shape as toWxPay, with payType "1".
        RequestParams ps = new RequestParams();
        ps.addBodyParameter("originType", "AND7S8A9Z");
        ps.addBodyParameter("orderId", orderId);
        ps.addBodyParameter("userId", userId);
        ps.addBodyParameter("orderAmount", orderAmount);
        ps.addBodyParameter("goodsClauses", goodsClauses);
        ps.addBodyParameter("orderType", orderType);
        ps.addBodyParameter("payType", "1");
        HttpUtils http = new HttpUtils();
        if( orderType.equals("24")){
            PAYURL = Command.PAYMENTURL;
        }else {
            PAYURL = "https://www.shop.example/mobile/payment";
        }
        // Stored in handler3, which toAliPay also writes; onStop cancels whichever of the two was
        // started last.
        handler3=http.send(HttpRequest.HttpMethod.POST, PAYURL, ps, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                MyToogleLog.e("start", "start");
                DialogHelper.showDialogForLoading(OrderPayActivity.this,"请稍后...", true);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                MyToogleLog.e("arg1", arg1);
                ToastUtil.showToast(OrderPayActivity.this,arg1+"服务器繁忙");

                DialogHelper.stopProgressDlg();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

                MyToogleLog.e("易极付支付返回参数", arg0.result);
                String jsonContent = arg0.result;
                try {
                    JSONObject jsonObject = new JSONObject(jsonContent);
                    String isSuccess = jsonObject.getString("resultCode");
                    // Here data is a plain string treated as a URL and handed to PayActivity under
                    // the extra "url".
                    if (isSuccess.equals("SUCCESS")) {
                        String newUrl = jsonObject.getString("data");
                        Intent intent = new Intent(OrderPayActivity.this, PayActivity.class);

                        intent.putExtra("url", newUrl);
                        startActivity(intent);

                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    ToastUtil.showLocalToast(OrderPayActivity.this,"易极付解析错误");

                }
                // Closes the dialog in every outcome of the response.
                DialogHelper.stopProgressDlg();
            }
        });
    }


    /**
     * 调用支付宝支付接口
     *
     * @param orderId
     * @param userId
     * @param orderAmount
     * @param goodsClauses
     * @param orderType
     */
    private void toAliPay(String orderId,String userId, String orderAmount,String goodsClauses,String orderType) {
        // The same request shape as toWxPay, with payType "6".
        RequestParams ps = new RequestParams();
        ps.addBodyParameter("originType", "AND7S8A9Z");
        ps.addBodyParameter("orderId", orderId);
        ps.addBodyParameter("userId", userId);
        ps.addBodyParameter("orderAmount", orderAmount);
        ps.addBodyParameter("goodsClauses", goodsClauses);
        ps.addBodyParameter("orderType", orderType);
        ps.addBodyParameter("payType", "6");
        HttpUtils http = new HttpUtils();
        if( orderType.equals("24")){
            PAYURL = Command.PAYMENTURL;
        }else {
            PAYURL = "https://www.shop.example/mobile/payment";
        }
        handler3=http.send(HttpRequest.HttpMethod.POST, PAYURL, ps, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                MyToogleLog.e("start", "start");
                DialogHelper.showDialogForLoading(OrderPayActivity.this,"请稍后...", true);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                MyToogleLog.e("arg1", arg1);
                ToastUtil.showToast(OrderPayActivity.this,arg1+"服务器繁忙");

                DialogHelper.stopProgressDlg();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

                MyToogleLog.e("支付宝支付返回参数", arg0.result);
                String jsonContent = arg0.result;
                try {
                    // Gson maps the whole response, and the data and params chain below is
                    // dereferenced without checks; a missing level throws and is caught by the
                    // broad catch, which shows the Alipay parse toast.
                    Gson gson = new Gson();
                    Alipaybean alibean = gson.fromJson(jsonContent,Alipaybean.class);

                    AliPay.Builder builder = new AliPay.Builder(OrderPayActivity.this);
                    // Seller, partner and signing key come from string resources, while the notify
                    // URL, body, subject, trade number and fee come from the server's params.
                    builder.setSELLER(getResources().getString(R.string.alipay_SELLER))
                            .setPARTNER(getResources().getString(R.string.alipay_PARTNER))
                            .setRSA_PRIVATE(getResources().getString(R.string.alipay_PRIVATE_KEY))
                            .setNotifyURL(alibean.getData().getParams().getNotify_url())
                            .setSubTitle(alibean.getData().getParams().getBody())
                            .setOrderTitle(alibean.getData().getParams().getSubject())
                            .setTradeOrderID(alibean.getData().getParams().getOut_trade_no())
                            .setPrice(alibean.getData().getParams().getTotal_fee())
                            .setPayCallBackListener(new AliPay.Builder.PayCallBackListener() {

                                @Override
                                public void onPayCallBack(int status, String resultStatus,
                                                          String progress) {
                                    MyToogleLog.e("返回结果",resultStatus+":"+progress);
                                    // Only resultStatus "9000" is acted on; any other status
                                    // leaves the user on this screen with no message.
                                    if (TextUtils.equals(resultStatus, "9000")){
                                        // MyOdersActivity is started first; then every collected
                                        // activity, including this one added in onCreate, is
                                        // finished and the collection is emptied.
                                        Intent intent = new Intent(OrderPayActivity.this, MyOdersActivity.class);
                                        startActivity(intent);
                                        //退出所有Activity
                                        ActivityCollectorUtils.finishAll();
                                        //清空Activity堆栈
                                        ActivityCollectorUtils.removeAllActivity();
                                    }
                                }
                            });
                    // pay() is called inside the try, so an exception it throws synchronously also
                    // leads to the Alipay parse toast.
                    builder.pay();
                } catch (Exception e) {
                    ToastUtil.showLocalToast(OrderPayActivity.this,"支付宝解析错误");

                }
                // Closes the dialog whether the Alipay step succeeded or failed.
                DialogHelper.stopProgressDlg();
            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any request still pending once the screen is no longer visible, for example when
        // the user leaves mid-request.
        if(handler1 !=null){
            handler1.cancel();
        }
        if(handler2 !=null){
            handler2.cancel();
        }
        if(handler3 !=null){
            handler3.cancel();
        }

    }
}
