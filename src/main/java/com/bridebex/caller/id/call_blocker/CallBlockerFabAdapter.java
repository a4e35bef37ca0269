/*
 * Supplies the rows of the floating-action menu list from a list of FabItem labels, inflating one
 * layout per row and caching its views in a holder kept as the view's tag. The accent tint is
 * applied once when a row is first inflated, while icon visibility and label are reset on every
 * bind because rows are recycled.
 */
package com.bridebex.caller.id.call_blocker;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.adaffix.publisher.tr.android.R;

import java.util.ArrayList;

public class CallBlockerFabAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<FabItem> callBlockerList;

    public CallBlockerFabAdapter(Context context, ArrayList<FabItem> list) {
        this.mContext = context;
        this.callBlockerList = list;
    }

    @Override
    public int getCount() {
        return callBlockerList.size();
    }

    @Override
    public FabItem getItem(int i) {
        return callBlockerList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just its position; the items have no stable ids of their own.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FabItemHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.call_blocker_fab_item, null, false);
            holder = new FabItemHolder();
            holder.labelView = (TextView) view.findViewById(R.id.fab_item_label);
            holder.iconView = (ImageView) view.findViewById(R.id.fab_item_icon);
            if (holder.iconView != null) {
                // Tints the icon's drawable only on first inflation, so a recycled row keeps the
                // tint without applying it again.
                holder.iconView.getDrawable().setColorFilter(mContext.getResources().getColor(R.color.accentColor), PorterDuff.Mode.SRC_IN);
            }
            view.setTag(holder);
        } else {
            holder = (FabItemHolder) view.getTag();
        }

        FabItem item = getItem(i);

        if (item == null) return view;

        // Only the last entry shows its icon
        if (i == 3) holder.iconView.setVisibility(View.VISIBLE);
        else {
            // Visibility has to be set in both branches because a recycled row may have shown the
            // icon for another position.
            holder.iconView.setVisibility(View.GONE);
        }
        holder.labelView.setText(item.getLabel());
        view.setBackgroundResource(R.drawable.spinner_selector);

        return view;
    }

    class FabItemHolder {
        TextView labelView;
        ImageView iconView;
    }
}
