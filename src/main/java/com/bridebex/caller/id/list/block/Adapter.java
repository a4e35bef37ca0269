/*
 * ListView adapter that shows ContentInfo records, one blocking_list_item row each, reusing
 * recycled rows when available. Each row shows a title built from the etag, otherwise the file
 * name, otherwise the MIME type alone. Optional end-date and length lines come from string
 * resources in which "##1" is replaced by the value.
 */
package com.bridebex.caller.id.list.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridebex.caller.id.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import app.callerid.ContentInfo;

public class Adapter extends BaseAdapter {

    Context context;
    ArrayList<ContentInfo> items;

    public Adapter(Context context, ArrayList<ContentInfo> items) {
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
        // The record id is also used as the row's view id in getView, where it is cast down to
        // int.
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.blocking_list_item, null);
        }

        ContentInfo contentInfo = (ContentInfo)getItem(position);
        row.setId((int)contentInfo.getId());

        TextView title = (TextView)row.findViewById(R.id.contentInfoTitle);

        // The etag wins over the file name. For example, etag "abc" with MIME "image/png" gives
        // "abc (image/png)", and with neither present the row shows just "image/png".
        if(contentInfo.getEtag() != null) {
            title.setText(contentInfo.getEtag() + " (" + contentInfo.getMimeType() + ")");
        }
        else if(contentInfo.getFileName() != null) {
            title.setText(contentInfo.getFileName() + " (" + contentInfo.getMimeType() + ")");
        }
        else {
            title.setText(contentInfo.getMimeType());
        }

        TextView date = (TextView)row.findViewById(R.id.contentInfoDate);

        // The end value is read as epoch milliseconds by new Date(long). Zero or negative hides
        // the line and clears its text, so a recycled row shows no stale date.
        if(contentInfo.getEnd() > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getDefault());
            // The replacement puts a space before the formatted date, so "##1" becomes "
            // 2020-01-02 03:04:05" in local time.
            String stringDate = context.getText(R.string.adding).toString().replace("##1"," " + sdf.format(new Date(contentInfo.getEnd())));
            date.setText(stringDate);
            date.setVisibility(View.VISIBLE);
        }
        else {
            date.setText("");
            date.setVisibility(View.GONE);
        }

        TextView content = (TextView)row.findViewById(R.id.contentInfoLength);

        // A length of zero or less only hides this line; its old text stays in the recycled view
        // but is not visible.
        if(contentInfo.getLength() > 0) {
            content.setVisibility(View.VISIBLE);
            String stringContent = context.getText(R.string.count).toString().replace("##1"," " + contentInfo.getLength());
            content.setText(stringContent);
        }
        else {
            content.setVisibility(View.GONE);
        }

        return row;
    }
}
