package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;

/**
 * It serves as the type argument of CommentView.
 */
public interface CommentPresenter extends BaseMarker {
    void loadPrivacy();
}
