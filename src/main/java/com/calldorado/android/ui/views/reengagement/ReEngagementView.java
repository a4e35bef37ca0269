package com.calldorado.android.ui.views.reengagement;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bridebex.data.ReEngagement;
import com.calldorado.android.XMLAttributes;

/**
 * The re-engagement offer under an after-call result; a tap opens it.
 */
public class ReEngagementView extends TextView {

    public ReEngagementView(final Activity activity, final ReEngagement reEngagement, Intent intent) {
        super(activity);
        setText(reEngagement.getText());
        setTextColor(XMLAttributes.getInstance(activity).getTitleColor());
        int padding = Math.round(12 * activity.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reEngagement.getUri() != null) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(reEngagement.getUri())));
                }
            }
        });
    }
}
