/*
 * Shows and edits the list of blocked phone numbers kept in BlockDatabase. onCreateView loads
 * every stored row, newest first, into the items list and puts an adapter over that same list.
 * Numbers can be added either with the enter key in the number field or with the add button. Both
 * paths run the same duplicate check and insert. A long-press context menu deletes one entry or
 * all entries. Each change to items is followed by notifyDataSetChanged and updateEmptyState, so
 * the list view and the empty placeholder follow the data.
 */
package com.bridebex.caller.id.ui.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridebex.data.Item;
import com.bridebex.data.Phone;
import com.bridebex.caller.id.R;
import com.bridebex.caller.id.list.block.Adapter;

import java.util.ArrayList;

import app.callerid.BlockDatabase;
import app.callerid.ContentInfo;
import app.callerid.DebugLog;

public class BlockFragment extends Fragment {

    ListView listView;
    Adapter adapter = null;
    /**
     * Backing list passed to the adapter. Loads, adds and deletes all change this list in place
     * and then notify the adapter.
     */
    ArrayList<ContentInfo> items = new ArrayList<ContentInfo>();
    MenuItem menuItem = null;
    private int mode = 0;
    View rootView;

    /**
     * Hold the number last entered for blocking. name is always set to an empty string before an
     * insert.
     */
    String number;
    String name;

    private EditText numberInput;

