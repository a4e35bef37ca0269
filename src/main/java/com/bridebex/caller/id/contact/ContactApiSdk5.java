package com.bridebex.caller.id.contact;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import com.bridebex.data.Email;
import com.bridebex.data.Item;
import com.bridebex.data.Phone;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.callerid.AdResponse;
import app.callerid.BackupContact;
import app.callerid.BackupItem;
import app.callerid.ContactIdentifier;
import app.callerid.PhoneNumberType;
import app.callerid.ProfileRecord;
import app.callerid.TrackingEvent;

/**
 * The phone book through ContactsContract. Backed-up contacts (AdResponse) carry the name as
 * first, middle and last name and the numbers and e-mail addresses as identifiers.
 */
public class ContactApiSdk5 extends ContactApi {

    @Override
    protected String findPhone(Context context, String number) {
        Contact contact = getContactByPhone(context, number);
        return contact == null ? null : contact.getName();
    }

    @Override
    public Contact getContactByPhone(Context context, String number) {
        if (number == null || number.isEmpty()) {
            return null;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Contact contact = first(context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null));
        return contact == null ? null : contact.foundBy(number, null);
    }

    @Override
    public Contact getContactByMail(Context context, String mail) {
        Contact contact = first(context.getContentResolver().query(CommonDataKinds.Email.CONTENT_URI,
                new String[]{CommonDataKinds.Email.CONTACT_ID, CommonDataKinds.Email.DISPLAY_NAME},
                CommonDataKinds.Email.ADDRESS + " = ?", new String[]{mail}, null));
        return contact == null ? null : contact.foundBy(null, mail);
    }

