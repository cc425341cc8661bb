/*
 * Draws a rounded horizontal bar one third of the view's height, centred vertically and filled
 * from the left in proportion to progress. An optional circle at the right end shows an item's
 * name and amount. The circle's diameter is the view's height, and when an item is set the track
 * ends at the circle's centre, so the circle covers the bar's right end. Clicks go through the
 * view's ordinary OnClickListener, which setmListener installs.
 */
package com.caldavel.gmsupersdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.caldavel.gmsupersdk.bean.WelfareItemBean;

/**
 * 超级转盘的进度条：按抽奖次数的百分比填充，末端显示超级道具(名称和数量)，点击领取超级道具。
 */
public class ResourcesProgressBar extends View {

    private static final int COLOR_TRACK = 0xFF6D4C41;
    private static final int COLOR_PROGRESS = 0xFFFFC107;
    private static final int COLOR_ICON = 0xFFC62828;
    private static final int COLOR_ICON_TEXT = 0xFFFFFFFF;

    private int progress;
    private WelfareItemBean iconBean;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ResourcesProgressBar(Context context) {
        this(context, null);
    }

    public ResourcesProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(COLOR_ICON_TEXT);
    }

    /** 点击进度条时回调(领取超级道具) */
    public void setmListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    /** 末端显示的超级道具，null为不显示 */
    public void setIconBitmap(WelfareItemBean bean) {
        this.iconBean = bean;
        invalidate();
    }

    /** 进度 0~100 */
    public void setProgress(int percent) {
        // Clamped to the range: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        float w = getWidth();
        float barHeight = h / 3;
        // With an item, the track stops at the circle's centre, half a height from the right edge.
        float barRight = iconBean != null ? w - h / 2 : w;
        float top = (h - barHeight) / 2;
        paint.setColor(COLOR_TRACK);
        rect.set(0, top, barRight, top + barHeight);
        canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, paint);
        paint.setColor(COLOR_PROGRESS);
        // The fill width is a share of the track: a 300px track at 40% gives 120px, and at 0 the
        // rectangle has no width.
        rect.set(0, top, barRight * progress / 100f, top + barHeight);
        canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, paint);
        if (iconBean != null) {
            // 末端的圆形图标，写上道具名和数量
            float radius = h / 2;
            paint.setColor(COLOR_ICON);
            // Centred half a height in from the right and top, so the circle touches the top,
            // right and bottom edges.
            canvas.drawCircle(w - radius, radius, radius, paint);
            if (iconBean.getName() != null) {
                textPaint.setTextSize(radius / 2.5f);
                float line = textPaint.getFontSpacing();
                // Text is radius/2.5 high. The name is cut to 1.6 radii so it stays inside the
                // circle, which is 2 radii wide.
                CharSequence name = TextUtils.ellipsize(iconBean.getName(), textPaint, radius * 1.6f, TextUtils.TruncateAt.END);
                canvas.drawText(name, 0, name.length(), w - radius, radius - line * 0.2f, textPaint);
                canvas.drawText("×" + iconBean.getAmount(), w - radius, radius + line * 0.9f, textPaint);
            }
        }
    }
}
