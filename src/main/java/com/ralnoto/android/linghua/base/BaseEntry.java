/*
 * Generic response wrapper that holds an integer status code, an information string and a typed
 * result; isSuccess compares the code with Constants.SUCCESS_CODE.
 */
package com.ralnoto.android.linghua.base;

import com.ralnoto.android.linghua.utils.Constants;

public class BaseEntry<T> {
    private int code;

    private String information;
    private T result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    //请求成功
    public boolean isSuccess() {
        return getCode() == Constants.SUCCESS_CODE;
    }

    /**
     * Maps the code to a string: 200, 400, 411 and 412 come back as their own digits, while any
     * other code, for example 500 or the 0 of an unset entry, becomes "error".
     */
    public String moreErrorCode() {
        String errorCode = "";
        if (getCode() == 200) {
            errorCode = "200";
        } else if (getCode() == 400) {
            errorCode = "400";
        } else if (getCode() == 411) {
            errorCode = "411";
        } else if (getCode() == 412) {
            errorCode = "412";
        } else {
            errorCode = "error";
        }
        return errorCode;
    }
}
