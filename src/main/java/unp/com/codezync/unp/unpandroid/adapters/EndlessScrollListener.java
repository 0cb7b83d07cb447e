package unp.com.codezync.unp.unpandroid.adapters;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * Scroll listener for lists that load more items as the user scrolls. Only the constructor that
 * takes a LinearLayoutManager makes onScrolled usable; the others leave layoutManager null, so
 * scrolling down would throw.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private int visibleThreshold = 5;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    // Cleared once the last item has been scrolled into view
    private boolean loading = true;
    // Sets the starting page index
    private int startingPageIndex = 0;

    int pastVisiblesItems, visibleItemCount, totalItemCount,firstVisibleItem;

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
        // Upward scrolls and layout passes with dy of 0 are skipped.
        if(dy > 0){                        //check for scroll down
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

            if (loading)
            {
                // True once the last item is on screen, e.g. first visible item 15 plus 5 visible
                // items reaches a total of 20.
                if ( (visibleItemCount+pastVisiblesItems) >= totalItemCount)
                {
                    // Nothing sets loading back to true, so this fires at most once per listener.
                    loading = false;
                    Log.v("...", "Last Item Wow !");
                }
            }
        }
    }


    public abstract boolean onLoadMore(int page);
}
