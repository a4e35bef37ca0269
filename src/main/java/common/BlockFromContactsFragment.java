package common;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.adaffix.publisher.tr.android.R;
import com.bridebex.caller.id.call_blocker.call_log.CallLogItem;
import com.bridebex.caller.id.call_blocker.contact_block.ContactsIndexerAdapter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Blocks contacts picked from the address book, listed by name.
 */
public class BlockFromContactsFragment extends BlockFromCallLogFragment {

    public static Fragment newInstance() {
        return new BlockFromContactsFragment();
    }

    @Override
    protected ArrayList<CallLogItem> items() {
        ArrayList<CallLogItem> items = new ArrayList<>();
        Cursor cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (!TextUtils.isEmpty(cursor.getString(0)) && cursor.getString(1) != null) {
                    items.add(new CallLogItem(cursor.getString(0), -1, cursor.getString(1)));
                }
            }
            cursor.close();
        }
        Collections.sort(items, CallLogItem.NAME_COMPARATOR);
        return items;
    }

    @Override
    protected BaseAdapter adapter(ArrayList<CallLogItem> items) {
        ContactsIndexerAdapter adapter = new ContactsIndexerAdapter(getActivity(), items, new ContactsIndexerAdapter.ContactListener() {
            @Override
            public void onSelectionChanged() {
            }
        });
        setSelected(adapter.getSelectedItems());
        return adapter;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.from_contacts);
    }
}
