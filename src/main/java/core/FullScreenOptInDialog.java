package core;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridebex.permissions.OptInActivity;

import java.util.ArrayList;

import app.callerid.TargetingProvider;
import com.calldorado.android.XMLAttributes;

/**
 * The caller-ID opt-in over the whole screen: the same choice as OptInActivity's dialog.
 */
public class FullScreenOptInDialog extends Dialog {

    public FullScreenOptInDialog(final OptInActivity activity, final boolean required, final ArrayList<String> permissions) {
        super(activity, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        TextView text = new TextView(activity);
        text.setText(String.format(CallerStrings.getInstance().optInDescription, XMLAttributes.getInstance(activity).getAppName()));
        text.setPadding(48, 48, 48, 48);
        layout.addView(text);
        layout.addView(button(activity, CallerStrings.getInstance().optInAcceptText, true, required, permissions));
        layout.addView(button(activity, CallerStrings.getInstance().optInRejectText, false, required, permissions));
        setContentView(layout);
    }

    private Button button(final OptInActivity activity, String label, final boolean accept, final boolean required,
                          final ArrayList<String> permissions) {
        Button button = new Button(activity);
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                TargetingProvider.getInstance(activity).getConfig().setOptInAccepted(accept);
                TargetingProvider.getInstance(activity).getConfig().setOptInRejected(!accept);
                activity.applyOptInChoice(accept);
                PermissionRegistry.onOptInFinished(PermissionRegistry.getCurrentActivity(), required, permissions,
                        OptInSettings.OptInType.FullScreen, "FullScreenOptInDialog");
                activity.finish();
            }
        });
        return button;
    }
}
