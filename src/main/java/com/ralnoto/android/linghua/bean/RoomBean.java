/*
 * Serializable holder for twelve String fields describing a room arrangement. They are filled
 * through setters and read back through getters, with no parsing, defaults or checks between
 * fields. Quantities, fees and flags are all kept as text, so any arithmetic or comparison needs
 * the caller to parse them and to handle null or non-numeric values.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class RoomBean implements Serializable{

	/**
	 * Kept fixed at 1, so serialized forms written before a field is added or removed still load.
	 * Any field missing from the stream is left null.
	 */
	private static final long serialVersionUID = 1L;
	private String check_number;
	private String checkin_qty;
	private String dayrange_name;
	private String extrabed_fee;
	private String extrabed_qty;
	/**
	 * The is_ fields are plain Strings rather than booleans, so no true/false encoding is enforced
	 * here, and an unset one reads as null.
	 */
	private String is_extrabed;
	private String is_occupybed;
	private String package_id;
	private String package_name;
	private String replenishroom_qty;
	private String room_qty;
	private String upgraderoom_fee;
	public String getCheck_number() {
		return check_number;
	}
	public String getCheckin_qty() {
		return checkin_qty;
	}
	public String getDayrange_name() {
		return dayrange_name;
	}
	public String getExtrabed_fee() {
		return extrabed_fee;
	}
	public String getExtrabed_qty() {
		return extrabed_qty;
	}
	public String getIs_extrabed() {
		return is_extrabed;
	}
	public String getIs_occupybed() {
		return is_occupybed;
	}
	public String getPackage_id() {
		return package_id;
	}
	public String getPackage_name() {
		return package_name;
	}
	public String getReplenishroom_qty() {
		return replenishroom_qty;
	}
	public String getRoom_qty() {
		return room_qty;
	}
	public String getUpgraderoom_fee() {
		return upgraderoom_fee;
	}
	public void setCheck_number(String check_number) {
		this.check_number = check_number;
	}
	public void setCheckin_qty(String checkin_qty) {
		this.checkin_qty = checkin_qty;
	}
	public void setDayrange_name(String dayrange_name) {
		this.dayrange_name = dayrange_name;
	}
	public void setExtrabed_fee(String extrabed_fee) {
		this.extrabed_fee = extrabed_fee;
	}
	public void setExtrabed_qty(String extrabed_qty) {
		this.extrabed_qty = extrabed_qty;
	}
	public void setIs_extrabed(String is_extrabed) {
		this.is_extrabed = is_extrabed;
	}
	public void setIs_occupybed(String is_occupybed) {
		this.is_occupybed = is_occupybed;
	}
	public void setPackage_id(String package_id) {
		this.package_id = package_id;
	}
	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}
	public void setReplenishroom_qty(String replenishroom_qty) {
		this.replenishroom_qty = replenishroom_qty;
	}
	public void setRoom_qty(String room_qty) {
		this.room_qty = room_qty;
	}
	public void setUpgraderoom_fee(String upgraderoom_fee) {
		this.upgraderoom_fee = upgraderoom_fee;
	}
	
	
}
