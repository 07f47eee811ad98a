/*
 * Shows the notifications for the user id kept in shared preferences in a paged, pull-to-refresh
 * RecyclerView, and opens one after marking it read. Every onResume posts page 1 and rebuilds the
 * adapter from the fragment's dataList, while a swipe refresh reloads page 1 into the existing
 * adapter. Scrolling to the bottom posts the next page and appends its rows until an empty page
 * fixes TOTAL_PAGE; NOW_PAGE and mPageLoading are shared by the scroll check, the request
 * callbacks and onStop. A separate bottom listener only drives the footer's loading, end and
 * network-error states through PreviewHandler. Tapping a row posts its id to the read-status
 * endpoint and, on SUCCESS, starts MessageDetailActivity with that notification.
 */
package com.org.equdao.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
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
import com.jauker.widget.BadgeView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.activity.MessageDetailActivity;
import com.org.equdao.bean.DistributionAllNotification;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.DialogHelper;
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
 * 消息消息界面
 */
public class Fragment_Mymessage extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = Fragment_Mymessage.class.getSimpleName();
    LoadingLayout loadingLayout;
    private SwipeRefreshLayout mSwipeRefreshWidget;
    /**
     * Each handle holds only the latest request of its kind; a newer send replaces it, so onStop
     * cancels just that one.
     */
    HttpHandler<String> handler1 = null;
    HttpHandler<String> handler2 = null;
    HttpHandler<String> handler3 = null;

    /**
     * Compared with mCurrentCounter in the footer's bottom listener: from 1000 counted rows on,
     * the footer shows its end state instead of loading.
     */
    private static final int TOTAL_COUNTER = 1000;
    private static final int REQUEST_COUNT = 100;
    /**
     * Rows counted for that footer check; the plain page-1 load sets it to the page size, while a
     * refresh and next-page loads leave it unchanged.
     */
    private int mCurrentCounter = 0;
    /**
     * Last page asked for; it is raised before a next-page request is sent and lowered again on
     * failure, bad JSON or a cancel in onStop, so a failed page is asked for again on the next
     * scroll.
     */
    private int NOW_PAGE = 1;
    /**
     * Stays at Integer.MAX_VALUE until a page comes back empty, then equals that page number so
     * NOW_PAGE == TOTAL_PAGE stops further requests; every page-1 load resets it.
     */
    private int TOTAL_PAGE = Integer.MAX_VALUE;
    private RecyclerView mRecyclerView = null;
    private DataAdapter mDataAdapter = null;

    /**
     * Created with the fragment, so it handles messages on the looper of the thread that
     * constructs the fragment, which is where requestData's worker thread posts footer changes.
     */
    private PreviewHandler mHandler = new PreviewHandler(this);
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    /**
     * The fragment's own notification list; row binding and clicks read from it by position, while
     * the adapter counts rows from its own list until setData points it at this one.
     */
    ArrayList<DistributionAllNotification> dataList = new ArrayList<>();
    /**
     * Set in onStop so a pending requestData thread posts nothing.
     */
    private boolean stophandler=false;
    /**
     * True from getnextPage until its callback ends, so bottom scrolls in that time request
     * nothing.
     */
    private boolean mPageLoading = false;
    /**
     * Attached only to the network-error footer: a tap puts the footer back to loading and runs
     * the network check again.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
            requestData();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root's own layout_* attributes are not applied.
        View view = inflater.inflate(R.layout.fragment_mymessage, null);
        initView(view);
        return view;
    }

    /**
     * Binds the loading layout, swipe widget and list, hands mOnScrollListener to
     * setLayoutManagerUtil, and adds the inline listener below, which is the one that pages the
     * data.
     */
    public void initView(View view) {
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        mSwipeRefreshWidget = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        mSwipeRefreshWidget.setColorSchemeResources(R.color.green, R.color.blueviolet, R.color.greenyellow, R.color.blue2);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        // The refresh spinner slides from 0 down to 24dp, converted to pixels for the current
        // screen density.
        mSwipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        setLayoutManagerUtil.setLayoutManager(getActivity(), mRecyclerView, mOnScrollListener);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滑动状态的改变
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled fires for each scroll step, so this check can pass many times in one
                // fling; the mPageLoading test below keeps that to one request.
                if (isSlideToBottom(recyclerView)) {
                    // Reaching the bottom at the last known page, or while a page is still on its
                    // way, requests nothing. The toast is kept for lists that ran past page 2.
                    if (NOW_PAGE == TOTAL_PAGE) {
                        if (NOW_PAGE > 2) {
                            ToastUtil.showToast(getActivity(), "已加载全部数据");
                        }
                    } else if (!mPageLoading) {
                        MyToogleLog.e("列表到达了底部", "开始分页");
                        // Closed by getnextPage's callbacks, or by onStop if the request is
                        // cancelled.
                        DialogHelper.showDialogForLoading(getActivity(), "请稍后...", true);
                        getnextPage();
                    }

                }
            }
        });
    }

    /**
     * 判断列表是否到达底部
     */
    protected boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        // Visible height plus scrolled distance reaching the content height means the end is
        // shown: with range 2000, extent 800 and offset 1200, 800 + 1200 >= 2000 is true. A list
        // shorter than the view has offset 0 and extent equal to range, so it counts as at the
        // bottom.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        stophandler=false;
        // Runs on each return to the screen, including back from MessageDetailActivity, so read
        // states are fetched again; this resets paging to page 1 and replaces the adapter,
        // dropping later pages already shown.
        queryAllMesQueen(false);
    }


    private void notifyDataSetChanged() {
        mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
    }

    private void addItems(List<DistributionAllNotification> list) {
        mDataAdapter.addAll(list);
        mCurrentCounter += list.size();
    }

    @Override
    public void onRefresh() {
        // A swipe reloads page 1; with an adapter already in place the rows are swapped without
        // rebuilding it.
        queryAllMesQueen(true);
    }


    private void requestData() {
        // Checks the network off the main thread and reports through mHandler: -1 when it is up
        // sets the footer to its end state, -3 when it is down shows the retry footer. No data is
        // fetched on this path.
        new Thread() {
            @Override
            public void run() {
                super.run();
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

    /**
     * 分销商查询所有的通知
     */
    public void queryAllMesQueen(final boolean isRefresh) {

        mRecyclerView.addOnScrollListener(mOnScrollListener);

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // Body: the fixed originType, the id saved under "userid" in shared preferences (empty
        // string when none), and page 1.
        params.addBodyParameter("originType", "AND7S8A9Z");
        params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(getActivity(), "userid", ""));
        params.addBodyParameter("page", "1");
        handler1 = http.send(HttpRequest.HttpMethod.POST, Command.QUERYALLMESQUEEN_URL, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                MyToogleLog.e("start", "start");
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                MyToogleLog.e("arg1", arg1);

                // Both failure paths show the error view and stop the spinner, which a swipe
                // refresh left running.
                loadingLayout.showError();
                mSwipeRefreshWidget.setRefreshing(false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String jsonContent = arg0.result;
                MyToogleLog.e("五十．分销商查询所有的通知记录", jsonContent);
                try {
                    // Expected shape: an object whose "data" value, read as text, parses to an
                    // object holding a "mesQueen" array; any other shape throws JSONException and
                    // ends in the error view.
                    JSONObject obj1 = new JSONObject(jsonContent);

                    String strObj1 = obj1.getString("data");
                    JSONObject obj2 = new JSONObject(strObj1);
                    JSONArray array = obj2.getJSONArray("mesQueen");
                    List<DistributionAllNotification> allNotificationList = JSON.parseArray(array.toString(), DistributionAllNotification.class);
                    // Page 1 replaces everything, so the list and both page counters start over.
                    dataList.clear();
                    NOW_PAGE = 1;
                    TOTAL_PAGE = Integer.MAX_VALUE;
                    for (int i = 0; i < allNotificationList.size(); i++) {
                        dataList.add(allNotificationList.get(i));
                    }

                    // A refresh reuses the existing adapter once an earlier load has built
                    // mDataAdapter; otherwise it builds one like the plain load. The plain load,
                    // run on every onResume, builds a new adapter and header/footer wrapper instead.
                    if (isRefresh && mDataAdapter != null) {
                        // setData hands the adapter this same list object, so rows later added to
                        // dataList are rows the adapter counts.
                        mDataAdapter.setData(dataList);
                        mDataAdapter.notifyDataSetChanged();
                        mSwipeRefreshWidget.setRefreshing(false);
                    } else {
                        // Only this path resets the footer counter; a refresh keeps the earlier
                        // count.
                        mCurrentCounter = dataList.size();

                        mDataAdapter = new DataAdapter(getActivity());
                        // addAll copies the rows into the adapter's own list, so until setData is
                        // called the adapter and dataList are separate lists with the same items.
                        mDataAdapter.addAll(dataList);

                        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);
                        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);

                        setLayoutManagerUtil.setLayoutManager(getActivity(), mRecyclerView, mOnScrollListener);
                        mSwipeRefreshWidget.setRefreshing(false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingLayout.showError();
                    mSwipeRefreshWidget.setRefreshing(false);
                }
            }

        });

    }

    /**
     * Loads page NOW_PAGE + 1 and appends it. The number is raised and mPageLoading set before
     * sending, so the scroll check cannot start a second request; every callback clears the flag.
     * Example: after page 1 the first bottom scroll asks for page 2; if page 3 then comes back
     * empty, TOTAL_PAGE becomes 3 and NOW_PAGE stays 3, so later bottom scrolls only show the
     * toast.
     */
    public void getnextPage() {
        NOW_PAGE++;
        mPageLoading = true;
        mRecyclerView.addOnScrollListener(mOnScrollListener);

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("originType", "AND7S8A9Z");
        params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(getActivity(), "userid", ""));
        params.addBodyParameter("page", "" + NOW_PAGE);
        handler3 = http.send(HttpRequest.HttpMethod.POST, Command.QUERYALLMESQUEEN_URL, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                MyToogleLog.e("start", "start");
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                MyToogleLog.e("arg1", arg1);

                loadingLayout.showError();
                DialogHelper.stopProgressDlg();
                // Undo the increment so the next bottom scroll asks for the same page.
                NOW_PAGE--;
                mPageLoading = false;
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String jsonContent = arg0.result;
                MyToogleLog.e("分页数据", ("第" + NOW_PAGE + "页：" + jsonContent));
                try {
                    JSONObject obj1 = new JSONObject(jsonContent);

                    String strObj1 = obj1.getString("data");
                    JSONObject obj2 = new JSONObject(strObj1);
                    JSONArray array = obj2.getJSONArray("mesQueen");
                    List<DistributionAllNotification> allNotificationList = JSON.parseArray(array.toString(), DistributionAllNotification.class);


                    // An empty page marks the end, and NOW_PAGE keeps that number so it equals
                    // TOTAL_PAGE. The toast is skipped when page 2 is the empty one, meaning
                    // everything fit on page 1.
                    if (allNotificationList.size() == 0) {
                        if (NOW_PAGE > 2) {
                            ToastUtil.showToast(getActivity(), "已加载全部数据");
                        }
                        TOTAL_PAGE = NOW_PAGE;
                    } else {

                        for (int i = 0; i < allNotificationList.size(); i++) {
                            dataList.add(allNotificationList.get(i));
                        }
                        // dataList already holds the new rows; setData points the adapter at it
                        // and the full notify redraws every row.
                        mDataAdapter.setData(dataList);
                        mDataAdapter.notifyDataSetChanged();
                    }

                    DialogHelper.stopProgressDlg();
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogHelper.stopProgressDlg();
                    // The malformed page is not counted, so it is asked for again.
                    NOW_PAGE--;
                }
                // Reached after both the parsed and the JSONException path, so either one reopens
                // paging.
                mPageLoading = false;
            }

        });

    }

    /**
     * 通知消息阅读一个更改阅读状态
     */
    public void modifyReadStatus(final DistributionAllNotification dan) {

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("originType", "AND7S8A9Z");
        // Only the id is sent; the local object keeps its old read status, and the list shows the
        // new one after the page-1 reload in onResume.
        params.addBodyParameter("id", dan.getmId());

        handler2 = http.send(HttpRequest.HttpMethod.POST, Command.MODIFYREADSTATUS_URL, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                MyToogleLog.e("start", "start");
                // Shown when the request starts and closed in both outcome callbacks.
                DialogHelper.showDialogForLoading(getActivity(), "请稍后...", true);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                MyToogleLog.e("arg1", arg1);
                DialogHelper.stopProgressDlg();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String jsonContent = arg0.result;
                MyToogleLog.e("五十一．分销商阅读消息", jsonContent);
                try {
                    JSONObject json = new JSONObject(jsonContent);
                    // A missing resultCode throws JSONException, which is caught, so no screen
                    // opens; any code other than SUCCESS also opens nothing, and the dialog still
                    // closes below.
                    if (json.getString("resultCode").equals("SUCCESS")) {
                        Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                        intent.putExtra("dan", dan);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogHelper.stopProgressDlg();
            }

        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // onResume sets stophandler back to false, so requestData posts footer updates again
        // once the screen returns.
        stophandler=true;
        // handler1 holds the first-page request and handler3 the next-page request.
        if(handler1!=null){
            handler1.cancel();
        }
        if(handler3!=null){
            handler3.cancel();
        }
        // A page cancelled on its way is asked for again on the next scroll.
        if (mPageLoading) {
            NOW_PAGE--;
            mPageLoading = false;
        }
        if(handler2!=null){
            handler2.cancel();
        }
        // Closes any loading dialog still showing when the screen stops.
        DialogHelper.stopProgressDlg();
    }

    /**
     * Static, with a weak reference, so queued messages do not keep the fragment alive; messages
     * arriving after it is collected are dropped.
     */
    private static class PreviewHandler extends Handler {
        private WeakReference<Fragment_Mymessage> ref;

        PreviewHandler(Fragment_Mymessage activity) {
            ref = new WeakReference<Fragment_Mymessage>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Fragment_Mymessage activity = ref.get();
            if (activity != null) {
                // Codes come from requestData: -1 when the network is up, -3 when it is down; -3
                // also passes mFooterClick so the error footer can retry.
                switch (msg.what) {
                    case -1:
                        RecyclerViewStateUtils.setFooterViewState(activity.mRecyclerView, LoadingFooter.State.TheEnd);
                        break;
                    case -2:
                        activity.notifyDataSetChanged();
                        break;
                    case -3:
                        RecyclerViewStateUtils.setFooterViewState(activity.getActivity(), activity.mRecyclerView, REQUEST_COUNT, LoadingFooter.State.NetWorkError, activity.mFooterClick);
                        break;
                }
            }
        }
    }


    /**
     * Footer-only bottom handler: a footer already loading waits; below 1000 counted rows it shows
     * loading and hands over to requestData, which replaces that state with end or retry; at 1000
     * or more it shows the end directly.
     */
    private RecyclerOnScrollListener mOnScrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onBottom() {
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            if (state == LoadingFooter.State.Loading) {
                Log.d("@LoadMore", "the state is Loading, just wait..");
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
     * Its row count comes from mDataList, while onBindViewHolder reads the fragment's dataList, so
     * both must hold the same rows in the same order.
     */
    private class DataAdapter extends RecyclerView.Adapter {

        private List<DistributionAllNotification> mDataList = new ArrayList<>();
        private LayoutInflater mLayoutInflater;

        public DataAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        /**
         * Announces only the inserted range; ArrayList.addAll returns false for an empty list, so
         * nothing is notified then.
         */
        private void addAll(List<DistributionAllNotification> list) {
            int lastIndex = this.mDataList.size();
            if (this.mDataList.addAll(list)) {
                notifyItemRangeInserted(lastIndex, list.size());
            }
        }

        /**
         * Keeps the caller's list itself and does not notify; callers run notifyDataSetChanged
         * afterwards.
         */
        public void setData(List<DistributionAllNotification> list) {
            mDataList = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated against the parent with attachToRoot false so the item keeps its layout
            // params while RecyclerView attaches it itself.
            ViewHolder holder = new ViewHolder(mLayoutInflater.inflate(R.layout.item_mymessage, parent, false));

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Set again on every bind, replacing a recycled view's old listener; the position is
            // the one captured at bind time.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    modifyReadStatus(dataList.get(position));
                }

            });
            viewHolder.tv_message.setText(dataList.get(position).getMes());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // createTime holds epoch milliseconds as text; Long.parseLong turns it into a Long
            // that SimpleDateFormat formats as a date in the device's time zone. Non-numeric text
            // throws NumberFormatException, which nothing here catches.
            viewHolder.tv_date.setText(sdf.format(Long.parseLong(dataList.get(position).getCreateTime())));

            // Read status "0" shows the badge and "1" hides it; any other value leaves whatever
            // visibility the recycled view had.
            if (dataList.get(position).getReadStatus().equals("0")) {
                viewHolder.badgeView.setVisibility(View.VISIBLE);
            }
            if (dataList.get(position).getReadStatus().equals("1")) {
                viewHolder.badgeView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            private BadgeView badgeView;
            private TextView tv_message, tv_date;

            public ViewHolder(View itemView) {
                super(itemView);
                badgeView = (BadgeView) itemView.findViewById(R.id.tv_msgcount);
                // Every badge shows a count of 1; binding only toggles its visibility.
                badgeView.setBadgeCount(1);
                tv_message = (TextView) itemView.findViewById(R.id.tv_message);
                tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            }
        }

    }
}
