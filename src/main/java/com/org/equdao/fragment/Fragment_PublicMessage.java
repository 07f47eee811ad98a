/*
 * Shows the single official message returned by a POST request in a RecyclerView with
 * pull-to-refresh. The request is sent from onCreateView, again from onResume, and on each pull.
 * handler1 keeps the request in flight, so each new send cancels the previous one and onStop
 * cancels the last. The response's "data" holds an officalMes object, parsed into one
 * PublicMessage that replaces the contents of dataList. Tapping the row opens
 * MessageDetailActivity with the message text, while bottom scrolls and footer taps run the same
 * connectivity-check thread, which reports to PreviewHandler.
 */
package com.org.equdao.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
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
import com.org.equdao.activity.MessageDetailActivity;
import com.org.equdao.bean.DistributionAllNotification;
import com.org.equdao.bean.PublicMessage;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.DialogHelper;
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

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_PublicMessage extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	public static final String TAG = "Fragment_PublicMessage";
	LoadingLayout loadingLayout;
	/**
	 * 以下静态变量可根据需要进行修改
	 */
	private static final int REQUEST_COUNT = 100; // 每页请求数目为100
	/**
	 * Not final; with at most one message loaded, mCurrentCounter stays far below 1000, so every
	 * bottom scroll takes the loading branch and starts requestData.
	 */
	private int TOTAL_COUNTER = 1000; // 假定列表只有1000项
	/**
	 * 下拉刷新组件
	 */
	private SwipeRefreshLayout mSwipeRefreshWidget;
	/**
	 * 当前已加载的item项
	 */
	private int mCurrentCounter = 0;
	/**
	 * 列表控件
	 */
	private RecyclerView mRecyclerView = null;
	/**
	 * RecyclerView适配器
	 */
	private DataAdapter mDataAdapter = null;
	/**
	 * 自定义Handler
	 */
	private PreviewHandler mHandler = new PreviewHandler(this);
	/**
	 * 头部和底部的适配器
	 */
	private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
	/**
	 * The last request sent by queryAllMesQueen; it is cancelled before the next send and in
	 * onStop, so only the most recent response updates the list.
	 */
	HttpHandler<String> handler1;
	HttpHandler<String> handler2;
	/**
	 * Cleared and refilled with one message on each successful response; onBindViewHolder reads
	 * from it, and after setData the adapter holds this same list object.
	 */
	ArrayList<PublicMessage> dataList = new ArrayList<PublicMessage>();
	/**
	 * 当页面结束时，保证线程停止
	 */
	private boolean stophandler = false;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_publicmessage, null);
		initView(view);
		// onResume runs right after creation and sends the request again; that second send cancels
		// this one through handler1.
		queryAllMesQueen(false);
		return view;
	}
	public void initView(View view) {
		loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
		mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
		mSwipeRefreshWidget = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
		mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
		mSwipeRefreshWidget.setColorSchemeResources(R.color.green, R.color.blueviolet, R.color.greenyellow, R.color.blue2);
		mSwipeRefreshWidget.setOnRefreshListener(this);
		// Sets the end position of the refresh spinner to 24dp converted to pixels, e.g. 48px on a
		// screen with density 2.0.
		mSwipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
		// The layout manager and scroll listener are installed before any data arrives; a
		// non-refresh response installs them again after it sets a new adapter.
		setLayoutManagerUtil.setLayoutManager(getActivity(), mRecyclerView, mOnScrollListener);
	}
	@Override
	public void onResume() {
		super.onResume();
		stophandler = false;
		// Clears the stop flag set in onStop and reloads without the refresh flag, so each return
		// to the fragment builds a new adapter.
		queryAllMesQueen(false);
	}
	private void notifyDataSetChanged() {
		mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
	}
	private void addItems(List<PublicMessage> list) {
		mDataAdapter.addAll(list);
		mCurrentCounter += list.size();
	}
	@Override
	public void onRefresh() {
		// Passes true so a pull updates the existing adapter in place when there is one, instead
		// of replacing it.
		queryAllMesQueen(true);
	}
	private class DataAdapter extends RecyclerView.Adapter {
		private List<PublicMessage> mDataList = new ArrayList<>();
		private LayoutInflater mLayoutInflater;
		public DataAdapter(Context context) {
			mLayoutInflater = LayoutInflater.from(context);
		}
		private void addAll(List<PublicMessage> list) {
			int lastIndex = this.mDataList.size();
			if (this.mDataList.addAll(list)) {
				notifyItemRangeInserted(lastIndex, list.size());
			}
		}
		/**
		 * Swaps the list reference without notifying anyone, so the caller must call
		 * notifyDataSetChanged; afterwards, clearing or adding to dataList changes the adapter's
		 * rows directly.
		 */
		public void setData(List<PublicMessage> list) {
			mDataList = list;
		}
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			ViewHolder holder = new ViewHolder(mLayoutInflater.inflate(R.layout.item_publicmessage, parent, false));
			return holder;
		}
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			ViewHolder viewHolder = (ViewHolder) holder;
			// The listener is set again on every bind and captures the bound position; the message
			// text is wrapped in DistributionAllNotification and passed under the extra key "dan".
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
					DistributionAllNotification dan = new DistributionAllNotification(dataList.get(position).getOfficalMes());
					intent.putExtra("dan", dan);
					startActivity(intent);
				}
			});
			viewHolder.tv_message.setText(dataList.get(position).getOfficalMes());
		}
		@Override
		public int getItemCount() {
			return mDataList.size();
		}
		private class ViewHolder extends RecyclerView.ViewHolder {
			private TextView tv_message;
			public ViewHolder(View itemView) {
				super(itemView);
				tv_message = (TextView) itemView.findViewById(R.id.tv_message);
			}
		}
	}
	/**
	 * Does only a connectivity check: it posts -1 when the network is available and -3 when it is
	 * not, and posts nothing once stophandler is set.
	 */
	private void requestData() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				if (stophandler == false) {
					if (NetworkUtils.isNetAvailable(getActivity())) {
						mHandler.sendEmptyMessage(-1);
					} else {
						mHandler.sendEmptyMessage(-3);
					}
				}
			}
		}.start();
	}
	private static class PreviewHandler extends Handler {
		private WeakReference<Fragment_PublicMessage> ref;
		PreviewHandler(Fragment_PublicMessage activity) {
			ref = new WeakReference<Fragment_PublicMessage>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			Fragment_PublicMessage activity = ref.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
				case -3:
					RecyclerViewStateUtils.setFooterViewState(activity.getActivity(), activity.mRecyclerView,
							REQUEST_COUNT, LoadingFooter.State.NetWorkError, activity.mFooterClick);
					break;
				case -2:
					activity.notifyDataSetChanged();
					break;
				// A successful connectivity check sets the footer straight to TheEnd, so a bottom
				// scroll ends without loading anything new.
				case -1:
					RecyclerViewStateUtils.setFooterViewState(activity.mRecyclerView,
							LoadingFooter.State.TheEnd);
					break;
			}
		}
	}
	/**
	 * 滚动到底部监听
	 */
	private RecyclerOnScrollListener mOnScrollListener = new RecyclerOnScrollListener() {
		@Override
		public void onBottom() {
			LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
			if (state == LoadingFooter.State.Loading) {
				Log.d("@Cundong", "the state is Loading, just wait..");
				return;
			}
			if (mCurrentCounter < TOTAL_COUNTER) {
				// loading more
				RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
				requestData();
			} else {
				//the end
				RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
			}
		}
	};
	/**
	 * 底部FooterView点击
	 */
	private View.OnClickListener mFooterClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
			requestData();
		}
	};

	/**
	 * Sends originType and the stored userid (an empty string when none is saved); isRefresh
	 * decides in onSuccess whether the current adapter is reused.
	 */
	public void queryAllMesQueen(final boolean isRefresh) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(getActivity(), "userid", ""));
		// Cancels any earlier request first, so a response from an older call cannot overwrite
		// newer data.
		if (handler1 != null) {
			handler1.cancel();
		}
		handler1 = http.send(HttpRequest.HttpMethod.POST, Command.QUERYALLMESQUEEN_URL, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				MyToogleLog.e("start", "start");
				DialogHelper.showDialogForLoading(getActivity(), "请稍后...", true);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				MyToogleLog.e("arg1", arg1);
				// Failure clears all three loading indicators (the dialog, the error view and the
				// pull spinner), so a pull never leaves the spinner running.
				DialogHelper.stopProgressDlg();
				loadingLayout.showError();
				mSwipeRefreshWidget.setRefreshing(false);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String jsonContent = arg0.result;
				MyToogleLog.e("五十．分销商查询所有的通知记录", jsonContent);

				try {
					JSONObject jsonObject = new JSONObject(jsonContent);

					// Android's getString turns a nested object into its JSON text, so this parse
					// works whether "data" arrives as an object or as a JSON-encoded string.
					jsonObject = new JSONObject(jsonObject.getString("data"));
					jsonObject = jsonObject.getJSONObject("officalMes");

					PublicMessage publicMessage = JSON.parseObject(jsonObject.toString(),PublicMessage.class);

					// A null parse result shows the empty view instead of the list.
					if (publicMessage == null) {
						loadingLayout.showEmpty();
						return;
					} else {
						// Clearing before adding means the list holds at most one message, and
						// mCurrentCounter becomes 1.
						dataList.clear();
						dataList.add(publicMessage);
						mCurrentCounter = dataList.size();
						// When this is a refresh and an adapter already exists, its data is
						// swapped in place; otherwise (first load, a resume, or a refresh before
						// any load) a new adapter and wrapper are built.
						if(isRefresh == true && mDataAdapter != null){
							mDataAdapter.setData(dataList);
							mDataAdapter.notifyDataSetChanged();
							mSwipeRefreshWidget.setRefreshing(false);
						}else{
							mDataAdapter = new DataAdapter(getActivity());
							mDataAdapter.addAll(dataList);
							mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);
							mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
							setLayoutManagerUtil.setLayoutManager(getActivity(), mRecyclerView, mOnScrollListener);
							mSwipeRefreshWidget.setRefreshing(false);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					loadingLayout.showError();
					mSwipeRefreshWidget.setRefreshing(false);
				}
				DialogHelper.stopProgressDlg();
			}
		});
	}


	//-----------结束页面时停止后台
	@Override
	public void onStop() {
		super.onStop();
		// Sets the stop flag, cancels both HTTP handles and dismisses the dialog, so no background
		// work or dialog outlives the visible fragment.
		stophandler = true;
		if(handler1 != null){
			handler1.cancel();
		}
		if(handler2 != null){
			handler2.cancel();
		}
		DialogHelper.stopProgressDlg();
	}

}
