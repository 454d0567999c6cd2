/*
 * Declares callbacks for a List of BranchMapListBean and for an error message, paired with
 * BranchMapPresenter as its type argument.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;
import com.ralnoto.android.linghua.bean.BranchMapListBean;

import java.util.List;

public interface BranchMapView extends GenericMarker<BranchMapPresenter> {
    void showError(String msg);
    void showBranches(List<BranchMapListBean> branches);
}
