/*
 * Serializable holder for a name, a value and an array of IdentityListBean entries, read and
 * written through plain getters and setters.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class AreaBean implements Serializable {


    private static final long serialVersionUID = 1L;

    /**
     * The array is stored and returned as the same reference, so changes made through the getter
     * show up in this bean.
     */
    private IdentityListBean []identity_list;

    private String name;
    private String value;
    public IdentityListBean[] getIdentity_list() {
        return identity_list;
    }
    public String getName() {
        return name;
    }
    public String getValue() {
        return value;
    }
    public void setIdentity_list(IdentityListBean[] identity_list) {
        this.identity_list = identity_list;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setValue(String value) {
        this.value = value;
    }

}
