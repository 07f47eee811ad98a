/*
 * Shows a home screen with two account figures, two tappable promo images and an auto-scrolling ad
 * carousel, all filled from a POST to Command.FXINDEX_URL. onCreateView binds the views and calls
 * fxIndex, whose callback sets the figures and images, collects the ad picture and link lists,
 * then builds the carousel through setViewPager; onResume calls flashdata, which sends the same
 * request but only refreshes the two figures. setViewPager, MyAdapter, the page-change listener
 * and mHandler share imgIdArray, mImageViews, tips and pos, so setViewPager must run with a
 * non-empty imgIdArray before the adapter or the handler use them. onDestroyView stops the tracked
 * request and the auto-scroll messages.
 */
package com.org.equdao.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.activity.AdDetailActivity;
import com.org.equdao.activity.AllsharegoodsActivity;
import com.org.equdao.activity.HotSaleActivity;
import com.org.equdao.activity.MakeMoneyActivity;
import com.org.equdao.activity.MyRichActivity;
import com.org.equdao.application.MyApplication;
import com.org.equdao.bean.FirstPageparams;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.NetManager;
import com.org.equdao.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_FirstPage extends Fragment implements View.OnClickListener {
    public static final String TAG = "Fragment_FirstPage";
    private LinearLayout ll_myrich;
    private LinearLayout ll_dmremain;
    private ImageView iv_makeMoney;
    private LinearLayout ll_hotSale;
    private ImageView iv_hotSale;
    private TextView tv_myrich;
    private TextView tv_dmremain;
    /**
     * Picture URIs the carousel currently shows; its length sets the dot count, the adapter's
     * modulo and whether auto-scroll runs.
     */
    private String[] imgIdArray;
    ViewGroup group;
    private static final int PHOTO_CHANGE_TIME = 5000;// 5秒切换一次
    private static final int MSG_CHANGE_PHOTO = 1;
    private ViewPager viewPager;
    private ImageView[] tips;
    /**
     * Two rows holding the same pictures; the adapter alternates rows every imgIdArray.length
     * positions, so two live pages showing the same picture never need one view instance added
     * twice.
     */
    private ImageView[][] mImageViews;
    FirstPageparams fp;
    /**
     * Most recent request from fxIndex or flashdata; each call overwrites it, so onDestroyView can
     * only cancel the latest one.
     */
    HttpHandler<String> handler1 = null;
    /**
     * Ad picture URLs from the last successful fxIndex response; cleared at the start of every
     * request.
     */
    private ArrayList<String> picList = new ArrayList<String>();
    /**
     * Bundled pictures used instead of picList when neither mobile data nor wifi is open.
     */
    private List<String> localPicList = new ArrayList<String>();
    /**
     * Ad link targets read in the order of adImageUrls; indexed by pos when an ad is tapped.
     */
    private ArrayList<String> urlList = new ArrayList<String>();
    /**
     * Fallback link used when urlList is empty.
     */
    private ArrayList<String> localurlList = new ArrayList<String>();
    public NetManager netManager;
    /**
     * Picture index of the selected page, written by onPageSelected and read by every ad click
     * listener at click time.
     */
    private int pos;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any request, since both request callbacks ask it for network state.
        netManager = new NetManager(getActivity());
        // These go through the same displayImage call as remote URLs, so they are written as URIs
        // with a drawable scheme.
        localPicList.add("drawable://" + "2130837609");
        localPicList.add("drawable://" + "2130837610");
        localurlList.add("http://www.shop.example/mobile/choiceRegional.html");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout_* attributes on the XML root are not applied.
        View view = inflater.inflate(R.layout.fragment_firstpage, null);
        ll_myrich = (LinearLayout) view.findViewById(R.id.ll_myrich);
        ll_myrich.setOnClickListener(this);
        ll_dmremain = (LinearLayout) view.findViewById(R.id.ll_dmremain);
        ll_dmremain.setOnClickListener(this);
        tv_myrich = (TextView) view.findViewById(R.id.tv_myrich);
        tv_dmremain = (TextView) view.findViewById(R.id.tv_dmremain);
        iv_makeMoney = (ImageView) view.findViewById(R.id.iv_makemoney);
        iv_makeMoney.setOnClickListener(this);
        ll_hotSale = (LinearLayout) view.findViewById(R.id.ll_hotsale);
        ll_hotSale.setOnClickListener(this);
        iv_hotSale = (ImageView) view.findViewById(R.id.iv_hotsale);
        group = (ViewGroup) view.findViewById(R.id.viewGroup);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // Started only after every view is bound, because its callbacks write straight into
        // tv_myrich, tv_dmremain and the two images.
        fxIndex();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the first display sends two requests and
        // this one replaces handler1.
        flashdata();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the request still tracked in handler1 so its callback does not work on a torn-down
        // view.
        if (handler1 != null) {
            handler1.cancel();
        }
        // Without this, the self-reposting MSG_CHANGE_PHOTO would keep advancing the detached
        // ViewPager every few seconds.
        mHandler.removeMessages(MSG_CHANGE_PHOTO);
    }

    /**
     * Copies the list into an array of exactly its size; an empty list gives an empty array, which
     * callers test before calling setViewPager.
     */
    public static String[] toStringArray(List<String> strList) {
        String[] array = new String[strList.size()];
        strList.toArray(array);
        return array;
    }

    /**
     * Marks exactly one dot focused; the index must be within tips, which onPageSelected ensures
     * by taking position modulo the picture count, e.g. 3 pictures and page 7 give dot 1.
     */
    private void setImageBackground(int selectItemsIndex) {
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItemsIndex) {
                tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each of the four entries runs the same JudgeUtil checks in order: network, then login,
        // then user id; only when all three pass is its activity started, otherwise nothing is
        // started here.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_myrich:
                if (JudgeUtil.isNet(getActivity())) {
                    if (JudgeUtil.isLogin(getActivity())) {
                        if (JudgeUtil.isUserId(getActivity())) {
                            intent = new Intent(getActivity(), MyRichActivity.class);
                            startActivity(intent);
                        }
                    }

                }
                break;
            case R.id.ll_dmremain:
                if (JudgeUtil.isNet(getActivity())) {
                    if (JudgeUtil.isLogin(getActivity())) {
                        if (JudgeUtil.isUserId(getActivity())) {
                            intent = new Intent(getActivity(), AllsharegoodsActivity.class);
                            startActivity(intent);
                        }
                    }

                }
                break;
            case R.id.iv_makemoney:
                if (JudgeUtil.isNet(getActivity())) {
                    if (JudgeUtil.isLogin(getActivity())) {
                        if (JudgeUtil.isUserId(getActivity())) {
                            intent = new Intent(getActivity(), MakeMoneyActivity.class);
                            startActivity(intent);
                        }
                    }

                }
                break;
            case R.id.ll_hotsale:
                if (JudgeUtil.isNet(getActivity())) {
                    if (JudgeUtil.isLogin(getActivity())) {
                        if (JudgeUtil.isUserId(getActivity())) {
                            intent = new Intent(getActivity(), HotSaleActivity.class);
                            startActivity(intent);
                        }
                    }

                }

                break;
        }

    }

    /**
     * Sends the origin type and stored user id, then fills the screen from the response or falls
     * back to zeros and bundled images on failure.
     */
    public void fxIndex() {
        picList.clear();
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("originType", "AND7S8A9Z");
        // Falls back to an empty string, so the request is still sent when no user id is stored.
        params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(getActivity(), "userid", ""));
        handler1 = http.send(HttpRequest.HttpMethod.POST, Command.FXINDEX_URL, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                MyToogleLog.e("start", "start");
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // The response can arrive after the fragment is detached; with no activity the
                // callback stops before touching views or preferences.
                if (getActivity() == null) {
                    return;
                }
                MyToogleLog.e("arg1", arg1);
                tv_myrich.setText("0");
                tv_dmremain.setText("0");
                // picList was cleared when this request started, so an empty list is stored here.
                SharedPreferencesUtils.setParam(getActivity(), "picList", picList);
                // Both branches choose the same way: offline uses the bundled pictures, otherwise
                // picList, which is empty on failure, so an online failure leaves imgIdArray empty
                // and no carousel is built.
                if (!SharedPreferencesUtils.getParam(getActivity(), "picList", "").equals("")) {
                    if (!netManager.isOpenNetwork() && !netManager.isOpenWifi()) {
                        imgIdArray = toStringArray(localPicList);
                    } else {
                        imgIdArray = toStringArray(picList);
                    }
                } else {
                    if (!netManager.isOpenNetwork() && !netManager.isOpenWifi()) {
                        imgIdArray = toStringArray(localPicList);
                    } else {
                        imgIdArray = toStringArray(picList);
                    }
                }

                // Default promo images replace the server ones when the request fails.
                iv_makeMoney.setImageResource(R.drawable.firstpage_startmakemoney);
                iv_hotSale.setImageResource(R.drawable.firstpage_hotsale);
                // An empty picture list keeps the previous carousel state and skips building a new
                // one.
                if (imgIdArray.length == 0) {
                    return;
                } else {
                    setViewPager();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                if (getActivity() == null) {
                    return;
                }
                String jsonContent = arg0.result;
                MyToogleLog.e("五十四．分销商我的首页", jsonContent);
                try {
                    // The "data" object is parsed twice: into FirstPageparams for figures and
                    // promo images, and as a JSONObject for the two arrays.
                    String data = new JSONObject(jsonContent).getString("data");
                    fp = JSON.parseObject(data, FirstPageparams.class);
                    // Going through a double normalises the display, e.g. an account of "12" shows
                    // as "12.0".
                    tv_myrich.setText(String.valueOf(Double.parseDouble(fp.getAccount())));
                    tv_dmremain.setText(fp.getMonthlyCount());
                    MyApplication.imageLoader.displayImage(fp.getMiddleImage(), iv_makeMoney,
                            MyApplication.getBigOptions());
                    MyApplication.imageLoader.displayImage(fp.getBottomImage(), iv_hotSale,
                            MyApplication.getBigOptions());

                    JSONObject obj = new JSONObject(data);
                    // A missing adImages throws JSONException, and the catch then overwrites the
                    // figures just set with "0" and no carousel is rebuilt.
                    JSONArray array = obj.getJSONArray("adImages");
                    picList.clear();
                    for (int i = 0; i < array.length(); i++) {
                        picList.add(array.get(i).toString());
                    }

                    // Rebuilt in the order of adImageUrls so that pos, a picture index, selects
                    // that picture's link.
                    urlList.clear();
                    JSONArray urlarray = obj.getJSONArray("adImageUrls");
                    for (int i = 0; i < urlarray.length(); i++) {
                        urlList.add(urlarray.get(i).toString());
                    }

                    // Same choice as in onFailure: offline shows the bundled pictures even though
                    // a server list has just arrived.
                    SharedPreferencesUtils.setParam(getActivity(), "picList", picList);
                    if (!SharedPreferencesUtils.getParam(getActivity(), "picList", "").equals("")) {
                        if (!netManager.isOpenNetwork() && !netManager.isOpenWifi()) {
                            imgIdArray = toStringArray(localPicList);
                        } else {
                            imgIdArray = toStringArray(picList);
                        }
                    } else {
                        if (!netManager.isOpenNetwork() && !netManager.isOpenWifi()) {
                            imgIdArray = toStringArray(localPicList);
                        } else {
                            imgIdArray = toStringArray(picList);
                        }
                    }
                    // an empty list would divide by zero in the adapter
                    if (imgIdArray.length != 0) {
                        setViewPager();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body shows zeros rather than leaving stale or empty figures.
                    tv_myrich.setText("0");
                    tv_dmremain.setText("0");
                }
            }
        });
    }

    /**
     * With a count of Integer.MAX_VALUE the carousel scrolls without end; a position maps to
     * picture position % n and row (position / n) % 2, e.g. with 3 pictures position 7 is picture
     * 1 in row 0 and position 4 is picture 1 in row 1.
     */
    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page views themselves serve as the page keys returned by instantiateItem.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // With one picture the column is always 0, while the row still flips with each
            // position, so the neighbouring pages use the other row's view.
            if (imgIdArray.length == 1) {
                ((ViewPager) container).removeView(mImageViews[position / imgIdArray.length % 2][0]);
            } else {
                ((ViewPager) container).removeView(mImageViews[position / imgIdArray.length % 2][position
                        % imgIdArray.length]);
            }
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ImageView view = null;
            if (imgIdArray.length == 1) {
                view = mImageViews[position / imgIdArray.length % 2][0];
                ((ViewPager) container).addView(view, 0);
            } else {
                ((ViewPager) container).addView(mImageViews[position / imgIdArray.length % 2][position
                        % imgIdArray.length], 0);
                view = mImageViews[position / imgIdArray.length % 2][position % imgIdArray.length];
            }

            return view;
        }
    }

    /**
     * Rebuilds the dots and both rows of image views from imgIdArray, installs a fresh adapter and
     * restarts auto-scroll; both callers only call it with a non-empty imgIdArray.
     */
    public void setViewPager() {

        tips = new ImageView[imgIdArray.length];
        // Clears the old dots so repeated rebuilds do not stack them.
        group.removeAllViews();
        // A single picture needs no indicator, so the dot row is hidden.
        if (imgIdArray.length <= 1) {

            group.setVisibility(View.GONE);
        }
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            DisplayMetrics metric = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
            int width = metric.widthPixels;
            int height = metric.heightPixels;

            // Dots and margins scale with screen width, e.g. 1080 px wide gives 21 px square dots
            // with 13 px margins on each side.
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(width / 50, width / 50);
            lParams.leftMargin = width / 80;
            lParams.rightMargin = width / 80;
            imageView.setLayoutParams(lParams);

            tips[i] = imageView;
            // The first dot starts focused to match page 0, where the new adapter begins.
            if (i == 0) {
                tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }

            group.addView(imageView);

        }

        mImageViews = new ImageView[2][];

        mImageViews[0] = new ImageView[imgIdArray.length];
        mImageViews[1] = new ImageView[imgIdArray.length];

        for (int i = 0; i < mImageViews.length; i++) {
            for (int j = 0; j < mImageViews[i].length; j++) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageViews[i][j] = imageView;
                // Both rows load the same URI at column j, so either row shows the same picture
                // for that index.
                MyApplication.imageLoader.displayImage(imgIdArray[j], imageView, MyApplication.getBigOptions());
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyToogleLog.e("广告位置", "" + pos);
                        Intent intent = new Intent(getActivity(), AdDetailActivity.class);
                        if (urlList.size() != 0) {
                            // Uses pos at click time rather than j, so the link follows the
                            // selected page.
                            intent.putExtra("adUrl", urlList.get(pos));
                        } else {
                            intent.putExtra("adUrl", localurlList.get(0));
                        }
                        intent.putExtra("title", "套餐优选");
                        startActivity(intent);
                    }
                });
            }

        }

        // A new adapter resets the pager to position 0, matching the focused first dot.
        viewPager.setAdapter(new MyAdapter());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Folds the endless position back to a picture index for both the dots and the
                // click target.
                setImageBackground(arg0 % imgIdArray.length);
                pos = arg0 % imgIdArray.length;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // With zero or one picture the touch is consumed so the pager cannot be swiped;
                // returning false otherwise leaves swipes to the ViewPager.
                if (imgIdArray.length == 0 || imgIdArray.length == 1) {
                    return true;
                }
                return false;
            }
        });
        // Removing pending messages before re-arming keeps repeated rebuilds from running several
        // timer chains at once.
        mHandler.removeMessages(MSG_CHANGE_PHOTO);
        // Auto-scroll starts only when there is more than one picture to rotate through.
        if (imgIdArray.length > 1) {
            mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
        }
    }

    /**
     * Handler() binds to the looper of the thread that creates the fragment, and its messages
     * touch the ViewPager.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {

            // Each MSG_CHANGE_PHOTO advances one page and posts itself again, forming a loop that
            // only removeMessages stops.
            switch (msg.what) {
                case MSG_CHANGE_PHOTO:
                    int index = viewPager.getCurrentItem();
                    // No wrap-around is needed because the adapter count is Integer.MAX_VALUE.
                    viewPager.setCurrentItem(index + 1);
                    mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
                    break;
            }
            super.dispatchMessage(msg);

        }
    };

    /**
     * Sends the same request as fxIndex but only updates the two figures; it neither rebuilds the
     * carousel nor fills picList.
     */
    public void flashdata() {
        picList.clear();
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("originType", "AND7S8A9Z");
        params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(getActivity(), "userid", ""));
        handler1 = http.send(HttpRequest.HttpMethod.POST, Command.FXINDEX_URL, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                MyToogleLog.e("start", "start");
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                MyToogleLog.e("arg1", arg1);
                tv_myrich.setText("0");
                tv_dmremain.setText("0");
                // picList was cleared at the start of this request, so an empty list is stored.
                SharedPreferencesUtils.setParam(getActivity(), "picList", picList);

                // These defaults are set as backgrounds, not as image resources.
                iv_makeMoney.setBackgroundResource(R.drawable.firstpage_startmakemoney);
                iv_hotSale.setBackgroundResource(R.drawable.firstpage_hotsale);

            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String jsonContent = arg0.result;
                MyToogleLog.e("五十四．分销商我的首页", jsonContent);
                try {
                    String data = new JSONObject(jsonContent).getString("data");
                    fp = JSON.parseObject(data, FirstPageparams.class);
                    tv_myrich.setText(String.valueOf(Double.parseDouble(fp.getAccount())));
                    tv_dmremain.setText(fp.getMonthlyCount());

                    JSONObject obj = new JSONObject(data);
                    // A missing adImages still sends control to the catch, which resets both
                    // figures to "0".
                    JSONArray array = obj.getJSONArray("adImages");

                } catch (JSONException e) {
                    e.printStackTrace();
                    tv_myrich.setText("0");
                    tv_dmremain.setText("0");
                }
            }
        });
    }

}
