package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;

/**
 * It serves as the type argument of FavoriteView.
 */
public interface FavoritePresenter extends BaseMarker {
    void refreshBrowseHistory(int page);
    void loadMoreBrowseHistory(int page);
}
