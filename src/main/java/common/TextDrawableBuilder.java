package common;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Builds a round (or square) drawable with a short text, e.g. a caller's initials.
 */
public final class TextDrawableBuilder extends Drawable {
    private int width = -1;
    private int height = -1;
    private int textColor = Color.WHITE;
    private int fontSize = -1;
    private boolean bold;
    private boolean round;
    private int fillColor;
    private String text = "";
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static TextDrawableBuilder builder() {
        return new TextDrawableBuilder();
    }

    public TextDrawableBuilder round() {
        round = true;
        return this;
    }

    public TextDrawableBuilder width(int width) {
        this.width = width;
        return this;
    }

    public TextDrawableBuilder height(int height) {
        this.height = height;
        return this;
    }

    public TextDrawableBuilder textColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public TextDrawableBuilder fontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public TextDrawableBuilder bold() {
        bold = true;
        return this;
    }

    public TextDrawableBuilder endConfig() {
        return this;
    }

    /**
     * The same builder under the incoming-call window's names.
     */
    public static TextDrawableBuilder getInstance() {
        return builder();
    }

    public TextDrawableBuilder newBuilder() {
        return this;
    }

    public TextDrawableBuilder fillColor(int color) {
        fillColor = color;
        return this;
    }

    public TextDrawableBuilder textSize(int size) {
        return fontSize(size);
    }

    public TextDrawableBuilder build() {
        return this;
    }

    /**
     * The builder is the drawable: it draws the text on its round shape.
     */
    public TextDrawableBuilder buildRound(String text, int color) {
        round = true;
        this.text = text;
        fill.setColor(color != 0 ? color : fillColor);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        float w = getBounds().width();
        float h = getBounds().height();
        if (round) {
            canvas.drawOval(getBounds().left, getBounds().top, getBounds().right, getBounds().bottom, fill);
        } else {
            canvas.drawRect(getBounds(), fill);
        }
        textPaint.setTextSize(fontSize > 0 ? fontSize : Math.min(w, h) / 2);
        canvas.drawText(text, getBounds().centerX(), getBounds().centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        fill.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        fill.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
