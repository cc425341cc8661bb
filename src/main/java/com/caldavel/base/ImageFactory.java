/*
 * Loads a picture into an ImageView: http(s) urls are fetched on OkHttp's threads with the client
 * shared from HttpFactory, decoded there and set on the main thread, while other strings are
 * decoded at once as local file paths. A thumbnail ratio becomes the decoder's sample size.
 */
package com.caldavel.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 图片加载：网络图片在后台用 OkHttp 下载、解码后回到主线程设置；本地路径直接从文件解码
 */
public class ImageFactory {
    private static final String TAG = ImageFactory.class.getSimpleName();

    public static void loadImageView(Context context, String url, ImageView imageView) {
        load(url, 1, imageView);
    }

    /**
     * 按 thumbnail 比例缩小加载（0.5f 即宽高各取一半）
     */
    public static void loadImageViewThumbnail(Context context, String url, float thumbnail, ImageView imageView) {
        // Ratio 0.5 gives 1/0.5 = 2, so every second pixel is kept; 0.3 gives round(3.33) = 3,
        // which the decoder may round down to a power of two; any ratio above 2 rounds to 0, which
        // decodes at full size.
        load(url, Math.round(1 / thumbnail), imageView);
    }

    public static void loadImageViewThumbnail(Context context, int drawableResId, float thumbnail, ImageView imageView) {
        imageView.setImageResource(drawableResId);
    }

    private static void load(final String url, int sampleSize, final ImageView imageView) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        // Everything not starting with "http", including https urls' opposite such as a file path
        // or null, takes the local branch.
        if (url == null || !url.startsWith("http")) {
            // Decoding runs synchronously on the calling thread; if decoding fails, a null bitmap
            // is set and the view is cleared.
            imageView.setImageBitmap(BitmapFactory.decodeFile(url, options));
            return;
        }
        HttpFactory.client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures are only logged; the ImageView keeps what it showed before.
                Log.e(TAG, "图片加载失败:" + url + " " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    Log.e(TAG, "图片加载失败:" + url + " HTTP " + response.code());
                    response.close();
                    return;
                }
                byte[] bytes = response.body().bytes();
                // Decoding happens on the OkHttp callback thread so the main thread only receives
                // the finished bitmap; undecodable bytes give a null bitmap.
                final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }
}
