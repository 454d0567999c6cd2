package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;
import com.ralnoto.android.linghua.bean.BaseContentNewBean;

/**
 * Paired with NoticePresenter. Unlike TourListView, there is no further-content callback.
 */
public interface NoticeView extends GenericMarker<NoticePresenter> {
    void showContent(BaseContentNewBean bean);
    void showError(String msg);
}
