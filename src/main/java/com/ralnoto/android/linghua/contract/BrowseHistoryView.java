package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;
import com.ralnoto.android.linghua.bean.CollectionBean;

import java.util.List;

/**
 * Paired with BrowseHistoryPresenter. showFavorites and showMoreFavorites take the same CollectionBean
 * list type.
 */
public interface BrowseHistoryView extends GenericMarker<BrowseHistoryPresenter> {
    void showError(String msg);
    void showFavorites(List<CollectionBean> items);
    void showMoreFavorites(List<CollectionBean> items);
}
