/*
 * Shows one product's detail page. onCreate sets up the title bar and button, then, if a network
 * is available, posts the product id and order type from the launching intent to a product-details
 * endpoint. On success the JSON "data" object is mapped to a UniversalGoodsdetail and its "images"
 * URLs are gathered into dataList. Only then does the RecyclerView get its adapter, a one-column
 * grid and a header built from that object. Scrolling to the bottom drives the footer state:
 * requestData waits a second on a worker thread and posts a code to PreviewHandler, which sets the
 * footer back to normal or to a network error whose click retries.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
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
import com.org.equdao.adapter.AddDmHeaderAndFooterRecyclerViewAdapter;
import com.org.equdao.application.MyApplication;
import com.org.equdao.bean.UniversalGoodsdetail;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.testpic.PublishedActivity;
import com.org.equdao.util.CompatUtils;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.NetworkUtils;
import com.org.equdao.util.RecyclerViewStateUtils;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.view.Recyclerviewheadandfoot.LoadingFooter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */
public class GoodsDetailActivity extends Activity implements View.OnClickListener {
    public static final String TAG = "GoodsDetailActivity";
    /**
     * Limit checked against mCurrentCounter in onBottom: below it, reaching the bottom shows the
     * loading footer; at or above it, the footer shows the end state.
     */
    private static final int TOTAL_COUNTER = 1000;
    /**
     * Stays null until onSuccess parses the response; onClick checks for null, but SampleHeaders
     * reads it directly, so the header may only be built after parsing.
     */
    UniversalGoodsdetail ug;//商品的具体信息
    private TextView tv_zhuanfacount, tv_salecount, tv_income, tv_goodsname,tv_title;
    private Button btn_transferandsale;
    private ImageView iv_pic,iv_back;
    /**
     * Keeps the in-flight detail request so onDestroy can cancel it.
     */
    HttpHandler<String> handler1 = null;

    /**
     * Passed with every footer state change made through RecyclerViewStateUtils.
     */
    private static final int REQUEST_COUNT = 100;

    /**
     * Set to the number of image URLs on success, so with 5 images it holds 5, and 5 < 1000 keeps
     * onBottom in the loading branch.
     */
    private int mCurrentCounter = 0;
    private RecyclerView mRecyclerView = null;
    private DataAdapter mDataAdapter = null;
    /**
     * Built during construction on the main thread, so messages from the worker thread in
     * requestData are handled on the main thread.
     */
    private PreviewHandler mHandler = new PreviewHandler(this);

    private AddDmHeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;

