/*
 * Fetches the signed-in user's monthly trade statistics from the server and draws them as a line
 * chart of counts and a column chart of amounts. onCreate binds the title and the two total
 * labels, then starts the POST request. The charts are built only after onSuccess has filled
 * countTotalList and moneyTotalList from the "countList" and "moneyList" arrays, so initView has
 * to run after those lists are populated. MAX_MONEY is raised by the parsed amounts before
 * initView so the column chart's top fits the largest month. A request failure shows a toast and
 * leaves the charts unbuilt.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.bean.MyStatic;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyStatisticsActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "MyStatisticsActivity";
	private ImageView iv_back;
	private TextView tv_title;
	
	private LineChartView chart;
	
	private TextView tv_count;
	private TextView tv_money;
	private ColumnChartView bar;
	
	/**
	 * Monthly counts as strings, index 0 being the first month; filled only in onSuccess and then
	 * padded with "0" up to twelve entries.
	 */
	private List<String> countTotalList = new ArrayList<>();
	/**
	 * Monthly amounts as strings; they are parsed as doubles and truncated to int both when summed
	 * and when drawn.
	 */
	private List<String> moneyTotalList = new ArrayList<>();
	
	private LineChartData data;
    private int numberOfLines = 1;
    private int maxNumberOfLines = 4;
    
    private ColumnChartData bardata;
    
    private boolean hasAxes = true;
    private boolean hasAxesNames = true;
    private boolean hasLines = true;
    private boolean hasPoints = true;
    private ValueShape shape = ValueShape.CIRCLE;
    private boolean isFilled = false;
    private boolean hasLabels = false;
    private boolean isCubic = false;
    private boolean hasLabelForSelected = false;
    private boolean pointsHaveDifferentColor;
    
    /**
     * Top of the column chart's vertical viewport; starts at 100 and is raised to the largest
     * truncated monthly amount, e.g. amounts 35.9 and 240.5 make it 240.
     */
    private int MAX_MONEY = 100;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_line_column_dependency);
		
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("月成交量");
		
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_money = (TextView) findViewById(R.id.tv_money);
		
		// The charts are not created here; initView runs from the request callback once the data
		// has arrived.
		queryFxAccountOfMonth();
	}
	
	/**
	 * Both generators read the two lists, so this runs only after they are filled; the chart views
	 * are also looked up here rather than in onCreate.
	 */
	private void initView() {
		// 月成交量折线统计图
		chart = (LineChartView) findViewById(R.id.line_view);
		chart.setViewportCalculationEnabled(true);
		generateData();

		// 月交易金额柱状统计图
		bar = (ColumnChartView) findViewById(R.id.bar_view);
        bar.setViewportCalculationEnabled(true);
        generateDefaultData();
	}

	private void generateData() {
		int numValues = countTotalList.size();

		// 折线图
		List<AxisValue> axisValues = new ArrayList<AxisValue>();
		List<PointValue> values = new ArrayList<PointValue>();
		for (int i = 0; i < numValues; ++i) {
			// Each month becomes the point (index, count); a count that is not an integer string
			// makes Integer.parseInt throw NumberFormatException, which the JSONException handler
			// does not catch.
			values.add(new PointValue(i, Integer.parseInt(countTotalList.get(i))));
			// Labels are 1-based: index 0 is labelled "1月" and index 11 "12月".
			axisValues.add(new AxisValue(i).setLabel(i+1+"月"));
		}

		Line line = new Line(values);
		line.setColor(ChartUtils.COLOR_GREEN).setCubic(true);

		List<Line> lines = new ArrayList<Line>();
		lines.add(line);

		data = new LineChartData(lines);
		// 设置X轴月份坐标
		data.setAxisXBottom(new Axis(axisValues).setHasLines(true));
		data.setAxisYLeft(new Axis().setHasLines(true).setMaxLabelChars(3));
		
		chart.setLineChartData(data);
		chart.setViewportCalculationEnabled(true);
		// The box runs from -1 to 12 horizontally, since right is overwritten below whatever the
		// list size, and from 0 to 50 vertically, giving twelve months plus a margin on each side.
		Viewport v = new Viewport(-1, 50, countTotalList.size(), 0);
		v.right = 12;

		// Using the same box as maximum and current viewport keeps the view from panning outside
		// it.
		chart.setMaximumViewport(v);
		chart.setCurrentViewport(v);
		chart.setZoomType(ZoomType.HORIZONTAL);
		chart.setZoomType(null);
	}
	
	private void generateDefaultData() {
        int numSubcolumns = 1;
        int numColumns = moneyTotalList.size();
        
        // 柱状状图
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        List<Column> columns = new ArrayList<Column>();
        List<SubcolumnValue> values;
        for (int i = 0; i < numColumns; ++i) {

            values = new ArrayList<SubcolumnValue>();
            for (int j = 0; j < numSubcolumns; ++j) {
            	String m = moneyTotalList.get(i);
                // Amounts are truncated, so "99.99" draws as a column of height 99.
                values.add(new SubcolumnValue((int)Double.parseDouble(m), ChartUtils.COLOR_GREEN));
            }

            axisValues.add(new AxisValue(i).setLabel(i+1+"月"));

            // Value labels show only for the selected column, and selection is switched on below.
            columns.add(new Column(values).setHasLabelsOnlyForSelected(true));
        }

        bardata = new ColumnChartData(columns);

        bardata.setAxisXBottom(new Axis(axisValues).setHasLines(true));
        bardata.setAxisYLeft(new Axis().setHasLines(true));
        
        bar.setColumnChartData(bardata);
        bar.setValueSelectionEnabled(true);
        
        // Same horizontal range as the line chart, -1 to 12, with the height taken from MAX_MONEY
        // as raised in onSuccess.
        Viewport v = new Viewport(0, MAX_MONEY, countTotalList.size(), 0);
        v.left = -1;
        v.right = 12;
        
        bar.setMaximumViewport(v);
        bar.setCurrentViewport(v);
        bar.setZoomType(ZoomType.HORIZONTAL);
        
        bar.setZoomType(null);     
    }
    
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

	// 曲线效应记录数据
	@SuppressWarnings({ "deprecation", "static-access" })
	public void queryFxAccountOfMonth( ) {

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");// 接口规范
		// The user id comes from shared preferences under "userid", or an empty string when none
		// is stored.
		params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(this, "userid", ""));
		
		http.send(HttpRequest.HttpMethod.POST, Command.QUERYFXACCOUNTODMONTH_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						MyToogleLog.e("start", "start");
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						MyToogleLog.e("arg1", arg1);
						ToastUtil.showToast(MyStatisticsActivity.this, "服务器繁忙");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonContent = responseInfo.result;
						MyToogleLog.e("统计数据", jsonContent);
						try {
							JSONObject jsonObject = new JSONObject(jsonContent);
							JSONObject dataObject = jsonObject.getJSONObject("data");
							JSONArray countListArray = dataObject.getJSONArray("countList");
							
							List<MyStatic> countList = JSON.parseArray(countListArray.toString(),MyStatic.class);
							MyToogleLog.e("折线图JSON数据", countListArray.toString());
							MyToogleLog.e("折线图数据", countList.toString());

							
							int sum = 0;
							for (int i = 0; i < countList.size(); i++) {
								String countdata = countList.get(i).getSum();
								// A month with a null sum counts as zero, so the parse below does
								// not fail on it.
								if (countList.get(i).getSum() == null) {
									countdata = "0";
								}
								countTotalList.add(countdata);
								int count = Integer.parseInt(countdata);
								sum += count;
							}
							// Pads to twelve months; e.g. five returned months add seven "0"
							// entries.
							for (int i = countList.size(); i < 12; i++) {
								countTotalList.add("0");
							}
							// Shows the sum of all returned monthly counts.
							tv_count.setText(sum+"");
							
							JSONArray moneyListArray = dataObject.getJSONArray("moneyList");
							List<MyStatic> moneyList = JSON.parseArray(moneyListArray.toString(),MyStatic.class);
							MyToogleLog.e("交易金额数据", moneyList.toString());
							
							int moneySum = 0;
							for (int i = 0; i < moneyList.size(); i++) {
								String moneydata = moneyList.get(i).getSum();
								if (moneydata == null) {
									moneydata = "0";
								}
								moneyTotalList.add(moneydata);
								int money = (int) Double.parseDouble(moneydata);
								// Keeps MAX_MONEY at the largest month so that month's column fits
								// under the viewport top.
								if(money>MAX_MONEY){
									MAX_MONEY = money;
								}
								moneySum += money;
							}
							tv_money.setText(moneySum+"");
							for (int i = 0; i < 12; i++) {
								moneyTotalList.add("0");
							}
							
							// Both lists and MAX_MONEY are final at this point, so the charts can
							// be built.
							initView();
						} catch (JSONException e) {
							e.printStackTrace();
							// A missing "data", "countList" or "moneyList" key throws
							// JSONException and ends up here, before any chart is built.
							ToastUtil.showLocalToast(MyStatisticsActivity.this, "统计数据解析错误");
						}
					}
				});
	}
}
