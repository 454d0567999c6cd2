/*
 * Declares two browse history requests, refresh and load more, each taking a page number.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;

/**
 * It serves as the type argument of BrowseHistoryView.
 */
public interface BrowseHistoryPresenter extends BaseMarker {
    void refreshBrowseHistory(int page);
    void loadMoreBrowseHistory(int page);
}
