/*
 * Feeds a ListView with blocked callers taken from two source lists, the user's block list and a
 * common spammers list. Both are flattened into one row list in which String entries are headers
 * and CallLogItem entries are callers. setLists rebuilds displayList, which getCount, getItem and
 * getView read, and copies it into backupDisplayList as the unfiltered snapshot. Tapping a header
 * flips the open flags and calls setLists again. The filter searches the snapshot on a worker
 * thread and swaps displayList on the UI thread.
 */
package com.bridebex.caller.id.call_blocker.blocked_callers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.CountryUtil;
import app.callerid.Logger;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.Phonenumber;

import com.bridebex.caller.id.R;
import com.bridebex.caller.id.call_blocker.call_log.CallLogItem;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Map;

public class BlockedCallersAdapter extends BaseAdapter implements Filterable{
	
	/**
	 * Types for setLists, naming which sections follow the header: ALL adds both lists with the
	 * user's first, MY_LIST adds the user's list, TOP_SPAMMERS adds the spammers and NONE adds
	 * only the header.
	 */
	public final static int LIST_TYPE_ALL = 0;
	public final static int LIST_TYPE_MY_LIST = 1;
	public final static int LIST_TYPE_TOP_SPAMMERS = 2;
	public final static int LIST_TYPE_NONE = 4;

	private static final String TAG = BlockedCallersAdapter.class.getSimpleName();
	/**
	 * displayList is what the list shows and what filtering replaces; backupDisplayList keeps the
	 * unfiltered rows that each search scans.
	 */
	private ArrayList<Object> displayList, backupDisplayList;
	/**
	 * The setters below replace these lists, but the rows change only at the next setLists call.
	 */
	private ArrayList<CallLogItem> myBlockList, commonSpammersList;
	private ContactUnblockListener contactListener;
	private Context context;
	private SearchFilter mFilter;
	
