/*
 * Feeds the result list. Each Search item becomes one row, drawn by a card view that is built once
 * per row type and rebound with bindItem on every getView call. Row 0 uses a CallResultView, every
 * later row uses a RelatedResultView, and the first two rows also get a headline. Rows are split
 * into three view types, so a recycled view is only reused for a row of the same kind.
 */
package com.calldorado.android.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bridebex.data.Item;
import com.bridebex.data.Search;

import java.util.ArrayList;
import java.util.List;

import app.callerid.RelatedResultView;
import app.callerid.LocalizedStrings;
import app.callerid.CallResultView;

public class ResultsListAdapter extends BaseAdapter
{

    /**
     * A copy of the search's item list taken at construction, so later changes to that list do not
     * change the count.
     */
    private List<Item> items;
    private Context context;
    private Search search;
    private int size;

    public ResultsListAdapter(Context context, Search search)
    {
        this.context = context;
        this.search = search;
        this.items = new ArrayList<Item>(search.getItems());
        this.size = 0;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Types are 0 for the first row, 1 for the second and 2 for all others. This matches the
     * switch in getView, so a card built with buildLayout(false) is never handed back for row 0 or
     * 1.
     */
    @Override
    public int getItemViewType(int position)
    {
        if (position == 0)
        {
            return 0;
        }
        if (position == 1)
        {
            return 1;
        }
        else
        {
            return 2;
        }

    }


    @Override
    public int getViewTypeCount()
    {
        return 3;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final ViewHolder viewholder;

        View rowView = convertView;

        if (rowView == null)
        {
            viewholder = new ViewHolder();
            switch (position)
            {
                case 0:
                    // The context must be an Activity because of this cast.
                    viewholder.card = new CallResultView((Activity) context, search);
                    viewholder.card.setCallEnded(false);
                    viewholder.card.buildLayout(true);
                    break;
                case 1:
                    viewholder.card = new RelatedResultView((Activity) context, search, RelatedResultView.Mode.DEFAULT);
                    viewholder.card.setCallEnded(true);
                    viewholder.card.buildLayout(true);
                    break;
                default:
                    viewholder.card = new RelatedResultView((Activity) context, search, RelatedResultView.Mode.DEFAULT);
                    viewholder.card.setCallEnded(true);
                    viewholder.card.buildLayout(false);
                    break;
            }
            rowView = viewholder.card.getRootLayout();
            rowView.setTag(viewholder);
        }
        else
        {
            viewholder = (ViewHolder) rowView.getTag();
        }
        Item item = (Item) getItem(position);
        viewholder.card.bindItem(item);

        // Because + binds tighter than ?:, row 0 gets foundIn alone. Row 1 gets other, ": " and
        // the first label of the first item, so that item must have at least one label.
        if (position == 0 || position == 1)
        {
            viewholder.setHeadLineText(position == 0 ?
                    LocalizedStrings.forCurrentLocale().foundIn : LocalizedStrings.forCurrentLocale().other +
                    ": " + search.getItems().get(0).getLabels().get(0));
        }

        return rowView;
    }

    /**
     * Stored as the row's tag so a recycled row gives back its card. The card field is typed
     * CallResultView yet also holds RelatedResultView instances.
     */
    final static class ViewHolder
    {
        public CallResultView card;

        public void setHeadLineText(String headline)
        {
            card.setHeadline(headline);
        }

    }
}
