/*
 * Serializable holder for a single designtour_id string with a getter and setter; serialVersionUID
 * is fixed at 1.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

/**
 * 获得广告列表返回的参数类
 * 
 */
public class AdvertisementBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String designtour_id;

	public String getDesigntour_id() {
		return designtour_id;
	}

	public void setDesigntour_id(String designtour_id) {
		this.designtour_id = designtour_id;
	}
	
}