    private static Contact first(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? new Contact(cursor.getInt(0), cursor.getString(1)) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public List<Contact> getAllContacts(Context context) {
        List<Contact> contacts = new ArrayList<Contact>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null,
                ContactsContract.Contacts.DISPLAY_NAME);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                contacts.add(new Contact(cursor.getInt(0), cursor.getString(1)));
            }
            cursor.close();
        }
        return contacts;
    }

    /**
     * The contact as a result entry: name, numbers, e-mail addresses and postal addresses.
     */
    @Override
    public Item getContactItem(Context context, int contactId) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1, ContactsContract.Data.DATA4,
                        ContactsContract.Data.DATA7, ContactsContract.Data.DATA9, ContactsContract.Data.DATA10},
                ContactsContract.Data.CONTACT_ID + " = ?", new String[]{String.valueOf(contactId)}, null);
        if (cursor == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", String.valueOf(contactId));
            while (cursor.moveToNext()) {
                String mime = cursor.getString(0);
                if (CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mime)) {
                    json.put("name", cursor.getString(1));
                } else if (CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mime)) {
                    json.accumulate("phones", new JSONObject().put("number", cursor.getString(1)));
                } else if (CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mime)) {
                    json.accumulate("emails", new JSONObject().put("email", cursor.getString(1)));
                } else if (CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE.equals(mime)) {
                    json.accumulate("addresses", new JSONObject().put("street", cursor.getString(2))
                            .put("city", cursor.getString(3)).put("zip", cursor.getString(4)).put("country", cursor.getString(5)));
                }
            }
        } catch (JSONException e) {
            return null;
        } finally {
            cursor.close();
        }
        return Item.fromJson(asArrays(json, "phones", "emails", "addresses"));
    }

    private static JSONObject asArrays(JSONObject json, String... keys) {
        for (String key : keys) {
            Object value = json.opt(key);
            if (value instanceof JSONObject) {
                try {
                    json.put(key, new org.json.JSONArray().put(value));
                } catch (JSONException e) {
                }
            }
        }
        return json;
    }

    @Override
    public ArrayList<BackupContact> getAllContactsForBackup(Context context) {
        ArrayList<BackupContact> backup = new ArrayList<BackupContact>();
        for (Contact contact : getAllContacts(context)) {
            Item item = getContactItem(context, contact.getId());
            if (item != null) {
                backup.add(new BackupContact(contact.getId(), toEntry(item)));
            }
        }
        return backup;
    }

    private static AdResponse toEntry(Item item) {
        AdResponse entry = new AdResponse();
        ProfileRecord name = new ProfileRecord();
        name.setFieldOne(item.getName());
        ArrayList<ProfileRecord> names = new ArrayList<ProfileRecord>();
        names.add(name);
        entry.setPersonNames(names);
        for (Phone phone : item.getPhones()) {
            AdResponse.addTracker(entry, new ContactIdentifier(phone.getNumber()));
        }
        for (Email email : item.getEmails()) {
            AdResponse.addTracker(entry, new ContactIdentifier(email.getEmail()));
        }
        return entry;
    }

    /**
     * Adds the backed-up contact to the phone book.
     */
    @Override
    public void restoreContact(Context context, BackupItem item) {
        insert(context, item.entry);
    }

    @Override
    public void save(Context context, AdResponse response, TrackingEvent event) {
        insert(context, response);
    }

    /**
     * Adds the found caller to the phone book under its name, with its phones and e-mails.
     */
    @Override
    public void save(Context context, Item item) {
        insert(context, toEntry(item));
    }

    private static void insert(Context context, AdResponse entry) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
        operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                // The parser keeps the first name in field one (getMiddleName) and the middle name
                // in field two (getNameSuffix); getFirstName reads the prefix.
                .withValue(CommonDataKinds.StructuredName.GIVEN_NAME, AdResponse.getMiddleName(entry))
                .withValue(CommonDataKinds.StructuredName.MIDDLE_NAME, AdResponse.getNameSuffix(entry))
                .withValue(CommonDataKinds.StructuredName.FAMILY_NAME, AdResponse.getLastName(entry)).build());
        addIdentifiers(operations, entry, 0, true);
        apply(context, operations);
    }

    private static void addIdentifiers(ArrayList<ContentProviderOperation> operations, AdResponse entry, long rawContactId, boolean backReference) {
        if (entry.getTrackers() == null) {
            return;
        }
        for (ContactIdentifier identifier : entry.getTrackers()) {
            ContentProviderOperation.Builder row = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
            if (backReference) {
                row.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0);
            } else {
                row.withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            }
            if (identifier.isPhone()) {
                row.withValue(ContactsContract.Data.MIMETYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(CommonDataKinds.Phone.NUMBER, identifier.getValue())
                        .withValue(CommonDataKinds.Phone.TYPE, type(identifier, new PhoneNumberType[]{PhoneNumberType.PRIVATE_MOBILE,
                                PhoneNumberType.PRIVATE_PHONE, PhoneNumberType.BUSINESS_PHONE}, CommonDataKinds.Phone.TYPE_MOBILE,
                                CommonDataKinds.Phone.TYPE_HOME, CommonDataKinds.Phone.TYPE_WORK, CommonDataKinds.Phone.TYPE_OTHER));
            } else {
                row.withValue(ContactsContract.Data.MIMETYPE, CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                        .withValue(CommonDataKinds.Email.ADDRESS, identifier.getValue())
                        .withValue(CommonDataKinds.Email.TYPE, type(identifier, new PhoneNumberType[]{PhoneNumberType.PRIVATE_EMAIL,
                                PhoneNumberType.BUSINESS_EMAIL}, CommonDataKinds.Email.TYPE_HOME, CommonDataKinds.Email.TYPE_WORK,
                                CommonDataKinds.Email.TYPE_OTHER));
            }
            operations.add(row.build());
        }
    }

    /**
     * The phone book's type for the type code a backup keeps (ContactBackupStore's kinds): the
     * type beside the matching code, else the last (other); without a code, as the first code.
     */
    private static int type(ContactIdentifier identifier, PhoneNumberType[] codes, int... types) {
        int code = identifier.hasType() ? Integer.parseInt(identifier.getType()) : codes[0].getCode();
        for (int i = 0; i < codes.length; i++) {
            if (codes[i].getCode() == code) {
                return types[i];
            }
        }
        return types[types.length - 1];
    }

    private static boolean apply(Context context, ArrayList<ContentProviderOperation> operations) {
        try {
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
            return true;
        } catch (Exception e) {
            common.Logger2.warn("ContactApiSdk5", "Contacts not written: " + e.getMessage());
            return false;
        }
    }

    /**
     * Lets the user add the backed-up contact in the phone's contact editor.
     */
    @Override
    public void saveWithPhoneEditor(Activity activity, AdResponse response, TrackingEvent event) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, AdResponse.buildFullName(response));
        if (response.getTrackers() != null && !response.getTrackers().isEmpty()) {
            ContactIdentifier identifier = response.getTrackers().get(0);
            intent.putExtra(identifier.isPhone() ? ContactsContract.Intents.Insert.PHONE
                    : ContactsContract.Intents.Insert.EMAIL, identifier.getValue());
        }
        activity.startActivity(intent);
    }

    /**
     * Adds the numbers and addresses of the backed-up contact to the phone-book contact.
     */
    @Override
    public boolean update(Context context, Contact contact, AdResponse response, boolean wasSaved) {
        Cursor cursor = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                new String[]{ContactsContract.RawContacts._ID}, ContactsContract.RawContacts.CONTACT_ID + " = ?",
                new String[]{String.valueOf(contact.getId())}, null);
        if (cursor == null) {
            return false;
        }
        long rawContactId;
        try {
            if (!cursor.moveToFirst()) {
                return false;
            }
            rawContactId = cursor.getLong(0);
        } finally {
            cursor.close();
        }
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        addIdentifiers(operations, response, rawContactId, false);
        return !operations.isEmpty() && apply(context, operations);
    }

    /**
     * Whether a raw contact of that account type carries that sync data.
     */
    @Override
    public boolean isSyncData(Context context, String accountType, String syncData) {
        Cursor cursor = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                new String[]{ContactsContract.RawContacts._ID},
                ContactsContract.RawContacts.ACCOUNT_TYPE + " = ? AND " + ContactsContract.RawContacts.SYNC1 + " = ?",
                new String[]{accountType, syncData}, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }
}
