/*
 * Declares a single request with no arguments, loadPrivacy.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;

/**
 * It serves as the type argument of PrivacyView.
 */
public interface PrivacyPresenter extends BaseMarker {
    void loadPrivacy();
}
