/*
 * Serializable holder for ten String fields describing one traveller entry: identity values, a
 * membership status name and colour, an insurance marker, a phone and a start-location id. Every
 * accessor is a direct read or write of its field, so values arrive unchecked and stay null until
 * set.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

// 出行人 bean
public class TravelPersonBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String age_type;
	private String customertraveler_id;
	/**
	 * The is_ fields are text, not booleans. No true/false encoding is enforced, and an unset one
	 * reads as null, so callers comparing against a fixed string must allow for that.
	 */
	private String is_insurance;
	private String is_member;
	private String member_status_color;
	private String member_status_name;
	private String name;
	private String name_tc;
	private String phone;
	private String travelstartlocation_id;

	public String getAge_type() {
		return age_type;
	}

	public String getCustomertraveler_id() {
		return customertraveler_id;
	}

	public String getIs_insurance() {
		return is_insurance;
	}

	public String getIs_member() {
		return is_member;
	}

	public String getMember_status_color() {
		return member_status_color;
	}

	public String getMember_status_name() {
		return member_status_name;
	}

	public String getName() {
		return name;
	}

	public String getName_tc() {
		return name_tc;
	}

	public String getPhone() {
		return phone;
	}

	public String getTravelstartlocation_id() {
		return travelstartlocation_id;
	}

	public void setAge_type(String age_type) {
		this.age_type = age_type;
	}

	public void setCustomertraveler_id(String customertraveler_id) {
		this.customertraveler_id = customertraveler_id;
	}

	public void setIs_insurance(String is_insurance) {
		this.is_insurance = is_insurance;
	}

	public void setIs_member(String is_member) {
		this.is_member = is_member;
	}

	public void setMember_status_color(String member_status_color) {
		this.member_status_color = member_status_color;
	}

	public void setMember_status_name(String member_status_name) {
		this.member_status_name = member_status_name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setName_tc(String name_tc) {
		this.name_tc = name_tc;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setTravelstartlocation_id(String travelstartlocation_id) {
		this.travelstartlocation_id = travelstartlocation_id;
	}

}
