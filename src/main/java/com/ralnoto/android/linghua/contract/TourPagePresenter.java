/*
 * Declares two page-numbered requests: loading a tour page and loading more tours.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;

/**
 * It serves as the type argument of TourPageView.
 */
public interface TourPagePresenter extends BaseMarker {
    void loadTourPage(int page);
    void loadMoreTours(int page);
}
