package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;

/**
 * Declares no methods. It serves as the type argument of SearchResultView.
 */
public interface SearchResultPresenter extends BaseMarker {
}
