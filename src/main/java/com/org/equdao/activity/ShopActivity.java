/*
 * Builds the mall screen: a two-column grid of goods under a banner header, inside a
 * pull-to-refresh wrapper, with three tabs above. onCreate first fills the category and goods
 * lists with sample data. It then binds the views and hands the goods list to the grid adapter,
 * and only after that fills the category popup, whose view initView creates. The category and
 * contact tabs open popups centred above the tapped tab through showPopUp, which stores the window
 * in a field that the contact popup's own buttons later dismiss. The details tab starts
 * ShopDetailsActivity, and iv_back2 closes the screen.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.org.equdao.adapter.BaseRecyclerAdapter;
import com.org.equdao.bean.Shop;
import com.org.equdao.equdao.R;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.view.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城页面
 */
public class ShopActivity extends Activity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{
    private ImageView iv_back;
    private TextView tv_title;
    /**
     * Stands in as the back control because initView hides iv_back; onClick finishes the activity
     * when this is tapped.
     */
    private LinearLayout iv_back2;
    private RecyclerViewAdapter adapter;
    private TextView tv_ShopDetails;//店铺详情
    private TextView tv_GoodsClassify;//商品分类
    private TextView tv_LinkToMerchant;//联系商家
    private List<String> classifyData;//分类列表
    private View GoodsClassifyView;//商品分类View
    private View LinkToMerchantView;//联系商家View
    /**
     * Replaced on every showPopUp call. The service and hotline handlers dismiss whatever this
     * holds, which is the window showing them, since those buttons are reachable only inside a
     * popup.
     */
    private PopupWindow popupWindow;
    private TextView tv_service;//客服
    private TextView tv_phone;//热线
    private List<Shop> goodslistdata;//商品列表
    private LoadingLayout loadingLayout;
    //仿手机下拉刷新
    private SwipeRefreshLayout mSwipeRefreshWidget;
    //View使用的RecyclerView
    private RecyclerView mRecyclerView = null;
    //封装后的RecyclerView
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        // Must run before initView, which passes goodslistdata to the adapter, and before
        // addToLayout, which reads classifyData.
        simulationData();//模拟数据
        initView();
        // Must follow initView, because GoodsClassifyView is inflated there and is still null
        // before it.
        addToLayout();//添加到layout
    }
    private void simulationData() {
        classifyData=new ArrayList<String>();//初始化数据
        classifyData.add("买一送一");
        classifyData.add("国产时令");
        classifyData.add("进口水果");
        classifyData.add("干果炒货");
        goodslistdata=new ArrayList<Shop>();
        for (int i = 0; i <10;i++) {
            Shop shop=new Shop();
            shop.setGoodsname("测试商品"+i+"号");
            // Prices are plain text built by concatenation: for i = 3 the result is "￥99" plus
            // "3", giving "￥993".
            shop.setGoodsprice("￥99"+i);
            goodslistdata.add(shop);
        }
    }

    private void addToLayout() {
        LinearLayout add_layout=(LinearLayout)GoodsClassifyView.findViewById(R.id.add_layout);
        for (int i = 0; i < classifyData.size(); i++) {
            // Each row is inflated with a null parent, so root attributes that need a parent are
            // dropped and add_layout assigns default layout parameters.
            View text_view= LayoutInflater.from(this).inflate(R.layout.pop_shop_item_text,null);
            TextView item_text=(TextView)text_view.findViewById(R.id.item_text);
            item_text.setText(classifyData.get(i));
            add_layout.addView(text_view);
            // A divider goes only between rows: four categories give four text rows and three
            // dividers, and an empty list adds nothing.
            if (i<classifyData.size()-1){
                View line_view= LayoutInflater.from(this).inflate(R.layout.pop_shop_item_line,null);
                add_layout.addView(line_view);
            }
        }
    }
    private void initView(){
        iv_back=(ImageView)findViewById(R.id.back_single_iv);
        iv_back2=(LinearLayout) findViewById(R.id.iv_back2);
        // This image back button is hidden and never gets a listener, so it never reaches onClick.
        iv_back.setVisibility(View.GONE);
        tv_title=(TextView)findViewById(R.id.title_single_tv);
        tv_ShopDetails=(TextView)findViewById(R.id.tv_ShopDetails);
        tv_GoodsClassify=(TextView)findViewById(R.id.tv_GoodsClassify);
        tv_LinkToMerchant=(TextView) findViewById(R.id.tv_LinkToMerchant);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        mSwipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshWidget.setColorSchemeResources(R.color.green, R.color.blueviolet, R.color.greenyellow, R.color.blue2);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        // The spinner's end offset is 24 dp converted to pixels for this screen's density, with
        // scaling off and a start offset of 0.
        mSwipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        tv_title.setText("XXX商城");

        iv_back2.setOnClickListener(this);
        tv_ShopDetails.setOnClickListener(this);
        tv_GoodsClassify.setOnClickListener(this);
        tv_LinkToMerchant.setOnClickListener(this);
        //初始化popupwindow View
        GoodsClassifyView = LayoutInflater.from(this).inflate(R.layout.pop_shop_item, null);
        LinkToMerchantView= LayoutInflater.from(this).inflate(R.layout.pop_shop_item2, null);
        tv_service=(TextView)LinkToMerchantView.findViewById(R.id.tv_service);
        tv_phone=(TextView)LinkToMerchantView.findViewById(R.id.tv_phone);
        tv_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showLocalToast(ShopActivity.this,"点击了客服");
                popupWindow.dismiss();
            }
        });
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showLocalToast(ShopActivity.this,"点击了热线");
                popupWindow.dismiss();
            }
        });
        // With two columns, the ten sample goods fill five rows below the header.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new RecyclerViewAdapter();
        mRecyclerView.setAdapter(adapter);
        adapter.addDatas(goodslistdata);
        // Built only to inflate the header layout; getShopHeader hands that view to the adapter.
        SampleHeaders sh = new SampleHeaders(this);
        adapter.setHeaderView(sh.getShopHeader());
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Shop>() {
            @Override
            public void onItemClick(int position, Shop data) {
                ToastUtil.showLocalToast(ShopActivity.this,"点击了第"+position+"项商品");
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_ShopDetails:
                Intent intent = new Intent(ShopActivity.this, ShopDetailsActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_GoodsClassify:
                showPopUp(v,GoodsClassifyView);
                break;
            case R.id.tv_LinkToMerchant:
                showPopUp(v,LinkToMerchantView);
                break;
            case R.id.iv_back2:
                finish();
                break;
        }
    }
    @Override
    public void onRefresh() {
        // After 1500 ms on the widget's message queue, the runnable calls onResume directly and
        // then clears the refreshing state, which hides the spinner the pull gesture started.
        mSwipeRefreshWidget.postDelayed(new Runnable() {
            @Override
            public void run() {
                onResume();
                mSwipeRefreshWidget.setRefreshing(false);
            }
        }, 1500);
    }
    private void showPopUp(View touchview, View view){
        // A new window is built on every tap around the same content view; the final true makes it
        // focusable, so its buttons receive taps.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable, even an empty one, is what lets a popup close on outside touches
        // and the back key on older Android releases.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);

        //确定popWindow应该弹出的位置，第一步，确定弹出的宽和高
        view.measure(0, 0);//通知子view重测         测量方法
        int popupWidth = view.getMeasuredWidth();    //内容宽度
        int popupHeight = view.getMeasuredHeight();  //内容高度

        //第二步：确认弹出在控件的上方居中
        int[] location = new int[2];
        //获取当前控件在屏幕中的X，Y轴的坐标并保存到数组
        touchview.getLocationOnScreen(location);
        // Example: a tab at screen x 100 and 200 wide, with a popup 120 wide and 150 tall, gives x
        // = 100 + 100 - 60 = 140. If the tab's top is at y 800, then y = 650, so the popup's
        // bottom edge meets the tab's top, centred over it.
        popupWindow.showAtLocation(touchview,
                Gravity.NO_GRAVITY,  //默认为0
                location[0]+touchview.getWidth()/2-popupWidth/2,
                location[1] - popupHeight);

    }

    /**
     * The grid receives its goods, header and item listener through addDatas, setHeaderView and
     * setOnItemClickListener. This subclass only inflates a cell and writes a name and a price
     * into it.
     */
    public class RecyclerViewAdapter extends BaseRecyclerAdapter<Shop> {
        @Override
        public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
            // Passing the parent with attachToRoot false keeps the cell's layout parameters but
            // leaves attaching the cell to the RecyclerView.
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_recyclerview, parent, false);
            return new MyHolder(layout);
        }

        @Override
        public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, Shop goodsdata) {
            // Holders not created by onCreate here are left untouched.
            if (viewHolder instanceof MyHolder) {
                ((MyHolder) viewHolder).tv_goodname.setText(goodsdata.getGoodsname());
                ((MyHolder) viewHolder).tv_goodprice.setText(goodsdata.getGoodsprice());
            }
        }
        class MyHolder extends Holder {
            private TextView tv_goodname;
            private TextView tv_goodprice;
            public MyHolder(View itemView) {
                super(itemView);
                tv_goodname=(TextView)itemView.findViewById(R.id.tv_goodname);
                tv_goodprice=(TextView)itemView.findViewById(R.id.tv_goodprice);
            }
        }
    }

    /**
     * Header shown above the grid, holding a banner pager background, the shop logo and name, and
     * a strip of images.
     */
    class SampleHeaders extends RelativeLayout{
        ViewPager viewPager ;
        View header;
        ImageView iv_shoplogo;
        TextView tv_shopname;
        LinearLayout addpic_layout;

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

        public void init(Context context){
            // Because a root is passed, inflate attaches the layout to this view and returns this
            // view, so header is the SampleHeaders itself and the lookups below search its
            // children.
            header = inflate(context,R.layout.header_shop,this);
            viewPager = (ViewPager)header.findViewById(R.id.viewPager);
            iv_shoplogo = (ImageView)header.findViewById(R.id.iv_shoplogo);
            tv_shopname = (TextView)header.findViewById(R.id.tv_shopname);
            addpic_layout = (LinearLayout)header.findViewById(R.id.addpic_layout);
            viewPager.setBackgroundResource(R.drawable.test_banner);
            // Adds three copies of the same banner image to the strip.
            for (int i = 0; i < 3; i++) {
                View iv_view= LayoutInflater.from(ShopActivity.this).inflate(R.layout.item_shop_image, null);
                ImageView iv_shopimg=(ImageView) iv_view.findViewById(R.id.iv_shopimg);
                iv_shopimg.setImageResource(R.drawable.test_banner);
                addpic_layout.addView(iv_view);
            }
        }

        public View getShopHeader(){
            return header;
        }
    }

}
