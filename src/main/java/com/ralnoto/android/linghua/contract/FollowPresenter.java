package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;

/**
 * It serves as the type argument of FollowView.
 */
public interface FollowPresenter extends BaseMarker {
    void loadSignTourRules();
}
