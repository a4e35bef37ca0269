// Stand-in for the SwipeToLoadLayout library (JitPack only, not served): asked to load more.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
