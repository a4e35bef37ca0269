package com.bridebex.android.ui;

import android.content.Context;
import android.view.View;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.LinearLayout;

import com.bridebex.data.Search;
import com.calldorado.android.XMLAttributes;

import java.util.List;

import common.DisplayUtils;
import common.DrawableUtils;
import common.QuickAction;
import common.QuickActionItem;

/**
 * The row of quick-action buttons under a caller: call, SMS, add or save contact, block. Each
 * button carries its action type as its tag.
 */
public class QuickActionView extends LinearLayout {

    /**
     * What a button press asks for.
     */
    public interface QuickActionListener {
        default void onCall() {
        }

        default void onSms() {
        }

        default void onAddContact() {
        }

        default void onSave(View view) {
        }

        default void onBlock(View view) {
        }

        default void onEmpty1() {
        }

        default void onEmpty2() {
        }

        default void onEmpty3() {
        }

        /**
         * The incoming-call window's actions.
         */
        default void onSmsClicked() {
        }

        default void onMuteClicked() {
        }

        default void onReminderClicked() {
        }

        default void onContactClicked() {
        }

        default void onBlockClicked(View view) {
        }

        default void onCallClicked() {
        }

        default void onDetailsClicked() {
        }

        default void onItemClicked(View view) {
        }
    }

    private static final int[] ICONS = {0, 1, 2, 16, 4, 1, 13, 12, 11};
    private static final String[] LABELS = {"Call", "SMS", "Add", "Save", "Block", "Reply", "Mute", "Remind", "Contact"};

    private final QuickActionListener listener;
    private ImageView blockImageView;

    public QuickActionView(Context context, List<? extends QuickAction> actions, QuickActionListener listener, boolean isSpam, Search search) {
        super(context);
        this.listener = listener;
        setOrientation(HORIZONTAL);
        setBackgroundColor(isSpam ? XMLAttributes.getInstance(context).getSpamBackgroundColor()
                : XMLAttributes.getInstance(context).getNormalBackgroundColor());
        int padding = DisplayUtils.dpToPx(12, context);
        for (QuickAction action : actions) {
            ImageView button = new ImageView(context);
            button.setTag(action.getType());
            button.setImageBitmap(DrawableUtils.get(context, ICONS[action.getType()]));
            button.setPadding(padding, padding, padding, padding);
            final int type = action.getType();
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    press(type, v);
                }
            });
            if (type == 4) {
                blockImageView = button;
            }
            if (action instanceof QuickActionItem) {
                ((QuickActionItem) action).setIcon(button);
            }
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(VERTICAL);
            cell.addView(button);
            TextView label = new TextView(context);
            label.setText(LABELS[type]);
            label.setTextColor(Color.WHITE);
            label.setGravity(Gravity.CENTER);
            cell.addView(label);
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void press(int type, View view) {
        switch (type) {
            case 0:
                listener.onCall();
                break;
            case 1:
                listener.onSms();
                break;
            case 2:
                listener.onAddContact();
                break;
            case 3:
                listener.onSave(view);
                break;
            case 4:
                listener.onBlock(view);
                listener.onBlockClicked(view);
                break;
            case 5:
                listener.onSmsClicked();
                break;
            case 6:
                listener.onMuteClicked();
                break;
            case 7:
                listener.onReminderClicked();
                break;
            case 8:
                listener.onContactClicked();
                break;
            default:
                break;
        }
    }

    /**
     * The look for a caller marked as spam.
     */
    public void setSpamIcons() {
        setBackgroundColor(XMLAttributes.getInstance(getContext()).getSpamBarColor());
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) ((LinearLayout) getChildAt(i)).getChildAt(0)).setColorFilter(XMLAttributes.getInstance(getContext()).getSpamIconColor());
        }
    }

    public ImageView getBlockImageView() {
        return blockImageView;
    }
}
