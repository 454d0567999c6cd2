/*
 * Two callbacks with the same shapes as SignRulesView: one for a BaseBean result and one for an
 * error message.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;
import com.ralnoto.android.linghua.bean.BaseBean;

/**
 * Paired with PrivacyPresenter. Results arrive as BaseBean and errors as text.
 */
public interface PrivacyView extends GenericMarker<PrivacyPresenter> {
    void showError(String msg);
    void showResult(BaseBean result);
}
