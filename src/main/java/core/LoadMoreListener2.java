package core;

/**
 * Hears that a list was scrolled near its end: the next page is wanted.
 */
public interface LoadMoreListener2 {

    void onLoadMore(int page, int totalItemCount);
}
