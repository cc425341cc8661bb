package com.caldavel.gmsupersdk.util;

/**
 * GM福利商城公用常量
 */
public class Constant {
    /**
     * 请求失败、解析失败等错误日志的TAG
     */
    public static final String tagError = "GMSDK_ERROR";
}
