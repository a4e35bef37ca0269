package app.callerid;

import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;

/**
 * The phone book's numbers as rows of the older search screen: name, number and when the contact
 * was last reached, by name.
 */
public final class ContactCallLogLoader {

    public static ContactCallLogLoader instance;

    /**
     * The row id, name, number and last contact time, in that order.
     */
    public final String[] columns = {Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.LAST_TIME_CONTACTED};

    public ArrayList<CacheMetadata> load(Activity activity, String[] columns) {
        ArrayList<CacheMetadata> entries = new ArrayList<CacheMetadata>();
        Cursor cursor = activity.getContentResolver().query(Phone.CONTENT_URI, columns, null, null, Phone.DISPLAY_NAME + " ASC");
        if (cursor == null) {
            return entries;
        }
        while (cursor.moveToNext()) {
            // No call direction: the row shows no call icon.
            entries.add(new CacheMetadata(cursor.getLong(0), -1, cursor.getString(1), cursor.getString(2), cursor.getLong(3), null));
        }
        cursor.close();
        return entries;
    }
}
