/*
 * Serializable summary of one collected tour: its fee, image file names, id, name, number and
 * travel subject id and name, each with a getter and setter.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class CollectionBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The fee is text; neither its format nor its currency is enforced here.
     */
    private String fee;// 费用

    /**
     * An array of names, not one, so a tour can carry several images; the getter returns the
     * stored array itself, and it is null when never set.
     */
    private String[] filename;// 图片

    private String id;// 团ID

    private String tour_name;// 团队名名称

    private String tour_no;// 团队编号

    private String travelsubject_id;// 旅游主题名称ID

    private String travelsubject_name;// 旅游主题名称

    public String getFee() {
        return fee;
    }

    public String[] getFilename() {
        return filename;
    }

    public String getId() {
        return id;
    }

    public String getTour_name() {
        return tour_name;
    }

    public String getTour_no() {
        return tour_no;
    }

    public String getTravelsubject_id() {
        return travelsubject_id;
    }

    public String getTravelsubject_name() {
        return travelsubject_name;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setFilename(String[] filename) {
        this.filename = filename;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTour_name(String tour_name) {
        this.tour_name = tour_name;
    }

    public void setTour_no(String tour_no) {
        this.tour_no = tour_no;
    }

    public void setTravelsubject_id(String travelsubject_id) {
        this.travelsubject_id = travelsubject_id;
    }

    public void setTravelsubject_name(String travelsubject_name) {
        this.travelsubject_name = travelsubject_name;
    }

}
