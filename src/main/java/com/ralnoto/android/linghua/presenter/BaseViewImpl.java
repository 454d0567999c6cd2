/*
 * Implements BaseView; its constructor takes a context and a BasePresenter and has an empty body.
 */
package com.ralnoto.android.linghua.presenter;

import android.content.Context;

import com.ralnoto.android.linghua.contract.BasePresenter;
import com.ralnoto.android.linghua.contract.BaseView;

public class BaseViewImpl implements BaseView {

    public BaseViewImpl(Context context,BasePresenter presenter) {
    }

}
