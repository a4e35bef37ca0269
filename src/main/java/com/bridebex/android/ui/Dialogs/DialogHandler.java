package com.bridebex.android.ui.Dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import common.ContactNameCallback;
import common.FeedbackCallback;
import common.RatingCallback;

/**
 * The caller-ID screens' small dialogs, built in code.
 */
public final class DialogHandler {

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * The block confirmation under the incoming-call window's names.
     */
    public interface BlockConfirmCallback extends ConfirmListener {
        void onConfirmed();

        void onCancelled();

        default void onConfirm() {
            onConfirmed();
        }

        default void onCancel() {
            onCancelled();
        }
    }

    /**
     * A chosen reminder time; the incoming-call window names the two outcomes otherwise.
     */
    public interface ReminderCallback {
        default void onSet(long chosenMillis) {
            onReminderSet(chosenMillis);
        }

        default void onCancel() {
            onReminderCancelled();
        }

        default void onReminderSet(long chosenMillis) {
        }

        default void onReminderCancelled() {
        }
    }

    /**
     * A text message to answer the caller with, or none.
     */
    public interface SMSCallback {
        void onSmsSent(String message);

        void onSmsCancelled();
    }

    private static final int[] REMINDER_MINUTES = {15, 30, 60, 120};

    /**
     * Asks before a number is blocked.
     */
    public static void showBlockConfirm(Context context, String name, final ConfirmListener listener, View root, boolean overlay) {
        new AlertDialog.Builder(context)
                .setMessage("Block " + name + "?")
                .setPositiveButton("Block", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    /**
     * Offers reminder times from now; the callback gets the chosen time.
     */
    public static void showReminderDialog(Activity activity, final ReminderCallback callback) {
        String[] labels = new String[REMINDER_MINUTES.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = REMINDER_MINUTES[i] < 60 ? "In " + REMINDER_MINUTES[i] + " minutes" : "In " + REMINDER_MINUTES[i] / 60 + " hour(s)";
        }
        new AlertDialog.Builder(activity)
                .setTitle("Remind me")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onSet(System.currentTimeMillis() + REMINDER_MINUTES[which] * 60000L);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .show();
    }

    /**
     * Four or five stars are taken as the rating; fewer ask for feedback first.
     */
    public static void showRatingDialog(Activity activity, final RatingCallback callback) {
        final RatingBar stars = new RatingBar(activity);
        stars.setNumStars(5);
        stars.setStepSize(1);
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(stars, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        new AlertDialog.Builder(activity)
                .setTitle("Rate this business")
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (stars.getRating() >= 4) {
                            callback.onRatingSelected(stars.getRating());
                        } else {
                            callback.onRatingFeedback(stars.getRating());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void showFeedbackDialog(Activity activity, final FeedbackCallback callback) {
        final EditText text = new EditText(activity);
        new AlertDialog.Builder(activity)
                .setTitle("What went wrong?")
                .setView(text)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onFeedback(text.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Asks for the name of an unknown number. The dialog stays open until the callback closes
     * it.
     */
    public static void showNameDialog(Activity activity, final ContactNameCallback callback) {
        final EditText name = new EditText(activity);
        name.setHint("Name");
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Who is calling from this number?")
                .setView(name)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onNameEntered(dialog, name.getText().toString().trim());
            }
        });
    }

    public static void openUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            common.Logger2.warn("DialogHandler", "No browser for " + url);
        }
    }

    public static LinearLayout createButtonBar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        return bar;
    }

    public static Button createButton(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public static Button createCancelButton(Context context) {
        return createButton(context, context.getString(android.R.string.cancel));
    }
}
