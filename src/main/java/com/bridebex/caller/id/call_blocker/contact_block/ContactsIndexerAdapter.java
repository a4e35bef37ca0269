/*
 * Presents contacts as an alphabetically sectioned list for a ListView fast-scroller, and lets the
 * user check entries and narrow the list by a typed prefix. The constructor builds displayList, a
 * mixed list of String section headers each followed by the items whose names start with that
 * letter, and alphaIndexer, which maps each header to its row. getView renders a String as a
 * header row and a CallLogItem as a checkable item row. ArrayFilter swaps in either the full
 * snapshot or only the matching items, and every checkbox change updates the item's flag,
 * selectedItems and the ContactListener.
 */
package com.bridebex.caller.id.call_blocker.contact_block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import app.callerid.Logger;

import com.adaffix.publisher.tr.android.R;
import com.bridebex.caller.id.call_blocker.call_log.CallLogItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ContactsIndexerAdapter extends BaseAdapter implements SectionIndexer, Filterable {

    private static final String TAG = ContactsIndexerAdapter.class.getSimpleName();

    private Context context;
    /**
     * Items checked by the user, kept alongside each item's own selected flag; removal matches by
     * number through CallLogItem.equals.
     */
    private ArrayList<CallLogItem> selectedItems;
    /**
     * Rows currently shown, String headers mixed with CallLogItem entries; publishResults replaces
     * it wholesale.
     */
    private ArrayList<Object> displayList;
    /**
     * Snapshot of the full displayList taken on the first filtering. Every later filter uses it as
     * its source, so earlier results never narrow the next one.
     */
    private ArrayList<Object> filteredDisplayList;
    private ArrayList<CallLogItem> callBlockerList;
    private ArrayList<String> nameList;
    private ArrayList<String> numberList;
    private String[] sections;
    private ContactListener contactListener;
    private HashMap<String, Integer> alphaIndexer;
    private ArrayFilter mFilter;

    public ContactsIndexerAdapter(Context context, ArrayList<CallLogItem> callBlockerList,
                                  ContactListener contactListener) {
        this.context = context;
        this.selectedItems = new ArrayList<>();
        this.callBlockerList = callBlockerList;
        this.contactListener = contactListener;

        alphaIndexer = new HashMap<>();
        // Walking backwards keeps the lowest index for each first letter; these values are
        // overwritten later by the header rows.
        int size = callBlockerList.size();
        for (int i = size - 1; i >= 0; i--) {
            alphaIndexer.put(callBlockerList.get(i).getName().substring(0, 1), i);
        }

        Set<String> sectionLetters = alphaIndexer.keySet();
        ArrayList<String> sectionList = new ArrayList<>();
        Iterator<String> iterator = sectionLetters.iterator();
        while (iterator.hasNext()) {
            String section = iterator.next();
            sectionList.add(section);
        }

        // HashMap key order is unspecified, so letters are sorted before becoming sections. The
        // sort is case-sensitive, so upper-case letters come before lower-case ones.
        Collections.sort(sectionList);
        sections = new String[sectionList.size()];
        sectionList.toArray(sections);

        displayList = new ArrayList<>();
        // Example: names Ann, Bob, Amy give sections [A, B] and displayList [A, Ann, Amy, B, Bob],
        // with A mapped to row 0 and B to row 3. Items keep their original order within a section,
        // and startsWith matching is case-sensitive.
        for (String header : sectionList) {
            // Each section now maps to its header's row in displayList.
            alphaIndexer.put(header, displayList.size());
            displayList.add(header);
            for (CallLogItem callLogItem : callBlockerList) {
                if (callLogItem.getName().startsWith(header)) {
                    displayList.add(callLogItem);
                }
            }
        }

        nameList = new ArrayList<>();
        numberList = new ArrayList<>();
        for (CallLogItem callLogItem : callBlockerList) {
            nameList.add(callLogItem.getName());
            numberList.add(callLogItem.getNumber());
        }
    }

    @Override
    public int getPositionForSection(int section) {
        String letter = sections[section];
        return alphaIndexer.get(letter);
    }

    @Override
    public int getSectionForPosition(int arg0) {
        Logger.log("getSectionForPosition", "called pos: " + arg0);
        return 0;
    }

    @Override
    public Object[] getSections() {
        return sections;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Header rows are the String entries of displayList; every other row is a CallLogItem.
        boolean isHeader = (getItem(position) instanceof String);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.call_id_list_item, null, false);

            holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.id_header_layout);
            holder.headerText = (TextView) convertView.findViewById(R.id.id_header_title);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.id_item_layout);
            holder.nameView = (TextView) convertView.findViewById(R.id.id_name);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.id_call_type);
            holder.numberView = (TextView) convertView.findViewById(R.id.id_number);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.id_cb);
            holder.container = convertView.findViewById(R.id.id_container);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // Detaching the old listener before setChecked below keeps a recycled row from writing
            // the new item's state into the previous item.
            holder.checkBox.setOnCheckedChangeListener(null);
        }

        Logger.log(TAG, "isHeader " + (isHeader ? "true" : "false"));

        if (isHeader) {
            String headerText = (String) getItem(position);
            if (headerText == null) {
                return convertView;
            }

            // One layout serves both row kinds, so each branch shows its own part and hides the
            // other, since a recycled view may come from the opposite kind.
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.itemLayout.setVisibility(View.GONE);

            holder.headerText.setText(headerText);
        } else {
            final CallLogItem item = (CallLogItem) getItem(position);
            if (item == null) {
                return convertView;
            }

            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.headerLayout.setVisibility(View.GONE);
            holder.typeIcon.setVisibility(View.GONE);

            holder.nameView.setText(item.getName());
            holder.numberView.setText(item.getNumber());

            holder.checkBox.setFocusable(false);
            // The checked state comes from the item itself, so it survives filtering and
            // scrolling, because displayList holds the same item objects.
            holder.checkBox.setChecked(item.isSelected());
            // Each toggle updates the item's flag and selectedItems together, then calls
            // onSelectionChanged on the listener given to the constructor.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    item.setSelected(isChecked);

                    if (isChecked) {
                        selectedItems.add(item);
                    } else {
                        selectedItems.remove(item);
                    }

                    contactListener.onSelectionChanged();
                }
            });
        }

        return convertView;
    }

    public ArrayList<CallLogItem> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    public interface ContactListener {
        void onSelectionChanged();
    }

    class ArrayFilter extends Filter {

        private Object lock = new Object();

        private ArrayFilter() {
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            Logger.log(TAG, "performFiltering ");
            if (filteredDisplayList == null) {
                synchronized (lock) {
                    Logger.log(TAG, "performFiltering listCopy lock");
                    filteredDisplayList = new ArrayList<>(displayList);
                }
            }

            // A null or empty prefix restores a copy of the full snapshot, headers included.
            if (prefix == null || prefix.length() == 0) {
                synchronized (lock) {
                    Logger.log(TAG, "performFiltering results.values lock");
                    ArrayList<Object> list = new ArrayList<>(filteredDisplayList);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // Strip the international prefix so numbers match regardless of how they were typed
                String prefixString = prefix.toString().toLowerCase();
                // A leading plus removes every plus sign, and a leading 00 drops just those two
                // characters; e.g. +90 and 0090 both become 90.
                if (prefixString.startsWith("+")) {
                    prefixString = prefixString.replaceAll("\\+", "");
                } else if (prefixString.startsWith("00")) {
                    prefixString = prefixString.substring(2);
                }

                Logger.log(TAG, "performFiltering adding.values lock");
                ArrayList<Object> values = filteredDisplayList;
                int count = values.size();

                ArrayList<Object> newValues = new ArrayList<>(count);

                // Header strings are skipped, so a non-empty filter yields items only.
                for (int i = 0; i < count; i++) {
                    Object value = values.get(i);

                    if (value instanceof CallLogItem) {
                        // A name or number (with plus signs removed) that starts with the prefix
                        // goes to the front of the results; otherwise the item is appended if any
                        // word of its name starts with the prefix. E.g. prefix jo puts John Smith
                        // before Mary Jones. Front insertion reverses the order of these strong
                        // matches among themselves.
                        if (!((CallLogItem) value).getName().toLowerCase().startsWith(prefixString)
                                && !((CallLogItem) value).getNumber().toLowerCase().replaceAll("\\+", "").startsWith(prefixString)) {
                            String[] words = (((CallLogItem) value).getName()).toLowerCase().split(" ");
                            for (String word : words) {
                                if (word.startsWith(prefixString)) {
                                    newValues.add(value);
                                    break;
                                }
                            }
                        } else {
                            newValues.add(0, value);
                        }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            Logger.log(TAG, "performFiltering publishResults");
            if (results.values != null) {
                // Replaces the shown rows with the filter output; null values leave an empty list.
                displayList = (ArrayList<Object>) results.values;
            } else {
                displayList = new ArrayList<>();
            }

            // Any match refreshes the list; an empty result invalidates the data set instead.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    /**
     * Caches the child views of one inflated row, so getView looks them up only once per view.
     */
    class ViewHolder {
        LinearLayout headerLayout;
        TextView headerText;
        LinearLayout itemLayout;
        TextView nameView;
        ImageView typeIcon;
        TextView numberView;
        CheckBox checkBox;

        View container;
    }
}
