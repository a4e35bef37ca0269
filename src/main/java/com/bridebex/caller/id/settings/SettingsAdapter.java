/*
 * Renders a mixed list of DisplayOption and SettingHeader objects in one row layout, showing the
 * option container for options and the header frame for headers. Each row's child views are looked
 * up once at inflation and kept in a ViewHolder tagged on the view. Clicking an option row
 * dispatches on its priority value: some codes flip the option's secondary flag, and most then
 * call one of the SettingItemCallbacks methods.
 */
package com.bridebex.caller.id.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridebex.caller.id.R;

import java.util.ArrayList;

import app.callerid.DisplayOption;
import app.callerid.SettingHeader;

public class SettingsAdapter extends BaseAdapter
{
	/**
	 * Entries may be DisplayOption, SettingHeader or null; the list is kept as given, so changes
	 * to it show on the next bind.
	 */
	private ArrayList<Object> settingList;
	private Context mContext;
	private SettingItemCallbacks settingsCallback;

	public SettingsAdapter(Context context, ArrayList<Object> sList, SettingItemCallbacks callback)
	{
		this.mContext = context;
		this.settingList = sList;
		this.settingsCallback = callback;
	}

	@Override
	public int getCount() 
	{
		return (settingList.size());
	}

	@Override
	public Object getItem(int position) 
	{
		return (settingList.get(position));
	}

	@Override
	public long getItemId(int position) 
	{
		// The position is the id, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.top_level_setting_item, null, false);
            holder = new ViewHolder();
            holder.container = (LinearLayout) convertView.findViewById(R.id.linear_layout_top_level_container);
            holder.icon = (ImageView) convertView.findViewById(R.id.image_view_settings_icon);
            holder.titleText = (TextView) convertView.findViewById(R.id.text_view_setting_main_text);
            holder.summaryText = (TextView) convertView.findViewById(R.id.text_view_setting_small_text);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_setting);
            holder.frameLayout = (FrameLayout) convertView.findViewById(R.id.frame_layout_header);
            holder.headerText = (TextView) convertView.findViewById(R.id.text_view_header);
            holder.divider = convertView.findViewById(R.id.divider_setting_item);
            convertView.setTag(holder);
        }
        else 
        {
            holder = (ViewHolder)convertView.getTag();
        }
        
        // A null entry returns the view as it is, so a recycled row keeps what it last showed.
        if (getItem(position) == null)
        {
            return convertView;
        }
		
        // Rows are recycled between options and headers, so all optional parts are hidden first
        // and each branch shows only its own; an entry of any other type ends up blank.
        holder.frameLayout.setVisibility(View.GONE);
        holder.container.setVisibility(View.GONE);
        holder.checkBox.setVisibility(View.GONE);
        
		if (getItem(position) instanceof DisplayOption)
		{
		    final DisplayOption option = (DisplayOption)getItem(position);
	        holder.container.setVisibility(View.VISIBLE);
	        holder.titleText.setText(option.getTitle());
            // A null subtitle hides the summary line rather than leaving recycled text in it.
            if (option.getSubtitle() != null) 
            {
                holder.summaryText.setVisibility(View.VISIBLE);
                holder.summaryText.setText(option.getSubtitle());
            } 
            else {
                holder.summaryText.setVisibility(View.GONE);
            }
            // isPrimary decides whether the checkbox appears; its checked state mirrors
            // isSecondary.
            if (option.isPrimary()) 
            {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(option.isSecondary());
            } 
            else 
            {
                holder.checkBox.setVisibility(View.GONE);
            }
            // A new listener is set on every bind and captures this position's option, so a
            // recycled row never acts on its previous item.
            holder.container.setOnClickListener(new View.OnClickListener() 
            {
                @Override
                public void onClick(View v) 
                {
                    // With no callback, clicks do nothing at all, including the toggles.
                    if (settingsCallback != null) 
                    {
                        // Priority 10, 20 and 50 flip isSecondary and then call
                        // onCheckableItemClicked, onSecondaryToggle or onTertiaryToggle with the
                        // flipped option. Priority 30 calls onItemClicked, and 40, 90, 100 and 110
                        // call the primary, secondary, tertiary and quaternary actions. Priority
                        // 60 and 70 only flip the flag, while 80 and all other values do nothing.
                        // For example, priority 20 with isSecondary true sets it to false, so
                        // onSecondaryToggle sees false. The checkbox is not touched here; it shows
                        // the new state only when the row is bound again.
                        switch (option.getPriority()) 
                        {
                            case 10:
                                if (option.isSecondary()) 
                                {
                                    option.setSecondary(false);
                                } 
                                else 
                                {
                                    option.setSecondary(true);
                                }
                                settingsCallback.onCheckableItemClicked(option);
                                break;
                            case 20:
                                if (option.isSecondary()) 
                                {
                                    option.setSecondary(false);
                                } 
                                else 
                                {
                                    option.setSecondary(true);
                                }
                                settingsCallback.onSecondaryToggle(option);
                                break;
                            case 30:
                                settingsCallback.onItemClicked(option);
                                break;
                            case 40:
                                settingsCallback.onPrimaryAction();
                                break;
                            case 50:
                                if (option.isSecondary()) 
                                {
                                    option.setSecondary(false);
                                } 
                                else 
                                {
                                    option.setSecondary(true);
                                }
                                settingsCallback.onTertiaryToggle(option);
                                break;
                            // toggled without notifying the callback
                            case 60:
                                if (option.isSecondary()) 
                                {
                                    option.setSecondary(false);
                                } 
                                else 
                                {
                                    option.setSecondary(true);
                                }
                                break;
                            // Same as 60: the flag flips with no callback.
                            case 70:
                                if (option.isSecondary()) 
                                {
                                    option.setSecondary(false);
                                } 
                                else 
                                {
                                    option.setSecondary(true);
                                }                               
                                break;
                            case 80:
                                break;                      
                            case 90:
                                settingsCallback.onSecondaryAction();
                                break;
                            case 100:
                                settingsCallback.onTertiaryAction();
                                break;                  
                            case 110:
                                settingsCallback.onQuaternaryAction();
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
            // The divider is shown for options and hidden for headers, so it must be set on both
            // paths for recycled rows.
            holder.divider.setVisibility(View.VISIBLE);
		}
		else if (getItem(position) instanceof SettingHeader)
		{
		    holder.frameLayout.setVisibility(View.VISIBLE);
		    SettingHeader header = (SettingHeader)getItem(position);
		    // A null header title leaves the previous header text in a recycled row.
		    if (header.getTitle() != null) 
		    {
	            holder.headerText.setText(header.getTitle());
	        }
		    holder.divider.setVisibility(View.GONE);
		}		
		return convertView;
	}
	
	/**
	 * Holds the child views found once at inflation; it is stored as the row's tag and read back
	 * when convertView is reused.
	 */
	final class ViewHolder 
    {
	    FrameLayout frameLayout;
	    TextView headerText;
        LinearLayout container;
        ImageView icon;
        TextView titleText;
        TextView summaryText;
        CheckBox checkBox;
        View divider;
    }

}
