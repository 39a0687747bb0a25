/*
 * Turns a grid's scroll events into load-more callbacks. It keeps only the last item count and a
 * loading flag, so each further page is asked for once.
 */
package listeners;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore once each time the last visible item comes within a few items of the end of
 * the list, and again only after the list has grown.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 5;
    private final GridLayoutManager layoutManager;
    private int currentPage = 1;
    private int previousTotalItemCount = 0;
    private boolean loading = false;

    public EndlessScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        // A list that has shrunk, for example one cleared and refilled, starts the page count
        // again at 1.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 1;
        }
        // The earlier request counts as done only once the item count has grown. Until then no new
        // load starts, however far the user scrolls.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
        }
        previousTotalItemCount = totalItemCount;
        // Example: with 20 items and position 15 last visible, 15 + 5 >= 20 starts a load. The
        // page goes from 1 to 2, and loading stays true until the count goes past 20. An empty
        // list never starts a load.
        if (!loading && totalItemCount > 0
                && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
