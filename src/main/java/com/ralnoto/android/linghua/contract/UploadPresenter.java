package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;
import com.ralnoto.android.linghua.bean.PaymentDownloadBean;

/**
 * It serves as the type argument of UploadView.
 */
public interface UploadPresenter extends BaseMarker {
    void uploadPaymentRecord(PaymentDownloadBean bean);
}
