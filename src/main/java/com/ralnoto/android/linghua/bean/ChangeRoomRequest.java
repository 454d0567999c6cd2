/*
 * Serializable holder of a fee and its currency_symbol, both strings, each with a getter and
 * setter.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class ChangeRoomRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    private String fee;

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public String getFee() {
        return fee;
    }

    public void setCurrency_symbol(String currency_symbol) {
        this.currency_symbol = currency_symbol;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    /**
     * Declared after the accessors that use it; field order has no effect on them.
     */
    private  String currency_symbol;

}
