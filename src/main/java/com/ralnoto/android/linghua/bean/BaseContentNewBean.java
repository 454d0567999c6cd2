/*
 * Serializable page of results: a list of ContentNewBean items together with the count_page value.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;
import java.util.List;

public class BaseContentNewBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<ContentNewBean> tour_list;
    /**
     * Kept as a string, so callers must parse it before using it as a number.
     */
    private String count_page;

    public String getCount_page() {
        return count_page;
    }


    public void setCount_page(String count_page) {
        this.count_page = count_page;
    }

    public List<ContentNewBean> getTour_list() {
        return tour_list;
    }

    public void setTour_list(List<ContentNewBean> tour_list) {
        this.tour_list = tour_list;
    }
}
