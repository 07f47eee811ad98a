/*
 * PROVINCES and CITIES are parallel arrays: the province wheel's value is a row index into CITIES,
 * and the city wheel's value indexes that row. A province change refills the city wheel before
 * report() reads both wheels. city_string caches the last choice.
 */
package com.org.equdao.view.provinceandcityselect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Two wheels side by side: a province and one of its cities. Each time the choice changes, and
 * once when the listener is set, it is reported through testCity.cityAll(province, city).
 */
public class CityPicker extends LinearLayout {

	public interface testCity {
		void cityAll(String sheng, String shi);
	}

	/**
	 * Row i of CITIES holds the cities of PROVINCES[i], so the two arrays must grow together.
	 */
	private static final String[] PROVINCES = { "北京市", "上海市", "天津市", "重庆市", "广东省", "江苏省", "浙江省",
			"山东省", "河南省", "河北省", "湖北省", "湖南省", "四川省", "福建省", "安徽省", "辽宁省" };

	private static final String[][] CITIES = {
			{ "北京市" },
			{ "上海市" },
			{ "天津市" },
			{ "重庆市" },
			{ "广州市", "深圳市", "珠海市", "汕头市", "佛山市", "东莞市", "中山市", "惠州市", "江门市", "湛江市" },
			{ "南京市", "苏州市", "无锡市", "常州市", "南通市", "徐州市", "扬州市", "镇江市" },
			{ "杭州市", "宁波市", "温州市", "嘉兴市", "湖州市", "绍兴市", "金华市", "台州市" },
			{ "济南市", "青岛市", "烟台市", "潍坊市", "淄博市", "临沂市", "济宁市", "威海市" },
			{ "郑州市", "洛阳市", "开封市", "新乡市", "南阳市", "安阳市" },
			{ "石家庄市", "唐山市", "保定市", "邯郸市", "廊坊市", "秦皇岛市" },
			{ "武汉市", "宜昌市", "襄阳市", "荆州市", "十堰市" },
			{ "长沙市", "株洲市", "湘潭市", "衡阳市", "岳阳市", "常德市" },
			{ "成都市", "绵阳市", "德阳市", "宜宾市", "南充市", "乐山市" },
			{ "福州市", "厦门市", "泉州市", "漳州市", "莆田市" },
			{ "合肥市", "芜湖市", "蚌埠市", "安庆市", "马鞍山市" },
			{ "沈阳市", "大连市", "鞍山市", "抚顺市", "锦州市" } };

	private NumberPicker mProvincePicker;
	private NumberPicker mCityPicker;
	private String city_string;
	private testCity mTestCity;

	public CityPicker(Context context) {
		super(context);
		init(context);
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		mProvincePicker = new NumberPicker(context);
		mProvincePicker.setDisplayedValues(PROVINCES);
		mProvincePicker.setMinValue(0);
		mProvincePicker.setMaxValue(PROVINCES.length - 1);
		// Blocks focus to the wheel's inner views, so its value is not edited by typing.
		mProvincePicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		mCityPicker = new NumberPicker(context);
		mCityPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		addView(mProvincePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(mCityPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		// The city wheel is filled before the listeners are set, so init reports nothing.
		fillCities(0);
		mProvincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fillCities(newVal);
				report();
			}
		});
		mCityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				report();
			}
		});
		updateString();
	}

	private void fillCities(int province) {
		String[] cities = CITIES[province];
		// The old names must go before the range shrinks.
		mCityPicker.setDisplayedValues(null);
		mCityPicker.setMinValue(0);
		// A one-city row, such as that of 北京市, gives a range of 0 to 0.
		mCityPicker.setMaxValue(cities.length - 1);
		mCityPicker.setDisplayedValues(cities);
		// The city always restarts at the first city of the new province.
		mCityPicker.setValue(0);
	}

	private String province() {
		return PROVINCES[mProvincePicker.getValue()];
	}

	private String city() {
		// Relies on fillCities keeping the city value within the chosen province's row.
		return CITIES[mProvincePicker.getValue()][mCityPicker.getValue()];
	}

	private void updateString() {
		city_string = province() + " " + city();
	}

	private void report() {
		// city_string is updated before the callback, so a listener that reads getCity_string sees
		// the choice being reported.
		updateString();
		if (mTestCity != null) {
			mTestCity.cityAll(province(), city());
		}
	}

	/** The current choice as "province city". */
	public String getCity_string() {
		return city_string;
	}

	public void setCity(testCity testCity) {
		mTestCity = testCity;
		// The current choice is reported at once, for example ("北京市", "北京市") on a fresh picker.
		report();
	}
}
