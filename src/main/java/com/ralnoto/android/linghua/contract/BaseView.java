package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;

/**
 * 视图基接口
 */

public interface BaseView extends BaseMarker {
}
