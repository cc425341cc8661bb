/*
 * A single comparison against the static Api.platformType, so the answer follows whatever that
 * field currently holds.
 */
package com.caldavel.gmsupersdk.util;

import com.caldavel.gmsupersdk.constant.Api;

/**
 * 语言/地区判断
 */
public class LanguageUtil {
    /**
     * 是否为韩国版本(Api.platformType 为 KO)
     */
    public static boolean isKO() {
        return Api.platformType == Api.PlatformType.KO;
    }
}
