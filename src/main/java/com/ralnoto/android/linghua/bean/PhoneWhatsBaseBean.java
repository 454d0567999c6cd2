package com.ralnoto.android.linghua.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Contact numbers grouped by channel. Every sample entry has an empty tel, and only the whatsapp
 * entries carry a name.
 */
public class PhoneWhatsBaseBean implements Serializable {

	/**
	 * {
			"phone": [
				{
					"title": "MOBILE",
					"tel": ""
				},
				{
					"title": "MOBILE TWO",
					"tel": ""
				},
				{
					"title": "TEL",
					"tel": ""
				}
			],
			"whatsapp": [
				{
					"title": "WhatsApp",
					"name": "",
					"tel": ""
				}
			]
		}
	 */

	private static final long serialVersionUID = 1L;

	private List<PhoneWhatsBean> phone;
	private List<PhoneWhatsBean> whatsapp;

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<PhoneWhatsBean> getPhone() {
		return phone;
	}

	public void setPhone(List<PhoneWhatsBean> phone) {
		this.phone = phone;
	}

	public List<PhoneWhatsBean> getWhatsapp() {
		return whatsapp;
	}

	public void setWhatsapp(List<PhoneWhatsBean> whatsapp) {
		this.whatsapp = whatsapp;
	}

}
