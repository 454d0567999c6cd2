/*
 * Carries one identity record: name, type, number, effective date, file status, path and a
 * temporary file id, all strings. number, effective_date, file_status and path can be both read
 * and written, while name and type are read-only here.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class IdentityListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String type;
	private String number;
	private String effective_date;
	private String file_status;
	private String path;
	private String customertravelertmpfilename_id;
	public String getName() {
		return name;
	}
	public String getType() {
		return type;
	}
	public String getNumber() {
		return number;
	}
	public String getEffective_date() {
		return effective_date;
	}
	public String getFile_status() {
		return file_status;
	}
	public String getPath() {
		return path;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public void setEffective_date(String effective_date) {
		this.effective_date = effective_date;
	}
	public void setFile_status(String file_status) {
		this.file_status = file_status;
	}
	public void setPath(String path) {
		this.path = path;
	}
	/**
	 * The id can be set, but this class offers no getter for it.
	 */
	public void setCustomertravelertmpfilename_id(String customertravelertmpfilename_id) {
		this.customertravelertmpfilename_id = customertravelertmpfilename_id;
	}
}
