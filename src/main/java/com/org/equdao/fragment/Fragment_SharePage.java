/*
 * Shows the current user's shareable products in a pull-to-refresh RecyclerView and reloads them
 * by POST each time the fragment resumes or is refreshed. The JSON "data" array is parsed with
 * fastjson into mDataList. The first non-empty response creates RecyclerViewAdapter and a
 * long-press listener, and later responses replace that adapter's data. Each row's canSale flag
 * decides between opening a pending-payment dialog and starting the share publishing screen, and a
 * confirmed long press sends isShow 0 for that product and drops it from the list when the server
 * answers SUCCESS. Reaching the bottom only updates the footer, through a background connectivity
 * check and PreviewHandler messages, and onStop sets stophandler and cancels the request held in
 * handler1.
 */
package com.org.equdao.fragment;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.org.equdao.activity.GoodsDetailActivity;
import com.org.equdao.activity.MyOdersActivity;
import com.org.equdao.adapter.BaseRecyclerAdapter;
import com.org.equdao.application.MyApplication;
import com.org.equdao.bean.FxGoods;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.testpic.PublishedActivity;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.NetworkUtils;
import com.org.equdao.util.RecyclerItemClickListener;
import com.org.equdao.util.RecyclerViewStateUtils;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.util.setLayoutManagerUtil;
import com.org.equdao.view.LoadingLayout;
import com.org.equdao.view.PSAlertView;
import com.org.equdao.view.Recyclerviewheadandfoot.LoadingFooter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_SharePage extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "Fragment_SharePage";
    /**
     * Passed as the request count to every setFooterViewState call in this class.
     */
    private static final int REQUEST_COUNT = 100;
    private RecyclerViewAdapter adapter;
    /**
     * Holds whichever request was sent last, list load or delete, so onStop cancels only that one.
     */
    HttpHandler<String> handler1 = null;
    private SwipeRefreshLayout mSwipeRefreshWidget;
    LoadingLayout loadingLayout;
    private TextView tv_title;
    /**
     * Upper bound for mCurrentCounter: below it, reaching the bottom shows the Loading footer; at
     * or above it, TheEnd.
     */
    private int TOTAL_COUNTER = 1000;

    /**
     * Number of items counted as loaded; set to the list size when the adapter is first built and
     * grown by addItems.
     */
    private int mCurrentCounter = 0;

    private RecyclerView mRecyclerView = null;

    private DataAdapter mDataAdapter = null;

    /**
     * Handler() binds to the looper of the thread that constructs the fragment, so messages posted
     * from requestData's worker thread are handled there.
     */
    private PreviewHandler mHandler = new PreviewHandler(this);

    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    /**
     * Read by DataAdapter and getDeleteShareGoods; getAllFxGoods assigns a new list object on each
     * successful response, so a reference kept to the old list no longer follows the field.
     */
    private List<FxGoods> mDataList = new ArrayList<>();
    /**
     * Set in onStop and cleared in onResume; requestData's thread posts nothing while it is true.
     */
    private boolean stophandler = false;
    /**
     * Copy of the last clicked product's fields, overwritten on every button or row click.
     */
    private FxGoods fg;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share, null);
        initView(view);
        return view;
    }

    public void initView(View view) {
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("分享");
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        mSwipeRefreshWidget = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        mSwipeRefreshWidget.setColorSchemeResources(R.color.green,
                R.color.blueviolet, R.color.greenyellow, R.color.blue2);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        // The loading view stays until getAllFxGoods reports back: showContent after a response,
        // showError after a failure.
        loadingLayout.showLoading();
        // The spinner's end offset is 24dp converted to pixels; at a display density of 3 that is
        // 72px, with a start offset of 0.
        mSwipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // mOnScrollListener is handed to the helper; its onBottom is what drives the footer
        // states.
        setLayoutManagerUtil.setLayoutManager(getActivity(), mRecyclerView, mOnScrollListener);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This second listener only logs when the bottom is reached; footer changes come
                // from mOnScrollListener.
                if (isSlideToBottom(recyclerView) == true) {
                    MyToogleLog.e("列表到达了底部", "开始分页");
                }

            }
        });
    }

    //判断RecyclerView是否到底部
    protected boolean isSlideToBottom(RecyclerView recyclerView) {
        // A null view counts as not at bottom. Otherwise bottom means extent plus offset covers
        // the range: with range 2000 and extent 800, offset 1200 gives 2000 >= 2000 and returns
        // true, while offset 1199 returns false.
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Cleared before reloading so a requestData thread started after this resume may post
        // footer messages again.
        stophandler = false;

        // Reloads the whole list on every resume, not only on first display.
        getAllFxGoods();

    }

    private void notifyDataSetChanged() {
        // This is what PreviewHandler runs for message -2; mHeaderAndFooterRecyclerViewAdapter
        // must be assigned first or the call throws NullPointerException.
        mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
    }

    private void addItems(ArrayList<FxGoods> list) {
        // Appends through DataAdapter.addAll, which notifies only the inserted range, then
        // advances mCurrentCounter by the batch size so onBottom can compare it with
        // TOTAL_COUNTER.
        mDataAdapter.addAll(list);
        mCurrentCounter += list.size();
    }

    private RecyclerOnScrollListener mOnScrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onBottom() {
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            // A footer already in Loading means a check is in flight, so another bottom event
            // returns here instead of starting a second thread.
            if (state == LoadingFooter.State.Loading) {
                Log.d("@Cundong", "the state is Loading, just wait..");
                return;
            }

            // Example: with 40 items counted, 40 < 1000, so the footer switches to Loading and
            // requestData runs; with 1000 or more the footer shows TheEnd.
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
            // Retry path for the NetWorkError footer: it shows Loading again and repeats the
            // connectivity check.
            RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
            requestData();
        }
    };

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the full list; the spinner is stopped by the load's callbacks.
        getAllFxGoods();

    }

    /**
     * 检查网络状态，并通过Handler更新列表底部状态
     */
    private void requestData() {

        // The connectivity check runs off the UI thread, and its result comes back only as a
        // message code through mHandler, which does the footer view updates.
        new Thread() {

            @Override
            public void run() {
                super.run();
                // Skips posting after onStop, so no footer change arrives for a stopped fragment.
                if (stophandler == false) {
                    if (NetworkUtils.isNetAvailable(getActivity())) {
                        // A reachable network resets the footer to Normal (-1); no network shows
                        // the NetWorkError footer (-3).
                        mHandler.sendEmptyMessage(-1);
                    } else {
                        mHandler.sendEmptyMessage(-3);
                    }
                }
            }
        }.start();
    }

    /**
     * Holds the fragment weakly so queued messages are dropped once the fragment is gone. -1
     * sets the footer back to Normal, -2 refreshes the list and -3 shows the network-error
     * footer, whose click retries through mFooterClick.
     */
    private class PreviewHandler extends Handler {
        private WeakReference<Fragment_SharePage> ref;

        PreviewHandler(Fragment_SharePage activity) {
            ref = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Fragment_SharePage activity = ref.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case -1:
                    RecyclerViewStateUtils.setFooterViewState(activity.getActivity(), activity.mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Normal, null);
                    break;
                case -2:
                    activity.notifyDataSetChanged();
                    break;
                case -3:
                    //没有连接到网络
                    RecyclerViewStateUtils.setFooterViewState(activity.getActivity(), activity.mRecyclerView, REQUEST_COUNT, LoadingFooter.State.NetWorkError, activity.mFooterClick);
                    break;
            }
        }
    }


    public class RecyclerViewAdapter extends BaseRecyclerAdapter<FxGoods> {

        @Override
        public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
            // Rows use the same item_supercombo layout as DataAdapter.
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supercombo, parent, false);
            return new MyHolder(layout);
        }


        @Override
        public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, final FxGoods goodsdata) {
            if (viewHolder instanceof MyHolder) {
                // canSale "0" marks a locked product and any other value a shareable one;
                // getCanSale() must not return null, since equals is called on it.
                if (goodsdata.getCanSale().equals("0")) {
                    ((MyHolder) viewHolder).btn_makemoney.setBackgroundResource(R.drawable.lockmakemoney);
                } else {
                    ((MyHolder) viewHolder).btn_makemoney.setBackgroundResource(R.drawable.unlockmakemoney);
                }
                ((MyHolder) viewHolder).btn_makemoney.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A locked product opens the pending-order dialog, and a shareable one
                        // starts PublishedActivity with productId and orderType; in both cases fg
                        // receives a copy of the product's fields.
                        if (goodsdata.getCanSale().equals("0")) {
                            openDialog(getActivity(), "体验过后才能分享给好友哦发现您有一笔订单未支付");

                            // fg gets a field-by-field copy rather than a reference to goodsdata;
                            // incomes is not among the copied fields.
                            fg = new FxGoods();
                            fg.setCanSale(goodsdata.getCanSale());
                            fg.setImage(goodsdata.getImage());
                            fg.setLimitTime(goodsdata.getLimitTime());
                            fg.setName(goodsdata.getName());
                            fg.setOrderType(goodsdata.getOrderType());
                            fg.setProductId(goodsdata.getProductId());
                            fg.setSales(goodsdata.getSales());

                        } else {
                            //可分享
                            fg = new FxGoods();
                            fg.setCanSale(goodsdata.getCanSale());
                            fg.setImage(goodsdata.getImage());
                            fg.setLimitTime(goodsdata.getLimitTime());
                            fg.setName(goodsdata.getName());
                            fg.setOrderType(goodsdata.getOrderType());
                            fg.setProductId(goodsdata.getProductId());
                            fg.setSales(goodsdata.getSales());

                            // Only productId and orderType travel in the Intent; fg is not
                            // attached.
                            Intent intent = new Intent(getActivity(), PublishedActivity.class);
                            intent.putExtra("productId", goodsdata.getProductId());
                            intent.putExtra("orderType", goodsdata.getOrderType());
                            startActivity(intent);
                        }
                    }
                });
                ((MyHolder) viewHolder).ll_shareitem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same handling as the button listener, so a tap on the row container
                        // behaves like a tap on the button.
                        if (goodsdata.getCanSale().equals("0")) {
                            openDialog(getActivity(), "体验过后才能分享给好友哦发现您有一笔订单未支付");

                            fg = new FxGoods();
                            fg.setCanSale(goodsdata.getCanSale());
                            fg.setImage(goodsdata.getImage());
                            fg.setLimitTime(goodsdata.getLimitTime());
                            fg.setName(goodsdata.getName());
                            fg.setOrderType(goodsdata.getOrderType());
                            fg.setProductId(goodsdata.getProductId());
                            fg.setSales(goodsdata.getSales());

                        } else {
                            //可分享
                            fg = new FxGoods();
                            fg.setCanSale(goodsdata.getCanSale());
                            fg.setImage(goodsdata.getImage());
                            fg.setLimitTime(goodsdata.getLimitTime());
                            fg.setName(goodsdata.getName());
                            fg.setOrderType(goodsdata.getOrderType());
                            fg.setProductId(goodsdata.getProductId());
                            fg.setSales(goodsdata.getSales());

                            Intent intent = new Intent(getActivity(), PublishedActivity.class);
                            intent.putExtra("productId", goodsdata.getProductId());
                            intent.putExtra("orderType", goodsdata.getOrderType());
                            startActivity(intent);
                        }
                    }
                });
                ((MyHolder) viewHolder).tv_goodcategory.setText(goodsdata.getName());
                String picUrl = goodsdata.getImage();
                // The image URL is passed unchanged to MyApplication's shared loader with its
                // small-image options.
                MyApplication.imageLoader.displayImage(picUrl, ((MyHolder) viewHolder).iv_pic, MyApplication.getSmallOptions());
                ((MyHolder) viewHolder).tv_originprice.setText(goodsdata.getIncomes());
                ((MyHolder) viewHolder).tv_moneycount.setText(goodsdata.getSales());
                ((MyHolder) viewHolder).tv_time.setText(goodsdata.getLimitTime());  //有效期限
            }
        }

        class MyHolder extends BaseRecyclerAdapter.Holder {

            private TextView tv_goodcategory;
            private ImageView iv_pic;
            private TextView tv_originprice;
            private TextView tv_moneycount;
            private TextView tv_time;

            private Button btn_makemoney;
            private LinearLayout ll_shareitem;

            /**
             * Looks up the row views once per inflated layout, including ll_shareitem, the row
             * container used by the second click listener.
             */
            public MyHolder(View itemView) {
                super(itemView);
                tv_goodcategory = (TextView) itemView.findViewById(R.id.tv_item_goodscategory);
                iv_pic = (ImageView) itemView.findViewById(R.id.iv_item_pic);
                tv_originprice = (TextView) itemView.findViewById(R.id.tv_item_incomprice);
                tv_moneycount = (TextView) itemView.findViewById(R.id.tv_item_salecount);
                tv_time = (TextView) itemView.findViewById(R.id.tv_item_time);

                btn_makemoney = (Button) itemView.findViewById(R.id.btn_item_makemoney);
                ll_shareitem = (LinearLayout) itemView.findViewById(R.id.ll_shareitem);
            }
        }
    }


    /**
     * Adapter over the fragment's mDataList field; unlike RecyclerViewAdapter, it opens
     * GoodsDetailActivity for shareable products and has no row-container listener.
     */
    private class DataAdapter extends RecyclerView.Adapter {
        private LayoutInflater mLayoutInflater;

        public DataAdapter(Context context) {
            this.mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            // Reads the field at call time, so after getAllFxGoods swaps in a new list the count
            // follows the new object.
            return mDataList.size();
        }

        private void addAll(List<FxGoods> list) {
            // Example: with 10 items and a batch of 5, the inserted range is (10, 5); an empty
            // batch makes addAll return false, and no notification is sent.
            int lastIndex = mDataList.size();
            if (mDataList.addAll(list)) {
                notifyItemRangeInserted(lastIndex, list.size());
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_supercombo, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.itemView.setBackgroundResource(R.drawable.linearselect_select);
            if (mDataList.get(position).getCanSale().equals("0")) {
                viewHolder.btn_makemoney.setBackgroundResource(R.drawable.lockmakemoney);

            } else {
                viewHolder.btn_makemoney.setBackgroundResource(R.drawable.unlockmakemoney);

            }
            //赚钱按钮
            viewHolder.btn_makemoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position bound earlier is looked up again at click time, so this relies
                    // on mDataList still holding the same product at that index.
                    if (mDataList.get(position).getCanSale().equals("0")) {
                        openDialog(getActivity(), "体验过后才能分享给好友哦发现您有一笔订单未支付");

                        fg = new FxGoods();
                        fg.setCanSale(mDataList.get(position).getCanSale());
                        fg.setImage(mDataList.get(position).getImage());
                        fg.setLimitTime(mDataList.get(position).getLimitTime());
                        fg.setName(mDataList.get(position).getName());
                        fg.setOrderType(mDataList.get(position).getOrderType());
                        fg.setProductId(mDataList.get(position).getProductId());
                        fg.setSales(mDataList.get(position).getSales());

                    } else {
                        //可分享
                        fg = new FxGoods();
                        fg.setCanSale(mDataList.get(position).getCanSale());
                        fg.setImage(mDataList.get(position).getImage());
                        fg.setLimitTime(mDataList.get(position).getLimitTime());
                        fg.setName(mDataList.get(position).getName());
                        fg.setOrderType(mDataList.get(position).getOrderType());
                        fg.setProductId(mDataList.get(position).getProductId());
                        fg.setSales(mDataList.get(position).getSales());

                        // Shareable products open GoodsDetailActivity here, not PublishedActivity
                        // as in RecyclerViewAdapter.
                        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                        intent.putExtra("productId", mDataList.get(position).getProductId());
                        intent.putExtra("orderType", mDataList.get(position).getOrderType());
                        startActivity(intent);
                    }
                }
            });
            //商品分类
            viewHolder.tv_goodcategory.setText(mDataList.get(position).getName());
            //显示商品图片
            String picUrl = mDataList.get(position).getImage();
            MyApplication.imageLoader.displayImage(picUrl, viewHolder.iv_pic, MyApplication.getSmallOptions());
            //收益
            viewHolder.tv_originprice.setText(mDataList.get(position).getIncomes());
            //销售数量
            viewHolder.tv_moneycount.setText(mDataList.get(position).getSales());
            //有效期
            viewHolder.tv_time.setText(mDataList.get(position).getLimitTime());


        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_goodcategory;
            private ImageView iv_pic;
            private TextView tv_originprice;
            private TextView tv_moneycount;
            private TextView tv_time;
            private Button btn_makemoney;

            /**
             * Same view ids as MyHolder, without ll_shareitem.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                tv_goodcategory = (TextView) itemView.findViewById(R.id.tv_item_goodscategory);
                iv_pic = (ImageView) itemView.findViewById(R.id.iv_item_pic);
                tv_originprice = (TextView) itemView.findViewById(R.id.tv_item_incomprice);
                tv_moneycount = (TextView) itemView.findViewById(R.id.tv_item_salecount);
                tv_time = (TextView) itemView.findViewById(R.id.tv_item_time);
                btn_makemoney = (Button) itemView.findViewById(R.id.btn_item_makemoney);


            }
        }
    }

    /**
     * Sends one POST per call; each call replaces handler1, so an earlier load still in flight can
     * no longer be cancelled through it.
     */
    public void getAllFxGoods() {

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("originType", "AND7S8A9Z");
        params.addBodyParameter("isShow", "1");       //可显示
        // userId is read from shared preferences under "userid", with an empty string as the
        // default when nothing is stored.
        params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(getActivity(), "userid", ""));
        handler1 = http.send(HttpRequest.HttpMethod.POST, Command.GETFXPRODUCT_URL,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        MyToogleLog.e("start", "start");

                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        MyToogleLog.e("arg1", arg1);
                        // A failed load swaps the loading view for the error view and stops the
                        // spinner; the existing list and adapter stay as they were.
                        loadingLayout.showError();
                        mSwipeRefreshWidget.setRefreshing(false);

                    }


                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String result = arg0.result;

                        MyToogleLog.e("四十二分销商获取所有产品", result);
                        try {
                            JSONObject json = new JSONObject(result);
                            // A missing or non-array "data" key throws JSONException, which the
                            // outer catch only prints before showContent runs.
                            JSONArray success = json.getJSONArray("data");
                            // An empty "data" array is handled by the empty-list branch below.
                            if (success.length() > 0) {
                                // Reading element 0 throws JSONException when the first entry is
                                // not an object, so such a response also reaches the catch without
                                // touching mDataList.
                                success.getJSONObject(0);
                            }

                            // fastjson builds a fresh list, which replaces the field instead of
                            // filling the old list.
                            mDataList = JSON.parseArray(success.toString(), FxGoods.class);

                            // An empty list clears the shown rows and stops the spinner before
                            // returning.
                            if (mDataList.size() == 0) {
                                if (adapter != null) {
                                    adapter.setDatas(mDataList);
                                }
                                mSwipeRefreshWidget.setRefreshing(false);
                                loadingLayout.showContent();
                                return;
                            }
                            try {
                                // On the first non-empty load, adapter is still null, so this call
                                // throws NullPointerException and the catch branch builds the
                                // adapter; later loads just replace its data and stop the spinner.
                                adapter.setDatas(mDataList);
                                mSwipeRefreshWidget.setRefreshing(false);
                            } catch (Exception e) {
                                // 首次加载时adapter尚未创建
                                mCurrentCounter = mDataList.size();
                                adapter = new RecyclerViewAdapter();
                                mRecyclerView.setAdapter(adapter);
                                adapter.addDatas(mDataList);
                                //点击事件
                                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<FxGoods>() {
                                    @Override
                                    public void onItemClick(int RealPosition, FxGoods data) {
                                    }
                                });
                                loadingLayout.showContent();

                                // Registered together with the adapter's creation, so it is added
                                // once per adapter; a long press asks for confirmation before
                                // getDeleteShareGoods runs.
                                mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                    }

                                    @Override
                                    public void onItemLongClick(View view, final int position) {
                                        //local msg dialog
                                        PSAlertView.showAlertView(getActivity(), "删除该分享商品？", "可以在可转发页面中恢复该商品", "确定", new PSAlertView.OnAlertViewClickListener() {
                                            @Override
                                            public void OnAlertViewClick() {
                                                // The position from RecyclerItemClickListener is
                                                // used unchanged as the index into mDataList.
                                                getDeleteShareGoods(position);

                                            }

                                        }, new String[]{"取消"}, null).show();
                                    }
                                }));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the normal path and after a JSONException alike; only the
                        // empty-list branch returns before it.
                        loadingLayout.showContent();

                    }
                });

    }


    @Override
    public void onStop() {
        super.onStop();
        // Setting the flag stops later requestData threads from posting; cancelling handler1 drops
        // the callbacks of the most recent request only.
        stophandler = true;
        if (handler1 != null) {
            handler1.cancel();
        }


    }
    public void openDialog(Activity activity, String msg) {

        // The dialog is shown first and its window content then replaced with pop_goodsnopay, so
        // its views are looked up on the window rather than on the inflated view.
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_goodsnopay, null);
        dialog.setView(view);
        dialog.show();
        final Window window = dialog.getWindow();

        window.setGravity(Gravity.CENTER);//居中
        window.setWindowAnimations(R.style.popwin_anim);//动画
        // setContentView has to follow show(), because AlertDialog installs its own layout when
        // shown and would overwrite content set before that.
        window.setContentView(R.layout.pop_goodsnopay);
        //自定义控件
        ImageView iv_finish = (ImageView) window.findViewById(R.id.iv_close);
        TextView tv_msg = (TextView) window.findViewById(R.id.tv_msg);
        TextView tv_topay = (TextView) window.findViewById(R.id.tv_topay);
        // The caller's message replaces the layout's text; both callers here pass the same
        // locked-product text.
        tv_msg.setText(msg);

        iv_finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });

        // Going to the order list also cancels the dialog; the close icon only cancels it.
        tv_topay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyOdersActivity.class);
                startActivity(intent);
                dialog.cancel();
            }
        });


    }
    /**
     * position must be a valid mDataList index; the product is taken from the list before the
     * request is sent, so the success callback works with that object rather than the index.
     */
    public void getDeleteShareGoods(final int position) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("originType", "AND7S8A9Z");
        // Together with productId, this marks the one product as not shown, whereas getAllFxGoods
        // asks for isShow 1.
        params.addBodyParameter("isShow", "0");       //不显示
        final FxGoods deleted = mDataList.get(position);
        params.addBodyParameter("productId", deleted.getProductId());
        params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(getActivity(), "userid", ""));
        // Assigning handler1 here means onStop cancels a pending delete, not an earlier list load.
        handler1 = http.send(HttpRequest.HttpMethod.POST, "https://wap.shop.example/mobile/modifyDistrtionShow",
                params,

                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        MyToogleLog.e("start", "start");

                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        MyToogleLog.e("arg1", arg1);
                        // A network failure leaves mDataList and the shown rows untouched.
                        ToastUtil.showLocalToast(getActivity(), "删除失败");
                    }


                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String result = arg0.result;
                        MyToogleLog.e("删除分享返回", result);
                        try {
                            // Only a resultCode of exactly "SUCCESS" counts; any other code, a
                            // missing key or an unparsable body shows the failure toast and
                            // returns before the list changes.
                            if (!"SUCCESS".equals(new JSONObject(result).getString("resultCode"))) {
                                ToastUtil.showLocalToast(getActivity(), "删除失败");
                                return;
                            }
                        } catch (JSONException e) {
                            ToastUtil.showLocalToast(getActivity(), "删除失败");
                            return;
                        }
                        // The product captured at long-press time is removed from the current
                        // mDataList. The whole list is then pushed back to the adapter instead of
                        // notifying a single removal.
                        mDataList.remove(deleted);
                        adapter.setDatas(mDataList);
                        ToastUtil.showLocalToast(getActivity(), "删除成功");
                    }
                });


    }
}
