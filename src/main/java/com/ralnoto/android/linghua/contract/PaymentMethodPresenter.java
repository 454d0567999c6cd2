/*
 * Declares a single request with no arguments, getPaymentMethod.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;

/**
 * It serves as the type argument of PaymentMethodView.
 */
public interface PaymentMethodPresenter extends BaseMarker {
    void getPaymentMethod();
}
