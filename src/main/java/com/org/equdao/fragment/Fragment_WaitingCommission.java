/*
 * Shows the current user's commission entries with deal status CREATE in a RecyclerView with a
 * swipe-refresh spinner and a loading footer. onCreateView builds the views through initView and,
 * only when the network, login and user-id checks all pass, runs queryFxPushMoney. That method
 * POSTs to Command.QUERYFXPUSHMONEY_URL, parses the "data" array into ChannelCommercial objects,
 * appends them to dataList and installs a new DataAdapter wrapped in a header/footer adapter.
 * Scrolling to the bottom or tapping the footer calls requestData, whose background thread posts a
 * code to PreviewHandler, which sets the footer state on the handler's thread. onStart and onStop
 * toggle stophandler, and onStop also cancels the pending query.
 */
package com.org.equdao.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.org.equdao.bean.ChannelCommercial;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_WaitingCommission extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Passed unchanged as the count argument to the footer-state calls that take one.
	 */
	private final static int REQUEST_COUNT = 100;
	public static final String TAG = "Fragment_WaitingCommission";
	private SwipeRefreshLayout mSwipeRefreshWidget;
	LoadingLayout loadingLayout;
	HttpHandler<String> handler1 = null;
	HttpHandler<String> handler2 = null;

	/**
	 * Starts at 1000, so mCurrentCounter < TOTAL_COUNTER holds before any data arrives; a
	 * successful query overwrites it with the row count.
	 */
	private int TOTAL_COUNTER = 1000;
	private int mCurrentCounter = 0;// 数据条数
	private RecyclerView mRecyclerView = null;
	private DataAdapter mDataAdapter = null;// 佣金明细适配器
	/**
	 * The no-argument Handler constructor binds it to the Looper of the thread that creates this
	 * fragment, so handleMessage runs there and may touch views.
	 */
	private PreviewHandler mHandler = new PreviewHandler(this);
	private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
	/**
	 * Entries are only appended; nothing in this class clears the list, so each successful query
	 * adds to what earlier ones stored.
	 */
	ArrayList<ChannelCommercial> dataList = new ArrayList<ChannelCommercial>();// 佣金明细集合
	/**
	 * Set true in onStop and false in onStart; requestData's thread reads it before posting
	 * anything.
	 */
	private boolean stophandler = false;
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_waitingcommission, null);
		initView(view);
		// && short-circuits left to right, so the login and user-id checks run only when the
		// network check passes.
		if (JudgeUtil.isNet(getActivity()) && JudgeUtil.isLogin(getActivity())
				&& JudgeUtil.isUserId(getActivity())) {// 判断是否登陆，用户id是否存在
			queryFxPushMoney();
		}
		return view;
	}

	public void initView(View view) {
		loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
		mSwipeRefreshWidget = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_refresh_widget);
		mRecyclerView = (RecyclerView) view.findViewById(R.id.list);

		mSwipeRefreshWidget.setColorSchemeResources(R.color.green,
				R.color.blueviolet, R.color.greenyellow, R.color.blue2);
		mSwipeRefreshWidget.setOnRefreshListener(this);
		// The spinner's end offset is 24dp converted to pixels, e.g. 48 px on a display with
		// density 2.0.
		mSwipeRefreshWidget.setProgressViewOffset(false, 0,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						24, this.getResources().getDisplayMetrics()));
		// 设置布局
		setLayoutManagerUtil.setLayoutManager(getActivity(), mRecyclerView,
				mOnScrollListener);
	}

	@Override
	public void onRefresh() {

		// Only hides the spinner after 1500 ms; no request is sent from here, so the list content
		// stays as it is.
		mSwipeRefreshWidget.postDelayed(new Runnable() {
			@Override
			public void run() {
				mSwipeRefreshWidget.setRefreshing(false);
			}
		}, 1500);

	}

	/**
	 * Notifies the wrapping header/footer adapter, so it is non-null only after a successful query
	 * has created it.
	 */
	private void notifyDataSetChanged() {
		// 将新获取的数据更新到界面上
		mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
	}

	private void addItems(List<ChannelCommercial> list) {
		mDataAdapter.addAll(list);
		mCurrentCounter += list.size();
	}
	/**
	 * 滑动到底部加载数据
	 */
	private RecyclerOnScrollListener mOnScrollListener = new RecyclerOnScrollListener() {
		@Override
		public void onBottom() {
			// Returning while the footer shows Loading keeps repeated bottom hits from starting
			// several requests at once.
			LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
			if (state == LoadingFooter.State.Loading) {
				Log.d("@Cundong", "the state is Loading, just wait..");
				return;
			}
			// After a successful query both counters equal dataList.size(), e.g. 7 and 7, so 7 < 7
			// is false and the footer goes straight to TheEnd without calling requestData.
			if (mCurrentCounter < TOTAL_COUNTER) {
				// loading more
				RecyclerViewStateUtils.setFooterViewState(getActivity(),
						mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading,
						null);
				requestData();
			} else {
				//the end
				RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView,
						REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
			}
		}
	};
	
	/**
	 * Set as the footer's click listener only when the handler shows NetWorkError, so a tap
	 * retries through the same path as onBottom.
	 */
	private View.OnClickListener mFooterClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView,
					REQUEST_COUNT, LoadingFooter.State.Loading, null);
			requestData();
		}
	};
	
	/**
	 * 从服务器端请求数据
	 */
	private void requestData() {
		// The network check runs off the calling thread, and the result reaches the UI only
		// through mHandler's messages.
		new Thread(){
			public void run() {
				super.run();
				// While the fragment is stopped, a thread started here sends no message, so the
				// footer is left as it is.
				if (!stophandler) {
					// 获取网络状态
					boolean netAvailable = NetworkUtils
							.isNetAvailable(getActivity());
					// -1 leads the handler to show TheEnd, while -3 shows NetWorkError with a
					// retry click.
					if (netAvailable) {
						mHandler.sendEmptyMessage(-1);
					} else {
						mHandler.sendEmptyMessage(-3);
					}
				}
			};
		}.start();
	}

	/******************************************************* 网络请求相关请求 *******************************************************/
	/**
	 * 查询佣金信息
	 */
	public void queryFxPushMoney() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// Sent as the fixed originType value with every query.
		params.addBodyParameter("originType", "AND7S8A9Z");// 来源类型
		params.addBodyParameter("userId",
				(String) SharedPreferencesUtils.getParam(getActivity(),
						"userid", ""));
		params.addBodyParameter("dealStatus", "CREATE");
		// The returned handle is kept so onStop can cancel this request.
		handler1 = http.send(HttpRequest.HttpMethod.POST, Command.QUERYFXPUSHMONEY_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						MyToogleLog.e("start", "start");
						DialogHelper.showDialogForLoading(getActivity(),
								"请稍后...", true);
					}

					// Shows the error layout and the library's message followed by the busy text,
					// after dismissing the dialog opened in onStart.
					@Override
					public void onFailure(HttpException error, String msg) {
						MyToogleLog.e("arg1", msg);
						ToastUtil.showToast(getActivity(), msg + "服务器繁忙");
						DialogHelper.stopProgressDlg();
						loadingLayout.showError();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String jsonContent = info.result;
						MyToogleLog.e("佣金明细", jsonContent);
						// A missing or non-array "data" key makes getJSONArray throw
						// JSONException, which the catch turns into the error layout.
						try {
							// 获取最外层的json对象
							JSONObject jsonObject = new JSONObject(jsonContent);
							// 获取名为data的json节点
							JSONArray dataArray = jsonObject
									.getJSONArray("data");
							List<ChannelCommercial> cclist = new ArrayList<ChannelCommercial>();
							cclist = JSON.parseArray(dataArray.toString(),
									ChannelCommercial.class);
							
							// An empty array shows the empty layout, dismisses the dialog and
							// returns before any adapter is created.
							if (cclist.size() == 0) {
								DialogHelper.stopProgressDlg();
								
								loadingLayout.showEmpty();
								return;
							}

							for (int i = 0; i < cclist.size(); i++) {
								dataList.add(cclist.get(i));
							}
							// Setting both counters to the same size is what makes onBottom report
							// TheEnd.
							TOTAL_COUNTER = dataList.size();
							mCurrentCounter = dataList.size();
							// A new adapter is filled from the whole dataList on every successful
							// query, replacing any previous one on the RecyclerView.
							mDataAdapter = new DataAdapter(getActivity());
							// 将当前截取的集合数据添加到原集合中
							mDataAdapter.addAll(dataList);
							// 给recyclerview设置适配器（）
							mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(
									mDataAdapter);
							mRecyclerView
									.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
							// Re-applies the layout manager and the bottom-scroll listener once
							// the new adapter is installed.
							setLayoutManagerUtil.setLayoutManager(
									getActivity(), mRecyclerView,
									mOnScrollListener);
						} catch (JSONException e) {
							e.printStackTrace();
							loadingLayout.showError();
						}
						// Runs after both the normal path and the JSONException path, so the
						// dialog is dismissed either way.
						DialogHelper.stopProgressDlg();
					}
				});
	}
	/******************************************* RecyclerView相关的东西 *******************************************************/
	private class DataAdapter extends RecyclerView.Adapter {

		/**
		 * 佣金明细实体集合
		 */
		private List<ChannelCommercial> mDataList = new ArrayList<>();

		private LayoutInflater mLayoutInflater;

		public DataAdapter(Context context) {
			mLayoutInflater = LayoutInflater.from(context);
		}

		/**
		 * 当前的佣金明细集合加进去
		 * @param list
		 */
		private void addAll(List<ChannelCommercial> list) {
			// Taking the old size first gives the start of the inserted range, e.g. 3 existing
			// items plus 4 new ones notify positions 3 to 6.
			int lastIndex = this.mDataList.size();
			// List.addAll returns false for an empty input, so no range is notified then.
			if (this.mDataList.addAll(list)) {
				notifyItemRangeInserted(lastIndex, list.size());
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			ViewHolder holder = new ViewHolder(mLayoutInflater.inflate(
					R.layout.item_waitingcommission, parent, false));
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ViewHolder viewHolder = (ViewHolder) holder;
			// Rows are read by position from the fragment's dataList, while getItemCount uses this
			// adapter's own mDataList.
			viewHolder.tv_phonenum.setText(dataList.get(position).getRealName());

			viewHolder.tv_date.setText(dataList.get(position).getStatusDiscription());
			viewHolder.tv_category.setText(dataList.get(position).getMoneyDiscription());
			// parseFloat then valueOf normalises the number text, e.g. "12.50" becomes "12.5";
			// text that is not a number throws NumberFormatException.
			viewHolder.tv_commission.setText(String.valueOf(Float
					.parseFloat(dataList.get(position).getBuybackMoney())));
		}

		@Override
		public int getItemCount() {
			return mDataList.size();
		}

		private class ViewHolder extends RecyclerView.ViewHolder {

			private TextView tv_phonenum;
			private TextView tv_date;
			private TextView tv_category;
			private TextView tv_commission;;

			public ViewHolder(View itemView) {
				super(itemView);
				tv_phonenum = (TextView) itemView.findViewById(R.id.tv_phonenum);
				tv_date = (TextView) itemView.findViewById(R.id.tv_date);
				tv_category = (TextView) itemView.findViewById(R.id.tv_category);
				tv_commission = (TextView) itemView
						.findViewById(R.id.tv_commission);
			}
		}

	}
	/**
	 * 防止内存泄漏的handler
	 */
	private static class PreviewHandler extends Handler {
		// 使用弱引用，防止handler发生内存泄漏
		private WeakReference<Fragment_WaitingCommission> ref;

		PreviewHandler(Fragment_WaitingCommission activity) {
			ref = new WeakReference<Fragment_WaitingCommission>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			// The fragment is held only weakly, so a message that arrives after it has been
			// collected is ignored.
			Fragment_WaitingCommission activity = ref.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {

			// The retry listener is attached to the footer only in this state.
			case -3://网络请求错误

				RecyclerViewStateUtils.setFooterViewState(activity.getActivity(),
						activity.mRecyclerView, REQUEST_COUNT,
						LoadingFooter.State.NetWorkError,
						activity.mFooterClick);
				break;

			case -1:// 没有更多数据

				RecyclerViewStateUtils.setFooterViewState(activity.mRecyclerView,
						LoadingFooter.State.TheEnd);

				break;
			// Redraws the whole list through the header/footer adapter.
			case -2:// 更新界面上的视图
				activity.notifyDataSetChanged();
				break;
			}

		}

	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		stophandler = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Setting the flag first means requestData threads that check it after this point post
		// nothing.
		stophandler = true;
		if (handler1 != null) {
			handler1.cancel();
		}
		if (handler2 != null) {
			handler2.cancel();
		}
		// Dismissing here keeps the loading dialog from staying on screen when a cancelled request
		// never reaches its own dismissal.
		DialogHelper.stopProgressDlg();
	}
}
