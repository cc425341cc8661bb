/*
 * JavaScript bridge of the store's web page, added to the WebView as "sdkapi". The page calls
 * sdkapi.closeDialog() to close the store, and sdkapi.getRemark() to ask for the game handle's
 * remark (the role JSON with cp_role_id, super_role_id, ...); the remark is handed to
 * OnSuperWebJsCallback.onGetRemark, and the dialog sends it back to the page. These methods run on
 * the WebView's bridge thread, not on the main thread.
 */
package com.caldavel.gmsupersdk.dialog;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.supersdk.presenter.SuperHelper;

public class SuperGMWebJs {
    private static final String TAG = SuperGMWebJs.class.getSimpleName();

    private OnSuperWebJsCallback callback;
    private OnDialogClose onDialogClose;

    public SuperGMWebJs(OnSuperWebJsCallback callback, OnDialogClose onDialogClose) {
        this.callback = callback;
        this.onDialogClose = onDialogClose;
    }

    /**
     * 网页请求关闭商城弹窗
     */
    @JavascriptInterface
    public void closeDialog() {
        Log.e(TAG, "closeDialog");
        onDialogClose.onClose();
    }

    /**
     * 网页获取角色信息(remark json)，结果经回调返回给网页
     */
    @JavascriptInterface
    public void getRemark() {
        String remark = SuperHelper.geApi().getGameHandle().getRemark();
        Log.e(TAG, "getRemark: " + remark);
        callback.onGetRemark(remark);
    }

    public interface OnSuperWebJsCallback {
        void onGetRemark(String url);
    }

    public interface OnDialogClose {
        void onClose();
    }
}
