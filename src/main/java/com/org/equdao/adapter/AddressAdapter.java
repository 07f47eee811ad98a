/*
 * Lists a user's saved delivery addresses, marks one of them as the default, and lets a row be
 * edited or deleted through server calls. getView draws each row from list. For the row whose
 * position equals currentID (set through setCurrentID), it posts a set-default request and, on
 * success, stores that address's fields in SharedPreferences. The delete button asks for
 * confirmation, posts a delete, and reloads all addresses into list. It then reloads once more and
 * replays an item click on listView for the address whose id matches the stored addressId.
 * Requests go through xUtils HttpUtils, and a loading dialog is opened when a request starts and
 * closed in its failure and completion callbacks.
 */
package com.org.equdao.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.activity.AddressHandleActivity;
import com.org.equdao.bean.UserAdress;
import com.org.equdao.equdao.R;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.NetManager;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.view.PSAlertView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the address list shown in listView and the hosting activity, which the edit action
 * finishes.
 */
public class AddressAdapter extends BaseAdapter {
    public static final String TAG = "AddressAdapter";

    private LayoutInflater inflater;// 布局填充器
    Context context;
    Activity activity;
    List<UserAdress> list;
    ListView listView;
    public NetManager netManager;
    /**
     * Server endpoints; the delete, user-address and set-default ones are posted to from getView's
     * callbacks.
     */
    public static final String ALTERADDRESS_URL = "https://www.shop.example/mobile/modifyUserAddress";// 编辑收货地址
    public static final String SETDEFAULTADDRESS_URL = "https://www.shop.example/mobile/setDefaultAddress";// 设置默认收货地址
    public static final String DELETEADDRESS_URL = "https://www.shop.example/mobile/deleteUserAddress";// 删除收货地址
    /**
     * Answers with the user's addresses as a JSON array under data; both reloads that follow a
     * delete post here.
     */
    private static final String USERALLADRESS_URL = "https://www.shop.example/mobile/userAddress";// 加载用户所有地址
    public static final String ADDADDRESS_URL = "https://www.shop.example/mobile/saveUserAddress";// 新增收货地址
    /**
     * Position of the row to draw as selected and register as default; -1 matches no position, so
     * nothing is posted until setCurrentID gives a real index.
     */
    int currentID = -1;
    /**
     * Copied from currentID whenever the selected row is drawn; it is the index whose addressId
     * the set-default request sends.
     */
    int selectedPosition = -1;
    int lastPosition = -1;
    /**
     * Filled only by the second reload after a delete, where it is searched for the stored default
     * address.
     */
    private List<UserAdress> addressList = new ArrayList<UserAdress>();

