package com.bridebex.android.ui.FollowUpList;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calldorado.android.XMLAttributes;

import java.util.List;

import common.DisplayUtils;
import common.FollowUpItem;

/**
 * The follow-up rows under a caller: icon and label, or a banner image.
 */
public class FollowUpListAdapter extends BaseAdapter {
    private final Context context;
    private final List<FollowUpItem> items;

    public FollowUpListAdapter(Context context, List<FollowUpItem> items) {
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
        return items.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FollowUpItem item = items.get(position);
        if (item.isBanner()) {
            ImageView banner = new ImageView(context);
            banner.setImageBitmap(item.getBannerImage());
            return banner;
        }
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DisplayUtils.dpToPx(12, context);
        row.setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(context);
        icon.setImageBitmap(item.getIcon());
        row.addView(icon, new LinearLayout.LayoutParams(DisplayUtils.dpToPx(24, context), DisplayUtils.dpToPx(24, context)));
        TextView label = new TextView(context);
        label.setText(item.getLabel());
        label.setTextColor(XMLAttributes.getInstance(context).getTitleColor());
        label.setPadding(padding, 0, 0, 0);
        row.addView(label);
        return row;
    }
}
