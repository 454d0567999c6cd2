/*
 * Receives browse history results as CollectionBean lists through two callbacks. Failures are
 * reported separately as a message string.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;
import com.ralnoto.android.linghua.bean.CollectionBean;

import java.util.List;

/**
 * Paired with BrowseHistoryPresenter. showMoreBrowseHistory and showBrowseHistory take the same
 * CollectionBean list type.
 */
public interface BrowseHistoryView extends GenericMarker<BrowseHistoryPresenter> {
    void showError(String msg);
    void showMoreBrowseHistory(List<CollectionBean> items);
    void showBrowseHistory(List<CollectionBean> items);
}
