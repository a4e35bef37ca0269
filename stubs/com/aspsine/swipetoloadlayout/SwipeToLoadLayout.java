// Stand-in for the SwipeToLoadLayout library (JitPack only, not served): a frame around the list
// (child 1) that asks for a refresh when set refreshing, and for more rows when set loading more
// or when its list is scrolled to the end.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeToLoadLayout extends FrameLayout {

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildAt(1) instanceof RecyclerView) {
            ((RecyclerView) getChildAt(1)).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView list, int dx, int dy) {
                    if (dy > 0 && !list.canScrollVertically(1)) {
                        setLoadingMore(true);
                    }
                }
            });
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setDragRatio(float ratio) {
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        boolean start = refreshing && !this.refreshing && refreshEnabled;
        this.refreshing = refreshing;
        if (start && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        boolean start = loadingMore && !this.loadingMore && loadMoreEnabled;
        this.loadingMore = loadingMore && loadMoreEnabled;
        if (start && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }
}
