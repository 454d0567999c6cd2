package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;
import com.ralnoto.android.linghua.bean.AreaBean;
import com.ralnoto.android.linghua.bean.BaseBean;
import com.ralnoto.android.linghua.bean.TitleBean;

import java.util.List;

/**
 * Paired with TravelerFormPresenter through the GenericMarker type argument. Each request kind has
 * its own callback.
 */
public interface TravelerFormView extends GenericMarker<TravelerFormPresenter> {
    void showError(String msg);
    void showResult(String result);
    void showImages(String[] images);
    /**
     * Submit and delete results both arrive as BaseBean, through separate methods.
     */
    void showSubmitResult(BaseBean result);
    void showDeleteResult(BaseBean result);
    void showAreas(List<AreaBean> items);
    void showTitles(List<TitleBean> items);
}
