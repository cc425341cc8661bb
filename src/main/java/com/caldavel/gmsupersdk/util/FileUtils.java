/*
 * Resolves a named cache subfolder, preferring external cache storage and creating the folder when
 * it is missing.
 */
package com.caldavel.gmsupersdk.util;

import android.content.Context;

import java.io.File;

/**
 * GM福利商城的缓存文件工具
 */
public class FileUtils {

    /**
     * 取得缓存目录下名为 type 的子目录(不存在则创建)。优先使用外部缓存目录，不可用时使用内部缓存目录。
     */
    public static File getCacheDirectory(Context context, String type) {
        File root = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable, which is why the
        // internal cache is the fallback.
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, type);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
