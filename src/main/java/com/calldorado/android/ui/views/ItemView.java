package com.calldorado.android.ui.views;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridebex.data.Address;
import com.bridebex.data.Item;
import com.calldorado.android.XMLAttributes;

/**
 * One result: its name, number and address.
 */
public class ItemView extends LinearLayout {

    private final TextView name;
    private final TextView number;
    private final TextView address;

    public ItemView(Activity activity, boolean compact, boolean hasResult) {
        super(activity);
        setOrientation(VERTICAL);
        name = new TextView(activity);
        name.setTextSize(compact ? 16 : 20);
        name.setTextColor(XMLAttributes.getInstance(activity).getTitleColor());
        number = new TextView(activity);
        number.setTextColor(XMLAttributes.getInstance(activity).getSummaryColor());
        address = new TextView(activity);
        address.setTextColor(XMLAttributes.getInstance(activity).getSummaryColor());
        addView(name);
        addView(number);
        addView(address);
    }

    public void set(Item item) {
        if (item == null) {
            return;
        }
        name.setText(item.getName());
        number.setText(item.hasPhones() ? item.getPhones().get(0).getNumber() : "");
        address.setText(item.hasAddresses() ? Address.format(item.getAddresses().get(0)) : "");
    }

    public void setPadding(int padding) {
        setPadding(padding, padding, padding, padding);
    }
}
