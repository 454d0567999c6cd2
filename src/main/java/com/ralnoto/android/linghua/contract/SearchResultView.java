/*
 * Four callbacks: two take BaseContentNewBean, the mark-read one takes a String array, and errors
 * arrive as a single message string.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;
import com.ralnoto.android.linghua.bean.BaseContentNewBean;

/**
 * Paired with SearchResultPresenter. It shares its callback shapes with TourListView and
 * TourPageView.
 */
public interface SearchResultView extends GenericMarker<SearchResultPresenter> {
    void showContent(BaseContentNewBean data);      //显示内容列表
    void showMoreContent(BaseContentNewBean data);  //显示更多内容
    void showMarkedRead(String[] images);    //显示标记已读结果
    void showError(String msg);
}