    private Button actionButton;
    private View emptyView;
    private TextView emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.block_listview, container, false);

        // The title comes from the "name" argument, so this fragment has to be created with
        // arguments set.
        String title = getArguments().getString("name");

        listView = (ListView) rootView.findViewById(R.id.listView);

        numberInput = (EditText) rootView.findViewById(R.id.block_number_input);

        numberInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Only an enter key-down event adds a number. IME actions that arrive with a null
                // event return false and get default handling.
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                    if (!numberInput.getText().toString().isEmpty()) {

                        InputMethodManager imm = ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
                        imm.hideSoftInputFromWindow(numberInput.getWindowToken(), 0);

                        // Spaces are stripped, so "555 1234" and "5551234" are stored and compared
                        // as the same number. Other separators are kept.
                        number = ((EditText) rootView.findViewById(R.id.block_number_input)).getEditableText().toString().replace(" ", "");
                        name = "";

                        boolean exsists = false;

                        // This local list shadows the items field. It holds the stored rows used
                        // only for the duplicate check.
                        ArrayList<Item> items = BlockDatabase.getInstance(getActivity()).getAll();
                        if (null != items) {
                            for (Item item : items) {
                                new StringBuilder("number = ").append(item.getPhones().get(0).getNumber());
                                DebugLog.initialize();
                                // Each stored item is compared by its first phone only, ignoring
                                // case. A match stops the scan and skips the insert.
                                if (item.getPhones() != null && (number.equalsIgnoreCase(item.getPhones().get(0).getNumber()))) {
                                    exsists = true;
                                    break;
                                }
                            }
                        }

                        // When the number already exists, nothing is inserted and no toast is
                        // shown, but the field is still cleared below.
                        if (!exsists) {
                            Item item = new Item();
                            Phone phone = new Phone();
                            phone.setNumber(number);
                            ArrayList<Phone> phones = new ArrayList<Phone>();
                            phones.add(phone);
                            item.setPhones(phones);
                            Long id = BlockDatabase.getInstance(getActivity()).insert(item);
                            // The row is added to the in-memory list only when insert returns an
                            // id other than -1.
                            if (id != -1) {
                                // A new entry gets the current time as its creation date, 0 for
                                // the last date and count, and an empty name. It is appended at
                                // the end of the list, although a reload would put it first
                                // because the list is sorted by creation date.
                                ContentInfo itemx = new ContentInfo(id, null, number, name, System.currentTimeMillis(), 0L, 0L);
                                BlockFragment.this.items.add(itemx);
                                adapter.notifyDataSetChanged();
                                updateEmptyState();
                            }

                            Toast.makeText(getActivity(), R.string.block_number_added, Toast.LENGTH_LONG).show();
                        }

                        numberInput.setText("");

                        // Returning true consumes the enter key so the field gets no newline.
                        return true;
                    }
                }
                return false;
            }
        });

        ImageButton addContactButton = (ImageButton) rootView.findViewById(R.id.block_add_contact_btn);

        addContactButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same duplicate check, insert and clear as the enter-key path, started by a tap
                // instead.
                if (!numberInput.getText().toString().isEmpty()) {

                    InputMethodManager imm = ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
                    imm.hideSoftInputFromWindow(numberInput.getWindowToken(), 0);


                    number = ((EditText) rootView.findViewById(R.id.block_number_input)).getEditableText().toString().replace(" ", "");
                    name = "";

                    boolean exsists = false;

                    ArrayList<Item> items = BlockDatabase.getInstance(getActivity()).getAll();
                    if (null != items) {
                        for (Item item : items) {
                            new StringBuilder("number = ").append(item.getPhones().get(0).getNumber());
                            DebugLog.initialize();
                            if (item.getPhones() != null && (number.equalsIgnoreCase(item.getPhones().get(0).getNumber()))) {
                                exsists = true;
                                break;
                            }
                        }
                    }

                    if (!exsists) {
                        Item item = new Item();
                        Phone phone = new Phone();
                        phone.setNumber(number);
                        ArrayList<Phone> phones = new ArrayList<Phone>();
                        phones.add(phone);
                        item.setPhones(phones);
                        Long id = BlockDatabase.getInstance(getActivity()).insert(item);
                        if (id != -1) {
                            ContentInfo itemx = new ContentInfo(id, null, number, name, System.currentTimeMillis(), 0L, 0L);
                            BlockFragment.this.items.add(itemx);
                            adapter.notifyDataSetChanged();
                            updateEmptyState();
                        }

                        Toast.makeText(getActivity(), R.string.block_number_added, Toast.LENGTH_LONG).show();
                    }

                    numberInput.setText("");
                }
            }
        });

        setupButton();

        BlockDatabase blockDatabase = BlockDatabase.getInstance(getActivity());
        // Rows come back ordered by dateCreated descending, so the newest block is at the top.
        Cursor cursor = blockDatabase.query(BlockDatabase.BlockColumns.CONTENT_URI, null, null, "dateCreated DESC");
        if (cursor != null) {
            // Column indexes are looked up once, before the loop reads each row.
            int rowid = cursor.getColumnIndex("_id");
            int displayname = cursor.getColumnIndex("name");
            int number = cursor.getColumnIndex("number");
            DebugLog.initialize();
            int datecreated = cursor.getColumnIndex("dateCreated");
            int datelast = cursor.getColumnIndex("dateLast");
            int count = cursor.getColumnIndex("count");
            // items is cleared and refilled only when the cursor has at least one row. An empty
            // result leaves the list as it was.
            if (cursor.moveToFirst()) {
                items.clear();
                do {
                    items.add(new ContentInfo(cursor.getLong(rowid),
                            cursor.getString(displayname),
                            cursor.getString(number),
                            null,
                            cursor.getLong(datecreated),
                            cursor.getLong(datelast),
                            cursor.getLong(count)));
                } while (cursor.moveToNext());
            }

            // This context menu listener is registered only when the query returned a cursor.
            listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

                    // The header title falls back from getEtag to getFileName to getMimeType. The
                    // ids 3 (delete one) and 1 (delete all) are the ones onContextItemSelected
                    // handles.
                    if (adapter != null && adapter.getCount() > 0) {

                        ContentInfo item = (ContentInfo) adapter.getItem(info.position);

                        if (item.getEtag() != null)
                            menu.setHeaderTitle(item.getEtag());
                        else if (item.getFileName() != null)
                            menu.setHeaderTitle(item.getFileName());
                        else if (item.getMimeType() != null)
                            menu.setHeaderTitle(item.getMimeType());

                        menu.add(0, 3, 0, R.string.delete_item_dialog_btn_delete);
                        menu.add(0, 1, 0, R.string.delete_all);

                    }
                }
            });

            // The cursor is closed after reading. The database is closed below whether or not a
            // cursor came back.
            cursor.close();
        }
        blockDatabase.close();

        // The adapter is set here, after items is filled. The add listeners use it only when they
        // run, by which time it exists.
        adapter = new Adapter(getActivity(), items);
        listView.setAdapter(adapter);

        emptyView = rootView.findViewById(R.id.empty_view);

        emptyText = (TextView) emptyView.findViewById(R.id.emptyText);
        emptyText.setText(R.string.you_have_no_number);

        // Sets the first visibility of the list and the placeholder from what was loaded.
        updateEmptyState();

        getActivity().setTitle(title);

        return rootView;
    }

    /**
     * The action button is enabled but not clickable, so it shows the enabled look without
     * reacting to taps.
     */
    protected void setupButton() {
        actionButton = (Button) rootView.findViewById(R.id.actionButton);
        actionButton.setEnabled(true);
        actionButton.setClickable(false);
        actionButton.setSelected(false);
    }

    private void updateEmptyState() {
        // An empty items list shows the placeholder and hides the list; otherwise the list is
        // shown and the placeholder hidden.
        if (items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Clears every row in the database, then the in-memory list, so both end up empty.
                BlockDatabase.deleteAll(getActivity());
                items.clear();
                adapter.notifyDataSetChanged();
                updateEmptyState();
                return true;
            case 3:
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                if (adapter != null && items != null) {
                    // The long-pressed position picks the adapter item. Its id deletes the stored
                    // row, and the same object is then removed from items.
                    ContentInfo oldItem = (ContentInfo) adapter.getItem(info.position);
                    BlockDatabase.deleteById(getActivity(), oldItem.getId());
                    items.remove(oldItem);
                    adapter.notifyDataSetChanged();
                    updateEmptyState();
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

}
