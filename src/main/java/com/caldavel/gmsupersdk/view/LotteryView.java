/*
 * Draws a square prize board. The prize list fills the ring of cells around the edge, clockwise
 * from the top-left corner, and a centre block (side-2) cells wide holds the super prize. ShowPorp
 * sets the prizes and grows side until the ring has room for them. cellRect and centerRect turn an
 * index into a rectangle, and both onDraw (for painting) and findType (for hit testing) use them.
 * showAnimator moves lightIndex round the ring and redraws on each frame. A touch reports the
 * prize under the finger to the listener, and release or cancel withdraws it.
 */
package com.caldavel.gmsupersdk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.caldavel.gmsupersdk.bean.WelfareItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 转盘(九宫格)：奖品按顺时针排成一圈格子，中间的大格是超级奖品。
 * 抽奖时高亮沿着格子转动，按住格子时通过OnSpecialTypeClickListener显示奖品说明。
 */
public class LotteryView extends View {

    private static final int COLOR_CELL = 0xFFFFF1D0;
    private static final int COLOR_CELL_LIGHT = 0xFFFFB300;
    private static final int COLOR_SUPER = 0xFFC62828;
    private static final int COLOR_TEXT = 0xFF4E2A0E;
    private static final int COLOR_SUPER_TEXT = 0xFFFFFFFF;

    /** 正在播放抽奖动画 */
    public boolean isShowAnim;

    private final List<WelfareItemBean> porpList = new ArrayList<>();
    /**
     * With null, the centre block is neither drawn nor hit by a touch.
     */
    private WelfareItemBean superBean;
    private OnSpecialTypeClickListener typeClickListener;

    /** 每边的格子数，外圈共 4*(side-1) 格 */
    private int side = 3;
    /** 高亮的格子，-1为没有 */
    private int lightIndex = -1;

    private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public LotteryView(Context context) {
        this(context, null);
    }

    public LotteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public interface OnSpecialTypeClickListener {
        /**
         * @param type        奖品在列表中的下标，-1为超级奖品
         * @param event       按下的事件(坐标相对本View)
         * @param measureSize 本View的测量高度
         */
        void onSpecialTypeClick(int type, MotionEvent event, int measureSize);

        void onSpecialTypeClickCancel();
    }

    public void setTypeClickListener(OnSpecialTypeClickListener typeClickListener) {
        this.typeClickListener = typeClickListener;
    }

    /** 显示奖品：porpList排在外圈，superBean在中间 */
    public void ShowPorp(List<WelfareItemBean> porpList, WelfareItemBean superBean) {
        // Fills the board's own list from the argument, so adding to or removing from the caller's
        // list afterwards does not change the board.
        this.porpList.clear();
        this.porpList.addAll(porpList);
        this.superBean = superBean;
        side = 3;
        while (4 * (side - 1) < this.porpList.size()) side++;
        // Clears the highlight so no cell of the previous board stays lit.
        lightIndex = -1;
        invalidate();
    }

