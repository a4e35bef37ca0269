/*
 * ListView adapter over Entry objects, running in one of two modes chosen by setAdapterType.
 * Entries of type 2 use the header layout and show only their number. All other entries use the
 * contact layout with name, number, email, organization, photo URI and a checkbox that carries the
 * entry as its tag. In update mode, setCheckmark treats act as the chosen entry's offset inside a
 * run of three consecutive entries: it checks that entry and clears the other two. In restore mode
 * it toggles a single entry. Both modes then refresh the list.
 */
package com.bridebex.caller.id.list.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bridebex.caller.id.R;

import java.util.ArrayList;

import app.callerid.DebugLog;

public class Adapter extends BaseAdapter{
    /**
     * Mode constants used by setAdapterType; a new adapter starts in UPDATE_ADAPTER.
     */
    public static final int UPDATE_ADAPTER = 0;
    public static final int RESTORE_ADAPTER = 1;
    Context context;
    ArrayList<Entry> items;
    /**
     * entry and Position are overwritten on each getView call, so they only describe the most
     * recently bound row.
     */
    Entry entry;
    int Position;
    int adapterType = UPDATE_ADAPTER;

    public Adapter(Context context, ArrayList<Entry> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public int getViewTypeCount() {
        // The view-type count must cover every value getItemViewType can return: 0 to 3 in update
        // mode, 0 to 1 in restore mode.
        if(adapterType == UPDATE_ADAPTER){
              return 4;
        }else{
              return 2;
        }
    }

    //for grouping 4 or 2 items together by a type
    @Override
    public int getItemViewType(int position) {
        if(adapterType == UPDATE_ADAPTER){
              // Types come from the position, not from the entry's type. Position 6 gives type 2
              // in update mode and type 0 in restore mode.
              return position%4;
        }else{
              return position%2;
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Position = position;
        View row;
        entry = (Entry) getItem(position);

        // Because view types ignore the entry type, a recycled view may hold the other layout.
        // Each branch reuses it only if it contains a view unique to the needed layout, txtEmail
        // for contacts or txtFooterName for headers, and inflates a new one otherwise.
        if (entry.getType() != 2) {
            if (convertView != null) {
                TextView tv  = (TextView) convertView.findViewById(R.id.txtEmail);
                if(tv != null) {
                    row = convertView;
                }else{
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    row = inflater.inflate(R.layout.contact_list_item, null);
                }
            } else {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.contact_list_item, null);
            }
        } else {
            if (convertView != null) {
                TextView tv  = (TextView) convertView.findViewById(R.id.txtFooterName);
                if(tv != null) {
                    row = convertView;
                }else{
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    row = inflater.inflate(R.layout.contact_list_header, null);
                }
            } else {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.contact_list_header, null);
            }
        }

        if (entry.getType() != 2) { 
            row.setId((int) entry.getId());

            TextView name = (TextView) row.findViewById(R.id.txtName);
            name.setText(entry.getName());

            TextView number = (TextView) row.findViewById(R.id.txtNumber);
            if (entry.getNumber() != null) {
                number.setText(entry.getNumber());
            } else {
                number.setText("");
            }

            TextView email = (TextView) row.findViewById(R.id.txtEmail);
            if (entry.getEmail() != null) {
                email.setText(entry.getEmail());
            } else {
                email.setText("");
            }

            TextView organization = (TextView) row.findViewById(R.id.txtOrganization);
            if (entry.getOrganization() != null) {
                organization.setText(entry.getOrganization());
                organization.setVisibility(View.VISIBLE);
            } else {
                // Organization and photo URI are hidden rather than cleared when absent, so stale
                // text in a recycled row is never visible.
                organization.setVisibility(View.GONE);
            }

            TextView photoUri = (TextView) row.findViewById(R.id.txtPhotoUri);
            if (entry.getPhotoUri() != null) {
                photoUri.setText(entry.getPhotoUri());
                photoUri.setVisibility(View.VISIBLE);
            } else {
                photoUri.setVisibility(View.GONE);
            }

            CheckBox check = (CheckBox) row.findViewById(R.id.checkbox);
            check.setChecked(entry.isChecked());
            // The entry is kept as the checkbox tag so code handling the checkbox can find which
            // entry it belongs to.
            check.setTag(entry);
        } else {
            row.setId((int) entry.getId());

            TextView name = (TextView) row.findViewById(R.id.txtFooterName);
            // Header rows put the entry's number into the footer-name view; name, email and the
            // rest are not used.
            name.setText(entry.getNumber());
        }

        return row;
    }

    /**
     * In update mode, act picks which neighbours are cleared. With positions 5: act 0 clears 6 and
     * 7, act 1 clears 4 and 6, act 2 clears 3 and 4. Any other act only checks position 5.
     * Neighbours outside the list make ArrayList.get throw.
     */
    public void setCheckmark(int positions,int act){
        if(adapterType == UPDATE_ADAPTER) {
            Entry entry = null;
            DebugLog.initialize();
            entry = (Entry) getItem(positions);
            entry.setChecked(true);
            if (act == 0) {
                entry = (Entry) getItem(positions+1);
                Entry entry1 = (Entry) getItem(positions+2);
                entry.setChecked(false);
                entry1.setChecked(false);
            } else if (act == 1) {
                entry = (Entry) getItem(positions-1);
                Entry entry2 = (Entry) getItem(positions+1);
                entry.setChecked(false);
                entry2.setChecked(false);
            } else if (act == 2) {
                entry = (Entry) getItem(positions-2);
                Entry entry2 = (Entry) getItem(positions-1);
                entry.setChecked(false);
                entry2.setChecked(false);
            }
            notifyDataSetChanged();
        }else if(adapterType == RESTORE_ADAPTER){
            Entry entry = null;
            entry = (Entry) getItem(positions);
            if(entry != null){
                // A null checked value is left unchanged. Otherwise the entry flips, so true
                // becomes false and false becomes true.
                if(entry.isChecked() != null) {
                    entry.setChecked(!entry.isChecked());
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setAdapterType(int type){
        this.adapterType = type;
    }

}
