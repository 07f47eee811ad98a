/*
 * Shows the details of one number and a grid of similar numbers, lets the user pick a card type,
 * and runs the purchase. The details object comes from the "snd" intent extra, and the similar
 * numbers come from the "array" JSON extra. Buying is a chain: the buy button checks the network,
 * then queryNumberIsOccupy posts the simId. A "SUCCESS" result, plus network, login and user-id
 * checks, leads to saveGoodNumberOrder. That posts the simId, the card type and the stored user
 * id, then opens BuyIdentifyActivity with the returned order. Tapping a similar number calls
 * queryGoodNumberDetails, which replaces snd and rewrites the text views. Any later purchase then
 * targets that number, because every request reads snd and cardTypeStr at send time.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.adapter.ComboAdapter;
import com.org.equdao.bean.SimNumberDetails;
import com.org.equdao.bean.SimilarySimNumber;
import com.org.equdao.bean.SmartNumberSaveOrder;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.view.MyGridView;
import com.org.equdao.view.PSAlertView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 超级靓号详情
 */
public class NewSmartNumberDetailAcitivity extends Activity implements View.OnClickListener {
    public static final String TAG = "NewSmartNumberDetailAcitivity";
    private ImageView iv_back;
    private TextView tv_title;
    //查询该手机号码是否可购买的URL
    public static final String QUERYNUMISOCCUPY_URL = "http://www.shop.example/mobile/querySimNumberIsOccupy";
    //卡的种类适配器
    private ComboAdapter adapter;
    //卡的种类数据源
    private List<String> cardcategory;
    private MyGridView gv_numCategory;
    //判断用户选择的是哪一种卡的类型
    private String cardTypeStr = "1";
    private TextView mTv_price;
    private TextView mTv_number;
    private TextView mTv_includephonefee;
    private TextView mTv_selectnumberprice;
    private TextView mTv_numberstate;
    private TextView mTv_operator;
    private TextView mTv_minconsumption;
    private TextView mTv_extra;
    private Button mBtn_buy;
    //接收的详情数据
    private SimNumberDetails snd;
    //相似手机号的JSON数据
    private String array = "";
    private MyGridView mGv_similaritynum;
    //相似号码的数据源
    private List<String> similarNumList;
    //相似号码的适配器
    private SimilarityAdapter similarityAdapter;
    /**
     * The same list object is handed to SimilarityAdapter, so a grid position indexes straight
     * into this list.
     */
    List<SimilarySimNumber> similarySimNumberList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsmartnumberdetail);
        // Both extras are read before initView, because initView reads snd and the parsed list to
        // fill the views and the grid.
        array = getIntent().getStringExtra("array");
        similarySimNumberList = JSON.parseArray(array.toString(), SimilarySimNumber.class);
        snd = (SimNumberDetails) getIntent().getSerializableExtra("snd");
        initView();
    }

    private void initView() {
        iv_back = (ImageView) this.findViewById(R.id.back_single_iv);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) this.findViewById(R.id.title_single_tv);
        tv_title.setText("号码详情");
        cardcategory = new ArrayList<String>();
        cardcategory.add("普卡");
        cardcategory.add("微卡");
        cardcategory.add("Nano卡");
        //封装卡的种类数据源
        adapter = new ComboAdapter(this, cardcategory);
        gv_numCategory = (MyGridView) this.findViewById(R.id.gv_cardcategory);
        gv_numCategory.setAdapter(adapter);
        gv_numCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.changeBack(position);
                // Maps the zero-based grid position to a one-based card type string. For example,
                // tapping Nano卡 at position 2 sets "3". Until a tap happens, the type stays at its
                // initial "1", the first entry.
                cardTypeStr = (position + 1) + "";
            }
        });
        mTv_price = (TextView) this.findViewById(R.id.tv_price);
        // The text views are filled straight from the strings in snd. queryGoodNumberDetails later
        // rewrites the same views in the same order.
        mTv_price.setText(snd.getSimBuyPrice());

        mTv_number = (TextView) this.findViewById(R.id.tv_number);
        mTv_number.setText(snd.getSimNumber());

        mTv_includephonefee = (TextView) this.findViewById(R.id.tv_includephonefee);
        mTv_includephonefee.setText(snd.getPhoneFare());

        mTv_selectnumberprice = (TextView) this.findViewById(R.id.tv_selectnumberprice);
        mTv_selectnumberprice.setText(snd.getSimSalePrice());

        mTv_numberstate = (TextView) this.findViewById(R.id.tv_numberstate);
        // The state text is fixed to on sale rather than read from snd, and minimum consumption
        // starts as "--".
        mTv_numberstate.setText("在售");

        mTv_operator = (TextView) this.findViewById(R.id.tv_operator);
        mTv_operator.setText(snd.getSupplier());

        mTv_minconsumption = (TextView) this.findViewById(R.id.minconsumption);
        mTv_minconsumption.setText("--");

        mTv_extra = (TextView) this.findViewById(R.id.tv_extra);
        mTv_extra.setText(snd.getSimBak1());

        mBtn_buy = (Button) this.findViewById(R.id.btn_buy);
        mBtn_buy.setOnClickListener(this);

        mGv_similaritynum = (MyGridView) this.findViewById(R.id.gv_similaritynum);
        similarityAdapter = new SimilarityAdapter(this, similarySimNumberList);
        mGv_similaritynum.setAdapter(similarityAdapter);
        mGv_similaritynum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The simId is taken from the list position the grid reports. The detail view then
                // switches to that number in place rather than opening a new screen.
                queryGoodNumberDetails(similarySimNumberList.get(position).getSimId());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_single_iv:
                this.finish();
                break;
            case R.id.btn_buy:
                // When JudgeUtil.isNet returns false, no request is sent and the chain stops here.
                if (JudgeUtil.isNet(this)) {
                    queryNumberIsOccupy();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Second step of the purchase, reached only from a successful occupancy check. It reads snd
     * and cardTypeStr as they are at call time. The user id comes from SharedPreferences under
     * "userid", with "" as the default.
     */
    public void saveGoodNumberOrder() {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("originType", "AND7S8A9Z");
        params.addBodyParameter("simId", snd.getSimId());
        // 卡类型
        params.addBodyParameter("cardType", cardTypeStr);
        //用户id
        params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(
                this, "userid", ""));
        MyToogleLog.e("simId", snd.getSimId());
        MyToogleLog.e("cardType", cardTypeStr);
        MyToogleLog.e("userId", (String) SharedPreferencesUtils.getParam(
                this, "userid", ""));
        // Command.SAVEGOODNUMBERORDER_URL is defined in Command; the response is handled on the
        // callback below.
        http.send(HttpRequest.HttpMethod.POST, Command.SAVEGOODNUMBERORDER_URL, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        MyToogleLog.e("start", "start");
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        MyToogleLog.e("arg1", arg1);
                        ToastUtil.showToast(NewSmartNumberDetailAcitivity.this, "服务器繁忙");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String jsonContent = arg0.result;
                        MyToogleLog.e("六十八．靓号下订单", jsonContent);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonContent);
                            // The order lives in the response's "data" field as a JSON string,
                            // which fastjson maps to SmartNumberSaveOrder. If "data" is absent,
                            // JSONException is thrown and a parse-error toast is shown instead of
                            // navigating.
                            String data = jsonObject.getString("data");
                            SmartNumberSaveOrder snso = JSON.parseObject(data, SmartNumberSaveOrder.class);
                            Intent intent = new Intent(NewSmartNumberDetailAcitivity.this, BuyIdentifyActivity.class);
                            intent.putExtra("snso", snso);
                            // Passes the current snd, which may be a similar number loaded by
                            // queryGoodNumberDetails rather than the number from the intent.
                            intent.putExtra("snd", snd);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showLocalToast(NewSmartNumberDetailAcitivity.this, "六十八解析错误");
                        }

                    }
                });

    }

    /**
     * 判断靓号是否可购买
     */
    public void queryNumberIsOccupy() {
        // First step of the purchase. It posts only the simId of the current snd to
        // QUERYNUMISOCCUPY_URL.
        RequestParams params = new RequestParams();
        params.addBodyParameter("originType", "AND7S8A9Z");
        params.addBodyParameter("simId", snd.getSimId());
        MyToogleLog.e("占用参数", snd.getSimId());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, QUERYNUMISOCCUPY_URL, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        ToastUtil.showLocalToast(NewSmartNumberDetailAcitivity.this, "服务器繁忙请稍候再试");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        MyToogleLog.e("arg0.result", arg0.result);
                        String jsonContent = arg0.result;
                        try {
                            JSONObject jsonObject = new JSONObject(jsonContent);
                            String resultCode = jsonObject.getString("resultCode");
                            // Only the exact string "SUCCESS" counts as available. Any other
                            // resultCode shows the alert that someone else has taken the number.
                            if (resultCode.equals("SUCCESS")) {
                                // The order is placed only when the network, login and stored user
                                // id checks all pass. Otherwise nothing further happens in this
                                // method.
                                if (JudgeUtil.isNet(NewSmartNumberDetailAcitivity.this) && JudgeUtil.isLogin(NewSmartNumberDetailAcitivity.this) && JudgeUtil.isUserId(NewSmartNumberDetailAcitivity.this)) {
                                    saveGoodNumberOrder();
                                }
                            } else {
                                PSAlertView.showAlertView(NewSmartNumberDetailAcitivity.this, "提示", "所选号码已经有人抢先一步使用啦，请重新选择吧", "确定", null, null, null).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not JSON, or that lacks "resultCode", ends here with
                            // a busy-server toast.
                            ToastUtil.showLocalToast(NewSmartNumberDetailAcitivity.this, "服务器繁忙请稍候再试");
                        }
                    }
                });
    }

    /**
     * 查看靓号详情
     */
    public void queryGoodNumberDetails(String simIdStr) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("originType", "AND7S8A9Z");
        params.addBodyParameter("simId", simIdStr);
        http.send(HttpRequest.HttpMethod.POST, Command.QUERYGOODNUMBERDETAIL_URL, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        MyToogleLog.e("start", "start");
                        // The loading dialog opened here is closed in both onFailure and
                        // onSuccess.
                        DialogHelper.showDialogForLoading(NewSmartNumberDetailAcitivity.this, "正在加载，请稍后...", true);
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        MyToogleLog.e("arg1", arg1);
                        ToastUtil.showToast(NewSmartNumberDetailAcitivity.this, arg1 + "服务器繁忙");
                        DialogHelper.stopProgressDlg();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String jsonContent = arg0.result;
                        MyToogleLog.e("六十七．查看手机号码的详情", jsonContent);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonContent);
                            // The details sit two levels deep: data, then the simNumberDetails
                            // string, which fastjson parses.
                            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                            String simNumberDetails = jsonObject2.getString("simNumberDetails");
                            // Replacing snd changes which number the buy button will check and
                            // order from now on.
                            snd = JSON.parseObject(simNumberDetails, SimNumberDetails.class);
                            mTv_price.setText(snd.getSimBuyPrice());
                            mTv_number.setText(snd.getSimNumber());
                            mTv_includephonefee.setText(snd.getPhoneFare());
                            mTv_selectnumberprice.setText(snd.getSimSalePrice());
                            mTv_numberstate.setText("在售");
                            mTv_operator.setText(snd.getSupplier());
                            // Minimum consumption gets a no-parameter text here, not the "--"
                            // shown at first load.
                            mTv_minconsumption.setText("目前无参数");
                            mTv_extra.setText(snd.getSimBak1());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showLocalToast(NewSmartNumberDetailAcitivity.this, "服务器繁忙请稍候再试");
                        }
                        // Closing the dialog after the try/catch dismisses it whether parsing
                        // succeeds or fails.
                        DialogHelper.stopProgressDlg();
                    }

                });
    }


    /**
     * 相似手机号码的适配器
     */
    public class SimilarityAdapter extends BaseAdapter {
        //上下文
        Context context;
        //数据源
        List<SimilarySimNumber> list;
        /**
         * Inflater is created once in the constructor and reused for every row.
         */
        private LayoutInflater inflater;
        int currentID = 0;
        public static final String TAG = "NewCardSelectNumberAdapter";

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }


        public SimilarityAdapter(Context context, List<SimilarySimNumber> similarList) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.list = similarList;
        }

        /**
         * 重新封装数据源
         */
        public void setList(ArrayList<SimilarySimNumber> list) {
            // Replaces the backing list without refreshing; callers must call notifyDataSetChanged
            // afterwards for the grid to show the new data.
            this.list = list;
        }

        @Override
        public int getCount() {
            // The row count comes directly from the list, and the row id is simply the position.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Standard view-holder reuse: a new row inflates the layout and stores a Holder in its
            // tag, and a recycled row reads the Holder back, avoiding findViewById for every row.
            Holder myHolder = null;
            if (convertView == null) {
                myHolder = new Holder();
                convertView = inflater.inflate(R.layout.activity_newcardnumberdetailsimilary, null);
                myHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_selectnumber_phonenumber);
                convertView.setTag(myHolder);
            } else {
                myHolder = (Holder) convertView.getTag();
            }
            // Each cell shows only the simNumber of its entry. The click handler in initView reads
            // simId from the same position.
            myHolder.tv_number.setText(list.get(position).getSimNumber());


            return convertView;
        }

        class Holder {
            TextView tv_number;
        }

        /**
         * 设置选中的时候当前的ID
         */
        public void setCurrentID(int currentID) {
            this.currentID = currentID;
        }

    }
}
