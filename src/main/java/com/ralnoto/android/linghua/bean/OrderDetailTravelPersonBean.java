/*
 * Holds one traveller row of an order: the region name, a member status label and its display
 * color, Chinese and English names, a phone number, an insurance flag and a policy number. All are
 * strings with plain accessors.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class OrderDetailTravelPersonBean implements Serializable {
	
	/**
	 * {
			"localtion_name": "中国大陆",
			"member_status_color": "#bbb",
			"member_status_name": "未注册",
			"chinese_name": "",
			"phone": "",
			"is_insurance": "N",
			"insurance_no": "",
			"english_name": ""
		}
	 */
	 
	private static final long serialVersionUID = 1L;

	// 区域名称
	private String localtion_name;
	// 会员状况颜色
	private String member_status_color;
	// 会员状况名称
	private String member_status_name;
	// 中文名称
	private String chinese_name;
	// 电话号码
	private String phone;
	// 是否购买保险
	private String is_insurance;
	// 保险单号
	private String insurance_no;
	// 英文名称
	private String english_name;

	public String getLocaltion_name() {
		return localtion_name;
	}

	public void setLocaltion_name(String localtion_name) {
		this.localtion_name = localtion_name;
	}

	/**
	 * The samples use both a three-digit and a six-digit hex form, so any code that turns this
	 * into a color has to accept both.
	 */
	public String getMember_status_color() {
		return member_status_color;
	}

	public void setMember_status_color(String member_status_color) {
		this.member_status_color = member_status_color;
	}

	public String getMember_status_name() {
		return member_status_name;
	}

	public void setMember_status_name(String member_status_name) {
		this.member_status_name = member_status_name;
	}

	public String getChinese_name() {
		return chinese_name;
	}

	public void setChinese_name(String chinese_name) {
		this.chinese_name = chinese_name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * A "Y"/"N" flag kept as text. insurance_no can be empty even when the flag is "Y", as in the
	 * order detail sample.
	 */
	public String getIs_insurance() {
		return is_insurance;
	}

	public void setIs_insurance(String is_insurance) {
		this.is_insurance = is_insurance;
	}

	public String getInsurance_no() {
		return insurance_no;
	}

	public void setInsurance_no(String insurance_no) {
		this.insurance_no = insurance_no;
	}

	/**
	 * Arrives empty in both samples, as do chinese_name and phone, so display code needs an empty
	 * check first.
	 */
	public String getEnglish_name() {
		return english_name;
	}

	public void setEnglish_name(String english_name) {
		this.english_name = english_name;
	}
}
