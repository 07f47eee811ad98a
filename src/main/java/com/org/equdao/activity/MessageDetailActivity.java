/*
 * Shows the text and creation time of one notification passed in as a serializable "dan" extra;
 * the back arrow closes the screen.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.equdao.bean.DistributionAllNotification;
import com.org.equdao.equdao.R;

import java.text.SimpleDateFormat;

public class MessageDetailActivity extends Activity implements View.OnClickListener {
    
    public static final String TAG = "MessageDetailActivity";
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_message,tv_date;
    DistributionAllNotification dan;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagedetail);
        initView();
        // Without the extra, the message and date views keep the layout's defaults.
        if(getIntent().getSerializableExtra("dan")!=null){
        	dan=(DistributionAllNotification)getIntent().getSerializableExtra("dan");
        	tv_message.setText(dan.getMes());
        	// createTime must hold a decimal count of milliseconds, because it goes through
        	// Long.parseLong before SimpleDateFormat, which uses the default time zone.
        	if(!TextUtils.isEmpty(dan.getCreateTime())){
            	SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            	tv_date.setText(sdf.format(Long.parseLong(dan.getCreateTime())));
            }
        }
    }
    
    public void initView(){
        iv_back = (ImageView) findViewById(R.id.back_single_iv);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.title_single_tv);
        tv_title.setText("消息详情");
        tv_message=(TextView)findViewById(R.id.tv_message);
        tv_date=(TextView)findViewById(R.id.tv_date);
    }

    
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.back_single_iv:{
                finish();
                break;
            }
            default:
                break;
        }
    }
}
