/*
 * Serializable holder for a traveller's detailed record: split Chinese and English names, date of
 * birth, emergency contact, phone, title, an id and an identity type, plus an array of
 * IdentityListBean entries. Accessors read and write fields directly without validation, so a
 * caller cannot rely on any name part, the dob format or the array being present.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class TravelPersonDetailBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private String chinese_first_name;
	private String chinese_last_name;
	/**
	 * dob is a String with no enforced date format, so parsing it and rejecting bad values is up
	 * to the caller.
	 */
	private String dob;
	private String emergency_name;
	private String emergency_phone;
	private String emergency_relation;
	private String english_first_name;
	private String english_last_name;
	private String id;
	/**
	 * The setter stores this array and the getter returns it without copying, so edits to the
	 * returned array alter this bean. It is null, not empty, until setIdentity_list runs.
	 * Serializing the bean requires every non-null element to be serializable as well.
	 */
	private IdentityListBean[] identity_list;
	private String identity_type;
	private String phone;
	private String title;
	public String getChinese_first_name() {
		return chinese_first_name;
	}
	public String getChinese_last_name() {
		return chinese_last_name;
	}
	public String getDob() {
		return dob;
	}
	public String getEmergency_name() {
		return emergency_name;
	}
	public String getEmergency_phone() {
		return emergency_phone;
	}
	public String getEmergency_relation() {
		return emergency_relation;
	}
	public String getEnglish_first_name() {
		return english_first_name;
	}
	public String getEnglish_last_name() {
		return english_last_name;
	}
	public String getId() {
		return id;
	}
	public IdentityListBean[] getIdentity_list() {
		return identity_list;
	}
	public String getIdentity_type() {
		return identity_type;
	}
	public String getPhone() {
		return phone;
	}
	public String getTitle() {
		return title;
	}
	public void setChinese_first_name(String chinese_first_name) {
		this.chinese_first_name = chinese_first_name;
	}
	public void setChinese_last_name(String chinese_last_name) {
		this.chinese_last_name = chinese_last_name;
	}
	public void setDob(String dob) {
		this.dob = dob;
	}
	public void setEmergency_name(String emergency_name) {
		this.emergency_name = emergency_name;
	}
	public void setEmergency_phone(String emergency_phone) {
		this.emergency_phone = emergency_phone;
	}
	public void setEmergency_relation(String emergency_relation) {
		this.emergency_relation = emergency_relation;
	}
	public void setEnglish_first_name(String english_first_name) {
		this.english_first_name = english_first_name;
	}
	public void setEnglish_last_name(String english_last_name) {
		this.english_last_name = english_last_name;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIdentity_list(IdentityListBean[] identity_list) {
		this.identity_list = identity_list;
	}
	public void setIdentity_type(String identity_type) {
		this.identity_type = identity_type;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
}
