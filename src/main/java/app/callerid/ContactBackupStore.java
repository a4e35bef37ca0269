package app.callerid;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import org.json.JSONArray;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone book's contacts on their way to the backup, 200 at a time. Each contact goes as one
 * Base64 element of "key=value;" pairs (values URL-encoded), the form VcardParser reads back:
 * its name, then each number and e-mail address under its kind.
 */
public final class ContactBackupStore {

    private static final int BATCH = 200;

    private final Context context;
    private List<String> contacts;
    private int sent;
    private int batchSize;

    public ContactBackupStore(Context context) {
        this.context = context;
    }

    public int getContactCount() {
        return contacts().size();
    }

    /**
     * The next contacts not yet sent.
     */
    public JSONArray getBackupBatch() {
        JSONArray batch = new JSONArray();
        List<String> all = contacts();
        batchSize = Math.min(BATCH, all.size() - sent);
        for (int i = sent; i < sent + batchSize; i++) {
            batch.put(Base64Decoder.encode(all.get(i).getBytes(StandardCharsets.UTF_8)));
        }
        return batch;
    }

    /**
     * The last batch arrived: the next one starts after it.
     */
    public void clearSentBackup() {
        sent += batchSize;
        batchSize = 0;
    }

    private List<String> contacts() {
        if (contacts == null) {
            contacts = read();
        }
        return contacts;
    }

    private List<String> read() {
        Map<Long, StringBuilder> byContact = new LinkedHashMap<Long, StringBuilder>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1,
                        ContactsContract.Data.DATA2, ContactsContract.Data.DATA3, ContactsContract.Data.DATA5},
                ContactsContract.Data.MIMETYPE + " IN (?, ?, ?)",
                new String[]{StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE, Email.CONTENT_ITEM_TYPE},
                ContactsContract.Data.CONTACT_ID);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                StringBuilder entry = byContact.get(cursor.getLong(0));
                if (entry == null) {
                    entry = new StringBuilder("ctype=entry;");
                    byContact.put(cursor.getLong(0), entry);
                }
                String kind = cursor.getString(1);
                if (StructuredName.CONTENT_ITEM_TYPE.equals(kind)) {
                    entry.append("ctype=person;");
                    pair(entry, "first", cursor.getString(3));
                    pair(entry, "middle", cursor.getString(5));
                    pair(entry, "last", cursor.getString(4));
                } else if (Phone.CONTENT_ITEM_TYPE.equals(kind)) {
                    entry.append("ctype=").append(phoneKind(cursor.getInt(3))).append(';');
                    pair(entry, "data", cursor.getString(2));
                } else {
                    entry.append("ctype=").append(emailKind(cursor.getInt(3))).append(';');
                    pair(entry, "data", cursor.getString(2));
                }
            }
            cursor.close();
        }
        List<String> all = new ArrayList<String>();
        for (StringBuilder entry : byContact.values()) {
            all.add(entry.toString());
        }
        return all;
    }

    private static void pair(StringBuilder entry, String key, String value) {
        if (value != null && !value.isEmpty()) {
            entry.append(key).append('=').append(Uri.encode(value)).append(';');
        }
    }

    private static String phoneKind(int type) {
        switch (type) {
            case Phone.TYPE_MOBILE:
                return "mobile_private";
            case Phone.TYPE_HOME:
                return "phone_private";
            case Phone.TYPE_WORK:
                return "phone_business";
            default:
                return "phone_other";
        }
    }

    private static String emailKind(int type) {
        switch (type) {
            case Email.TYPE_HOME:
                return "email_private";
            case Email.TYPE_WORK:
                return "email_business";
            default:
                return "email_other";
        }
    }
}
