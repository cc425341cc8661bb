/*
 * Static helpers that unpack a zip archive into a folder and delete a folder tree recursively.
 */
package com.caldavel.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 压缩包工具
 */
public class ZipUtil {

    /**
     * 把 zipPath 解压到 outDir，保留压缩包内的目录结构
     */
    public static void UnZipFolder(String zipPath, String outDir) throws Exception {
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath))) {
            byte[] buf = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(outDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Creates the parent folders first because an archive may list files without
                // separate directory entries; existing files are overwritten.
                file.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(file)) {
                    int len;
                    // read returns -1 at the end of the current entry, so this loop copies exactly
                    // one entry.
                    while ((len = zis.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                }
            }
        }
    }

    /**
     * 删除目录及其下所有文件
     */
    public static void deleteDirWihtFile(File dir) {
        File[] files = dir.listFiles();
        // listFiles is null when dir is not a directory or cannot be read; then only dir.delete()
        // runs, so a plain file passed here is deleted directly.
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirWihtFile(file);
                } else {
                    file.delete();
                }
            }
        }
        // Children are removed first because a folder can only be deleted once it is empty; failed
        // deletions are ignored.
        dir.delete();
    }
}
