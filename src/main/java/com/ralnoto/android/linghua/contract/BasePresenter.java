/*
 * Adds no methods; here GenericMarker takes the view type BaseView as its argument.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;

public interface BasePresenter extends GenericMarker<BaseView> {
}
