/*
 * Shows a list of records fetched by one POST request, sent when the view is created and only if
 * the network, login and user-id checks pass. On success the response's "data" array is parsed
 * with fastjson into DistribututionNoAccount items and appended to dataList. The list is then
 * shown through DataAdapter, wrapped in a HeaderAndFooterRecyclerViewAdapter so a loading footer
 * can sit below the rows. Scrolling to the bottom or tapping the footer starts a thread that only
 * checks connectivity and posts a message code to PreviewHandler, which updates the footer on the
 * Looper it was created with. stophandler, set by onStart and onStop, keeps that thread from
 * posting once the fragment has stopped.
 */
package com.org.equdao.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.org.equdao.bean.DistribututionNoAccount;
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

public class Fragment_NoAccount extends Fragment{

	public static final String TAG = "Fragment_NoAccount";
	/**
	 * Switched to its content view after a non-empty response and to its error view when the
	 * request or JSON parsing fails.
	 */
	LoadingLayout loadingLayout;

	/**
	 * 以下静态变量可根据需要进行修改
	 */
	private static final int REQUEST_COUNT = 6; // 每页请求数目为6
	/**
	 * onBottom compares mCurrentCounter with this: once 6 or more items are loaded, the footer
	 * shows TheEnd instead of starting another request.
	 */
	private static final int TOTAL_COUNTER = 6; // 假定列表只有6项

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
	private  PreviewHandler mHandler = new PreviewHandler(this);

