package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;
import com.ralnoto.android.linghua.bean.BaseBean;

/**
 * Paired with ReviewPresenter. Action outcomes arrive as BaseBean and errors as text.
 */
public interface ReviewView extends GenericMarker<ReviewPresenter> {
    void showError(String msg);
    void showActionResult(BaseBean result);
}
