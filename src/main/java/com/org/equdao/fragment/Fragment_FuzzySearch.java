/*
 * Runs a fuzzy phone-number search and lets the user pick one result to open its detail screen.
 * The search-button click posts the typed text through queryGoodNumberByParam, and its success
 * callback resets all lists, the selection and simIdStr before filling the DataAdapter. A row tap
 * in DataAdapter stores the selection in isCheckMap and simIdStr. The next button then sends that
 * simId through queryGoodNumberDetails, which starts NewSmartNumberDetailAcitivity. Scrolling to
 * the bottom runs requestData on a worker thread, which reports back through PreviewHandler's
 * message codes to set the list footer state.
 */
package com.org.equdao.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.org.equdao.activity.NewSmartNumberDetailAcitivity;
import com.org.equdao.bean.FuzzySmartNumber;
import com.org.equdao.bean.SimNumberDetails;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.NetworkUtils;
import com.org.equdao.util.RecyclerViewStateUtils;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.util.setLayoutManagerUtil;
import com.org.equdao.view.ClearEditText;
import com.org.equdao.view.Recyclerviewheadandfoot.LoadingFooter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_FuzzySearch extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

	public static final String TAG = "Fragment_FuzzySearch";
	private ClearEditText et_input;
	private ImageView iv_search;
	private Button btn_next;
	/**
	 * Trimmed search text, read from et_input only when the search icon is clicked, so edits after
	 * a search are not sent until the next click.
	 */
	private String fuzzyStr = "";
	/**
	 * simId of the selected row; the empty string means no selection, and it blocks the next
	 * button with a toast.
	 */
	private String simIdStr = "";
	/**
	 * handler1 holds the search request and handler2 the detail request, so onDestroyView can
	 * cancel whichever is still pending.
	 */
	HttpHandler<String> handler1 = null;
	HttpHandler<String> handler2 = null;
	private TextView tv_hint;


	/**
	 * Item count compared against TOTAL_COUNTER in onBottom; it grows only through addItems and
	 * starts at 0.
	 */
	private int mCurrentCounter = 0;
	private static int TOTAL_COUNTER = 1000;
	private static final int REQUEST_COUNT = 100;
	private RecyclerView mRecyclerView = null;

	private DataAdapter mDataAdapter = null;
	private PreviewHandler mHandler = new PreviewHandler(this);
	private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
	private SwipeRefreshLayout mSwipeRefreshWidget;
	/**
	 * The fragment's own copies of the results; DataAdapter keeps a separate mDataList that holds
	 * what is actually displayed.
	 */
	private List<FuzzySmartNumber> mDataList = new ArrayList<FuzzySmartNumber>();   //原始数据
	private List<FuzzySmartNumber> newSmartNumberList = new ArrayList<FuzzySmartNumber>();  //筛选后的数据
	/**
	 * Set in onStop and cleared in onResume; requestData's worker thread checks it before posting
	 * any message.
	 */
	private boolean stophandler = false;

	@Override
	public void onResume() {
		super.onResume();
		stophandler = false;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fuzzysearch, null);
		initView(view);
		return view;
	}






	public void initView(View view){
		et_input=(ClearEditText)view.findViewById(R.id.et_search);
		iv_search=(ImageView)view.findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
		btn_next=(Button)view.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		tv_hint=(TextView)view.findViewById(R.id.tv_hint);

		mSwipeRefreshWidget = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
		mDataAdapter = new DataAdapter(getActivity());
		mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
		mSwipeRefreshWidget.setColorSchemeResources(R.color.green, R.color.blueviolet, R.color.greenyellow, R.color.blue2);
		mSwipeRefreshWidget.setOnRefreshListener(this);
		mSwipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
		// Attaches the layout manager together with mOnScrollListener, which is what makes
		// onBottom fire when the list reaches its end.
		setLayoutManagerUtil.setLayoutManager(getActivity(), mRecyclerView, mOnScrollListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_next:
						// simIdStr is filled either by a row tap or by binding the checked row,
						// and it is reset to "" on every new search.
						if(simIdStr.equals("")){
							ToastUtil.showLocalToast(getActivity(), "请选择一个号码");
						}else{
							//点击下一项综合查询手机号码的详情
							if (JudgeUtil.isNet(getActivity())) {
								queryGoodNumberDetails();
							}
						}
						break;
			case R.id.iv_search:
						fuzzyStr=et_input.getText().toString().trim();
						if (JudgeUtil.isNet(getActivity())) {
							queryGoodNumberByParam();  //根据模糊串查找手机号码列表
						}
						break;
		}
	}



	/**
	 * mHeaderAndFooterRecyclerViewAdapter is created only after a search returns at least one
	 * number, so this must not run before that; PreviewHandler calls it on message -2.
	 */
	private void notifyDataSetChanged() {

		mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
	}

	/**
	 * Appends to the displayed list and advances mCurrentCounter by the same amount, keeping the
	 * counter used in onBottom equal to the items added here.
	 */
	private void addItems(List<FuzzySmartNumber> list){
		mDataAdapter.addAll(list);
		mCurrentCounter += list.size();
	}

	/**
	 * Retry action that is handed to the footer with the NetWorkError and TheEnd states; a tap
	 * puts the footer back into Loading and checks the network again.
	 */
	private View.OnClickListener mFooterClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
			requestData();
		}
	};

	private RecyclerOnScrollListener mOnScrollListener = new RecyclerOnScrollListener() {
		@Override
		public void onBottom() {

			LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
			// A Loading footer means a requestData thread has not answered yet, so a second bottom
			// event is ignored rather than starting another one.
			if(state == LoadingFooter.State.Loading) {
				Log.d("@Cundong", "the state is Loading, just wait..");
				return;
			}

			// Below the 1000-item cap the footer shows Loading and the network is checked; at or
			// above it the footer shows TheEnd at once.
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

	@Override
	public void onRefresh() {
		// Only hides the pull-to-refresh spinner after 1500 ms; the list is not reloaded.
		mSwipeRefreshWidget.postDelayed(new Runnable() {
			@Override
			public void run() {
				mSwipeRefreshWidget.setRefreshing(false);
			}
		}, 1500);
	}

	/**
	 * The network check runs off the main thread, and the result comes back as a Handler message:
	 * -1 when reachable, which sets the footer to TheEnd, or -3 when not, which sets NetWorkError
	 * with the retry click.
	 */
	private void requestData() {

		new Thread(){
			@Override
			public void run() {
				super.run();

				if(!stophandler){
					if(NetworkUtils.isNetAvailable(getActivity())) {
						mHandler.sendEmptyMessage(-1);
					} else {
						mHandler.sendEmptyMessage(-3);
					}
				}

			}
		}.start();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops requestData from posting further footer messages.
		stophandler = true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(handler1 != null){
			handler1.cancel();
		}
		if(handler2 != null){
			handler2.cancel();
		}
	}

	public void queryGoodNumberByParam() {
		HttpUtils http=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("originType","AND7S8A9Z");
		params.addBodyParameter("simNumber",fuzzyStr);
		params.addBodyParameter("isweihao","0");
		handler1 = http.send(HttpRequest.HttpMethod.POST, Command.QUERYGOODNUMBERBYPARAM_URL, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {

				MyToogleLog.e("start","start");
			}
			@Override
			public void onFailure(HttpException e, String arg1) {
				MyToogleLog.e("arg1",arg1);
				ToastUtil.showToast(getActivity(), arg1+"服务器繁忙");
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String jsonContent=arg0.result;
				MyToogleLog.e("六十六．模糊搜索手机号码",jsonContent);
				try {

					// Everything is reset before parsing, so a failed parse or an empty result
					// leaves an empty list with no selection and the next button blocked.
					mDataAdapter.mDataList.clear();
					mDataList.clear();
					newSmartNumberList.clear();
					mDataAdapter.isCheckMap.clear();
					simIdStr = "";
					mDataAdapter.notifyDataSetChanged();

					JSONObject json = new JSONObject(jsonContent);
					JSONArray dataarray = json.getJSONArray("data");
					// fastjson maps each element of the "data" array to a FuzzySmartNumber; a
					// response without "data" throws JSONException and only the hint is shown.
					newSmartNumberList = JSON.parseArray(dataarray.toString(), FuzzySmartNumber.class);

					//无号码数据
					if(newSmartNumberList.size() == 0){
						tv_hint.setVisibility(View.VISIBLE);
						DialogHelper.stopProgressDlg();  //关闭loading框
					}else {
						mDataList.clear();
						tv_hint.setVisibility(View.GONE);
						for (int i = 0; i < newSmartNumberList.size(); i++) {
							mDataList.add(newSmartNumberList.get(i));
						}
						mDataAdapter.addAll(mDataList);

						// A new header/footer wrapper and layout manager are attached after every
						// non-empty search, so the scroll listener and footer always apply to the
						// current adapter.
						mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);
						mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
						setLayoutManagerUtil.setLayoutManager(getActivity(), mRecyclerView, mOnScrollListener);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					tv_hint.setVisibility(View.VISIBLE);
				}

			}

		});

	}





	public void queryGoodNumberDetails(){
		HttpUtils http=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("originType","AND7S8A9Z");
		params.addBodyParameter("simId",simIdStr);
		handler2 = http.send(HttpRequest.HttpMethod.POST, Command.QUERYGOODNUMBERDETAIL_URL, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {

				MyToogleLog.e("start","start");
			}
			@Override
			public void onFailure(HttpException e, String arg1) {
				MyToogleLog.e("arg1",arg1);
				ToastUtil.showToast(getActivity(), arg1+"服务器繁忙");
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String jsonContent=arg0.result;
				MyToogleLog.e("六十七．查看手机号码的详情",jsonContent);
				try {
					JSONObject resultjson = new JSONObject(jsonContent);
					JSONObject dataJsonOBject2=resultjson.getJSONObject("data");
					// The "simNumberDetails" object is parsed into a SimNumberDetails and passed
					// as the "snd" extra, while "simNumberList" is passed as its raw JSON string
					// under "array".
					SimNumberDetails snd=JSON.parseObject(dataJsonOBject2.getString("simNumberDetails"), SimNumberDetails.class);
					Intent intent=new Intent(getActivity(), NewSmartNumberDetailAcitivity.class);
					intent.putExtra("array",dataJsonOBject2.getString("simNumberList"));
					intent.putExtra("snd",snd);
					startActivity(intent);

				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showToast(getActivity(), "服务器繁忙");
				}
			}
		});
	}





	/**
	 * Shows one selectable row per number, with price; isCheckMap is cleared before each put, so
	 * it holds at most one adapter position at a time.
	 */
	private class DataAdapter extends RecyclerView.Adapter {
		private LayoutInflater mLayoutInflater;
		private List<FuzzySmartNumber> mDataList = new ArrayList<FuzzySmartNumber>();

		//是否选中
		private HashMap<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
		public DataAdapter(Context context) {
			mLayoutInflater = LayoutInflater.from(context);
		}


		/**
		 * Inserts only the new range. For example, with 3 rows, adding 2 notifies positions 3 and
		 * 4. ArrayList.addAll returns false for an empty list, so nothing is notified then.
		 */
		private void addAll(List<FuzzySmartNumber> list) {
			int lastIndex = this.mDataList.size();
			if (this.mDataList.addAll(list)) {
				notifyItemRangeInserted(lastIndex, list.size());
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			ViewHolder holder = new ViewHolder(mLayoutInflater.inflate(R.layout.item_smartnumbershow, parent, false));
			return holder;
		}


		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			final ViewHolder viewHolder = (ViewHolder) holder;

			//这里是为了做那个单选的背景色的变化！！！！
			if (isCheckMap.containsKey(position)) {
				viewHolder.itemView.setBackgroundColor(Color.parseColor("#e58440"));
				viewHolder.et_number.setTextColor(Color.parseColor("#FFFFFF"));
				viewHolder.tv_price.setTextColor(Color.parseColor("#FFFFFF"));
				viewHolder.tv_yuan.setTextColor(Color.parseColor("#FFFFFF"));
				simIdStr = mDataList.get(position).getSimId();
			} else {
				viewHolder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
				viewHolder.et_number.setTextColor(Color.parseColor("#595757"));
				viewHolder.tv_price.setTextColor(Color.parseColor("#595757"));
				viewHolder.tv_yuan.setTextColor(Color.parseColor("#595757"));
			}

			//这里是为了做那个单选的背景色的变化！！！！
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The position is captured at bind time; notifyDataSetChanged rebinds every
					// row, so each listener gets a fresh position afterwards.
					isCheckMap.clear();
					isCheckMap.put(position, true);
					notifyDataSetChanged();
					simIdStr=mDataList.get(position).getSimId();
					//获取数据传递给详情页面
					getChooseNewSmartNumber();
					MyToogleLog.e("点击的数据是",getChooseNewSmartNumber().toString());
				}
			});

			if(mDataList.size() != 0) {
				viewHolder.et_number.setText(mDataList.get(position).getSimNumber());
				viewHolder.tv_price.setText(mDataList.get(position).getSimSalePrice());
			}
		}



		//返回当前选中的号码
		public FuzzySmartNumber getChooseNewSmartNumber() {
			FuzzySmartNumber bean=null;
			Iterator<Map.Entry<Integer, Boolean>> set = isCheckMap.entrySet().iterator();
			while(set.hasNext()) {
				Map.Entry<Integer, Boolean>  entry = set.next();
				int pos = entry.getKey();
				bean=mDataList.get(pos);
			}
			return bean;
		}

		@Override
		public int getItemCount() {
			return mDataList.size();
		}




		private class ViewHolder extends RecyclerView.ViewHolder {

			private TextView et_number;
			private TextView tv_price;
			private TextView tv_yuan;

			public ViewHolder(View itemView) {
				super(itemView);
				et_number = (TextView) itemView.findViewById(R.id.et_number);
				tv_price=(TextView)itemView.findViewById(R.id.tv_price);
				tv_yuan=(TextView)itemView.findViewById(R.id.tv_yuan);
			}
		}
	}

	/**
	 * Holds the fragment only weakly, so a queued message neither keeps it alive nor runs once it
	 * has been collected.
	 */
	private class PreviewHandler extends Handler {
		private WeakReference<Fragment_FuzzySearch> ref;

		PreviewHandler(Fragment_FuzzySearch activity) {
			ref = new WeakReference<Fragment_FuzzySearch>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			Fragment_FuzzySearch activity = ref.get();
			if (activity == null) {
				return;
			}

			switch (msg.what) {
				case -3:
					RecyclerViewStateUtils.setFooterViewState(activity.getActivity(), activity.mRecyclerView, REQUEST_COUNT, LoadingFooter.State.NetWorkError, activity.mFooterClick);
					break;
				case -2:
					activity.notifyDataSetChanged();
					break;
				case -1:
					RecyclerViewStateUtils.setFooterViewState(activity.getActivity(), activity.mRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, activity.mFooterClick);
					break;
			}
		}
	}
}
