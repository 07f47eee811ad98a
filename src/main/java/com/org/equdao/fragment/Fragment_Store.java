/*
 * Shows a store screen. On each resume it POSTs for the top-level product categories and parses
 * the JSON "data" array into Store beans. It then rebuilds a RecyclerView in which each row holds
 * a category name and a grid of subcategories, with a header of shortcut tiles above the rows. The
 * raw JSONArray stays in the field array so that each row can parse its own "classType" sub-array
 * when it is bound. Reaching the bottom of the list, or tapping the footer, starts a background
 * check that posts a footer state to PreviewHandler. onStop sets stophandler and cancels the
 * request in flight, and onResume clears the flag and reloads.
 */
package com.org.equdao.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.cundong.recyclerview.RecyclerOnScrollListener;
import com.cundong.recyclerview.RecyclerViewUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.activity.GoodsModelListActivity;
import com.org.equdao.activity.NetworkCardActivity;
import com.org.equdao.activity.NewBroandActivity;
import com.org.equdao.activity.NewFlowRechargeActivity;
import com.org.equdao.activity.NewSmartNumberActivity;
import com.org.equdao.activity.SuperComboListAcitivity;
import com.org.equdao.application.MyApplication;
import com.org.equdao.bean.ItemStore;
import com.org.equdao.bean.Store;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.ActivityCollectorUtils;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.NetworkUtils;
import com.org.equdao.util.RecyclerViewStateUtils;
import com.org.equdao.util.setLayoutManagerUtil;
import com.org.equdao.view.LoadingLayout;
import com.org.equdao.view.MyGridView;
import com.org.equdao.view.Recyclerviewheadandfoot.LoadingFooter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品界面
 */
