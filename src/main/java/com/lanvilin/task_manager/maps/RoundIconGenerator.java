/*
 * Every makeIcon call allocates a new bitmap, so badges already returned stay valid after the icon
 * changes. All sizes are in dp and scaled by the density read once in the constructor.
 */
package com.lanvilin.task_manager.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * Draws round map-marker badges: a white disc with a thin grey ring and the current icon in its
 * middle. One generator is shared by a renderer, so the icon is set before each makeIcon.
 */
public class RoundIconGenerator {

    private static final int SIZE_DP = 36;
    private static final int ICON_DP = 22;

    private final Context context;
    private final float density;
    @DrawableRes
    private int iconRes;

    public RoundIconGenerator(Context context) {
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public void setIcon(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
    }

    public Bitmap makeIcon() {
        // At density 2 the side is 72 px; the floor of 1 keeps createBitmap from getting a zero
        // size.
        int size = Math.max(1, Math.round(SIZE_DP * density));
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float r = size / 2f;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(r, r, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.GRAY);
        // The stroke is centred on the path, so pulling the radius in by half the stroke keeps the
        // ring inside the bitmap: at density 2, radius 35 plus 1 px reaches the edge at 36.
        canvas.drawCircle(r, r, r - density / 2f, paint);
        // Resource id 0 means no icon was set, and then only the disc and ring are drawn.
        Drawable icon = iconRes == 0 ? null : ContextCompat.getDrawable(context, iconRes);
        if (icon != null) {
            int half = Math.round(ICON_DP * density / 2f);
            // At density 2, half is 22 and r is 36, so the icon fills 14 to 58 inside the 72 px
            // badge.
            icon.setBounds((int) r - half, (int) r - half, (int) r + half, (int) r + half);
            icon.draw(canvas);
        }
        return bitmap;
    }
}
