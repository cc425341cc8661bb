/*
 * Wraps a plain Dialog that lists SelectPropBean choices in a grid and reports the picked one back
 * to the owning NewGMStoreDialog. The constructor builds and fills the dialog, initUI binds the
 * adapter, and selectMark closes the dialog and hands the chosen bean to updateSelectPropUi.
 */
package com.caldavel.gmsupersdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import com.caldavel.gmsupersdk.adapter.GetPropAdapter;
import com.caldavel.gmsupersdk.bean.SelectPropBean;
import com.caldavel.gmsupersdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

public class NewSelectPropDialog {
    private Activity activity;
    private Context context;
    private View view;
    private Dialog propDialog;
    private GridView propGridView;
    private List<SelectPropBean> stringData = new ArrayList<>();
    private GetPropAdapter adapter;
    private NewGMStoreDialog gmDialog;

    /**
     * The context must be an Activity because of the cast below, and the data list is kept by
     * reference, not copied.
     */
    public NewSelectPropDialog(NewGMStoreDialog gmDialog, Context context, List<SelectPropBean> data) {
        this.context = context;
        this.gmDialog = gmDialog;
        activity = (Activity) context;

        stringData = data;
        propDialog = new Dialog(context, MResource.getIdByName(context, "style", "gm_CustomDialog"));
        propDialog.setCancelable(true);

        view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "gm_prop_dialog"), null);
        Window window = propDialog.getWindow(); // 得到对话框窗口．
        WindowManager.LayoutParams p = window.getAttributes();  // 创建界面参数对象
        // Both dimensions wrap the content, so the dialog is only as large as the inflated layout.
        p.width = WindowManager.LayoutParams.WRAP_CONTENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p); //设置生效
        propDialog.setContentView(view);  //加载View
        initUI();//初始化控件
    }

    public void initUI() {
        propGridView = (GridView) view.findViewById(MResource.getIdByName(context, "id", "propGridView"));
        // The adapter receives this wrapper along with the shared data list; selectMark is the
        // method here that takes a chosen bean.
        adapter = new GetPropAdapter(this, context, stringData);
        propGridView.setAdapter(adapter);
    }

    /**
     * Does nothing when the dialog is already showing.
     */
    public void show() {
        if (!propDialog.isShowing()) {
            propDialog.show();
        }
    }

    public void dismiss() {
        if (propDialog != null) {
            propDialog.dismiss();
        }
    }

    public void setCancelable(boolean mark) {
        propDialog.setCancelable(mark);
    }

    public boolean isShow() {
        return propDialog.isShowing();
    }

    /**
     * Dismisses before updating the store dialog, so the grid is already closed even if
     * updateSelectPropUi throws.
     */
    public void selectMark(SelectPropBean bean) {
        propDialog.dismiss();
        gmDialog.updateSelectPropUi(bean);
    }
}
