package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;

/**
 * It serves as the type argument of BranchMapView.
 */
public interface BranchMapPresenter extends BaseMarker {
    void loadBranches();
}
