/*
 * Shows a NotificationList as rows, newest first, and sorts the list in place when the adapter is
 * built. Each row is bound from a cached NotificationViewHolder: the seen flag drives the unread
 * icon, the read flag drives the background colour, and the timestamp is formatted by CountryUtil.
 * Tapping a row hands the NotificationItem itself to the NotificationListener, so changes the
 * receiver makes to its flags show up in the shared list.
 */
package com.bridebex.caller.id.notifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridebex.caller.id.R;

import common.CountryUtil;

public class NotificationAdapter extends BaseAdapter
{
    private Context mContext;

    private NotificationList notificationList;
    private NotificationListener notificationListener;

    public NotificationAdapter(Context context, NotificationList notificationList, NotificationListener listener) {
        mContext = context;
        // Sorting reorders the caller's own list object. A null list throws NullPointerException
        // here, before anything is stored.
        notificationList.sortByTimestamp();
        this.notificationList = notificationList;
        this.notificationListener = listener;
    }

    @Override
    public int getCount() {
        return notificationList.size();
    }

    @Override
    public NotificationItem getItem(int position) {
        return notificationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list is resorted or replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        NotificationViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_notification_item, null, false);

            holder = new NotificationViewHolder();
            holder.containerLayout = (FrameLayout) convertView.findViewById(R.id.notification_container);
            holder.unreadIcon = (ImageView) convertView.findViewById(R.id.notification_unread_icon);
            holder.headerView = (TextView) convertView.findViewById(R.id.notification_header);
            holder.contentView = (TextView) convertView.findViewById(R.id.notification_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.notification_time);
            holder.indicatorView = convertView.findViewById(R.id.notification_indicator);

            convertView.setTag(holder);
        }
        else {
            holder = (NotificationViewHolder) convertView.getTag();
        }

        final NotificationItem item = getItem(position);
        // A null entry leaves the row as it was, so a recycled row keeps showing its previous
        // notification.
        if (item == null) {
            return convertView;
        }

        if (item.isSeen()) {
            holder.unreadIcon.setVisibility(View.INVISIBLE);
        }
        else {
            holder.unreadIcon.setVisibility(View.VISIBLE);
        }

        // Read is separate from seen: an item can be seen yet unread, which shows no unread icon
        // on a white background.
        if (item.isRead()) {
            holder.containerLayout.setBackgroundColor(mContext.getResources().getColor(R.color.notification_light_gray));
        }
        else {
            holder.containerLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        holder.headerView.setText(item.getHeader());
        holder.contentView.setText(item.getContent());
        holder.timeView.setText(CountryUtil.formatTimestamp(item.getTimestamp()));

        // Replaced on every bind, so a recycled row reports its current item; with no listener
        // set, a tap does nothing.
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notificationListener != null) {
                    notificationListener.onItemClick(item);
                }
            }
        });

        return convertView;
    }

    /**
     * Unlike the constructor, this does not sort, so the new list shows in its own order, and only
     * after notifyDataSetChanged.
     */
    public void setNotificationList(NotificationList notificationList) {
        this.notificationList = notificationList;
    }

    class NotificationViewHolder {
        FrameLayout containerLayout;
        ImageView unreadIcon;
        TextView headerView;
        TextView contentView;
        TextView timeView;
        View indicatorView;
    }

    public interface NotificationListener {
        public void onItemClick(NotificationItem item);

    }
}
