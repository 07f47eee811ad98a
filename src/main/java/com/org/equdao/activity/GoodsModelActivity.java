/*
 * Shows one product's detail screen and turns a chosen variant into an order. onCreate binds the
 * views and then calls querySingleDetail, whose success callback fills the title and prices,
 * builds the looping image carousel through setViewPager, appends the detail images to pic_layout,
 * and turns every productList entry into a PhoneParams in phoneParamsList. The segmented control
 * switches between the detail images and the comment grid. btn_next opens openPhoneDialog, which
 * copies the variants into a local table, lets the user pick a color and then a capacity, and
 * keeps SalePriceStr, productIdStr, tv_popprice and tv_count current; saveCommonOrder reads these
 * fields when it posts the order. mHandler advances the carousel every five seconds until
 * onDestroy removes its pending messages.
 */
package com.org.equdao.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.adapter.ComboAdapter;
import com.org.equdao.adapter.CommentpicAdapter;
import com.org.equdao.application.MyApplication;
import com.org.equdao.bean.NewPhoneParams;
import com.org.equdao.bean.PhoneParams;
import com.org.equdao.bean.SingleGoods;
import com.org.equdao.bean.UniversalSaveOrder;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.ActivityCollectorUtils;
import com.org.equdao.util.CompatUtils;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.NetManager;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.view.AlignTextView;
import com.org.equdao.view.MyGridView;
import com.org.equdao.view.SegmentedRadioGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the back and next clicks itself and listens to the segmented control, so both listener
 * methods switch on the view or checked id.
 */
public class GoodsModelActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{
	DbUtils db;
	public NetManager netManager;
	private ViewPager viewPager;
	TextView tv_popprice;
	TextView tv_count;
	private LinearLayout pic_layout;
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_price;
	private TextView tv_originalprice, tv_originalprice_text;
	private RadioButton rb_3g, rb_3gto4g;
	private MyGridView lv_goodsdetail, lv_allcomment;
	private GoodsPicAdapter goodsdetailAdapter;
	private CommentAdapter commentAdapter;
	private TextView tv_paramsone, tv_paramstwo,tv_paramsThree, tv_paramsFour;
	private Button btn_next;
	private String SalePriceStr;
	private ViewGroup group;
	private TextView tv_goodstitle;
	private String productIdStr;
	private String onParamsStr = "", twoParamsStr = "";
	/**
	 * Indicator dots under the carousel, one per entry of imgIdArray, rebuilt on each setViewPager
	 * call.
	 */
	private ImageView[] tips;
	/**
	 * Two rows of carousel image views, one view per picture in each row; MyAdapter picks a view
	 * by pager position.
	 */
	private ImageView[][] mImageViews;
	private String[] imgIdArray;
	/**
	 * Picture index of the page last selected in the carousel, kept as position modulo the picture
	 * count; the image click listener only logs it.
	 */
	private int pos;
	private List<String> picList = new ArrayList<String>();
	private List<String> contentList = new ArrayList<String>();
	/**
	 * Both arrays come from a successful detail response; openPhoneDialog returns early while
	 * picArray is still null.
	 */
	JSONArray picArray,contentPicArray;
	 MyGridView gv;
	/**
	 * One entry per product variant, appended in querySingleDetail; its key1 and key2 strings are
	 * read as "label,value" pairs split on the comma.
	 */
	List<PhoneParams> phoneParamsList = new ArrayList<PhoneParams>();
	List<SingleGoods> productList;
	SingleGoods sg;
	/**
	 * Read only by ParamsPopAdapter, which appends colors to it on every getView call and then
	 * removes duplicates.
	 */
	List<String> mylist = new ArrayList<String>();

