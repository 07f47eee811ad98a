/*
 * Lets the user filter vanity phone numbers by operator, number pattern and number segment,
 * fetches the matching numbers from the server and shows them in a selectable RecyclerView, then
 * opens a detail screen for the chosen number. Each spinner change clears the shared lists, the
 * selection map and simIdStr before calling queryGoodNumber, whose success callback appends the
 * parsed numbers to mDataList and installs a fresh header/footer wrapper around DataAdapter.
 * Tapping a row records its position in isCheckMap and its simId in simIdStr, and btn_next sends
 * that simId to queryGoodNumberDetails. Reaching the list bottom sets the footer state and starts
 * requestData, a worker thread that reports to PreviewHandler, while stophandler, cleared in
 * onResume and set in onStop, gates that worker.
 */
package com.org.equdao.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.org.equdao.bean.NewSmartNumber;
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
import com.org.equdao.view.nicespinner.NiceSpinner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for btn_next and as the pull-to-refresh listener for
 * mSwipeRefreshWidget.
 */
public class Fragment_HighRankSearch extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "Fragment_HighRankSearch";
    private Button btn_next;

    /**
     * Holds only the most recent server response, because each successful query reassigns it to
     * the freshly parsed list, while mDataList keeps the rows actually shown.
     */
    private List<NewSmartNumber> newSmartNumberList = new ArrayList<>();

    List<String> operatorList;   //运营商（选取框）

    List<String> numCategoryList; //靓号形式（选取框）
    List<String> numSegementList; //靓号号段选取框

    HttpHandler<String> handler1 = null;
    HttpHandler<String> handler2 = null;

    /**
     * paramsOneStr is the 1-based operator index as text, paramsTwoStr the pattern label sent as
     * kind, and paramsThreeStr the digits of the segment; an empty string means no filter for that
     * field.
     */
    private String paramsOneStr = "", paramsTwoStr = "", paramsThreeStr = "";
    /**
     * Empty means no number is selected, and onClick refuses to continue in that case; it is
     * filled from both row binding and row taps.
     */
    private String simIdStr = "";//卡片的id


    private SwipeRefreshLayout mSwipeRefreshWidget;

    private static final int TOTAL_COUNTER = 1000;

    private static final int REQUEST_COUNT = 1000;

    /**
     * Compared with TOTAL_COUNTER in onBottom, so the footer switches to TheEnd once this reaches
     * 1000.
     */
    private int mCurrentCounter = 0;

    private RecyclerView mRecyclerView = null;
    private DataAdapter mDataAdapter = null;
    /**
     * The Handler binds to the looper of the thread that constructs the fragment, which is where
     * requestData's worker thread delivers its messages.
     */
    private PreviewHandler mHandler = new PreviewHandler(this);

    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;

    /**
     * Backing list of DataAdapter: getItemCount and onBindViewHolder read it, and
     * DataAdapter.addAll assumes new rows were appended here first.
     */
    private List<NewSmartNumber> mDataList = new ArrayList<>();

    private boolean stophandler = false;

    /**
     * Maps an adapter position to true for the tapped row; it is cleared before every put, so it
     * holds at most one entry, and empty means no row is highlighted.
     */
    private HashMap<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_highranksearch, null);

        btn_next = (Button) view.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);

        mDataAdapter = new DataAdapter(getActivity());

        mSwipeRefreshWidget = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);

        mSwipeRefreshWidget.setColorSchemeResources(
                R.color.green,
                R.color.blueviolet,
                R.color.greenyellow,
                R.color.blue2
        );
        mSwipeRefreshWidget.setOnRefreshListener(this);

        // The indicator's end offset is 24dp converted to pixels, e.g. 48 px on a screen with
        // density 2.0.
        mSwipeRefreshWidget.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                        getResources().getDisplayMetrics()));

        // Attaching mOnScrollListener here is what makes onBottom fire; queryGoodNumber applies it
        // again after installing each new adapter.
        setLayoutManagerUtil.setLayoutManager(getActivity(), mRecyclerView, mOnScrollListener);

        //运营商省份（选取框）
        NiceSpinner niceSpinner = (NiceSpinner) view.findViewById(R.id.sp_operatorselect);
        operatorList = new ArrayList<String>(Arrays.asList("中国联通", "中国移动", "中国电信"));
        // "1" matches the first operator entry, so the initial query uses the same operator the
        // spinner shows.
        paramsOneStr = "1";
        niceSpinner.attachDataSource(operatorList);
        niceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Converts the 0-based spinner position to the 1-based isp value, e.g. the second
                // entry sends "2".
                paramsOneStr = (position + 1) + "";
                // queryGoodNumber appends to mDataList, so clearing first keeps results from
                // different filters from mixing; resetting simIdStr forces a new tap before
                // btn_next can proceed.
                newSmartNumberList.clear();
                mDataList.clear();
                isCheckMap.clear();
                simIdStr = "";
                if (JudgeUtil.isNet(getActivity())) {
                    queryGoodNumber();//查靓号的接口 条件（运营商）
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //靓号形式（选取框）
        NiceSpinner sp_numbercategory = (NiceSpinner) view.findViewById(R.id.sp_numbercategory);
        numCategoryList = new ArrayList<String>(Arrays.asList("全部", "AAAB", "ABCD", "AABB", "ABAB", "DCBA"));
        // The "全部" entry is turned into an empty kind by queryGoodNumber, meaning no pattern
        // filter.
        paramsTwoStr = numCategoryList.get(0);
        sp_numbercategory.attachDataSource(numCategoryList);
        sp_numbercategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                paramsTwoStr = numCategoryList.get(position);
                newSmartNumberList.clear();
                mDataList.clear();
                isCheckMap.clear();
                simIdStr = "";
                if (JudgeUtil.isNet(getActivity())) {
                    queryGoodNumber();//查靓号的接口 条件（靓号形式）
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //靓号号段选取框
        NiceSpinner sp_numbersegment = (NiceSpinner) view.findViewById(R.id.sp_numbersegment);


        numSegementList = new ArrayList<String>(Arrays.asList("全部", "185号段", "186号段"));

        // Only the digits are sent, e.g. "185号段" becomes "185", while "全部" has no digits and
        // becomes "".
        paramsThreeStr = tiqushuzi(numSegementList.get(0));
        sp_numbersegment.attachDataSource(numSegementList);
        sp_numbersegment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                paramsThreeStr = tiqushuzi(numSegementList.get(position));
                newSmartNumberList.clear();
                mDataList.clear();
                isCheckMap.clear();
                simIdStr = "";
                if (JudgeUtil.isNet(getActivity())) {
                    queryGoodNumber();//查靓号的接口 条件（号段）
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The initial load runs without the JudgeUtil.isNet check that the spinner listeners
        // perform.
        queryGoodNumber();//查靓号的接口

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-enables messages from requestData's worker after onStop disabled them.
        this.stophandler = false;
    }

    /**
     * Notifies through the wrapper rather than DataAdapter; it requires
     * mHeaderAndFooterRecyclerViewAdapter, which exists only after a successful queryGoodNumber.
     */
    private void notifyDataSetChanged() {
        mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * The items must already be in mDataList, since DataAdapter.addAll derives the insert start
     * from that list's size.
     */
    private void addItems(List<NewSmartNumber> list) {
        mDataAdapter.addAll(list);
        mCurrentCounter += list.size();
    }

    @Override
    public void onRefresh() {
        // Only hides the refresh indicator after 1000 ms; no data is reloaded.
        mSwipeRefreshWidget.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshWidget.setRefreshing(false);
            }
        }, 1000);
    }

    private void requestData() {

        // Runs the network check off the main thread and reports through mHandler: -1 when the
        // network is available, -3 when it is not, and nothing at all once stophandler is set.
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (!stophandler) {
                    if (NetworkUtils.isNetAvailable(getActivity())) {
                        mHandler.sendEmptyMessage(-1);
                    } else {
                        mHandler.sendEmptyMessage(-3);
                    }
                }

            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // simIdStr is filled only by binding or tapping a highlighted row, so an empty
                // value means the user has not picked a number under the current filters.
                if (simIdStr.equals("")) {

                    ToastUtil.showLocalToast(getActivity(), "请选择号码");
                } else {
                    if (JudgeUtil.isNet(getActivity())) {
                        queryGoodNumberDetails();
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The requestData worker stops posting messages once the fragment is no longer visible.
        this.stophandler = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any list or detail request still in flight so its callbacks do not run against a
        // fragment whose views are gone.
        if (handler1 != null) {
            handler1.cancel();
        }
        if (handler2 != null) {
            handler2.cancel();
        }
    }


    public void queryGoodNumber() {//查靓号的接口
        // The "全部" labels are rewritten in the fields themselves, so queryGoodNumberLoadMore later
        // sends the same empty filters.
        if (paramsTwoStr.equals("全部")) {
            paramsTwoStr = "";
        }
        if (paramsThreeStr.equals("全部")) {

            paramsThreeStr = "";
        }
        MyToogleLog.e("靓号形式 kid", paramsTwoStr);
        MyToogleLog.e("靓号号段 haoduan", paramsThreeStr);
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("originType", "AND7S8A9Z");
        // The first page asks for 20 numbers, whereas queryGoodNumberLoadMore asks for 10.
        params.addBodyParameter("num", "20");
        params.addBodyParameter("isp", paramsOneStr);//运营商
        params.addBodyParameter("kind", paramsTwoStr);//靓号形式
        params.addBodyParameter("haoduan", paramsThreeStr);//号段
        MyToogleLog.e("isp", paramsOneStr);
        MyToogleLog.e("kind", paramsTwoStr);
        MyToogleLog.e("haoduan", paramsThreeStr);
        // Only the latest list request is kept in handler1 for cancellation in onDestroyView.
        handler1 = http.send(HttpRequest.HttpMethod.POST, Command.QUERYGOODNUMBER_URL,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        MyToogleLog.e("start", "start");
                        // The dialog is dismissed on failure and on every success path, including
                        // the JSON error path.
                        DialogHelper.showDialogForLoading(getActivity(), "正在加载，请稍后...", true);
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        MyToogleLog.e("arg1", arg1);
                        ToastUtil.showToast(getActivity(), arg1 + "服务器繁忙");
                        DialogHelper.stopProgressDlg();

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String jsonContent = arg0.result;
                        MyToogleLog.e("六十五．获取靓号（可附带条件）", jsonContent);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonContent);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // fastjson maps each element of the "data" array to a NewSmartNumber
                            // and returns a new list.
                            newSmartNumberList = JSON.parseArray(jsonArray.toString(), NewSmartNumber.class);
                            // Even with no results a new wrapper adapter is installed, so the
                            // RecyclerView shows mDataList, which is empty after a spinner change,
                            // and mHeaderAndFooterRecyclerViewAdapter is non-null.
                            if (newSmartNumberList.size() == 0) {

                                ToastUtil.showLocalToast(getActivity(), "抱歉,没有符合条件的号码哦！");
                                DialogHelper.stopProgressDlg();
                                mDataAdapter.notifyDataSetChanged();
                                mCurrentCounter = newSmartNumberList.size();
                                // With an empty list DataAdapter.addAll sends no notification; the
                                // earlier notifyDataSetChanged does the refresh.
                                mDataAdapter.addAll(newSmartNumberList);
                                mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);
                                mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
                                setLayoutManagerUtil.setLayoutManager(getActivity(), mRecyclerView, mOnScrollListener);
                                return;
                            } else {
                                // Example: after a spinner change mDataList is empty, so 20
                                // results give mDataList and mCurrentCounter a size of 20, and
                                // addAll notifies an insert at 20 - 20 = 0 for 20 rows.
                                for (int i = 0; i < newSmartNumberList.size(); i++) {
                                    mDataList.add(newSmartNumberList.get(i));
                                }
                                mCurrentCounter = mDataList.size();
                                mDataAdapter.addAll(newSmartNumberList);
                                // A new wrapper is built for every result, and the layout manager
                                // is reapplied with the scroll listener so load-more keeps working
                                // on the new adapter.
                                mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);
                                mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
                                setLayoutManagerUtil.setLayoutManager(getActivity(), mRecyclerView, mOnScrollListener);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast(getActivity(), "服务器繁忙");
                        }
                        DialogHelper.stopProgressDlg();
                    }
                });
    }


    /**
     * Fetches a further 10 numbers under the current filters without a loading dialog; the footer
     * returns to Normal whether or not rows arrived.
     */
    public void queryGoodNumberLoadMore() {//查靓号的接口
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("originType", "AND7S8A9Z");
        params.addBodyParameter("num", "10");
        params.addBodyParameter("isp", paramsOneStr);//运营商
        params.addBodyParameter("kind", paramsTwoStr);//靓号形式
        params.addBodyParameter("haoduan", paramsThreeStr);//号段

        handler1 = http.send(HttpRequest.HttpMethod.POST, Command.QUERYGOODNUMBER_URL,
                params,
                new RequestCallBack<String>() {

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
                        MyToogleLog.e("六十五．获取靓号（可附带条件）", jsonContent);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonContent);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            newSmartNumberList.clear();
                            newSmartNumberList = JSON.parseArray(jsonArray.toString(), NewSmartNumber.class);

                            if (newSmartNumberList.size() == 0) {
                                RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                                DialogHelper.stopProgressDlg();
                            } else {
                                // Example: with 20 rows shown and 10 arriving, mDataList grows to
                                // 30 and addAll notifies an insert starting at 30 - 10 = 20.
                                for (int i = 0; i < newSmartNumberList.size(); i++) {
                                    mDataList.add(newSmartNumberList.get(i));
                                }
                                mCurrentCounter = mDataList.size();
                                addItems(newSmartNumberList);
                                mDataAdapter.getItemCount();
                                RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Keeps only the ASCII digits '0' to '9' (codes 48 to 57) in their original order, e.g.
     * "186号段" gives "186"; a string that is blank after trimming, or has no digits, gives "".
     */
    public String tiqushuzi(String str) {
        String returnStr = "";
        str = str.trim();
        if (str == null || "".equals(str)) {
            return "";
        }
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) >= 48 && str.charAt(i) <= 57) {
                returnStr += str.charAt(i);
            }
        }
        return returnStr;
    }

    /**
     * Fetches the details of the selected simId and opens NewSmartNumberDetailAcitivity with them;
     * it relies on onClick having checked that simIdStr is not empty.
     */
    public void queryGoodNumberDetails() {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("originType", "AND7S8A9Z");
        params.addBodyParameter("simId", simIdStr);

        handler2 = http.send(HttpRequest.HttpMethod.POST, Command.QUERYGOODNUMBERDETAIL_URL,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        MyToogleLog.e("start", "start");
                        DialogHelper.showDialogForLoading(getActivity(), "正在加载，请稍后...", true);
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        MyToogleLog.e("arg1", arg1);
                        ToastUtil.showToast(getActivity(), arg1 + "服务器繁忙");
                        DialogHelper.stopProgressDlg();

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String jsonContent = arg0.result;
                        MyToogleLog.e("六十七．查看手机号码的详情", jsonContent);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonContent);
                            JSONObject object = jsonObject.getJSONObject("data");
                            // "simNumberDetails" arrives as a JSON string that fastjson parses,
                            // while "simNumberList" is passed on unparsed under the "array" extra.
                            SimNumberDetails snd = JSON.parseObject(object.getString("simNumberDetails"), SimNumberDetails.class);

                            Intent intent = new Intent(getActivity(), NewSmartNumberDetailAcitivity.class);
                            intent.putExtra("snd", snd);
                            intent.putExtra("array", object.getString("simNumberList"));
                            startActivity(intent);
                        } catch (JSONException e) {
                            // On a JSON error no activity is started, but the dialog is still
                            // dismissed below.
                            e.printStackTrace();
                        }
                        DialogHelper.stopProgressDlg();
                    }
                });
    }

    /**
     * RecyclerView 适配器
     */
    private class DataAdapter extends RecyclerView.Adapter {

        private LayoutInflater mLayoutInflater;

        public DataAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        /**
         * Adds no data itself: it assumes listLhs was already appended to mDataList and only
         * notifies the range, e.g. mDataList size 30 with 10 new rows notifies positions 20 to 29.
         */
        private void addAll(List<NewSmartNumber> listLhs) {
            int lastIndex = mDataList.size() - listLhs.size();
            if (!listLhs.isEmpty()) {
                notifyItemRangeInserted(lastIndex, listLhs.size());
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder vh = new ViewHolder(mLayoutInflater.inflate(R.layout.item_smartnumbershow, parent, false));
            return vh;

        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            ViewHolder hd = (ViewHolder) holder;

            // A highlighted row also rewrites simIdStr whenever it is rebound, so the selected id
            // stays in step with isCheckMap.
            if (isCheckMap.containsKey(position)) {
                hd.itemView.setBackgroundColor(Color.parseColor("#e58440"));
                hd.et_number.setTextColor(Color.parseColor("#FFFFFF"));
                hd.tv_price.setTextColor(Color.parseColor("#FFFFFF"));
                hd.tv_yuan.setTextColor(Color.parseColor("#FFFFFF"));
                simIdStr = mDataList.get(position).getSimId();
            } else {
                hd.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                hd.et_number.setTextColor(Color.parseColor("#595757"));
                hd.tv_price.setTextColor(Color.parseColor("#595757"));
                hd.tv_yuan.setTextColor(Color.parseColor("#595757"));
            }

            // The listener captures this bind's position and is replaced on every rebind, so a
            // recycled view always reports its current position.
            hd.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clearing before the put keeps a single selection; the adapter's own
                    // notifyDataSetChanged rebinds every row so the previous highlight disappears.
                    isCheckMap.clear();
                    isCheckMap.put(position, true);
                    notifyDataSetChanged();
                    simIdStr = mDataList.get(position).getSimId();
                    // The first call's result is discarded; only the second one is logged.
                    getChooseNewSmartNumber();
                    MyToogleLog.e("点击的数据是", getChooseNewSmartNumber().toString());
                }
            });
            // Texts are set only when there is data, so getItemCount and this guard both depend on
            // mDataList.
            if (mDataList.size() != 0) {
                hd.et_number.setText(mDataList.get(position).getSimNumber());
                hd.tv_price.setText(mDataList.get(position).getSimSalePrice());

            }


        }

        /**
         * Returns the row for the last key iterated, which under the single-entry rule is the
         * selected row, or null when nothing is selected.
         */
        public NewSmartNumber getChooseNewSmartNumber() {
            NewSmartNumber newSmartNumber = null;
            Iterator it = isCheckMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, Boolean> entry = (Map.Entry) it.next();
                int pos = entry.getKey();
                newSmartNumber = mDataList.get(pos);
            }
            return newSmartNumber;
        }

        @Override
        public int getItemCount() {

            // The count comes straight from the fragment's mDataList, so any change to that list
            // needs a matching notify call.
            return mDataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            private TextView et_number, tv_yuan, tv_price;

            public ViewHolder(View itemView) {
                super(itemView);

                et_number = (TextView) itemView.findViewById(R.id.et_number);
                tv_yuan = (TextView) itemView.findViewById(R.id.tv_yuan);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);

            }
        }
    }

    //上拉加载更多
    private RecyclerOnScrollListener mOnScrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onBottom() {
            // 底部自动刷新
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            // Ignores bottom events while a load is already showing, so repeated scroll callbacks
            // do not start extra requests.
            if (state == LoadingFooter.State.Loading) {
                Log.d("@Cundong", "the state is Loading, just wait..");
                return;
            }

            // Below 1000 rows the footer shows Loading and requestData runs; at 1000 or more it
            // shows TheEnd and nothing is requested.
            if (mCurrentCounter < TOTAL_COUNTER) {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
                requestData();
            } else {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
            }
        }
    };
    /**
     * Passed to the footer in the NetWorkError state so that tapping it retries the same path as
     * onBottom.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
            requestData();
        }
    };

    /**
     * Holds the fragment through a WeakReference
     */
    private class PreviewHandler extends Handler {

        /**
         * Lets handleMessage skip its work once the fragment has been garbage-collected.
         */
        private WeakReference<Fragment_HighRankSearch> ref;

        PreviewHandler(Fragment_HighRankSearch activity) {
            ref = new WeakReference<Fragment_HighRankSearch>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            Fragment_HighRankSearch activity = ref.get();
            if (activity == null) {
                return;
            }

            // -3 shows the network-error footer with mFooterClick as the retry action, and -2
            // refreshes the list through the wrapper adapter.
            switch (msg.what) {
                case -3:
                    RecyclerViewStateUtils.setFooterViewState(activity.getActivity(), activity.mRecyclerView, REQUEST_COUNT, LoadingFooter.State.NetWorkError, activity.mFooterClick);
                    break;
                case -2:
                    activity.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }
}
