/*
 * Loads a user's ChannelCommercial records page by page from Command.QUERYFXPUSHMONEY_URL and
 * lists them in a RecyclerView. onCreateView runs queryFxPushMoney for page 1, which builds the
 * adapter. Scrolling to the bottom then calls getnextPage, which appends later pages to the shared
 * dataList until a page comes back empty and sets TOTAL_PAGE. NOW_PAGE and loadingPage are shared
 * by the scroll listener, both response callbacks and onStop, which cancels the latest request and
 * rolls back an unfinished page. A separate footer path, mOnScrollListener with requestData and
 * PreviewHandler, fetches no data; it only checks the network and switches the footer state.
 */
package com.org.equdao.fragment;

import android.app.Fragment;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_AlreadyCommention extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

	public static final String TAG = Fragment_AlreadyCommention.class.getSimpleName();

	//下拉刷新控件
	private SwipeRefreshLayout mSwipeRefreshWidget;
	/**
	 * Handle of the most recent HTTP request; queryFxPushMoney and getnextPage both overwrite it,
	 * so onStop can cancel only the latest one.
	 */
	HttpHandler<String> handler1=null;
	// 当前item数填充数量
	private int mCurrentCounter = 0;
	//当前请求界面
	private int NOW_PAGE = 1;
	//总页数
	private int TOTAL_PAGE = Integer.MAX_VALUE;
	private RecyclerView mRecyclerView = null;
	private DataAdapter mDataAdapter = null;
	/**
	 * Built with the default Handler constructor, so it posts to the looper of the thread that
	 * creates the fragment; requestData's worker thread reaches the UI only through it.
	 */
	private PreviewHandler mHandler = new PreviewHandler(this);
	private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
	/**
	 * Every fetched page is appended here; onBindViewHolder reads items from this list, while
	 * getItemCount counts the adapter's own mDataList.
	 */
	ArrayList<ChannelCommercial> dataList = new ArrayList<ChannelCommercial>();
	/**
	 * Set true in onStop and false in onStart; while true, requestData's thread sends no message.
	 */
	private boolean stophandler=false;
	/**
	 * True from getnextPage until its response arrives or onStop runs, so further bottom scrolls
	 * don't start a second page request.
	 */
	private boolean loadingPage=false;
	/**
	 * Threshold for mOnScrollListener: while mCurrentCounter is below 20 the footer shows Loading,
	 * otherwise TheEnd.
	 */
	private static final int TOTAL_COUNTER = 20;

	private static final int REQUEST_COUNT = 100;

	LoadingLayout loadingLayout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_alreadycommention, null);
		initView(view);
		//有网络且已登录时请求数据
		if (JudgeUtil.isNet(getActivity())&&JudgeUtil.isLogin(getActivity())&&JudgeUtil.isUserId(getActivity())) {
			// Only page 1 is requested here; later pages come from the bottom-scroll listener
			// below.
			queryFxPushMoney();
		}
		return view;
	}

	public void initView(View view) {
		loadingLayout = (LoadingLayout)view.findViewById(R.id.loading_layout);
		mSwipeRefreshWidget = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
		mRecyclerView = (RecyclerView) view.findViewById(R.id.list);

		mSwipeRefreshWidget.setColorSchemeResources(R.color.green, R.color.blueviolet, R.color.greenyellow,R.color.blue2);
		mSwipeRefreshWidget.setOnRefreshListener(this);
		// 进度条出现时，距离顶部多少距离
		mSwipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
		//关键代码
		setLayoutManagerUtil.setLayoutManager(getActivity(), mRecyclerView,mOnScrollListener);
		// 监听list的位置
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// The page check comes first: once an empty page has made TOTAL_PAGE equal
				// NOW_PAGE, no more requests are sent. Example: if page 2 comes back empty, both
				// become 2 and no toast is shown, since 2 is not above 2; if page 4 is the empty
				// one, later bottom scrolls toast instead.
				if(isSlideToBottom(recyclerView)){
					if(NOW_PAGE==TOTAL_PAGE){
						if(NOW_PAGE>2){
							ToastUtil.showToast(getActivity(), "已加载全部数据");
						}
					}else if(!loadingPage){

						MyToogleLog.e("列表到达了底部", "开始分页");
						// The dialog is also shown by the request's onStart; both onFailure and
						// onSuccess of getnextPage dismiss it.
						DialogHelper.showDialogForLoading(getActivity(), "请稍后...", true);
						getnextPage();
					}
				}
			}
		});

	}


	private RecyclerOnScrollListener mOnScrollListener = new RecyclerOnScrollListener() {

		@Override
		public void onBottom() {
			// Returns early while the footer is already Loading, so repeated bottom events don't
			// start overlapping checks.
			LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
			if(state == LoadingFooter.State.Loading) {
				Log.d("@Cundong", "the state is Loading, just wait..");
				return;
			}

			// mCurrentCounter is set only in queryFxPushMoney and addItems, so this compares that
			// count with TOTAL_COUNTER.
			if (mCurrentCounter < TOTAL_COUNTER) {
				// loading more
				RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
				// requestData fetches nothing; it only posts a footer state that matches the
				// current network status.
				requestData();
			} else {
				//the end
				RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
			}
		}
	};

	// 判断ReycyclerView是否滑到底部了。
	protected boolean isSlideToBottom(RecyclerView recyclerView) {
		if (recyclerView == null) return false;
		// The bottom is reached when the visible extent plus the scroll offset covers the whole
		// range; e.g. range 2000, extent 800, offset 1200 gives 2000 >= 2000, so true.
		if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
				>= recyclerView.computeVerticalScrollRange())
			return true;
		return false;
	}


	@Override
	public void onRefresh() {
		// Only hides the refresh spinner after 1500 ms; no data is reloaded.
		mSwipeRefreshWidget.postDelayed(new Runnable() {
			@Override
			public void run() {
				mSwipeRefreshWidget.setRefreshing(false);
			}
		}, 1500);
	}

	private View.OnClickListener mFooterClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A click on the error footer switches it back to Loading and asks again.
			RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
			requestData();
		}
	};

	/**
	 * Holds the fragment through a WeakReference so queued messages don't keep it alive. Codes -1,
	 * -2 and -3 map to footer Normal, an adapter refresh, and footer NetWorkError with
	 * mFooterClick as the retry.
	 */
	private static class PreviewHandler extends Handler {

		private WeakReference<Fragment_AlreadyCommention> ref;

		PreviewHandler(Fragment_AlreadyCommention activity) {
			ref = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			Fragment_AlreadyCommention activity = ref.get();
			// The fragment may already be collected when a message arrives; the message is then
			// dropped.
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case -1:
				RecyclerViewStateUtils.setFooterViewState(activity.mRecyclerView, LoadingFooter.State.Normal);
				break;
			case -2:
				activity.notifyDataSetChanged();
				break;
			case -3:
				RecyclerViewStateUtils.setFooterViewState(activity.getActivity(), activity.mRecyclerView, REQUEST_COUNT, LoadingFooter.State.NetWorkError, activity.mFooterClick);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * mHeaderAndFooterRecyclerViewAdapter stays null until page 1 has loaded with data.
	 */
	private void notifyDataSetChanged() {
		mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
	}

	/**
	 * Appends through the adapter so the inserted rows are announced, and keeps mCurrentCounter in
	 * step for the TOTAL_COUNTER check.
	 */
	private void addItems(List<ChannelCommercial> list) {
		mDataAdapter.addAll(list);
		mCurrentCounter += list.size();
	}

	private void requestData() {
		new Thread() {
			public void run() {
				super.run();
				// Runs on a new thread, and its result reaches the UI only through mHandler; once
				// onStop has set stophandler, nothing is posted.
				if(!stophandler){
					if (NetworkUtils.isNetAvailable(getActivity())) {
						mHandler.sendEmptyMessage(-1);
					} else {
						mHandler.sendEmptyMessage(-3);
					}
				}

			};
		}.start();
	}

	/**类描述：RecyclerView的普通Adapter，佣金明细列表适配器
	 *
	 */
	private class DataAdapter extends RecyclerView.Adapter {
		/**
		 * Starts as the adapter's own list, filled by addAll; setData later replaces it with the
		 * fragment's dataList object itself, so both then refer to the same list.
		 */
		private List<ChannelCommercial> mDataList = new ArrayList<ChannelCommercial>();
		private LayoutInflater mLayoutInflater;

		public DataAdapter(Context context) {
			mLayoutInflater = LayoutInflater.from(context);
		}

		private void addAll(List<ChannelCommercial> list) {
			// The size is taken before appending, so notifyItemRangeInserted reports where the new
			// rows start; e.g. 10 existing plus 5 new reports positions 10 to 14.
			int lastIndex = this.mDataList.size();
			// addAll returns false for an empty list, so nothing is notified.
			if (this.mDataList.addAll(list)) {
				notifyItemRangeInserted(lastIndex, list.size());
			}
		}
		/**
		 * Swaps in the given list without notifying; the caller must refresh afterwards, as
		 * getnextPage does.
		 */
		public void setData(List<ChannelCommercial> data){
			mDataList=data;
		}


		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(mLayoutInflater.inflate(R.layout.item_commission ,parent, false));

		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

			ViewHolder holder=(ViewHolder)viewHolder;
			// Items come from the fragment's dataList by position, so every position counted by
			// getItemCount must exist there too.
			holder.tv_phonenum.setText(dataList.get(position).getRealName());
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			holder.tv_date.setText(dataList.get(position).getStatusDiscription());
			holder.tv_category.setText(dataList.get(position).getMoneyDiscription());
			// Double.parseDouble throws on a null or non-numeric buyback amount, so every item must
			// carry a parseable number.
			holder.tv_commission.setText(String.valueOf(Double.parseDouble(dataList.get(position).getBuybackMoney())));
		}

		@Override
		public int getItemCount() {
			return mDataList.size();
		}

		private class ViewHolder extends RecyclerView.ViewHolder {
			private TextView tv_phonenum,tv_date,tv_category,tv_commission;

			public ViewHolder(View itemView) {
				super(itemView);
				tv_phonenum = (TextView) itemView.findViewById(R.id.tv_phonenum);
				tv_date = (TextView) itemView.findViewById(R.id.tv_date);
				tv_category = (TextView) itemView.findViewById(R.id.tv_category);
				tv_commission = (TextView) itemView.findViewById(R.id.tv_commission);

			}
		}
	}

	/**
	 * 获取佣金明细列表
	 */
	public void queryFxPushMoney(){
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		// Always requests page 1 with the stored userid, or an empty string when none is saved;
		// NOW_PAGE is not changed here.
		params.addBodyParameter("userId",(String) SharedPreferencesUtils.getParam(getActivity(), "userid", ""));
		params.addBodyParameter("dealStatus", "DEAL_AGREE");
		params.addBodyParameter("page", "1");
		handler1=http.send(HttpRequest.HttpMethod.POST, Command.QUERYFXPUSHMONEY_URL, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				MyToogleLog.e("start", "start");
				DialogHelper.showDialogForLoading(getActivity(), "请稍后...", true);
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				MyToogleLog.e("arg1", arg1);
				ToastUtil.showToast(getActivity(), arg1 + "服务器繁忙");
				DialogHelper.stopProgressDlg();
				loadingLayout.showError();


			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				String jsonContent=arg0.result;
				MyToogleLog.e("佣金明细", jsonContent);
				try {
					JSONObject jsonObject=new JSONObject(jsonContent);
					JSONArray jsonArray =jsonObject.getJSONArray("data");
					ArrayList<ChannelCommercial> mList = new ArrayList<ChannelCommercial>();
					List<ChannelCommercial> allNotificationList = JSON.parseArray(jsonArray.toString(), ChannelCommercial.class);
					// An empty first page shows the empty layout. The dialog is stopped before
					// returning because the return skips the stop at the end.
					if (allNotificationList.size()==0) {
						DialogHelper.stopProgressDlg();
						loadingLayout.showEmpty();
						return;
					}else {

						for (int i = 0; i < allNotificationList.size(); i++) {
							dataList.add(allNotificationList.get(i));
						}
						// 初始化当前条目数
						mCurrentCounter =dataList.size();
						// The adapter and its footer wrapper are created only once page 1 has
						// data; addAll copies dataList's item references into the adapter's own
						// list.
						mDataAdapter = new DataAdapter(getActivity());
						mDataAdapter.addAll(dataList);
						// wrap for footer
						mHeaderAndFooterRecyclerViewAdapter = new
								HeaderAndFooterRecyclerViewAdapter(mDataAdapter);
						mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
						//关键代码
						setLayoutManagerUtil.setLayoutManager(getActivity(), mRecyclerView,mOnScrollListener);

					}
				} catch (JSONException e1) {

					// A malformed response is logged and shown as an error; the loading dialog is
					// still dismissed below.
					e1.printStackTrace();
					loadingLayout.showError();
				}

				DialogHelper.stopProgressDlg();

			}
		});
	}
	/**
	 * 获取下一页数据
	 */
	public void getnextPage(){
		// NOW_PAGE is advanced before sending, so the request asks for the next page. onFailure, a
		// parse error and onStop must each undo the increment.
		NOW_PAGE++;
		loadingPage=true;
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("userId",(String) SharedPreferencesUtils.getParam(getActivity(), "userid", ""));
		params.addBodyParameter("dealStatus", "DEAL_AGREE");
		params.addBodyParameter("page", NOW_PAGE+"");
		handler1=http.send(HttpRequest.HttpMethod.POST, Command.QUERYFXPUSHMONEY_URL, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				MyToogleLog.e("start", "start");
				DialogHelper.showDialogForLoading(getActivity(), "请稍后...", true);
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				MyToogleLog.e("arg1", arg1);
				ToastUtil.showToast(getActivity(), arg1 + "服务器繁忙");
				loadingLayout.showError();
				DialogHelper.stopProgressDlg();
				NOW_PAGE--;
				loadingPage=false;
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				String jsonContent=arg0.result;
				MyToogleLog.e("分页数据", "第"+NOW_PAGE+"页："+jsonContent);
				// Cleared before parsing, so even a malformed response lets the next bottom scroll
				// try again.
				loadingPage=false;
				try {
					JSONObject jsonObject=new JSONObject(jsonContent);
					JSONArray jsonArray =jsonObject.getJSONArray("data");
					ArrayList<ChannelCommercial> mList = new ArrayList<ChannelCommercial>();
					List<ChannelCommercial> allNotificationList = JSON.parseArray(jsonArray.toString(), ChannelCommercial.class);
					if (allNotificationList.size()==0) {
						if(NOW_PAGE>2){
							ToastUtil.showToast(getActivity(), "已加载全部数据");
						}
						// An empty page marks the end: TOTAL_PAGE takes this page number, which
						// stops the scroll listener from requesting more.
						TOTAL_PAGE=NOW_PAGE;
					}else {
						//交易记录列表
						for (int i = 0; i < allNotificationList.size(); i++) {
							dataList.add(allNotificationList.get(i));
						}
						// From here on the adapter's mDataList is dataList itself, so the appended
						// items are counted and notifyDataSetChanged redraws all rows.
						mDataAdapter.setData(dataList);
						mDataAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e1) {

					e1.printStackTrace();
					// A malformed page is not counted, so the same page number is requested on the
					// next bottom scroll.
					NOW_PAGE--;
				}
				DialogHelper.stopProgressDlg();
			}
		});
	}


	@Override
	public void onStart() {
		super.onStart();
		// Lets requestData post messages again once the fragment is started.
		stophandler=false;
	}

	@Override
	public void onStop() {
		super.onStop();
		stophandler=true;
		// Cancels only the latest request. If a page was still loading, NOW_PAGE steps back so
		// that page is requested again later.
		if(handler1!=null)handler1.cancel();
		if(loadingPage){
			NOW_PAGE--;
			loadingPage=false;
		}
		// Dismisses any loading dialog left open by a request that will no longer finish normally.
		DialogHelper.stopProgressDlg();
	}

}
