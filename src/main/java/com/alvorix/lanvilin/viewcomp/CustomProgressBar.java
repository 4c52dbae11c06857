/*
 * A TextView that draws a percentage bar behind its own text. setProgress clamps the value to
 * 0..100, and onDraw fills that share of the width over a grey background and writes the number
 * with a percent sign as the text.
 */
package com.alvorix.lanvilin.viewcomp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alvorix.lanvilin.R;

public class CustomProgressBar extends TextView {

    private int clrBackgroung = getResources().getColor(R.color.grey_1);
    private int clrDraw = getResources().getColor(R.color.dark_green);
    private Paint drPaint = new Paint();
    private int valueProgress = 0;

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomProgressBar(Context context) {
        super(context);
        init();
    }

    private void init() {
        drPaint.setAntiAlias(true);
        drPaint.setStyle(Paint.Style.FILL);
        drPaint.setStrokeWidth(0.5f);
        drPaint.setColor(clrDraw);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.setBackgroundColor(clrBackgroung);
        if (valueProgress != 0) {
            // Integer math with the multiply first: width 300 at 45 gives 300*45/100 = 135 px, so
            // small percentages are not lost to truncation.
            RectF rectDr = new RectF(0, 0, getWidth() * valueProgress / 100, getHeight());
            canvas.drawRect(rectDr, drPaint);
        }

        this.setText(String.valueOf(valueProgress) + "%");
        // Drawn after the bar, so the percentage text sits on top of the fill.
        super.onDraw(canvas);
    }

    public void setProgress(int value) {
        // For example, 150 becomes 100 and -5 becomes 0.
        if (value > 100) {
            value = 100;
        }
        valueProgress = value < 0 ? 0 : value;
    }

}
