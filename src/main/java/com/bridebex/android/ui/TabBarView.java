package com.bridebex.android.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calldorado.android.XMLAttributes;

/**
 * The two tabs over a business caller's list: related businesses and follow-ups.
 */
public class TabBarView extends LinearLayout {

    public interface OnTabBarClickCallback {
        void onAbTabClick(View view);

        void onFollowUpTabClick(View view);
    }

    private OnTabBarClickCallback callback;

    public TabBarView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        addTab(context, "Related", true);
        addTab(context, "Follow up", false);
    }

    private void addTab(Context context, String label, final boolean related) {
        TextView tab = new TextView(context);
        tab.setText(label);
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(XMLAttributes.getInstance(context).getTitleColor());
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        tab.setPadding(padding, padding, padding, padding);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    if (related) {
                        callback.onAbTabClick(v);
                    } else {
                        callback.onFollowUpTabClick(v);
                    }
                }
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setOnTabBarClickCallback(OnTabBarClickCallback callback) {
        this.callback = callback;
    }
}
