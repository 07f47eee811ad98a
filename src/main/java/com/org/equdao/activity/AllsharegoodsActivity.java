/*
 * Shows a list of goods loaded from the server and lets the user add one to their share page.
 * onCreate builds the views and calls getAllFxGoods, which posts the stored user id, parses the
 * reply's "data" array into mDataList and shows it through RecyclerViewAdapter; a swipe-down
 * repeats the same request with isRefresh set. Tapping a row opens a confirmation alert whose
 * confirm button calls getResumeShareGoods with that row's position, which indexes the current
 * mDataList. Both requests store their handle in handler1, so onStop cancels whichever was sent
 * last. DataAdapter and openDialog read the same shared mDataList and the fg field.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.org.equdao.adapter.BaseRecyclerAdapter;
import com.org.equdao.application.MyApplication;
import com.org.equdao.bean.FxGoods;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.RecyclerItemClickListener;
import com.org.equdao.util.RecyclerViewStateUtils;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.util.setLayoutManagerUtil;
import com.org.equdao.view.LoadingLayout;
import com.org.equdao.view.PSAlertView;
import com.org.equdao.view.Recyclerviewheadandfoot.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the back arrow and its own refresh listener for the swipe
 * layout.
 */
public class AllsharegoodsActivity extends Activity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private ImageView iv_back;
    private TextView tv_title;
    private RecyclerViewAdapter adapter;
    /**
     * Passed to every footer state change in onBottom.
     */
    private static final int REQUEST_COUNT = 100;
    LoadingLayout loadingLayout;
    /**
     * Holds only the most recently sent request, whichever of the two methods sent it.
     */
    HttpHandler<String> handler1 = null;
    private SwipeRefreshLayout mSwipeRefreshWidget;
    /**
     * Receives a field-by-field copy of the goods whose button was last tapped in DataAdapter.
     */
    private FxGoods fg;
    /**
     * Upper bound for mCurrentCounter; once the loaded count reaches it, onBottom shows the end
     * footer instead of the loading one.
     */
    private int TOTAL_COUNTER = 1000;
    /**
     * Set to the size of the first list that creates the adapter; a refresh through an existing
     * adapter leaves it unchanged.
     */
    private int mCurrentCounter = 0;
    private RecyclerView mRecyclerView = null;
    private DataAdapter mDataAdapter = null;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private boolean stophandler = false;
    /**
     * Replaced wholesale by each successful parse rather than appended to, so positions always
     * refer to the latest reply.
     */
    private List<FxGoods> mDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allsharegoods);
        initView();
        getAllFxGoods(false);
    }

    /**
     * Must run before getAllFxGoods, because the request callbacks use loadingLayout,
     * mSwipeRefreshWidget and mRecyclerView without null checks.
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.back_single_iv);
        tv_title = (TextView) findViewById(R.id.title_single_tv);
        iv_back.setOnClickListener(this);
        tv_title.setText("可转发");
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        mSwipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        // The loading view stays up until a reply arrives; onSuccess switches to content and
        // onFailure to the error view.
        loadingLayout.showLoading();
        mSwipeRefreshWidget.setColorSchemeResources(R.color.green, R.color.blueviolet, R.color.greenyellow, R.color.blue2);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        // The spinner's end offset is 24dp converted to pixels, so on a screen with density 2.0 it
        // rests 48 pixels from the top.
        mSwipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // mOnScrollListener is a field initialised during construction, so it already exists when
        // this runs in onCreate.
        setLayoutManagerUtil.setLayoutManager(this, mRecyclerView, mOnScrollListener);
    }

    @Override
    public void onResume() {
        super.onResume();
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
     * Reacts to the list reaching its bottom by choosing the footer state; it sends no request
     * itself.
     */
    private RecyclerOnScrollListener mOnScrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onBottom() {
            // A footer already in the Loading state means a previous bottom event is still
            // pending, so the method returns without changing anything.
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            if (state == LoadingFooter.State.Loading) {
                Log.d("@RecyclerDemo", "the state is Loading, just wait..");
                return;
            }

            // With 20 items loaded, 20 is below 1000 and the footer shows Loading; only at 1000 or
            // more does it show TheEnd.
            if (mCurrentCounter < TOTAL_COUNTER) {
                // loading more
                RecyclerViewStateUtils.setFooterViewState(AllsharegoodsActivity.this, mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
            } else {
                // the end
                RecyclerViewStateUtils.setFooterViewState(AllsharegoodsActivity.this, mRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
            }
        }
    };

    @Override
    public void onRefresh() {
        // A refresh reuses the initial request; only how the reply is applied differs.
        getAllFxGoods(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The flag is set before the cancel so it already reads true while the pending request is
        // being stopped.
        stophandler = true;
        if (handler1 != null) {
            handler1.cancel();
        }
    }

    /**
     * isRefresh decides in onSuccess whether an existing adapter just gets new data or a new
     * adapter and listeners are built.
     */
    public void getAllFxGoods(final boolean isRefresh) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("originType", "AND7S8A9Z");
        // Falls back to an empty user id when no "userid" preference has been saved.
        params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(this, "userid", ""));
        handler1 = http.send(HttpRequest.HttpMethod.POST, Command.GETFXPRODUCT_URL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                MyToogleLog.e("start", "start");
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                MyToogleLog.e("arg1", arg1);
                loadingLayout.showError();
                mSwipeRefreshWidget.setRefreshing(false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String jsonContent = arg0.result;
                MyToogleLog.e("四十二分销商获取所有产品", jsonContent);

                try {
                    // A reply without a "data" array throws JSONException and ends in the catch
                    // block below.
                    JSONArray dataArray = new JSONObject(jsonContent).getJSONArray("data");
                    // throws when the list is empty
                    dataArray.getJSONObject(0);
                    // fastjson maps each array element onto FxGoods, replacing the list the other
                    // methods read.
                    mDataList = JSON.parseArray(dataArray.toString(), FxGoods.class);

                    // An empty list returns here, before the loading view is swapped for content
                    // at the end of the method.
                    if (mDataList.size() == 0) {
                        return;
                    }
                    // A refresh with an adapter already in place only swaps its data, keeping the
                    // touch listener added on the first load.
                    if (isRefresh && adapter != null) {
                        adapter.setDatas(mDataList);
                        mSwipeRefreshWidget.setRefreshing(false);
                    } else {
                        // Reached on the first load and also on a refresh that arrives before any
                        // adapter exists, so both paths build the adapter and listeners.
                        mSwipeRefreshWidget.setRefreshing(false);
                        mCurrentCounter = mDataList.size();
                        adapter = new RecyclerViewAdapter();
                        mRecyclerView.setAdapter(adapter);
                        adapter.addDatas(mDataList);
                        // This adapter-level listener does nothing; row taps are handled by the
                        // touch listener added to the RecyclerView below.
                        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<FxGoods>() {
                            @Override
                            public void onItemClick(int position, FxGoods item) {
                            }
                        });
                        loadingLayout.showContent();

                        // This touch listener is added only in this branch, and the branch runs
                        // only while no adapter exists, so rows normally get one listener.
                        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(AllsharegoodsActivity.this, mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, final int position) {
                                // The alert's confirm button calls getResumeShareGoods; the cancel
                                // button is given no listener here.
                                PSAlertView.showAlertView(AllsharegoodsActivity.this, "添加分享商品", "确定将该商品添加到分享页面？", "确定"
                                        , new PSAlertView.OnAlertViewClickListener() {
                                    @Override
                                    public void OnAlertViewClick() {
                                        getResumeShareGoods(position);
                                    }
                                }, new String[]{"取消"}, null).show();
                            }

                            @Override
                            public void onItemLongClick(View view, int position) {
                            }
                        }));
                    }

                } catch (JSONException e1) {
                    // Stops the spinner so a refresh that fails to parse does not keep spinning;
                    // the code then still reaches showContent below.
                    e1.printStackTrace();
                    mSwipeRefreshWidget.setRefreshing(false);
                }

                // Runs after both normal success and a parse error, so a malformed reply shows an
                // empty content area rather than the error view.
                loadingLayout.showContent();
            }
        });
    }

    /**
     * Builds a centred dialog that shows msg, with one control to close it and one that opens
     * MyOdersActivity.
     */
    public void openDialog(Activity activity, String msg) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View view = LayoutInflater.from(activity).inflate(
                R.layout.pop_goodsnopay, null);
        dialog.setView(view);
        // The dialog is shown before its window is configured, so the gravity, animation and
        // content view below apply to the window that is already showing.
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.popwin_anim);
        // The window's content is replaced by a new inflation of the same layout, so the views
        // below are looked up on the window, not on the view passed to setView.
        window.setContentView(R.layout.pop_goodsnopay);

        ImageView iv_finish = (ImageView) window.findViewById(R.id.iv_close);
        TextView tv_msg = (TextView) window.findViewById(R.id.tv_msg);
        TextView tv_topay = (TextView) window.findViewById(R.id.tv_topay);
        tv_msg.setText(msg);
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        tv_topay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MyOdersActivity first, then dismisses the dialog.
                Intent intent = new Intent(AllsharegoodsActivity.this, MyOdersActivity.class);
                startActivity(intent);
                dialog.cancel();
            }
        });
    }

    /**
     * position must be a valid index into the current mDataList; it comes from the tapped row, so
     * a refresh that shortens the list between tap and confirm would make it out of range.
     */
    public void getResumeShareGoods(int position) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("originType", "AND7S8A9Z");
        // Sends isShow as "1" together with the product id and the stored user id.
        params.addBodyParameter("isShow", "1");
        params.addBodyParameter("productId", mDataList.get(position).getProductId());
        params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(this, "userid", ""));
        handler1 = http.send(HttpRequest.HttpMethod.POST, "http://wap.shop.example/mobile/modifyDistrtionShow", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                MyToogleLog.e("start", "start");
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                MyToogleLog.e("arg1", arg1);
                ToastUtil.showLocalToast(AllsharegoodsActivity.this, "恢复失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String jsonContent = arg0.result;
                MyToogleLog.e("回复分享返回", jsonContent);
                try {
                    // Only a resultCode equal to "SUCCESS" counts as success; any other code, a
                    // missing code or unparsable JSON shows the failure toast.
                    if (!"SUCCESS".equals(new JSONObject(jsonContent).getString("resultCode"))) {
                        ToastUtil.showLocalToast(AllsharegoodsActivity.this, "恢复失败");
                        return;
                    }
                } catch (JSONException e) {
                    ToastUtil.showLocalToast(AllsharegoodsActivity.this, "恢复失败");
                    return;
                }
                ToastUtil.showLocalToast(AllsharegoodsActivity.this, "恢复成功");
            }
        });
    }

    /**
     * Reads the activity's shared mDataList directly instead of keeping its own list, so it always
     * reflects the latest reply.
     */
    private class DataAdapter extends RecyclerView.Adapter {
        private LayoutInflater mLayoutInflater = null;

        public DataAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        /**
         * With 5 items already present and 3 added, lastIndex is 5 and the insert notice covers
         * positions 5 to 7; addAll returns false for an empty list, so no notice is sent.
         */
        private void addAll(List<FxGoods> list) {
            int lastIndex = mDataList.size();
            if (mDataList.addAll(list)) {
                notifyItemRangeInserted(lastIndex, list.size());
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AllsharegoodsActivity.DataAdapter.ViewHolder(mLayoutInflater.inflate(R.layout.item_supercombo, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            AllsharegoodsActivity.DataAdapter.ViewHolder viewHolder = (AllsharegoodsActivity.DataAdapter.ViewHolder) holder;
            viewHolder.itemView.setBackgroundResource(R.drawable.linearselect_select);

            // A canSale value of "0" shows the locked button image; any other value shows the
            // unlocked one.
            if (mDataList.get(position).getCanSale().equals("0")) {
                viewHolder.btn_makemoney.setBackgroundResource(R.drawable.lockmakemoney);
            } else {
                viewHolder.btn_makemoney.setBackgroundResource(R.drawable.unlockmakemoney);
            }
            // position is captured when the row is bound, so the click reads whatever item sits at
            // that index in mDataList at click time.
            viewHolder.btn_makemoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Locked goods open the dialog and only copy the item into fg; unlocked goods
                    // copy it and open GoodsDetailActivity with the product id and order type.
                    if (mDataList.get(position).getCanSale().equals("0")) {
                        openDialog(AllsharegoodsActivity.this, "体验过后才能分享给好友哦发现您有一笔订单未支付");
                        fg = new FxGoods();
                        fg.setCanSale(mDataList.get(position).getCanSale());
                        fg.setImage(mDataList.get(position).getImage());
                        fg.setLimitTime(mDataList.get(position).getLimitTime());
                        fg.setName(mDataList.get(position).getName());
                        fg.setOrderType(mDataList.get(position).getOrderType());
                        fg.setProductId(mDataList.get(position).getProductId());
                        fg.setSales(mDataList.get(position).getSales());
                    } else {
                        fg = new FxGoods();
                        fg.setCanSale(mDataList.get(position).getCanSale());
                        fg.setImage(mDataList.get(position).getImage());
                        fg.setLimitTime(mDataList.get(position).getLimitTime());
                        fg.setName(mDataList.get(position).getName());
                        fg.setOrderType(mDataList.get(position).getOrderType());
                        fg.setProductId(mDataList.get(position).getProductId());
                        fg.setSales(mDataList.get(position).getSales());
                        Intent intent = new Intent(AllsharegoodsActivity.this, GoodsDetailActivity.class);
                        intent.putExtra("productId", mDataList.get(position).getProductId());
                        intent.putExtra("orderType", mDataList.get(position).getOrderType());
                        startActivity(intent);
                    }
                }
            });
            viewHolder.tv_goodcategory.setText(mDataList.get(position).getName()); //产品名称
            String picUrl = mDataList.get(position).getImage();
            MyApplication.imageLoader.displayImage(picUrl, viewHolder.iv_pic, MyApplication.getSmallOptions());
            viewHolder.tv_originprice.setText(mDataList.get(position).getIncomes()); //预计收益
            viewHolder.tv_moneycount.setText(mDataList.get(position).getSales()); //已产生多少收益
            viewHolder.tv_time.setText(mDataList.get(position).getLimitTime()); //有效期
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        /**
         * Caches the row's views once per inflated item_supercombo layout so binding skips
         * repeated lookups.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_goodcategory;
            private ImageView iv_pic;
            private TextView tv_originprice;
            private TextView tv_moneycount;
            private TextView tv_time;
            private Button btn_makemoney;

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
     * The adapter actually attached to the list; rows get their data from the base class, which
     * hands each item to onBind.
     */
    public class RecyclerViewAdapter extends BaseRecyclerAdapter<FxGoods> {

        @Override
        public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
            final View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supercombo, parent, false);
            return new MyHolder(layout);
        }


        @Override
        public void onBind(final RecyclerView.ViewHolder viewHolder, int RealPosition, final FxGoods goodsdata) {
            // Any holder not created by onCreate here is left unbound.
            if (viewHolder instanceof MyHolder) {
                // Uses different lock and unlock images from DataAdapter, and sets no click
                // listener on the button; taps on the row go through the touch listener on the
                // RecyclerView.
                if (goodsdata.getCanSale().equals("0")) {
                    ((MyHolder) viewHolder).btn_makemoney.setBackgroundResource(R.drawable.locktoadd);
                } else {
                    ((MyHolder) viewHolder).btn_makemoney.setBackgroundResource(R.drawable.unlocktoadd);
                }
                ((MyHolder) viewHolder).tv_goodcategory.setText(goodsdata.getName()); //产品名称
                String picUrl = goodsdata.getImage();
                MyApplication.imageLoader.displayImage(picUrl, ((MyHolder) viewHolder).iv_pic, MyApplication.getSmallOptions());
                ((MyHolder) viewHolder).tv_originprice.setText(goodsdata.getIncomes()); //预计收益
                ((MyHolder) viewHolder).tv_moneycount.setText(goodsdata.getSales()); //已产生多少收益
                ((MyHolder) viewHolder).tv_time.setText(goodsdata.getLimitTime()); //有效期
            }
        }

        /**
         * Same view lookups as DataAdapter's holder on the same layout, plus the ll_shareitem
         * container.
         */
        class MyHolder extends BaseRecyclerAdapter.Holder {
            private TextView tv_goodcategory;
            private ImageView iv_pic;
            private TextView tv_originprice;
            private TextView tv_moneycount;
            private TextView tv_time;
            private Button btn_makemoney;
            private LinearLayout ll_shareitem;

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
}
