/*
 * Two callbacks with the same shapes as PrivacyView: a BaseBean result or an error message.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;
import com.ralnoto.android.linghua.bean.BaseBean;

/**
 * Paired with SignRulesPresenter. Results arrive as BaseBean and errors as text.
 */
public interface SignRulesView extends GenericMarker<SignRulesPresenter> {
    void showError(String msg);
    void showResult(BaseBean result);
}
