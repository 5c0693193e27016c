// Stand-in for LRecyclerView (com.github.jdsjlzx), which is not served by the registries here: a
// working replacement on androidx RecyclerView with the members the app calls.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    /**
     * The list reached its end; fetch the next page and call LRecyclerView.refreshComplete.
     */
    void onLoadMore();
}