	private static final int MSG_CHANGE_PHOTO = 1;
	private static final int PHOTO_CHANGE_TIME = 5000;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		public void dispatchMessage(Message msg) {
			switch(msg.what)
			{
			case MSG_CHANGE_PHOTO:
				int index = viewPager.getCurrentItem();
				viewPager.setCurrentItem(index+1);
				mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
				break;
			}
			// Passes the message on to the normal dispatch after the page step.
			super.dispatchMessage(msg);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsmodel);
		// Starts as the id passed in by the caller; selecting a variant in the buy dialog
		// overwrites it before an order is sent.
		productIdStr = getIntent().getStringExtra("productId");
		initView();
		// Requested after initView, because the response callback writes straight into the bound
		// views.
		querySingleDetail();
	}
	private void initView() {
		tv_goodstitle = (TextView) findViewById(R.id.tv_goodstitle);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_originalprice = (TextView) findViewById(R.id.tv_originalprice);
		tv_originalprice_text = (TextView) findViewById(R.id.tv_originalprice_text);
		// Both original-price labels are drawn struck through, next to the current sale price.
		tv_originalprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tv_originalprice_text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		SegmentedRadioGroup g = (SegmentedRadioGroup) findViewById(R.id.segment_text);
		g.setOnCheckedChangeListener(this);
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("商品详情");
		rb_3g = (RadioButton) findViewById(R.id.button_one);
		rb_3gto4g = (RadioButton) findViewById(R.id.button_two);
		lv_goodsdetail = (MyGridView) findViewById(R.id.list1);
		lv_goodsdetail.setSelector(new ColorDrawable(Color.TRANSPARENT));
		lv_allcomment = (MyGridView) findViewById(R.id.list2);
		lv_allcomment.setSelector(new ColorDrawable(Color.TRANSPARENT));
		pic_layout = (LinearLayout) findViewById(R.id.pic_layout);
		// Starting visibility and colors match the first segment being selected.
		lv_goodsdetail.setVisibility(View.VISIBLE);
		lv_allcomment.setVisibility(View.INVISIBLE);
		changeTextColor(rb_3g, rb_3gto4g);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		group = (ViewGroup) findViewById(R.id.viewGroup);
	}
	//×××××××××××××××××××点击事件××××××××××××××××××××××××
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_single_iv:
				finish();
				break;
			case R.id.btn_next:
				openPhoneDialog();
				break;
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		//切换显示内容及选项文字颜色；
		switch (checkedId) {
			// The first segment shows the detail image column and hides the comment grid; the
			// second does the reverse.
			case R.id.button_one:
				pic_layout.setVisibility(View.VISIBLE);
				lv_allcomment.setVisibility(View.INVISIBLE);
				changeTextColor(rb_3g, rb_3gto4g);
				break;
			case R.id.button_two:
				pic_layout.setVisibility(View.INVISIBLE);
				lv_allcomment.setVisibility(View.VISIBLE);
				changeTextColor(rb_3gto4g, rb_3g);
				break;
		}
	}
	/**
	 * The first button gets the highlight color and the second the dimmed gray, so callers pass
	 * the selected button first.
	 */
	public void changeTextColor(RadioButton rb1, RadioButton rb2){
		rb1.setTextColor(Color.parseColor("#EA9D69"));
		rb2.setTextColor(Color.parseColor("#A2A1A1"));
	}
	public void openPhoneDialog(){
		// Nothing can be chosen before the detail response has arrived or when it had no variants;
		// the later phoneParamsList.get(0) calls also need a non-empty list.
		if (picArray == null || phoneParamsList.isEmpty()) {
			return;
		}
		// The dialog is shown before setContentView replaces its window content, so every later
		// lookup goes through window.findViewById rather than through the inflated view.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		View view = LayoutInflater.from(this).inflate(R.layout.item_goodsmodelbuypop, null);
		dialog.setView(view);
		dialog.show();
		Window window = dialog.getWindow();
		//设置显示动画
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.popwin_anim);
		window.setContentView(R.layout.item_goodsmodelbuypop);
		gv = (MyGridView) window.findViewById(R.id.gv);
		final ImageView iv_poppic = (ImageView) window.findViewById(R.id.iv_pic);
		try {
			// The first phone picture is the thumbnail until a variant is selected.
			MyApplication.imageLoader.displayImage(picArray.get(0).toString(), iv_poppic, MyApplication.smallOptions);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		ImageView iv_popfinish = (ImageView) window.findViewById(R.id.iv_finish);
		iv_popfinish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tv_popprice = (TextView) window.findViewById(R.id.tv_price);
		tv_count = (TextView) window.findViewById(R.id.tv_count);
		tv_count.setText("1");
		final AlignTextView tv_poptitle = (AlignTextView) window.findViewById(R.id.tv_title);
		final List<String> oneParamsList = new ArrayList<String>();
		final List<String> twoParamsList = new ArrayList<String>();
		//将开始请求到的数据存入数据库
		try {
			// Opens the local database "mydb" at version 1 and drops and recreates the
			// NewPhoneParams table each time the dialog opens, so the table holds only this
			// product's variants. Each row stores the value part of key1 as color and of key2 as
			// capacity: key1 "Color,Black" stores "Black".
			DbUtils.DaoConfig config = new DbUtils.DaoConfig(this);
			config.setDbName("mydb");
			config.setDbVersion(1);
			db = DbUtils.create(config);
			try {
				db.dropTable(NewPhoneParams.class);
				db.createTableIfNotExist(NewPhoneParams.class);
				for (int i = 0; i < phoneParamsList.size(); i++) {
					NewPhoneParams npp = new NewPhoneParams();
					npp.setId(npp.getId());
					npp.setPic1(phoneParamsList.get(i).getPic1());
					npp.setSubTitle(phoneParamsList.get(i).getSubTitle());
					npp.setProductId(phoneParamsList.get(i).getProductId());
					// A key without a comma makes split(",")[1] throw; the outer catch then shows
					// the parse error toast.
					npp.setColor(phoneParamsList.get(i).getKey1().split(",")[1]);
					npp.setCapacity(phoneParamsList.get(i).getKey2().split(",")[1]);
					npp.setSalePrice(phoneParamsList.get(i).getSalePrice());
					//保存到数据库
					db.save(npp);
				}
			} catch (DbException e1) {
				e1.printStackTrace();
				ToastUtil.showLocalToast(this, "保存异常");
			}
			// Color choices come from the in-memory list in the original variant order, not from
			// the table.
			for (int i = 0; i < phoneParamsList.size(); i++) {
				String color = phoneParamsList.get(i).getKey1().split(",")[1];
				MyToogleLog.e("color", color);
				oneParamsList.add(color);
			}
			// Removes duplicates in place: for each index a, it scans from the end down to a+1 and
			// deletes equal items, so the first occurrence of each color survives in order.
			// [Black, White, Black, Gold] becomes [Black, White, Gold].
			for (int a = 0; a < oneParamsList.size(); a++) {   
				for (int j = oneParamsList.size() - 1; j > a; j--) {   
					if (oneParamsList.get(a).equals(oneParamsList.get(j))) {   
						oneParamsList.remove(j);   
					}   
				}  
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showLocalToast(this, "解析数组错误");
		}
		tv_paramsone = (TextView) window.findViewById(R.id.tv_paramsone);
		// Group labels come from the label part of the first variant's keys; every variant is
		// assumed to use the same labels.
		tv_paramsone.setText(phoneParamsList.get(0).getKey1().split(",")[0]);
		tv_paramstwo = (TextView) window.findViewById(R.id.tv_paramstwo);
		tv_paramstwo.setText(phoneParamsList.get(0).getKey2().split(",")[0]);
		tv_paramsThree = (TextView) window.findViewById(R.id.tv_paramsthree);
		tv_paramsThree.setText("购买数量");
		final MyGridView gv_poponeparams = (MyGridView) window.findViewById(R.id.gv_oneparams);
		final MyGridView gv_poptwoparams = (MyGridView) window.findViewById(R.id.gv_twoparams);
		gv_poponeparams.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv_poptwoparams.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv_poponeparams.setNumColumns(2);
		// The first color is the default choice; the simulated click below makes it the active
		// selection.
		onParamsStr = oneParamsList.get(0);
		final ComboAdapter ca = new ComboAdapter(GoodsModelActivity.this, oneParamsList);
		gv_poponeparams.setAdapter(ca);
		// Choosing a color highlights it, loads the rows with that color from the table, collects
		// their capacities without duplicates, and rebuilds the capacity grid with a new adapter
		// and listener.
		gv_poponeparams.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				ca.changeBack(position);
				onParamsStr = oneParamsList.get(position);
				try {
					// If this query fails, the capacity grid keeps its previous adapter and
					// listener, and the forced click below still runs on it.
					List<NewPhoneParams> list = db.findAll(Selector.from(NewPhoneParams.class).where("color", "=", onParamsStr));
					twoParamsList.clear();
					for (int i = 0; i < list.size(); i++) {
						twoParamsList.add(list.get(i).getCapacity());
					}
					for (int a = 0; a < twoParamsList.size(); a++) {   
						for (int j = twoParamsList.size() - 1; j > a; j--) {   
							if (twoParamsList.get(a).equals(twoParamsList.get(j))) {   
								twoParamsList.remove(j);   
							}   
						}  
					}
					//第二组gridview的适配器
					final ComboAdapter c = new ComboAdapter(GoodsModelActivity.this, twoParamsList);
					gv_poptwoparams.setAdapter(c);
					gv_poptwoparams.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,int poss, long id) {
							c.changeBack(poss);
							twoParamsStr = twoParamsList.get(poss);
							List<NewPhoneParams> list =new ArrayList<NewPhoneParams>();
							try {
								//添加条件后，再查询
								list.clear();
								list = db.findAll(Selector.from(NewPhoneParams.class).where("color", "=", onParamsStr).and("capacity", "=", twoParamsStr));
								MyApplication.imageLoader.displayImage(list.get(0).getPic1(), iv_poppic, MyApplication.getSmallOptions());
								tv_popprice.setText(String.valueOf(Float.parseFloat(list.get(0).getSalePrice()+ "")));
								SalePriceStr = list.get(0).getSalePrice()+"";
								tv_count.setText("1");
								productIdStr = list.get(0).getProductId()+"";
								tv_poptitle.setText(list.get(0).getSubTitle());
							} catch (DbException e) {
								e.printStackTrace();
								ToastUtil.showLocalToast(GoodsModelActivity.this, "查询异常");
								dialog.dismiss();
							}
						}
					});
				} catch (DbException e) {
					e.printStackTrace();
				}
				// Simulates a click on the first capacity, so every color change ends with a
				// complete variant selected.
				gv_poptwoparams.getOnItemClickListener().onItemClick(gv_poptwoparams,gv_poptwoparams, 0, 0);
			}
		});
		// Simulates a click on the first color, which in turn clicks the first capacity. This
		// fills tv_popprice, SalePriceStr and productIdStr before the user touches anything. The
		// listeners do not use the view argument, so passing the grid itself is enough.
		gv_poponeparams.getOnItemClickListener().onItemClick(gv_poponeparams, gv_poponeparams, 0, 0);
		ImageView iv_min = (ImageView) window.findViewById(R.id.iv_min);
		iv_min.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The count never drops below 1, and the total is recomputed from the unit price:
				// 1999.0 with the count going from 3 to 2 shows 3998.0.
				int num = Integer.parseInt(tv_count.getText().toString());
				if (num > 1) {
					tv_count.setText(num-1+"");
					float price = Float.parseFloat(SalePriceStr+"");
					float total = price * (num-1);
					tv_popprice.setText(String.valueOf(total));
				}
			}
		});
		ImageView iv_add = (ImageView) window.findViewById(R.id.iv_add);
		iv_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Raising the count has no upper bound; the total is unit price times the new
				// count.
				int num = Integer.parseInt(tv_count.getText().toString());
				tv_count.setText(num+1+"");
				float price = Float.parseFloat(SalePriceStr+"");
				float total = price * (num+1);
				tv_popprice.setText(String.valueOf(total));
			}
		});
		Button btnnext = (Button) window.findViewById(R.id.btn_next);
		btnnext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The order is sent and the dialog closed only when the network, login and user id
				// checks all pass; otherwise the dialog stays open.
				if(JudgeUtil.isNet(GoodsModelActivity.this)&&JudgeUtil.isLogin(GoodsModelActivity.this)&&JudgeUtil.isUserId(GoodsModelActivity.this)){
					saveCommonOrder();
					dialog.dismiss();
				}
			}
		});
	}
	/**
	 * 商品详情请求接口
	 */
	public void querySingleDetail(){
		// Only groupId is sent; the productId extra is just logged here.
		HttpUtils http =new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("groupId", getIntent().getStringExtra("groupId"));
		MyToogleLog.e("groupId", getIntent().getStringExtra("groupId"));
		MyToogleLog.e("productId", getIntent().getStringExtra("productId"));
		http.send(HttpRequest.HttpMethod.POST, Command.GETCOMMONPRODUCTDETAIL_URL, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				MyToogleLog.e("start", "start");
				// The loading dialog opened here is closed in both onFailure and onSuccess.
				DialogHelper.showDialogForLoading(GoodsModelActivity.this, "请稍后...",true);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				MyToogleLog.e("arg1", msg);
				ToastUtil.showToast(GoodsModelActivity.this, "服务器繁忙");
				DialogHelper.stopProgressDlg();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonContent = responseInfo.result;
				MyToogleLog.e("单个商品数据", jsonContent);
				{
					try {
						JSONObject jsonObject = new JSONObject(jsonContent);
						// Any other resultCode leaves the screen unfilled; only the loading dialog
						// is closed at the end.
						if (jsonObject.getString("resultCode").equals("SUCCESS")) {
							JSONObject obj = jsonObject.getJSONObject("data");
							contentPicArray = obj.getJSONArray("detailsPic");
							picArray = obj.getJSONArray("phonePic");
							JSONObject o = obj.getJSONObject("generalProduct");
							sg = JSON.parseObject(o.toString(), SingleGoods.class);
							JSONArray productListArray = obj.getJSONArray("productList");
							productList = JSON.parseArray(productListArray.toString(), SingleGoods.class);
							MyToogleLog.e("productList", productListArray.toString());
							// Each productList entry carries its variant keys as a JSON string in
							// jsonContent; the entry's id, subtitle and thumbnail are copied onto
							// the parsed PhoneParams. If any entry fails, the activity shows a
							// toast and finishes, but the rest of this callback still runs.
							try {
								for (int i = 0; i < productList.size(); i++) {
									PhoneParams p = JSON.parseObject(productList.get(i).getJsonContent(), PhoneParams.class);
									p.setProductId(productList.get(i).getId());
									p.setSubTitle(productList.get(i).getSubTitle());
									p.setPic1(productList.get(i).getThumbpic1());
									phoneParamsList.add(p);
								}
							} catch (Exception e) {
								ToastUtil.showLocalToast(GoodsModelActivity.this, "服务器数据异常");
								finish();
							}
							MyToogleLog.e("phoneParamsList.toString()", phoneParamsList.toString()); 
							tv_goodstitle.setText(sg.getBrief());
							MyToogleLog.e("sg.getSubTitle()", sg.getSubTitle());
							tv_price.setText(sg.getSalePrice()+"元");
							tv_originalprice.setText(sg.getOriginPrice()+"元");
							// picList is cleared before refilling because it also feeds the
							// carousel and the comment rows.
							picList.clear();
							for (int i = 0; i < picArray.length(); i++) {
								picList.add(picArray.get(i).toString());
							}
							for (int i = 0; i < contentPicArray.length(); i++) {
								contentList.add(contentPicArray.get(i).toString());
							}
							// imgIdArray must be filled before setViewPager, which sizes the dots
							// and image rows from it.
							imgIdArray = toStringArray(picList);
							setViewPager();
							// Detail images are stacked in pic_layout in response order, stretched
							// to the view bounds.
							for (int i = 0; i < contentList.size(); i++) {
								ImageView iv = new ImageView(GoodsModelActivity.this);
								iv.setScaleType(ImageView.ScaleType.FIT_XY);
								iv.setAdjustViewBounds(true);
								MyApplication.imageLoader.displayImage(contentList.get(i), iv, MyApplication.bigOptions);
								pic_layout.addView(iv);
							}
							// The comment adapter only uses picList for its row count; its rows do
							// not show these strings.
							commentAdapter = new CommentAdapter(GoodsModelActivity.this, picList);
							lv_allcomment.setAdapter(commentAdapter);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
						ToastUtil.showLocalToast(GoodsModelActivity.this, "解析错误");
					}
				}
				// Reached after success, after a non-success code and after a parse error, so the
				// loading dialog always closes on a response.
				DialogHelper.stopProgressDlg();
			}
		});
	}
	/**
	 * 通用模板下订单接口
	 */
	public void saveCommonOrder(){
		// Sends the user id saved in shared preferences (empty if none), the variant id chosen in
		// the dialog, and the total price and count exactly as the dialog labels show them.
		HttpUtils http =new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("userId", (String)SharedPreferencesUtils.getParam(this, "userid", ""));
		params.addBodyParameter("productId", productIdStr);
		params.addBodyParameter("orderAmount", tv_popprice.getText().toString());
		params.addBodyParameter("productCount", tv_count.getText().toString());
		MyToogleLog.e("userId", (String)SharedPreferencesUtils.getParam(this, "userid", ""));
		MyToogleLog.e("productId", productIdStr);
		MyToogleLog.e("orderAmount", tv_popprice.getText().toString());
		MyToogleLog.e("productCount", tv_count.getText().toString());
		http.send(HttpRequest.HttpMethod.POST, Command.SAVECOMMONORDER_URL, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				MyToogleLog.e("start", "start");
				DialogHelper.showDialogForLoading(GoodsModelActivity.this, "请稍后...",true);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				MyToogleLog.e("arg1", msg);
				ToastUtil.showToast(GoodsModelActivity.this, msg+"服务器繁忙");
				DialogHelper.stopProgressDlg();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonContent = responseInfo.result;
				MyToogleLog.e("通用模板下订单", jsonContent);
				{
					try {
						// The response's data object becomes a UniversalSaveOrder, which is passed
						// as the "uso" extra to the confirmation screen. This activity is then
						// registered with ActivityCollectorUtils.
						JSONObject jsonObject = new JSONObject(jsonContent);
						JSONObject obj = jsonObject.getJSONObject("data");
						UniversalSaveOrder uso = JSON.parseObject(obj.toString(), UniversalSaveOrder.class);
						Intent intent = new Intent(GoodsModelActivity.this,UniversalSureOrderActivity.class);
						intent.putExtra("uso", uso);
						startActivity(intent);
						ActivityCollectorUtils.addActivity(GoodsModelActivity.this);
					} catch (JSONException e1) {
						e1.printStackTrace();
						ToastUtil.showLocalToast(GoodsModelActivity.this, "通用模板下订单解析错误");
					}
				}
				DialogHelper.stopProgressDlg();
			}
		});
	}
	/**
	 * Gives the dot at index the focused drawable and every other dot the unfocused one.
	 */
	private void setImageBackground(int index) {
		int selectItemsIndex = index;
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItemsIndex) {
				tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
	}
	/**
	 * Builds one row per variant, with the row title taken from key1's label part and a grid of
	 * the distinct colors gathered into the shared mylist. The constructor shows the list contents
	 * in a toast.
	 */
	public class ParamsPopAdapter extends BaseAdapter{
		public static final String TAG = "ParamsPopAdapter";
		private LayoutInflater inflater;
		Context c;
		List<PhoneParams> listPhoneparams;
		class Holder {
			private TextView tv_title;
			private MyGridView gv_params;
			private ComboAdapter comboAdapter;
		}
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
		public ParamsPopAdapter(Context context,List<PhoneParams> list2) {
			inflater = LayoutInflater.from(context);
			c = context;
			listPhoneparams = list2;
			ToastUtil.showLocalToast(GoodsModelActivity.this, list2.toString());
		}

		@Override
		public int getCount() {
			return listPhoneparams.size();
		}

		@Override
		public Object getItem(int position) {
			return listPhoneparams.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder myHolder = null;
			if (convertView==null) {
				myHolder = new Holder();
				convertView = inflater.inflate(R.layout.item_goodsmodelpop, null);
				myHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_category);
				myHolder.gv_params= (MyGridView) convertView.findViewById(R.id.gvitem);
				convertView.setTag(myHolder);
			} else {
				myHolder = (Holder) convertView.getTag();
			}
			myHolder.tv_title.setText(listPhoneparams.get(position).getKey1().split(",")[0]);
			for (int i = 0; i < phoneParamsList.size(); i++) {
				String color = phoneParamsList.get(i).getKey1().split(",")[1];
				mylist.add(color);
			}
			// Same in-place duplicate removal as in openPhoneDialog; because mylist is a field,
			// each call appends the colors again and then reduces the list back to distinct
			// colors.
			for (int a = 0; a < mylist.size(); a++) {   
				for (int j = mylist.size() - 1; j > a; j--) {   
					if (mylist.get(a).equals(mylist.get(j))) {   
						mylist.remove(j);   
					}   
				}  
			}
			myHolder.comboAdapter = new ComboAdapter(GoodsModelActivity.this, mylist);
			myHolder.gv_params.setAdapter(myHolder.comboAdapter);
			return convertView;
		}
	}
	/**
	 * Reports Integer.MAX_VALUE pages so the carousel can scroll endlessly. Position p maps to
	 * mImageViews[(p / len) % 2][p % len]: with 3 pictures, 150 maps to [0][0], 151 to [0][1] and
	 * 153 to [1][0]. The second row keeps neighbouring live pages from needing the same ImageView;
	 * with 2 pictures, pages 99, 100 and 101 map to [1][1], [0][0] and [0][1].
	 */
	public class MyAdapter extends PagerAdapter {

		public int getCount() {
			return Integer.MAX_VALUE;
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// With one picture each page gets its own new view, so the view passed in is removed
			// directly; otherwise the view at the same computed slot is removed.
			if (imgIdArray.length==1) {
				((ViewPager)container).removeView((View)object);
			}else {
				((ViewPager)container).removeView(mImageViews[position/imgIdArray.length%2][position%imgIdArray.length]);
			}
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ImageView view = null;
			if (imgIdArray.length==1) {
				view = new ImageView(GoodsModelActivity.this);
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				MyApplication.imageLoader.displayImage(imgIdArray[0], view, MyApplication.getBigOptions());
				((ViewPager)container).addView(view,0);
			}else {
				((ViewPager)container).addView(mImageViews[position/imgIdArray.length%2][position%imgIdArray.length],0);
				view = mImageViews[position/imgIdArray.length%2][position%imgIdArray.length];
			}
			return view;
		}

	}
	@SuppressLint("ClickableViewAccessibility")
	@SuppressWarnings("deprecation")
	public void setViewPager(){
		// Clears old dots and hides the indicator when there is at most one picture.
		tips = new ImageView[imgIdArray.length];
		group.removeAllViews();
		if (imgIdArray.length <= 1) {
			group.setVisibility(ViewGroup.GONE);
		}
		for (int i = 0; i < tips.length; i++) {

			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			int width = metric.widthPixels; // 获取屏幕分辨率宽度
			int height = metric.heightPixels;
			// Dots are sized from the screen width: on a 1080 px wide screen each dot is 21 px
			// square with 13 px side margins.
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(width / 50, width / 50);
			lParams.leftMargin = width / 80;
			lParams.rightMargin = width / 80;
			imageView.setLayoutParams(lParams);
			tips[i] = imageView;
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
			group.addView(imageView);
		}
		// Both rows load the same picture list, so row 0 and row 1 show identical images.
		mImageViews = new ImageView[2][];
		mImageViews[0] = new ImageView[imgIdArray.length];
		mImageViews[1] = new ImageView[imgIdArray.length];
		for (int i = 0; i < mImageViews.length; i++) {
			for (int j = 0; j < mImageViews[i].length; j++) {
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				mImageViews[i][j] = imageView;

				MyApplication.imageLoader.displayImage(imgIdArray[j], imageView, MyApplication.getBigOptions());

				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MyToogleLog.e("广告位置",pos+"" );
					}
				});
			}
		}
		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageSelected(int position) {
				// The pager position is reduced modulo the picture count for both the dot
				// highlight and pos.
				setImageBackground(position % imgIdArray.length);
				pos = position % imgIdArray.length;
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});

		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Touches are consumed when there are zero or one pictures, which stops manual
				// swiping.
				if (imgIdArray.length == 0 || imgIdArray.length == 1) {
					return true;
				} else {
					return false;
				}
			}
		});
		// Starts at 50 times the picture count, which maps to picture 0 and leaves room to swipe
		// backwards; with 3 pictures it starts at page 150. The first auto-advance is then queued.
		viewPager.setCurrentItem(50 * imgIdArray.length);
		mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
	}
	/**
	 * Copies the list into a new array of the same length.
	 */
	public static String[] toStringArray(List<String> strList) {
		String[] strings = new String[strList.size()];
		strList.toArray(strings);
		return strings;
	}
	/**
	 * Row count follows the given list. Each newly inflated row gets a rating of 4 and a grid
	 * built from a fixed list of five picture addresses. Recycled rows are returned as they are.
	 */
	public class CommentAdapter extends BaseAdapter{
		public static final String TAG = "SendToAdapter";
		private LayoutInflater inflater;
		Context c;
		List<String> list;
		class Holder {
			private RatingBar rb_rank;
			private TextView tv_phonenum,tv_date;
			private AlignTextView tv_commentcontent;
			private MyGridView gv_commentpic;
			private ImageView iv_header;
			CommentpicAdapter commentpicAdapter;
		}
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
		public CommentAdapter(Context context,List<String> list2) {
			inflater = LayoutInflater.from(context);
			c = context;
			list = list2;
		}
		public void setList(ArrayList<String> list) {
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder myHolder = null;
			if (convertView==null) {
				myHolder = new Holder();
				convertView = inflater.inflate(R.layout.item_comment, null);
				myHolder.iv_header = (ImageView) convertView.findViewById(R.id.iv_header);
				myHolder.tv_phonenum = (TextView) convertView.findViewById(R.id.tv_phonenum);
				myHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				myHolder.rb_rank = (RatingBar) convertView.findViewById(R.id.rb_rank_comment);
				myHolder.rb_rank.setRating(4);
				myHolder.tv_commentcontent = (AlignTextView) convertView.findViewById(R.id.tv_commentcontent);

				myHolder.gv_commentpic = (MyGridView) convertView.findViewById(R.id.gv_pic);
				myHolder.gv_commentpic.setSelector(new ColorDrawable(Color.TRANSPARENT));
				List<String> commentList = new ArrayList<String>();
				commentList.add("http://img4.imgtn.bdimg.com/it/u=1558588542,4075635794&fm=21&gp=0.jpg");
				commentList.add("http://img5.imgtn.bdimg.com/it/u=564690666,915532535&fm=21&gp=0.jpg");
				commentList.add("http://img4.imgtn.bdimg.com/it/u=2227127793,2413699847&fhttp://img2.imgtn.bdimg.com/it/u=1341627921,1444716107&fm=21&gp=0.jpgm=21&http://img2.imgtn.bdimg.com/it/u=1341627921,1444716107&fm=21&gp=0.jpggp=0.jpg");
				commentList.add("http://img3.imgtn.bdimg.com/it/u=433846689,1914539478&fm=21&gp=0.jpg");
				commentList.add("http://img5.imgtn.bdimg.com/it/u=2722151006,1723884127&fm=21&gp=0.jpg");
				myHolder.commentpicAdapter = new CommentpicAdapter(GoodsModelActivity.this, commentList);
				myHolder.gv_commentpic.setAdapter(myHolder.commentpicAdapter);
				convertView.setTag(myHolder);
			} else {
				myHolder = (Holder) convertView.getTag();
			}
			return convertView;
		}
	}
	/**
	 * Each image is shown with the small options. For the last position only, Glide also loads the
	 * bitmap and sets the view to screen width with the height scaled by the picture's ratio: a
	 * 750 x 1500 picture on a 1080 px screen becomes 1080 x 2160. Recycled views are returned
	 * without new content.
	 */
	public class GoodsPicAdapter extends BaseAdapter{
		public static final String TAG = "SendToAdapter";
		private LayoutInflater inflater;
		Context c;
		List<String> list;
		int currentID  = 0;
		class Holder {
			ImageView iv;
		}
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
		public GoodsPicAdapter(Context context,List<String> list2) {
			inflater = LayoutInflater.from(context);
			c = context;
			list = list2;
		}
		public void setList(ArrayList<String> list) {
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView==null) {
				final Holder myHolder = new Holder();
				convertView = inflater.inflate(R.layout.item_goodsmodel, null);
				myHolder.iv = (ImageView) convertView.findViewById(R.id.iv_pic);
				if (position + 1 == list.size()) {
					final ViewGroup.LayoutParams ps = myHolder.iv.getLayoutParams();
					String url = list.get(position);
					Glide.with(GoodsModelActivity.this).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
							int h = resource.getHeight();
							int w = resource.getWidth();
							ps.width = CompatUtils.getScreenwidth(GoodsModelActivity.this);
							// 根据屏幕宽度按照原比例缩放
							ps.height = ps.width * h / w;
							myHolder.iv.setScaleType(ImageView.ScaleType.FIT_XY);
							myHolder.iv.setLayoutParams(ps);
						}
					});
				}
				MyApplication.imageLoader.displayImage(list.get(position), myHolder.iv, MyApplication.smallOptions);
				convertView.setTag(myHolder);
			} else {
				Holder myHolder = (Holder) convertView.getTag();
			}
			return convertView;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeMessages(MSG_CHANGE_PHOTO);
		pic_layout.removeAllViews();
	}
}
