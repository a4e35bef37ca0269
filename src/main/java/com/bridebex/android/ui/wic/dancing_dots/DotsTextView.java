package com.bridebex.android.ui.wic.dancing_dots;

import android.content.Context;
import android.widget.TextView;

/**
 * Three dots that come and go while a caller is being looked up.
 */
public class DotsTextView extends TextView {

    private long period = 1000;
    private int shown;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            shown = (shown + 1) % 4;
            setText("...".substring(0, shown));
            postDelayed(this, period / 4);
        }
    };

    public DotsTextView(Context context) {
        super(context);
    }

    /**
     * The time one round of the dots takes, in milliseconds.
     */
    public void setPeriod(int period) {
        this.period = period;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(step);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
