/*
 * Serializable group holding a category_name and its ChildMapBean array. The category field is
 * declared after the array accessors but behaves like any other field.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class BranchMapListBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private ChildMapBean[] branch_list;

	public ChildMapBean[] getBranch_list() {
		return branch_list;
	}

	public void setBranch_list(ChildMapBean[] branch_list) {
		this.branch_list = branch_list;
	}

	/**分类名称*/

	private String category_name;

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}
}
