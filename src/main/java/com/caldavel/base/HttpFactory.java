/*
 * 异步网络请求工具：基于 OkHttp 的共享客户端发起 GET（参数拼接为查询串）、POST（表单）和文件下载，
 * 所有回调都切回主线程执行。ResultCallback 按其泛型参数把响应体交给调用者：String 直接给原文，
 * 其他类型用 Gson 解析成该类型；请求失败或非 2xx 响应回调 onError。
 */
package com.caldavel.base;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpFactory {
    private static final String TAG = HttpFactory.class.getSimpleName();
    /**
     * The single client shared by every request here and by ImageFactory, which reaches it through
     * package access.
     */
    static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();

    /**
     * GET 请求，params 以 URL 编码的查询串拼接在 url 后
     */
    public static <T> void getDataAsync(String url, Map<String, Object> params, ResultCallback<T> callback) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // String.valueOf turns a null value into the text "null" rather than dropping the
            // parameter.
            builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        enqueue(new Request.Builder().url(builder.build()).build(), callback);
    }

    /**
     * GET 请求，url 已带完整查询串
     */
    public static <T> void getDataAsync(String url, ResultCallback<T> callback) {
        enqueue(new Request.Builder().url(url).build(), callback);
    }

    /**
     * POST 表单请求
     */
    public static <T> void postDataAsync(String url, Map<String, Object> params, ResultCallback<T> callback) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Form fields are encoded in the map's iteration order; a null value is sent as
            // "null".
            builder.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        enqueue(new Request.Builder().url(url).post(builder.build()).build(), callback);
    }

    /**
     * 下载文件到 destDir，文件名取 url 路径的最后一段；成功后回调保存的文件路径
     */
    public static void downloadFileAsync(String url, final String destDir, final DownloadResultCallBack<String> callback) {
        final Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(request, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx reply is closed and reported through onError without creating any
                // file.
                if (!response.isSuccessful()) {
                    response.close();
                    postError(request, new IOException("HTTP " + response.code() + " " + request.url()), callback);
                    return;
                }
                List<String> segments = request.url().pathSegments();
                // The saved name is the last path segment, e.g. ".../res/pack.zip" is saved as
                // destDir/pack.zip, replacing a file of that name.
                final File file = new File(destDir, segments.get(segments.size() - 1));
                try (ResponseBody body = response.body();
                     InputStream is = body.byteStream();
                     FileOutputStream fos = new FileOutputStream(file)) {
                    // contentLength is -1 when the server sends no length, so onProgress can
                    // receive -1 as total.
                    final long total = body.contentLength();
                    long current = 0;
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        current += len;
                        // The running count is copied into a final local so the posted runnable
                        // reports the value for this chunk; one progress runnable is posted per
                        // chunk read.
                        final long now = current;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress(total, now);
                            }
                        });
                    }
                    fos.flush();
                } catch (IOException e) {
                    Log.e(TAG, "下载失败:" + request.url() + " " + e);
                    postError(request, e, callback);
                    return;
                }
                // Posted only after the try block has closed the streams, so the file is complete;
                // progress runnables were queued earlier on the main looper and run before this
                // one.
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(file.getAbsolutePath());
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> void enqueue(final Request request, final ResultCallback<T> callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "请求失败:" + request.url() + " " + e);
                postError(request, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        response.close();
                        // The thrown IOException is caught below and routed to onError like a
                        // network failure.
                        throw new IOException("HTTP " + response.code() + " " + request.url());
                    }
                    // string() reads the whole body into memory.
                    String body = response.body().string();
                    final T result;
                    // mType comes from the callback's type argument; String skips parsing, and any
                    // other type goes through Gson, whose parse errors are caught below and turned
                    // into onError.
                    if (callback.mType == String.class) {
                        result = (T) body;
                    } else {
                        result = gson.fromJson(body, callback.mType);
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs later on the main thread, so an exception thrown by the
                            // caller's onResponse is not caught by this try.
                            callback.onResponse(result);
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "请求失败:" + request.url() + " " + e);
                    postError(request, e, callback);
                }
            }
        });
    }

    /**
     * Overloaded for the two callback types, which share no supertype; both deliver onError on the
     * main thread.
     */
    private static void postError(final Request request, final Exception e, final ResultCallback<?> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    private static void postError(final Request request, final Exception e, final DownloadResultCallBack<?> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    private static void post(Runnable runnable) {
        // Runnables posted to the main looper run in posting order.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * 请求回调，泛型参数 T 决定响应体的解析类型（String 为原文，其他类型由 Gson 解析）
     */
    public static abstract class ResultCallback<T> {
        final Type mType;

        public ResultCallback() {
            // Works only when the callback is a subclass with a concrete type argument, such as
            // new ResultCallback<String>() {...}; otherwise the cast to ParameterizedType fails
            // with a ClassCastException.
            mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }

    /**
     * 下载回调，onResponse 收到下载文件的本地路径
     */
    public static abstract class DownloadResultCallBack<T> {
        public abstract void onProgress(long total, long current);

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
