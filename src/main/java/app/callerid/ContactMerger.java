/*
 * Merges data from a searched record into an existing device contact through the Android contacts
 * provider. It resolves the local contact's lookup key to a contact ID and collects that contact's
 * raw contact IDs. It can then overwrite the structured display name and insert each searched
 * phone, address and email that has no match in the local record. Every insert targets the first
 * raw contact found and is applied as its own one-operation batch, so the changes are not
 * all-or-nothing. The boolean result reports whether at least one write was applied.
 */
package app.callerid;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.bridebex.data.Address;
import com.bridebex.data.Email;
import com.bridebex.data.Item;
import com.bridebex.data.Phone;

import java.util.ArrayList;

public final class ContactMerger {

    /**
     * Searched phone and email labels are compared case-sensitively against these two values to
     * pick a provider type; any other label maps to TYPE_OTHER.
     */
    private final String privateLabel = "private";
    private final String businessLabel = "business";

    /**
     * Returns true once any provider write has been applied, and false when the contact does not
     * resolve or every searched value already exists locally. Any exception ends the merge early,
     * but writes already applied stay in the provider and isMerged keeps its value, so a partly
     * merged contact can still return true.
     */
    public boolean mergeContact(Context context, Item localContact, Item searchedItem, boolean changeName) {

        boolean isMerged = false;

        // Stays -1 when the lookup finds no contact, and -1 skips every later step.
        int contactId = -1;
        ArrayList<Integer> rawContactsIds = new ArrayList<Integer>();
        Cursor cursorID = null;

        try {

            Uri lookupUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI,
                    localContact.getLookupKey());

            // lookupContact turns the lookup URI into a content URI for the current contact row
            // and can return null when the key no longer resolves.
            Uri uri = ContactsContract.Contacts.lookupContact(context.getContentResolver(), lookupUri);

            String[] projection = new String[]{ContactsContract.Contacts._ID};

            cursorID = context.getContentResolver().query(uri, projection, null,
                    null, null);

            // Only the first row is read, because a lookup URI identifies a single contact.
            if (cursorID != null && cursorID.moveToFirst()) {
                contactId = cursorID.getInt(cursorID.getColumnIndex(ContactsContract.Contacts._ID));
            }
            new StringBuilder("contact name = ").append(localContact.getName()).append(" : searched name = ")
                    .append(searchedItem.getName());

            DebugLog.initialize();

            if (contactId != -1) {

                // Fetches every raw contact aggregated into this contact; contactId is an int, so
                // it is inlined into the selection instead of being passed as an argument.
                Cursor rawCursor = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                        new String[]{ContactsContract.RawContacts._ID},
                        ContactsContract.RawContacts.CONTACT_ID + " = " + contactId,
                        null, null);

                if (rawCursor != null && rawCursor.moveToFirst()) {

                    do {
                        // Contacts._ID and RawContacts._ID both name the same _id column, so this
                        // reads each raw contact's ID.
                        rawContactsIds.add(rawCursor.getInt(rawCursor.getColumnIndex(ContactsContract.Contacts._ID)));
                    } while (rawCursor.moveToNext());

                }
                if (rawCursor != null) {
                    rawCursor.close();
                }
            }

