/*
 * Serializable holder for a region number and a phone number, kept as two String fields that stay
 * null until set and are never validated or formatted here.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class PhoneWhatsBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String region_no;
	private String phone_num;
	
	public String getPhone_num() {
		return phone_num;
	}
	public String getRegion_no() {
		return region_no;
	}
	public void setPhone_num(String phone_num) {
		this.phone_num = phone_num;
	}
	public void setRegion_no(String region_no) {
		this.region_no = region_no;
	}
	
	
	

}
