/*
 * Wraps a full-screen Dialog around the new resource-pavilion layout and manages the single
 * ZYGController that fills its content area. ChoseZYG reveals the content and creates the
 * controller only if there is none, while ShowNoOpen shows the dialog with the not-open image
 * instead. Any dismiss destroys the controller and removes its view, so the next ChoseZYG builds a
 * new one that requests fresh data. reqRedPointData reads that controller's data to set the tab's
 * red point.
 */
package com.caldavel.gmsupersdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldavel.gmsupersdk.Controller.ZYGController;
import com.caldavel.gmsupersdk.bean.ne.WXZYGBean;
import com.caldavel.gmsupersdk.util.MResource;

/**
 * 新版无限资源阁弹窗：顶部为资源阁标签（带红点）、规则文字、每日礼包宝箱和关闭按钮，下方内容区由
 * ZYGController 填充；活动未开放时显示未开放图片和提示。和 ResourcesStoreDialog 一样包装一个
 * gm_mydialog 样式的 Dialog。
 */
public class NewResourcesStoreDialog {

    private static final String TAG = "NewResourcesStoreDialog";

    public final View contentView;
    /**
     * Field initializers run before the constructor body, so init applies these fonts; replacing
     * them afterwards does not restyle views that are already set.
     */
    public Typeface font1 = Typeface.DEFAULT_BOLD;
    public Typeface font2 = Typeface.DEFAULT;

    private final Dialog gmDialog;
    private Activity activity;
    private View.OnClickListener closeListener;

    private TextView zygTab;
    private ImageView zygRedPoint;
    private TextView ruleText;
    private ImageView dayBox;
    private RelativeLayout content;
    private ImageView noOpenImg;
    private TextView noOpenText;

    /**
     * 资源阁页面，ChoseZYG 时创建，弹窗关闭时销毁（下次打开重新请求数据）
     */
    private ZYGController zygController;

    public NewResourcesStoreDialog(Activity activity, View.OnClickListener closeListener) {
        this.activity = activity;
        this.closeListener = closeListener;
        contentView = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", "gm_new_resources_store"), null, false);
        init(contentView);

        gmDialog = new Dialog(activity, MResource.getIdByName(activity, "style", "gm_mydialog"));

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window window = gmDialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = dm.widthPixels;
        p.height = dm.heightPixels;
        window.setAttributes(p);

        gmDialog.setContentView(contentView);
        // 关闭（包括返回键）时停止页面的倒计时并释放页面
        gmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The null check covers a dismiss that happens without ChoseZYG ever running, such
                // as after ShowNoOpen.
                if (zygController != null) {
                    zygController.onDestroy();
                    // Takes the old page's view out of content, so a later controller starts with
                    // a content area free of it.
                    content.removeView(zygController.view);
                    zygController = null;
                }
            }
        });
    }

    private void init(View contentView) {
        zygTab = (TextView) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_new_resources_tab_zyg"));
        zygRedPoint = (ImageView) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_new_resources_red_point"));
        ruleText = (TextView) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_new_resources_rule"));
        dayBox = (ImageView) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_new_resources_day_box"));
        content = (RelativeLayout) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_new_resources_content"));
        noOpenImg = (ImageView) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_new_resources_noopen"));
        noOpenText = (TextView) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_new_resources_noopen_text"));
        View closeView = contentView.findViewById(MResource.getIdByName(activity, "id", "gm_new_resources_close"));

        zygTab.setTypeface(font1);
        ruleText.setTypeface(font2);
        noOpenText.setTypeface(font1);
        zygRedPoint.setVisibility(View.GONE);

        zygTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoseZYG();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // closeListener hears about the close before hide dismisses, and the dismiss then
                // runs the cleanup above.
                closeListener.onClick(v);
                hide();
            }
        });
    }

    public void show() {
        if (!gmDialog.isShowing()) {
            gmDialog.show();
        }
    }

    public void hide() {
        // Unlike show, there is no isShowing check here; every call goes through dismiss, which
        // fires the dismiss listener's cleanup.
        gmDialog.dismiss();
    }

    /**
     * 切到资源阁页面，页面不存在时创建（创建时请求数据）
     */
    public void ChoseZYG() {
        noOpenImg.setVisibility(View.GONE);
        noOpenText.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
        dayBox.setVisibility(View.VISIBLE);
        // An existing controller is kept, so tapping the tab again does not request new data.
        if (zygController == null) {
            zygController = new ZYGController(dayBox, ruleText, activity, content, this);
        }
    }

    /**
     * 活动未开放：显示弹窗和未开放图片及提示
     */
    public void ShowNoOpen() {
        // ShowNoOpen opens the dialog itself, while ChoseZYG only switches views and needs a
        // separate show.
        show();
        content.setVisibility(View.GONE);
        dayBox.setVisibility(View.GONE);
        noOpenImg.setVisibility(View.VISIBLE);
        noOpenText.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新资源阁标签的红点：有已开启且未领取的道具时显示
     */
    public void reqRedPointData() {
        // For example, items (is_open 1, prop_get 0) and (is_open 0, prop_get 0) show the point
        // because of the first one; with no controller or no data yet, it stays hidden.
        boolean show = false;
        if (zygController != null && zygController.data != null) {
            for (WXZYGBean.MenuInfoBean.ListBean bean : zygController.data.getMenu_info().getList()) {
                if (bean.getIs_open() == 1 && bean.getProp_get() == 0) {
                    show = true;
                }
            }
        }
        zygRedPoint.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