	/**
	 * 头部和底部的适配器
	 */
	private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
	/**
	 * Accumulates every parsed record across responses; onBindViewHolder reads rows from this list
	 * by position, while getItemCount counts the adapter's own list.
	 */
	private ArrayList<DistribututionNoAccount> dataList = new ArrayList<DistribututionNoAccount>();
	/**
	 * 当页面结束时，保证线程停止
	 */
	private boolean stophandler = false;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_noaccount, null);
		loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
		mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
		// The request goes out only when all three checks pass; otherwise the view is returned
		// with no adapter attached, and mDataAdapter and mHeaderAndFooterRecyclerViewAdapter stay
		// null.
		if (JudgeUtil.isNet(getActivity())) {
            if (JudgeUtil.isLogin(getActivity())) {
                if (JudgeUtil.isUserId(getActivity())) {
                    queryFxPushMoneyDetailsList();
                }
            }
        }

		return view;
	}

	public void initView(View view){

	}
	/**
	 * Notifies the wrapping adapter so header and footer positions are recounted along with the
	 * rows; the wrapper exists only after a successful response, so this must not run before one.
	 */
	private void notifyDataSetChanged() {
		mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
	}

	/**
	 * Appends a batch and advances the counter by its size, e.g. 4 loaded plus a batch of 2 gives
	 * 6, which reaches TOTAL_COUNTER and makes the next bottom scroll show TheEnd.
	 */
	private void addItems(List<DistribututionNoAccount> list) {
		mDataAdapter.addAll(list);
		mCurrentCounter += list.size();
	}


	private class DataAdapter extends RecyclerView.Adapter {
		private List<DistribututionNoAccount> mDataList = new ArrayList<>();

		private LayoutInflater mLayoutInflater;

		public DataAdapter(Context context) {
			mLayoutInflater = LayoutInflater.from(context);
		}

		/**
		 * The size is taken before appending so notifyItemRangeInserted covers exactly the new
		 * rows, e.g. 3 existing plus 2 new notifies positions 3 and 4; an empty list makes addAll
		 * return false and sends no notification.
		 */
		private void addAll(List<DistribututionNoAccount> list) {
			int lastIndex = this.mDataList.size();
			if (this.mDataList.addAll(list)) {
				notifyItemRangeInserted(lastIndex, list.size());
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(mLayoutInflater.inflate(R.layout.item_noaccount, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ViewHolder viewHolder = (ViewHolder) holder;

			viewHolder.tv_description.setText(dataList.get(position).getDiscription());

			// createTime holds epoch milliseconds as a string; Long.parseLong throws
			// NumberFormatException on a null or non-numeric value, and the formatted text uses
			// the device's default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			viewHolder.tv_date.setText(sdf.format(Long.parseLong(dataList.get(position).getCreateTime())));
			viewHolder.tv_money.setText(dataList.get(position).getMoney());
		}

		@Override
		public int getItemCount() {
			return mDataList.size();
		}

		private class ViewHolder extends RecyclerView.ViewHolder{
			private TextView tv_description;
			private TextView tv_date;
			private TextView tv_money;
			public ViewHolder(View itemView) {
				super(itemView);
				tv_description = (TextView) itemView.findViewById(R.id.tv_descreption);
				tv_date = (TextView) itemView.findViewById(R.id.tv_date);
				tv_money = (TextView) itemView.findViewById(R.id.tv_money);
			}
		}
	}

	/**
	 * Fetches no data: the thread only checks connectivity, posting -1 when the network is
	 * available and -3 when it is not, and posts nothing after onStop has set stophandler.
	 */
	private void requestData() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				if(stophandler == false){
					if (NetworkUtils.isNetAvailable(getActivity())) {
						mHandler.sendEmptyMessage(-1);
					} else {
						mHandler.sendEmptyMessage(-3);
					}
				}
			}
		}.start();
	}

	/**
	 * Static, holding the fragment only through a WeakReference, so a queued message does not keep
	 * the fragment alive; messages that arrive after it has been collected are dropped.
	 */
	private static class PreviewHandler extends Handler {
		private WeakReference<Fragment_NoAccount> ref;

		PreviewHandler(Fragment_NoAccount activity) {
			ref = new WeakReference<Fragment_NoAccount>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			Fragment_NoAccount activity = ref.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
				// Puts the footer into its network-error view, with mFooterClick as the click
				// handler so a tap retries.
				case -3:
					RecyclerViewStateUtils.setFooterViewState(activity.getActivity(), activity.mRecyclerView,
							REQUEST_COUNT, LoadingFooter.State.NetWorkError, activity.mFooterClick);
					break;
				case -2:
					activity.notifyDataSetChanged();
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
			// Skips the bottom event while a load is already showing, so repeated scrolls do not
			// start duplicate threads.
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
	 * Posts originType, the stored userid (an empty string when none is saved) and type "2"; the
	 * loading dialog shown in onStart is dismissed on every path through the callbacks.
	 */
	public void queryFxPushMoneyDetailsList(){
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(getActivity(), "userid", ""));
		params.addBodyParameter("type", "2");
		http.send(HttpRequest.HttpMethod.POST, Command.QUERYFXPUSHMONEYDETAILSLIST_URL, params, new RequestCallBack<String>() {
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
				String jsonContent = arg0.result;
				MyToogleLog.e("五十三．分销商提现",jsonContent);
				// If the fragment has been detached by the time the response arrives, it only
				// dismisses the dialog and leaves the views untouched.
				if (getActivity() == null) {
					DialogHelper.stopProgressDlg();
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(jsonContent);
					// getString throws JSONException when "data" is absent or null, sending
					// control to the catch branch before the array is read.
					jsonObject.getString("data");
					JSONArray array1 = jsonObject.getJSONArray("data");
					List<DistribututionNoAccount> ddList = JSON.parseArray(array1.toString(), DistribututionNoAccount.class);

					// An empty array dismisses the dialog and returns, so the loading layout keeps
					// whatever view it was showing.
					if(ddList.size() == 0){
						DialogHelper.stopProgressDlg();
						return;
					}else{
						for(int i = 0; i < ddList.size(); i++){
							dataList.add(ddList.get(i));
							loadingLayout.showContent();
						}
						// Counts the whole accumulated list rather than just this batch, so
						// onBottom sees the total number of loaded records.
						mCurrentCounter = dataList.size();
						// Each successful response builds a new adapter and wrapper from the full
						// dataList, replacing the previous ones on the list.
						mDataAdapter = new DataAdapter(getActivity());
						mDataAdapter.addAll(dataList);
						mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);
						mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
						// The layout manager and the bottom-scroll listener are attached only
						// here, so bottom events cannot fire before the first data arrives.
						setLayoutManagerUtil.setLayoutManager(getActivity(), mRecyclerView, mOnScrollListener);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showToast(getActivity(), "服务器繁忙");
					loadingLayout.showError();
				}
				DialogHelper.stopProgressDlg();
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		stophandler = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops requestData's threads from posting to the handler while the fragment is not
		// visible; onStart clears the flag again.
		stophandler = true;
	}
}
