/*
 * Three callbacks. Content and more content both carry a BaseContentNewBean, and any failure
 * arrives as a message string.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;
import com.ralnoto.android.linghua.bean.BaseContentNewBean;

/**
 * Paired with TourListPresenter. The first content and further content share BaseContentNewBean.
 */
public interface TourListView extends GenericMarker<TourListPresenter> {
    void showContent(BaseContentNewBean bean);
    void showError(String msg);
    void showMoreContent(BaseContentNewBean bean);
}
