/*
 * Extends RecyclerView with endless scrolling. An internal scroll listener watches downward
 * scrolls, and when the last visible position comes within a threshold of the adapter's data item
 * count, it bumps a page counter and calls the registered LoadMoreListener2. The loading flag
 * blocks repeat requests until the owner calls onLoadFinished or setLoading(false).
 * setLayoutManager sizes the threshold from the span count, and setAdapter keeps the adapter only
 * when it is a LoadMoreAdapter, whose footer is toggled through setShouldLoadMore. Every
 * constructor runs init, which attaches the listener.
 */
package com.bridebex.caller.id.explorer.deprecated;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

import core.LoadMoreAdapter;
import core.LoadMoreListener2;

public class InfiniteRecyclerView extends RecyclerView {

    /**
     * Null unless the adapter passed to setAdapter is a LoadMoreAdapter; the listener then counts
     * zero items and footer toggling is skipped.
     */
    private LoadMoreAdapter adapter;
    /**
     * Number of positions before the end at which the next page is requested; setLayoutManager
     * resets it.
     */
    private int visibleThreshold = 5;
    /**
     * Page number passed to onLoadMore; it is incremented before each request, so the first
     * request reports page 1.
     */
    private int currentPage=0;
    private boolean shouldLoadMore;

    /**
     * Data item count recorded when a shrink or growth was last handled; it is compared with the
     * current count to detect a reset or newly arrived items.
     */
    private int previousTotalItemCount=0;
    /**
     * True while a page request is outstanding; no new request is made until it is cleared.
     */
    private boolean loading = true;

    private LoadMoreListener2 onLoadMoreListener;
    public int lastLoadedCount=0;

    RecyclerView.LayoutManager layoutManager;

    public InfiniteRecyclerView(Context context) {
        super(context);
        init();
    }

    public InfiniteRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InfiniteRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Overrides the field default of loading, so the first qualifying scroll can trigger a
     * request.
     */
    private void init(){
        this.addOnScrollListener(scrollListener);
        loading=false;
        shouldLoadMore=true;
        visibleThreshold=5;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter){
        super.setAdapter(adapter);
        if(adapter instanceof LoadMoreAdapter){
            this.adapter=(LoadMoreAdapter)adapter;
        }else{
            this.adapter=null;
        }
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout){
        super.setLayoutManager(layout);
        this.layoutManager=layout;

        // Grid layouts show several items per row, so the threshold scales with the span count
        if(layoutManager instanceof GridLayoutManager){
            // Multiplies the default rather than the current value. With a 3-span grid, 5 becomes
            // 15 on every call.
            visibleThreshold = 5 * ((GridLayoutManager) layoutManager).getSpanCount();
        }else if(layoutManager instanceof StaggeredGridLayoutManager){
            visibleThreshold = 5 * ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }else{
            visibleThreshold = 5;
        }
    }

    private OnScrollListener scrollListener = new OnScrollListener(){
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy){
            super.onScrolled(recyclerView, dx, dy);

            // Only react to scrolling down
            if(dy>0){
                int totalItemCount=0;
                int lastVisibleItem = 0;

                if(adapter!=null){
                    totalItemCount=adapter.getDataItemCount();
                }else{
                    totalItemCount=0;
                }

                if(layoutManager instanceof StaggeredGridLayoutManager){
                    // Each span reports its own last visible position, and the largest one is
                    // treated as the last visible item.
                    int lastVisibleItems[] = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
                    lastVisibleItem = findMaxPosition(lastVisibleItems);
                }else if(layoutManager instanceof LinearLayoutManager){
                    lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                }else if(layoutManager instanceof GridLayoutManager){
                    lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                }

                // The list shrank (e.g. it was reset), so start over
                if(totalItemCount<previousTotalItemCount){
                    currentPage=lastLoadedCount;
                    previousTotalItemCount=totalItemCount;
                    // With zero items the view stays in the loading state until setLoading(false),
                    // onLoadFinished, or (while shouldLoadMore is false) a growth in the item
                    // count clears it.
                    if(totalItemCount==0){
                        loading=true;
                    }
                }

                // While loading more is switched off and a request is pending, any growth in item
                // count switches it back on and records the new count.
                if(!shouldLoadMore && loading){
                    if(totalItemCount>previousTotalItemCount){
                        shouldLoadMore=true;
                        loading=false;
                        previousTotalItemCount=totalItemCount;
                    }
                }

                // Close enough to the end: request the next page
                if(shouldLoadMore && !loading){
                    // Example: with threshold 5, last visible position 16 and 20 items, 21 > 20,
                    // so onLoadMore(page, 20) is called. At position 15 the sum equals 20 and
                    // nothing happens.
                    if((visibleThreshold+lastVisibleItem)>totalItemCount){
                        currentPage++;
                        // Makes sure the footer is shown while the request runs.
                        setShouldLoadMore(true);
                        if(onLoadMoreListener!=null)
                            onLoadMoreListener.onLoadMore(currentPage,totalItemCount);
                        // Blocks requests from later scroll events until onLoadFinished or
                        // setLoading(false).
                        loading=true;
                    }
                }
            }
        }

    };

    /**
     * Returns the largest entry; for example {7, 12, 9} gives 12, and an empty array gives 0.
     */
    public int findMaxPosition(int[] last){
        int maxPos = 0;
        for (int i = 0; i < last.length; i++) {
            if (i == 0) {
                maxPos = last[i];
            } else if (last[i] > maxPos) {
                maxPos = last[i];
            }
        }

        return maxPos;
    }

    public void setOnLoadMoreListener(LoadMoreListener2 onLoadMoreListener){
        this.onLoadMoreListener=onLoadMoreListener;
    }

    public void setLoading(boolean loading){
        this.loading=loading;
    }

    /**
     * Call when a page has arrived: this clears loading so the next near-end scroll can request
     * another page, and refreshes the whole adapter.
     */
    public void onLoadFinished(){
        loading=false;
        if(adapter!=null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Notifies an insert or removal at the footer position getDataItemCount only when the
     * adapter's item count changes.
     */
    public void setShouldLoadMore(boolean loadMore){
        this.shouldLoadMore=loadMore;
        if(adapter!=null){
            int before=adapter.getItemCount();
            adapter.setShowLoadMore(shouldLoadMore);
            int after=adapter.getItemCount();
            if(after>before){
                adapter.notifyItemInserted(adapter.getDataItemCount());
            }else if(after<before){
                adapter.notifyItemRemoved(adapter.getDataItemCount());
            }
        }
    }

}
