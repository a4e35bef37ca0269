package core;

import android.support.v7.widget.RecyclerView;

/**
 * A list adapter with a load-more footer below its data rows.
 */
public abstract class LoadMoreAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * The number of data rows, without the footer.
     */
    public abstract int getDataItemCount();

    public abstract void setShowLoadMore(boolean showLoadMore);
}
