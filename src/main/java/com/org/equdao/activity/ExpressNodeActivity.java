/*
 * Shows the tracking details of one shipment, using a Serializable Expressbean and a shipper name
 * read from the launching intent. onCreate binds the views first, then getNodeView fills them. The
 * carrier name and tracking code are always set. When the bean reports success, a state label and
 * a NodeProgressView with one node per trace entry are also shown. Long-pressing the tracking code
 * copies it to the clipboard. The no-data panel is hidden when the query succeeded or when the
 * shipper matches one fixed carrier name; that carrier also gets its own panel.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.equdao.bean.Expressbean;
import com.org.equdao.equdao.R;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.view.nodeview.LogisticsData;
import com.org.equdao.view.nodeview.NodeProgressAdapter;
import com.org.equdao.view.nodeview.NodeProgressView;

import java.util.ArrayList;
import java.util.List;

public class ExpressNodeActivity extends Activity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_expressState;
    private TextView tv_expressName;
    private TextView tv_expressCode;
    private TextView tv_expressPhonenumber;

    private RelativeLayout view_expressNoData;// 暂无物流
    private RelativeLayout view_hyytExpress;

    private List<LogisticsData> logisticsDatas;
    private TextView tv_hyytExpress;
    private Expressbean expressbean;
    private String shipperName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_node);
        initView();
        getNodeView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.back_single_iv);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.title_single_tv);
        tv_title.setText("物流详情");

        tv_expressState = (TextView) findViewById(R.id.tv_expressState);
        tv_expressName = (TextView) findViewById(R.id.tv_expressName);
        tv_expressCode = (TextView) findViewById(R.id.tv_expressCode);
        tv_expressPhonenumber = (TextView) findViewById(R.id.tv_expressPhonenumber);
        view_expressNoData = (RelativeLayout) findViewById(R.id.view_expressNoData);
        view_hyytExpress = (RelativeLayout) findViewById(R.id.view_hyytExpress);

        tv_hyytExpress = (TextView) findViewById(R.id.tv_hyytExpress);
        // LinkMovementMethod makes taps on link spans inside this text act as links.
        tv_hyytExpress.setMovementMethod(LinkMovementMethod.getInstance());

        tv_expressCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 得到剪贴板管理器
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the displayed text, trimmed, so the clipboard gets exactly the code shown
                // on screen.
                cmb.setText(tv_expressCode.getText().toString().trim());
                ToastUtil.showToast(ExpressNodeActivity.this,"已复制运单编号");
                // Returning true consumes the long press, so no further long-click handling runs.
                return true;
            }
        });
    }

    /**
     * 根据接口数据，初始化物流节点view
     */
    private void getNodeView() {
        shipperName = getIntent().getStringExtra("shipperName");
        // Both extras are required, because the bean is dereferenced on the following lines and
        // shipperName is used later in equals. The rest of the method uses this local bean; the
        // field with the same name is not set here.
        Expressbean expressbean = (Expressbean) getIntent().getSerializableExtra("expressbean");
        tv_expressName.setText(shipperName);
        tv_expressCode.setText(expressbean.getLogisticCode());

        logisticsDatas = new ArrayList<>();
        if (expressbean.isSuccess()) {
            view_expressNoData.setVisibility(View.GONE);
            // Only states "2", "3" and "4" set a label, and any other value keeps the layout's
            // text. State "3" also switches the text to nodeTextColor.
            switch (expressbean.getState()) {
                case "2":
                    tv_expressState.setText("运输中");
                    break;
                case "3":
                    tv_expressState.setText("已签收");
                    tv_expressState.setTextColor(getResources().getColor(R.color.nodeTextColor));
                    break;
                case "4":
                    tv_expressState.setText("快件出现问题");
                    break;
            }
            // Each trace becomes one LogisticsData, in the bean's list order; for example, three
            // traces yield three nodes.
            for (int i = 0; i < expressbean.getTraces().size(); i++) {
                logisticsDatas.add(new LogisticsData().setTime(expressbean.getTraces().get(i).getAcceptTime())
                        .setContext(expressbean.getTraces().get(i).getAcceptStation()));
            }
            NodeProgressView nodeProgressView = (NodeProgressView) findViewById(R.id.npv_NodeProgressView);
            nodeProgressView.setVisibility(View.VISIBLE);
            // The adapter returns the same list the loop filled, and getCount reports its size.
            nodeProgressView.setNodeProgressAdapter(new NodeProgressAdapter() {
                @Override
                public int getCount() {
                    return logisticsDatas.size();
                }

                @Override
                public List<LogisticsData> getData() {
                    return logisticsDatas;
                }
            });
        }

        // This check runs whether or not the query succeeded, so for this carrier the special
        // panel shows even without trace data.
        if (shipperName.equals("恒宇运通")) {
            view_expressNoData.setVisibility(View.GONE);
            view_hyytExpress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_single_iv:
                finish();
                break;
        }
    }
}
