/*
 * The super-discount store: a full-screen android.app.Dialog (style gm_mydialog) with three pages,
 * online welfare (ZXFLController), today's welfare (JRFLController) and cumulative recharge
 * (LCHLController), switched by the tab buttons. Each page is inflated into its own holder, whose
 * first child is the page's day-gift button. A tab's red point shows while its page has something
 * to claim (BaseController.hasRedPoint). The top-up button tells GMHelper.iTopupListen and closes
 * the store; the close button tells closeListener and closes it.
 */
package com.caldavel.gmsupersdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldavel.gmsupersdk.Controller.BaseController;
import com.caldavel.gmsupersdk.Controller.JRFLController;
import com.caldavel.gmsupersdk.Controller.LCHLController;
import com.caldavel.gmsupersdk.Controller.ZXFLController;
import com.caldavel.gmsupersdk.base.GMHelper;
import com.caldavel.gmsupersdk.util.MResource;
import com.caldavel.gmsupersdk.util.adaptation.UIUtils;

/**
 * Wraps a Dialog instead of extending one, so callers reach the window through gmDialog and the
 * layout through contentView. The tab, red-point, content and controller arrays all share the
 * index order zxfl, jrfl, lchl set in init.
 */
public class GMStoreDialog implements View.OnClickListener {

    public final View contentView;
    public final Dialog gmDialog;
    private Activity activity;
    private View.OnClickListener closeListener;

    /**
     * Fixed at three slots; init fills every slot before anything reads them.
     */
    private TextView[] tabs = new TextView[3];
    private ImageView[] redPoints = new ImageView[3];
    private LinearLayout[] contents = new LinearLayout[3];
    private BaseController<?>[] controllers = new BaseController<?>[3];
    private TextView topUpBtn;
    private TextView closeBtn;

    private PopupWindow mPopupWindow;
    private View pop_layout;
    private TextView popupTips;
    /**
     * Bound to the main looper, so removePopup always runs on the UI thread, where the PopupWindow
     * must be dismissed.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable removePopup = new Runnable() {
        @Override
        public void run() {
            if (mPopupWindow != null && mPopupWindow.isShowing()) mPopupWindow.dismiss();
        }
    };

    public GMStoreDialog(Activity activity, View.OnClickListener closeListener) {
        this.activity = activity;
        this.closeListener = closeListener;
        contentView = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", "gm_store_main"), null, false);
        UIUtils.getInstance(activity).register(contentView);

        gmDialog = new Dialog(activity, MResource.getIdByName(activity, "style", "gm_mydialog"));
        // Content first: setting it lays out the floating window as wrap_content, the size below
        // then makes it full-screen.
        gmDialog.setContentView(contentView);
        // The dialog's size is taken from the display metrics once, at construction.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window window = gmDialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = dm.widthPixels;
        p.height = dm.heightPixels;
        window.setAttributes(p);

        init();
    }

    /**
     * Builds each view's resource name from the page key; for example, "jrfl" at index 1 gives
     * gm_store_tab_jrfl, gm_store_jrfl_red and gm_store_jrfl_content.
     */
    private void init() {
        String[] pages = {"zxfl", "jrfl", "lchl"};
        for (int i = 0; i < pages.length; i++) {
            tabs[i] = (TextView) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_store_tab_" + pages[i]));
            redPoints[i] = (ImageView) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_store_" + pages[i] + "_red"));
            contents[i] = (LinearLayout) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_store_" + pages[i] + "_content"));
            // Red points start hidden, and only reqRedPointData turns them on.
            redPoints[i].setVisibility(View.GONE);
            tabs[i].setOnClickListener(this);
        }
        topUpBtn = (TextView) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_store_topup"));
        closeBtn = (TextView) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_store_close"));
        topUpBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

        // The page views are registered with UIUtils by BaseController, after contentView.
        controllers[0] = new ZXFLController(activity, this, contents[0], dayButton("zxfl"));
        controllers[1] = new JRFLController(activity, this, contents[1], dayButton("jrfl"));
        controllers[2] = new LCHLController(activity, this, contents[2], dayButton("lchl"));
        // The store always opens on the online-welfare page.
        selectPage(0);
    }

    private ImageView dayButton(String page) {
        return (ImageView) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_store_" + page + "_day"));
    }