    /**
     * Maps image index to whether that row is the last image; the DataAdapter constructor fills it
     * from dataList and onBindViewHolder uses it to pick the row whose height follows its bitmap.
     */
    private HashMap<Integer,Boolean> isCheckMap=new HashMap<Integer, Boolean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsdetail);
        initView();
        // Looked up before the request starts because onSuccess attaches the adapter, layout
        // manager and header to it.
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        // Without a network the request is never sent, so the list stays empty and ug stays null.
        if (JudgeUtil.isNet(GoodsDetailActivity.this)) {
            getDmGoodsMessage();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the request still held in handler1 and dismisses the loading dialog that onStart
        // may have shown.
        if (handler1 != null) {
            handler1.cancel();
        }
        DialogHelper.stopProgressDlg();
        super.onDestroy();
    }
    private void initView() {
        iv_back=(ImageView) findViewById(R.id.back_single_iv);
        iv_back.setOnClickListener(this);
        tv_title=(TextView) findViewById(R.id.title_single_tv);
        tv_title.setText("商品详情");
        btn_transferandsale = (Button) findViewById(R.id.btn_trasderandsale);
        btn_transferandsale.setOnClickListener(this);
        // This header is never attached to a view; SampleHeaders inflates the same layout again
        // once data arrives and replaces these TextView fields with its own views.
        View header = getLayoutInflater().inflate(R.layout.header_goodsdetail, null);

        tv_zhuanfacount = (TextView) header.findViewById(R.id.zhuanfacount);
        tv_salecount = (TextView) header.findViewById(R.id.salecount);
        tv_income = (TextView) header.findViewById(R.id.tv_income);
        tv_goodsname = (TextView) header.findViewById(R.id.tv_goodsname);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_single_iv:
                finish();
                break;
            case R.id.btn_trasderandsale://转发并销售
                // The intent is built first but started only if every check below passes;
                // otherwise the tap has no effect.
                Intent i = new Intent(GoodsDetailActivity.this, PublishedActivity.class);
                if (JudgeUtil.isNet(GoodsDetailActivity.this) &&
                        JudgeUtil.isLogin(GoodsDetailActivity.this) &&
                        JudgeUtil.isUserId(GoodsDetailActivity.this) &&
                        ug != null &&
                        ug.getProductId() != null
                        ) {
                    i.putExtra("productId", ug.getProductId());
                    i.putExtra("orderType", ug.getOrderType());
                    GoodsDetailActivity.this.startActivity(i);
                }
                break;

        }
    }

    /*
     * 刷新数据
     */
    private void notifyDataSetChanged() {
        // Notifies the wrapping adapter so header and footer positions are recomputed along with
        // the data rows; PreviewHandler calls this on message -2.
        mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
    }
    /*
     * 添加数据
     */
    private void addItems(ArrayList<String> list) {
        // Keeps mCurrentCounter in step with the rows added, which onBottom compares with
        // TOTAL_COUNTER.
        mDataAdapter.addAll(list);
        mCurrentCounter += list.size();
    }
    private List<String> dataList = new ArrayList<String>();

    private void requestData() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // The delay runs on this worker thread, so the UI stays responsive while the
                    // footer shows loading.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // -1: 恢复底部状态；-3: 无网络
                if(NetworkUtils.isNetAvailable(GoodsDetailActivity.this)) {
                    mHandler.sendEmptyMessage(-1);
                }else {
                    mHandler.sendEmptyMessage(-3);
                }
            }
        }.start();
    }


    /**
     * 请求接口 获取分销商DM店铺的商品信息
     */
    public void getDmGoodsMessage() {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // originType is a fixed value; productId and orderType are read from the launching
        // intent's extras and are null if absent.
        params.addBodyParameter("originType", "AND7S8A9Z");
        params.addBodyParameter("productId", getIntent().getStringExtra("productId"));
        params.addBodyParameter("orderType", getIntent().getStringExtra("orderType"));
        // onStart shows a blocking loading dialog; both onFailure and onSuccess dismiss it.
        handler1 = http.send(HttpRequest.HttpMethod.POST,
                Command.GETFXPRODUCTDETAILS_URL,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        MyToogleLog.e("start", "start");
                        DialogHelper.showDialogForLoading(GoodsDetailActivity.this, "请稍后...", true);
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        MyToogleLog.e("arg1", arg1);
                        ToastUtil.showToast(GoodsDetailActivity.this, "服务器繁忙");
                        DialogHelper.stopProgressDlg();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        // Shown as soon as any response arrives, even if parsing below then fails.
                        btn_transferandsale.setVisibility(View.VISIBLE);
                        String jsonContent = arg0.result;
                        MyToogleLog.e("产品信息",jsonContent);
                        try {
                            JSONObject jb1 = new JSONObject(jsonContent);
                            // Throws JSONException if "data" or "images" is missing or of the
                            // wrong type, which skips all list setup and goes to the catch.
                            JSONObject dataObject = jb1.getJSONObject("data");//data{}
                            JSONArray imagerray=dataObject.getJSONArray("images");
                            // The same data object is also mapped into the bean that the header
                            // and the share button read.
                            ug= JSON.parseObject(dataObject.toString(),UniversalGoodsdetail.class);
                            // Each image entry is appended to dataList in response order as its
                            // string form.
                            for (int i=0;i<imagerray.length();i++){
                                dataList.add(imagerray.get(i).toString());
                            }
                            mCurrentCounter=dataList.size();
                            // The constructor reads dataList to fill isCheckMap, so dataList must
                            // be filled first; with 3 images it stores {0:false, 1:false, 2:true}.
                            mDataAdapter = new DataAdapter(GoodsDetailActivity.this);
                            mDataAdapter.addAll(dataList);
                            mHeaderAndFooterRecyclerViewAdapter = new AddDmHeaderAndFooterRecyclerViewAdapter(mDataAdapter);
                            mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
                            GridLayoutManager manager = new GridLayoutManager(GoodsDetailActivity.this, 1);
                            // A span count of 1 gives one image per row, and the lookup lets the
                            // header row span that column.
                            manager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) mRecyclerView.getAdapter(), manager.getSpanCount()));
                            mRecyclerView.setLayoutManager(manager);
                            // Must follow the assignment of ug because SampleHeaders.init reads
                            // its fields while being constructed.
                            RecyclerViewUtils.setHeaderView(mRecyclerView, new SampleHeaders(GoodsDetailActivity.this));
                            // Load-more handling starts only after a successful parse, so onBottom
                            // never runs against a null adapter.
                            mRecyclerView.addOnScrollListener(mOnScrollListener);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showLocalToast(GoodsDetailActivity.this, "分销商获取dm单产品信息解析错误");
                        }
                        DialogHelper.stopProgressDlg();
                    }
                });
    }

    /**
     * Header row that shows the product image, forward count, sales, income and name from ug; each
     * constructor calls init.
     */
    class SampleHeaders extends RelativeLayout {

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
            // Passing this as the root attaches the inflated layout inside this RelativeLayout.
            View header = inflate(context, R.layout.header_goodsdetail, this);
            iv_pic = (ImageView) header.findViewById(R.id.iv_pic);
            MyApplication.imageLoader.displayImage(ug.getImage(), iv_pic, MyApplication.getSmallOptions());
            tv_zhuanfacount = (TextView) header.findViewById(R.id.zhuanfacount);
            tv_zhuanfacount.setText(ug.getTransmit());
            tv_salecount = (TextView) header.findViewById(R.id.salecount);
            tv_salecount.setText(ug.getSales());
            tv_income = (TextView) header.findViewById(R.id.tv_income);
            tv_income.setText(ug.getIncomes());
            tv_goodsname = (TextView) header.findViewById(R.id.tv_goodsname);
            tv_goodsname.setText(ug.getName());
        }
    }
    /**
     * 滑到底部加载更多
     */
    private RecyclerOnScrollListener mOnScrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onBottom() {
            // Returns while a load is already shown, so repeated bottom events do not start
            // overlapping requestData threads.
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            if (state == LoadingFooter.State.Loading) {
                Log.d("@Cundong", "the state is Loading, just wait..");
                return;
            }
            // For example, mCurrentCounter = 8 is below 1000, so the footer switches to Loading
            // and requestData runs.
            if (mCurrentCounter < TOTAL_COUNTER) {
                RecyclerViewStateUtils.setFooterViewState(GoodsDetailActivity.this, mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
                requestData();
            } else {
                RecyclerViewStateUtils.setFooterViewState(GoodsDetailActivity.this, mRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
            }
        }
    };
    /**
     * Attached to the footer only in the NetWorkError state (message -3), so tapping the footer
     * retries the load.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(GoodsDetailActivity.this, mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
            requestData();
        }
    };
    /**
     * Static, holding the activity weakly, so queued messages do not keep a finished activity
     * alive; handleMessage drops messages once it is collected.
     */
    private static class PreviewHandler extends Handler {

        private WeakReference<GoodsDetailActivity> ref;

        PreviewHandler(GoodsDetailActivity activity) {
            ref = new WeakReference<GoodsDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            GoodsDetailActivity activity = ref.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // -2 refreshes the rows, -1 returns the footer to Normal, and -3 shows the network
                // error footer with the retry click; requestData sends only -1 or -3.
                case -2:
                    activity.notifyDataSetChanged();
                    break;
                case -1:

                    RecyclerViewStateUtils.setFooterViewState(activity.mRecyclerView, LoadingFooter.State.Normal);
                    break;
                case -3:
                    RecyclerViewStateUtils.setFooterViewState(activity, activity.mRecyclerView, REQUEST_COUNT, LoadingFooter.State.NetWorkError, activity.mFooterClick);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * 适配器来展示商品的详情图
     */
    private class DataAdapter extends RecyclerView.Adapter {
        /**
         * URLs actually displayed; the outer dataList is read separately in onBindViewHolder to
         * load the last image.
         */
        private List<String> mDataList = new ArrayList<>();
        private LayoutInflater mLayoutInflater;

        public DataAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
            for(int i=0;i<dataList.size();i++) {
                if((i+1)==dataList.size())
                    isCheckMap.put(i,true);
                else
                    isCheckMap.put(i,false);
            }
        }

        //add a bunch of items
        private void addAll(List<String> list) {
            // Insertion starts at the old size; List.addAll returns false for an empty list, so
            // nothing is notified then.
            int lastIndex = this.mDataList.size();
            if (this.mDataList.addAll(list)) {
                notifyItemRangeInserted(lastIndex, list.size());
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_goodsdetailcombo, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;

            // Every row loads its URL through the shared imageLoader; the last row is loaded again
            // below through Glide to measure it.
            MyApplication.imageLoader.displayImage(mDataList.get(position), viewHolder.iv_combo, MyApplication.getBigOptions());
            //如果是最后一张图，就把他的大小固定设置
            viewHolder.boundPosition = position;
            // Restores the size and scale type captured when the holder was created, undoing a
            // resize left from an earlier bind to the last image.
            ViewGroup.LayoutParams lp = viewHolder.iv_combo.getLayoutParams();
            lp.width = viewHolder.origWidth;
            lp.height = viewHolder.origHeight;
            viewHolder.iv_combo.setScaleType(viewHolder.origScaleType);
            viewHolder.iv_combo.setLayoutParams(lp);

            if(isCheckMap.get(position)) {
                final ViewGroup.LayoutParams ps = viewHolder.iv_combo.getLayoutParams();
                // Uses the outer dataList with the same index, which matches mDataList because
                // both were filled from the same images.
                String url=dataList.get(position);

                Glide.with(GoodsDetailActivity.this)
                        .load(url)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // Drops the result if the holder was recycled for another position
                                // before the bitmap arrived.
                                if (viewHolder.boundPosition != position) {
                                    return;
                                }
                                int h = resource.getHeight();
                                int w = resource.getWidth();
                                // The row takes the full screen width, and height keeps the
                                // bitmap's ratio in integer math: width 1080 with a 750x1500
                                // bitmap gives 1080*1500/750 = 2160.
                                ps.width = CompatUtils.getScreenwidth(GoodsDetailActivity.this);
                                ps.height = ps.width * h / w;
                                // FIT_XY is enough here because the box already has the bitmap's
                                // aspect ratio.
                                viewHolder.iv_combo.setScaleType(ImageView.ScaleType.FIT_XY);
                                viewHolder.iv_combo.setLayoutParams(ps);
                            }
                        });


            }
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        /**
         * Captures the image view's layout size and scale type from the XML once, so each bind can
         * restore them.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView iv_combo;
            private int origWidth;
            private int origHeight;
            private ImageView.ScaleType origScaleType;
            /**
             * -1 until the first bind, so no pending callback matches a holder that is not yet
             * bound.
             */
            private int boundPosition = -1;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_combo = (ImageView) itemView.findViewById(R.id.iv_combo);
                ViewGroup.LayoutParams lp = iv_combo.getLayoutParams();
                origWidth = lp.width;
                origHeight = lp.height;
                origScaleType = iv_combo.getScaleType();
            }

        }
    }
}
