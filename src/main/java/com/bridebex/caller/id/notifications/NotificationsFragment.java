package com.bridebex.caller.id.notifications;

import android.view.View;
import android.widget.ListView;

import com.bridebex.caller.id.R;
import com.bridebex.caller.id.SuperFragment;

import app.callerid.AppSettings;

/**
 * The notification centre: the notifications the app has posted, newest first. Opening it marks
 * them seen; tapping one marks it read and, for an interactive one, shows it in full.
 */
public class NotificationsFragment extends SuperFragment implements NotificationAdapter.NotificationListener {

    private NotificationList notifications;
    private NotificationAdapter adapter;

    public static NotificationsFragment newInstance(boolean openDialog) {
        NotificationsFragment fragment = new NotificationsFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putBoolean("OPEN_DIALOG", openDialog);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int fragmentLayoutResource() {
        return R.layout.fragment_notifications;
    }

    @Override
    protected View getView(View rootView) {
        notifications = NotificationItem.fromJsonArray(settings().getNotificationsJson());
        notifications.markAllSeen();
        save();
        adapter = new NotificationAdapter(getActivity(), notifications, this);
        ListView list = (ListView) rootView.findViewById(R.id.notification_list);
        list.setEmptyView(rootView.findViewById(R.id.notification_empty));
        list.setAdapter(adapter);
        if (getArguments() != null && getArguments().getBoolean("OPEN_DIALOG") && !notifications.isEmpty()) {
            onItemClick(notifications.get(0));
        }
        return rootView;
    }

    @Override
    public void onItemClick(NotificationItem item) {
        item.setRead(true);
        save();
        adapter.notifyDataSetChanged();
        if (item.isInteractive()) {
            getMainActivity().getDialogManager().showMessageDialog(item.getHeader(), item.getContent());
        }
    }

    private AppSettings settings() {
        return getCiaApplication().getSettings();
    }

    private void save() {
        settings().setNotificationsJson(NotificationItem.toJsonArray(notifications).toString());
        getMainActivity().updateNavigationBadge();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_notifications);
    }

    @Override
    protected boolean showSearchIconForFragment() {
        return false;
    }

    @Override
    protected boolean canGoBack() {
        return true;
    }
}
