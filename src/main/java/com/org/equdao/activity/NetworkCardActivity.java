/*
 * Shows one data-card recharge product and takes the user through ordering it. onCreate binds the
 * views and posts a request for product data. A successful reply is parsed into carddata, setData
 * fills in the banner, prices and extra images, and the Next button is made visible. Next opens a
 * quantity dialog that keeps the running total in the shared field result. The dialog's own Next
 * checks network, login and user id, then userIsVertify asks the server about real-name
 * verification; on success saveCommonOrder posts the order and opens the order page with the
 * server reply and a price summary. Every read of the product list uses only its first entry.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.adapter.ComboAdapter;
import com.org.equdao.application.MyApplication;
import com.org.equdao.bean.NetworkCard;
import com.org.equdao.bean.SimNumberDetails;
import com.org.equdao.bean.SmartNumberSaveOrder;
import com.org.equdao.equdao.R;
import com.org.equdao.util.ActivityCollectorUtils;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.view.AlignTextView;
import com.org.equdao.view.LoadingLayout;
import com.org.equdao.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类的作用：上网卡页面
 */
public class NetworkCardActivity extends Activity implements View.OnClickListener {
    private ImageView iv_back;// 返回按钮
    private TextView tv_title;// 标题
    private Button btn_next;// 下一步
    private ImageView iv_banner;// 顶部banner
    private LinearLayout ll_addpiclayout;// 装详情图片的线性布局
    private TextView tv_cardtitle;// 上网卡名称
    private TextView tv_cardprice;// 上网卡原始价格
    private TextView tv_yuanjia;// 原价
    private TextView tv_xianjia;// 现价
    private TextView tv_cardnowprice;// 上网卡现在的售价
    /**
     * Total in whole yuan. setData and each dialog opening set it to the unit sale price, and the
     * plus and minus buttons set it to unit price times quantity (unit 30, quantity 3 gives 90).
     * saveCommonOrder sends it as the buy price.
     */
    private int result;// 上网卡最终售价
    private SimNumberDetails snd;// 手机卡详情对象

    private LoadingLayout loadingLayout;// 页面加载状态

    private AlertDialog dialog;// 自定义窗口
    private TextView tv_price;// 总价
    private TextView tv_count;// 购买数量
    private TextView tv_paramsone;
    private TextView tv_paramstwo;
    private TextView tv_paramsThree;
    private TextView tv_paramsthreeforgv;

