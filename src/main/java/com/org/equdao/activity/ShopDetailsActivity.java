/*
 * Shows the shop details screen: a fixed title, a back button that closes it, and a row of five
 * copies of one logo image. onCreate sets the layout, runs the empty simulationData, and then
 * initView, which binds every text view but writes only the title before filling the logo row.
 * Every other label keeps whatever its layout defines.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.org.equdao.equdao.R;

/**
 * 店铺详情页面
 */
public class ShopDetailsActivity extends Activity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;//标题
    private LinearLayout add_logoLayout;
    private TextView tv_shopName;//店铺名字
    private TextView tv_shopOpentime;//店铺开业时间
    private TextView tv_shopIntroduce;//店铺介绍
    private TextView tv_allgoodsCount;//全部商品
    private TextView tv_newgoodsCount;//上新商品
    private TextView tv_salespromotionCount;//促销商品
    private TextView tv_allgoodsScore;//全部商品评分
    private TextView tv_allgoodsPercent;//全部商品百分比
    private TextView tv_mannerScore;//服务态度评分
    private TextView tv_mannerPercent;//服务态度百分比
    private TextView tv_speedScore;//发货速度评分
    private TextView tv_speedPercent;//发货速度百分比

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_details);
        simulationData();
        // Must follow setContentView, since each findViewById in initView searches this layout.
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.back_single_iv);
        tv_title = (TextView) findViewById(R.id.title_single_tv);
        tv_allgoodsCount = (TextView) findViewById(R.id.tv_allgoodsCount);
        tv_newgoodsCount = (TextView) findViewById(R.id.tv_newgoodsCount);
        tv_salespromotionCount = (TextView) findViewById(R.id.tv_salespromotionCount);
        tv_allgoodsScore = (TextView) findViewById(R.id.tv_allgoodsScore);
        tv_allgoodsPercent = (TextView) findViewById(R.id.tv_allgoodsPercent);
        tv_mannerScore = (TextView) findViewById(R.id.tv_mannerScore);
        tv_mannerPercent = (TextView) findViewById(R.id.tv_mannerPercent);
        tv_speedScore = (TextView) findViewById(R.id.tv_speedScore);
        tv_speedPercent = (TextView) findViewById(R.id.tv_speedPercent);
        tv_shopIntroduce = (TextView) findViewById(R.id.tv_shopIntroduce);
        tv_shopName = (TextView) findViewById(R.id.tv_shopName);
        tv_shopOpentime = (TextView) findViewById(R.id.tv_shopOpentime);
        add_logoLayout = (LinearLayout) findViewById(R.id.add_logoLayout);
        tv_title.setText("店铺详情");
        // Only the image back button gets this listener, so onClick's single case covers every
        // click it can receive.
        iv_back.setOnClickListener(this);
        addLogoImage();
    }

    private void simulationData() {
    }
    /**
     * 添加店铺Logo图片
     */
    private void addLogoImage() {
         // Each pass inflates a fresh row with a null parent, so root attributes that need a
         // parent are dropped and add_logoLayout assigns default parameters; five passes give five
         // identical logos.
         for(int i=0;i<5;i++){
            View img_view= LayoutInflater.from(this).inflate(R.layout.item_shopdetails_logo, null);
            ImageView iv_addlogoimg=(ImageView) img_view.findViewById(R.id.iv_addlogoimg);
            iv_addlogoimg.setImageResource(R.drawable.test_shoplogo2);
            add_logoLayout.addView(img_view);
        }

    }
    @Override
    public void onClick(View v) {
         switch (v.getId()){
             case R.id.back_single_iv:
                finish();
                 break;
         }
    }
}
