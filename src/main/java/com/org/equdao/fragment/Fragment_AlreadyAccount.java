/*
 * Shows the signed-in user's settled reward records as a paged list. onCreateView builds the views
 * and, when the network, login and user id checks pass, posts page 1 to the records endpoint. Each
 * reply's data array is parsed into DistributionAlreadyAccount items, collected in dataList and
 * shown through DataAdapter inside a header-and-footer adapter. Scrolling to the bottom calls
 * getnextPage, which posts the next page number and appends what comes back; NOW_PAGE, TOTAL_PAGE
 * and mPageLoading together stop duplicate or past-the-end requests. mOnScrollListener sets the
 * footer state through a worker thread and PreviewHandler, and onStop cancels the pending request
 * and rolls back an unfinished page.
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
import com.org.equdao.bean.DistributionAlreadyAccount;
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
 *
 * 交易记录
 * --"已结算奖励记录"
 */

public class Fragment_AlreadyAccount extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**加载样式，获取网络数据，出错，空布局*/
    LoadingLayout loadingLayout;
    /**请求网络*/
    HttpHandler<String> handler1 = null;
    /** Log tag.*/
    public static final String TAG = "Fragment_AlreadyAccount";
    /**
     * Passed to RecyclerViewStateUtils when footer states are set in this class.
     */
    private static final int REQUEST_COUNT = 100;
    /**
     * Cap checked in onBottom: once mCurrentCounter reaches 1000, the footer shows the end instead
     * of loading.
     */
    private static final int TOTAL_COUNTER = 1000;
    /**
     * Number of records loaded so far; both replies set it to dataList.size().
     */
    private int mCurrentCounter = 0;

    /**
     * Last page requested; starts at 1 because queryFxPushMoneyDetailsList asks for page 1.
     */
    private int NOW_PAGE = 1;
    /**
     * Unknown until a page comes back empty; it then takes that page number, and further bottom
     * scrolls only show a toast.
     */
    private int TOTAL_PAGE = Integer.MAX_VALUE;

    private SwipeRefreshLayout mSwipeRefreshWidget;
    private RecyclerView mRecyclerView = null;
    private DataAdapter mDataAdapter = null;

    /**
     * Created in a field initializer, so it uses the looper of the thread that constructs the
     * fragment; requestData's worker thread posts to it to reach the views.
     */
    private PreviewHandler mHandler = new PreviewHandler(this);

    /**
     * Stays null until the first page succeeds.
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alreadyaccount,null);
        // initView must run first, since the request callbacks use loadingLayout and
        // mRecyclerView.
        initView(view);//请求网络获取数据放在initview方法初始化之后
        // If any check fails, no request is made and the loading layout stays as inflated.
        if(JudgeUtil.isNet(getActivity())){
            if(JudgeUtil.isLogin(getActivity())){
                //判断userid是否为空
                if(JudgeUtil.isUserId(getActivity())) {
                    queryFxPushMoneyDetailsList();
                }
            }
        }

        return view;
    }

    public void initView(View view){
        /**加载样式，获取网络数据，出错，空布局*/
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        mSwipeRefreshWidget = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        mSwipeRefreshWidget.setColorSchemeResources(R.color.green, R.color.blueviolet, R.color.greenyellow, R.color.blue2);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        // Moves the refresh spinner's end position 24dp down, converted to pixels for the current
        // screen density.
        mSwipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        // Hands mOnScrollListener to the utility with the list; the first-page reply calls this
        // again after setting the adapter.
        setLayoutManagerUtil.setLayoutManager(getActivity(), mRecyclerView, mOnScrollListener);

        /** 添加OnScrollListener监听滚动到最后一行 */
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //当屏幕滚动到底部时
                if (isSlideToBottom(recyclerView)) {
                    if (NOW_PAGE == TOTAL_PAGE) {
                        if (NOW_PAGE > 2) {
                            ToastUtil.showToast(getActivity(), "已加载全部数据");
                        }
                    } else if (!mPageLoading) {
                        MyToogleLog.e("列表到达了底部","开始分页");
                        // The dialog is shown here and again in the request's onStart; the reply
                        // callbacks close it.
                        DialogHelper.showDialogForLoading(getActivity(), "请稍后...", true);
                        getnextPage();
                    }
                }
            }
        });
    }

    /**
     * True when visible height plus scroll offset reaches the content height, e.g. extent 800 +
     * offset 1200 >= range 2000. A null view counts as not at the bottom.
     */
    protected boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }
    @Override
    public void onRefresh() {

        // Only hides the pull indicator after 1500 ms; no data is requested on refresh.
        mSwipeRefreshWidget.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshWidget.setRefreshing(false);
            }
        }, 1500);
    }



    /**
     * Handles message -2; the wrapping adapter is only assigned once the first page has loaded, so
     * this needs that to have happened first.
     */
    private void notifyDataSetChanged() {
        mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * 把新数据添加到列表中去
     * @param list
     */
    private void addItems(List<DistributionAlreadyAccount> list) {
        // Appends to the adapter's own list and grows the counter by the batch size, e.g. 30
        // loaded plus 10 new gives 40.
        mDataAdapter.addAll(list);
        mCurrentCounter += list.size();
    }

    /**
     * Picks the footer state off the main thread: -1 (end) when the network is reachable, -3
     * (network error) otherwise, sent through mHandler so the views change on its looper. No
     * records are fetched here.
     */
    private void requestData() {
        new Thread() {
            public void run() {
                super.run();
                // Set in onStop and cleared in onStart, so nothing is posted while stopped.
                if(!stophandler) {
                    if (NetworkUtils.isNetAvailable(getActivity())) {
                        mHandler.sendEmptyMessage(-1);
                    } else {
                        mHandler.sendEmptyMessage(-3);
                    }
                }
            }
        }.start();
    }

    private class PreviewHandler extends Handler {
        /**
         * Weak, so a queued message does not keep the fragment alive; a message arriving after it
         * is collected does nothing.
         */
        private WeakReference<Fragment_AlreadyAccount> ref;

        PreviewHandler(Fragment_AlreadyAccount activity) {
            ref = new WeakReference<Fragment_AlreadyAccount>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Fragment_AlreadyAccount activity = ref.get();
            if (activity != null) {
                switch (msg.what) {
                    case -3:
                        // Network error footer with mFooterClick attached, so tapping it retries.
                        RecyclerViewStateUtils.setFooterViewState(activity.getActivity(), activity.mRecyclerView, REQUEST_COUNT
                                , LoadingFooter.State.NetWorkError, activity.mFooterClick);
                        break;
                    case -2:
                        activity.notifyDataSetChanged();
                        break;
                    case -1:
                        // the end
                        RecyclerViewStateUtils.setFooterViewState(activity.mRecyclerView, LoadingFooter.State.TheEnd);
                        break;
                }
            }
        }
    }

    /**
     * Bottom callback given to setLayoutManagerUtil. It returns while the footer is already
     * Loading, so repeated calls start no extra threads; below 1000 records it shows Loading and
     * lets requestData's message replace it.
     */
    private RecyclerOnScrollListener mOnScrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onBottom() {
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            if(state == LoadingFooter.State.Loading) {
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

    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap on the error footer puts it back into the loading state and asks again.
            RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
            requestData();
        }
    };

    /**
     * Record store shared by both replies, which append to it; DataAdapter binds rows from it by
     * position.
     */
    ArrayList<DistributionAlreadyAccount> dataList = new ArrayList<>();
    private boolean stophandler = false;
    /**
     * True while a getnextPage request is in flight; blocks further page requests from the scroll
     * listener and tells onStop to roll back NOW_PAGE.
     */
    private boolean mPageLoading = false;
    /**
     * 请求第一页记录
     */
    public void queryFxPushMoneyDetailsList(){
        // Asks for page 1; userId comes from shared preferences, with "" passed as the default.
        final HttpUtils http = new HttpUtils();
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("originType","AND7S8A9Z");
        rp.addBodyParameter("userId", (String)SharedPreferencesUtils.getParam(getActivity(),"userid",""));
        rp.addBodyParameter("type","1");
        rp.addBodyParameter("page","1");

        handler1 = http.send(HttpRequest.HttpMethod.POST, Command.QUERYFXPUSHMONEYDETAILSLIST_URL, rp, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                MyToogleLog.e("start","start");
                DialogHelper.showDialogForLoading(getActivity(), "请稍后...", true);
            }

            @Override

            public void onFailure(HttpException arg0, String arg1) {
                MyToogleLog.e("arg1",arg1);
                ToastUtil.showToast(getActivity(),arg1+"服务器繁忙");
                DialogHelper.stopProgressDlg();
                loadingLayout.showError();//加载出错状态
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                String jsonContent = result.result;
                MyToogleLog.e("五十三．分销商提现", jsonContent);

                try {
                    JSONObject jsonObject = new JSONObject(jsonContent);
                    // Throws JSONException when the key is missing, which sends the reply to the
                    // error state.
                    jsonObject.getString("data");
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    List<DistributionAlreadyAccount> ddList = JSON.parseArray(jsonArray.toString(), DistributionAlreadyAccount.class);
                    // An empty first page shows the empty layout and returns early, so no adapter
                    // is created.
                    if (ddList.size() == 0) {
                        DialogHelper.stopProgressDlg();
                        loadingLayout.showEmpty();//空的状态
                        return;
                    }
                    for (int i = 0; i < ddList.size(); i++) {
                        dataList.add(ddList.get(i));
                    }
                    // The adapter copies dataList into its own list here; later pages replace that
                    // list with dataList itself through setData.
                    mCurrentCounter = dataList.size();
                    mDataAdapter = new DataAdapter(getActivity());
                    mDataAdapter.addAll(dataList);

                    mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);
                    mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);

                    // Set again after the adapter is attached, with the same scroll listener.
                    setLayoutManagerUtil.setLayoutManager(getActivity(), mRecyclerView, mOnScrollListener);
                }catch(JSONException e) {
                    e.printStackTrace();
                    loadingLayout.showError();//加载出错状态
                }
                // Reached on success and on JSON errors, so the dialog closes either way; the
                // empty case closed it before returning.
                DialogHelper.stopProgressDlg();
            }

        });
    }
    public void getnextPage(){
        // Raised before the request so the body carries the next page number. A JSON error in the
        // reply steps it back, as a failure does.
        this.NOW_PAGE++;
        mPageLoading = true;
        final HttpUtils http = new HttpUtils();
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("originType","AND7S8A9Z");
        rp.addBodyParameter("userId", (String)SharedPreferencesUtils.getParam(getActivity(),"userid",""));
        rp.addBodyParameter("type","1");
        // Sends the page already incremented, e.g. the second bottom scroll asks for page 3.
        rp.addBodyParameter("page",this.NOW_PAGE+"");
        handler1 = http.send(HttpRequest.HttpMethod.POST, Command.QUERYFXPUSHMONEYDETAILSLIST_URL, rp, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                MyToogleLog.e("start","start");
                DialogHelper.showDialogForLoading(getActivity(), "请稍后...", true);
            }

            @Override

            public void onFailure(HttpException arg0, String arg1) {
                MyToogleLog.e("arg1",arg1);
                ToastUtil.showToast(getActivity(),arg1+"服务器繁忙");
                DialogHelper.stopProgressDlg();
                // Steps the page back so the next bottom scroll asks for the same page again.
                NOW_PAGE--;
                mPageLoading = false;
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                String jsonContent = result.result;
                MyToogleLog.e("分页数据","第"+ NOW_PAGE +"页："+jsonContent);

                try {
                    JSONObject jsonObject = new JSONObject(jsonContent);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    List<DistributionAlreadyAccount> ddList = JSON.parseArray(jsonArray.toString(), DistributionAlreadyAccount.class);

                    // An empty page marks the end: TOTAL_PAGE takes its number, e.g. data on pages
                    // 2 and 3 and none on 4 gives TOTAL_PAGE = 4 and the toast.
                    if (ddList.size() == 0) {
                        if (NOW_PAGE > 2) {
                            ToastUtil.showToast(getActivity(), "已加载全部数据");
                        }
                        TOTAL_PAGE = NOW_PAGE;
                    } else {
                        for (int i = 0; i < ddList.size(); i++) {
                            dataList.add(ddList.get(i));
                        }
                        mCurrentCounter = dataList.size();
                        // Makes the adapter's list the same object as dataList, so getItemCount
                        // follows appended records, then redraws all rows.
                        mDataAdapter.setData(dataList);
                        mDataAdapter.notifyDataSetChanged();
                    }
                }catch(JSONException e) {
                    e.printStackTrace();
                    NOW_PAGE--;
                }
                DialogHelper.stopProgressDlg();
                // Cleared last, so the scroll listener can start another page only after this
                // reply is handled.
                mPageLoading = false;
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
        // Cancels the pending request and, if a page was still loading, undoes its increment so
        // that page is requested again later.
        stophandler = true;
        if(handler1!=null){
            handler1.cancel();
        }
        if (mPageLoading) {
            NOW_PAGE--;
            mPageLoading = false;
            DialogHelper.stopProgressDlg();
        }

        // Closes the dialog even when no page request was pending, e.g. while the first page
        // loads.
        DialogHelper.stopProgressDlg();
    }

    private class DataAdapter extends RecyclerView.Adapter {
        private LayoutInflater mLayoutInflater;
        private List<DistributionAlreadyAccount> mDataList = new ArrayList<>();

        public DataAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        private void addAll(List<DistributionAlreadyAccount> list) {
            // Inserts after the current rows and notifies only that range, e.g. 10 rows plus 5 new
            // gives notifyItemRangeInserted(10, 5); an empty list changes nothing and sends no
            // notice.
            int lastIndex = mDataList.size();
            if (mDataList.addAll(list)) {
                notifyItemRangeInserted(lastIndex, list.size());
            }
        }
        /**
         * Keeps the given list itself, not a copy, so later additions to it show up in
         * getItemCount.
         */
        public void setData(List<DistributionAlreadyAccount> list) {
            mDataList = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated with no parent, so the item layout's own root layout parameters are not
            // applied.
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_alreadyaccount,null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ViewHolder vh = (ViewHolder) viewHolder;
            // Rows read the fragment's dataList by position while getItemCount uses mDataList;
            // after each reply both hold the same records in the same order.
            vh.tv_description.setText(dataList.get(i).getDiscription());
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
            // createTime is parsed as epoch milliseconds and shown as a date in the device's time
            // zone, e.g. 86400000 gives 1970-01-02 in UTC.
            vh.tv_date.setText(sdf.format(Long.parseLong(dataList.get(i).getCreateTime())));
            // Money goes through Double, so trailing zeros are dropped, e.g. "12.50" shows as
            // "12.5".
            vh.tv_money.setText((Double.parseDouble(dataList.get(i).getMoney()))+"");
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        /**
         * Looks up the three text views once per inflated row, so binding does not search the row
         * again.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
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

}
