/*
 * Loads the recharge products for the carrier and city passed in the launching intent, lists them,
 * and opens the detail screen for a tapped row. onCreate sets up the views and stores the city,
 * then starts a POST whose callback fills newCardList and installs a NewCardAdapter. When the city
 * name contains 北京, the callback also parses one FlowProduct from the response and hands it to
 * both the adapter and the detail screen. handler1 holds the request while it runs. onStop cancels
 * it and sets reloadOnRestart, so onRestart repeats the request only when the previous one was
 * interrupted.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.org.equdao.adapter.NewCardAdapter;
import com.org.equdao.bean.City;
import com.org.equdao.bean.FlowProduct;
import com.org.equdao.equdao.R;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCardApplyActivity extends Activity implements View.OnClickListener{
	
	public static final String TAG = "NewCardApplyActivity";
	private ImageView iv_back;
	private TextView tv_title;
	private ListView listView;
	NewCardAdapter adapter;
	/**
	 * Non-null only while a request is running, because both callbacks reset it to null; onStop
	 * uses this to tell whether there is anything to cancel.
	 */
	HttpHandler<String> handler1 = null;
	private ImageView iv_hint;
	/**
	 * The item click handler indexes into this list by row position, so it must stay the same list
	 * the adapter is showing.
	 */
	List<City> newCardList = new ArrayList<City>();
	List<FlowProduct> flowProductList = new ArrayList<FlowProduct>();
	FlowProduct fp;
	private String cityStr = "";
	/**
	 * Set only when onStop has cancelled a pending request.
	 */
	private boolean reloadOnRestart = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newcarapply);
		initView();
		// Read before getAlldatas because the success callback checks this value to choose the 北京
		// branch.
		cityStr = getIntent().getStringExtra("cityname");
		getAlldatas();
	}

	/**
	 * The callbacks run later, so newCardList stays empty and no adapter is set until onSuccess
	 * parses a reply.
	 */
	private void getAlldatas() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("ISP", getIntent().getStringExtra("isp"));
		params.addBodyParameter("cityName", getIntent().getStringExtra("cityname"));
		HttpUtils http = new HttpUtils();
		handler1 = http.send(HttpRequest.HttpMethod.POST,
				"http://www.mobileshop.example/mobile/rechargeOfCity",
				params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						MyToogleLog.e("start", "start");
						DialogHelper.showDialogForLoading(NewCardApplyActivity.this, "请稍后...", true);
					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						handler1 = null;
						DialogHelper.stopProgressDlg();
						ToastUtil.showLocalToast(NewCardApplyActivity.this, "服务器繁忙");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						handler1 = null;
						MyToogleLog.e("arg0.toString()", arg0.result);
						String jsonContent = arg0.result;
						// Cleared first so that a parse failure binds an empty list in the catch
						// block instead of the previous results.
						newCardList.clear();
						try {
							JSONObject jsonObject = new JSONObject(jsonContent);
							String resultCode = jsonObject.getString("resultCode");
							// Any other resultCode skips all list and hint updates and only closes
							// the loading dialog below.
							if (resultCode.equals("SUCCESS")) {
								JSONObject obj = jsonObject.getJSONObject("data");
								if (cityStr.contains("北京")) {
									// 是北京的话需要解析出来流量详情
									String flowProduct = obj.getString("flowProduct");
									fp = JSON.parseObject(flowProduct, FlowProduct.class);
									// A 北京 reply without a parsable flow product stops here with
									// the hint and list unchanged.
									if (fp==null) {
										DialogHelper.stopProgressDlg();
										return;
									}
									flowProductList.add(fp);
									
								}
								// Hidden before the list size is known; the empty case below shows
								// it again with a different image.
								iv_hint.setVisibility(View.GONE);
								String rechargeProductList = obj.getString("rechargeProductList");
								newCardList = JSON.parseArray(rechargeProductList, City.class);
								// Normalised to an empty list so the size check that follows
								// covers both a missing and an empty array.
								if (newCardList == null) {
									newCardList = new ArrayList<City>();
								}
								// An empty result shows the no-city image and returns without
								// setting any adapter.
								if (newCardList.size()==0) {
									iv_hint.setBackgroundResource(R.drawable.nocity);
									iv_hint.setVisibility(View.VISIBLE);
									DialogHelper.stopProgressDlg();
									return;
								}else {
									// Only the 北京 branch gives fp to the adapter, matching the
									// flowproduct extra added on click.
									if (cityStr.contains("北京")) {
										adapter = new NewCardAdapter(
												NewCardApplyActivity.this,
												newCardList,fp);
									}else {
										adapter = new NewCardAdapter(
												NewCardApplyActivity.this,
												newCardList);
									}
									
									listView.setAdapter(adapter);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// Reached when the reply is not JSON or lacks resultCode, data or
							// rechargeProductList. It then shows the no-combo image over the list
							// cleared above.
							iv_hint.setBackgroundResource(R.drawable.nocombo);
							iv_hint.setVisibility(View.VISIBLE);
							adapter = new NewCardAdapter(NewCardApplyActivity.this,
									newCardList);
							listView.setAdapter(adapter);
							
						}
						DialogHelper.stopProgressDlg();
					}

				});
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("套餐选择");
		iv_hint = (ImageView) findViewById(R.id.iv_hint);
		listView = (ListView) findViewById(R.id.lv_newcarapply);
		// The two true flags pause image loading both while scrolling and while flinging.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		Drawable drawable  = getResources().getDrawable(R.drawable.linearselect_select);
		listView.setSelector(drawable);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("rawtypes")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent =new Intent(NewCardApplyActivity.this,NewCardDetailActivity.class);
				// arg2, the tapped position, is used directly as the index into newCardList.
				intent.putExtra("newcardapplydetail", newCardList.get(arg2));
				if (cityStr.contains("北京")) {
					if (fp!=null) {
						intent.putExtra("flowproduct", fp);
					}
				}
				intent.putExtra("city", cityStr);
				// The contract id travels as kind; the detail screen forwards it to number
				// selection.
				intent.putExtra("kind", newCardList.get(arg2).getContractId());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_single_iv:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only an unfinished request is cancelled and flagged for reload; a completed one leaves
		// the list as it is.
		if (handler1!=null) {
			handler1.cancel();
			reloadOnRestart = true;
		}
		DialogHelper.stopProgressDlg();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (reloadOnRestart) {
			// Reset before reloading so a later restart reloads again only if another request gets
			// cancelled.
			reloadOnRestart = false;
			getAlldatas();
		}
	}
}
