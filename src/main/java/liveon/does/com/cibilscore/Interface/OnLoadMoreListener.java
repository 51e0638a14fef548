package liveon.does.com.cibilscore.Interface;

/**
 * Called by the paged list adapters when the list is scrolled near its end.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
