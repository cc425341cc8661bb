/*
 * 通用接口返回 {code,status,msg}，由 HttpFactory 按回调的类型参数从 JSON 解析得到。
 */
package com.caldavel.gmsupersdk.bean;

/**
 * Getters only: the three fields can be filled only by direct field writes. Otherwise they read 0,
 * 0 and null.
 */
public class ResponseBean {

    private int code;
    private int status;
    private String msg;

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
