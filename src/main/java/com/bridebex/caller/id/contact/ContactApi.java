/*
 * Abstract access to the device contact store, with one shared implementation created on demand
 * through reflection. On first call, getApi loads ContactApiSdk5 by name, keeps it in a static
 * field, and wraps any loading failure in IllegalStateException; both SDK branches name the same
 * class. Subclasses supply lookup, saving, updating, backup and restore. The base class routes
 * getName and getContact to them, and uses findPhone to test whether any tracker number in an ad
 * response is a known contact.
 */
package com.bridebex.caller.id.contact;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import com.bridebex.data.Item;

import app.callerid.AdResponse;
import app.callerid.BackupContact;
import app.callerid.BackupItem;
import app.callerid.ContactIdentifier;
import app.callerid.TrackingEvent;

public abstract class ContactApi {
    private static ContactApi api;

    public static ContactApi getApi() {
        if (api == null) {
            try {
                String className;
                if (Build.VERSION.SDK_INT >= 18) {
                    className = "com.bridebex.caller.id.contact.ContactApiSdk5";
                } else {
                    className = "com.bridebex.caller.id.contact.ContactApiSdk5";
                }

                Class<? extends ContactApi> clazz =
                        Class.forName(className).asSubclass(ContactApi.class);
                // newInstance needs an accessible no-argument constructor. asSubclass throws if
                // the loaded class does not extend ContactApi, and that exception is also turned
                // into IllegalStateException.
                api = clazz.newInstance();
            } catch (Exception e) {throw new IllegalStateException(e);}
        }

        return api;
    }

    public abstract void save(Context context, AdResponse response, TrackingEvent event);
    public abstract void save(Context context, Item item);
    public abstract void saveWithPhoneEditor(Activity activity, AdResponse response, TrackingEvent event);

    public String getName(Context context, String number) {
        return findPhone(context, number);
    }

    public Contact getContact(Context context, String number){
        return  getContactByPhone(context, number);
    }

    protected abstract String findPhone(Context context, String number);
    public abstract Contact getContactByPhone(Context context, String number);
    public abstract List<Contact> getAllContacts(Context context);
    public abstract ArrayList<BackupContact> getAllContactsForBackup(Context context) throws Exception;
    public abstract Contact getContactByMail(Context context, String mail);
    public abstract Item getContactItem(Context context, int deviceId);
    public abstract boolean update(Context context, Contact contact, AdResponse adInfoResponse, boolean wasSaved);
    public abstract void restoreContact(Context context, BackupItem newItem);
    public abstract boolean isSyncData(Context context,String account_type, String sync_data);

    /**
     * A number counts as found whenever findPhone returns a non-null value.
     */
    private boolean find(Context context, String number) {
        return findPhone(context, number) !=null;
    }

    /**
     * Returns true at the first tracker number that resolves. A null tracker list or an empty one
     * gives false.
     */
    public boolean find(Context context, AdResponse response) {
        if(response.getTrackers() != null) {
            for (ContactIdentifier id : response.getTrackers()) {
                if (find(context, id.getNumber())) {
                    return true;
                }
            }
        }

        return false;
    }
}
