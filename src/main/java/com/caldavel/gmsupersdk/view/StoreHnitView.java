/*
 * A dialog built from the gm_store_hnit layout in the gm_mydialog style. The two click listeners
 * passed in go straight onto its open and close views, and updateTime formats the given seconds
 * through the gm_store_hnit_time string. destory drops those listeners and every reference the
 * dialog holds, and it leaves timeView null, so it belongs after the last updateTime.
 */
package com.caldavel.gmsupersdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.caldavel.gmsupersdk.util.MResource;

/**
 * 商城提示弹窗：提示玩家商城福利已开启，"前往商城"打开商城，"关闭"关掉提示；
 * 倒计时文字由GMHelper每秒通过updateTime刷新，到0时GMHelper关闭它。
 */
public class StoreHnitView extends Dialog {

    private Activity activity;
    private View openView;
    private View closeView;
    private TextView timeView;

    public StoreHnitView(Activity activity, View.OnClickListener onOpenStore, View.OnClickListener onClose) {
        super(activity, MResource.getIdByName(activity, "style", "gm_mydialog"));
        this.activity = activity;
        setContentView(MResource.getIdByName(activity, "layout", "gm_store_hnit"));
        openView = findViewById(MResource.getIdByName(activity, "id", "gm_store_hnit_open"));
        closeView = findViewById(MResource.getIdByName(activity, "id", "gm_store_hnit_close"));
        timeView = (TextView) findViewById(MResource.getIdByName(activity, "id", "gm_store_hnit_time"));
        openView.setOnClickListener(onOpenStore);
        closeView.setOnClickListener(onClose);
    }

    /** 显示剩余秒数 */
    public void updateTime(int secondsLeft) {
        timeView.setText(activity.getString(MResource.getIdByName(activity, "string", "gm_store_hnit_time"), secondsLeft));
    }

    /** 释放监听和对Activity、控件的引用 */
    public void destory() {
        // Does not dismiss the dialog; it only clears listeners and references.
        openView.setOnClickListener(null);
        closeView.setOnClickListener(null);
        openView = null;
        closeView = null;
        timeView = null;
        activity = null;
    }
}
