/*
 * Two independent string helpers: building a URL-encoded query string and comparing dotted numeric
 * versions.
 */
package com.caldavel.gmsupersdk.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 把参数以 k=v&k=v 的形式(URL编码)拼到地址后面；地址已带 "?" 时用 "&" 接上
     */
    public static String parseUrl(String baseUrl, Map<String, Object> params) {
        StringBuilder sb = new StringBuilder(baseUrl);
        // Base "a?x=1" with {k=v} gives "a?x=1&k=v", and base "a" gives "a?k=v"; parameters follow
        // the map's iteration order, which a HashMap does not fix.
        boolean first = !baseUrl.contains("?");
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // String.valueOf turns a null value into the text null, so it is sent rather than
            // dropped.
            sb.append(first ? "?" : "&").append(encode(entry.getKey())).append("=").append(encode(String.valueOf(entry.getValue())));
            first = false;
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this raw fallback is not reached in practice.
            return s;
        }
    }

    /**
     * 比较以 "." 分隔的数字版本号
     *
     * @return true 服务器版本比本地新(需要更新)；本地版本为空时视为更旧；服务器版本为空时返回 false
     */
    public static boolean versionCompare(String remoteVersion, String localVersion) {
        if (TextUtils.isEmpty(remoteVersion)) {
            return false;
        }
        if (TextUtils.isEmpty(localVersion)) {
            return true;
        }
        // Missing parts count as 0, so 1.2 equals 1.2.0; 1.10 against 1.9 compares 10 > 9 and
        // returns true, unlike a plain string comparison.
        String[] remote = remoteVersion.trim().split("\\.");
        String[] local = localVersion.trim().split("\\.");
        for (int i = 0; i < Math.max(remote.length, local.length); i++) {
            // A non-numeric part such as "1b" makes Integer.parseInt throw NumberFormatException
            // out to the caller.
            int r = i < remote.length ? Integer.parseInt(remote[i].trim()) : 0;
            int l = i < local.length ? Integer.parseInt(local[i].trim()) : 0;
            if (r != l) {
                return r > l;
            }
        }
        return false;
    }
}
