package com.bridebex.android.ui.wic;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bridebex.android.ui.Dialogs.DialogHandler;

import common.DisplayUtils;

/**
 * What the incoming-call window shows over the call screen: a text message to reply with, or the
 * times to be reminded at.
 */
public class DialogLayout extends LinearLayout {

    private static final int[] REMINDER_MINUTES = {15, 30, 60};

    public DialogLayout(Context context, final DialogHandler.SMSCallback callback) {
        super(context);
        setUp();
        final EditText message = new EditText(context);
        message.setHint("Message");
        addView(message);
        addView(button("Send", new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSmsSent(message.getText().toString());
            }
        }));
        addView(button("Cancel", new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSmsCancelled();
            }
        }));
    }

    public DialogLayout(Context context, final DialogHandler.ReminderCallback callback) {
        super(context);
        setUp();
        for (final int minutes : REMINDER_MINUTES) {
            addView(button("In " + minutes + " minutes", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onReminderSet(System.currentTimeMillis() + minutes * 60000L);
                }
            }));
        }
        addView(button("Cancel", new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onReminderCancelled();
            }
        }));
    }

    private void setUp() {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = DisplayUtils.dpToPx(16, getContext());
        setPadding(padding, padding, padding, padding);
    }

    private Button button(String text, OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }
}