	/**
	 * Both start true to match the LIST_TYPE_ALL rows the constructor builds, and the header click
	 * handler keeps them in step with each type it passes.
	 */
	private boolean myListOpen = true;
	private boolean topListOpen = true;
	public BlockedCallersAdapter(Context context, ArrayList<CallLogItem> myBlockList, ArrayList<CallLogItem> commonSpammersList, ContactUnblockListener listener){
		this.context = context;
		this.contactListener = listener;
		this.myBlockList = myBlockList;
		this.commonSpammersList = commonSpammersList;
		setLists(LIST_TYPE_ALL);
	}
	/**
	 * Rebuilds the rows. A String entry is a header and a CallLogItem entry is a caller
	 * row. When both source lists are empty, only the "empty" header is shown and the type is
	 * ignored. A type not listed in the switch leaves the list with no rows at all.
	 */
	public void setLists(int type){
		displayList = new ArrayList<Object>();
		if(myBlockList.isEmpty() && commonSpammersList.isEmpty()){
			displayList.add(context.getString(R.string.empty));
		}else{
			switch(type){
			case LIST_TYPE_ALL:
				displayList.add(context.getString(R.string.blocked_callers));
				displayList.addAll(myBlockList);
				displayList.addAll(commonSpammersList);
				break;
			case LIST_TYPE_MY_LIST:
				displayList.add(context.getString(R.string.blocked_callers));
				displayList.addAll(myBlockList);
				break;
			case LIST_TYPE_TOP_SPAMMERS:
				displayList.add(context.getString(R.string.blocked_callers));
				displayList.addAll(commonSpammersList);
				break;
			case LIST_TYPE_NONE:
				displayList.add(context.getString(R.string.blocked_callers));
				break;
			}
		}
		// Rebuilding replaces displayList outright, so any filtered view is discarded.
		backupDisplayList = new ArrayList<Object>(displayList);
		notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		boolean isHeader = false;
		if(getItem(position) instanceof String){
			isHeader = true;
		}
		RowViewHolder holder;
		// One layout holds both a header block and a caller block, and each bind shows one and
		// hides the other, so any recycled view can serve either kind of row.
		if(convertView == null){
			holder = new RowViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_blocked_callers, null, false);
			
			holder.headerLayout = (LinearLayout)convertView.findViewById(R.id.header_layout);
			holder.headerText = (TextView)convertView.findViewById(R.id.text_header);
			
			holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.row_layout);
			holder.nameText = (TextView)convertView.findViewById(R.id.text_name);
			holder.unblockButton = (ImageView)convertView.findViewById(R.id.button_unblock);
			holder.numberText = (TextView)convertView.findViewById(R.id.text_number);
			holder.divider = convertView.findViewById(R.id.divider);
			convertView.setTag(holder);
		}else{
			holder = (RowViewHolder)convertView.getTag();
			// A recycled view may have been a caller row, so its old unblock callback is cleared;
			// header rows keep it cleared, and caller rows set a fresh one below.
			holder.unblockButton.setOnClickListener(null);
		}
		
		if(isHeader){
			final String headerText = (String)getItem(position);
			if(headerText == null){
				return convertView;
			}
			holder.headerLayout.setVisibility(View.VISIBLE);
			holder.itemLayout.setVisibility(View.GONE);
			holder.headerText.setText(headerText);
			
			final RowViewHolder finalViewHolder = holder;
			holder.headerLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The header text decides the section: the blocked_callers text toggles the
					// user's list, and any other text toggles the spammers. With both open, a tap
					// calls setLists(TOP_SPAMMERS) and clears myListOpen; a second tap calls
					// setLists(ALL) and sets it again.
					if (finalViewHolder.headerText.getText().toString().equalsIgnoreCase(context.getString(R.string.blocked_callers))) {
						if (myListOpen && topListOpen) {
							setLists(BlockedCallersAdapter.LIST_TYPE_TOP_SPAMMERS);
							myListOpen = false;
						} else if (myListOpen && !topListOpen) {
							setLists(BlockedCallersAdapter.LIST_TYPE_NONE);
							myListOpen = false;
						} else if (!myListOpen && topListOpen) {
							setLists(BlockedCallersAdapter.LIST_TYPE_ALL);
							myListOpen = true;
						} else {
							setLists(BlockedCallersAdapter.LIST_TYPE_MY_LIST);
							myListOpen = true;
						}
					} else {
						// This mirrors the branch above for the spammers: with both open, a tap
						// gives MY_LIST and clears topListOpen, and with only the spammers open it
						// gives NONE.
						if (myListOpen && topListOpen) {
							setLists(BlockedCallersAdapter.LIST_TYPE_MY_LIST);
							topListOpen = false;
						} else if (myListOpen && !topListOpen) {
							setLists(BlockedCallersAdapter.LIST_TYPE_ALL);
							topListOpen = true;
						} else if (!myListOpen && topListOpen) {
							setLists(BlockedCallersAdapter.LIST_TYPE_NONE);
							topListOpen = false;
						} else {
							setLists(BlockedCallersAdapter.LIST_TYPE_TOP_SPAMMERS);
							topListOpen = true;
						}
					}
				}
			});
		}else{
			final CallLogItem callLogItem = (CallLogItem)getItem(position);
			if(callLogItem == null){
				return convertView;
			}
			holder.itemLayout.setVisibility(View.VISIBLE);
			holder.headerLayout.setVisibility(View.GONE);
			
			// A name counts as missing when it is null, empty or the text "null" in any case, and
			// numbers get the same test.
			if(callLogItem.getName() == null || callLogItem.getName().equalsIgnoreCase("") || callLogItem.getName().equalsIgnoreCase("null")){
				if(callLogItem.getNumber() == null || callLogItem.getNumber().equalsIgnoreCase("") || callLogItem.getNumber().equalsIgnoreCase("null")){
					holder.nameText.setText("");
					holder.numberText.setVisibility(View.GONE);
				}else{
					//set number as name
					holder.numberText.setVisibility(View.VISIBLE);
					// A short number gets the blocked label as a second line, so "123" shows above
					// the blocked text, while "5551234" fills the name line alone.
					if(callLogItem.getNumber().length() < 4){
						holder.nameText.setText(callLogItem.getNumber());
						holder.numberText.setText(context.getString(R.string.blocked));
						holder.numberText.setVisibility(View.VISIBLE);
					}else{
						holder.nameText.setText(callLogItem.getNumber());
						holder.numberText.setVisibility(View.GONE);
					}
				}
			}else{
				holder.nameText.setText(callLogItem.getName());
				if(callLogItem.getNumber() == null || callLogItem.getNumber().equalsIgnoreCase("") || callLogItem.getNumber().equalsIgnoreCase("null")){
					holder.numberText.setVisibility(View.GONE);
				}else{
					holder.numberText.setVisibility(View.VISIBLE);
					holder.numberText.setText(callLogItem.getNumber());
				}
			}
			
			// The listener captures this row's item, so a tap reports the caller bound at that
			// time; the adapter does not remove the row itself.
			holder.unblockButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					contactListener.unblockCaller(callLogItem);
				}
			});
			
		}
		return convertView;
	}
	

	/**
	 * These views are stored as the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	class RowViewHolder{
		LinearLayout headerLayout;
		TextView headerText;
		LinearLayout itemLayout;
		TextView nameText, numberText;
		ImageView unblockButton;
		View divider;
	}

	@Override
	public Filter getFilter() {
		// The filter is created once and reused, so repeated calls share one SearchFilter.
		if (mFilter == null) {
			mFilter = new SearchFilter();
		}
		return mFilter;
	}
	
	
	public interface ContactUnblockListener{
		void unblockCaller(CallLogItem caller);
	}
	
	/**
	 * Searches the snapshot by prefix and by word start, after lowercasing the query and stripping
	 * an international prefix. Headers are dropped whenever the query is not empty.
	 */
	private class ArrayFilter extends Filter {
	    private Object lock = new Object();

	    @Override
	    protected FilterResults performFiltering(CharSequence prefix) {
	        FilterResults results = new FilterResults();
	        Logger.d(TAG, "performFiltering ");
	        if (backupDisplayList == null) {
	            synchronized (lock) {
	                Logger.d(TAG, "performFiltering listCopy lock");
	                backupDisplayList = new ArrayList<Object>(displayList);
	            }
	        }

	        if (prefix == null || prefix.length() == 0) {
	            synchronized (lock) {
	                Logger.d(TAG, "performFiltering results.values lock");
	                ArrayList<Object> list = new ArrayList<Object>(backupDisplayList);
	                results.values = list;
	                results.count = list.size();
	            }
	        } else {
	            String prefixString = prefix.toString().toLowerCase();
	            // A leading "+" or "00" is dropped, so "+44" and "0044" both search for "44";
	            // replaceAll removes every occurrence, not just the first.
	            if(prefixString.startsWith("+")){
	            	prefixString = prefixString.replaceAll("\\+", "");
	            }else if(prefixString.startsWith("00")){
	            	prefixString = prefixString.replaceAll("00", "");
	            }

	            Logger.d(TAG, "performFiltering adding.values lock");
	            ArrayList<Object> values = backupDisplayList;
	            int count = values.size();
	            ArrayList<Object> newValues = new ArrayList<Object>(count);

	            for (int i = 0; i < count; i++) {
	                Object obj = values.get(i);
	                if(obj instanceof CallLogItem){
		                CallLogItem caller = (CallLogItem)obj;
		                if (caller.getName() != null && caller.getName().toLowerCase().startsWith(prefixString)){
		                    // Whole-name or whole-number prefix matches are inserted at index 0,
		                    // so they come ahead of word matches and in reverse snapshot order: if
		                    // A and B both match, the result is B, A.
		                    newValues.add(0, obj);
		                } else if (caller.getNumber() != null && caller.getNumber().startsWith(prefixString)){
		                	newValues.add(0, obj);
		                } else {
		                	// match the start of any word of the name or number
		                	String[] words = new String[0];
		                	if(caller.getName() != null){
		                		String[] nameWords = caller.getName().split(" ");
		                		String[] words2 = new String[words.length+nameWords.length];
		                		System.arraycopy(words, 0, words2, 0, words.length);
		                		System.arraycopy(nameWords, 0, words2, words.length, nameWords.length);
		                		words = words2;
		                	}
		                	if(caller.getNumber() != null){
		                		String[] numberWords = caller.getNumber().split(" ");
		                		String[] words2 = new String[words.length+numberWords.length];
		                		System.arraycopy(words, 0, words2, 0, words.length);
		                		System.arraycopy(numberWords, 0, words2, words.length, numberWords.length);
		                		words = words2;
		                	}

		                	// Each word is compared as it is against the lowercased prefix, and
		                	// the first hit appends the caller once.
		                	for (String word : words) {
		                		if (word.startsWith(prefixString)) {
		                			newValues.add(obj);
		                			break;
		                		}
		                	}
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
	    	Logger.d(TAG, "performFiltering publishResults");
	    	// A null result becomes an empty list, and zero matches call notifyDataSetInvalidated
	    	// instead of notifyDataSetChanged.
	    	if (results.values != null){
	            displayList = (ArrayList<Object>) results.values;
	        }
	        else{
	            displayList = new ArrayList<Object>();
	        }
	        if (results.count > 0) {
	            notifyDataSetChanged();
	        } else {
	            notifyDataSetInvalidated();
	        }
	    }
	}
	/**
	 * The search behind getFilter matches names by case-insensitive prefix and matches numbers by
	 * prefix after reducing them with getBaseNumber.
	 */
	private class SearchFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new Filter.FilterResults();

            // The snapshot is refreshed whenever setLists rebuilds the rows. An empty query
            // restores the latest snapshot.
            if (backupDisplayList == null) {
                backupDisplayList = new ArrayList<Object>(displayList);
            }
            // Filtering
            if (constraint != null && constraint.length() != 0) {
                ArrayList<Object> list = new ArrayList<Object>();

                for (Object obj : backupDisplayList) {
                    if(obj instanceof CallLogItem){
	                    CallLogItem caller = (CallLogItem)obj;
	                    Logger.d(TAG, "filtering. constraint = " + constraint);
	                    if(caller.getName() != null && caller.getName().toUpperCase().startsWith(constraint.toString().toUpperCase())){
	                    	Logger.d(TAG, "filtering name. constraint = " + constraint + ",      item.getName() = " + caller.getName());
	                        list.add(caller);
	                    } else {
	                        String caller_num = "";

	                        // A query that starts with "+" is compared with the stored number
	                        // unchanged, so "+4420" matches "+442071234567". Any other query is
	                        // compared with getBaseNumber of the number, or of the name when the
	                        // number is null.
	                        if (constraint != null && constraint.length() > 0 && constraint.charAt(0) == '+') {
	                            caller_num = caller.getNumber();
	                        } else {
	                            if (caller.getNumber() == null) {
	                                caller_num = getBaseNumber(caller.getName());
	                            } else {
	                                caller_num = getBaseNumber(caller.getNumber());
	                            }
	                        }
	                        Logger.d(TAG, "filtering. baseNumber = " + caller_num + ",     filtering. constraint = " + constraint);
	                        // A null base number never matches. That happens for a null or
	                        // one-character value, or when neither parsing nor the fallback could
	                        // reduce it.
	                        if (caller_num != null && caller_num.startsWith(constraint.toString())) {
	                        	Logger.d(TAG, "filtering number. constraint = " + constraint + ",      item.getNumber() = " + caller.getNumber());
	                            list.add(caller);
	                        }
	                    }
                    }
                }

                results.values = list;
                results.count = list.size();
            } else {
                // An empty query hands back the snapshot list itself, so displayList and
                // backupDisplayList then refer to the same object.
                results.values = backupDisplayList;
                results.count = backupDisplayList.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.values != null){
            	displayList = (ArrayList<Object>) results.values;
            } else{
            	displayList = new ArrayList<Object>();
            }
            if (results.count > 0){
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

        /**
         * Values starting with "+", "00", "(" or "0" are parsed by libphonenumber with no default
         * region and give the national number, so "+15551234567" gives "5551234567". Any other
         * value of two or more characters is returned unchanged, and a null or one-character value
         * gives null.
         */
        public String getBaseNumber(String number){
        	String baseNumber = null;
            if(number != null && number.length() > 1) {
            	if (number.charAt(0) == '+' || number.substring(0, 2).equals("00") || number.charAt(0) == '(' || number.substring(0, 1).equals("0")){
            		try{
            			PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
            			Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(number,"");
            			String countryCode = "" + phoneNumber.getCountryCode();
            			baseNumber = "" + phoneNumber.getNationalNumber();
            		} catch (NumberParseException e) {

            			// When parsing fails, the first CountryUtil.countryCodes entry found just
            			// after the prefix decides the cut, so entry order matters. With a value
            			// of 44, "0044207" and "(44)207" both give "207". If no entry matches, the
            			// result is null.
            			for (Map.Entry<?, ?> entry : CountryUtil.countryCodes.entrySet()) {
            				String countryCode = ""+entry.getValue();
            				if(number.charAt(0) == '+' && number.length() > countryCode.length() && number.substring(1, countryCode.length()+1).equals(countryCode)){
            					baseNumber = number.substring(countryCode.length()+1);
            					return baseNumber;
            				} else if(number.substring(0, 2).equals("00") && number.length() > countryCode.length()+1 && number.substring(2, countryCode.length()+2).equals(countryCode)){
            					baseNumber = number.substring(countryCode.length()+2);
            					return baseNumber;
            				} else if(number.substring(0, 1).equals("0") && number.length() > countryCode.length()+1 && number.substring(1, countryCode.length()+1).equals(countryCode)){
            					baseNumber = number.substring(countryCode.length()+1);
            					return baseNumber;
            				}else if(number.charAt(0) == '(' && number.contains(")") && number.length() > number.indexOf(')') && number.substring(0, number.indexOf(')')).contains(countryCode)){
            					baseNumber = number.substring(number.indexOf(')')+1);
            					return baseNumber;
            				}
            			}

            			return null;

            		}
            	}else{
            		baseNumber = number;
            	}
            }
            return baseNumber;
		}
    }
	/**
	 * This replaces the source list without rebuilding the rows, so call setLists afterwards for
	 * the change to show.
	 */
	public void setMyBlockList(ArrayList<CallLogItem> myBlockList){
		this.myBlockList = myBlockList;
	}
	public void setCommonSpammersList(ArrayList<CallLogItem> commonSpammersList){
		this.commonSpammersList = commonSpammersList;
	}
}
