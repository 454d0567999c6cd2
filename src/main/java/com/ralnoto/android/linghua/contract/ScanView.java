/*
 * Declares callbacks for a BaseBean, a ScanBean and an error message; ScanPresenter, which takes a
 * tour number or a URL, is its type argument.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;
import com.ralnoto.android.linghua.bean.BaseBean;
import com.ralnoto.android.linghua.bean.ScanBean;

public interface ScanView extends GenericMarker<ScanPresenter> {
    void showBaseResult(BaseBean result);
    void showScanResult(ScanBean result);
    void showError(String msg);
}
