package com.calldorado.android.ui.wic;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridebex.data.Search;

/**
 * The incoming-call window: the caller's name, a description, where the caller was found, and a
 * picture. A subclass builds the views; the fields are the ones it fills.
 */
public abstract class AbstractWIC extends RelativeLayout {

    protected String callerName;
    protected String callerDescription;
    protected String dataSource;
    protected int backgroundColor;
    protected int maxNumbersOfCharsOnLine = 24;
    protected TextView callerNameTextEdit;
    protected TextView callerDescriptionTextEdit;
    protected TextView dataSourceTextView;
    protected TextView foundInTextView;
    protected TextView appNameTextView;
    protected ImageView contactImageView;
    protected ImageView topRightImageView;
    protected RelativeLayout.LayoutParams callerTextRelativeLayoutParams;

    public AbstractWIC(Context context) {
        super(context);
    }

    public abstract void setCallerName(String callerName);

    public abstract void setCallerDescription(String callerDescription);

    /**
     * The caller's number, which the window's actions (reply, remind, block) act on.
     */
    public void setCallerPhoneNumber(String phoneNumber, Search search) {
    }

    /**
     * Builds the views; a subclass that builds them in its constructor leaves this alone.
     */
    protected void setupLayout(Context context) {
    }

    public void setDataSource(String dataSource, String geo) {
        this.dataSource = dataSource;
        if (dataSourceTextView != null) {
            dataSourceTextView.setText(dataSource);
        }
    }

    public void setContactImage(Bitmap image) {
        if (contactImageView != null) {
            contactImageView.setImageBitmap(image);
        }
    }

    /**
     * While a search runs the name fades in and out.
     */
    public void setFadeAnimationOnCallerName(boolean fade) {
        if (callerNameTextEdit == null) {
            return;
        }
        if (fade) {
            Animation blink = new AlphaAnimation(1f, 0.3f);
            blink.setDuration(600);
            blink.setRepeatMode(Animation.REVERSE);
            blink.setRepeatCount(Animation.INFINITE);
            callerNameTextEdit.startAnimation(blink);
        } else {
            callerNameTextEdit.clearAnimation();
        }
    }

    public void showFoundInDatasource(boolean show) {
        if (foundInTextView != null) {
            foundInTextView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (dataSourceTextView != null) {
            dataSourceTextView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showDatasourceHideFoundIn(boolean show) {
        if (foundInTextView != null) {
            foundInTextView.setVisibility(View.GONE);
        }
        if (dataSourceTextView != null) {
            dataSourceTextView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The text with a line break after every given number of characters; null gives "".
     */
    protected String splitStringEvery(String text, int every) {
        if (text == null) {
            return "";
        }
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < text.length(); i += every) {
            lines.append(text, i, Math.min(text.length(), i + every)).append('\n');
        }
        return lines.toString().trim();
    }
}
