/*
 * Shows the signed-in user's list of products for sharing, loaded by a POST in getAllFxGoods each
 * time the screen resumes with a network connection. A successful reply builds a new DataAdapter,
 * wraps it in a header/footer adapter and shows the content; failures, empty lists and bad JSON
 * switch the LoadingLayout to its error or empty state. Scrolling to the bottom only starts a
 * background thread whose message to PreviewHandler resets the footer to Normal or to a
 * network-error state with a retry click. onStop sets stophandler and cancels the in-flight
 * request.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.org.equdao.application.MyApplication;
import com.org.equdao.bean.FxGoods;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.NetworkUtils;
import com.org.equdao.util.RecyclerViewStateUtils;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.setLayoutManagerUtil;
import com.org.equdao.view.LoadingLayout;
import com.org.equdao.view.Recyclerviewheadandfoot.LoadingFooter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MakeMoneyActivity extends Activity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {
    
    public static final String TAG = "MakeMoneyActivity";
    private ImageView iv_back;
    private TextView tv_title;
    
    /**
     * Holds the latest request from getAllFxGoods so onStop can cancel it; it stays null until the
     * first resume that has network.
     */
    HttpHandler<String> httpHandler = null;
    
    //下拉刷新相关
    private SwipeRefreshLayout mSwipeRefreshWidget;
    /**
     * Passed unchanged to every setFooterViewState call.
     */
    private static final int REQUEST_COUNT = 100;
    /**
     * Upper bound checked in onBottom: while mCurrentCounter is below it, reaching the bottom
     * shows Loading, otherwise TheEnd.
     */
    private int TOTAL_COUNTER = 1000;
    /**
     * Set to the size of each successful load, e.g. 30 items gives 30 < 1000, so a bottom scroll
     * shows Loading rather than TheEnd.
     */
    private int mCurrentCounter = 0;
    
    private RecyclerView mRecyclerView = null;
    private DataAdapter mDataAdapter = null;
    
    private PreviewHandler mHandler = new PreviewHandler(this);
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    
    /**
     * Set in onStop and cleared in onResume. While it is true, requestData's thread posts no message.
     */
    private boolean stophandler = false;
    
    /**
     * Filled with a copy of the tapped item's fields on every button click, in both the locked and
     * unlocked branch.
     */
    private FxGoods fg;
    LoadingLayout loadingLayout;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makemoney);
        initView();
    }
    
    public void initView(){
        iv_back = (ImageView) findViewById(R.id.back_single_iv);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.title_single_tv);
        tv_title.setText("赚钱");
        loadingLayout=(LoadingLayout)findViewById(R.id.loading_layout);

        mSwipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        mRecyclerView = (RecyclerView)findViewById(R.id.list);
        mSwipeRefreshWidget.setColorSchemeResources(R.color.green, R.color.blueviolet, R.color.greenyellow, R.color.blue2);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        mSwipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        // The scroll listener is attached here before any data arrives and attached again after
        // each successful load.
        setLayoutManagerUtil.setLayoutManager(this, mRecyclerView, mOnScrollListener);
    }
    
    @Override
    public void onResume(){
        super.onResume();
        // Cleared before loading so that a requestData thread started after this resume can post
        // to the handler again.
        stophandler = false;
        // Without a connection no request is sent, and the LoadingLayout keeps whatever state it
        // already had.
        if(JudgeUtil.isNet(MakeMoneyActivity.this)){
            getAllFxGoods();
        }
    }
    
    private void notifyDataSetChanged() {
        mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
    }

    private void addItems(ArrayList<FxGoods> list){
        // Advances the counter by the number of appended items, so onBottom compares the real list
        // length with TOTAL_COUNTER.
        mDataAdapter.addAll(list);
        mCurrentCounter += list.size();
    }

    @Override
    public void onRefresh() {
        // Only hides the refresh spinner after 1500 ms; it does not reload the list, which happens
        // in onResume.
        mSwipeRefreshWidget.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshWidget.setRefreshing(false);
            }
        }, 1500);
    }
    
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.back_single_iv:{
                finish();
                break;
            }
            default:
                break;
        }
    }

    private RecyclerOnScrollListener mOnScrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onBottom() {
            // Returns early while the footer already shows Loading, so repeated bottom events
            // start no second thread.
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            if(state == LoadingFooter.State.Loading) {
                Log.d("@Footer", "the state is Loading, just wait..");
                return;
            }

            if (mCurrentCounter < TOTAL_COUNTER) {
                // loading more
                RecyclerViewStateUtils.setFooterViewState(MakeMoneyActivity.this, mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
                // Runs only after the footer has been set to Loading, so the handler's -1 or -3
                // reply replaces that state.
                requestData();
            } else {
                //the end
                RecyclerViewStateUtils.setFooterViewState(MakeMoneyActivity.this, mRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
            }
        }
    };

    private void requestData() {
        // Checks the network on a worker thread and reports through mHandler, which updates the
        // footer on the main thread.
        new Thread(){
            public void run() {
                super.run();
                // Skipped after onStop so that no footer update is queued while the screen is
                // stopped.
                if(!stophandler){
                    if (NetworkUtils.isNetAvailable(MakeMoneyActivity.this)) {
                        mHandler.sendEmptyMessage(-1);
                    } else {
                        mHandler.sendEmptyMessage(-3);
                    }
            }
            }
        }.start();
    }
    
    /**
     * Turns the codes posted by requestData into footer states: -1 Normal, -3 NetWorkError with a
     * retry click, -2 a full refresh of the wrapper adapter.
     */
    private class PreviewHandler extends Handler {

        private WeakReference<MakeMoneyActivity> ref;
        
        PreviewHandler(MakeMoneyActivity activity) {
            ref = new WeakReference<MakeMoneyActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity is read through a WeakReference; if it has been collected, the message
            // is dropped.
            MakeMoneyActivity activity = ref.get();
            if (activity == null) {
                return;
            }
            
            switch (msg.what) {
                case -1:{
                    RecyclerViewStateUtils.setFooterViewState(activity, activity.mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Normal, null);
                    break;
                }
                case -2:{
                    activity.notifyDataSetChanged();
                    break;
                }
                case -3:{
                    RecyclerViewStateUtils.setFooterViewState(activity, activity.mRecyclerView, REQUEST_COUNT, LoadingFooter.State.NetWorkError, activity.mFooterClick);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }
    
    /**
     * Retry action for the network-error footer: it puts the footer back into Loading and repeats
     * the network check.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(MakeMoneyActivity.this, mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
            requestData();
        }
    };

    
    /**
     * Backs the list with its own ArrayList that grows only through addAll; getAllFxGoods creates
     * a new instance for each successful load.
     */
    private class DataAdapter extends RecyclerView.Adapter {
        private List<FxGoods> mDataList = new ArrayList<FxGoods>();
        private LayoutInflater mLayoutInflater;
        
        public DataAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }
        
        private void addAll(List<FxGoods> list) {
            // Uses the old size as the insert position, e.g. 5 existing items plus 3 new ones
            // notify the range starting at 5 with count 3.
            int lastIndex = this.mDataList.size();
            // ArrayList.addAll returns false for an empty list, so no empty range is notified.
            if (this.mDataList.addAll(list)) {
                notifyItemRangeInserted(lastIndex, list.size());
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_supercombo, viewGroup, false));
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        	ViewHolder viewHolder=(ViewHolder)holder;
            viewHolder.itemView.setBackgroundResource(R.drawable.linearselect_select);
            // A canSale of "0" gives the locked button background, any other value the unlocked
            // one.
            if(mDataList.get(position).getCanSale().equals("0")){
            	viewHolder.btn_makemoney.setBackgroundResource(R.drawable.lockmakemoney);
            }else{
            	viewHolder.btn_makemoney.setBackgroundResource(R.drawable.unlockmakemoney);
            }
            // The listener reads the item at the position bound here, whenever the button is later
            // tapped.
            viewHolder.btn_makemoney.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// A locked item only opens the dialog; an unlocked item opens
					// GoodsDetailActivity with its productId and orderType as extras.
					if(mDataList.get(position).getCanSale().equals("0")){
						openDialog(MakeMoneyActivity.this, "体验过后才能分享给好友哦发现您有一笔订单未支付");
					    fg=new FxGoods();
					    fg.setCanSale(mDataList.get(position).getCanSale());
					    fg.setImage(mDataList.get(position).getImage());
					    fg.setLimitTime(mDataList.get(position).getLimitTime());
					    fg.setName(mDataList.get(position).getName());
					    fg.setOrderType(mDataList.get(position).getOrderType());
					    fg.setProductId(mDataList.get(position).getProductId());
					    fg.setSales(mDataList.get(position).getSales());
					}else{
						fg=new FxGoods();
					    fg.setCanSale(mDataList.get(position).getCanSale());
					    fg.setImage(mDataList.get(position).getImage());
					    fg.setLimitTime(mDataList.get(position).getLimitTime());
					    fg.setName(mDataList.get(position).getName());
					    fg.setOrderType(mDataList.get(position).getOrderType());
					    fg.setProductId(mDataList.get(position).getProductId());
					    fg.setSales(mDataList.get(position).getSales());
					    Intent intent=new Intent(MakeMoneyActivity.this,GoodsDetailActivity.class);
					    intent.putExtra("productId", mDataList.get(position).getProductId());
						intent.putExtra("orderType", mDataList.get(position).getOrderType());
	                    startActivity(intent);
					}
				}
			});
            viewHolder.tv_goodcategory.setText(mDataList.get(position).getName());
            String picUrl=mDataList.get(position).getImage();
            // The image is loaded through the application-wide image loader with its small-image
            // options.
            MyApplication.imageLoader.displayImage(picUrl, viewHolder.iv_pic, MyApplication.getSmallOptions());
            // The income value goes into tv_originprice and the sales value into tv_moneycount.
            viewHolder.tv_originprice.setText(mDataList.get(position).getIncomes());
            viewHolder.tv_moneycount.setText(mDataList.get(position).getSales());
            viewHolder.tv_time.setText(mDataList.get(position).getLimitTime());
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
        	private TextView tv_goodcategory;
            private ImageView iv_pic;
            private TextView tv_originprice;
            private TextView tv_moneycount;
            private TextView tv_time;
            private Button btn_makemoney;
            
           
            public ViewHolder(View itemView) {
                super(itemView);
                 tv_goodcategory=(TextView)itemView.findViewById(R.id.tv_item_goodscategory);
                 iv_pic=(ImageView)itemView.findViewById(R.id.iv_item_pic);
                 tv_originprice=(TextView)itemView.findViewById(R.id.tv_item_incomprice);
                 tv_moneycount=(TextView)itemView.findViewById(R.id.tv_item_salecount);
                 tv_time=(TextView)itemView.findViewById(R.id.tv_item_time);
                 btn_makemoney=(Button)itemView.findViewById(R.id.btn_item_makemoney);
            }
        }

    }
    
    //根据userId获取可分销的商品列表
    public void getAllFxGoods(){
		HttpUtils http=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		// userId comes from shared preferences and is sent as an empty string when nothing is
		// stored.
		String userid=(String)SharedPreferencesUtils.getParam(MakeMoneyActivity.this, "userid", "");
        params.addBodyParameter("userId",userid);
        httpHandler = http.send(HttpRequest.HttpMethod.POST, Command.GETFXPRODUCT_URL, params, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
				MyToogleLog.e("start", "start");
		        // The loading view is shown before the request, and every path through onSuccess
		        // or onFailure replaces it.
		        loadingLayout.showLoading();
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				MyToogleLog.e("arg1", arg1);
				loadingLayout.showError();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
			    String jsonstr =arg0.result;
				MyToogleLog.e("四十二分销商获取所有产品", jsonstr);
				try {
					JSONObject nataobj = new JSONObject(jsonstr);
					// Throws JSONException when "data" is missing or is not an array, and the
					// catch below then shows the error state.
					JSONArray array=nataobj.getJSONArray("data");
					List<FxGoods> listfx = JSON.parseArray(array.toString(), FxGoods.class);
					// A non-empty list replaces the whole adapter instead of appending, so each
					// resume reloads the list from scratch.
					if(listfx.size() !=0 & !listfx.isEmpty()){
						// The counter is reset to this load's size rather than increased, matching
						// the fresh adapter.
						mCurrentCounter = listfx.size();
						mDataAdapter = new DataAdapter(MakeMoneyActivity.this);
				        mDataAdapter.addAll(listfx);
				        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);
				        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
				        setLayoutManagerUtil.setLayoutManager(MakeMoneyActivity.this, mRecyclerView, mOnScrollListener);
				        mDataAdapter.notifyDataSetChanged();
				        loadingLayout.showContent();
				        loadingLayout.showContent();
					}else{
						// An empty "data" array shows the empty state and leaves any earlier
						// adapter attached.
						loadingLayout.showEmpty();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					loadingLayout.showError();
				}
			}
		});
	}
    
    @Override
    public void onStop(){
        super.onStop();
        // Stops requestData's thread from posting, and the cancel below keeps a late reply from
        // reaching the callbacks.
        stophandler = true;
        if(httpHandler!=null){
            httpHandler.cancel();
        }
    }
    
    public void openDialog(Activity context,String msg) {
		// Builds a dialog whose message text comes from msg; both its close icon and its pay text
		// only cancel it.
		final AlertDialog  dialog = new AlertDialog.Builder(context).create();  
		LayoutInflater inflater =LayoutInflater.from(context);
		View view=inflater.inflate(R.layout.pop_goodsnopay, null);
	    dialog.setView(view);
	      
		// Shown before the window is configured, because the window's gravity, animation and
		// content are set afterwards.
		dialog.show();  
		Window window = dialog.getWindow();  
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.popwin_anim);  
		// Replaces the view passed to setView with a new inflation of the same layout, so the
		// lookups below must go through the window.
		window.setContentView(R.layout.pop_goodsnopay);
		ImageView iv_finish=(ImageView)window.findViewById(R.id.iv_close);
		TextView tv_msg=(TextView)window.findViewById(R.id.tv_msg);
		TextView tv_topay=(TextView)window.findViewById(R.id.tv_topay);
		tv_msg.setText(msg);
	      
		iv_finish.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			   dialog.cancel();
	    }
	 });
	 tv_topay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		       dialog.cancel();
		    }
		 });
	}
    
}
