/*
 * Static helpers that read a whole file as UTF-8 text and copy one file to another path, creating
 * the target's folders first.
 */
package com.caldavel.base;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写工具
 */
public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * 读取文本文件内容（UTF-8），文件不存在或读取失败时返回 ""
     */
    public static String ReadTxtFile(String path) {
        try (InputStream is = new FileInputStream(path)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            // The whole file is buffered in memory before decoding; a missing or unreadable file
            // gives "", the same as an empty file, so callers cannot tell the two apart.
            return bos.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "读取文件失败:" + path + " " + e);
            return "";
        }
    }

    /**
     * 复制文件，目标目录不存在时先创建
     */
    public static void copyFile(String fromPath, String toPath) throws IOException {
        File to = new File(toPath);
        // toPath needs a parent directory part, since getParentFile() is used without a check; the
        // result of mkdirs is ignored, so a folder that cannot be created surfaces as an exception
        // when the stream opens.
        to.getParentFile().mkdirs();
        // FileOutputStream truncates an existing target, so a copy overwrites it; both streams are
        // closed even when the copy throws.
        try (InputStream is = new FileInputStream(fromPath); OutputStream os = new FileOutputStream(to)) {
            byte[] buf = new byte[4096];
            int len;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
        }
    }
}
