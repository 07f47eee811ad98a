/*
 * Shows the users registered under the current user as a scrolling list. `onCreate` calls
 * `initView`, which wires the title bar and the swipe widget, then calls `queryFxUserList` if
 * `JudgeUtil.isNet` passes. A successful response fills `dataList` with `DistributionRegister`
 * beans and builds the adapter chain. That chain is `DataAdapter`, wrapped in
 * `HeaderAndFooterRecyclerViewAdapter`, shown in a one-column grid with a header and the
 * bottom-scroll listener. Reaching the bottom or tapping the error footer runs `requestData`,
 * whose background thread posts a code to `PreviewHandler`, which updates the footer on the UI
 * thread. `stophandler`, toggled by `onStart` and `onStop`, blocks those posts while the activity
 * is stopped.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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
import com.cundong.recyclerview.HeaderSpanSizeLookup;
import com.cundong.recyclerview.RecyclerOnScrollListener;
import com.cundong.recyclerview.RecyclerViewUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.bean.DistributionRegister;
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
import com.org.equdao.view.Recyclerviewheadandfoot.SampleHeader;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistClientActivity extends Activity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {
	public static final String TAG = "RegistClientActivity";
	private ImageView iv_back;
	private TextView tv_title,tv_clientcount;
	private SwipeRefreshLayout mSwipeRefreshWidget;
	/**
	 * Number of items shown so far; `onBottom` compares it with `TOTAL_COUNTER` to choose between
	 * the Loading and TheEnd footers.
	 */
	private int mCurrentCounter = 0;
	private RecyclerView mRecyclerView = null;
	private DataAdapter mDataAdapter = null;
	/**
	 * Created during field initialisation with the no-argument `Handler` constructor, so messages
	 * are handled on the thread that builds the activity, the UI thread.
	 */
	private PreviewHandler mHandler = new PreviewHandler(this);
	private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
	private static final int TOTAL_COUNTER = 1000;
	LoadingLayout loadingLayout;
	/**
	 * Passed as the count argument to the `setFooterViewState` calls in this class.
	 */
	private static final int REQUEST_COUNT = 100;
	/**
	 * Filled by `queryFxUserList` and read directly by `onBindViewHolder`, so it must hold at
	 * least as many entries as the adapter reports.
	 */
	ArrayList<DistributionRegister> dataList = new ArrayList<DistributionRegister>();
	/**
	 * True from `onStop` until the next `onStart`; `requestData` checks it before posting any
	 * message.
	 */
	private boolean stophandler = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registclient);
		initView();
	}
	private class DataAdapter extends RecyclerView.Adapter {
		private List<DistributionRegister> mDataList = new ArrayList<DistributionRegister>();
		private LayoutInflater mLayoutInflater;

		public DataAdapter(Context context) {
			mLayoutInflater = LayoutInflater.from(context);
		}
		/**
		 * Records the old size before appending, so the notified range starts at the old end; with
		 * 0 items, adding 5 gives `notifyItemRangeInserted(0, 5)`. An empty list makes `addAll`
		 * return false, so nothing is notified.
		 */
		private void addAll(List<DistributionRegister> list) {
			int lastIndex = this.mDataList.size();
			if (this.mDataList.addAll(list)) {
				notifyItemRangeInserted(lastIndex, list.size());
			}
		}
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
			return new ViewHolder(mLayoutInflater.inflate(R.layout.item_registclient, parent, false));
		}
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ViewHolder viewHolder=(ViewHolder) holder;
			viewHolder.tv_phonenum.setText(dataList.get(position).getMobile());
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd ");
			// The register time is parsed as epoch milliseconds and formatted as year-month-day
			// with a trailing space; a non-numeric string makes `Long.parseLong` throw
			// `NumberFormatException`.
			viewHolder.tv_date.setText(sdf.format(Long.parseLong(dataList.get(position).getRegisterTime()))+"");
			viewHolder.tv_name.setText(dataList.get(position).getCareer());
		}
		@Override
		public int getItemCount() {
			// `queryFxUserList` calls `addAll` once with `dataList`, so at that point this count
			// equals `dataList`'s size.
			return mDataList.size();
		}

		/**
		 * Caches five `TextView`s; `onBindViewHolder` fills only the phone, date and name fields.
		 */
		private class ViewHolder extends RecyclerView.ViewHolder {
			private TextView tv_phonenum,tv_date,tv_name,tv_amount,tv_income;
			public ViewHolder(View itemView) {
				super(itemView);
				tv_phonenum=(TextView) itemView.findViewById(R.id.tv_phonenum);
				tv_date=(TextView) itemView.findViewById(R.id.tv_date);
				tv_name=(TextView) itemView.findViewById(R.id.tv_name);
				tv_amount=(TextView) itemView.findViewById(R.id.tv_amount);
				tv_income=(TextView) itemView.findViewById(R.id.tv_income);
			}
		}
	}

	private RecyclerOnScrollListener mOnScrollListener = new RecyclerOnScrollListener() {
		@Override
		public void onBottom() {
			// While a load is already pending, further bottom events are ignored, so one scroll
			// cannot start several requests.
			LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
			if(state == LoadingFooter.State.Loading) {
				Log.d("@Cundong", "the state is Loading, just wait..");
				return;
			}

			// For example, 40 loaded items is below 1000, so the footer shows Loading and
			// `requestData` runs; at 1000 or more, the footer shows TheEnd.
			if (mCurrentCounter < TOTAL_COUNTER) {
				// loading more
				RecyclerViewStateUtils.setFooterViewState(RegistClientActivity.this, mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
				requestData();
			} else {
				//the end
				RecyclerViewStateUtils.setFooterViewState(RegistClientActivity.this, mRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
			}
		}
	};

	@Override
	public void onRefresh() {
		// Refresh reloads nothing; it only hides the spinner 1500 ms after the pull.
		mSwipeRefreshWidget.postDelayed(new Runnable() {
			@Override public void run() {
				mSwipeRefreshWidget.setRefreshing(false);
			}
		}, 1500);
	}

	/**
	 * Attached to the NetWorkError footer, so a tap retries by showing Loading again and calling
	 * `requestData`.
	 */
	private View.OnClickListener mFooterClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RecyclerViewStateUtils.setFooterViewState(RegistClientActivity.this, mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
			requestData();
		}
	};
	/**
	 * Static and holding only a `WeakReference`, so queued messages do not keep a finished
	 * activity alive; if the activity has been collected, the message is dropped.
	 */
	private static class PreviewHandler extends Handler {
		private WeakReference<RegistClientActivity> ref;
		PreviewHandler(RegistClientActivity activity) {
			ref = new WeakReference<RegistClientActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			RegistClientActivity activity = ref.get();
			if (activity != null) {
				// Code -1 sets the TheEnd footer, -2 refreshes the wrapped adapter, and -3 shows
				// NetWorkError with `mFooterClick` as the retry action.
				switch (msg.what) {
					case -1:
						RecyclerViewStateUtils.setFooterViewState(activity.mRecyclerView, LoadingFooter.State.TheEnd);
						break;
					case -2:
						activity.notifyDataSetChanged();
						break;
					case -3:
						RecyclerViewStateUtils.setFooterViewState(activity, activity.mRecyclerView, REQUEST_COUNT, LoadingFooter.State.NetWorkError, activity.mFooterClick);
						break;
				}
			}
		}
	}
	private void notifyDataSetChanged() {
		mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
	}

	/**
	 * Appends through the adapter and advances `mCurrentCounter` by the same amount, keeping
	 * `onBottom`'s comparison in step.
	 */
	private void addItems(List<DistributionRegister> list) {
		mDataAdapter.addAll(list);
		mCurrentCounter += list.size();
	}

	private void requestData() {
		// The network check runs off the UI thread, and its result reaches the UI only through
		// `mHandler`. An available network posts -1 (TheEnd); an unavailable one posts -3
		// (NetWorkError).
		new Thread() {
			@Override public void run() {
				super.run();
				if(!stophandler){
					if (NetworkUtils.isNetAvailable(RegistClientActivity.this)) {
						mHandler.sendEmptyMessage(-1);
					} else {
						mHandler.sendEmptyMessage(-3);
					}
				}

			}
		}.start();
	}

	private void initView() {
		iv_back=(ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title=(TextView)findViewById(R.id.title_single_tv);
		tv_title.setText("注册客户");
		tv_clientcount=(TextView)findViewById(R.id.tv_clientcount);
		// Shows the count passed by the caller in the "registerusercount" extra.
		if(!getIntent().getStringExtra("registerusercount").equals("")|| getIntent()!=null){
			tv_clientcount.setText(getIntent().getStringExtra("registerusercount"));
		}
		loadingLayout=(LoadingLayout)findViewById(R.id.loading_layout);
		mSwipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
		mRecyclerView = (RecyclerView) findViewById(R.id.list);

		mSwipeRefreshWidget.setColorSchemeResources(R.color.green, R.color.blueviolet, R.color.greenyellow, R.color.blue2);
		mSwipeRefreshWidget.setOnRefreshListener(this);
		// Converts 24 dp to pixels for the end offset of the refresh spinner.
		mSwipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

		// Installs a layout manager and the scroll listener before any data exists; a successful
		// query later replaces the layout manager.
		setLayoutManagerUtil.setLayoutManager(RegistClientActivity.this, mRecyclerView, mOnScrollListener);

		// Without a network the query is skipped, leaving the list with no adapter.
		if(JudgeUtil.isNet(RegistClientActivity.this)){
			queryFxUserList();
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back_single_iv:
				this.finish();
				break;
			default:
				break;
		}

	}

	public void queryFxUserList() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		// The user id comes from shared preferences, with "" as the default when none is stored.
		params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(RegistClientActivity.this, "userid", ""));
		http.send(HttpRequest.HttpMethod.POST, Command.QUERYFXUSERLIST_URL, params, new RequestCallBack<String>() {

			public void onStart() {
				MyToogleLog.e("start", "start");
				// Each path out of `onFailure` and `onSuccess` calls `stopProgressDlg` to close
				// this dialog.
				DialogHelper.showDialogForLoading(RegistClientActivity.this, "请稍后...", true);
			}

			@Override

			public void onFailure(HttpException arg0, String arg1) {
				MyToogleLog.e("arg1", arg1);
				ToastUtil.showToast(RegistClientActivity.this, arg1 + "服务器繁忙");
				DialogHelper.stopProgressDlg();

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				String jsonContent = arg0.result;
				MyToogleLog.e("四十七．分销商查询邀请注册的用户", jsonContent);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(jsonContent);
					// Throws `JSONException` if "data" is missing, which the catch below turns
					// into a toast.
					jsonObject.getString("data");
					JSONArray data=jsonObject.getJSONArray("data");
					List<DistributionRegister> dd = JSON.parseArray(data.toString(),com.org.equdao.bean.DistributionRegister.class );
					// An empty array closes the dialog and returns before any adapter is created,
					// so the list stays blank.
					if(dd.size() == 0) {
						DialogHelper.stopProgressDlg();
						return;
					}
					// `dataList` is a field and is only appended to, so a repeated successful
					// query would add its rows after the earlier ones.
					for(int i=0;i<dd.size();i++){
						dataList.add(dd.get(i));
					}
					// The counter is reset to the full list size rather than advanced, so it
					// matches what the new adapter shows.
					mCurrentCounter=dataList.size();

					// A new adapter chain is built on each successful response, and `setAdapter`
					// replaces any earlier one.
					mDataAdapter = new DataAdapter(RegistClientActivity.this);
					mDataAdapter.addAll(dataList);
					mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);
					mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
					GridLayoutManager manager = new GridLayoutManager(RegistClientActivity.this, 1);
					// With a span count of 1, `HeaderSpanSizeLookup` gets the wrapped adapter so
					// header and footer rows can be sized apart from data rows.
					manager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) mRecyclerView.getAdapter(), manager.getSpanCount()));
					mRecyclerView.setLayoutManager(manager);
					RecyclerViewUtils.setHeaderView(mRecyclerView, new SampleHeader(RegistClientActivity.this));
					// The scroll listener is added here again after the one given to
					// `setLayoutManagerUtil` in `initView`.
					mRecyclerView.addOnScrollListener(mOnScrollListener);

				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showToast(RegistClientActivity.this, "服务器繁忙");
				}
				DialogHelper.stopProgressDlg();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Re-enables handler posts when the activity becomes visible again.
		stophandler=false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		stophandler=true;
	}


}
