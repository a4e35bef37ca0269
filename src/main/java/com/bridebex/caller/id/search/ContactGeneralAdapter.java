/*
 * Shows cached contact search entries in a RecyclerView and keeps only entries whose time is at or
 * after SearchCache's clear-log time. The constructor builds the visible list from the cache. The
 * filter rebuilds the list by sort-key prefix and hands it to refill, which replaces the contents
 * in place and redraws. Each row passes taps and long presses to the SearchEntryListener, and
 * remove drops one row by index with a removal animation.
 */
package com.bridebex.caller.id.search;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import common.ColorUtil;
import common.ContactEntry;
import app.callerid.Logger;

import com.adaffix.publisher.tr.android.R;
import com.ivankocijan.magicviews.views.MagicTextView;

import java.util.ArrayList;

/**
 * Adapter whose visible rows are exactly the contents of mUIList; getItemCount and binding both
 * read from it.
 */
public class ContactGeneralAdapter extends RecyclerView.Adapter<ContactGeneralAdapter.ContactGeneralHolder> implements Filterable {

    private SearchEntryListener mListener;
    private LayoutInflater mInflater;
    /**
     * Backing list for the rows. setNewUIList and setList replace the reference, while refill and
     * remove change it in place.
     */
    private ArrayList<ContactEntry> mUIList;
    private Context context;
    private final static String TAG = "ContactGeneralAdapter";
    private Country selectedCountry;
    private SearchCache searchCache;


    /**
     * The fragment is only used to get the inflater from its activity. The cache must already be
     * usable, because setNewUIList reads it right away.
     */
    public ContactGeneralAdapter(Context context, PhoneSearchFragment fragment, SearchEntryListener listener, SearchCache searchCache, Country selectedCountry) {

        super();

        mInflater = LayoutInflater.from(fragment.getActivity());
        mListener = listener;
        this.selectedCountry = selectedCountry;
        this.context = context;
        this.searchCache = searchCache;
        setNewUIList();

    }

    /**
     * Rebuilds the list from the cache and skips entries older than the clear-log time. For
     * example, with a clear time of 1000, entries timed 999 are dropped and entries timed 1000 or
     * later are kept. The adapter is not notified here, so a caller outside the constructor must
     * refresh the view itself.
     */
    public void setNewUIList() {


        mUIList = new ArrayList<>();

        ArrayList<ContactEntry> baseList = searchCache.getCachedSearches();

        for(ContactEntry item : baseList) {

            if(item.getTime()>=SearchCache.getClearLogTime())
                mUIList.add(item);

        }

    }
    @Override
    public ContactGeneralHolder onCreateViewHolder(ViewGroup parent, int i) {

        ContactGeneralHolder holder = new ContactGeneralHolder(mInflater.inflate(R.layout.phone_log_item_cell_new2, parent, false));
        return holder;
    }

    /**
     * Swaps in the caller's list by reference without notifying, so later changes to that list
     * show through and the caller must trigger a redraw.
     */
    public void setList(ArrayList<ContactEntry> list){
        mUIList = list;
    }

    /**
     * Fills a row from the entry at position i. The initial's badge is tinted by position, so the
     * colour follows the row index, not the contact.
     */
    @Override
    public void onBindViewHolder(ContactGeneralHolder contactGeneralHolder, final int i) {

        ContactEntry item = null;
        ArrayList<ContactEntry> baseList;



        item = mUIList.get(i);


        contactGeneralHolder.nameText.setText(item.getName());
        contactGeneralHolder.numberText.setText(item.getNumber());


        Drawable d = ColorUtil.getDrawable(context, R.drawable.round_initial_shape);
        d.setColorFilter(ContactEntry.getColor(context, i), PorterDuff.Mode.SRC_ATOP);
        // setBackground only exists from API 16, so older devices use the deprecated setter.
        if(Build.VERSION.SDK_INT < 16) {
            //noinspection deprecation
            contactGeneralHolder.initialText.setBackgroundDrawable(d);
        }else {
            contactGeneralHolder.initialText.setBackground(d);
        }

        baseList = new ArrayList<ContactEntry>(mUIList);
        item = baseList.get(i);

        contactGeneralHolder.initialText.setText(item.getInitial(item));

        final ContactEntry finalItem1 = item;
        contactGeneralHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onEntryClicked(finalItem1);
            }
        });

        final ContactEntry finalItem = item;
        contactGeneralHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long-press handler reports the position captured at bind time together with
                // the entry.
                mListener.onEntryDeleted(finalItem, i);
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return mUIList.size();
    }


    public ArrayList<ContactEntry> getmUIList() {
        return mUIList;
    }

    /**
     * Removes by position and posts a single-item removal so RecyclerView animates it instead of
     * redrawing everything. The index must be inside the list.
     */
    public void remove(int index) {

        mUIList.remove(index);
        notifyItemRemoved(index);

    }


    /**
     * Clears the current rows before copying the new ones, so the argument must be a different
     * list object from mUIList or nothing is left to copy. A null or empty argument leaves the
     * list empty, and either way the whole view is redrawn.
     */
    public void refill(ArrayList<ContactEntry> mUIListTemp) {
        mUIList.clear();
        if (mUIListTemp != null && mUIListTemp.size() != 0)
            this.mUIList.addAll(mUIListTemp);
        notifyDataSetChanged();
    }

    public class ContactGeneralHolder extends RecyclerView.ViewHolder {

        public MagicTextView initialText, nameText, numberText;
        public ImageView photoImage;

        public ContactGeneralHolder(View itemView) {
            super(itemView);
            initialText = (MagicTextView) itemView.findViewById(R.id.initial_text_view);
            nameText = (MagicTextView) itemView.findViewById(R.id.contact_name_text_view);
            numberText = (MagicTextView) itemView.findViewById(R.id.contact_number_text_view);
            photoImage = (ImageView) itemView.findViewById(R.id.contact_photo_image_view);
        }
    }


    @Override
    public Filter getFilter() {
        // Builds a new Filter on each call. Filtering reads the cache again each time rather than
        // the current rows, so narrowing and widening a query both start from the full cached set.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();

                Logger.log(TAG, "filtering charsequence = " + constraint);

                if (constraint != null && constraint.length() != 0) {

                    Logger.log(TAG, "filtering1. constaint = " + constraint);
                    ArrayList<ContactEntry> valueList = new ArrayList<>();

                    for (ContactEntry item : searchCache.getCachedSearches()) {
                            if (item.getTime()>=SearchCache.getClearLogTime()) {
                                // Matching is a case-insensitive prefix test on the sort key. For
                                // example, the query "Jo" matches sort keys "john" and "JOANNA"
                                // but not "mojo".
                                if (item.getSortKey().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                                    valueList.add(item);
                                }
                            }
                    }


                    filterResults.values = valueList;
                    filterResults.count = valueList.size();
                } else {
                    // For an empty or null query, every entry past the clear-log time is returned,
                    // the same set that setNewUIList produces.
                    Logger.log(TAG, "filtering2. constraint = " + constraint + "baselist.size() = " + searchCache.getCachedSearches().size());

                    ArrayList<ContactEntry> valueList1 = new ArrayList<>();

                    for (ContactEntry item : searchCache.getCachedSearches())
                    {
                        if(item.getTime()>=SearchCache.getClearLogTime())
                            valueList1.add(item);
                    }
                    filterResults.values = valueList1;
                    filterResults.count = valueList1.size();

                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if(results != null) {
                    // Results go through refill, so the adapter keeps the same list object and
                    // only its contents change.
                    refill((ArrayList<ContactEntry>) results.values);
                }
            }
        };
    }
}
