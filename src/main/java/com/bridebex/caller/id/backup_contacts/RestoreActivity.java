/*
 * Shows the contacts held in BackupStore.items as an alphabetic list with letter headers and
 * checkboxes, and restores the checked ones. onCreate reads the backup items, loadContacts turns
 * each visible one with a number into a ContactEntry2 (kept in entries) and its ContactData (kept
 * in restoreData), and entries is then deduplicated, sorted by name and handed to RestoreAdapter.
 * Tapping a row flips the checked flag on the shared ContactEntry2 object; the menu's restore view
 * starts RestoreTask, which walks entries on a background thread, calls ContactWriter for each
 * checked one, and on completion returns RESULT_OK and finishes the activity.
 */
package com.bridebex.caller.id.backup_contacts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.TextView;

import c5.ContactEntry2;
import app.callerid.Logger;
import common.CountryUtil;
import c5.ContactUtils;
import c5.BackupStore;
import c5.NameComparator;
import c5.Callback;
import c5.BackupItem;
import c5.ContactData;
import c5.ContactWriter;
import c5.NumberParseException;
import c5.Phonenumber;

import com.bridebex.caller.id.R;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class RestoreActivity extends AppCompatActivity {

    private static final String logTag = RestoreActivity.class.getSimpleName();

    /**
     * Replaced in onCreate by the shared BackupStore.items list, so the initial empty list is
     * never read.
     */
    private ArrayList<BackupItem> backupItems = new ArrayList<BackupItem>();
    /**
     * Rows for the adapter; onCreate swaps in the deduplicated, name-sorted copy, and RestoreTask
     * reads the checked flags from these same objects.
     */
    public ArrayList<ContactEntry2> entries = new ArrayList<ContactEntry2>();
    /**
     * ContactData for every item loadContacts accepted, before deduplication; its size becomes the
     * progress bar maximum.
     */
    private ArrayList<ContactData> restoreData = new ArrayList<ContactData>();
    private RestoreAdapter restoreAdapter;

    /**
     * Count of contacts restored so far, incremented on the background thread and published as
     * progress.
     */
    private int restoredCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_action);
        setSupportActionBar(toolbar);
        ʽ().ˋ(true);

        if(toolbar!=null){
            toolbar.ˈ().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }

        ListView list = (ListView) findViewById(R.id.restoreListView);
        if (list != null) {
            list.setDividerHeight(2);
        }

        backupItems = BackupStore.items;

        // Must follow the assignment above, because loadContacts reads backupItems.
        loadContacts();

        // removing duplicates
        ArrayList tempList = new ArrayList();
        // Duplicates are judged by ContactEntry2's equals and hashCode; the set loses the order,
        // which the name sort below restores.
        Set<ContactEntry2> hs = new HashSet<>();
        hs.addAll(entries);
        tempList.clear();
        tempList.addAll(hs);
        // sorting by name
        NameComparator nameComparator = new NameComparator();
        if (tempList.size() > 1) {
            Collections.sort(tempList, nameComparator);
        }
        // From here entries is the deduplicated list, while restoreData still holds every accepted
        // item and can be longer.
        entries = tempList;

        Logger.log(logTag, "Entries list: " + entries);

        Logger.log(logTag, "Contact restore list size beginning: " + restoreData.size());

        restoreAdapter = new RestoreAdapter(this, entries);
        list.setAdapter(restoreAdapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the adapter's display list, which includes header rows;
                // setCheckmark ignores those.
                restoreAdapter.setCheckmark(i);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.restore_menu, menu);

        MenuItem mItem = menu.findItem(R.id.restoreMenuItem);
        // The item shows a custom TextView as its action view, so taps are handled by the listener
        // set on that view below.
        mItem.setActionView(R.layout.action_textview);
        View view = mItem.getActionView();
        TextView textView = (TextView) view;
        textView.setText(R.string.restore_restore_selected_text);
        mItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs from onPostExecute on the UI thread; a cancelled AsyncTask
                // does not reach it, so the activity then stays open with no result.
                new RestoreTask(RestoreActivity.this, new Callback() {
                    @Override
                    public void onComplete() {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("result", "result");
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    }
                }).execute();
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow closes the screen without setting a result.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Appends one ContactEntry2 per backup item that is not hidden and has a non-null number, and
     * adds that item's ContactData to restoreData; a null backupItems leaves both lists empty, and
     * a second call would add every item again.
     */
    public void loadContacts() {

        if (backupItems != null) {
            for (int j = 0; j < backupItems.size(); j++) {
                BackupItem bi = backupItems.get(j);
                ContactData cd = bi.getContactData();
                if (bi.getContactData().isHidden()) {
                    continue;
                }
                String number = cd.getNumber();
                if (number != null) {
                    // Number and name come from the backup data, while the label and type label
                    // are looked up by contact id through ContactUtils.
                    ContactEntry2 ce = new ContactEntry2(1L, "", number, cd.getName(),
                            ContactUtils.getLabel(cd.getContactId()), ContactUtils.getTypeLabel(cd.getContactId()), true, 0);
                    ce.setContactData(cd);
                    entries.add(ce);
                    restoreData.add(cd);
                }
            }
        }
    }

    /**
     * Flattens the sorted entries into one list that mixes String section headers with
     * ContactEntry2 rows, and exposes the header letters to the list's fast scroller through
     * SectionIndexer.
     */
    public class RestoreAdapter extends BaseAdapter implements SectionIndexer {

        private Context mContext;
        private ArrayList<Object> displayList;
        private HashMap<String, Integer> alphaIndexer;
        private String[] sections;

        public RestoreAdapter(Context c, ArrayList<ContactEntry2> entries) {

            this.mContext = c;

            // Map each initial letter to its first position in the list
            alphaIndexer = new HashMap<String, Integer>();
            if (entries != null || !entries.isEmpty()) {
                // Walking from the end means the last put for a letter holds its lowest index;
                // names Al, Ann, Bo at 0, 1, 2 give A→0 and B→2. Entries with a null or empty name
                // get no key.
                for (int i = entries.size() - 1; i >= 0; i--) {
                    String key = entries.get(i).getName();
                    if (key != null && !key.isEmpty()) {
                        alphaIndexer.put(key.substring(0,1), i);
                    } else {
                        continue;
                    }
                }
                Set<String> sectionLetters = alphaIndexer.keySet();
                ArrayList<String> sectionList = new ArrayList<String>();
                for (String sectionLetter : sectionLetters) {
                    sectionList.add(sectionLetter);
                    Logger.log("INDEXER", "item key = " + sectionLetter);
                }
                // Letters are sorted in String order, which is case-sensitive, so a lowercase
                // initial forms its own section after all uppercase ones.
                Collections.sort(sectionList);
                sections = new String[sectionList.size()];
                sectionList.toArray(sections);
                // Build display list
                displayList = new ArrayList<Object>();
                // Each section adds its header and then every entry whose name starts with that
                // letter, in entries order; Al, Ann, Bo yield [A, Al, Ann, B, Bo]. Entries without
                // a name never appear.
                for (String section : sectionList) {
                    displayList.add(section);
                    Logger.log("INDEXER", "key = " + section);
                    for (ContactEntry2 item : entries) {
                        if (item != null && item.getName() != null && section != null) {
                            if (item.getName().startsWith(section)) {
                                Logger.log("INDEXER", "name = " + item.getName());
                                displayList.add(item);
                            }
                        } else {
                            continue;
                        }
                    }
                }

                for (Object object : displayList) {
                    if (object instanceof String) {
                        Logger.log("INDEXER", "key = " + object);
                    } else {
                        Logger.log("INDEXER", "name = " + ((ContactEntry2) object).getName());
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return displayList.size();
        }

        @Override
        public Object getItem(int position) {
            return displayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Every row uses one layout holding both a header part and an item part; the unused part
         * is hidden each time, so a recycled view shows correctly whatever it held before.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View rowview = convertView;
            ViewHolder viewHolder;

            Object object = getItem(position);
            boolean isHeader = (object instanceof String) ? true : false;

            // recycle views
            if (rowview == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                viewHolder = new ViewHolder();
                rowview = inflater.inflate(R.layout.list_item_restore, null);
                viewHolder.headerLayout = (LinearLayout) rowview.findViewById(R.id.headerLayout);
                viewHolder.headerText = (TextView) rowview.findViewById(R.id.header_text);
                viewHolder.itemLayout = (LinearLayout) rowview.findViewById(R.id.restore_item_layout);
                viewHolder.nameText = (TextView) rowview.findViewById(R.id.name_restore_text_view);
                viewHolder.numberText = (TextView) rowview.findViewById(R.id.number_restore_text_view);
                viewHolder.detailsText = (TextView) rowview.findViewById(R.id.details_restore_text_view);
                viewHolder.checkBox = (CheckBox) rowview.findViewById(R.id.checkbox_restore);
                rowview.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) rowview.getTag();
            }
            // set values for header or item
            if (isHeader) {
                String section = (String) getItem(position);
                if (section == null) {
                    return rowview;
                }
                viewHolder.headerText.setText(section);
                viewHolder.itemLayout.setVisibility(View.GONE);
                viewHolder.headerLayout.setVisibility(View.VISIBLE);
            } else { // item
                ContactEntry2 contact = (ContactEntry2) getItem(position);
                if (contact == null) {
                    return rowview;
                }
                viewHolder.nameText.setText(contact.getName());
                if (viewHolder.nameText != null) {
                    viewHolder.nameText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                }
                // Numbers are formatted in international style with libphonenumber; parsing with
                // an empty region only succeeds when the text starts with +, so a leading 00 is
                // replaced by +, and a number with neither gets + plus the CountryUtil country
                // code. If parsing fails or no country code is set, the raw number is shown.
                if (contact.getNumber() != null && !TextUtils.isEmpty(contact.getNumber())) {
                    String number = null;
                    if (contact.getNumber().startsWith("+")) {
                        try {
                            Phonenumber.PhoneNumber parsedPhone = PhoneNumberUtil.getInstance().parse(contact.getNumber(), "");
                            number = PhoneNumberUtil.getInstance().format(parsedPhone, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                        } catch (NumberParseException e) {
                            e.printStackTrace();
                        }
                    } else if (contact.getNumber().startsWith("00")) {
                        try {
                            Phonenumber.PhoneNumber parsedPhone = PhoneNumberUtil.getInstance().parse("+" + contact.getNumber().substring(2), "");
                            number = PhoneNumberUtil.getInstance().format(parsedPhone, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                        } catch (NumberParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            if (CountryUtil.getCountry(RestoreActivity.this) != null
                                    && !TextUtils.isEmpty(CountryUtil.getCountry(RestoreActivity.this).countryCode)) {
                                Phonenumber.PhoneNumber parsedPhone = PhoneNumberUtil.getInstance().parse("+" + CountryUtil.getCountry(RestoreActivity.this).countryCode + contact.getNumber(), "");
                                number = PhoneNumberUtil.getInstance().format(parsedPhone, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                            }
                        } catch (NumberParseException e) {
                            e.printStackTrace();
                        }
                    }
                    if (number != null) {
                        // wrap the country code in parentheses
                        int index = number.indexOf(" ");
                        String codeStr = "(" + number.substring(0, index) + ")";
                        number = codeStr + number.substring(index);
                        viewHolder.numberText.setText(number);
                    } else {
                        viewHolder.numberText.setText(contact.getNumber());
                    }
                }

                // Label and type label are joined with a comma, either one is shown alone when the
                // other is empty, and the view is hidden when both are empty.
                String details = "";
                if (contact.getLabel() != null) {
                    if (!TextUtils.isEmpty(contact.getLabel())) {
                        details = details + contact.getLabel();
                    }
                }
                if (contact.getTypeLabel() != null) {
                    if (!TextUtils.isEmpty(contact.getTypeLabel())) {
                        if (details.isEmpty()) {
                            details = contact.getTypeLabel();
                        } else {
                            details = details + ", " + contact.getTypeLabel();
                        }
                    }
                }
                if (!details.isEmpty()) {
                    viewHolder.detailsText.setText(details);
                    viewHolder.detailsText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.detailsText.setVisibility(View.GONE);
                }
                // The checkbox mirrors the entry's own flag, so checked state survives view
                // recycling and scrolling.
                viewHolder.checkBox.setChecked(contact.isChecked());
                viewHolder.itemLayout.setVisibility(View.VISIBLE);
                viewHolder.headerLayout.setVisibility(View.GONE);
            }
            return rowview;
        }

        @Override
        public Object[] getSections() {
            return sections;
        }

        @Override
        public int getPositionForSection(int section) {
            String letter = sections[section];
            return alphaIndexer.get(letter);
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        /**
         * Toggles the checked flag on the ContactEntry2 at a display position and redraws the
         * list; header positions do nothing. The object is the same one held in entries, so
         * RestoreTask sees the change.
         */
        public void setCheckmark(int position) {
            boolean isItem = (getItem(position) instanceof ContactEntry2) ? true : false;
            if (isItem) {
                ContactEntry2 item = (ContactEntry2) getItem(position);
                if (item == null) {
                    return;
                }
                item.setChecked(!item.isChecked());
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Caches a row's child views in the row's tag so getView looks them up once per inflated row.
     */
    class ViewHolder {

        LinearLayout headerLayout;
        LinearLayout itemLayout;
        TextView headerText;
        TextView nameText;
        TextView numberText;
        TextView detailsText;
        CheckBox checkBox;
    }

    /**
     * Runs the restore off the UI thread behind a modal progress dialog; onPreExecute,
     * onProgressUpdate and onPostExecute run on the UI thread, doInBackground does not.
     */
    class RestoreTask extends AsyncTask<Void, Integer, Void> {
        private Context context;
        private Callback callback;
        private ProgressBar progressBar;
        Dialog dialog;

        public RestoreTask(Context ctx, Callback cb) {
            context = ctx;
            callback = cb;
        }

        @Override
        protected void onPreExecute() {

            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.dialog_restore_progressbar, null);
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Back presses and outside touches cannot close the dialog; only the cancel button or
            // completion does.
            dialog.setCancelable(false);
            // A failure to show the dialog is swallowed so the restore still runs.
            try {
                dialog.show();
            } catch (Exception e) {
            }
            progressBar = (ProgressBar) view.findViewById(R.id.restore_progress_bar);
            progressBar.setProgress(0);
            Logger.log(logTag, "Contact restore list size: " + restoreData.size());
            // The maximum is the count of accepted backup items before deduplication, not the
            // number of checked rows.
            progressBar.setMax(restoreData.size());
            Button cancelButton = (Button) view.findViewById(R.id.cancelRestore);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The loop checks isCancelled before each entry, so restoring stops at the
                    // next entry, and a cancelled task skips onPostExecute.
                    cancel(true);
                }
            });
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Only entries whose type is 1 and that are checked are restored, each by contact id,
            // and the running count is published after each so the bar advances.
            for (int i = 0; i < entries.size() && !isCancelled(); i++) {
                ContactEntry2 contactEntry = entries.get(i);
                if (contactEntry.getType() == 1 && contactEntry.isChecked()) {
                    ContactWriter.getInstance().restoreContact(context, contactEntry.getContactId());
                    restoredCount++;
                    publishProgress(restoredCount);
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            Logger.log("RestoreActivity", "Restore progress value: " + values[0]);
            progressBar.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Fills the bar before the dialog closes, then hands control to the callback, which
            // finishes the activity.
            progressBar.setProgress(restoreData.size());
            CountryUtil.dismissSafely(dialog);
            callback.onComplete();
        }
    }
}
