package com.org.equdao.view.cityselect;

/**
 * A city: its Chinese name (nickName) and the name's pinyin (fullName), which sorts and indexes
 * the list and is searched.
 */
public class CityItem implements ContactItemInterface {

	private String nickName;
	private String fullName;

	public CityItem(String nickName, String fullName) {
		this.nickName = nickName;
		this.fullName = fullName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getFullName() {
		return fullName;
	}

	@Override
	public String getItemForIndex() {
		if (fullName != null && fullName.length() > 0) {
			char c = Character.toUpperCase(fullName.charAt(0));
			if (c >= 'A' && c <= 'Z') {
				return String.valueOf(c);
			}
		}
		return "#";
	}

	@Override
	public String getDisplayInfo() {
		return nickName;
	}
}
