package com.bridebex.android.ui.wic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * A small arrow, pointing down, on the incoming-call window's tooltips.
 */
public class TriangleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TriangleView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
    }

    public void setColorCode(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path arrow = new Path();
        arrow.moveTo(0, 0);
        arrow.lineTo(getWidth(), 0);
        arrow.lineTo(getWidth() / 2f, getHeight());
        arrow.close();
        canvas.drawPath(arrow, paint);
    }
}
