/*
 * Process-wide holder for a list of OrderDefaultSettingBean lodging entries, reached through one
 * lazily created instance. The list is stored and returned by reference, and it reads as null
 * until setLodgingList is called.
 */
package com.ralnoto.android.linghua.utils;

import com.ralnoto.android.linghua.bean.OrderDefaultSettingBean;

import java.util.List;

public class LodgingListHolder {
    private static LodgingListHolder instance;
    private List<OrderDefaultSettingBean.LodgingListBean> lodgingList;

    private LodgingListHolder() {
    }

    public static LodgingListHolder getInstance() {
        if (instance == null) {
            // Locks only on first creation; the second null check keeps two threads that both
            // passed the first check from making two instances.
            synchronized (LodgingListHolder.class) {
                if (instance == null) {
                    instance = new LodgingListHolder();
                }
            }
        }
        return instance;
    }

    public void applySettings(OrderDefaultSettingBean bean) {
    }

    public List<OrderDefaultSettingBean.LodgingListBean> getLodgingList() {
        return lodgingList;
    }

    public void setLodgingList(List<OrderDefaultSettingBean.LodgingListBean> lodgingList) {
        this.lodgingList = lodgingList;
    }

}
