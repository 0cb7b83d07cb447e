/*
 * Asks the subclass for the next page when a downward scroll brings the last item of a
 * LinearLayoutManager's list into view. A loading flag and the item count recorded at the last
 * request stop one reach of the bottom from firing again until the count grows, and the page
 * counter moves up by one with each request.
 */
package unp.com.codezync.unp.unpandroid.adapters;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private int visibleThreshold = 5;
    // The page last loaded; the list's owner loads page 1 itself.
    private int currentPage = 1;
    private int previousTotalItemCount = 0;
    // Cleared when the next page is asked for, set again once more items have arrived
    private boolean loading = true;
    // Sets the starting page index
    private int startingPageIndex = 0;

    int pastVisiblesItems, visibleItemCount, totalItemCount,firstVisibleItem;

    /**
     * Only the constructor taking a layout manager sets this; onScrolled reads it on every
     * downward scroll.
     */
    LinearLayoutManager layoutManager;

    public EndlessScrollListener() {
    }

    public EndlessScrollListener(int visibleThreshold, int startPage) {
        this.visibleThreshold = visibleThreshold;
        this.startingPageIndex = startPage;
        this.currentPage = startPage;
    }

    public EndlessScrollListener(int visibleThreshold, LinearLayoutManager layoutManager) {
        this.visibleThreshold = visibleThreshold;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {


    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Upward scrolls and passes with dy of 0 are ignored.
        if(dy > 0){                        //check for scroll down
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

            // More items than at the last request means the page has arrived, so another request
            // is allowed.
            if (!loading && totalItemCount > previousTotalItemCount) {
                loading = true;
            }
            if (loading)
            {
                // Example: 20 items, first visible at 16 and 4 on screen gives 16 + 4 = 20 >= 20,
                // so page 2 is requested when currentPage was 1.
                if ( (visibleItemCount+pastVisiblesItems) >= totalItemCount)
                {
                    loading = false;
                    previousTotalItemCount = totalItemCount;
                    Log.v("...", "Last Item Wow !");
                    onLoadMore(++currentPage);
                }
            }
        }
    }


    /**
     * Receives the page number to fetch; the returned boolean is not read by onScrolled.
     */
    public abstract boolean onLoadMore(int page);
}
