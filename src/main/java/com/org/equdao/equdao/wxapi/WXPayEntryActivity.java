/*
 * Receives WeChat SDK callbacks in this activity and responds to payment results. Both onCreate
 * and onNewIntent pass the current intent to the IWXAPI instance, which then calls onReq or onResp
 * on this handler. For a pay response, onResp shows a dialog with the error text and code and
 * closes the activity when the dialog is dismissed. On errCode 0 it also opens the orders screen.
 * getWechatPayReturn posts a trade serial number to the server on its own and shows a toast based
 * on the resultCode in the JSON reply.
 */
package com.org.equdao.equdao.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.activity.MyOdersActivity;
import com.org.equdao.activity.OrderPaySuccessActivity;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.ActivityCollectorUtils;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    /**
     * Created in onCreate; onNewIntent uses it without a null check, so it relies on onCreate
     * having run first.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_result);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return this newest intent, not the
        // one that first created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        MyToogleLog.e("微信支付状态返回值", "onPayFinish, errCode = " + resp.errCode);
        // 5: pay-by-WeChat response
        if (resp.getType() == 5) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            // The single format argument is built by string concatenation, so a null errStr with
            // errCode -2 gives "null;code=-2".
            builder.setMessage(getString(R.string.pay_result_callback_msg,
                    (resp.errStr + ";code=" + String.valueOf(resp.errCode))));

            AlertDialog dialog = builder.show();
            // Finishes once the dialog is dismissed; responses of other types leave the activity
            // open.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    finish();
                }
            });
            // Same test as errCode == 0. This branch runs while the dialog is still showing, and
            // the dialog's dismiss listener finishes this activity later.
            if (String.valueOf(resp.errCode).equals("0")) {
                ToastUtil.showLocalToast(this, "付款成功");
                Intent intent = new Intent(this, MyOdersActivity.class);
                startActivity(intent);
                // Runs after the orders activity has been started, so the new screen is already
                // requested before the collector's activities are handled.
                ActivityCollectorUtils.finishAll();
                ActivityCollectorUtils.removeAllActivity();
            }

        }
    }

    /*
     * 通知服务器微信支付结果
     */
    public void getWechatPayReturn(final String tradeSerialNumber) {
        // The request runs asynchronously, and the result is handled only in the callback below.
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addBodyParameter("originType", "AND7S8A9Z");
        params.addBodyParameter("tradeSerialNumber", tradeSerialNumber);
        httpUtils.send(HttpRequest.HttpMethod.POST, Command.PAYRESULT_URL, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        MyToogleLog.e("start", "start");
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        MyToogleLog.e("arg1", arg1);
                        // Shows the library's error message with the server-busy text appended
                        // after it.
                        ToastUtil.showToast(WXPayEntryActivity.this, arg1 + "服务器繁忙");

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String result = arg0.result;
                        MyToogleLog.e("服务器微信支付结果返回", result);
                        try {
                            JSONObject obj = new JSONObject(result);
                            // getString throws JSONException when "data" is absent. Such a reply
                            // goes straight to the catch block, and no toast is shown.
                            obj.getString("data");
                            String resultCode = obj.getString("resultCode");
                            // Only an exact "SUCCESS" or "FAIL" shows a toast. Any other
                            // resultCode is ignored without a message.
                            if (resultCode.equals("SUCCESS")) {
                                ToastUtil.showLocalToast(
                                        WXPayEntryActivity.this, "付款成功");
                                Intent intent = new Intent(
                                        WXPayEntryActivity.this,
                                        OrderPaySuccessActivity.class);
                                startActivity(intent);
                            }
                            if (resultCode.equals("FAIL")) {
                                ToastUtil.showLocalToast(
                                        WXPayEntryActivity.this, "付款失败");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
}
