package com.bridebex.android.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of five stars showing a score: the first score stars use the "on" drawable, the rest the
 * "off" one. setupStars() builds the row from the drawables set before it.
 */
public class CustomRatingBar extends LinearLayout {
    private static final int STARS = 5;

    private Drawable starOn;
    private Drawable starOff;
    private int starPadding;
    private boolean onlyForDisplay;
    private boolean halfStars;
    private int score;

    public CustomRatingBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setStarOnResource(Drawable starOn) { this.starOn = starOn; }
    public Drawable getStarOnResource() { return starOn; }
    public void setStarOffResource(Drawable starOff) { this.starOff = starOff; }
    public Drawable getStarOffResource() { return starOff; }
    public void setStarPadding(int starPadding) { this.starPadding = starPadding; }
    public void setOnlyForDisplay(boolean onlyForDisplay) { this.onlyForDisplay = onlyForDisplay; }
    public void setHalfStars(boolean halfStars) { this.halfStars = halfStars; }

    public void setupStars() {
        removeAllViews();
        for (int i = 0; i < STARS; i++) {
            ImageView star = new ImageView(getContext());
            star.setPadding(starPadding, 0, starPadding, 0);
            addView(star);
        }
        showScore();
    }

    public void setScore(Integer score) {
        this.score = score == null ? 0 : score;
        showScore();
    }

    private void showScore() {
        for (int i = 0; i < getChildCount(); i++) {
            Drawable star = i < score ? starOn : starOff;
            ((ImageView) getChildAt(i)).setImageDrawable(star == null ? null : star.getConstantState().newDrawable().mutate());
            if (star != null) {
                ((ImageView) getChildAt(i)).setColorFilter(star.getColorFilter());
            }
        }
    }
}
