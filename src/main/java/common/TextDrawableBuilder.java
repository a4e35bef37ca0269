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
public final class TextDrawableBuilder {
    private int width = -1;
    private int height = -1;
    private int textColor = Color.WHITE;
    private int fontSize = -1;
    private boolean bold;
    private boolean round;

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

    public Drawable buildRound(String text, int color) {
        round = true;
        return new TextShape(text, color);
    }

    private final class TextShape extends Drawable {
        private final String text;
        private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TextShape(String text, int color) {
            this.text = text;
            fill.setColor(color);
            textPaint.setColor(textColor);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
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
}