    /**
     * Shows page index and marks its tab.
     */
    private void selectPage(int index) {
        // Restyles every page instead of only the old and new ones, so no record of the current
        // page is kept: the selected tab gets gm_colorWhite text on gmColorBlue_normal, and the
        // rest get gm_color909090 text on gm_colorWhite.
        for (int i = 0; i < contents.length; i++) {
            contents[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
            tabs[i].setTextColor(activity.getResources().getColor(MResource.getIdByName(activity, "color", i == index ? "gm_colorWhite" : "gm_color909090")));
            tabs[i].setBackgroundColor(activity.getResources().getColor(MResource.getIdByName(activity, "color", i == index ? "gmColorBlue_normal" : "gm_colorWhite")));
        }
    }

    @Override
    public void onClick(View v) {
        // Tabs are checked first and return early, so a tab tap never reaches the top-up or close
        // handling.
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                selectPage(i);
                return;
            }
        }
        if (v == topUpBtn) {
            // The store closes even when no top-up listener is set; closeListener is told only
            // when the close button is tapped.
            if (GMHelper.iTopupListen != null) {
                GMHelper.iTopupListen.onTopupClick();
            }
            dismiss();
        } else if (v == closeBtn) {
            closeListener.onClick(v);
            dismiss();
        }
    }

    public void show() {
        // Guarded so that a second show on an open store does nothing.
        if (!gmDialog.isShowing()) gmDialog.show();
    }

    private void dismiss() {
        // Cancels the pending auto-hide first, so it can't fire after the store is gone; the popup
        // is dismissed before the dialog that anchors it.
        handler.removeCallbacks(removePopup);
        if (mPopupWindow != null && mPopupWindow.isShowing()) mPopupWindow.dismiss();
        if (gmDialog.isShowing()) gmDialog.dismiss();
    }

    /**
     * Closes the store and drops its pages (GMHelper calls it on logout); the object is not used
     * afterwards.
     */
    public void onDestory() {
        dismiss();
        // Passing null clears every runnable and message still queued on this handler.
        handler.removeCallbacksAndMessages(null);
        // With the slots emptied, reqRedPointData skips every page from now on.
        for (int i = 0; i < controllers.length; i++) {
            controllers[i] = null;
        }
        mPopupWindow = null;
    }

    /**
     * Sets each tab's red point from its page's current data.
     */
    public void reqRedPointData() {
        // The null check makes this call a no-op once onDestory has emptied the controllers.
        for (int i = 0; i < controllers.length; i++) {
            if (controllers[i] != null) {
                redPoints[i].setVisibility(controllers[i].hasRedPoint() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Shows "name*amount" and the description next to anchor for two seconds.
     */
    public void showPopupwindow(View anchor, String name, String amount, String desc) {
        // The popup is built and registered with UIUtils on the first call only, then reused.
        if (mPopupWindow == null) {
            pop_layout = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", "gm_resourcesdialog_popupwindow_tips"), null);
            UIUtils.getInstance(activity).register(pop_layout);
            popupTips = (TextView) pop_layout.findViewById(MResource.getIdByName(activity, "id", "gm_resourcesdialog_text"));
            mPopupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setContentView(pop_layout);
            mPopupWindow.setFocusable(false);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        // A tip that is still showing is closed so that the new text replaces it.
        if (mPopupWindow.isShowing()) mPopupWindow.dismiss();
        // For example, name "Gold" and amount "10" give "Gold*10"; with desc "x" the text becomes
        // "Gold*10" with "x" on a second line.
        popupTips.setText(name + "*" + amount + (TextUtils.isEmpty(desc) ? "" : "\n" + desc));
        // Measuring unspecified gives the popup's natural size before it has been laid out, which
        // the offset below needs.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        pop_layout.measure(w, h);
        // Centred above the anchor.
        mPopupWindow.showAsDropDown(anchor, (anchor.getWidth() - pop_layout.getMeasuredWidth()) / 2, -anchor.getHeight() - pop_layout.getMeasuredHeight());
        // Removing before posting restarts the timer, so after rapid taps the latest tip still
        // stays a full two seconds.
        handler.removeCallbacks(removePopup);
        handler.postDelayed(removePopup, 2000);
    }
}