            // The non-empty check guards rawContactsIds.get(0), which every insert below uses.
            if (contactId != -1 && rawContactsIds.size() > 0) {

                // Bound in order to the two ? placeholders: the contact ID first, then the
                // StructuredName MIME type.
                String[] whereArgs = {String.valueOf(contactId),
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE};

                // An empty searched name never replaces the local one, even when changeName is
                // true.
                if (changeName && !searchedItem.getName().isEmpty()) {
                    new StringBuilder("searched name = ").append(searchedItem.getName());
                    DebugLog.initialize();

                    ArrayList<ContentProviderOperation> nameUpdate = new ArrayList<ContentProviderOperation>();
                    // The selection is by CONTACT_ID, so DISPLAY_NAME is updated on the
                    // StructuredName rows of all raw contacts of this contact, not only the first
                    // one.
                    nameUpdate.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                            .withSelection(ContactsContract.Data.CONTACT_ID + " = ? AND " +
                                            ContactsContract.Data.MIMETYPE + " = ?",
                                    whereArgs)
                            .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                                    searchedItem.getName())
                            .build());
                    context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, nameUpdate);

                    isMerged = true;
                }

                if (searchedItem.getPhones() != null) {

                    for (Phone searchedPhone : searchedItem.getPhones()) {

                        String phoneNumber = searchedPhone.getNumber();

                        // Entries without a number are skipped, so no phone row with a null number
                        // is inserted.
                        if (phoneNumber == null) {
                            continue;
                        }

                        // True here means no local match has been found yet; a match clears it and
                        // the number is not inserted. An empty searched number never reaches
                        // numbersMatch, so it is always inserted.
                        boolean phoneExists = true;

                        if (localContact.getPhones() != null) {
                            for (Phone localPhone : localContact.getPhones()) {
                                if (!searchedPhone.getNumber().isEmpty() && PhoneNumberFormatter2.numbersMatch(phoneNumber, localPhone.getNumber())) {
                                    phoneExists = false;
                                }
                            }
                        }

                        if (phoneExists) {
                            ArrayList<ContentProviderOperation> phoneInsert = new ArrayList<ContentProviderOperation>();

                            // Label mapping: "private" gives TYPE_MOBILE, "business" gives
                            // TYPE_WORK and any other label gives TYPE_OTHER; getLabel() must
                            // return a non-null value here.
                            int type = ContactsContract.CommonDataKinds.Phone.TYPE_OTHER;
                            if (searchedPhone.getLabel().equals(privateLabel)) {
                                type = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
                            } else if (searchedPhone.getLabel().equals(businessLabel)) {
                                type = ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
                            }

                            // The new phone row is attached to the first raw contact only.
                            phoneInsert.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValue(
                                            ContactsContract.Data.RAW_CONTACT_ID,
                                            rawContactsIds.get(0))
                                    .withValue(
                                            ContactsContract.Data.MIMETYPE,
                                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                    .withValue(
                                            ContactsContract.CommonDataKinds.Phone.TYPE,
                                            type)
                                    .withValue(
                                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                                            searchedPhone.getNumber())
                                    .build());
                            // Applied at once in its own batch, so a later failure does not undo
                            // this insert.
                            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, phoneInsert);
                            isMerged = true;

                        }
                    }
                }

                if (searchedItem.getAddresses() != null) {

                    for (Address searchedAddress : searchedItem.getAddresses()) {

                        String addressStreet = searchedAddress.getStreet();

                        if (addressStreet == null) {
                            continue;
                        }

                        // A searched street counts as present when any local street contains it,
                        // ignoring case. For example, the local street "Main Street 5" contains
                        // "main street", so nothing is inserted. An empty searched street is
                        // contained in every local street, so it is never inserted when the local
                        // contact has any address.
                        boolean addressExists = true;
                        if (localContact.getAddresses() != null) {

                            for (Address localAddress : localContact.getAddresses()) {

                                String street = localAddress.getStreet().toUpperCase();
                                String addrS = addressStreet.toUpperCase();

                                if (street.contains(addrS)) {
                                    addressExists = false;
                                }
                            }
                        }

                        if (addressExists) {

                            ArrayList<ContentProviderOperation> addressInsert = new ArrayList<ContentProviderOperation>();

                            // The extra text is appended directly after the formatted street, with
                            // no separator added here.
                            String street = Address.format(searchedAddress);
                            if (searchedAddress.getExtra() != null) {
                                street += searchedAddress.getExtra();
                            }

                            // Addresses are always stored as TYPE_OTHER, whatever their label.
                            int type = ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER;

                            // City, region, postcode and country are copied as they are given,
                            // including null values.
                            addressInsert.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValue(
                                            ContactsContract.Data.RAW_CONTACT_ID,
                                            rawContactsIds.get(0))
                                    .withValue(
                                            ContactsContract.Data.MIMETYPE,
                                            ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                                    .withValue(
                                            ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
                                            type)
                                    .withValue(
                                            ContactsContract.CommonDataKinds.StructuredPostal.STREET,
                                            street)
                                    .withValue(
                                            ContactsContract.CommonDataKinds.StructuredPostal.CITY,
                                            searchedAddress.getCity())
                                    .withValue(
                                            ContactsContract.CommonDataKinds.StructuredPostal.REGION,
                                            searchedAddress.getRegion())
                                    .withValue(
                                            ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
                                            searchedAddress.getPostcode())
                                    .withValue(
                                            ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,
                                            searchedAddress.getCountry()).build());
                            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, addressInsert);
                            isMerged = true;

                        }
                    }
                }

                if (searchedItem.getEmails() != null) {

                    for (Email se : searchedItem.getEmails()) {
                        String email = se.getAddress();
                        if (email == null) {
                            continue;
                        }

                        boolean emailExists = true;
                        if (localContact.getEmails() != null) {

                            for (Email le : localContact.getEmails()) {
                                String address = le.getAddress();

                                if (address == null) {
                                    continue;
                                }

                                if (address.equalsIgnoreCase(email)) {
                                    emailExists = false;
                                }
                            }
                        }

                        if (emailExists) {

                            ArrayList<ContentProviderOperation> emailInsert = new ArrayList<ContentProviderOperation>();

                            // Label mapping: "private" gives TYPE_HOME, "business" gives TYPE_WORK
                            // and any other label gives TYPE_OTHER.
                            int type = ContactsContract.CommonDataKinds.Email.TYPE_OTHER;
                            if (se.getLabel().equals(privateLabel)) {
                                type = ContactsContract.CommonDataKinds.Email.TYPE_HOME;
                            } else if (se.getLabel().equals(businessLabel)) {
                                type = ContactsContract.CommonDataKinds.Email.TYPE_WORK;
                            }
                            emailInsert.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValue(
                                            ContactsContract.Data.RAW_CONTACT_ID,
                                            rawContactsIds.get(0))
                                    .withValue(
                                            ContactsContract.Data.MIMETYPE,
                                            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                                    .withValue(
                                            ContactsContract.CommonDataKinds.Email.TYPE,
                                            type)
                                    .withValue(
                                            ContactsContract.CommonDataKinds.Email.ADDRESS,
                                            se.getAddress())
                                    .build());
                            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY,	emailInsert);

                            isMerged = true;

                        }
                    }
                }
            }
        } catch (Exception e) {

            // Any failure from a query, a batch or a null value ends up here, and the method then
            // returns the current isMerged.
            DebugLog.resume();

        } finally {

            // Only the lookup cursor is closed here, because the raw-contact cursor was already
            // closed above; a failure while closing is swallowed so it cannot replace the result.
            if (cursorID != null) {

                try {
                    cursorID.close();
                } catch (Exception e) {
                    DebugLog.resume();
                }
            }
        }

        return isMerged;
    }
}
