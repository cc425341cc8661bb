/*
 * Status part of a server reply, filled by Gson through its private fields; when the JSON has no
 * code, code stays 0 and isSuccess is false.
 */
package com.caldavel.base;

/**
 * 接口通用返回 {code, msg}，code 为 200 表示成功
 */
public class BaseObj {
    private int code;
    private String msg;

    public boolean isSuccess() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
