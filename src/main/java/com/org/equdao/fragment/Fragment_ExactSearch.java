/*
 * Lets the user type an 11-digit mobile number, POSTs it to a search service, and lists the
 * matches in a RecyclerView wrapped by a header-and-footer adapter. Tapping a row selects it by
 * storing its index in pos and its sim id in simIdStr. The next button sends that id to a details
 * service and opens NewSmartNumberDetailAcitivity with the reply. The footer state comes from a
 * bottom-of-list scroll listener and a worker thread, which post codes to a Handler that holds the
 * fragment weakly. smartNumbersList, pos, simIdStr and mCurrentCounter are shared between the
 * search callback, the adapter and the click handlers.
 */
package com.org.equdao.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.org.equdao.activity.NewSmartNumberDetailAcitivity;
import com.org.equdao.bean.FuzzySmartNumber;
import com.org.equdao.bean.SimNumberDetails;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.NetworkUtils;
import com.org.equdao.util.RecyclerViewStateUtils;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.util.setLayoutManagerUtil;
import com.org.equdao.view.Recyclerviewheadandfoot.LoadingFooter;
import com.org.equdao.view.XEditText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精准搜索
 */
public class Fragment_ExactSearch extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private ImageView iv_search;
    private XEditText et_search;
    /**
     * Raw text of the search box, spaces included; the space-free copy is what gets sent.
     */
    private String exactStr = "";
    /**
     * Sim id of the selected row; the empty string means nothing is selected, and btn_next refuses
     * to continue in that case.
     */
    private String simIdStr = "";
    private SwipeRefreshLayout mSwipeRefreshWidget;//recycleView的swipeReFresh布局
    /**
     * Handles of the search request (handler1) and the details request (handler2), kept so
     * onDestroyView can cancel whichever is still running.
     */
    HttpHandler<String> handler1 = null;
    HttpHandler<String> handler2 = null;
    /**
     * Adapter position of the selected row, or -1 for none; onBindViewHolder compares each row's
     * position with it to pick the colours.
     */
    private int pos = -1;
    public static final String TAG = "Fragment_ExactSearch";
    /**
     * Number of rows in the latest search result, which onBottom compares with TOTAL_COUNTER.
     */
    private int mCurrentCounter = 0;
    private RecyclerView mRecyclerView = null;
    private DataAdapter mDataAdapter = null;
    /**
     * Built during field initialisation with this fragment, so it is bound to the thread that
     * constructs the fragment.
     */
    private PreviewHandler mHandler = new PreviewHandler(this);
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    /**
     * Any non-empty result reaches this limit: with 3 matches, mCurrentCounter is 3 and 3 < 1 is
     * false, so onBottom goes straight to TheEnd. Only an empty result (0) makes onBottom call
     * requestData.
     */
    private static final int TOTAL_COUNTER = 1;
    /**
     * Passed to RecyclerViewStateUtils with every footer state change that takes a count.
     */
    private static final int REQUEST_COUNT = 100;
    private Button btn_next;
    private TextView tv_hint;
    /**
     * Rows read their number, price and sim id from this list by position, while the adapter
     * counts rows from its own mDataList. Both are filled from the same reply list, so their
     * indices line up.
     */
    private List<FuzzySmartNumber> smartNumbersList = new ArrayList<FuzzySmartNumber>();
    /**
     * Set in onStop and cleared in onResume; requestData's thread reads it.
     */
    private boolean stophandler = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params declared on the layout's root are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_exactsearch, null);
        initView(view);
        return view;
    }

    //初始化view
    public void initView(View view) {
        iv_search = (ImageView) view.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        et_search = (XEditText) view.findViewById(R.id.xet_search);
        mSwipeRefreshWidget = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        mSwipeRefreshWidget.setColorSchemeResources(R.color.green, R.color.blueviolet, R.color.greenyellow, R.color.blue2);
        mSwipeRefreshWidget.setOnRefreshListener(this);             //下拉到刷新控件
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the spinner's end offset is 24dp converted to
        // pixels for this screen.
        mSwipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(1, 24, getResources().getDisplayMetrics()));
        // Installs the layout manager and the scroll listener now, so onBottom can fire. No
        // adapter is set until a search succeeds.
        setLayoutManagerUtil.setLayoutManager(getActivity(), mRecyclerView, mOnScrollListener);            //加载listener
        tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        btn_next = (Button) view.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // No row is selected, either because none was tapped or because the selected row
                // was tapped again.
                if (simIdStr.equals("")) {
                    ToastUtil.showLocalToast(getActivity(), "请选择一个号码");
                } else {
                    // The details request is sent only when the network, login and user-id checks
                    // all pass, in that order.
                    if (JudgeUtil.isNet(getActivity())) {
                        if (JudgeUtil.isLogin(getActivity())) {
                            if (JudgeUtil.isUserId(getActivity())) {
                                queryGoodNumberDetails();
                            }
                        }
                    }
                }
                break;
            case R.id.iv_search:
                exactStr = et_search.getText().toString();
                // For example, "138 0013 8000" becomes "13800138000". That is 11 characters, so it
                // is searched; any other length only shows the toast.
                String simNumber = exactStr.replaceAll(" ", "");
                if (simNumber.length() != 11) {
                    ToastUtil.showLocalToast(getActivity(), "请输入11位手机号码");
                } else {
                    if (JudgeUtil.isNet(getActivity())) {
                        queryGoodNumberByParam(simNumber);
                    }
                }
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets requestData post messages again after the fragment comes back to the foreground.
        this.stophandler = false;
    }

    /**
     * Notifies the wrapping adapter that the RecyclerView actually holds; handleMessage calls this
     * for code -2.
     */
    private void notifyDataSetChanged() {
        mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
    }

    // 需要将数据添加到dataList上，recyclerView才能正确改变项目数量
    private void addItems(List<FuzzySmartNumber> list) {
        mDataAdapter.addAll(list);
        // Keeps the counter that onBottom checks in step with the rows that were added.
        mCurrentCounter += list.size();
    }

    //swipeRefreshLayout的onRefresh
    @Override
    public void onRefresh() {
        // Pull-to-refresh only hides the spinner 1500 ms later and requests no data.
        mSwipeRefreshWidget.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshWidget.setRefreshing(false);
            }
        }, 1500);
    }

    private void requestData() {
        // The network check runs off the main thread. Its outcome goes back through mHandler, so
        // the footer is changed on the handler's thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // onStop sets stophandler and onResume clears it. While the fragment is stopped,
                // this thread posts no message.
                if(!stophandler) {
                    if (NetworkUtils.isNetAvailable(getActivity())) {
                        // -1 sets the footer to TheEnd; -3 shows the network-error footer with
                        // mFooterClick as its retry action.
                        mHandler.sendEmptyMessage(-1);
                    } else {
                        mHandler.sendEmptyMessage(-3);
                    }
                }
            }
        }.start();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Until onResume, requestData posts nothing.
        this.stophandler = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any search or details request still in flight when the view is destroyed.
        if(this.handler1 != null ){
            handler1.cancel();
        }
        if(this.handler2 != null ){
            handler2.cancel();
        }
    }

    //加载listener
    private RecyclerOnScrollListener mOnScrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onBottom() {
            // While the footer already shows Loading, another bottom hit is ignored, so only one
            // check runs at a time.
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            if (state == LoadingFooter.State.Loading) {
                Log.d("@Alex", "the state is Loading, just wait..");
                return;
            }
            // With an empty result (counter 0), the footer shows Loading and requestData decides
            // between TheEnd and NetWorkError. Otherwise the footer shows TheEnd at once.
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
    //footerClick
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry from the network-error footer: shows Loading and repeats the network check.
            // This listener is attached only by message -3.
            RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
            requestData();
        }
    };


    /**
     * handler处理
     */
    private static class PreviewHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep the fragment alive; messages that
         * arrive after it has been collected are dropped.
         */
        private WeakReference<Fragment_ExactSearch> ref;

        PreviewHandler(Fragment_ExactSearch activity) {
            ref = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Fragment_ExactSearch activity = ref.get();
            if (activity == null) {
                return;
            }
            // -1 and -3 come from requestData's thread; -2 refreshes the list.
            switch (msg.what) {

                case -1:
                    RecyclerViewStateUtils.setFooterViewState(activity.mRecyclerView, LoadingFooter.State.TheEnd);
                    break;
                case -2:
                    activity.notifyDataSetChanged();
                    break;
                case -3:
                    RecyclerViewStateUtils.setFooterViewState(activity.getActivity(), activity.mRecyclerView, REQUEST_COUNT, LoadingFooter.State.NetWorkError, activity.mFooterClick);//网络异常
                    break;
            }
        }
    }

    private class DataAdapter extends RecyclerView.Adapter {
        /**
         * Backs getItemCount; rows are added only through addAll.
         */
        private List<FuzzySmartNumber> mDataList = new ArrayList<FuzzySmartNumber>();

        private LayoutInflater mLayoutInflater;

        public DataAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        private void addAll(List<FuzzySmartNumber> list) {
            // Rows are appended after the current last index. For example, 5 items added to an
            // empty list report an insert at 0 with count 5; an empty list adds nothing, so
            // nothing is reported.
            int lastIndex = this.mDataList.size();
            if (this.mDataList.addAll(list)) {
                notifyItemRangeInserted(lastIndex, list.size());
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            ViewHolder holder = new ViewHolder(mLayoutInflater.inflate(R.layout.item_smartnumbershow, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // A bound or recycled row is highlighted only when it is the chosen one.
            String back = pos == position ? "#e58440" : "#FFFFFF";
            String text = pos == position ? "#FFFFFF" : "#595757";
            viewHolder.itemView.setBackgroundColor(Color.parseColor(back));
            viewHolder.et_number.setTextColor(Color.parseColor(text));
            viewHolder.tv_price.setTextColor(Color.parseColor(text));
            viewHolder.tv_yuan.setTextColor(Color.parseColor(text));
            // Selection lives in pos and simIdStr. Tapping the selected row again clears both,
            // which brings back the "choose a number" toast on btn_next. Tapping another row
            // selects it, and the rows are bound again so the one chosen before loses its
            // highlight.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 再次点击已选中的项则取消选中
                    if (pos == position) {
                        viewHolder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        viewHolder.et_number.setTextColor(Color.parseColor("#595757"));
                        viewHolder.tv_price.setTextColor(Color.parseColor("#595757"));
                        viewHolder.tv_yuan.setTextColor(Color.parseColor("#595757"));
                        Fragment_ExactSearch.this.simIdStr = "";
                        Fragment_ExactSearch.this.pos = -1;
                    } else {
                        viewHolder.itemView.setBackgroundColor(Color.parseColor("#e58440"));
                        viewHolder.et_number.setTextColor(Color.parseColor("#FFFFFF"));
                        viewHolder.tv_price.setTextColor(Color.parseColor("#FFFFFF"));
                        viewHolder.tv_yuan.setTextColor(Color.parseColor("#FFFFFF"));
                        Fragment_ExactSearch.this.simIdStr = smartNumbersList.get(position).getSimId();
                        Fragment_ExactSearch.this.pos = position;
                        notifyDataSetChanged();
                    }

                }
            });
            // Number and price are read from the fragment's smartNumbersList at this position.
            viewHolder.et_number.setText(smartNumbersList.get(position).getSimNumber());
            viewHolder.tv_price.setText(smartNumbersList.get(position).getSimSalePrice());
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        //holder类
        private class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * et_number is a TextView despite its prefix; all three take the selection colours.
             */
            private TextView et_number, tv_price, tv_yuan;

            public ViewHolder(View itemView) {
                super(itemView);
                et_number = (TextView) itemView.findViewById(R.id.et_number);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                tv_yuan = (TextView) itemView.findViewById(R.id.tv_yuan);
            }
        }
    }

    /**
     * 模糊查询手机号码
     */

    public void queryGoodNumberByParam(String simNumber) {
        // A new HttpUtils is built for each search.
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // The same fixed originType value is sent here and in queryGoodNumberDetails; isweihao is
        // always "0" for this search.
        params.addBodyParameter("originType", "AND7S8A9Z");
        params.addBodyParameter("simNumber", simNumber);
        params.addBodyParameter("isweihao", "0");

        // The handle is kept, so onDestroyView can cancel this request.
        handler1 = http.send(HttpRequest.HttpMethod.POST, Command.QUERYGOODNUMBERBYPARAM_URL, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                MyToogleLog.e("start", "start");
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                MyToogleLog.e("arg1", arg1);
                ToastUtil.showToast(getActivity(), arg1 + "服务器繁忙");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String jsonContent = arg0.result;
                MyToogleLog.e("六十六．模糊搜索手机号码", jsonContent);
                try {
                    // The old results and the choice among them are cleared once the reply has
                    // parsed. If "data" is missing or not an array, getJSONArray throws, the catch
                    // only prints, and the shown list stays as it was.
                    JSONObject object2 = new JSONObject(jsonContent);
                    JSONArray array = object2.getJSONArray("data");
                    List<FuzzySmartNumber> temp_list = JSON.parseArray(array.toString(),
                            FuzzySmartNumber.class);
                    smartNumbersList.clear();
                    simIdStr = "";
                    pos = -1;
                    // Empty reply: the hint is shown, the progress dialog is stopped, and an empty
                    // adapter replaces the old one, so the previous rows disappear.
                    // mCurrentCounter becomes 0, which lets onBottom run requestData.
                    if (temp_list.size() == 0) {
                        tv_hint.setVisibility(View.VISIBLE);
                        DialogHelper.stopProgressDlg();
                        mDataAdapter = new DataAdapter(getActivity());           //初始化adapter
                        mDataAdapter.notifyDataSetChanged();
                        mCurrentCounter = temp_list.size();
                        mDataAdapter.addAll(temp_list);
                        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);//创建adapter
                        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
                        // The layout manager and scroll listener are applied again after each new
                        // adapter is set.
                        setLayoutManagerUtil.setLayoutManager(getActivity(), mRecyclerView, mOnScrollListener);
                    } else {
                        tv_hint.setVisibility(View.GONE);
                        // Copies the reply into smartNumbersList, which rows read their text and
                        // sim id from.
                        for (int i = 0; i < temp_list.size(); i++) {
                            smartNumbersList.add(temp_list.get(i));
                        }
                        // For example, 3 matches give a counter of 3, so a later bottom hit only
                        // shows TheEnd.
                        mCurrentCounter = smartNumbersList.size();
                        // A fresh adapter is built for each search, so rows from the previous
                        // search are not kept.
                        mDataAdapter = new DataAdapter(getActivity());           //初始化adapter
                        mDataAdapter.addAll(temp_list);
                        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);//创建adapter
                        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
                        setLayoutManagerUtil.setLayoutManager(getActivity(), mRecyclerView, mOnScrollListener);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 查询手机号码查看详细
     */
    public void queryGoodNumberDetails() {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("originType", "AND7S8A9Z");
        // Only reached from btn_next after the check that simIdStr is not empty, so a selected id
        // is always sent.
        params.addBodyParameter("simId", simIdStr);
        handler2 = http.send(HttpRequest.HttpMethod.POST, Command.QUERYGOODNUMBERDETAIL_URL, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                MyToogleLog.e("start", "start");
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                MyToogleLog.e("arg1", arg1);
                ToastUtil.showToast(getActivity(), arg1 + "服务器繁忙");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String jsonContent = arg0.result;
                MyToogleLog.e("六十七．查看手机号码的详情", jsonContent);
                try {
                    JSONObject object = new JSONObject(jsonContent);
                    // Expects "data" to be an object that holds a "simNumberDetails" JSON string
                    // and a "simNumberList" value. If either key is missing, a JSONException is
                    // thrown and no screen is opened.
                    JSONObject object1 = object.getJSONObject("data");
                    SimNumberDetails snd = JSON.parseObject(object1.getString("simNumberDetails"),
                            SimNumberDetails.class);
                    Intent intent = new Intent(getActivity(), NewSmartNumberDetailAcitivity.class);
                    // The list is passed as its raw JSON text under the key "array", for the
                    // detail activity to parse.
                    intent.putExtra("array", object1.getString("simNumberList"));
                    // This putExtra compiles only because SimNumberDetails is Parcelable or
                    // Serializable.
                    intent.putExtra("snd", snd);
                    startActivity(intent);
                } catch (JSONException e) {
                    // A parse failure is only printed; the user stays on the search screen.
                    e.printStackTrace();
                }
            }
        });
    }

}
