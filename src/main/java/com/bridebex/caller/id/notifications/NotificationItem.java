/*
 * Models one notification with seen, read and interactive flags, a header, content and a
 * timestamp, and converts lists of them to and from a JSON array. toJsonArray writes each item
 * under fixed keys, and fromJsonArray reads the same keys back, so a list survives a round trip
 * through JSONArray.toString. TIMESTAMP_COMPARATOR orders items newest first and is used by
 * NotificationList.sortByTimestamp.
 */
package com.bridebex.caller.id.notifications;

import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationItem
{
    private boolean seen;
    private boolean read;
    private boolean interactive;
    private String header;
    private String content;
    private long timestamp;

    /**
     * Passes the timestamps in swapped order to get descending order. For items at 100 and 200,
     * compare(item100, item200) is compareLongs(200, 100) = 1, so the item at 200 sorts first.
     * Equal timestamps give 0, and Collections.sort keeps such items in their existing order.
     */
    public static Comparator<NotificationItem> TIMESTAMP_COMPARATOR = new Comparator<NotificationItem>()
    {
        public int compare(NotificationItem item1, NotificationItem item2)
        {
            long timestamp1 = item1.getTimestamp();
            long timestamp2 = item2.getTimestamp();

            int res = compareLongs(timestamp2, timestamp1);
            if (res != 0) {
                return res;
            }

            return compareLongs(timestamp2, timestamp1);
        }

        // Returns -1, 0 or 1 from plain comparisons, so no difference is computed that could
        // overflow an int.
        private int compareLongs(long x, long y) {
            return (x < y) ? -1 : ((x > y) ? 1 : 0);
        }
    };

    public NotificationItem(boolean seen, boolean read, boolean interactive, String header, String content, long timestamp) {
        this.seen = seen;
        this.read = read;
        this.interactive = interactive;
        this.header = header;
        this.content = content;
        this.timestamp = timestamp;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Each field is put in its own try, so a failure on one key leaves the other keys written.
     * Under org.json, putting a null header or content removes that key, so the object simply
     * lacks it.
     */
    public static JSONArray toJsonArray(NotificationList notafications)
    {
        JSONArray jsonNotificationsList = new JSONArray();
        for (NotificationItem item: notafications)
        {
            JSONObject jsonNotificationItem = new JSONObject();
            try { jsonNotificationItem.put("isMessageSeen", item.isSeen()); } catch (JSONException e) {}
            try { jsonNotificationItem.put("isMessageRead", item.isRead()); } catch (JSONException e) {}
            try { jsonNotificationItem.put("interactionNotification", item.isInteractive()); } catch (JSONException e) {}
            try { jsonNotificationItem.put("headerMessage", item.getHeader()); } catch (JSONException e) {}
            try { jsonNotificationItem.put("contentMessage", item.getContent()); } catch (JSONException e) {}
            try { jsonNotificationItem.put("timestamp", item.getTimestamp()); } catch (JSONException e) {}

            // Items are appended in list order, so the array keeps the list's current sorting.
            jsonNotificationsList.put(jsonNotificationItem);
        }
        return jsonNotificationsList;
    }

    /**
     * A null string gives an empty list. Malformed JSON is logged and also gives an empty list, so
     * callers never get null back.
     */
    public static NotificationList fromJsonArray(String jsonNotificationArray)
    {
        JSONArray jsonNotificationArrayList = null;

        try {
            if (jsonNotificationArray == null) {
                jsonNotificationArrayList = new JSONArray();
            }
            else {
                jsonNotificationArrayList = new JSONArray(jsonNotificationArray);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        NotificationList outputNotificationItems = new NotificationList();
        if (jsonNotificationArrayList == null) {
            return outputNotificationItems;
        }

        for (int i=0; i<jsonNotificationArrayList.length(); i++) {

            // Starts from all-false, null and 0 defaults, and each key is read on its own. A
            // missing key, such as a header that toJsonArray dropped because it was null, logs a
            // JSONException and leaves the default in place.
            NotificationItem notificationItem = new NotificationItem(false, false, false, null, null, 0);
            try { notificationItem.setSeen((Boolean) ((JSONObject) jsonNotificationArrayList.get(i)).get("isMessageSeen")); } catch (JSONException e) { e.printStackTrace(); }
            try { notificationItem.setRead((Boolean) ((JSONObject) jsonNotificationArrayList.get(i)).get("isMessageRead")); } catch (JSONException e) { e.printStackTrace(); }
            try { notificationItem.setInteractive((Boolean) ((JSONObject) jsonNotificationArrayList.get(i)).get("interactionNotification")); } catch (JSONException e) { e.printStackTrace(); }
            try { notificationItem.setHeader((String) ((JSONObject) jsonNotificationArrayList.get(i)).get("headerMessage")); } catch (JSONException e) { e.printStackTrace(); }
            try { notificationItem.setContent((String) ((JSONObject) jsonNotificationArrayList.get(i)).get("contentMessage")); } catch (JSONException e) { e.printStackTrace(); }
            // Any numeric value is read as a long. JSONException is caught.
            try { notificationItem.setTimestamp(((JSONObject) jsonNotificationArrayList.get(i)).getLong("timestamp")); } catch (JSONException e) { e.printStackTrace(); }

            outputNotificationItems.add(notificationItem);
        }

        return outputNotificationItems;
    }

}
