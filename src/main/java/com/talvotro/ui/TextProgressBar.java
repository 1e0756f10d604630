/*
 * A ProgressBar whose onDraw draws the bar and then a centred black text over it. setText stores
 * the text and invalidates the view so the next draw shows it.
 */
package com.talvotro.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal ProgressBar with a text drawn over its middle.
 */
public class TextProgressBar extends ProgressBar {

    private String text = "";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        // A 14 sp size converted to pixels with scaledDensity, so the text follows the user's font
        // scale.
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Uses the same lock as onDraw.
     */
    public synchronized void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The baseline centres the glyphs vertically: ascent is negative and descent positive.
        // With height 40, ascent -11 and descent 3, y = (40 + 11 - 3) / 2 = 24, so the text spans
        // 13 to 27 around the middle at 20.
        canvas.drawText(text, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2, paint);
    }
}
