/*
 * Builds a list of contact items for device contacts flagged as having a phone number, in
 * localized display-name order. The constructor keeps the activity as a Context. loadContacts
 * queries the contacts provider for id, lookup key and display name, and turns each row's id into
 * an item through ContactApi. It stamps each item with that row's lookup key and then closes the
 * cursor in the finally block.
 */
package app.callerid;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;

import com.bridebex.caller.id.contact.ContactApi;
import com.bridebex.data.Item;

import java.util.ArrayList;

public final class ContactsLoader
{
    Context context;

    public ContactsLoader(FragmentActivity fragmentActivity)
    {
        this.context = (Context)fragmentActivity;
    }

    public ArrayList<Item> loadContacts()
    {
        final ArrayList<Item> contactsList = new ArrayList<Item>();
        Cursor peopleCursor = null;
        try
        {
            final String idColumn = ContactsContract.Contacts._ID;
            final String lookupColumn = ContactsContract.Contacts.LOOKUP_KEY;
            final String columns[] = {idColumn, lookupColumn, ContactsContract.Contacts.DISPLAY_NAME};
            // The provider returns only rows whose has_phone_number column is '1'.
            final String select = "has_phone_number='1'";

            peopleCursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                columns, select, null, "display_name COLLATE LOCALIZED ASC");

            if (peopleCursor != null && peopleCursor.moveToFirst())
            {
                final int idColumnNumber = peopleCursor.getColumnIndex(idColumn);
                final int lookupKeyColumnNumber = peopleCursor.getColumnIndex(lookupColumn);
                do
                {
                    // The id column is read as text and parsed. A parse failure, or a null item
                    // from getContactItem, throws and is caught below, so the loop stops at that
                    // row.
                    final int contactId = Integer.parseInt(peopleCursor.getString(idColumnNumber));
                    final String lookupKey = peopleCursor.getString(lookupKeyColumnNumber);
                    Item item = ContactApi.getApi().getContactItem(context, contactId) ;
                    item.setLookupKey(lookupKey);
                    contactsList.add(item);
                }
                while (peopleCursor.moveToNext());
            }
        } catch (Exception ex)
        {
            // keep the contacts read so far
        } finally
        {
            try
            {
                if (peopleCursor != null)
                {
                    peopleCursor.close();
                }
            } catch (Exception ex)
            {
            }
        }

        // An empty result is returned as null rather than as an empty list, whether no rows
        // matched or the first row failed, so callers must check for null.
        if (contactsList.size() == 0)
        {
            return null;
        } else
        {
            return contactsList;
        }
    }
}
