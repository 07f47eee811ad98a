/*
 * Shows one screen listing orders placed by a distributor's invited clients, loaded by one POST
 * request that sends the stored user id. The successful response's "data" array is parsed into
 * DistritbutionClientorder rows and appended to dataList. A new DataAdapter, wrapped in a
 * header-and-footer adapter, is then set on the RecyclerView with a one-span grid. Scrolling to
 * the bottom or tapping the footer only checks the network on a worker thread. PreviewHandler then
 * sets the footer to TheEnd or NetWorkError; no further page is requested. onStop cancels an
 * in-flight request, and onRestart sends it again if it had not finished.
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
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.bean.DistritbutionClientorder;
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

/**
 * 订单客户
 */
public class OrderClientActivity extends Activity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "OrderClientActivity";
    private ImageView iv_back;
    private TextView tv_count,tv_title;
    LoadingLayout loadingLayout;

    /**
     * Passed as the count argument to each RecyclerViewStateUtils footer-state call in this class.
     */
    private static final int REQUEST_COUNT = 100;
    /**
     * Upper bound checked in onBottom: while mCurrentCounter is below 1000 the footer goes to
     * Loading and requestData runs; otherwise the footer goes straight to TheEnd.
     */
    private static final int TOTAL_COUNTER = 1000;

    private SwipeRefreshLayout mSwipeRefreshWidget;
    private RecyclerView mRecyclerView = null;
    private DataAdapter mDataAdapter = null;

    /**
     * Built at field initialisation, before onCreate, so it exists before any worker thread can
     * post to it.
     */
    private PreviewHandler mHandler = new PreviewHandler(this);
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;

    /**
     * Rows from every successful non-empty query are appended here, and nothing in this class
     * clears it.
     */
    ArrayList<DistritbutionClientorder> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderclient);
        initView();
    }

    public void initView() {
        iv_back = (ImageView) findViewById(R.id.back_single_iv);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.title_single_tv);
        tv_title.setText("订单客户");
        tv_count = (TextView) findViewById(R.id.tv_clientcount);
        // A null intent, or a missing or empty "orderusercount" extra, leaves the count view with
        // its layout text.
        if(getIntent()!=null && getIntent().getStringExtra("orderusercount")!=null && !(getIntent().getStringExtra("orderusercount").equals(""))){
            tv_count.setText(getIntent().getStringExtra("orderusercount"));
        }
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        mSwipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mSwipeRefreshWidget.setColorSchemeResources(R.color.green, R.color.blueviolet, R.color.greenyellow, R.color.blue2);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        // Puts the refresh spinner's end position at 24dp converted to pixels; on a screen with
        // density 2.0 that is 48 px.
        mSwipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // Sets a first layout manager and the scroll listener; onSuccess replaces the layout
        // manager once data arrives.
        setLayoutManagerUtil.setLayoutManager(OrderClientActivity.this, mRecyclerView, mOnScrollListener);
        //有网且已登录时查询订单
        if(JudgeUtil.isNet(this) && JudgeUtil.isLogin(this) && JudgeUtil.isUserId(this))
        {
            // Runs only when all three checks pass; otherwise no adapter is set and the list stays
            // empty.
            queryFxOrderList();
        }
    }

    @Override
    public void onRefresh() {
        // Only hides the spinner after 1500 ms; a pull-to-refresh does not request data again.
        mSwipeRefreshWidget.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshWidget.setRefreshing(false);
            }
        }, 1500);
    }

    /**
     * Notifies the wrapper adapter, which is null until the first successful non-empty query; the
     * handler calls this on message -2.
     */
    private void notifyDataSetChanged() {
        mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps mCurrentCounter in step with the rows added to the adapter.
     */
    private void addItems(List<DistritbutionClientorder> list) {
        mDataAdapter.addAll(list);
        mCurrentCounter += list.size();
    }

    /**
     * Number of rows loaded; onSuccess sets it to dataList.size(), and onBottom compares it with
     * TOTAL_COUNTER.
     */
    private int mCurrentCounter = 0;

    /**
     * Fetches no data. A worker thread checks the network and posts -1 when it is available, so
     * the footer shows TheEnd, or -3 when it is not, so the footer shows NetWorkError. Once onStop
     * has set stophandler, it posts nothing.
     */
    private void requestData() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (!stophandler) {
                    if (NetworkUtils.isNetAvailable(OrderClientActivity.this)) {
                        mHandler.sendEmptyMessage(-1);
                    } else {
                        mHandler.sendEmptyMessage(-3);
                    }
                }
            }
        }.start();

    }

    /**
     * 避免内存泄漏：使用静态handler，对外部类不保持对象的引用，
     * 但Handler需要与Activity通信，所以需要增加一个对Activity的弱引用
     */
    private static class PreviewHandler extends Handler {
        /**
         * The weak reference lets the activity be collected while messages are still queued.
         */
        private WeakReference<OrderClientActivity> ref;

        PreviewHandler(OrderClientActivity activity) {
            ref = new WeakReference<OrderClientActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            final OrderClientActivity activity = ref.get();
            // Drops the message if the activity is gone or finishing, so no view of a closed
            // screen is touched.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // Message codes: -1 ends the footer, -3 shows a network error with a retry click, and
            // -2 refreshes the whole list.
            switch (msg.what) {
                case -1:
                    RecyclerViewStateUtils.setFooterViewState(activity.mRecyclerView, LoadingFooter.State.TheEnd);
                    break;
                case -3:
                    // mFooterClick is attached so that tapping the error footer retries.
                    RecyclerViewStateUtils.setFooterViewState(activity, activity.mRecyclerView, REQUEST_COUNT, LoadingFooter.State.NetWorkError, activity.mFooterClick);
                    break;
                case -2:
                    activity.notifyDataSetChanged();
                    break;
            }
        }
    }

    private RecyclerOnScrollListener mOnScrollListener = new RecyclerOnScrollListener() {

        @Override
        public void onBottom() {

            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            // Ignores repeated bottom hits while the footer already shows Loading, so requests do
            // not overlap.
            if (state == LoadingFooter.State.Loading) {
                Log.d("@Cundong", "the state is Loading, just wait..");
                return;
            }

            // For example, after a query returns 20 rows, 20 < 1000, so the footer shows Loading.
            // requestData then posts -1 when online, and the footer turns to TheEnd.
            if (mCurrentCounter < TOTAL_COUNTER) {
                // loading more
                RecyclerViewStateUtils.setFooterViewState(OrderClientActivity.this, mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
                requestData();
            } else {
                //the end
                RecyclerViewStateUtils.setFooterViewState(OrderClientActivity.this, mRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
            }
        }
    };

    /**
     * Retry from the NetWorkError footer; unlike onBottom, it skips the Loading and counter
     * checks.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(OrderClientActivity.this, mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
            requestData();
        }
    };

    /**
     * getItemCount reads mDataList, while onBindViewHolder reads the activity's dataList by
     * position, so both lists must hold the same rows in the same order.
     */
    private class DataAdapter extends RecyclerView.Adapter {
        private LayoutInflater mLayoutInflater;
        private ArrayList<DistritbutionClientorder> mDataList = new ArrayList<DistritbutionClientorder>();

        public DataAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        /**
         * Inserts at the old size. With 3 rows, adding 5 calls notifyItemRangeInserted(3, 5); an
         * empty list makes addAll return false, so nothing is notified.
         */
        private void addAll(List<DistritbutionClientorder> list) {
            int lastIndex = mDataList.size();
            if (mDataList.addAll(list)) {
                notifyItemRangeInserted(lastIndex, list.size());
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_orderclient, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tv_phonenum.setText(dataList.get(position).getMobile());
            // createTime is parsed as epoch milliseconds and shown in the device's default time
            // zone; "0" is 1970-01-01 00:00:00 in UTC. A value that is not numeric makes
            // Long.parseLong throw.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            viewHolder.tv_date.setText(sdf.format(Long.parseLong(dataList.get(position).getCreateTime())));
            viewHolder.tv_name.setText(dataList.get(position).getProductName());
            viewHolder.tv_amount.setText(dataList.get(position).getOrderAmount());
            viewHolder.tv_income.setText(dataList.get(position).getDealDescription());
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        /**
         * Looks up the five text views once per inflated row so binding does not repeat
         * findViewById.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_phonenum;
            private TextView tv_date;
            private TextView tv_name;
            private TextView tv_amount;
            private TextView tv_income;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_phonenum = (TextView) itemView.findViewById(R.id.tv_phonenum);
                tv_date = (TextView) itemView.findViewById(R.id.tv_date);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
                tv_income = (TextView) itemView.findViewById(R.id.tv_income);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; it closes the screen.
        switch (v.getId()) {
            case R.id.back_single_iv:
                finish();
                break;
        }
    }

    //四十八．分销商查询邀请的客户下的订单
    HttpHandler<String> handler1 = null;
    /**
     * True from the start of a query until success or failure; onStop uses it to dismiss the
     * dialog and onRestart to resend the query.
     */
    private boolean queryLoading = false;

    public void queryFxOrderList() {
        queryLoading = true;
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("originType", "AND7S8A9Z");
        // The user id comes from the shared-preference key "userid", with "" when it is absent.
        params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(this, "userid", ""));
        handler1 = http.send(HttpRequest.HttpMethod.POST, Command.QUERYFXORDERLIST_URL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                MyToogleLog.e("start", "start");
                // The loading dialog is dismissed in onFailure, in onSuccess, or in onStop if the
                // query has not finished.
                DialogHelper.showDialogForLoading(OrderClientActivity.this, "请稍后...", true);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                MyToogleLog.e("arg1", arg1);
                queryLoading = false;
                ToastUtil.showToast(OrderClientActivity.this, "服务器繁忙");
                DialogHelper.stopProgressDlg();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String jsonContent = arg0.result;
                queryLoading = false;
                MyToogleLog.e("四十八．分销商查询邀请的客户下的订单", jsonContent);
                try {
                    JSONObject jsonObject = new JSONObject(jsonContent);
                    // Throws JSONException when "data" is missing; the catch below handles it.
                    jsonObject.getString("data");
                    //数据data
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    List<DistritbutionClientorder> dd = JSON.parseArray(dataArray.toString(), DistritbutionClientorder.class);
                    // An empty array dismisses the dialog and returns before any adapter is built,
                    // so the list keeps its previous state.
                    if (dd.size() == 0) {
                        DialogHelper.stopProgressDlg();
                        return;
                    }
                    for (int i = 0; i < dd.size(); i++) {
                        dataList.add(dd.get(i));
                    }
                    mCurrentCounter = dataList.size();
                    // A new adapter is built on each successful query and filled from the whole
                    // accumulated dataList.
                    mDataAdapter = new DataAdapter(OrderClientActivity.this);
                    mDataAdapter.addAll(dataList);
                    mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);

                    mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);

                    GridLayoutManager gridLayoutManager = new GridLayoutManager(OrderClientActivity.this, 1);
                    // HeaderSpanSizeLookup gets the wrapper adapter and the span count of 1.
                    gridLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) mRecyclerView.getAdapter(), gridLayoutManager.getSpanCount()));
                    mRecyclerView.setLayoutManager(gridLayoutManager);

                    RecyclerViewUtils.setHeaderView(mRecyclerView, new SampleHeader(OrderClientActivity.this));
                    mRecyclerView.addOnScrollListener(mOnScrollListener);


                } catch (JSONException e1) {
                    // After the toast, execution falls through to the dismissal below, so the
                    // dialog also closes on a parse error.
                    e1.printStackTrace();
                    ToastUtil.showToast(OrderClientActivity.this, "服务器繁忙");
                }

                DialogHelper.stopProgressDlg();
            }
        });
    }

    @Override
    protected void onStop() {
        // Setting stophandler stops requestData from posting. queryLoading keeps its value so
        // onRestart can tell whether the cancelled query still needs to be resent.
        super.onStop();
        stophandler = true;
        if (handler1 != null)
            handler1.cancel();
        if (queryLoading)
            DialogHelper.stopProgressDlg();
    }

    @Override
    protected void onRestart() {
        // Clears stophandler so bottom hits post footer updates again, then resends the query if
        // it had not completed.
        super.onRestart();
        stophandler = false;
        if (queryLoading)
            queryFxOrderList();
    }

    /**
     * Written on the main thread in onStop and onRestart, and read on requestData's worker thread.
     */
    private boolean stophandler = false;

}
