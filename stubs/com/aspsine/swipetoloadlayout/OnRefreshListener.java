// Stand-in for the SwipeToLoadLayout library (JitPack only, not served): asked to refresh.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
