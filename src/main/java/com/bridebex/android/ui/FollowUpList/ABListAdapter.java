package com.bridebex.android.ui.FollowUpList;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calldorado.android.XMLAttributes;

import java.util.List;

import common.AbItem;
import common.DisplayUtils;

/**
 * The related-business rows: name, address and number.
 */
public class ABListAdapter extends BaseAdapter {
    private final Context context;
    private final List<AbItem> items;

    public ABListAdapter(Context context, List<AbItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbItem item = items.get(position);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int padding = DisplayUtils.dpToPx(12, context);
        row.setPadding(padding, padding, padding, padding);
        for (String line : new String[]{item.getName(), item.getAddress(), item.getPhone()}) {
            TextView text = new TextView(context);
            text.setText(line);
            text.setTextColor(XMLAttributes.getInstance(context).getTitleColor());
            row.addView(text);
        }
        return row;
    }
}
