package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;
import com.ralnoto.android.linghua.bean.BaseBean;

/**
 * Paired with FollowPresenter. Results arrive as BaseBean and errors as text.
 */
public interface FollowView extends GenericMarker<FollowPresenter> {
    void showError(String msg);
    void showResult(BaseBean result);
}
