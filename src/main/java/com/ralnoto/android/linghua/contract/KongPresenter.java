package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;

/**
 * It serves as the type argument of KongView.
 */
public interface KongPresenter extends BaseMarker {
    void loadBoardingLocations();
}
