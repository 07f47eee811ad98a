/*
 * Lets the user pick a mobile recharge product in three cascading tiers (contract name, A/B/C
 * package, sale promotion) and then submits a recharge order for an 11-digit phone number.
 * getAllDatas downloads the product list, builds the distinct contract names and simulates a tap
 * on the first one. Each grid's click listener filters the shared lists list1 to list4 and then
 * simulates a tap on the first item of the next grid, so one real tap refreshes every lower tier.
 * The chosen indices n, t, m and the labels TAG, TAG2, TAG3 carry the selection to onClick and
 * saveOrder. saveOrder orders the first product left after the promotion filter and opens the
 * order screen with the server's order data.
 */
package com.org.equdao.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.activity.OldUserOrderActivity;
import com.org.equdao.adapter.ComboAdapter;
import com.org.equdao.adapter.OldUserFavorableAdapter;
import com.org.equdao.bean.Combo;
import com.org.equdao.bean.ComboOrder;
import com.org.equdao.equdao.R;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.view.AlignTextView;
import com.org.equdao.view.ClearEditText;
import com.org.equdao.view.MyGridView;
import com.org.equdao.view.PSAlertView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 3g界面
 */
public class Fragment_3g extends Fragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView; initView looks up every widget through it, and
     * onDestroyView compares against it.
     */
    private View view;
    /**
     * Kept so onStop can cancel the product-list request while it is still running.
     */
    HttpHandler<String> handler1 = null;
    HttpHandler<String> handler2 = null;
    /**
     * Index of the chosen contract, or -1 before any selection; submitting with -1 shows an alert
     * instead of ordering.
     */
    private int n = -1;
    /**
     * Index of the chosen sale promotion; -1 means none has been chosen yet.
     */
    private int m = -1;
    private List<String> favoryList = new ArrayList<String>();
    private String COMBO_URL = "https://www.rechargeservice.example/mobile/rechargeProduct";
    private String OLDUSER_URL = "https://www.rechargeservice.example/mobile/saveRechargeOrder";
    /**
     * Index of the chosen A/B/C package; while it is -1, tapping the content area shows an alert
     * instead of closing the popup.
     */
    private int t = -1;
    /**
     * Replaced as a whole by each successful fetch; every filter starts from this list.
     */
    private List<Combo> comboList = new ArrayList<Combo>();
    private LinearLayout ll_total, ll_salepromotion, ll_content;
    /**
     * Static, so it outlives this instance; onDestroyView clears it only while it still points at
     * this fragment's own widget.
     */
    public static ClearEditText et_userphone;
    private ImageView iv_contact, iv_abcpopdismiss;
    private MyGridView gv_combo, gv_favorable, gv_comboabc;
    private Button btn_submit;
    private TextView tv_price, tv_titile;
    private AlignTextView tv_agreement, tv_comboabcdetail;
    private ComboAdapter comboAdapter, abcComboAdapter;
    private OldUserFavorableAdapter favorableAdapter;
    private PopupWindow abcPopup;
    /**
     * Products whose ISP product name contains the chosen contract name.
     */
    List<Combo> list1 = new ArrayList<>();
    /**
     * Copy of list1 cut down to one product per distinct belong value; used only to build
     * belongList.
     */
    List<Combo> list2 = new ArrayList<>();
    /**
     * Products from list1 whose name contains the chosen A/B/C label.
     */
    List<Combo> list3 = new ArrayList<>();
    /**
     * Products from list3 whose sale promotion equals the chosen one; saveOrder orders its first
     * entry.
     */
    List<Combo> list4 = new ArrayList<>();
    /**
     * Distinct contract names shown by comboAdapter; the adapter holds this instance, so it is
     * only ever changed in place.
     */
    private List<String> contractList = new ArrayList<String>();
    private List<String> salePromotionsList = new ArrayList<String>();
    private List<String> belongList = new ArrayList<String>();
    /**
     * The chosen contract, A/B/C label and promotion; saveOrder joins them into the goods
     * description.
     */
    private String TAG = "", TAG2 = "", TAG3 = "";
    /**
     * True until the first A/B/C selection; that selection, which is the automatic one made right
     * after loading, closes the popup once and clears the flag.
     */
    private boolean flag = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Posts the product-type request and fills comboList and contractList from the reply, then
     * starts the selection cascade.
     */
    private void getAllDatas() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("originType", "YOUR_ORIGIN_TYPE");
        params.addBodyParameter("productTypeId", "1");
        HttpUtils http = new HttpUtils();
        handler1 = http.send(HttpRequest.HttpMethod.POST, COMBO_URL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // The content stays hidden behind the loading dialog until the reply has been
                // parsed.
                MyToogleLog.e("start", "start");
                DialogHelper.showDialogForLoading(getActivity(), "请稍后...", true);
                ll_total.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(HttpException exception, String msg) {
                ToastUtil.showToast(getActivity(), "服务器繁忙");
                DialogHelper.stopProgressDlg();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                MyToogleLog.e("arg0.result", responseInfo.result);
                String jsonContent = responseInfo.result;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonContent);
                    // The product array sits inside "data"; that value is parsed again as an
                    // object and its "rechargeProductList" is mapped onto Combo beans with
                    // fastjson.
                    String data = jsonObject.getString("data");
                    JSONObject jsonObject1 = new JSONObject(data);
                    String rechargeProductList = jsonObject1.getString("rechargeProductList");
                    comboList = JSON.parseArray(rechargeProductList, Combo.class);
                    // With no products, the content is shown with empty grids and no simulated
                    // tap, so n, t and m stay -1.
                    if (comboList.size() == 0) {
                        ll_total.setVisibility(View.VISIBLE);
                        DialogHelper.stopProgressDlg();
                        return;
                    }
                    for (int i = 0; i < comboList.size(); i++) {
                        Combo c = comboList.get(i);
                        contractList.add(c.getContract());
                    }
                    // Removes duplicates in place and keeps first occurrences; the inner loop runs
                    // backwards so a removal never shifts an index it has yet to check, e.g. [X,
                    // Y, X, Z, Y] becomes [X, Y, Z].
                    for (int o = 0; o < contractList.size(); o++) {
                        for (int p = contractList.size() - 1; p > o; p--) {
                            if (contractList.get(o).equals(contractList.get(p))) {
                                contractList.remove(p);
                            }
                        }
                    }
                    // Calls the contract grid's own listener for position 0, which fills and
                    // auto-selects the A/B/C and promotion tiers in turn.
                    gv_combo.getOnItemClickListener().onItemClick(gv_combo, gv_combo, 0, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ll_total.setVisibility(View.VISIBLE);
                DialogHelper.stopProgressDlg();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_3golduser, container, false);
        initView();
        // The product list is fetched only when the network, login and user-id checks all pass;
        // otherwise the grids stay empty.
        if (JudgeUtil.isNet(getActivity()) && JudgeUtil.isLogin(getActivity()) && JudgeUtil.isUserId(getActivity())) {
            getAllDatas();
        }
        return view;
    }

    private void initView() {
        ll_total = (LinearLayout) view.findViewById(R.id.ll_fragment3g_totoalcontent);
        ll_total.setOnClickListener(this);
        et_userphone = (ClearEditText) view.findViewById(R.id.et_3gfragment_userphone);
        // Prefills the saved phone number, or an empty string when none is saved.
        et_userphone.setText((String) SharedPreferencesUtils.getParam(getActivity(), "phonenum", ""));
        et_userphone.setInputType(InputType.TYPE_CLASS_PHONE);
        iv_contact = (ImageView) view.findViewById(R.id.iv_3gfragment_contact);
        iv_contact.setOnClickListener(this);
        gv_combo = (MyGridView) view.findViewById(R.id.gv_3gfragment_combo);
        gv_favorable = (MyGridView) view.findViewById(R.id.gv_3gfragment_favorable);
        btn_submit = (Button) view.findViewById(R.id.btn_3gfragment_submit);
        btn_submit.setOnClickListener(this);
        tv_agreement = (AlignTextView) view.findViewById(R.id.tv_fragment3g_agreement);
        tv_price = (TextView) view.findViewById(R.id.tv_fragment3g_price);
        ll_salepromotion = (LinearLayout) view.findViewById(R.id.ll_salepromotion);
        // Both lower sections stay hidden until the cascade reaches them.
        ll_salepromotion.setVisibility(View.GONE);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        ll_content.setVisibility(View.GONE);
        // Must run before initGridView, which sets an adapter and listener on gv_comboabc, a view
        // that only exists inside the popup layout.
        initabcpopWindow();
        initGridView();
    }

    private void initabcpopWindow() {
        View v = getActivity().getLayoutInflater().inflate(R.layout.pop_abccombo, null);
        gv_comboabc = (MyGridView) v.findViewById(R.id.gv_fragment3g_comboabc);
        iv_abcpopdismiss = (ImageView) v.findViewById(R.id.iv_fragment3g_dismiss);
        iv_abcpopdismiss.setOnClickListener(this);
        tv_titile = (TextView) v.findViewById(R.id.tv_fragment3g_combotitle);
        tv_comboabcdetail = (AlignTextView) v.findViewById(R.id.tv_fragment3g_combodetail);
        // The popup fills the screen and is shown centred over ll_total by showABCcombo.
        abcPopup = new PopupWindow(v, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        abcPopup.setBackgroundDrawable(new BitmapDrawable());
        abcPopup.setFocusable(true);
        abcPopup.setTouchable(true);
        abcPopup.setOutsideTouchable(true);
        // ARGB colour: alpha 0xb0 (176 of 255) over black gives a dark translucent overlay; it
        // replaces the BitmapDrawable set above.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        abcPopup.setBackgroundDrawable(dw);
    }

    private void initGridView() {
        comboAdapter = new ComboAdapter(getActivity(), contractList);
        gv_combo.setAdapter(comboAdapter);
        comboAdapter.changeBack(-1);
        gv_combo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Chooses a contract: records it, rebuilds list1, list2 and belongList, then opens
                // the A/B/C popup with its first entry selected.
                n = position;
                TAG = contractList.get(position);
                tv_titile.setText(TAG);
                comboAdapter.changeBack(position);
                list1.clear();
                list2.clear();
                belongList.clear();
                for (int i = 0; i < comboList.size(); i++) {
                    // Substring match, so a contract named "X" also picks up products whose names
                    // contain "XY".
                    if (comboList.get(i).getISPProductName().contains(TAG)) {
                        list1.add(comboList.get(i));
                    }
                }
                for (int i = 0; i < list1.size(); i++) {
                    list2.add(list1.get(i));
                }
                for (int i = 0; i < list2.size(); i++) {
                    for (int j = list2.size() - 1; j > i; j--) {
                        if (list2.get(i).getBelong().equals(list2.get(j).getBelong())) {
                            list2.remove(j);
                        }
                    }
                }
                // Maps each distinct belong value to a label by its last letter; a value ending in
                // any other letter adds nothing, and two values with the same last letter, such as
                // "1A" and "2A", both add "A套餐".
                for (int i = 0; i < list2.size(); i++) {
                    if (list2.get(i).getBelong().endsWith("A")) {
                        belongList.add("A套餐");
                    }
                    if (list2.get(i).getBelong().endsWith("B")) {
                        belongList.add("B套餐");
                    }
                    if (list2.get(i).getBelong().endsWith("C")) {
                        belongList.add("C套餐");
                    }
                }
                ll_salepromotion.setVisibility(View.GONE);
                ll_content.setVisibility(View.GONE);
                showABCcombo();
                abcComboAdapter.changeBack(-1);
                // The simulated tap reads belongList.get(0), so this cascade assumes the contract
                // yielded at least one A/B/C label.
                gv_comboabc.getOnItemClickListener().onItemClick(gv_comboabc, gv_comboabc, 0, 0);
            }
        });
        favorableAdapter = new OldUserFavorableAdapter(getActivity(), salePromotionsList);
        gv_favorable.setAdapter(favorableAdapter);
        favorableAdapter.changeBack(-1);
        gv_favorable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Chooses a promotion: narrows list3 to list4, shows the first match's terms and
                // price, and reveals the content section.
                m = position;
                TAG3 = salePromotionsList.get(m);
                list4.clear();
                for (int i = 0; i < list3.size(); i++) {
                    if (list3.get(i).getSalePromotions().equals(TAG3)) {
                        list4.add(list3.get(i));
                    }
                }
                // Agreement text is the contract content of list4's first product followed by the
                // package content of list3's first product, padded with trailing spaces.
                tv_agreement.setText(list4.get(0).getContractContent() + list3.get(0).getPackageContent() + "                                        ");
                tv_price.setText(list4.get(0).getRechargeSalePrice());
                favorableAdapter.changeBack(position);
                ll_content.setVisibility(View.VISIBLE);
            }
        });
        abcComboAdapter = new ComboAdapter(getActivity(), belongList);
        gv_comboabc.setAdapter(abcComboAdapter);
        abcComboAdapter.changeBack(-1);
        gv_comboabc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Chooses an A/B/C package: fills list3 with products whose names contain the
                // label, for example "B套餐", and rebuilds the distinct promotions.
                t = position;
                list3.clear();
                TAG2 = belongList.get(t);
                for (int i = 0; i < list1.size(); i++) {
                    if (list1.get(i).getISPProductName().contains(TAG2)) {
                        list3.add(list1.get(i));
                    }
                }
                tv_comboabcdetail.setText(list3.get(0).getPackageContent() + "                       ");
                salePromotionsList.clear();
                for (int i = 0; i < list3.size(); i++) {
                    salePromotionsList.add(list3.get(i).getSalePromotions());
                }
                // Same in-place, first-occurrence deduplication as the contract names.
                for (int o = 0; o < salePromotionsList.size(); o++) {
                    for (int p = salePromotionsList.size() - 1; p > o; p--) {
                        if (salePromotionsList.get(o).equals(salePromotionsList.get(p))) {
                            salePromotionsList.remove(p);
                        }
                    }
                }
                abcComboAdapter.changeBack(position);
                if (flag) {
                    abcPopup.dismiss();
                    flag = false;
                }
                // Resets the promotion tier and auto-selects its first entry, which sets m and
                // shows the content section.
                favorableAdapter.changeBack(-1);
                ll_salepromotion.setVisibility(View.VISIBLE);
                ll_content.setVisibility(View.GONE);
                gv_favorable.getOnItemClickListener().onItemClick(gv_favorable, gv_favorable, 0, 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The content area closes the popup only after an A/B/C type has been chosen.
            case R.id.ll_fragment3g_totoalcontent:
                if (t == -1) {
                    PSAlertView.showAlertView(getActivity(), "提示", "请选择套餐类型", "确定", null, null,
                            null).show();
                } else {
                    abcPopup.dismiss();
                }
                break;
            case R.id.iv_3gfragment_contact:
                // Opens the system contact picker; request code 0 is matched in onActivityResult.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setData(ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 0);
                break;
            case R.id.btn_3gfragment_submit:
                if (n == -1) {
                    PSAlertView.showAlertView(getActivity(), "提示", "请选择套餐", "确定", null, null, null).show();
                } else if (m == -1) {
                    PSAlertView.showAlertView(getActivity(), "提示", "请选择优惠方式", "确定", null, null,
                            null).show();
                } else if (t == -1) {
                    PSAlertView.showAlertView(getActivity(), "提示", "请选择ABC类型", "确定", null, null, null).show();
                } else if (et_userphone.equals("") || et_userphone == null || !(et_userphone.getText().toString().length() == 11)) {
                    PSAlertView.showAlertView(getActivity(), "提示", "请输入11位手机号码", "确定", null, null, null).show();
                } else {
                    // All checks passed; the order is sent only if the network, login and user-id
                    // checks also pass, otherwise nothing happens.
                    if (JudgeUtil.isNet(getActivity()) && JudgeUtil.isLogin(getActivity()) && JudgeUtil.isUserId(getActivity()))
                        saveOrder();
                }
                break;
            case R.id.iv_fragment3g_dismiss:
                abcPopup.dismiss();
                break;
        }
    }

    /**
     * Orders list4's first product for the entered number and, on success, opens
     * OldUserOrderActivity with the returned order details.
     */
    private void saveOrder() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("originType", "YOUR_ORIGIN_TYPE");
        params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(getActivity(), "userid", ""));
        params.addBodyParameter("productId", list4.get(0).getRechargeProductId());
        params.addBodyParameter("mobile", et_userphone.getText().toString());
        params.addBodyParameter("productTypeName", list4.get(0).getProductTypeName());
        HttpUtils http = new HttpUtils();
        handler2 = http.send(HttpRequest.HttpMethod.POST, OLDUSER_URL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(HttpException exception, String msg) {
                ToastUtil.showToast(getActivity(), "服务器繁忙");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                MyToogleLog.e("arg0.result", responseInfo.result);
                String jsonContent = responseInfo.result;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonContent);
                    // Only a resultCode of "SUCCESS" continues; any other code leaves the screen
                    // unchanged with no message.
                    if (jsonObject.getString("resultCode").equals("SUCCESS")) {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        String rechargeOrder = jsonObject1.getString("rechargeOrder");
                        JSONObject o = new JSONObject(rechargeOrder);
                        // The whole order is mapped to a ComboOrder for the next screen, while the
                        // id, amount and serial number are read straight from the raw JSON.
                        ComboOrder co = JSON.parseObject(o.toString(), ComboOrder.class);
                        if (co != null) {
                            String orderId = o.getString("orderId");
                            String orderAmount = o.getString("orderAmount");
                            String serialNumber = o.getString("serialNumber");
                            Intent intent = new Intent(getActivity(), OldUserOrderActivity.class);
                            intent.putExtra("phonenum", et_userphone.getText().toString());
                            intent.putExtra("ordernum", orderId);
                            intent.putExtra("serialNumber", serialNumber);
                            // The three chosen labels are joined with no separator, e.g. contract
                            // + "A套餐" + promotion.
                            intent.putExtra("goodsdetail", TAG + TAG2 + TAG3);
                            intent.putExtra("price", orderAmount);
                            intent.putExtra("co", co);
                            startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Request code 0 is the contact pick started from onClick.
        switch (reqCode) {
            case (0):
                if (data != null) {
                    Uri result = data.getData();
                    // The picker returns a ContactsContract URI. Its last segment is used as the
                    // id in the older Contacts.People table and as the contact id for phone data.
                    String contactId = result.getLastPathSegment();
                    String phoneNumber = "";
                    String[] projection = new String[]{Contacts.People._ID, Contacts.People.NAME,
                            Contacts.People.NUMBER};
                    Cursor cursor = getActivity().getContentResolver().query(Contacts.People.CONTENT_URI, projection,
                            Contacts.People._ID + " = ?", new String[]{contactId}, Contacts.People.NAME);
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(Contacts.People.NAME);
                        cursor.getString(columnIndex);
                    }
                    cursor.close();
                    // Phone data is matched on the picked contact id; only the first number is
                    // used.
                    String[] projection1 = {ContactsContract.CommonDataKinds.Phone.NUMBER};
                    cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection1,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        String string = cursor.getString(columnIndex);
                        // Spaces are stripped, so "138 1234 5678" becomes "13812345678", which
                        // passes the 11-character check.
                        string = string.replaceAll(" ", "");
                        phoneNumber = string;
                    }
                    cursor.close();
                    // A contact without a phone number clears the field to an empty string.
                    et_userphone.setText(phoneNumber);
                }
                break;
        }

    }

    private void showABCcombo() {
        abcPopup.showAtLocation(ll_total, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels any request still running so its callback does not update this fragment after it
        // has stopped; the loading dialog is closed as well.
        if (handler1 != null) {
            handler1.cancel();
        }
        if (handler2 != null) {
            handler2.cancel();
        }
        DialogHelper.stopProgressDlg();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static field only if it still refers to this view's widget, so a newer
        // instance's reference is left in place.
        if (view != null && et_userphone == view.findViewById(R.id.et_3gfragment_userphone)) {
            et_userphone = null;
        }
    }


}
