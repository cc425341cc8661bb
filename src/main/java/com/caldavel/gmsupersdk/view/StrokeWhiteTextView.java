/*
 * Same outlined text as StrokeTextView, with a white outline: every constructor ends in the
 * protected four-argument constructor with Color.WHITE instead of the default dark brown.
 */
package com.caldavel.gmsupersdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * 白色描边文字，画法同StrokeTextView
 */
public class StrokeWhiteTextView extends StrokeTextView {

    public StrokeWhiteTextView(Context context) {
        this(context, null);
    }

    public StrokeWhiteTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StrokeWhiteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, Color.WHITE);
    }
}
