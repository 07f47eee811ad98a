/*
 * Shows a hot-sale screen: each time it resumes it POSTs a fixed originType to the common product
 * class endpoint, parses the returned data array into Store rows, and shows each row as a category
 * title above a grid of ItemStore tiles. A header of shortcut tiles opens other screens. A
 * successful non-empty response rebuilds the whole list: a DataAdapter wrapped in a
 * HeaderAndFooterRecyclerViewAdapter, a one-span grid manager and a SampleHeaders header. Reaching
 * the bottom drives a loading footer through RecyclerViewStateUtils and a background thread that
 * posts result codes to PreviewHandler on the main thread. onStop sets stophandler and cancels the
 * pending request, and onResume clears the flag and requests again.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.org.equdao.application.MyApplication;
import com.org.equdao.bean.ItemStore;
import com.org.equdao.bean.Store;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.NetworkUtils;
import com.org.equdao.util.RecyclerViewStateUtils;
import com.org.equdao.view.LoadingLayout;
import com.org.equdao.view.MyGridView;
import com.org.equdao.view.Recyclerviewheadandfoot.LoadingFooter;
import com.org.equdao.view.Recyclerviewheadandfoot.SampleHeader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotSaleActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {

    /**
     * Passed as-is to every RecyclerViewStateUtils.setFooterViewState call in this class.
     */
    private final static int REQUEST_COUNT = 100;
    /**
     * Upper bound on mCurrentCounter for bottom-of-list loading: once 30 or more stores are
     * counted, the footer switches to TheEnd instead of Loading.
     */
    private final static int TOTAL_COUNTER = 30;
    /**
     * Public, static and mutable, so its value is shared beyond this screen; the broadband
     * shortcut resets it to "editpop" before launching.
     */
    public static String BROADORDERTAG = "editpop";
    /**
     * Raw "data" array from the last successful response, kept so each bound row can reparse its
     * own "classType" entry by position.
     */
    JSONArray array;
    List<Store> storeList;


    private ImageView iv_back;

    private TextView tv_title;

    private LinearLayout ll_flow, ll_broadband, ll_newcard, ll_newsmartcard, ll_NetworkCard, ll_combo;

    /**
     * Handles of in-flight HTTP requests, kept only so onStop can cancel them.
     */
    HttpHandler<String> handler1 = null, handler2 = null;

    public static final String TAG = "HotSaleActivity";

    /**
     * Number of stores currently shown; set from the response size and compared against
     * TOTAL_COUNTER in onBottom.
     */
    private int mCurrentCounter = 0;
    private RecyclerView mRecyclerView = null;
    private SwipeRefreshLayout mSwipeRefreshWidget;
    private DataAdapter mDataAdapter = null;
    /**
     * Built during field initialisation, which runs on the thread constructing the activity, so
     * the no-argument Handler binds to that thread's Looper and handleMessage runs on the UI
     * thread.
     */
    private PreviewHandler mHandler = new PreviewHandler(this);

    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;

    /**
     * Stores from the latest response; onBindViewHolder reads category names from this list by
     * position, not from the adapter's own copy.
     */
    ArrayList<Store> dataList = new ArrayList<Store>();
    LoadingLayout loadingLayout;
    /**
     * Set in onStop and cleared in onResume; a requestData thread checks it before posting, so no
     * footer message is queued while the screen is stopped.
     */
    private boolean stophandler = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotsale);
        // Only views and listeners are set up here; data is first requested in onResume, which
        // follows onCreate.
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.back_single_iv);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.title_single_tv);
        tv_title.setText("热卖");
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        mSwipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        mRecyclerView = (RecyclerView) findViewById(R.id.list);

        // 设置下拉进度的颜色
        mSwipeRefreshWidget.setColorSchemeResources(R.color.green, R.color.blueviolet,
                R.color.greenyellow, R.color.blue2);

        mSwipeRefreshWidget.setOnRefreshListener(this);
        // The end offset is 24dp converted to pixels for the current display, e.g. 48 px at
        // density 2.0, so the spinner slides from the top edge down to that point.
        mSwipeRefreshWidget.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));

        // A span count of 1 makes the grid lay items out like a vertical list; the span lookup
        // lets header and footer rows take the full width.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup(
                (HeaderAndFooterRecyclerViewAdapter) mRecyclerView.getAdapter(), manager
                .getSpanCount()));
        mRecyclerView.setLayoutManager(manager);

        RecyclerViewUtils.setHeaderView(mRecyclerView, new SampleHeader(this));
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        stophandler = false;
        // Runs on every resume, so returning from a launched screen reloads the list from the
        // server.
        getCommonProductClass();
    }

    /**
     * Notifies the wrapping header/footer adapter rather than mDataAdapter, so positions that
     * include the header row are refreshed together.
     */
    private void notifyDataSetChanged() {

        mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Appends through the adapter, which fires an insert notification, and advances the counter
     * used by the TOTAL_COUNTER check.
     */
    private void addItems(List<Store> list) {
        mDataAdapter.addAll(list);
        mCurrentCounter += list.size();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only hides the spinner after 1500 ms; it does not request new data.
        mSwipeRefreshWidget.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshWidget.setRefreshing(false);
            }
        }, 1500);
    }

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
     * The network check runs off the main thread; the result is delivered to mHandler as -1 when
     * the network is available or -3 when it is not.
     */
    private void requestData() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (!stophandler) {
                    if (NetworkUtils.isNetAvailable(HotSaleActivity.this)) {


                        mHandler.sendEmptyMessage(-1);
                    } else {
                        mHandler.sendEmptyMessage(-3);
                    }
                }
            }
        }.start();
    }

    public void getCommonProductClass() {
        HttpUtils http = new HttpUtils();

        RequestParams params = new RequestParams();
        // Sent as a form body parameter on the POST.
        params.addBodyParameter("originType", "AND7S8A9Z");
        // The handle is stored so onStop can cancel this request if the screen stops before it
        // finishes.
        handler1 = http.send(HttpRequest.HttpMethod.POST, Command.GETCOMMONPRODUCTCLASS_URL,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        MyToogleLog.e("start", "start");
                    }


                    @Override
                    public void onFailure(HttpException error, String message) {
                        // A failed request is only logged; the list and loading layout keep their
                        // current state.
                        MyToogleLog.e("arg1", message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String jsonContent = responseInfo.result;
                        MyToogleLog.e("商品页面数据", jsonContent);
                        //加载数据
                        try {


                            JSONObject jsonObject = new JSONObject(jsonContent);
                            // The value is not used, but org.json's getString throws JSONException
                            // when the key is missing, so a response without resultCode is handled
                            // by the catch below.
                            jsonObject.getString("resultCode");
                            array = jsonObject.getJSONArray("data");

                            storeList = JSON.parseArray(array.toString(), Store.class);
                            // An empty data array shows the empty state and leaves any existing
                            // adapter untouched.
                            if (storeList.size() == 0) {
                                loadingLayout.showEmpty();
                            } else {
                                // Clearing first means a reload after onResume replaces the
                                // previous rows instead of adding to them.
                                dataList.clear();
                                for (int i = 0; i < storeList.size(); i++) {
                                    dataList.add(storeList.get(i));
                                }
                                // E.g. 12 stores gives mCurrentCounter 12, which is below
                                // TOTAL_COUNTER, so reaching the bottom later shows the Loading
                                // footer.
                                mCurrentCounter = dataList.size();
                                // A fresh adapter is created for each response; addAll fills it
                                // and fires the insert notification before it is attached.
                                mDataAdapter = new DataAdapter(HotSaleActivity.this);
                                mDataAdapter.addAll(dataList);
                                mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(
                                        mDataAdapter);
                                mRecyclerView
                                        .setAdapter(mHeaderAndFooterRecyclerViewAdapter);

                                // The span lookup is built after setAdapter so that getAdapter
                                // returns the header/footer wrapper just installed.
                                GridLayoutManager manager = new GridLayoutManager(
                                        HotSaleActivity.this, 1);
                                manager.setSpanSizeLookup(new HeaderSpanSizeLookup(
                                        (HeaderAndFooterRecyclerViewAdapter) mRecyclerView.getAdapter(), manager
                                        .getSpanCount()));
                                mRecyclerView.setLayoutManager(manager);

                                // The header is attached after the wrapper adapter exists;
                                // SampleHeaders also binds the shortcut tiles into this activity's
                                // fields.
                                RecyclerViewUtils.setHeaderView(mRecyclerView, new SampleHeaders(HotSaleActivity.this));
                                mRecyclerView.addOnScrollListener(mOnScrollListener);
                            }


                        } catch (JSONException e1) {
                            // A parse failure is only printed; the list keeps whatever it showed
                            // before.
                            e1.printStackTrace();
                        }

                    }

                });

    }

    private RecyclerOnScrollListener mOnScrollListener = new RecyclerOnScrollListener() {

        @Override
        public void onBottom() {
            // A footer already in Loading means a request is pending, so a second one is not
            // started.
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            if (state == LoadingFooter.State.Loading) {
                Log.d("@Cundong", "the state is Loading, just wait..");
            } else if (mCurrentCounter < TOTAL_COUNTER) {
                // loading more
                RecyclerViewStateUtils.setFooterViewState(HotSaleActivity.this, mRecyclerView, REQUEST_COUNT,
                        LoadingFooter.State.Loading, null);
                requestData();
            } else {
                //the end
                RecyclerViewStateUtils.setFooterViewState(HotSaleActivity.this, mRecyclerView, REQUEST_COUNT,
                        LoadingFooter.State.TheEnd, null);
            }
        }

    };

    /**
     * Retry handler for the network-error footer: it puts the footer back into Loading and runs
     * the network check again.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            RecyclerViewStateUtils.setFooterViewState(HotSaleActivity.this, mRecyclerView, REQUEST_COUNT,
                    LoadingFooter.State.Loading, null);
            requestData();
        }
    };

    /**
     * Static, with only a weak reference to the activity, so queued messages do not keep a
     * finished activity in memory; once the activity is collected, messages are dropped.
     */
    private static class PreviewHandler extends Handler {

        private WeakReference<HotSaleActivity> ref;

        PreviewHandler(HotSaleActivity activity) {
            ref = new WeakReference<HotSaleActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HotSaleActivity activity = ref.get();
            if (activity == null) {
                return;
            }


            // -3 shows the network-error footer with mFooterClick as the retry action, and -2
            // redraws the list; any other code, including the -1 from requestData, is ignored.
            switch (msg.what) {
                case -3:
                    RecyclerViewStateUtils.setFooterViewState(activity, activity.mRecyclerView,
                            REQUEST_COUNT, LoadingFooter.State.NetWorkError, activity.mFooterClick);
                    break;
                case -2:


                    activity.notifyDataSetChanged();
                    break;
                default:
                    break;
            }

        }
    }

    ;

    /**
     * Inner class so binding can read the activity's dataList and array and start activities; one
     * item per Store, each holding a nested grid.
     */
    private class DataAdapter extends RecyclerView.Adapter {

        private List<Store> mDataList = new ArrayList<Store>();
        private LayoutInflater mLayoutInflater;

        public DataAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        private void addAll(List<Store> list) {
            // The old size is the first inserted position: with 5 items, adding 3 notifies
            // positions 5 to 7 via notifyItemRangeInserted(5, 3).
            int lastIndex = mDataList.size();
            // Collection.addAll returns false for an empty list, so nothing is notified when there
            // is nothing to insert.
            if (mDataList.addAll(list)) {
                notifyItemRangeInserted(lastIndex, list.size());
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = new ViewHolder(mLayoutInflater.inflate(
                    R.layout.item_store, parent, false));

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Row title and grid contents are taken from dataList and array at the same position,
            // and both come in the same order from the same response.
            viewHolder.tv_category.setText(dataList.get(position).getClassName());
            // A fully transparent selector, so pressed grid cells show no highlight.
            viewHolder.gv_store.setSelector(new ColorDrawable(0));
            try {
                JSONObject jsonObject = new JSONObject(array.get(position).toString());
                // isList is parsed from the same classType entry as the grid's own list, so a
                // tapped cell index maps to the item shown in that cell.
                final List<ItemStore> isList = JSON.parseArray(jsonObject.getJSONArray("classType").toString(), ItemStore.class);
                viewHolder.gv_store.setAdapter(new ItemgoodsAdapter(HotSaleActivity.this, JSON.parseArray(new JSONObject(array.get(position).toString()).getJSONArray("classType").toString(), ItemStore.class)));
                viewHolder.gv_store.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            Intent intent = new Intent(HotSaleActivity.this, GoodsModelListActivity.class);
                            // Any exception while building or starting the intent is swallowed, so
                            // a bad tap simply does nothing.
                            intent.putExtra("catagoryId", isList.get(position).getId());
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                });
            } catch (JSONException e) {
                // When a row has no "classType" array, the error is printed and the grid keeps
                // whatever adapter the view had before.
                e.printStackTrace();
            }


        }

        @Override
        public int getItemCount() {
            // The row count comes from the adapter's own list, which addAll fills.
            return mDataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_category;
            private MyGridView gv_store;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_category = (TextView) itemView.findViewById(R.id.tv_category);
                gv_store = (MyGridView) itemView.findViewById(R.id.gv_goods);
            }


        }
    }

    /**
     * Non-static inner view so init can assign the activity's shortcut fields and onClick can
     * start activities from this activity.
     */
    class SampleHeaders extends RelativeLayout implements View.OnClickListener {
        public SampleHeaders(Context context) {
            super(context);

            init(context);
        }

        public SampleHeaders(Context context, AttributeSet attrs) {
            super(context, attrs);

            init(context);
        }

        public SampleHeaders(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

            init(context);
        }

        public void init(Context context) {
            // Inflating with this as root attaches header_store directly inside the RelativeLayout
            // and returns this view, so the lookups below search the inflated children.
            View header = inflate(context, R.layout.header_store, this);
            ll_flow = (LinearLayout) header.findViewById(R.id.ll_flow);
            ll_flow.setOnClickListener(this);
            ll_broadband = (LinearLayout) header.findViewById(R.id.ll_broadband);
            ll_broadband.setOnClickListener(this);
            ll_newcard = (LinearLayout) header.findViewById(R.id.ll_newcard);
            ll_newcard.setOnClickListener(this);
            ll_newsmartcard = (LinearLayout) header.findViewById(R.id.ll_smartnumber);
            ll_newsmartcard.setOnClickListener(this);

            ll_NetworkCard = (LinearLayout) header.findViewById(R.id.ll_NetworkCard);
            ll_NetworkCard.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Each case builds its own intent; an id without a case does nothing.
            Intent intent;
            switch (v.getId()) {
                case R.id.ll_newcard:
                    intent = new Intent(HotSaleActivity.this, SuperComboListAcitivity.class);
                    startActivity(intent);

                    break;
                case R.id.ll_smartnumber:
                    intent = new Intent(HotSaleActivity.this, NewSmartNumberActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_broadband:
                    // Resets the shared static tag before opening the broadband screen with the
                    // "宽带续约" type.
                    BROADORDERTAG = "editpop";
                    intent = new Intent(HotSaleActivity.this, NewBroandActivity.class);
                    intent.putExtra("broadbandType", "宽带续约");
                    startActivity(intent);

                    break;
                case R.id.ll_flow:
                    intent = new Intent(HotSaleActivity.this, NewFlowRechargeActivity.class);
                    intent.putExtra("title", "流量充值");//标题
                    intent.putExtra("rechargeType", "流量");//类型
                    startActivity(intent);
                    break;
                case R.id.ll_NetworkCard:
                    intent = new Intent(HotSaleActivity.this, NetworkCardActivity.class);
                    startActivity(intent);
                    break;

            }
        }


    }

    /**
     * Adapter for the nested category grid; each cell shows one ItemStore's icon and name.
     */
    public class ItemgoodsAdapter extends BaseAdapter {
        public static final String TAG = "ItemgoodsAdapter";
        private LayoutInflater inflater;
        Context c;
        List<ItemStore> list;

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        public ItemgoodsAdapter(Context context, List<ItemStore> list) {
            this.inflater = LayoutInflater.from(context);
            this.c = context;
            this.list = list;

        }

        /**
         * Swaps the backing list without notifying; the caller has to call notifyDataSetChanged
         * for the grid to redraw.
         */
        public void setList(ArrayList<ItemStore> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the ItemStore; the click listener reads items from
            // its own list instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder myHolder;

            // A new cell inflates the layout and caches its child views in a Holder tag, and
            // recycled cells reuse that tag, so findViewById runs once per cell view.
            if (convertView == null) {
                myHolder = new Holder();
                // Icon and name are filled in for every row, new or recycled.
                convertView = inflater.inflate(R.layout.item_store_item, null);
                myHolder.iv_goodsicon = (ImageView) convertView.findViewById(R.id.iv_goodsicon);
                myHolder.tv_goodsname = (TextView) convertView.findViewById(R.id.tv_goodsname);

                convertView.setTag(myHolder);
            } else {
                myHolder = (Holder) convertView.getTag();
            }
            // The image is loaded through the application's shared imageLoader with its
            // small-image options.
            MyApplication.imageLoader.displayImage(list.get(position).getIcon(), myHolder.iv_goodsicon, MyApplication.smallOptions);
            myHolder.tv_goodsname.setText(list.get(position).getCatagoryname());

            return convertView;
        }


        class Holder {
            ImageView iv_goodsicon;
            TextView tv_goodsname;
        }

    }


    @Override
    public void onStop() {
        super.onStop();
        // Set before the cancels so that a requestData thread finishing after this point posts
        // nothing.
        stophandler = true;
        if (handler1 != null) {
            handler1.cancel();
        }
        // Both handles are null-checked because a request may never have been sent before the
        // screen stops.
        if (handler2 != null) {
            handler2.cancel();
        }
    }
}