    private String cardType;// 上网卡类型
    /**
     * Only the product-data request is kept here, so it is the only one onDestroy can cancel; the
     * verification and order requests are not held.
     */
    private HttpHandler<String> handler1 = null;
    /**
     * Stays null until the product reply has been parsed; onClick checks it so Next does nothing
     * before the data arrives.
     */
    private NetworkCard carddata = null;// 上网卡数据对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_card);
        cardType = getIntent().getStringExtra("type");
        initView();// 初始化
        // The request starts after initView because its success callback writes into the views
        // that initView looks up.
        getNetworkCarddata();// 请求上网卡数据
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending product request stops its callback from filling views of an
        // activity that is already gone.
        if (handler1 != null) {
            handler1.cancel();
        }
        super.onDestroy();
    }

    private void initView() {

        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        iv_back = (ImageView) findViewById(R.id.back_single_iv);
        tv_title = (TextView) findViewById(R.id.title_single_tv);
        btn_next = (Button) findViewById(R.id.btn_next);
        iv_banner = (ImageView) findViewById(R.id.iv_banner);
        ll_addpiclayout = (LinearLayout) findViewById(R.id.ll_addpiclayout);
        tv_cardtitle = (TextView) findViewById(R.id.tv_cardtitle);
        tv_cardprice = (TextView) findViewById(R.id.tv_cardprice);
        tv_yuanjia = (TextView) findViewById(R.id.tv_yuanjia);
        tv_xianjia = (TextView) findViewById(R.id.tv_xianjia);
        tv_cardnowprice = (TextView) findViewById(R.id.tv_cardnowprice);
        // 点击监听，
        iv_back.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        tv_title.setText("上网卡");


    }

    /**
     * Expects carddata to hold at least one recharge product and at least one picture, since
     * get(0) throws on an empty list. Picture 0 becomes the banner and the rest are appended below
     * it.
     */
    private void setData() {
        result=(int) carddata.getData().getRechargeProductList().get(0).getRechargeSalePrice();
        MyApplication.imageLoader.displayImage(carddata.getData().getPic().get(0), iv_banner, MyApplication.getBigOptions());// 展示banner大图
        tv_cardtitle.setText(carddata.getData().getRechargeProductList().get(0).getContract());// 设置上网卡名称
        tv_cardprice.setText(((int) carddata.getData().getRechargeProductList().get(0).getRechargeOriginPrice()) + "元");// 原价
        tv_yuanjia.setText("原价：");// 上网卡原始价格
        tv_xianjia.setText("现价：");// 上网卡现价

        // 给上网卡原始价格加中划线
        tv_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_cardprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_cardnowprice.setText(((int) carddata.getData().getRechargeProductList().get(0).getRechargeSalePrice()) + "元");// 现价


        // 添加图片
        for (int i = 1; i < carddata.getData().getPic().size(); i++) {
            ImageView iv_addpic = new ImageView(NetworkCardActivity.this);
            MyApplication.imageLoader.displayImage(carddata.getData().getPic().get(i), iv_addpic, MyApplication.getBigOptions());// 展示单张图片
            iv_addpic.setScaleType(ImageView.ScaleType.FIT_XY);// 图片填满屏幕宽度
            iv_addpic.setAdjustViewBounds(true);// 不拉伸和压缩
            ll_addpiclayout.addView(iv_addpic);// 把图片添加入线性布局
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_single_iv:
                finish();
                break;
            case R.id.btn_next:// 下一步
                // Ignores taps until the product data has loaded, because openPhoneDialog reads
                // carddata without checking it.
                if (carddata != null)
                    openPhoneDialog();
                break;
        }
    }

    // 打开窗口
    public void openPhoneDialog() {

        // 布局填充器
        dialog = new AlertDialog.Builder(NetworkCardActivity.this).create();
        View view = LayoutInflater.from(NetworkCardActivity.this).inflate(R.layout.item_goodsmodelbuypop, null);
        dialog.setView(view);
        dialog.show();

        // The dialog window is set up after show(), and setContentView on it replaces the dialog
        // content, so every lookup below goes through window.findViewById rather than the inflated
        // view.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);// 显示的位置
        window.setWindowAnimations(R.style.popwin_anim);
        window.setContentView(R.layout.item_goodsmodelbuypop);

        ImageView iv_popfinish = (ImageView) window.findViewById(R.id.iv_finish);
        iv_popfinish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing keeps the fields tv_price and tv_count pointing at this dialog's
                // views until the next opening replaces them.
                dialog.dismiss();
            }
        });

        AlignTextView tv_poptitle = (AlignTextView) window.findViewById(R.id.tv_title);// 顶部产品名称
        ImageView iv_poppic = (ImageView) window.findViewById(R.id.iv_pic);// 顶部产品图片
        tv_price = (TextView) window.findViewById(R.id.tv_price);// 总价
        tv_count = (TextView) window.findViewById(R.id.tv_count);// 上网卡数量
        tv_paramsone = (TextView) window.findViewById(R.id.tv_paramsone);// 参数1
        tv_paramstwo = (TextView) window.findViewById(R.id.tv_paramstwo);// 参数2
        tv_paramsThree = (TextView) window.findViewById(R.id.tv_paramsthree);// 参数3
        tv_paramsthreeforgv = (TextView) window.findViewById(R.id.tv_paramsthreeforgv);// 参数3
        ImageView iv_min = (ImageView) window.findViewById(R.id.iv_min);// 减号
        ImageView iv_add = (ImageView) window.findViewById(R.id.iv_add);// 加号
        Button btnnext = (Button) window.findViewById(R.id.btn_next);// 下一步
        // Each opening starts again at quantity 1 and resets result to the unit price, so a total
        // from an earlier dialog does not carry over.
        tv_count.setText("1");
        result = (int) carddata.getData().getRechargeProductList().get(0).getRechargeSalePrice();
        MyGridView gv_poponeparams = (MyGridView) window.findViewById(R.id.gv_oneparams);// 参数1
        MyGridView gv_poptwoparams = (MyGridView) window.findViewById(R.id.gv_twoparams);// 参数2
        MyGridView gv_popthreeparams = (MyGridView) window.findViewById(R.id.gv_threeparams);// 参数3

        List<String> oneParamsList = new ArrayList<>();
        List<String> twoParamsList = new ArrayList<>();
        List<String> threeParamsList = new ArrayList<>();

        // 取消选中时GridView的默认背景
        gv_poponeparams.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv_poptwoparams.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv_popthreeparams.setSelector(new ColorDrawable(Color.TRANSPARENT));


        gv_poponeparams.setNumColumns(2);// 设置显示2列
        tv_paramsone.setText("流量");
        tv_paramstwo.setText("有效期");
        tv_paramsThree.setText("购买数量");
        tv_poptitle.setText(carddata.getData().getRechargeProductList().get(0).getContract());// 设置弹窗中的套餐名
        tv_price.setText((int) carddata.getData().getRechargeProductList().get(0).getRechargeSalePrice() + "");// 设置起购价格


        iv_poppic.setImageResource(R.drawable.icon_networkcard);

        // Each option grid gets a single entry: the product name here and the months value with a
        // "天" suffix on the next line.
        oneParamsList.add(carddata.getData().getRechargeProductList().get(0).getISPProductName());// 把流量套餐名存入到集合中
        twoParamsList.add((carddata.getData().getRechargeProductList().get(0).getMonths())+"天");// 把有效期存入到集合中

        final ComboAdapter CAadapter01 = new ComboAdapter(NetworkCardActivity.this, oneParamsList);// adapter
        final ComboAdapter CAadapter02 = new ComboAdapter(NetworkCardActivity.this, twoParamsList);// adapter
        final ComboAdapter CAadapter03 = new ComboAdapter(NetworkCardActivity.this, threeParamsList);// adapter
        gv_poponeparams.setAdapter(CAadapter01);// 给参数1控件加载数据
        gv_poptwoparams.setAdapter(CAadapter02);// 给参数2控件加载数据
        gv_popthreeparams.setAdapter(CAadapter03);
        // Only the third grid reacts to taps; its adapter's changeBack receives the tapped
        // position.
        gv_popthreeparams.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CAadapter03.changeBack(position);
            }
        });

        // 减号点击事件
        iv_min.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The quantity is read back from tv_count's text, which only this dialog writes as
                // digits, so the text is the only record of the count.
                int num = Integer.parseInt(tv_count.getText().toString());
                // Keeps the quantity at 1 or more. From 2 with unit price 30, the count becomes 1
                // and result becomes 30.
                if (num > 1) {
                    tv_count.setText(num - 1 + "");
                    num = num - 1;
                    result = ((int)carddata.getData().getRechargeProductList().get(0).getRechargeSalePrice()) * num;
                    tv_price.setText(result + "");
                }
            }
        });

        // 加号点击事件
        iv_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int num = Integer.parseInt(tv_count.getText().toString());
                // No upper limit is applied. From 4 with unit price 30, the count becomes 5 and
                // result becomes 150.
                tv_count.setText(num + 1 + "");
                num = num + 1;
                result = ((int)carddata.getData().getRechargeProductList().get(0).getRechargeSalePrice()) * num;
                tv_price.setText(result + "");
            }
        });

        // 弹窗里的下一步点击事件
        btnnext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The dialog stays open unless the network, login and user-id checks all pass, in
                // that order.
                if (JudgeUtil.isNet(NetworkCardActivity.this)) {
                    // 判断登录
                    if (JudgeUtil.isLogin(NetworkCardActivity.this)) {
                        // 判断userid
                        if (JudgeUtil.isUserId(NetworkCardActivity.this)) {
                            // userIsVertify only starts an asynchronous request, so the dialog
                            // closes before the server answers. tv_count keeps the chosen quantity
                            // for saveCommonOrder.
                            userIsVertify();
                            dialog.dismiss();
                        }
                    }
                }
            }
        });
    }

    // 获取上网卡数据服务器请求（公用）
    public void getNetworkCarddata() {
        // Each call builds a new HttpUtils and parameter set; the body carries originType and a
        // fixed productTypeId of "7".
        HttpUtils http = new HttpUtils();// 获取xUtils框架对象
        RequestParams params = new RequestParams();// 获取请求对象
        params.addBodyParameter("originType", "YOUR_ORIGIN_TYPE");// 字符串常量
        params.addBodyParameter("productTypeId", "7");// 充值产品
        // 请求方法
        handler1 = http.send(HttpRequest.HttpMethod.POST, "http://www.shop.example/mobile/rechargeProduct", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        MyToogleLog.e("start", "start");
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        MyToogleLog.e("arg1", arg1);
                        ToastUtil.showLocalToast(NetworkCardActivity.this, "服务器繁忙");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String jsonContent = arg0.result;
                        MyToogleLog.e("上网卡页面数据", jsonContent);
                        // The parsed object replaces carddata whether the result code reports
                        // success or failure.
                        carddata = new Gson().fromJson(jsonContent, NetworkCard.class);// 对json数据解析

                        // Only the exact code "FAIL" counts as failure; any other value goes on to
                        // setData, which then needs the product list and pictures to be present.
                        if (carddata.getResultCode().equals("FAIL")) {
                            ToastUtil.showLocalToast(NetworkCardActivity.this, "服务器繁忙");
                        } else {
                            setData();
                            // Next is made visible only here, after setData has filled the page.
                            btn_next.setVisibility(View.VISIBLE);
                        }
                    }

                });
    }

    /**
     * Posts the order for the first product. It runs only after userIsVertify gets "SUCCESS". The
     * quantity comes from tv_count's text, so the dialog views must already exist, and the user id
     * is the "userid" preference, sent as an empty string when it is not set.
     */
    public void saveCommonOrder() {
        HttpUtils http = new HttpUtils();// 获取xUtils框架对象
        RequestParams params = new RequestParams();// 获取请求对象
        params.addBodyParameter("originType", "YOUR_ORIGIN_TYPE");
        params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(this, "userid", ""));
        params.addBodyParameter("rechargeProductId", carddata.getData().getRechargeProductList().get(0).getRechargeProductId() + "");
        params.addBodyParameter("productCount", tv_count.getText().toString());


        MyToogleLog.e("userId", (String) SharedPreferencesUtils.getParam(this, "userid", ""));
        MyToogleLog.e("rechargeProductId", carddata.getData().getRechargeProductList().get(0).getRechargeProductId() + "");
        MyToogleLog.e("productCount", tv_count.getText().toString());

        // 请求方法
        http.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/mobile/saveNetWorkCardOrder", params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                MyToogleLog.e("start", "start");
                // 加载框
                DialogHelper.showDialogForLoading(NetworkCardActivity.this, "请稍后...", true);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                MyToogleLog.e("arg1", arg1);
                ToastUtil.showToast(NetworkCardActivity.this, arg1 + "服务器繁忙");
                // 加载框消失
                DialogHelper.stopProgressDlg();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String jsonContent = arg0.result;

                SmartNumberSaveOrder snso;
                MyToogleLog.e("通用模板下订单", jsonContent);
                try {
                    JSONObject obj = new JSONObject(jsonContent);
                    // Only the "data" object is converted, with fastjson, into
                    // SmartNumberSaveOrder. A reply without "data" or with bad JSON throws
                    // JSONException and shows the parse-error toast instead of opening the order
                    // page.
                    obj = obj.getJSONObject("data"); // 查找json数据中结点为data的对象

                    // 对json数据进行拆分，并解析data下的对象
                    snso = JSON.parseObject(obj.toString(), SmartNumberSaveOrder.class);

                    Intent intent = new Intent(NetworkCardActivity.this, NetWorkCardOrderActivity.class);

                    // Builds the order summary: the product name goes in as the sim number, result
                    // as the buy price and the truncated unit price as the sale price. Quantity 3
                    // at 30 yuan gives "90" and "30".
                    snd = new SimNumberDetails();
                    snd.setSimNumber(carddata.getData().getRechargeProductList().get(0).getContract());
                    MyToogleLog.e("产品名称", carddata.getData().getRechargeProductList().get(0).getContract());
                    snd.setSimBuyPrice(result + "");
                    snd.setSimSalePrice(((int) carddata.getData().getRechargeProductList().get(0).getRechargeSalePrice()) + "");

                    intent.putExtra("snso", snso);
                    intent.putExtra("snd", snd);
                    startActivity(intent);
                    // This activity is registered with ActivityCollectorUtils only after the order
                    // page has been started.
                    ActivityCollectorUtils.addActivity(NetworkCardActivity.this);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    ToastUtil.showLocalToast(NetworkCardActivity.this, "通用模板下订单解析错误");
                }

                // 加载框消失
                DialogHelper.stopProgressDlg();

            }

        });
    }

    // 服务器校验用户是否已通过实名认证
    public void userIsVertify() {
        // Sends originType and the stored user id; the reply decides whether the order is placed
        // or the user is sent to choose a verification method.
        RequestParams params = new RequestParams();
        params.addBodyParameter("originType", "YOUR_ORIGIN_TYPE");
        params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(NetworkCardActivity.this, "userid", ""));

        HttpUtils ht = new HttpUtils();
        ht.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/mobile/userVerification", params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                ToastUtil.showLocalToast(NetworkCardActivity.this, "服务器繁忙");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                MyToogleLog.e("arg0.tostring", arg0.result);
                String jsonContent = arg0.result;
                try {
                    JSONObject obj = new JSONObject(jsonContent);
                    String resultCode = obj.getString("resultCode");
                    // Only the exact code "SUCCESS" leads to saveCommonOrder. Any other code shows
                    // a toast and opens IdentifyWaySelectActivity, and a reply without resultCode
                    // throws JSONException and shows the busy toast.
                    if (resultCode.equals("SUCCESS")) {
                        saveCommonOrder();
                    } else {
                        ToastUtil.showLocalToast(NetworkCardActivity.this, "您的账号未获取实名认证或仍在审核中");
                        // 跳转到实名认证方式选择页面
                        Intent intent = new Intent(NetworkCardActivity.this, IdentifyWaySelectActivity.class);
                        startActivity(intent);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    ToastUtil.showLocalToast(NetworkCardActivity.this, "服务器繁忙");
                }

            }
        });
    }

}
