/*
 * Binds a list of CacheMetadata entries to search result rows, reusing row views through
 * convertView. Each row shows a call-direction icon picked from the entry's version, a title built
 * from its package name and path, and its size value formatted as a date and time.
 */
package com.bridebex.caller.id.list.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridebex.caller.id.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import app.callerid.CacheMetadata;
import app.callerid.DebugLog;

public class Adapter extends BaseAdapter
{

    private static final int SAMSUNG_FIX = 5;
	private static final String TAG = "Search adapter";
	Context context;
    ArrayList<CacheMetadata> items;

    public Adapter(Context context, ArrayList<CacheMetadata> items) {
        super();
        this.context = context;
        this.items = items;
    }

    public int getCount() {
       return items.size();
    }

    public Object getItem(int pos) {
       return items.get(pos);
    }

    public long getItemId(int pos) {
       // The entry's timestamp doubles as the item id, so two entries with equal timestamps share
       // an id.
       return items.get(pos).getTimestamp();
    }

    public @SuppressWarnings("deprecation") View getView(int pos,View convertView, ViewGroup parent) 
    {
		View v = convertView;
		if (v == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.search_list_item, null);
		}
		final CacheMetadata entry = (CacheMetadata) getItem(pos);
		// The cast keeps only the low 32 bits of the timestamp, so distinct timestamps can map to
		// the same view id.
		v.setId((int) entry.getTimestamp());
		ImageView iv = (ImageView) v.findViewById(R.id.call_direction);
	    // A recycled row may have had its icon hidden, so the icon is made visible before the
	    // version check decides again.
	    iv.setVisibility(View.VISIBLE);
		// Version 1 shows incoming, 2 outgoing, and 3 or SAMSUNG_FIX (5) missed; any other value
		// hides the icon.
		if(entry.getVersion() == 1)
		{
            iv.setImageResource(android.R.drawable.sym_call_incoming);
		} 
		else if (entry.getVersion() == 2)
		{
            iv.setImageResource(android.R.drawable.sym_call_outgoing);
		}
		else if (entry.getVersion() == 3 || entry.getVersion() == SAMSUNG_FIX)
		{
            iv.setImageResource(android.R.drawable.sym_call_missed);
		}
		else
		{
		    iv.setVisibility(View.GONE);
		}

		if(pos == 0)
		{
			new StringBuilder("entry.getType() ").append(entry.getVersion());
			DebugLog.trace();
		}
		TextView tv = (TextView) v.findViewById(R.id.item_title);		
		if (entry.getPackageName() != null)
		{
			tv.setText(entry.getPackageName() + " (" + entry.getPath() + ")");
		} 
		// "-2" stands for an unknown number
		else if (entry.getPath().equals("-2")) {
			tv.setText(R.string.dialog_title_permament_unknown);
		} 
		else 
		{
			tv.setText(entry.getPath());
		}
		
		tv = (TextView) v.findViewById(R.id.item_info);	
		// The size field is read as epoch milliseconds and shown in the device's default time
		// zone, so 0 shows the epoch start moved into that zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getDefault());
		tv.setText(sdf.format(new Date(entry.getSize())));
		
		return v;
   }
}
