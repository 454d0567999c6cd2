/*
 * Name and value pair for a city or region choice. SearchResultFilterPopup.showCities prepends one
 * with an empty value, meaning all.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class SearchCityBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String value;
	public String getName() {
		return name;
	}
	public String getValue() {
		return value;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
