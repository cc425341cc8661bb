/*
 * Paints outlined text by keeping a second, unattached TextView built from the same attributes,
 * whose paint strokes instead of filling. Before each draw, syncBorderText copies the text, size,
 * gravity and padding across. It re-measures and lays the copy out at this view's size when
 * anything changed. The outline is drawn first and this view's own fill on top, so the fill covers
 * the inner half of the stroke. A typeface set later on this view is not copied; setStrokeTypeFace
 * sets it on the outline.
 */
package com.caldavel.gmsupersdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 描边文字：先用一个同样排版的TextView以描边(STROKE)方式画出深色轮廓，再画自身的填充文字。
 * 描边用的是内部TextView的画笔，所以字体要另外用setStrokeTypeFace设置。
 */
public class StrokeTextView extends TextView {

    /** 默认描边颜色(深棕) */
    private static final int STROKE_COLOR = 0xFF5A2A08;

    /** 画描边的TextView，不加入布局，只在onDraw里画出 */
    private final TextView borderText;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, STROKE_COLOR);
    }

    protected StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr, int strokeColor) {
        super(context, attrs, defStyleAttr);
        // Same attrs and style, so the outline starts with the same font, size and gravity as the
        // fill.
        borderText = new TextView(context, attrs, defStyleAttr);
        // TextView.setText在已有排版时会读LayoutParams，游离的TextView要先给一个
        borderText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Without this, its background, drawn inside onDraw after this view's own background,
        // would cover it.
        borderText.setBackground(null);
        borderText.setTextColor(strokeColor);
        TextPaint paint = borderText.getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Defaults to 2dp, for example 6px at density 3.
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /** 描边文字的字体 */
    public void setStrokeTypeFace(Typeface typeface) {
        borderText.setTypeface(typeface);
        invalidate();
    }

    /** 描边宽度(像素) */
    public void setStrokeWidth(int width) {
        // Takes pixels, not dp, unlike the default set in the constructor.
        borderText.getPaint().setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        syncBorderText();
        // Outline first, fill second; the other order would put the stroke over the letters.
        borderText.draw(canvas);
        super.onDraw(canvas);
    }

    /** 让描边TextView的文字、字号、对齐、内边距和尺寸与自身一致 */
    private void syncBorderText() {
        boolean changed = false;
        if (!TextUtils.equals(borderText.getText(), getText())) {
            borderText.setText(getText());
            changed = true;
        }
        if (borderText.getTextSize() != getTextSize()) {
            // Uses COMPLEX_UNIT_PX because getTextSize returns pixels; the default unit is sp and
            // would scale the size a second time.
            borderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
            changed = true;
        }
        if (borderText.getGravity() != getGravity()) {
            borderText.setGravity(getGravity());
            changed = true;
        }
        if (borderText.getPaddingLeft() != getPaddingLeft() || borderText.getPaddingTop() != getPaddingTop()
                || borderText.getPaddingRight() != getPaddingRight() || borderText.getPaddingBottom() != getPaddingBottom()) {
            borderText.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
            changed = true;
        }
        // Only re-lays out on a change or a resize; a resize alone needs it too, because gravity
        // places the text against the view's bounds.
        if (changed || borderText.getWidth() != getWidth() || borderText.getHeight() != getHeight()) {
            // EXACTLY specs force the outline to this view's size, so both draws place the text at
            // the same spot.
            borderText.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            borderText.layout(0, 0, getWidth(), getHeight());
        }
    }
}
