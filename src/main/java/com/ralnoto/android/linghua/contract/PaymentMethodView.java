/*
 * Two callbacks, one per outcome, so an implementer handles success and failure in separate
 * methods.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;
import com.ralnoto.android.linghua.bean.BaseBean;

/**
 * Paired with PaymentMethodPresenter. Action outcomes arrive as BaseBean and errors as text.
 */
public interface PaymentMethodView extends GenericMarker<PaymentMethodPresenter> {
    void showError(String msg);
    void showActionResult(BaseBean result);
}
