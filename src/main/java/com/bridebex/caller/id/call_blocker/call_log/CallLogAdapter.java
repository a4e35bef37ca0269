/*
 * Binds a list of CallLogItem records to rows of the call_id_list_item layout. Each row shows a
 * name (or the number when no usable name exists), a call-type icon and a checkbox. Rows are
 * recycled through a ViewHolder stored as the view tag. Each checkbox toggle adds or removes its
 * item in a shared selection list, which getSelectedItems hands to callers.
 */
package com.bridebex.caller.id.call_blocker.call_log;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.adaffix.publisher.tr.android.R;

import java.util.ArrayList;

public class CallLogAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CallLogItem> callBlockerList;
    /**
     * Checked items. Membership is tested with CallLogItem.equals, which compares numbers only, so
     * two entries with the same number share one checked state.
     */
    private ArrayList<CallLogItem> selectedItems;

    public CallLogAdapter(Context context, ArrayList<CallLogItem> callBlockerList) {
        this.mContext = context;
        this.callBlockerList = callBlockerList;

        selectedItems = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return callBlockerList.size();
    }

    @Override
    public CallLogItem getItem(int position) {
        return callBlockerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.call_id_list_item, null, false);

            holder.nameView = (TextView) convertView.findViewById(R.id.id_name);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.id_call_type);
            holder.numberView = (TextView) convertView.findViewById(R.id.id_number);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.id_cb);
            holder.container = convertView.findViewById(R.id.id_container);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.checkBox.setOnCheckedChangeListener(null);
        }

        final CallLogItem item = getItem(position);
        if (item == null) {
            return convertView;
        }

        // A null, empty or literal "null" name (in any case) falls back to the number; e.g. name
        // "NULL" with number 12345 shows 12345.
        if (null == item.getName() || item.getName().equalsIgnoreCase("") || item.getName().equalsIgnoreCase("null")) {
            holder.nameView.setText(item.getNumber());
        } else {
            holder.nameView.setText(item.getName());
        }

        // Type codes 0, 1 and 2 select the ic_call_missed, ic_call_out and ic_call_in drawables;
        // any other code leaves the image view as it was.
        switch (item.getType()) {
            case 0:
                holder.typeIcon.setImageResource(R.drawable.ic_call_missed);
                break;
            case 1:
                holder.typeIcon.setImageResource(R.drawable.ic_call_out);
                break;
            case 2:
                holder.typeIcon.setImageResource(R.drawable.ic_call_in);
                break;
            default:
                break;
        }

        holder.numberView.setText(item.getNumber());
        // Keeping the checkbox unfocusable lets the list row itself still receive item clicks.
        holder.checkBox.setFocusable(false);
        // The old listener must be detached before setChecked, or restoring the state on a
        // recycled row would fire the previous item's listener and change the wrong entry in
        // selectedItems.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(selectedItems.contains(item));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedItems.add(item);
                } else {
                    selectedItems.remove(item);
                }
            }
        });

        return convertView;
    }

    /**
     * Returns the live list, not a copy, so it reflects later checkbox changes.
     */
    public ArrayList<CallLogItem> getSelectedItems() {
        return selectedItems;
    }

    class ViewHolder {
        TextView nameView;
        ImageView typeIcon;
        TextView numberView;
        CheckBox checkBox;

        View container;
    }
}
