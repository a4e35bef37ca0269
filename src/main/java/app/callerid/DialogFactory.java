package app.callerid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The older screens' message dialogs.
 */
public final class DialogFactory {

    /**
     * A message with one OK button.
     */
    public static final class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Activity activity) {
            builder = new AlertDialog.Builder(activity);
        }

        public Builder setMessage(int message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(android.R.string.ok, listener);
            return this;
        }

        public AlertDialog create() {
            return builder.create();
        }
    }
}
