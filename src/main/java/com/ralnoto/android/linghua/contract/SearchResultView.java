package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;
import com.ralnoto.android.linghua.bean.BaseContentNewBean;

/**
 * Paired with SearchResultPresenter. It shares its callback shapes with TourListView and TourPageView.
 */
public interface SearchResultView extends GenericMarker<SearchResultPresenter> {
    void showContent(BaseContentNewBean data);      //显示内容列表
    void showMoreContent(BaseContentNewBean data);  //显示更多内容
    void showImages(String[] images);    //显示图片上传结果
    void showError(String msg);
}
