/*
 * Declares two tour list requests, refresh and load more, each taking a page number.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;

/**
 * It serves as the type argument of TourListView.
 */
public interface TourListPresenter extends BaseMarker {
    void refreshTourList(int page);
    void loadMoreTourList(int page);
}
