package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;

/**
 * It serves as the type argument of NoticeView.
 */
public interface NoticePresenter extends BaseMarker {
    void loadTourList(String travelsubjectID);
}
