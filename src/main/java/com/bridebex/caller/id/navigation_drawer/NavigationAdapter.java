/*
 * Feeds a navigation menu list: each NavigationMenuItem in the shared NavigationMenuList becomes
 * one row with an icon, a title, an optional count badge, a divider and an active marker. Rows are
 * recycled through a NavigationViewHolder kept in the view tag, so getView rebinds every field on
 * each call. Tapping a row passes the item's id to the NavigationListener given at construction.
 */
package com.bridebex.caller.id.navigation_drawer;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridebex.caller.id.R;

import app.callerid.Logger;

public class NavigationAdapter extends BaseAdapter
{
    private static final String TAG = NavigationAdapter.class.getSimpleName();

    private Context context;
    private LayoutInflater inflater;

    private NavigationMenuList navigationMenuItems;
    private NavigationListener navigationListener;

    public NavigationAdapter(Context context, NavigationMenuList navigationMenuItems, NavigationListener navigationListener) {
        this.context = context;
        this.navigationMenuItems = navigationMenuItems;
        this.navigationListener = navigationListener;
        // The context must be an Activity; any other Context fails this cast with
        // ClassCastException at construction.
        inflater = ((Activity)context).getLayoutInflater();
    }

    @Override
    public int getCount() {
        return navigationMenuItems != null ? navigationMenuItems.size() : 0;
    }

    @Override
    public NavigationMenuItem getItem(int position) {
        return navigationMenuItems != null ? navigationMenuItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Returns the menu item's own id rather than its position, or 0 when no list is set.
        return navigationMenuItems != null ? navigationMenuItems.get(position).getId() : 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        NavigationViewHolder holder;

        // A null view means no row is available for reuse, so a new row is inflated and its child
        // views are looked up once and cached in the holder.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_navigation_item, null);

            holder = new NavigationViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.nav_item_title);
            holder.iconView = (ImageView) view.findViewById(R.id.nav_item_icon);
            holder.countView = (TextView) view.findViewById(R.id.nav_item_count);
            holder.itemLayout = (LinearLayout) view.findViewById(R.id.nav_item_layout);
            holder.activeIndicator = view.findViewById(R.id.nav_item_indicator);
            holder.dividerView = view.findViewById(R.id.nav_item_divider);

            view.setTag(holder);
        }
        else {
            holder = (NavigationViewHolder) view.getTag();
        }

        final NavigationMenuItem item = getItem(position);

        holder.iconView.setImageResource(item.getIconRes());
        if (holder.iconView != null) {
            holder.iconView.clearColorFilter();
            // SRC_ATOP keeps the icon's shape and paints it in the indigo colour.
            holder.iconView.getDrawable().setColorFilter(context.getResources().getColor(R.color.md_indigo_500), PorterDuff.Mode.SRC_ATOP);
        }

        holder.titleView.setText(item.getTitle());

        // Only the item with id 4 shows a badge, and only while its count is nonzero: a count of 3
        // shows "3", and a count of 0 hides it again. INVISIBLE keeps the badge's space, so the
        // row layout does not shift.
        if (item.getId() == 4)
        {
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText(String.valueOf(item.getCount()));

            if (item.getCount() == 0) {
                holder.countView.setVisibility(View.INVISIBLE);
            }
        }
        else {
            holder.countView.setVisibility(View.INVISIBLE);
        }

        // The listener is replaced on every bind, so a recycled row reports the id of the item it
        // now shows, not the item it was inflated for.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (navigationListener != null) {
                    navigationListener.onItemSelected(item.getId());
                }
                else {
                    Logger.warn(TAG, "navigationListener == null");
                }

            }
        });

        // Dividers follow fixed positions 0, 4, 6 and 8, not item ids, so inserting or reordering
        // items moves them.
        if (position == 0 || position == 4 || position == 6 || position == 8) {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        else {
            holder.dividerView.setVisibility(View.INVISIBLE);
        }

        Logger.debug(TAG, "Nav Item " + item.getTitle() + ", is Active " + item.isActive());
        if (item.isActive()) {
            holder.activeIndicator.setVisibility(View.VISIBLE);
        }
        else {
            // GONE removes the indicator from layout, unlike the INVISIBLE used for the badge and
            // the divider.
            holder.activeIndicator.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Replaces the backing list without redrawing; rows update once notifyDataSetChanged is
     * called.
     */
    public void setNavigationMenuItems(NavigationMenuList navigationMenuItems) {
        this.navigationMenuItems = navigationMenuItems;
    }

    public NavigationMenuList getNavigationMenuItems() {
        return navigationMenuItems;
    }

    static class NavigationViewHolder {
        LinearLayout itemLayout;
        ImageView iconView;
        TextView countView;
        TextView titleView;
        View dividerView;
        View activeIndicator;
    }
}
