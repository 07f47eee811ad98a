/*
 * Lists the user's channel agents, showing each one's phone number and registration time, in a
 * RecyclerView wrapped by a header/footer adapter. initView shows the count passed in the intent
 * and, if the checks pass, calls queryQdUserList. On success, that method appends the results to
 * dataList and attaches a fresh adapter. Reaching the bottom, or tapping the error footer, sets
 * the footer to Loading and calls requestData. Its thread only checks connectivity and posts a
 * code to PreviewHandler, which sets the final footer state on the main thread. Pull-to-refresh
 * only hides its spinner.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.cundong.recyclerview.RecyclerOnScrollListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.bean.Agency;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.NetworkUtils;
import com.org.equdao.util.RecyclerViewStateUtils;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.util.setLayoutManagerUtil;
import com.org.equdao.view.LoadingLayout;
import com.org.equdao.view.Recyclerviewheadandfoot.LoadingFooter;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道商
 */
public class AgencyAcitivity extends Activity implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {
	public static final String TAG = "AgencyAcitivity";
	private ImageView iv_back;
	private TextView tv_title;
	private SwipeRefreshLayout mSwipeRefreshWidget; // 手指下拉界面刷新
	/** 每页加载的数据条数 */
	private static final int REQUEST_COUNT = 100;
	/** 最多加载的数据条数 */
	private static final int TOTAL_COUNTER = 1000;
	/** 当前已加载的数据条数 */
	private int mCurrentCounter = 0;
	private RecyclerView mRecyclerView = null;
	private DataAdapter mDataAdapter = null; // 数据适配器
	/**
	 * PreviewHandler holds only a weak reference, so queued messages do not keep a finished
	 * activity alive.
	 */
	private PreviewHandler mHandler = new PreviewHandler(this);
	private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
	/**
	 * When true, requestData's thread posts nothing, and the footer stays in Loading.
	 */
	private boolean stophandler = false;
	private TextView tv_agencycount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agency);
		initView();
	}

	public void initView() {
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("渠道商");
		tv_agencycount = (TextView) findViewById(R.id.tv_agencycount);
		if(getIntent().getStringExtra("agencycount")!=null){
		tv_agencycount.setText(getIntent().getStringExtra("agencycount") );
		}
		loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
		mSwipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
		mRecyclerView = (RecyclerView) findViewById(R.id.list);
		mSwipeRefreshWidget.setColorSchemeResources(R.color.green,
				R.color.blueviolet, R.color.greenyellow, R.color.blue2);
		mSwipeRefreshWidget.setOnRefreshListener(this);
		// The end offset is 24 dp converted to pixels; for example, 48 px at a density of 2.0.
		mSwipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
						.getDisplayMetrics()));
		// The layout manager and scroll listener are set here, and set again once data arrives in
		// queryQdUserList.
		setLayoutManagerUtil.setLayoutManager(AgencyAcitivity.this,
				mRecyclerView, mOnScrollListener);
		if (JudgeUtil.isNet(this) && JudgeUtil.isLogin(this)
				&& JudgeUtil.isUserId(this)) {
			queryQdUserList();//获取渠道商列表
		}
	}

	/**
	 * 加载更多添加条目的刷新UI
	 */
	private void notifyDataSetChanged() {
		mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
	}

	/**
	 * Keeps mCurrentCounter in step with the adapter by adding the count of the appended items.
	 */
	private void addItems(List<Agency> list) {
		mDataAdapter.addAll(list);
		mCurrentCounter += list.size();
	}

	@Override
	public void onRefresh() {
		// No data is reloaded; the spinner is just turned off after 1500 ms.
		mSwipeRefreshWidget.postDelayed(new Runnable() {
			@Override
			public void run() {
				mSwipeRefreshWidget.setRefreshing(false);
			}
		}, 1500);
	}

	/**
	 * Posts -1 (footer TheEnd) when the network is available and -3 (footer NetWorkError with
	 * retry) otherwise, so no further page is fetched.
	 */
	private void requestData() {
		// 这里模拟加载网络数据
		new Thread() {
			public void run() {
				super.run();
				if (!stophandler) {
					if (NetworkUtils.isNetAvailable(AgencyAcitivity.this)) {
						mHandler.sendEmptyMessage(-1);
					} else {
						mHandler.sendEmptyMessage(-3);
					}
				}
			};
		}.start();
	}

	private static class PreviewHandler extends Handler {

		private WeakReference<AgencyAcitivity> ref;

		PreviewHandler(AgencyAcitivity activity) {
			ref = new WeakReference<AgencyAcitivity>(activity);
		}

		@SuppressWarnings("null")
		@Override
		public void handleMessage(Message msg) {
			// The weak reference may already be cleared, and a finishing activity's views are no
			// longer updated, so both cases return early.
			AgencyAcitivity activity = ref.get();
			if (activity == null || activity.isFinishing()) {
				return;
			}
			switch (msg.what) {
			// 没有更多数据
			case -1:
				RecyclerViewStateUtils.setFooterViewState(
						activity.mRecyclerView, LoadingFooter.State.TheEnd);
				break;
			// Refreshes the wrapper adapter; requestData posts only -1 and -3.
			case -2:
				activity.notifyDataSetChanged();
				break;

			case -3:
				RecyclerViewStateUtils.setFooterViewState(activity,
						activity.mRecyclerView, REQUEST_COUNT,
						LoadingFooter.State.NetWorkError, activity.mFooterClick);
				break;
			default:
				break;
			}
		}
	}

	private RecyclerOnScrollListener mOnScrollListener = new RecyclerOnScrollListener() {

		@Override
		public void onBottom() {
			LoadingFooter.State state = RecyclerViewStateUtils
					.getFooterViewState(mRecyclerView);
			// While the footer shows Loading, repeated bottom events are ignored, so overlapping
			// requests are not started.
			if (state == LoadingFooter.State.Loading) {
				Log.d("@Cundong", "the state is Loading, just wait..");
				return;
			}

			// Example: after a load of 120 items, 120 < 1000, so the footer shows Loading and
			// requestData runs.
			if (mCurrentCounter < TOTAL_COUNTER) {
				// loading more
				RecyclerViewStateUtils.setFooterViewState(AgencyAcitivity.this,
						mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
				requestData();
			} else {
				// the end
				RecyclerViewStateUtils.setFooterViewState(AgencyAcitivity.this,
						mRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
			}

		}
	};

	/**
	 * Passed to the footer util with NetWorkError state, so tapping the footer retries through
	 * requestData.
	 */
	private View.OnClickListener mFooterClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			RecyclerViewStateUtils.setFooterViewState(AgencyAcitivity.this,
					mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
			requestData();
		}
	};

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

	/**
	 * Accumulates across calls to queryQdUserList and is never cleared, so each successful
	 * response is appended. onBindViewHolder reads its rows from here.
	 */
	List<Agency> dataList = new ArrayList<Agency>();
	LoadingLayout loadingLayout;

	/**
	 * 获取渠道商列表
	 */
	public void queryQdUserList() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("userId",
				(String) SharedPreferencesUtils
						.getParam(this, "userid", ""));
		http.send(HttpRequest.HttpMethod.POST, Command.QUERYQDUSERLIST_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						MyToogleLog.e("start","start");
						DialogHelper.showDialogForLoading(
								AgencyAcitivity.this, "请稍后...", true);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						MyToogleLog.e("arg1",arg1);
						ToastUtil.showToast(
								AgencyAcitivity.this,
								"服务器繁忙");
						DialogHelper.stopProgressDlg();
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String jsonContent = arg0.result;
						MyToogleLog.e("渠道商", jsonContent);
						try {
							JSONObject jsonObject = new JSONObject(jsonContent);
							// The result is discarded; this line only throws if "data" is missing.
							// resultCode is not checked in this callback.
							jsonObject.getString("data");
							JSONArray dataArray=jsonObject.getJSONArray("data");
							List<Agency> dd = JSON.parseArray(dataArray.toString(), Agency.class);
							// An empty array closes the dialog and returns without setting an
							// adapter.
							if (dd.size() == 0) {
								DialogHelper.stopProgressDlg();
								return;
							}
							for (int i = 0; i < dd.size(); i++) {
								dataList.add(dd.get(i));

							}
							mCurrentCounter = dataList.size();
		
							// Each load builds a new adapter holding the whole accumulated
							// dataList, then wraps it for header and footer support.
							mDataAdapter = new DataAdapter(AgencyAcitivity.this);
							mDataAdapter.addAll(dataList);
		
							mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(
									mDataAdapter);
		
							mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
							setLayoutManagerUtil.setLayoutManager(AgencyAcitivity.this,
									mRecyclerView, mOnScrollListener);
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.showToast(
									AgencyAcitivity.this,
									"服务器繁忙");
						}
						DialogHelper.stopProgressDlg();
					}
				});
	}

	/**
	 * RecyclerView 的适配器
	 */
	private class DataAdapter extends RecyclerView.Adapter {
		private List<Agency> mDataList = new ArrayList<Agency>();
		private LayoutInflater mLayoutInflater;

		public DataAdapter(Context context) {
			mLayoutInflater = LayoutInflater.from(context);
		}

		/**
		 * Notifies an inserted range that starts at the old size. Example: 3 existing items plus 5
		 * new ones gives positions 3 to 7. addAll returns false for an empty list, so no
		 * notification is sent.
		 */
		private void addAll(List<Agency> list) {
			int lastIndex = this.mDataList.size();
			if (this.mDataList.addAll(list)) {
				notifyItemRangeInserted(lastIndex, list.size());
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			return new ViewHolder(mLayoutInflater.inflate(
					R.layout.item_agency, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder,
				int position) {
			ViewHolder viewHolder = (ViewHolder) holder;
			// Text comes from the activity's dataList at this position.
			viewHolder.tv_phonenum.setText(dataList.get(position).getMobile());
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// registerTime must be a numeric string of epoch milliseconds; any other value makes
			// Long.parseLong throw NumberFormatException.
			viewHolder.tv_date.setText(sdf
					.format(Long.parseLong(dataList.get(position)
							.getRegisterTime())));

		}

		@Override
		public int getItemCount() {
			return mDataList.size();
		}

		private class ViewHolder extends RecyclerView.ViewHolder {
			private TextView tv_phonenum;
			private TextView tv_date;
			public ViewHolder(View itemView) {
				super(itemView);
				tv_phonenum = (TextView)itemView.findViewById(R.id.tv_phonenum);
				tv_date = (TextView)itemView.findViewById(R.id.tv_date);
			}
		}
	}
}
