/*
 * Renders the call-blocker settings rows, choosing per item between a section header and a full
 * row with icon, title, optional subtitle and either a switch or a tappable action label. User
 * input goes back through ActionListener: a switch change first updates the item's checked flag
 * and then reports it, the action label reports a click, and the row with id 7 reports a tap on
 * the blocked list. Rows are recycled through a holder stored as the view tag, so every bind
 * resets each visibility and listener it touches.
 */
package com.bridebex.caller.id.call_blocker;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.adaffix.publisher.tr.android.R;

public class CallBlockerMainAdapter extends BaseAdapter {

    private Context mContext;
    private CallBlockerList callBlockerList;
    private ActionListener actionListener;

    /**
     * Implemented by the owning screen; the adapter holds no settings store and only forwards what
     * the user did.
     */
    public interface ActionListener {
        void onActionClicked();

        void onItemToggled(CallBlockerItem callBlockerItem, boolean itemEnabled);

        void onBlockedListClicked();
    }

    public CallBlockerMainAdapter(Context context, CallBlockerList list, ActionListener actionListener) {
        this.mContext = context;
        this.callBlockerList = list;
        this.actionListener = actionListener;
    }

    @Override
    public int getCount() {
        return callBlockerList.size();
    }

    @Override
    public CallBlockerItem getItem(int i) {
        return callBlockerList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MainItemHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.call_blocker_action_item, null, false);
            holder = new MainItemHolder();
            holder.rowLayout = (LinearLayout) view.findViewById(R.id.call_blocker_action_layout);
            holder.iconView = (ImageView) view.findViewById(R.id.call_blocker_action_icon);
            holder.titleText = (TextView) view.findViewById(R.id.call_blocker_action_item_title);
            holder.countLabel = (TextView) view.findViewById(R.id.call_blocker_action_item_count);
            holder.subtitleText = (TextView) view.findViewById(R.id.call_blocker_action_item_subtitle);
            holder.toggleSwitch = (Switch) view.findViewById(R.id.call_blocker_action_switch);
            holder.actionLabel = (TextView) view.findViewById(R.id.call_blocker_action_item_action_text);
            holder.actionRow = (LinearLayout) view.findViewById(R.id.call_blocker_action_item_action_row);
            holder.actionText = (TextView) view.findViewById(R.id.call_blocker_action_item_action_header_text);
            holder.switchContainer = (FrameLayout) view.findViewById(R.id.call_blocker_action_switch_container);
            holder.divider = view.findViewById(R.id.call_blocker_action_item_divider);
            if (holder.iconView != null) {
                // The tint is set once on the view with SRC_ATOP, and an ImageView's colour filter
                // stays in place when setImageResource later swaps the drawable, so each icon
                // shown in the row is tinted.
                holder.iconView.setColorFilter(mContext.getResources().getColor(R.color.accentColor), PorterDuff.Mode.SRC_ATOP);
            }
            view.setTag(holder);
        } else {
            holder = (MainItemHolder) view.getTag();
        }

        final CallBlockerItem item = getItem(i);

        if (item == null) return view;

        // Header items are built with a null title, so the heading row shows their actionText and
        // the main row is hidden.
        if (item.isHeader()) {
            holder.rowLayout.setVisibility(View.GONE);
            holder.actionRow.setVisibility(View.VISIBLE);
            holder.actionText.setText(item.getActionText());
        } else {
            holder.rowLayout.setVisibility(View.VISIBLE);
            holder.actionRow.setVisibility(View.GONE);

            // Set icon and info
            holder.iconView.setImageResource(item.getIconRes());
            holder.titleText.setText(item.getTitle());
            // A null subtitle hides the line so the row takes no space for it.
            if (item.getSubtitle() == null) {
                holder.subtitleText.setVisibility(View.GONE);
            } else {
                holder.subtitleText.setVisibility(View.VISIBLE);
                holder.subtitleText.setText(item.getSubtitle());
            }

            if (item.isActionVisible()) {
                holder.switchContainer.setVisibility(View.VISIBLE);
                // hasSwitch picks the toggle; otherwise the action label shows actionText and taps
                // go to onActionClicked; with actionVisible false the whole container is hidden.
                if (item.hasSwitch()) {
                    // Show Switch
                    holder.toggleSwitch.setVisibility(View.VISIBLE);
                    holder.actionLabel.setVisibility(View.GONE);

                    // Set checked
                    holder.toggleSwitch.setOnCheckedChangeListener(null);
                    holder.toggleSwitch.setChecked(item.isChecked());

                    // Set switch click listener
                    holder.toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            // The model is updated before the callback so it matches the switch if
                            // the row is rebound later.
                            item.setChecked(b);
                            actionListener.onItemToggled(item, b);
                        }
                    });

                } else {
                    // Show action label
                    holder.toggleSwitch.setVisibility(View.GONE);
                    holder.actionLabel.setVisibility(View.VISIBLE);
                    holder.actionLabel.setText(item.getActionText());

                    holder.actionLabel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            actionListener.onActionClicked();
                        }
                    });
                }
            } else holder.switchContainer.setVisibility(View.GONE);
        }

        // Items 1 and 2 get a divider below them
        if ((item.getItemType() == 1 ||
                item.getItemType() == 2))
            holder.divider.setVisibility(View.VISIBLE);
        else
            holder.divider.setVisibility(View.GONE);


        // Item 7 opens the blocked list and shows the blocked count
        if (item.getItemType() == 7) {
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onBlockedListClicked();
                }
            });

            holder.countLabel.setVisibility(View.VISIBLE);
            // A badge count of 12 is shown as "(12)".
            holder.countLabel.setText("(" + item.getBadgeCount() + ")");
        } else {
            // Clearing the listener stops a recycled view that once showed row 7 from opening the
            // blocked list from another row.
            holder.rowLayout.setOnClickListener(null);
            holder.countLabel.setVisibility(View.GONE);
        }


        return view;
    }

    public CallBlockerList getCallBlockerList() {
        return callBlockerList;
    }

    /**
     * Replacing the list sends no notification; notifyDataSetChanged is needed afterwards for the
     * views to follow it.
     */
    public void setCallBlockerList(CallBlockerList callBlockerList) {
        this.callBlockerList = callBlockerList;
    }

    class MainItemHolder {
        LinearLayout rowLayout;
        ImageView iconView;
        TextView titleText, subtitleText, actionLabel, actionText, countLabel;
        Switch toggleSwitch;
        LinearLayout actionRow;
        FrameLayout switchContainer;
        View divider;
    }
}
