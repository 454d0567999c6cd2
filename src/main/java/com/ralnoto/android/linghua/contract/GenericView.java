package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;

/**
 * 普通视图接口
 */

public interface GenericView extends GenericMarker<Object> {
}
