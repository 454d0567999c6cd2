package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;
import com.ralnoto.android.linghua.bean.BaseContentNewBean;

/**
 * Paired with ArticlePresenter. The first content and further content share BaseContentNewBean.
 */
public interface ArticleView extends GenericMarker<ArticlePresenter> {
    void showContent(BaseContentNewBean bean);
    void showError(String msg);
    void showMoreContent(BaseContentNewBean bean);
}
