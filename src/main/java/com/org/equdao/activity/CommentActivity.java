/*
 * Lists comments in a RecyclerView wrapped by a header-and-footer adapter, with a scroll listener
 * driving the footer state. onCreate builds thirty identical local CommentOrder records in
 * getdata, loads them into DataAdapter, wraps it, and passes the RecyclerView and
 * mOnScrollListener to setLayoutManagerUtil. When scrolling reaches the bottom, the listener
 * compares mCurrentCounter with TOTAL_COUNTER and sets the footer to Loading or TheEnd; no further
 * records are fetched.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cundong.recyclerview.RecyclerOnScrollListener;
import com.org.equdao.adapter.AddDmHeaderAndFooterRecyclerViewAdapter;
import com.org.equdao.adapter.CommentpicAdapter;
import com.org.equdao.application.MyApplication;
import com.org.equdao.bean.CommentOrder;
import com.org.equdao.equdao.R;
import com.org.equdao.util.RecyclerViewStateUtils;
import com.org.equdao.util.setLayoutManagerUtil;
import com.org.equdao.view.AlignTextView;
import com.org.equdao.view.MyGridView;
import com.org.equdao.view.Recyclerviewheadandfoot.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论
 */
public class CommentActivity extends Activity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private List<CommentOrder> datalist;
    /**
     * Passed with every footer state update.
     */
    private static final int REQUEST_COUNT = 6;
    /**
     * mCurrentCounter below this value is treated as more to load; at or above it the footer shows
     * the end.
     */
    private static final int TOTAL_COUNTER = 1;
    /**
     * Set from the record count in onCreate; with thirty records it already exceeds TOTAL_COUNTER.
     */
    private int mCurrentCounter = 0;
    private RecyclerView mRecyclerView = null;
    private DataAdapter mDataAdapter = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        initView();
        // getdata must run before datalist is read below, or datalist would still be null.
        getdata();
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mCurrentCounter = datalist.size();
        mDataAdapter = new DataAdapter(this);
        mDataAdapter.addAll(datalist);
        // DataAdapter is wrapped so the footer helper can manage a footer row; the wrapper, not
        // DataAdapter, is what the RecyclerView shows.
        mHeaderAndFooterRecyclerViewAdapter = new AddDmHeaderAndFooterRecyclerViewAdapter(mDataAdapter);
        mRecyclerView .setAdapter(mHeaderAndFooterRecyclerViewAdapter );
        // mOnScrollListener is a field initialized when the activity is constructed, so it is
        // already non-null here although it is declared below onCreate.
        setLayoutManagerUtil.setLayoutManager(this, mRecyclerView, mOnScrollListener);

    }
    private AddDmHeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private RecyclerOnScrollListener mOnScrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onBottom() {
            // A footer already in Loading means a bottom event is still pending, so returning
            // keeps it from being reset.
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            if (state == LoadingFooter.State.Loading) {
                Log.d("@Cundong", "the state is Loading, just wait..");
                return;
            }
            // Example: mCurrentCounter is 30 and TOTAL_COUNTER is 1, so 30 < 1 is false and the
            // footer goes straight to TheEnd.
            if (mCurrentCounter < TOTAL_COUNTER ) {
                // loading more
                RecyclerViewStateUtils.setFooterViewState(CommentActivity.this
                        , mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
            } else {
                //the end
                RecyclerViewStateUtils.setFooterViewState(CommentActivity.this
                        , mRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
            }
        }
    };


    /**
     * mDataList is filled only through addAll, and each bind reads its row from it by position.
     */
    private class DataAdapter extends RecyclerView.Adapter {
        private List<CommentOrder> mDataList = new ArrayList<>();
        private LayoutInflater mLayoutInflater;

        public DataAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        private void addAll(List<CommentOrder> list) {
            // The start index is taken before adding, so the notified range covers just the new
            // rows: adding 30 to an empty list notifies positions 0 to 29. An empty argument makes
            // addAll return false, so nothing is notified.
            int lastIndex = this.mDataList.size();
            if (this.mDataList.addAll(list)) {
                notifyItemRangeInserted(lastIndex, list.size());
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_comment, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // The head picture loads through the shared image loader with its small-image options.
            MyApplication.imageLoader.displayImage(mDataList.get(position).getHeadpic(), viewHolder.iv_header, MyApplication.smallOptions);// 用户头像
            viewHolder.tv_phonenum.setText(mDataList.get(position).getPhonenum());
            viewHolder.tv_date.setText(mDataList.get(position).getDate());
            viewHolder.rb_rank_comment.setRating(mDataList.get(position).getStar());
            viewHolder.tv_commentcontent.setText(mDataList.get(position).getCommentcontent());
            // A new picture adapter on every bind, so a recycled holder shows this row's pictures
            // rather than a previous row's.
            viewHolder.commentpicAdapter = new CommentpicAdapter(CommentActivity.this, mDataList.get(position).getPicList());
            viewHolder.gv_commentpic.setAdapter(viewHolder.commentpicAdapter);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
        /**
         * Looks up the row's views once per inflated row, so binding does not search the layout
         * again.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_header;
            private TextView tv_phonenum;
            private TextView tv_date;
            private RatingBar rb_rank_comment;
            private AlignTextView tv_commentcontent;
            private MyGridView gv_commentpic;
            CommentpicAdapter commentpicAdapter;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_header = (ImageView)itemView.findViewById(R.id.iv_header);
                tv_phonenum = (TextView)itemView.findViewById(R.id.tv_phonenum);
                tv_date = (TextView)itemView.findViewById(R.id.tv_date);
                rb_rank_comment = (RatingBar)itemView.findViewById(R.id.rb_rank_comment);
                tv_commentcontent = (AlignTextView) itemView.findViewById(R.id.tv_commentcontent);
                gv_commentpic = (MyGridView)itemView.findViewById(R.id.gv_pic);
                // A transparent selector removes the grid's pressed highlight on pictures.
                gv_commentpic.setSelector(new ColorDrawable(0));
            }
        }
    }
    /**
     * Builds thirty records with the same date, text, masked number, four-star rating and empty
     * head picture; each gets its own four-entry picture list.
     */
    private void getdata() {
        datalist = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            CommentOrder com = new CommentOrder();
            com.setHeadpic("");
            com.setDate("2016年4月15日");
            com.setCommentcontent("测试评论测试评论测试评论测试评论测试评论");
            com.setPhonenum("135****4325");
            com.setStar(4);
            List<String> picList = new ArrayList<>();
            picList.add("http://img4.imgtn.bdimg.com/it/u=1558588542,4075635794&fm=21&gp=0.jpg");
            picList.add("http://img5.imgtn.bdimg.com/it/u=564690666,915532535&fm=21&gp=0.jpg");
            picList.add("http://img3.imgtn.bdimg.com/it/u=433846689,1914539478&fm=21&gp=0.jpg");
            picList.add("http://img5.imgtn.bdimg.com/it/u=2722151006,1723884127&fm=21&gp=0.jpg");
            com.setPicList(picList);
            datalist.add(com);
        }
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.back_single_iv);
        tv_title = (TextView) findViewById(R.id.title_single_tv);
        iv_back.setOnClickListener(this);
        tv_title.setText("全部评论");
    }

    /**
     * The back arrow closes the screen; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_single_iv:
                finish();
                break;

            default:
                break;
        }
    }
}