    /**
     * The list reference is kept as given, not copied, so a later setList or a successful reload
     * replaces what the adapter reads.
     */
    public AddressAdapter(Context context, List<UserAdress> list, Activity activity, ListView listView) {

        inflater = LayoutInflater.from(context);
        netManager = new NetManager(this.context);
        this.context = context;
        this.list = list;
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Swaps the backing list without redrawing; call notifyDataSetChanged afterwards for the rows
     * to change.
     */
    public void setList(ArrayList<UserAdress> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when the list is replaced with fewer or reordered
        // addresses.
        return position;
    }

    /**
     * Binds one row, looking views up once per inflated row and keeping them in a Holder stored as
     * the row's tag. For the currentID row it also posts a set-default request, so every redraw of
     * that row sends one.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        // Position tags on the child views are written when a row is inflated and refreshed when it is reused. The
        // click handlers and the default check below read these tags, not the position argument.
        if (convertView == null) {
            holder = new Holder();
            // Inflated with no parent, so the row is not attached here; the ListView attaches the
            // returned view itself.
            convertView = inflater.inflate(R.layout.item_useraddress, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_itemaddress_name);
            // The name, phone, detail and edit tags are set only at inflation; on reuse just
            // tv_delete and iv_select get the new position.
            holder.tv_name.setTag(position);
            holder.tv_phonenum = (TextView) convertView.findViewById(R.id.tv_itemaddress_phonenum);
            holder.tv_phonenum.setTag(position);
            holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_itemaddress_adress);
            holder.tv_detail.setTag(position);
            holder.tv_edit = (TextView) convertView.findViewById(R.id.tv_itemaddress_edit);
            holder.tv_edit.setTag(position);
            holder.tv_edit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(context, AddressHandleActivity.class);
                    // tv_delete's tag is read instead of tv_edit's because only tv_delete's tag is
                    // refreshed on reuse; tv_delete is assigned below, before any click can run
                    // this.
                    intent.putExtra("UserAdressItem", list.get((Integer) holder.tv_delete.getTag()));
                    intent.putExtra("handle", "edit");
                    context.startActivity(intent);
                    // Closes the hosting activity right after launching the editor with the
                    // address and handle edit.
                    activity.finish();
                }
            });
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_itemaddress_delete);
            holder.tv_delete.setTag(position);

            // 删除
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    MyToogleLog.e("addressid", list.get((Integer) holder.tv_delete.getTag()).getAddressId());
                    // Nothing is sent until the 删除 button of the confirm dialog calls
                    // OnAlertViewClick; 取消 is the other button.
                    PSAlertView.showAlertView(context, "提示", "确认删除吗？", "删除", new PSAlertView.OnAlertViewClickListener() {

                        @Override
                        public void OnAlertViewClick() {
                            RequestParams params = new RequestParams();
                            // originType is sent with each of the four requests in this adapter.
                            params.addBodyParameter("originType", "ORIGIN_TYPE_PLACEHOLDER");
                            // The address id is looked up when the delete is confirmed, from the
                            // row's tag at that moment.
                            params.addBodyParameter("addressId", list.get((Integer) holder.tv_delete.getTag())
                                    .getAddressId());
                            MyToogleLog.e("addressid", list.get((Integer) holder.tv_delete.getTag()).getAddressId());

                            HttpUtils http = new HttpUtils();
                            // The delete response body is not inspected; any HTTP success moves
                            // straight on to reloading the list.
                            http.send(HttpRequest.HttpMethod.POST, DELETEADDRESS_URL, params, new RequestCallBack<String>() {

                                @Override
                                public void onStart() {
                                    super.onStart();
                                    DialogHelper.showDialogForLoading(context, "请稍后...", true);
                                }

                                @Override
                                public void onFailure(HttpException arg0, String arg1) {
                                    // A failed delete only closes the dialog; list and the rows
                                    // stay as they were.
                                    DialogHelper.stopProgressDlg();
                                }

                                @Override
                                public void onSuccess(ResponseInfo<String> arg0) {
                                    // Reloads the full address list for the stored userid, so the
                                    // rows match the server after the delete.
                                    RequestParams params = new RequestParams();
                                    params.addBodyParameter("originType", "ORIGIN_TYPE_PLACEHOLDER");
                                    params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(context,
                                            "userid", ""));
                                    HttpUtils http = new HttpUtils();
                                    http.send(HttpRequest.HttpMethod.POST,
                                            USERALLADRESS_URL,
                                            params,
                                            new RequestCallBack<String>() {

                                                // Left empty, so no second loading dialog opens; the
                                                // one from the delete request stays up.
                                                @Override
                                                public void onStart() {
                                                }

                                                @Override
                                                public void onFailure(HttpException arg0, String arg1) {
                                                    MyToogleLog.e("删除?", "删除失败");
                                                    DialogHelper.stopProgressDlg();
                                                }

                                                @Override
                                                public void onSuccess(ResponseInfo<String> arg0) {
                                                    MyToogleLog.e("删除xiangxi", arg0.result);
                                                    String jsonContent = arg0.result;
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(jsonContent);
                                                        // Only a SUCCESS resultCode replaces list; any other
                                                        // code falls through to the second reload with list
                                                        // unchanged.
                                                        if (jsonObject.getString("resultCode").equals("SUCCESS")) {
                                                            String data = jsonObject.getString("data");
                                                            // list now points at a new list parsed from data, so
                                                            // the list passed to the constructor is no longer
                                                            // the one drawn.
                                                            list = JSON.parseArray(data, UserAdress.class);
                                                            list.remove(holder.tv_delete.getTag());

                                                            notifyDataSetChanged();

                                                            // Returning here skips the second fetch below, so
                                                            // the loading dialog is closed here first.
                                                            if (list.size() == 0) {
                                                                DialogHelper.stopProgressDlg();
                                                                return;
                                                            } else {
                                                                notifyDataSetChanged();
                                                                MyToogleLog.e("删除?", "删除成功");
                                                            }

                                                        }
                                                    } catch (JSONException e) {
                                                        // A parse error is logged and still falls through to
                                                        // the second reload, which closes the dialog.
                                                        e.printStackTrace();
                                                        MyToogleLog.e("删除?", "删除错误");
                                                    }
                                                    // Redraws once more before the second reload; this
                                                    // runs on every path that did not return above.
                                                    notifyDataSetChanged();

                                                    // 重新获取地址再进行一次默认地址的解析
                                                    RequestParams params = new RequestParams();
                                                    params.addBodyParameter("originType", "ORIGIN_TYPE_PLACEHOLDER");
                                                    params.addBodyParameter("userId", (String) SharedPreferencesUtils
                                                            .getParam(context, "userid", ""));
                                                    // This second request goes to the same endpoint, and
                                                    // its copy lands in addressList instead of list.
                                                    HttpUtils http = new HttpUtils();
                                                    http.send(HttpRequest.HttpMethod.POST,
                                                            USERALLADRESS_URL,
                                                            params,
                                                            new RequestCallBack<String>() {

                                                                @Override
                                                                public void onFailure(HttpException arg0, String arg1) {
                                                                    DialogHelper.stopProgressDlg();
                                                                }

                                                                @Override
                                                                public void onSuccess(ResponseInfo<String> arg0) {
                                                                    String jsonContent = arg0.result;
                                                                    try {
                                                                        JSONObject jsonObject = new JSONObject(
                                                                                jsonContent);
                                                                        // data is read before resultCode is checked, so a
                                                                        // reply without data throws here and goes to the
                                                                        // catch, which still closes the dialog.
                                                                        String data = jsonObject.getString("data");
                                                                        if (jsonObject.getString("resultCode").equals(
                                                                                "SUCCESS")) {
                                                                            addressList = JSON.parseArray(data,
                                                                                    UserAdress.class);

                                                                            // Each address id is compared with the addressId
                                                                            // saved by a past set-default, read from
                                                                            // SharedPreferences on each pass. Every match is
                                                                            // replayed as a click; if the saved id belongs to
                                                                            // the third address, onItemClick gets position 2 and
                                                                            // id 0.
                                                                            for (int i = 0; i < addressList.size(); i++) {
                                                                                if (addressList.get(i).getAddressId()
                                                                                        .equals(SharedPreferencesUtils
                                                                                                .getParam(context,
                                                                                                        "addressId",
                                                                                                        ""))) {
                                                                                    // Calls the ListView's own item-click listener
                                                                                    // directly, with listView as both parent and view,
                                                                                    // so whatever a tap on that index does also runs
                                                                                    // here.
                                                                                    listView.getOnItemClickListener()
                                                                                            .onItemClick(listView,
                                                                                                    listView, i, 0);
                                                                                    MyToogleLog
                                                                                            .e("默认addressid",
                                                                                                    addressList.get(i)
                                                                                                            .getAddressId());
                                                                                    MyToogleLog.e("默认位置", "" + i);
                                                                                }
                                                                            }

                                                                        }

                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                    // Closed after the loop, whether parsing succeeded
                                                                    // or threw.
                                                                    DialogHelper.stopProgressDlg();
                                                                }

                                                            });
                                                }

                                            });
                                }

                            });
                        }
                    }, new String[] { "取消" }, null).show();// 弹出是否删除提示
                }
            });

            holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_itemaddress_select);
            holder.iv_select.setTag(position);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            holder.tv_delete.setTag(position);
            holder.iv_select.setTag(position);
        }

        // The position comes from the tag, which is refreshed for reused rows.
        int selectPosition = (Integer) holder.iv_select.getTag();
        // After setCurrentID(1), row 1 gets the sure drawable and posts list.get(1)'s addressId,
        // while every other row gets unsure and sends nothing.
        if (selectPosition == currentID) {

            holder.iv_select.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sure));
            holder.tv_name.setText(list.get(position).getUserName());
            holder.tv_phonenum.setText(list.get(position).getPhoneNo());
            holder.tv_detail.setText(list.get(position).getCity() + list.get(position).getDistrict()
                    + list.get(position).getAddressName());
            // selectedPosition and its final copy defaultadd carry the index into the callback,
            // which runs after this method returns.
            selectedPosition = currentID;
            final int defaultadd = selectedPosition;
            if (list.size() > 0) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("originType", "ORIGIN_TYPE_PLACEHOLDER");
                params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(context, "userid", ""));
                // The address at currentID is sent, which equals position here because the branch
                // requires the refreshed tag to match currentID.
                params.addBodyParameter("addressId", list.get(selectedPosition).getAddressId());
                HttpUtils http = new HttpUtils();
                // Captured so the callback can refill the texts of this same row's views.
                final Holder finalHolder = holder;
                http.send(HttpRequest.HttpMethod.POST, SETDEFAULTADDRESS_URL, params, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Opens the loading dialog that both onFailure and onSuccess close.
                        DialogHelper.showDialogForLoading(context, "请稍后...", true);
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        MyToogleLog.e("arg1", arg1);
                        MyToogleLog.e("默认地址设置失败", arg0.toString());
                        // On failure, the exception text is shown to the user as a toast and
                        // nothing is stored.
                        ToastUtil.showLocalToast(activity, arg0.toString());
                        DialogHelper.stopProgressDlg();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {

                        MyToogleLog.e("arg0.result", arg0.result);
                        String jsonContent = arg0.result;
                        try {
                            JSONObject jsonObject = new JSONObject(jsonContent);
                            String resultCode = jsonObject.getString("resultCode");
                            // getString throws JSONException when msg is absent, which skips all
                            // the saves below even for SUCCESS.
                            jsonObject.getString("msg");
                            if (resultCode.equals("SUCCESS")) {
                                // Stores the default under fixed keys, with the detail built as
                                // city + district + addressName; addressId is the key the delete
                                // reload later matches on.
                                SharedPreferencesUtils.setParam(context, "defaultaddressposition", defaultadd);
                                MyToogleLog.e("默认位置设置", "" + defaultadd);
                                SharedPreferencesUtils.setParam(context, "defaultaddressname", list.get(defaultadd)
                                        .getUserName());
                                SharedPreferencesUtils.setParam(context, "defaultaddressphone", list.get(defaultadd)
                                        .getPhoneNo());
                                SharedPreferencesUtils.setParam(context, "defaultaddressdetail", list.get(defaultadd)
                                        .getCity()
                                        + list.get(defaultadd).getDistrict() + list.get(defaultadd).getAddressName());
                                SharedPreferencesUtils.setParam(context, "flagtag", list.get(defaultadd).getFlagTag());
                                SharedPreferencesUtils
                                        .setParam(context, "addressId", list.get(defaultadd).getAddressId());
                                MyToogleLog.e("默认AddressId", list.get(defaultadd).getAddressId());
                                // The selected row's texts are set when drawn and filled again
                                // after the server confirms.
                                finalHolder.tv_name.setText(list.get(defaultadd).getUserName());
                                finalHolder.tv_phonenum.setText(list.get(defaultadd).getPhoneNo());
                                finalHolder.tv_detail.setText(list.get(defaultadd).getCity()
                                        + list.get(defaultadd).getDistrict() + list.get(defaultadd).getAddressName());
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        // Closed even after a JSON error, so the dialog never outlives the
                        // request.
                        DialogHelper.stopProgressDlg();
                    }

                });
            }

        } else {

            // Rows other than currentID show unsure and only take their texts from list at this
            // position.
            holder.iv_select.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.unsure));

            holder.tv_name.setText(list.get(position).getUserName());
            holder.tv_phonenum.setText(list.get(position).getPhoneNo());
            holder.tv_detail.setText(list.get(position).getCity() + list.get(position).getDistrict()
                    + list.get(position).getAddressName());

        }
        return convertView;
    }

    /**
     * Only stores the index; the caller must redraw, for example with notifyDataSetChanged, before
     * the selected drawable and the set-default request take effect.
     */
    public void setCurrentID(int currentID) {
        this.currentID = currentID;
    }

    /**
     * Per-row view references kept as the row's tag, so a reused row skips findViewById.
     */
    class Holder {
        TextView tv_name;
        TextView tv_phonenum;
        TextView tv_detail;
        TextView tv_edit;
        TextView tv_delete;
        ImageView iv_select;
    }

}
