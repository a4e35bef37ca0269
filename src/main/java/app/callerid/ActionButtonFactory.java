package app.callerid;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.calldorado.android.ad.interfaces.ActionbarListener;

/**
 * Builds the buttons of the after-call screens' action bar. The first slot shows the map when
 * the caller has an address, and otherwise offers to block the caller while blockEnabled says
 * the number is not blocked yet. The second opens the Facebook page. The listener has no handler
 * for the third ("Twitter"), so it is shown disabled.
 */
public final class ActionButtonFactory {

    private ActionButtonFactory() {
    }

    public static View create(Context context, int type, boolean mapEnabled, boolean blockEnabled,
                              final ActionbarListener listener) {
        final Button button = new Button(context);
        LocalizedStrings.StringSet strings = LocalizedStrings.forCurrentLocale();
        if (type == 0 && mapEnabled) {
            button.setText(strings.map);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMapClicked();
                }
            });
        } else if (type == 0) {
            button.setText(blockEnabled ? strings.block : strings.blocked);
            button.setEnabled(blockEnabled);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBlockClicked();
                    button.setText(LocalizedStrings.forCurrentLocale().blocked);
                    button.setEnabled(false);
                }
            });
        } else if (type == 1) {
            button.setText("Facebook");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFacebookClicked();
                }
            });
        } else {
            button.setText("Twitter");
            button.setEnabled(false);
        }
        return button;
    }
}
