/*
 * Lets the user rate an order's goods with stars and text, then posts that comment to the server.
 * The goods title, image URL, order id and order type arrive as intent extras. initView shows the
 * first two, and uploadComment reads the last two when it builds the request. Tapping send copies
 * the rating and trimmed text into starScore and userComment and then calls uploadComment, which
 * only sends what onClick stored in those fields.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.application.MyApplication;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;

public class EditCommentActivity extends Activity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private Button btn_sendcomment;
    private RatingBar rb_rank;
    private float score;
    private ImageView iv_pic;
    private TextView tv_goodsname;
    private EditText et_myexperience;
    /**
     * Holds the text read on the last send tap. It starts empty and is replaced with a default
     * when the trimmed input is empty.
     */
    private String userComment = "";
    private int starScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_comment);
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.back_single_iv);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.title_single_tv);
        tv_title.setText("商品评论");
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        tv_goodsname = (TextView) findViewById(R.id.tv_goodsname);
        tv_goodsname.setText(getIntent().getStringExtra("gettitle"));
        et_myexperience = (EditText) findViewById(R.id.et_myexperience);
        btn_sendcomment = (Button) findViewById(R.id.btn_sendcomment);
        btn_sendcomment.setOnClickListener(this);
        rb_rank = (RatingBar) findViewById(R.id.rb_rank);
        rb_rank.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                score = rating;
            }
        });
        MyApplication.imageLoader.displayImage(getIntent().getStringExtra("getimg"), iv_pic,
                MyApplication.getBigOptions());// 商品图片
    }

    /**
     * 上传评论
     */
    public void uploadComment() {
        // Posts to SAVE_COMMENTLIST the text and stars read on the send tap.
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("originType", "AND7S8A9V");
        // userId comes from shared preferences with an empty-string default, so with no stored id
        // an empty value is sent rather than anything failing here.
        params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(EditCommentActivity.this, "userid", ""));
        params.addBodyParameter("orderId", getIntent().getStringExtra("getorderid"));
        params.addBodyParameter("orderType", getIntent().getStringExtra("getordertype"));
        params.addBodyParameter("content", userComment);
        // The integer star count is sent as decimal text; for example, a rating of 3.5 was
        // truncated to 3 in onClick and is sent as "3".
        params.addBodyParameter("score", String.valueOf(starScore));
        // The send is asynchronous, and the callbacks only log or, on failure, show a toast. The
        // screen stays open either way, and nothing is retried.
        http.send(HttpRequest.HttpMethod.POST, Command.SAVE_COMMENTLIST, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                MyToogleLog.e("start", "start");
            }

            @Override
            public void onFailure(HttpException error, String arg1) {
                MyToogleLog.e("arg1", arg1);
                ToastUtil.showLocalToast(EditCommentActivity.this, "评论发送失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                String jsonContent = response.result;
                MyToogleLog.e("上传评论返回值", jsonContent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_single_iv:
                finish();
                break;
            case R.id.btn_sendcomment:
                // The cast truncates toward zero, so half stars are dropped: 4.5 becomes 4, and
                // 0.5 becomes 0.
                starScore = (int) rb_rank.getRating();
                userComment = et_myexperience.getText().toString().trim();
                // An empty or whitespace-only entry trims to length 0 and is replaced by a fixed
                // default text, so the upload never sends empty content.
                if (userComment.length() == 0) {
                    userComment = "好评！";
                }
                MyToogleLog.e("星星数量", starScore + "");
                MyToogleLog.e("评论内容", userComment);
                uploadComment();
                break;
        }
    }

}
