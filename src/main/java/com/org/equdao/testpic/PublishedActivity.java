/*
 * Lets the user write share text for a product, then hands off to TransferAndSaleActivity.
 * onCreate wires the views and posts productId and orderType from the launching intent to the
 * product-details endpoint. The async callback stores the product name in shareTitle and shows it.
 * The publish button forwards productId, orderType, the typed text and shareTitle. onStop cancels
 * a pending request, and onRestart fetches again while the title is still missing.
 */
package com.org.equdao.testpic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.org.equdao.activity.TransferAndSaleActivity;
import com.org.equdao.bean.UniversalGoodsdetail;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布：写分享语，再去转发并销售，extras：productId、orderType
 */
public class PublishedActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "PublishedActivity";
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_goodsname;
	private EditText et_content;
	private Button btn_publish;
	/**
	 * Stays null until a details response parses, so it is still null if publish is tapped before
	 * that or after a failed request.
	 */
	private String shareTitle = null;
	/**
	 * Kept so onStop can cancel a request still in flight; each getGoodsName call replaces it.
	 */
	HttpHandler<String> handler1 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_published);
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("发布");
		tv_goodsname = (TextView) findViewById(R.id.tv_goodsname);
		et_content = (EditText) findViewById(R.id.et_content);
		btn_publish = (Button) findViewById(R.id.btn_publish);
		btn_publish.setOnClickListener(this);
		getGoodsName();
	}

	/**
	 * 商品名称作为分享标题
	 */
	private void getGoodsName() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		// Read from the launching intent on every call, so a refetch from onRestart sends the same
		// values.
		params.addBodyParameter("productId", getIntent().getStringExtra("productId"));
		params.addBodyParameter("orderType", getIntent().getStringExtra("orderType"));
		HttpUtils http = new HttpUtils();
		handler1 = http.send(HttpRequest.HttpMethod.POST, Command.GETFXPRODUCTDETAILS_URL, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				MyToogleLog.e("arg1", arg1);
				ToastUtil.showLocalToast(PublishedActivity.this, "服务器繁忙");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				MyToogleLog.e("产品信息", arg0.result);
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					// The product object sits under the response's "data" key; if that key is
					// missing or not an object, getJSONObject throws and the catch below shows the
					// busy toast.
					UniversalGoodsdetail ug = JSON.parseObject(jsonObject.getJSONObject("data").toString(), UniversalGoodsdetail.class);
					shareTitle = ug.getName();
					tv_goodsname.setText(shareTitle);
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showLocalToast(PublishedActivity.this, "服务器繁忙");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_single_iv:
			finish();
			break;
		case R.id.btn_publish:
			Intent intent = new Intent(PublishedActivity.this, TransferAndSaleActivity.class);
			intent.putExtra("productId", getIntent().getStringExtra("productId"));
			intent.putExtra("orderType", getIntent().getStringExtra("orderType"));
			intent.putExtra("sharecontent", et_content.getText().toString());
			// May be null; see shareTitle.
			intent.putExtra("shareTitle", shareTitle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Because onStop cancels the request, a fetch cut off by leaving the screen is retried
		// here, but only while no name has arrived.
		if (shareTitle == null) {
			getGoodsName();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (handler1 != null) {
			handler1.cancel();
		}
	}
}
