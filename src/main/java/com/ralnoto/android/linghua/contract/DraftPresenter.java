package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;

/**
 * It serves as the type argument of DraftView.
 */
public interface DraftPresenter extends BaseMarker {
    void loadTourPage(int page);
    void loadMoreTours(int page);
}
