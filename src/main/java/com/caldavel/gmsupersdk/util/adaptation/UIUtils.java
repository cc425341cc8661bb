/*
 * Scales views laid out for a 1280x720 landscape design to the real screen. The first
 * getInstance(Context) computes horizontal and vertical ratios once and caches them in a static
 * singleton; getInstance() without a context returns null until that has happened. register walks
 * a view tree and multiplies sizes in place, so registering the same view twice scales it twice.
 */
package com.caldavel.gmsupersdk.util.adaptation;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 屏幕适配：以 1280x720 横屏为设计尺寸，按屏幕与设计尺寸在横、纵方向的比例缩放控件
 */
public class UIUtils {
    private static final String TAG = UIUtils.class.getSimpleName();
    //设计稿尺寸（横屏）
    private static final float STANDARD_WIDTH = 1280f;
    private static final float STANDARD_HEIGHT = 720f;
    private static UIUtils instance;

    private final float scaleX;
    private final float scaleY;

    private UIUtils(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        //按横屏取宽高
        int width = Math.max(dm.widthPixels, dm.heightPixels);
        int height = Math.min(dm.widthPixels, dm.heightPixels);
        scaleX = width / STANDARD_WIDTH;
        scaleY = height / STANDARD_HEIGHT;
        Log.e(TAG, "屏幕:" + width + "x" + height + " 缩放比例:" + scaleX + "," + scaleY);
    }

    /**
     * The ratios are fixed at the first call; later contexts or screen changes do not recompute
     * them.
     */
    public static synchronized UIUtils getInstance(Context context) {
        if (instance == null) {
            instance = new UIUtils(context);
        }
        return instance;
    }

    public static UIUtils getInstance() {
        return instance;
    }

    /**
     * 按比例缩放 view 及其所有子控件的宽高、外边距、内边距和文字大小
     */
    public void register(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // Only positive sizes are scaled; MATCH_PARENT (-1) and WRAP_CONTENT (-2) are left
            // unchanged.
            if (lp.width > 0) {
                lp.width = (int) (lp.width * scaleX);
            }
            if (lp.height > 0) {
                lp.height = (int) (lp.height * scaleY);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.leftMargin = (int) (mlp.leftMargin * scaleX);
                mlp.rightMargin = (int) (mlp.rightMargin * scaleX);
                mlp.topMargin = (int) (mlp.topMargin * scaleY);
                mlp.bottomMargin = (int) (mlp.bottomMargin * scaleY);
            }
            view.setLayoutParams(lp);
        }
        // The cast truncates; for example, padding 10 at 1.875 becomes 18 rather than 18.75.
        view.setPadding((int) (view.getPaddingLeft() * scaleX), (int) (view.getPaddingTop() * scaleY),
                (int) (view.getPaddingRight() * scaleX), (int) (view.getPaddingBottom() * scaleY));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Text uses the smaller ratio so it fits in both directions; for example, 24px at
            // ratios 1.875 and 1.5 becomes 36px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * Math.min(scaleX, scaleY));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The recursion reaches nested groups, so calling register on a root scales the
                // whole tree.
                register(group.getChildAt(i));
            }
        }
    }
}