    /**
     * 抽奖动画：高亮沿外圈走steps格，历时duration毫秒，结束后回调onFinish.onClick(this)
     */
    public void showAnimator(int steps, int duration, final View.OnClickListener onFinish) {
        // Set before the animator starts and cleared only in onAnimationEnd, so it is true for the
        // whole run.
        isShowAnim = true;
        ValueAnimator animator = ValueAnimator.ofInt(0, steps);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // With no prizes the modulo below would divide by zero, so frames are ignored.
                if (porpList.size() > 0) {
                    // Wraps the step count onto the prizes, not the ring's cells, so blank cells
                    // are never lit. With 8 prizes, step 19 lights 19 % 8 = 3, the fourth cell
                    // clockwise. The highlight stays on steps % size after the last frame.
                    lightIndex = (Integer) animation.getAnimatedValue() % porpList.size();
                    invalidate();
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isShowAnim = false;
                if (onFinish != null) onFinish.onClick(LotteryView.this);
            }
        });
        animator.start();
    }

    /** 格子边长：在宽高中较小的正方形内均分 */
    private float cellSize() {
        // Side cells fit across the shorter dimension: a 300×240 view with side 3 gives 80px
        // cells.
        return Math.min(getWidth(), getHeight()) / (float) side;
    }

    /** 外圈第index格(从左上角顺时针)的位置 */
    private void cellRect(int index, RectF out) {
        int row, col;
        // n counts one edge's cells from a corner up to the next corner. For side 3 (n=2): 0–1 is
        // the top row, 2–3 the right column, 4–5 the bottom row from right to left (col 3n-index
        // gives 2, then 1), and 6–7 the left column from bottom to top.
        int n = side - 1;
        if (index < n) {
            row = 0;
            col = index;
        } else if (index < 2 * n) {
            row = index - n;
            col = n;
        } else if (index < 3 * n) {
            row = n;
            col = 3 * n - index;
        } else {
            row = 4 * n - index;
            col = 0;
        }
        float size = cellSize();
        // Centres the side×side board in the view and splits the slack on the longer axis evenly:
        // width 300 with a 240px board gives a 30px left margin.
        float left = (getWidth() - size * side) / 2 + col * size;
        float top = (getHeight() - size * side) / 2 + row * size;
        out.set(left, top, left + size, top + size);
    }

    /** 中间超级奖品的位置 */
    private void centerRect(RectF out) {
        float size = cellSize();
        float left = (getWidth() - size * side) / 2 + size;
        float top = (getHeight() - size * side) / 2 + size;
        // Covers rows and columns 1 to side-2, which are exactly the cells the ring leaves free.
        out.set(left, top, left + size * (side - 2), top + size * (side - 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before layout there is no size, and cellSize would be 0.
        if (getWidth() == 0 || getHeight() == 0) return;
        // Each cell is shrunk by 1/20 of a cell on every side to leave a gutter; the corner radius
        // is twice that.
        float gap = cellSize() / 20;
        for (int i = 0; i < porpList.size(); i++) {
            cellRect(i, rect);
            rect.inset(gap, gap);
            cellPaint.setColor(i == lightIndex ? COLOR_CELL_LIGHT : COLOR_CELL);
            canvas.drawRoundRect(rect, gap * 2, gap * 2, cellPaint);
            drawBean(canvas, porpList.get(i), rect, COLOR_TEXT);
        }
        if (superBean != null) {
            centerRect(rect);
            rect.inset(gap, gap);
            cellPaint.setColor(COLOR_SUPER);
            canvas.drawRoundRect(rect, gap * 2, gap * 2, cellPaint);
            drawBean(canvas, superBean, rect, COLOR_SUPER_TEXT);
        }
    }

    /** 格子里写奖品名和数量 */
    private void drawBean(Canvas canvas, WelfareItemBean bean, RectF r, int color) {
        // A prize without a name gets only its background; the amount is skipped too.
        if (bean.getName() == null) return;
        textPaint.setColor(color);
        textPaint.setTextSize(cellSize() / 6);
        float lineHeight = textPaint.getFontSpacing();
        // Text is 1/6 of a cell high. The name is cut to the cell width less half a line and sits
        // just above the centre, and the amount sits about a line below it.
        CharSequence name = TextUtils.ellipsize(bean.getName(), textPaint, r.width() - lineHeight / 2, TextUtils.TruncateAt.END);
        canvas.drawText(name, 0, name.length(), r.centerX(), r.centerY() - lineHeight * 0.2f, textPaint);
        canvas.drawText("×" + bean.getAmount(), r.centerX(), r.centerY() + lineHeight * 0.9f, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int type = findType(event.getX(), event.getY());
                // Returning false on a down outside every prize lets the rest of that gesture go
                // elsewhere, so no cancel callback follows it.
                if (type == Integer.MIN_VALUE) return false;
                if (typeClickListener != null) typeClickListener.onSpecialTypeClick(type, event, getMeasuredHeight());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both withdraw what the down reported. Moves in between are
                // consumed by the final return but do nothing.
                if (typeClickListener != null) typeClickListener.onSpecialTypeClickCancel();
                return true;
        }
        return true;
    }

    /** 按下位置对应的奖品：列表下标，-1为超级奖品，Integer.MIN_VALUE为没有奖品 */
    private int findType(float x, float y) {
        // The centre block and the ring cells do not overlap, so checking the centre first changes
        // nothing but the order.
        if (superBean != null) {
            centerRect(rect);
            if (rect.contains(x, y)) return -1;
        }
        for (int i = 0; i < porpList.size(); i++) {
            cellRect(i, rect);
            if (rect.contains(x, y)) return i;
        }
        // MIN_VALUE marks a miss because -1 already means the super prize.
        return Integer.MIN_VALUE;
    }
}
