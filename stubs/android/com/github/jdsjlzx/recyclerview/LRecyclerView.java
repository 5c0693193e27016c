// Stand-in for LRecyclerView (com.github.jdsjlzx), which is not served by the registries here: a
// working replacement on androidx RecyclerView with the members the app calls.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;

/**
 * A RecyclerView whose adapter must be an LRecyclerViewAdapter. When the last row comes on screen
 * (the list scrolls, or a scrolling parent does) it calls the load-more listener once and shows a
 * loading footer until refreshComplete. After refreshComplete, if the last row is still on screen
 * (the page did not fill it), it asks for more again. A page of no rows (refreshComplete(0)) means there is no more: the footer says so and
 * nothing more is asked until setLoadMoreEnabled(true) or a new adapter. setLoadMoreEnabled(false)
 * stops asking and removes the footer. Pull-to-refresh is not offered.
 */
public class LRecyclerView extends RecyclerView {
    private LRecyclerViewAdapter wrapper = null;
    private OnLoadMoreListener onLoadMoreListener = null;
    private boolean loadMoreEnabled = true;
    private boolean loading = false;
    private boolean noMore = false;
    private boolean checkPosted = false;
    private View emptyView = null;

    private String loadingHint = "Loading...";
    private String noMoreHint = "No more";

    private LinearLayout footer = null;
    private ProgressBar footerProgress = null;
    private TextView footerText = null;

    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public LRecyclerView(@NonNull Context context) {
        super(context);
    }

    public LRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * adapter must be an LRecyclerViewAdapter. A new adapter starts with nothing loading and more
     * possible.
     */
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (wrapper != null) {
            wrapper.unregisterAdapterDataObserver(emptyObserver);
        }
        wrapper = (LRecyclerViewAdapter) adapter;
        loading = false;
        noMore = false;
        super.setAdapter(adapter);
        if (wrapper != null) {
            wrapper.registerAdapterDataObserver(emptyObserver);
        }
        updateEmptyView();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /**
     * false stops load-more and removes the footer (a load under way is forgotten); true allows it
     * again, and clears an earlier no-more.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (enabled) {
            noMore = false;
        } else {
            loading = false;
            }
        updateFooter();
    }

    /**
     * Only false is meaningful here: this list has no pull-to-refresh.
     */
    public void setPullRefreshEnabled(boolean enabled) {
    }

    /**
     * The footer shows a plain spinner whatever the style.
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setFooterViewHint(String loading, String noMore, String noNetwork) {
        loadingHint = loading;
        noMoreHint = noMore;
        updateFooter();
    }

    /**
     * Shown instead of the list while the wrapped adapter has no rows.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    /**
     * The page asked for has arrived with pageSize rows (the caller has already added and
     * announced them). 0 rows means there is no more.
     */
    public void refreshComplete(int pageSize) {
        loading = false;
        if (pageSize <= 0) {
            noMore = true;
        }
        updateFooter();
    }

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            checkPosted = false;
            loadMoreIfAtEnd();
        }
    };

    private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            postCheck();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        super.onDetachedFromWindow();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Also called with 0, 0 after each layout, so a page that leaves the end on screen is
        // checked too.
        postCheck();
    }

    /**
     * Checked after the current scroll or layout pass, when the adapter may change again.
     */
    private void postCheck() {
        if (!checkPosted) {
            checkPosted = true;
            post(check);
        }
    }

    private void loadMoreIfAtEnd() {
        if (!loadMoreEnabled || loading || noMore || onLoadMoreListener == null || wrapper == null) {
            return;
        }
        int last = wrapper.getInnerAdapter().getItemCount() - 1;
        if (last < 0) {
            return;
        }
        ViewHolder holder = findViewHolderForAdapterPosition(last);
        if (holder == null || !holder.itemView.getGlobalVisibleRect(new Rect())) {
            return;
        }
        loading = true;
        updateFooter();
        onLoadMoreListener.onLoadMore();
    }

    private void updateFooter() {
        if (wrapper == null) {
            return;
        }
        if (loadMoreEnabled && loading) {
            makeFooter();
            footerProgress.setVisibility(View.VISIBLE);
            footerText.setText(loadingHint);
            wrapper.setFooterView(footer);
        } else if (loadMoreEnabled && noMore) {
            makeFooter();
            footerProgress.setVisibility(View.GONE);
            footerText.setText(noMoreHint);
            wrapper.setFooterView(footer);
        } else {
            wrapper.setFooterView(null);
        }
    }

    private void makeFooter() {
        if (footer != null) {
            return;
        }
        Context context = getContext();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(padding, padding, padding, padding);
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footerProgress = new ProgressBar(context);
        int size = padding * 2;
        footer.addView(footerProgress, new LinearLayout.LayoutParams(size, size));
        footerText = new TextView(context);
        footerText.setTextColor(Color.GRAY);
        footerText.setPadding(padding, 0, 0, 0);
        footer.addView(footerText);
    }

    private void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        boolean empty = wrapper == null || wrapper.getInnerAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
