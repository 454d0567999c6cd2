/*
 * Receives loaded tours as one BaseContentNewBean through showContent, and failures as a message
 * through showError.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;
import com.ralnoto.android.linghua.bean.BaseContentNewBean;

/**
 * Paired with RelatedTourPresenter. Unlike TourListView, there is no further-content callback.
 */
public interface RelatedTourView extends GenericMarker<RelatedTourPresenter> {
    void showContent(BaseContentNewBean bean);
    void showError(String msg);
}
