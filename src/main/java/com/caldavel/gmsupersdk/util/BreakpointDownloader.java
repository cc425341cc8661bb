/*
 * Downloads one URL into a cache file and resumes from a partial temp file through an HTTP Range
 * header. download() blocks on the network, so it has to run off the main thread. The temp file's
 * length sets the resume offset; a 206 reply is appended to it and a 200 reply rewrites it from
 * byte 0. Once the stream ends, the temp file is renamed over the final file and the handler gets
 * a success message. Failures throw IOException and leave the temp file in place for a later
 * resume, except a 416 reply, which deletes it first.
 */
package com.caldavel.gmsupersdk.util;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.caldavel.gmsupersdk.base.GMHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 广告视频断点续传下载。
 * 先下载到 AdVideo.mp4.tmp，已有未下完的临时文件时用 Range 请求续传，下载完成后改名为 AdVideo.mp4
 * 并向 handler 发送 GMHelper.AD_VIDEO_DOWNLOAD_SUCCESS。在子线程中调用 download()。
 */
public class BreakpointDownloader {
    private static final String TAG = BreakpointDownloader.class.getSimpleName();
    //线程数，目前按单线程(一个连接)下载
    private int threadCount;
    private String url;
    private Handler handler;
    private Context context;

    public BreakpointDownloader(int threadCount, String url, Handler handler, Context context) {
        this.threadCount = threadCount;
        this.url = url;
        this.handler = handler;
        this.context = context;
    }

    public void download() throws IOException {
        File file = new File(FileUtils.getCacheDirectory(context, "advideo"), "AdVideo.mp4");
        File tmp = new File(file.getPath() + ".tmp");
        // The size of the temp file is the resume offset; for example, a 3000000-byte tmp produces
        // the header bytes=3000000- below.
        long start = tmp.exists() ? tmp.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (start > 0) {
            conn.setRequestProperty("Range", "bytes=" + start + "-");
        }
        try {
            int code = conn.getResponseCode();
            if (code == 416) {
                //临时文件与服务器文件不符，删除后下次重新下载
                tmp.delete();
                throw new IOException("视频续传范围无效: " + url);
            }
            // Any status other than 200 or 206 stops here, before the temp file is touched, so a
            // partial download stays available for the next attempt.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("视频下载失败 HTTP " + code + ": " + url);
            }
            //服务器不支持续传(返回200)时从头下载
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            Log.e(TAG, "开始下载视频 " + url + " 从" + (append ? start : 0) + "字节");
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp, append);
            try {
                byte[] buffer = new byte[8192];
                int len;
                // Bytes are written as they arrive; if a read throws partway through, the finally
                // blocks close both streams and the bytes already written stay in tmp as the next
                // resume point.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
        // Any earlier AdVideo.mp4 is removed first so the fresh download takes its place.
        if (file.exists()) {
            file.delete();
        }
        // A failed rename throws, so the handler is notified only after the complete file is at
        // its final path.
        if (!tmp.renameTo(file)) {
            throw new IOException("视频文件保存失败: " + file.getPath());
        }
        // The message carries no data, only the success code.
        handler.sendEmptyMessage(GMHelper.AD_VIDEO_DOWNLOAD_SUCCESS);
    }
}
