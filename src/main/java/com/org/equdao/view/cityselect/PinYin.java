package com.org.equdao.view.cityselect;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of a city name, for sorting and searching: each Chinese character becomes its first
 * reading without tone, in lower case; every other character is kept. Characters whose first
 * reading is not the one they have in city names are read as in the place name.
 */
public class PinYin {

	private static final String[][] PLACE_READINGS = { { "重庆", "chongqing" }, { "长", "chang" }, { "都", "du" },
			{ "厦门", "xiamen" }, { "蚌埠", "bengbu" }, { "六安", "luan" }, { "那曲", "naqu" } };

	public static String getPinYin(String input) {
		StringBuilder sb = new StringBuilder();
		if (input == null) {
			return "";
		}
		for (String[] place : PLACE_READINGS) {
			input = input.replace(place[0], place[1]);
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		for (char c : input.toCharArray()) {
			String[] readings = null;
			try {
				readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (readings != null && readings.length > 0) {
				sb.append(readings[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
