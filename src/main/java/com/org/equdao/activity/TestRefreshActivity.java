/*
 * Fetches the current user's products with a POST and shows them in a RecyclerView wrapped in a
 * header/footer adapter, with a LoadingLayout for the loading, empty, error and content states.
 * onResume starts the fetch when a network is present, and onStop cancels it. Reaching the list
 * bottom or tapping the error footer sets the footer to Loading and calls requestData. A worker
 * thread then checks the network and posts a code to PreviewHandler, which sets the footer back to
 * Normal or to NetWorkError with a retry click. Each row's button either opens a notice dialog or
 * starts GoodsDetailActivity.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.cundong.recyclerview.RecyclerOnScrollListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.application.MyApplication;
import com.org.equdao.bean.FxGoods;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.NetworkUtils;
import com.org.equdao.util.RecyclerViewStateUtils;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.setLayoutManagerUtil;
import com.org.equdao.view.LoadingLayout;
import com.org.equdao.view.Recyclerviewheadandfoot.LoadingFooter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义赚钱界面
 * 
 */
public class TestRefreshActivity extends Activity implements OnClickListener,
		OnRefreshListener {

	public static final String TAG = "MakeMoneyActivity";
	private ImageView iv_back;
	private TextView tv_title;
	private SwipeRefreshLayout mSwipeRefreshWidget;
	/**
	 * Passed as the page size to every footer-state update.
	 */
	private static final int REQUEST_COUNT = 100;// 每页个数
	/**
	 * Handle of the in-flight product request, kept so onStop can cancel it; it stays null until
	 * getAllFxGoods first runs.
	 */
	HttpHandler<String> handler1 = null;

	// 上拉加载
	private int TOTAL_COUNTER = 1000;// 项目总数
	/**
	 * Set to the size of each fresh response in onSuccess and raised by addItems.
	 */
	private int mCurrentCounter = 0;
	private RecyclerView mRecyclerView = null;
	private DataAdapter mDataAdapter = null;
	private PreviewHandler mHandler = new PreviewHandler(this);
	private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
	LoadingLayout loadingLayout;// 导入加载页面
	private FxGoods fg;
	/**
	 * Cleared in onResume and set in onStop; the requestData thread reads it and posts no footer
	 * message while the screen is stopped.
	 */
	private boolean stophandler = false;;

	/**
	 * RecyclerView的滚动监听
	 */
	private RecyclerOnScrollListener mOnScrollListener = new RecyclerOnScrollListener() {
		@Override
		public void onBottom() {

			LoadingFooter.State state = RecyclerViewStateUtils
					.getFooterViewState(mRecyclerView);
			// While a load is pending, further bottom events return here, so each Loading state
			// triggers at most one requestData.
			if (state == LoadingFooter.State.Loading) {
				Log.d("@Cundong", "the state is Loading, just wait..");
				return;
			}

			if (mCurrentCounter < TOTAL_COUNTER) {
				// loading more
				RecyclerViewStateUtils.setFooterViewState(
						TestRefreshActivity.this, mRecyclerView,
						REQUEST_COUNT, LoadingFooter.State.Loading, null);
				requestData();
			} else {
				// the end
				RecyclerViewStateUtils.setFooterViewState(
						TestRefreshActivity.this, mRecyclerView,
						REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
			}

		}
	};

	/**
	 * 用于底部滚动刷新的点击函数
	 */
	private View.OnClickListener mFooterClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Installed as the retry action of the NetWorkError footer (code -3); it resets the
			// footer to Loading and repeats the network check.
			RecyclerViewStateUtils.setFooterViewState(TestRefreshActivity.this,
					mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading,
					null);
			requestData();

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_makemoney);
		initView();// 加载UI的方法

	}

	/**
	 * 初始化UI 绑定控件
	 */
	public void initView() {

		// 头部
		iv_back = (ImageView) findViewById(R.id.back_single_iv);// 返回
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("赚钱");

		loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
		mSwipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
		mRecyclerView = (RecyclerView) findViewById(R.id.list);

		mSwipeRefreshWidget.setColorSchemeResources(R.color.green,
				R.color.blueviolet, R.color.greenyellow, R.color.blue2);
		mSwipeRefreshWidget.setOnRefreshListener(this);
		// Ends the spinner 24dp below the top, converted to pixels for the screen density, e.g. 24
		// × 2.0 = 48px.
		mSwipeRefreshWidget.setProgressViewOffset(false, 0,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						24, getResources().getDisplayMetrics()));

		// Attaches the layout manager and scroll listener before any adapter exists; onSuccess
		// repeats this after setting the adapter.
		setLayoutManagerUtil.setLayoutManager(this, mRecyclerView,
				mOnScrollListener);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Cleared before fetching so that requestData threads started after returning can post
		// again.
		this.stophandler = false;
		// With no network, no request is made and the loading layout keeps whatever state it
		// already had.
		if (JudgeUtil.isNet(this)) {
			getAllFxGoods();
		}
	}

	private void notifyDataSetChanged() {
		// Needs the wrapper that onSuccess creates; the field starts null, so this must run only
		// after a non-empty response. PreviewHandler calls it on code -2.
		mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
	}

	/**
	 * Needs mDataAdapter to exist, and keeps the counter in step with what has been appended.
	 */
	private void addItems(ArrayList<FxGoods> list) {
		mDataAdapter.addAll(list);

		mCurrentCounter += list.size();
	}

	@Override
	public void onRefresh() {
		// The pull gesture only keeps the spinner visible for 1500 ms and then hides it; the list
		// is not reloaded here.
		mSwipeRefreshWidget.postDelayed(new Runnable() {
			@Override
			public void run() {
				mSwipeRefreshWidget.setRefreshing(false);
			}
		}, 1500);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_single_iv:
			finish();
			break;
		}
	}

	// *********************************** 分销商自定义赚钱
	// ************************************
	/**
	 * RecycleView适配器
	 */
	private class DataAdapter extends RecyclerView.Adapter {

		private LayoutInflater mLayoutInflater;
		private List<FxGoods> mDataList = new ArrayList<FxGoods>();

		public DataAdapter(Context context) {
			mLayoutInflater = LayoutInflater.from(context);
		}

		private void addAll(List<FxGoods> list) {
			// The old size is taken before appending, so 10 existing rows plus 5 new ones notify
			// an insert at 10 with count 5. An empty list makes addAll return false, and nothing
			// is notified.
			int lastIndex = this.mDataList.size();
			if (this.mDataList.addAll(list)) {
				notifyItemRangeInserted(lastIndex, list.size());
			}
		}

		/**
		 * 重写方法
		 */
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			ViewHolder holder = new ViewHolder(mLayoutInflater.inflate(
					R.layout.item_supercombo, parent, false));
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder,
				final int position) {
			ViewHolder viewHolder = (ViewHolder) holder;
			viewHolder.itemView.setBackgroundResource(R.drawable.linearselect_select);
			// A canSale of "0" gets the locked button background; any other value gets the
			// unlocked one.
			if (mDataList.get(position).getCanSale().equals("0")) {

				viewHolder.btn_makemoney
						.setBackgroundResource(R.drawable.lockmakemoney);
			} else {
				viewHolder.btn_makemoney
						.setBackgroundResource(R.drawable.unlockmakemoney);
			}
			viewHolder.btn_makemoney.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The row is read again when clicked, and its fields are copied into fg in
					// both branches. A value of "0" opens the notice dialog; any other value opens
					// the detail screen with productId and orderType extras.
					if (mDataList.get(position).getCanSale().equals("0")) {

						openDialog(TestRefreshActivity.this,
								"体验过后才能分享给好友哦发现您有一笔订单未支付");
						fg = new FxGoods();
						fg.setCanSale(mDataList.get(position).getCanSale());
						fg.setImage(mDataList.get(position).getImage());
						fg.setLimitTime(mDataList.get(position).getLimitTime());
						fg.setName(mDataList.get(position).getName());
						fg.setOrderType(mDataList.get(position).getOrderType());
						fg.setProductId(mDataList.get(position).getProductId());
						fg.setSales(mDataList.get(position).getSales());

					} else {

						fg = new FxGoods();
						fg.setCanSale(mDataList.get(position).getCanSale());
						fg.setImage(mDataList.get(position).getImage());
						fg.setLimitTime(mDataList.get(position).getLimitTime());
						fg.setName(mDataList.get(position).getName());
						fg.setOrderType(mDataList.get(position).getOrderType());
						fg.setProductId(mDataList.get(position).getProductId());
						fg.setSales(mDataList.get(position).getSales());

						// 点击直接跳转到商品界面
						Intent intent = new Intent(TestRefreshActivity.this,
								GoodsDetailActivity.class);
						intent.putExtra("productId", mDataList.get(position)
								.getProductId());
						intent.putExtra("orderType", mDataList.get(position)
								.getOrderType());
						startActivity(intent);

					}

				}
			});
			// 商品分类名称
			viewHolder.tv_goodcategory.setText(mDataList.get(position)
					.getName());
			// 图片
			String picUrl = mDataList.get(position).getImage();
			// Row thumbnails use the application's small-image options.
			MyApplication.imageLoader.displayImage(picUrl, viewHolder.iv_pic,
					MyApplication.getSmallOptions());
			// 收益
			viewHolder.tv_originprice
					.setText(mDataList.get(position).getIncomes());

			// 销售数量
			viewHolder.tv_moneycount.setText(mDataList.get(position).getSales());

			// 分享有效次数
			viewHolder.tv_time
					.setText(mDataList.get(position).getLimitTime());

		}

		@Override
		public int getItemCount() {
			return mDataList.size();
		}

		/**
		 * 使用RecyclerView必须要实现一个Viewholder
		 */
		private class ViewHolder extends RecyclerView.ViewHolder {

			private TextView tv_goodcategory;// 商品分类（名称）
			private ImageView iv_pic;// 一个图片
			private TextView tv_originprice;// 收益
			private TextView tv_moneycount;// 可赚参数销售数量
			private TextView tv_time;// 可赚参数时间
			private Button btn_makemoney;

			public ViewHolder(View itemView) {
				super(itemView);
				tv_goodcategory = (TextView) itemView
						.findViewById(R.id.tv_item_goodscategory);
				iv_pic = (ImageView) itemView.findViewById(R.id.iv_item_pic);
				tv_originprice = (TextView) itemView
						.findViewById(R.id.tv_item_incomprice);

				tv_moneycount = (TextView) itemView
						.findViewById(R.id.tv_item_salecount);

				tv_time = (TextView) itemView.findViewById(R.id.tv_item_time);
				btn_makemoney = (Button) itemView
						.findViewById(R.id.btn_item_makemoney);

			}

		}
	}

	private class PreviewHandler extends Handler {

		/**
		 * The activity is held weakly so queued messages do not keep a closed screen in memory;
		 * once it is collected, messages are dropped.
		 */
		private WeakReference<TestRefreshActivity> ref;

		PreviewHandler(TestRefreshActivity activity) {
			ref = new WeakReference<TestRefreshActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			TestRefreshActivity activity = ref.get();
			if (activity != null) {
				// Codes: -1 means the network is available and the footer returns to Normal; -3
				// means no network and shows NetWorkError with mFooterClick as retry; -2 refreshes
				// the wrapping adapter.
				switch (msg.what) {

				case -1:
					RecyclerViewStateUtils.setFooterViewState(activity,
							activity.mRecyclerView, REQUEST_COUNT,
							LoadingFooter.State.Normal, null);
					break;
				// 网络不可用
				case -3:
					RecyclerViewStateUtils.setFooterViewState(activity,
							activity.mRecyclerView, REQUEST_COUNT,
							LoadingFooter.State.NetWorkError,
							activity.mFooterClick);
					break;
				// 添加
				case -2:
					activity.notifyDataSetChanged();
					break;
				default:
					break;

				}
			}

		}
	}

	private void requestData() {

		// The network check runs off the main thread, and its result returns through mHandler so
		// footer views are changed on the thread that created the handler.
		new Thread() {

			public void run() {
				super.run();

				// Use the mHandle to perform actions
				if (!stophandler) {
					if (NetworkUtils.isNetAvailable(TestRefreshActivity.this)) {
						mHandler.sendEmptyMessage(-1);
					} else {
						mHandler.sendEmptyMessage(-3);
					}
				}
			}

		}.start();

	}

	// ------------- 开始网络请求 -------------------------------

	/**
	 * 获取该分销商的所有产品
	 */
	public void getAllFxGoods() {

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// Sends the fixed originType and the stored userid, which falls back to "" when no id is
		// saved.
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("userId",
				(String) SharedPreferencesUtils.getParam(this, "userid", ""));
		// 参数 userId 用户编号
		// originType 用户类型

		handler1 = http.send(HttpRequest.HttpMethod.POST,
				Command.GETFXPRODUCT_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						MyToogleLog.e("start", "start");
						// Shows the loading overlay as soon as the request begins, including on
						// every onResume fetch.
						loadingLayout.showLoading();
					}

					@Override
					public void onFailure(HttpException exception, String arg1) {
						MyToogleLog.e("arg1", arg1);
						loadingLayout.showError();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String jsonContent = response.result;
						MyToogleLog.e("四十二分销商获取所有产品", jsonContent);
						try {
							JSONObject jsonobj = new JSONObject(jsonContent);
							JSONArray dataArray = jsonobj.getJSONArray("data");

							// fastjson maps each element of the "data" array to an FxGoods.
							List<FxGoods> dataList = JSON.parseArray(dataArray
									.toString(), FxGoods.class);

							// On an empty array the empty state is shown, and any adapter from an
							// earlier response is left attached.
							if (dataList.size() == 0) {
								loadingLayout.showEmpty();
							} else {

								// Each non-empty response builds a new adapter and wrapper rather
								// than appending, so every onResume replaces the list. A response
								// of 12 items resets the counter to 12.
								mCurrentCounter = dataList.size();

								mDataAdapter = new DataAdapter(
										TestRefreshActivity.this);
								mDataAdapter.addAll(dataList);
								mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(
										mDataAdapter);

								mRecyclerView
										.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
								setLayoutManagerUtil.setLayoutManager(
										TestRefreshActivity.this,
										mRecyclerView, mOnScrollListener);

								mDataAdapter.notifyDataSetChanged();

								loadingLayout.showContent();

							}

						} catch (JSONException e) {
							e.printStackTrace();
							loadingLayout.showError();
						}

					}
				});

	}

	public void onStop() {
		super.onStop();
		// Setting the flag stops pending footer posts, and cancelling the stored handle abandons a
		// fetch started in onResume.
		this.stophandler = true;
		if (handler1 != null) {
			handler1.cancel();
		}
	}

	/**
	 * 体验没结束点击赚钱弹窗提示
	 * 
	 * @param activity
	 * @param msg
	 */
	public void openDialog(Activity activity, String msg) {
		// The dialog is shown before its window is changed. setContentView then replaces the view
		// set above with a fresh copy of the same layout, so the controls are looked up through
		// the window.
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		View view = LayoutInflater.from(activity).inflate(
				R.layout.pop_goodsnopay, null);
		dialog.setView(view);
		dialog.show();
		Window window = dialog.getWindow();

		// 设置窗口的内容页面,pop_goodsnopay.xml文件中定义view内容
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.popwin_anim);
		window.setContentView(R.layout.pop_goodsnopay);

		ImageView iv_finish = (ImageView) window.findViewById(R.id.iv_close);
		TextView tv_msg = (TextView) window.findViewById(R.id.tv_msg);
		TextView tv_topay = (TextView) window.findViewById(R.id.tv_topay);

		tv_msg.setText(msg);
		// 为关闭按钮绑定事件监听器
		iv_finish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		tv_topay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Both the close icon and this text only cancel the dialog.
				dialog.cancel();
			}
		});
	}

}
