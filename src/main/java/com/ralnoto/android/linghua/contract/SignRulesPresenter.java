/*
 * Declares a single request with no arguments, loadSignTourRules.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;

/**
 * It serves as the type argument of SignRulesView.
 */
public interface SignRulesPresenter extends BaseMarker {
    void loadSignTourRules();
}