public class Fragment_Store extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "Fragment_Store";
    /**
     * Raw "data" array from the last successful response. Rows index into it by adapter position,
     * so it must stay aligned with dataList.
     */
    JSONArray array;
    List<Store> storeList;
    private TextView tv_title;
    /**
     * Holds the category request that is in flight so onStop can cancel it. Each call to
     * getCommonProductClass overwrites it.
     */
    HttpHandler<String> handler1 = null;
    HttpHandler<String> handler2 = null;
    private SwipeRefreshLayout mSwipeRefreshWidget;

    /**
     * 新装卡 LinearLayout;
     */
    private LinearLayout ll_newcard;
    /**
     * 新智能号卡 LinearLayout;
     */
    private LinearLayout ll_newsmartcard;
    /**
     * 宽带 LinearLayout;
     */
    private LinearLayout ll_broadband;
    /**
     * Shared static tag. The broadband header tile sets it to "editpop" before opening
     * NewBroandActivity.
     */
    public static String BROADORDERTAG = "editpop";
    /**
     * 流量 LinearLayout;
     */
    private LinearLayout ll_flow;

    private LinearLayout ll_combo;
    /**
     * 无线上网卡 LinearLayout;
     */
    private LinearLayout ll_NetworkCard;
    /**
     * 网络异常的控件
     */
    LoadingLayout loadingLayout;

    /**
     * 底部刷新每一次请求数据的Count
     */
    private static final int REQUEST_COUNT = 100;
    /**
     * 总体数据
     */
    private static final int TOTAL_COUNTER = 1000;

    /**
     * Number of rows loaded; onBottom compares it with TOTAL_COUNTER (1000). Each successful load
     * resets it to dataList.size(). For example, with 12 categories it stays below 1000, so
     * reaching the bottom takes the loading branch.
     */
    private int mCurrentCounter = 0;
    private RecyclerView mRecyclerView = null;
    private DataAdapter mDataAdapter = null;
    /**
     * Created with the fragment itself. It only keeps a weak reference, so queued footer messages
     * do not keep a destroyed fragment reachable.
     */
    private PreviewHandler mHandler = new PreviewHandler(this);
    /**
     * Stays null until the first successful load. notifyDataSetChanged dereferences it, so it must
     * not run before then.
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    /**
     * Copy of the latest category list, cleared and refilled on each successful load. DataAdapter
     * reads category names from here by position.
     */
    ArrayList<Store> dataList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_store, null);
        initView(view);
        return view;
    }

    public void initView(View view) {
        //当fragment进入的时候删除acivity中集合的数据
        ActivityCollectorUtils.removeAllActivity();
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("商城");
        mSwipeRefreshWidget = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        /**
         * 设置刷新控件的颜色
         */
        mSwipeRefreshWidget.setColorSchemeResources(R.color.green,
                R.color.blueviolet, R.color.greenyellow,
                R.color.blue2);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        // The spinner's end offset is 24dp converted to pixels through the display metrics. For
        // example, a density of 2.0 gives 48px.
        mSwipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        //设置LayoutManager以及添加滑动监听
        setLayoutManagerUtil.setLayoutManager(getActivity(), mRecyclerView, mOnScrollListener);

    }
    /**
     * 当前界面进入的时候，重新请求商品分类数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // Cleared before reloading so that background footer checks post messages again after a
        // previous onStop set it.
        stophandler = false;
        getCommonProductClass();
    }

    /**
     * Notifies the header/footer wrapper rather than DataAdapter, so header and footer positions
     * are recomputed along with the rows. PreviewHandler calls this for message -2.
     */
    private void notifyDataSetChanged() {
        mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Appends rows and advances mCurrentCounter by the same amount. For example, 5 rows on a
     * counter of 12 gives 17.
     */
    private void addItems(List<Store> list) {
        mDataAdapter.addAll(list);
        mCurrentCounter += list.size();
    }

    private RecyclerOnScrollListener mOnScrollListener = new RecyclerOnScrollListener() {


        @Override
        public void onBottom() {
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            // A footer already in the Loading state means a check is pending, so returning here
            // prevents a second background check.
            if (state == LoadingFooter.State.Loading) {
                Log.d("@SampleDev", "the state is Loading, just wait..");
                return;
            }

            // Below the cap the footer switches to Loading and a check starts; at or above 1000
            // rows it shows TheEnd.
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
     * Attached to the footer only in the network-error state (message -3), so tapping the footer
     * retries the check.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
            requestData();
        }
    };

    @Override
    public void onRefresh() {
        // After a 1500 ms delay it calls onResume directly, which restarts the category request.
        // The spinner is cleared right after the request starts, not when the response arrives.
        mSwipeRefreshWidget.postDelayed(new Runnable() {
            @Override
            public void run() {
                onResume();
                mSwipeRefreshWidget.setRefreshing(false);
            }
        }, 1500);
    }

    private boolean stophandler = false;

    /**
     * Loads no rows itself; it only chooses a footer state. On a worker thread it sends -1 (footer
     * TheEnd) when the network is available or -3 (network error with retry) when it is not.
     * Nothing is sent once onStop has set stophandler.
     */
    private void requestData() {
        new Thread() {
            public void run() {
                super.run();
                if (!stophandler) {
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
     * 获取商品的第一级分类
     */
    public void getCommonProductClass() {
        // A new HttpUtils is built for each call; the returned HttpHandler is the only handle kept
        // for cancelling.
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();

        // The fixed originType value is sent as a form body parameter with every category request.
        params.addBodyParameter("originType", "AND7S8A9Z");
        handler1 = http.send(HttpRequest.HttpMethod.POST,
                Command.GETCOMMONPRODUCTCLASS_URL,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        MyToogleLog.e("start", "start");
                    }

                    @Override
                    public void onFailure(HttpException error, String arg1) {
                        MyToogleLog.e("arg1", arg1);
                        // On failure the error view is shown, and any adapter from an earlier load
                        // stays attached behind it.
                        loadingLayout.showError();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String jsonContent = responseInfo.result;
                        MyToogleLog.e("商品页面数据", jsonContent);
                        try {
                            JSONObject object = new JSONObject(jsonContent);
                            // The value is not kept, but a missing "resultCode" key throws
                            // JSONException and leads to the error view, just as a missing "data"
                            // key does.
                            object.getString("resultCode");
                            array = object.getJSONArray("data");

                            // fastjson maps each element of "data" to a Store bean by field name.
                            storeList = JSON.parseArray(array.toString(), Store.class);
                            // An empty array shows the empty view and leaves dataList, array's
                            // previous rows and the old adapter as they were.
                            if (storeList.size() == 0) {
                                loadingLayout.showEmpty();
                            } else {

                                // Clearing before copying keeps repeated resumes and
                                // pull-to-refresh from duplicating categories.
                                dataList.clear();
                                for (int i = 0; i < storeList.size(); i++) {
                                    dataList.add(storeList.get(i));
                                }
                                //设置当前的条数
                                mCurrentCounter = dataList.size();
                                // A fresh adapter is built on every success instead of appending
                                // to the old one, which matches mCurrentCounter being reset rather
                                // than incremented.
                                mDataAdapter = new DataAdapter(getActivity());
                                //设置数据
                                mDataAdapter.addAll(dataList);
                                //为mRecyclerView设置adapter
                                mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);
                                mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
                                // A new SampleHeaders is created on every reload. Its init rebinds
                                // the fragment's ll_* fields to the views of the new header.
                                RecyclerViewUtils.setHeaderView(mRecyclerView, new SampleHeaders(getActivity()));
                                //设置LayoutManager以及添加滑动监听
                                setLayoutManagerUtil.setLayoutManager(getActivity(), mRecyclerView, mOnScrollListener);
                                loadingLayout.showContent();
                            }

                        } catch (JSONException e) {
                            // A malformed body or a missing "data" key is logged and the error
                            // view is shown for it.
                            e.printStackTrace();
                            loadingLayout.showError();
                        }

                    }
                }
        );
    }

    /**
     * Takes its row count from its own mDataList but reads row content from the fragment's
     * dataList and array. onSuccess fills all three from the same response, so position i names
     * the same category in each.
     */
    private class DataAdapter extends RecyclerView.Adapter {
        private LayoutInflater mLayoutInflater;
        private List<Store> mDataList = new ArrayList<>();

        public DataAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        /**
         * Only the appended range is announced. For example, 0 existing rows plus 5 new gives
         * notifyItemRangeInserted(0, 5). An empty list makes addAll return false, so nothing is
         * notified.
         */
        private void addAll(List<Store> list) {
            int lastIndex = mDataList.size();
            if (mDataList.addAll(list)) {
                notifyItemRangeInserted(lastIndex, list.size());
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent and attachToRoot false, so the RecyclerView's layout params
            // apply without adding the view twice.
            ViewHolder holder = new ViewHolder(mLayoutInflater.inflate(R.layout.item_store, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolder viewHolder = (DataAdapter.ViewHolder) holder;
            viewHolder.tv_category.setText(dataList.get(position).getClassName());
            // A fully transparent selector hides the grid's pressed highlight.
            viewHolder.gv_store.setSelector(new ColorDrawable(0));
            try {
                // The row's JSON object is re-serialized and parsed again to reach its "classType"
                // sub-array. This list serves the click listener, and the grid adapter gets a
                // second, separate parse of the same array.
                final List<ItemStore> isList = JSON.parseArray(new JSONObject(array.get(position).toString()).getJSONArray("classType").toString(), ItemStore.class);
                MyToogleLog.e("ItemStore", isList.toString());
                viewHolder.gv_store.setAdapter(new ItemgoodsAdapter(getActivity(),
                        JSON.parseArray(new JSONObject(array.get(position).toString()).getJSONArray("classType").toString(), ItemStore.class)));
                viewHolder.gv_store.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            Intent intent = null;
                            intent = new Intent(getActivity(), GoodsModelListActivity.class);
                            // The subcategory's id and name are passed under the keys "catagoryId"
                            // and "categoryName".
                            intent.putExtra("catagoryId", isList.get(position).getId());
                            intent.putExtra("categoryName", isList.get(position).getCatagoryname());
                            startActivity(intent);
                        } catch (Exception e) {

                        }


                    }
                });
            } catch (JSONException e) {
                // A row whose entry lacks "classType" still shows its name but gets no new grid
                // adapter or click listener.
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        /**
         * Caches the category label and subcategory grid so each bind skips findViewById.
         */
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
     * Runs on the thread whose Looper was current when the fragment was built. Message -1 sets the
     * footer to TheEnd, -2 refreshes the wrapper adapter, and -3 shows a network-error footer that
     * retries on tap. Messages are dropped once the fragment has been collected.
     */
    private static class PreviewHandler extends Handler {
        private WeakReference<Fragment_Store> ref;

        PreviewHandler(Fragment_Store activity) {
            ref = new WeakReference<Fragment_Store>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Fragment_Store activity = ref.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case -1:
                    //加载更多：底部显示加载完毕
                    RecyclerViewStateUtils.setFooterViewState(activity.mRecyclerView, LoadingFooter.State.TheEnd);
                    break;
                case -2:
                    //刷新
                    activity.notifyDataSetChanged();
                    break;
                case -3:
                    //网络不可用
                    RecyclerViewStateUtils.setFooterViewState(activity.getActivity(), activity.mRecyclerView, REQUEST_COUNT, LoadingFooter.State.NetWorkError, activity.mFooterClick);
                    break;
            }
        }

    }

    /**
     * 为RecycleView 设置HearderView
     */
    class SampleHeaders extends RelativeLayout implements OnClickListener {
        /**
         * Each constructor ends in init, so the header inflates its tiles however it is created.
         */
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

        /**
         * Because this class is inner, init writes the fragment's ll_* fields, and onClick uses
         * the fragment's getActivity and startActivity. Only five tiles are wired here; ll_combo
         * is never bound.
         */
        public void init(Context context) {
            // Passing this as root attaches header_store's views directly into this
            // RelativeLayout.
            View headerView = inflate(context, R.layout.header_store, this);
            ll_flow = (LinearLayout) headerView.findViewById(R.id.ll_flow);
            ll_flow.setOnClickListener(this);
            ll_broadband = (LinearLayout) headerView.findViewById(R.id.ll_broadband);
            ll_broadband.setOnClickListener(this);
            ll_newcard = (LinearLayout) headerView.findViewById(R.id.ll_newcard);
            ll_newcard.setOnClickListener(this);
            ll_newsmartcard = (LinearLayout) headerView.findViewById(R.id.ll_smartnumber);
            ll_newsmartcard.setOnClickListener(this);
            ll_NetworkCard = (LinearLayout) headerView.findViewById(R.id.ll_NetworkCard);
            ll_NetworkCard.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The switch uses the tapped view's id. Each tile opens one activity, and only the
            // broadband and flow tiles add fixed extras.
            Intent intent = null;
            //新装卡
            //新智能号码
            //宽带
            //流量
            //无线上网卡
            switch (v.getId()) {
                case R.id.ll_newcard:
                    intent = new Intent(getActivity(), SuperComboListAcitivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_smartnumber:
                    intent = new Intent(getActivity(), NewSmartNumberActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_broadband:
                    // Resets the shared static tag each time before the broadband screen opens.
                    BROADORDERTAG = "editpop";
                    intent = new Intent(getActivity(), NewBroandActivity.class);
                    intent.putExtra("broadbandType", "宽带续约");
                    startActivity(intent);
                    break;
                case R.id.ll_flow:
                    intent = new Intent(getActivity(), NewFlowRechargeActivity.class);
                    intent.putExtra("title", "流量充值");
                    intent.putExtra("rechargeType", "流量");
                    startActivity(intent);
                    break;
                case R.id.ll_NetworkCard:
                    intent = new Intent(getActivity(), NetworkCardActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The flag is set before the requests are cancelled, so any footer check that runs
        // afterwards sends no message.
        stophandler = true;

        if (handler1 != null) {
            handler1.cancel();
        }

        if (handler2 != null) {
            handler2.cancel();
        }
    }

    /**
     * Grid adapter for one category's ItemStore list. It shows each subcategory's icon and name
     * and spaces cells into groups of three.
     */
    public class ItemgoodsAdapter extends BaseAdapter {
        public static final String TAG = "ItemgoodsAdapter";
        private LayoutInflater inflater; // 得到一个LayoutInfalter对象用来导入布局
        Context c;
        List<ItemStore> list;

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /* 构造函数 */
        public ItemgoodsAdapter(Context context, List<ItemStore> list) {
            this.inflater = LayoutInflater.from(context);
            this.c = context;
            this.list = list;
        }

        /**
         * Replaces the list without notifying, so the caller must call notifyDataSetChanged
         * afterwards.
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
            // Returns the position itself rather than the ItemStore, so getItem cannot be used to
            // look up a subcategory.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A fresh cell is inflated and its views are cached in a Holder tag. A recycled cell
            // reuses the tagged Holder.
            if (convertView == null) {
                holder = new Holder();
                // Inflated with a null parent, so the grid supplies the layout params when it adds
                // the cell.
                convertView = inflater.inflate(R.layout.item_store_item, null);
                holder.iv_goodsicon = (ImageView) convertView
                        .findViewById(R.id.iv_goodsicon);
                holder.tv_goodsname = (TextView) convertView
                        .findViewById(R.id.tv_goodsname);
                holder.view_spacing = convertView
                        .findViewById(R.id.view_spacing);
                convertView.setTag(holder);

            } else {
                holder = (Holder) convertView.getTag();

            }
            // The icon and name are filled for every cell, including a recycled convertView.
            MyApplication.imageLoader.displayImage(list.get(position).getIcon(), holder.iv_goodsicon, MyApplication.smallOptions);
            // The spacing view is hidden on every third cell and shown on the others. For example,
            // position 5 gives (5+1) % 3 == 0, so it is hidden, while position 4 gives 2, so it is
            // shown.
            if ((position + 1) % 3 == 0) {
                holder.view_spacing.setVisibility(View.INVISIBLE);
            } else {
                holder.view_spacing.setVisibility(View.VISIBLE);
            }

            holder.tv_goodsname.setText(list.get(position).getCatagoryname());
            return convertView;
        }

        /**
         * Views of one grid cell, stored in the cell's tag.
         */
        class Holder {
            ImageView iv_goodsicon;
            TextView tv_goodsname;
            View view_spacing;
        }
    }
}
