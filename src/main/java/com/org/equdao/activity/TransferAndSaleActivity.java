/*
 * Shows a sharing screen for a distribution item and posts its link to QQ, QZone, WeChat friends,
 * WeChat Moments or Sina Weibo through ShareSDK. On creation it reads the share title and text
 * from the launching intent, initialises ShareSDK and wires the buttons. When a network is
 * present, it POSTs product, user and order type to the server to fetch the share URL and image,
 * which overwrite the default fields and load into the preview image. Every share method builds
 * platform parameters from those fields and registers a listener that reports error, completion or
 * cancel as message codes 1, 2 and 3 to the handler, which shows a toast. Stopping the activity
 * cancels the pending request.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.application.MyApplication;
import com.org.equdao.bean.DistributionShare;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转让单
 */
public class TransferAndSaleActivity extends Activity implements
		View.OnClickListener {

	public static final String TAG = "TransferAndSaleActivity";

	/**
	 * share1 to share6 map to QQ, QZone, WeChat friend, WeChat Moments, Sina Weibo and a Tencent
	 * Weibo entry that only shows a notice, as dispatched in onClick.
	 */
	private Button btn_cancel, btn_share1, btn_share2, btn_share3, btn_share4,
			btn_share5, btn_share6;
	private ImageView iv_share;
	/**
	 * Pending request started by fxDistribution, kept so onStop can cancel it.
	 */
	HttpHandler<String> handler1 = null;
	/**
	 * Default share link and image; fxDistribution replaces both once the server replies, so a
	 * share started before the reply uses these values.
	 */
	private String shareUrl = "http://www.shop.example/newCardApplication/1?distributionCode=bp5nf62u";
	private String sharecontent = "";
	private String sharetitle = "";
    private String ShareImgUrl="http://www.shop.example/res/images/dm/20160324-04.png";
    /**
     * Created in onCreate on the main thread; share listeners post result codes to it so the
     * toasts are shown on that thread.
     */
    Handler han;
	/**
	 * Created during field initialisation, before onCreate, and used only to check that WeChat is
	 * installed before the two WeChat shares.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transferandsale);
		// getStringExtra returns null for a missing extra, so either field can become null,
		// replacing its empty default.
		sharecontent = getIntent().getStringExtra("sharecontent");
		sharetitle = getIntent().getStringExtra("shareTitle");
		// 通过appkey初始化ShareSDK
		ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
		initView();

		// Maps listener result codes to toasts: 1 error, 2 completed, 3 cancelled. Returning false
		// also lets the Handler's own handleMessage run, which does nothing for a plain Handler.
		han = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					MyToogleLog.e("error","error");
					ToastUtil.showLocalToast(TransferAndSaleActivity.this, "分享出错");
					break;
				case 2:
					MyToogleLog.e("complete","complete");
					ToastUtil.showLocalToast(TransferAndSaleActivity.this, "分享完成");
					break;
				// Code 3 has no break and continues into the empty default, which changes nothing.
				case 3:
					MyToogleLog.e("cancle","cancle");
					ToastUtil.showLocalToast(TransferAndSaleActivity.this, "取消分享");
				default:
					break;
				}
				return false;
			}
		});

	}

	private void initView() {
		btn_share1 = (Button) findViewById(R.id.share1);
		btn_share1.setOnClickListener(this);
		btn_share2 = (Button) findViewById(R.id.share2);
		btn_share2.setOnClickListener(this);
		btn_share3 = (Button) findViewById(R.id.share3);
		btn_share3.setOnClickListener(this);
		btn_share4 = (Button) findViewById(R.id.share4);
		btn_share4.setOnClickListener(this);
		btn_share5 = (Button) findViewById(R.id.share5);
		btn_share5.setOnClickListener(this);
		btn_share6 = (Button) findViewById(R.id.share6);
		btn_share6.setOnClickListener(this);
		btn_cancel = (Button) findViewById(R.id.btn_finish);
		btn_cancel.setOnClickListener(this);

		iv_share = (ImageView) findViewById(R.id.iv_share);

		// 获取分享路径
		if (JudgeUtil.isNet(this)) {//判断网络
			// Skipped without a network; the default link and image then stay in place and the
			// preview image is not loaded.
			fxDistribution();
		}
	}

	@Override
	public void onClick(View v) {
		// Only share1 checks the network before sharing, and the two WeChat entries first check
		// that the WeChat app is installed.
		switch (v.getId()) {
		case R.id.back_single_iv:
			finish();
			break;
		case R.id.share1:
			if (JudgeUtil.isNet(this)) {//判断网络
				shareToQQ();
			}
			break;
		case R.id.share2:
			shareToQZone();
			break;
		case R.id.share3:// 微信好友分享
			if(msgApi.isWXAppInstalled()){
				shareToWechatFriend();
			}else{
				ToastUtil.showLocalToast(TransferAndSaleActivity.this, "您尚未安装微信APP");
			}
			
			break;
		case R.id.share4:// 微信朋友圈分享
			if(msgApi.isWXAppInstalled()){
				shareToWechatFriendCircle();
			}else{
				ToastUtil.showLocalToast(TransferAndSaleActivity.this, "您尚未安装微信APP");
			}
			
			break;
		case R.id.share5:
			shareToWeibo();
			break;
		case R.id.share6:
			// share6 does not share; it only tells the user the service has stopped.
			ToastUtil.showLocalToast(TransferAndSaleActivity.this, "腾讯微博已停运");
			break;
		case R.id.btn_finish:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 微信好友分享
	 */
	public void shareToWechatFriend() {

		// Shares as a web page. The title, text, remote image and link come from the fields, so
		// the link is whatever fxDistribution last stored, or the default.
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setExtInfo("extinfo");
		sp.setTitle(sharetitle);
		sp.setText(sharecontent);
		sp.setImageUrl(ShareImgUrl);
		sp.setUrl(shareUrl);
		sp.setFilePath("/sdcard/logo_bluetooth.png");
		sp.setShareType(Platform.SHARE_WEBPAGE);
		// Here onComplete posts code 2 directly instead of through runOnUiThread.
		// Handler.sendMessage may be called from any thread, so both routes reach the same toast.
		wechat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				Message message = new Message();
				message.what = 1;
				han.sendMessage(message);
			}

			@Override
			public void onComplete(Platform platform, int i,HashMap<String, Object> hashMap) {
				Message message = new Message();
				message.what = 2;
				han.sendMessage(message);
			}

			@Override
			public void onCancel(Platform platform, int i) {
				Message message = new Message();
				message.what = 3;
				han.sendMessage(message);
			}
		});
		// The result arrives later through the listener, not as a return value.
		wechat.share(sp);
	}

	/****
	 * 微信朋友圈分享
	 */
	public void shareToWechatFriendCircle() {

		// Same parameters as shareToWechatFriend, sent to the Moments platform instead.
		Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setExtInfo("extinfo");
		sp.setTitle(sharetitle);
		sp.setText(sharecontent);
		sp.setImageUrl(ShareImgUrl);
		sp.setUrl(shareUrl);
		sp.setFilePath("/sdcard/logo_bluetooth.png");
		sp.setShareType(Platform.SHARE_WEBPAGE);
		wechat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				Message message = new Message();
				message.what = 1;
				han.sendMessage(message);
			}

			@Override
			public void onComplete(Platform platform, int i,
					HashMap<String, Object> hashMap) {
				TransferAndSaleActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Message message = new Message();
						message.what = 2;
						han.sendMessage(message);
					}
				});
			}

			@Override
			public void onCancel(Platform platform, int i) {
				Message message = new Message();
				message.what = 3;
				han.sendMessage(message);
			}
		});
		wechat.share(sp);
	}

	
	
	/**
	 * 分享到QQ
	 */
	public void shareToQQ() {

		// QQ attaches the share link through the title link rather than setUrl.
		QQ.ShareParams qq = new QQ.ShareParams();
		qq.setTitle(sharetitle);
		qq.setText(sharecontent);
		qq.setTitleUrl(shareUrl); // 标题的超链接
		qq.setImageUrl(ShareImgUrl);

		Platform qq2 = ShareSDK.getPlatform(this, QQ.NAME);

		qq2.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				Message message = new Message();
				message.what = 1;
				han.sendMessage(message);
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {

				TransferAndSaleActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Message message = new Message();
						message.what = 2;
						han.sendMessage(message);
					}
				});
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				TransferAndSaleActivity.this.han.sendEmptyMessage(3);
				Message message = new Message();
				message.what = 3;
				han.sendMessage(message);
			}
		});

		qq2.share(qq);
	}

	/**
	 * 分享到QQ空间
	 */
	public void shareToQZone() {

		// QZone also takes the site name from the app name resource and reuses the share link as
		// the site URL. The venue name is left empty.
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(sharetitle);
		sp.setTitleUrl(shareUrl); // 标题的超链接
		sp.setText(sharecontent);
		sp.setImageUrl(ShareImgUrl);

		sp.setSite(getString(R.string.app_name));
		sp.setSiteUrl(shareUrl);
		sp.setVenueName("");

		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		// 设置分享事件回调
		qzone.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				Message message = new Message();
				message.what = 1;
				han.sendMessage(message);
			}

			@Override
			public void onComplete(Platform platform, int i,
					HashMap<String, Object> hashMap) {
				TransferAndSaleActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Message message = new Message();
						message.what = 2;
						han.sendMessage(message);
					}
				});
			}

			@Override
			public void onCancel(Platform platform, int i) {
				TransferAndSaleActivity.this.han.sendEmptyMessage(3);
				Message message = new Message();
				message.what = 3;
				han.sendMessage(message);
			}
		});
		qzone.share(sp);
	}

	/**
	 * 分享到新浪微薄
	 */
	public void shareToWeibo() {

		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(sharetitle);
		// Weibo gets no separate link field, so the link is appended to the text after three
		// spaces. For example, the text "abc" becomes "abc", three spaces, then the link.
		sp.setText(sharecontent + "   "+shareUrl);
		sp.setImageUrl(ShareImgUrl);

		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		// The stored Weibo account is removed and cookies are set to be cleared on authorisation
		// before every Weibo share, so no earlier login is reused.
		weibo.removeAccount();
		weibo.SSOSetting(true);
		ShareSDK.removeCookieOnAuthorize(true);
		weibo.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				Message message = new Message();
				message.what = 1;
				han.sendMessage(message);
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {

				TransferAndSaleActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Message message = new Message();
						message.what = 2;
						han.sendMessage(message);
					}
				});
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				TransferAndSaleActivity.this.han.sendEmptyMessage(3);
				Message message = new Message();
				message.what = 3;
				han.sendMessage(message);
			}
		});
		weibo.share(sp);
	}

	/**
	 * 获取分享路径
	 */
	public void fxDistribution() {
		// Sends the product id and order type from the launching intent, the stored user id (empty
		// if none is stored) and a fixed origin code.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("productId", getIntent().getStringExtra("productId"));
		params.addBodyParameter("userId", (String) SharedPreferencesUtils
				.getParam(this, "userid", ""));
		params.addBodyParameter("orderType", getIntent().getStringExtra("orderType"));
		// The returned handler is kept in handler1 so onStop can cancel the request.
		handler1 = http.send(HttpRequest.HttpMethod.POST,
				Command.NEWFXSTRIBUTION_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						MyToogleLog.e("start", "start");
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
	
						MyToogleLog.e("arg1", arg1);
						// The toast puts the failure message in front of the busy notice. The
						// default link and image are kept.
						ToastUtil.showToast(TransferAndSaleActivity.this, arg1
								+ "服务器繁忙");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String obj = responseInfo.result;
						MyToogleLog.e("五十七．分销商分享的页面", obj);
						String data;
						try {
							// Only a JSONException here is caught and printed; the defaults then
							// remain. getString returns the data value as text, which fastjson
							// maps onto DistributionShare.
							data = new JSONObject(obj).getString("data");
							DistributionShare ds = JSON.parseObject(data,
									DistributionShare.class);
							// Only a non-null result replaces the link and image. Both are copied
							// as they are, so a missing field in the reply sets that field to
							// null.
							if(ds!=null){
								shareUrl = ds.getShareUrl();
								ShareImgUrl = ds.getImage();
								// Loads the same image URL into the preview with the large display
								// options.
								MyApplication.imageLoader.displayImage(ds.getImage(), iv_share, MyApplication.getBigOptions());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	@Override
	protected void onStop() {
		super.onStop();

		// handler1 is still null if fxDistribution never ran, for example when there was no
		// network at start.
		if (handler1 != null) {
			handler1.cancel();
		}
	}

}
