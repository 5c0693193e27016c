// Stand-in for LRecyclerView (com.github.jdsjlzx), which is not served by the registries here: a
// working replacement on androidx RecyclerView with the members the app calls.
package com.github.jdsjlzx.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;

import java.util.List;

/**
 * Wraps a page's adapter: its rows first, then, while the list shows one, a footer row (loading
 * or no-more). Changes the inner adapter announces are passed on; its positions are unchanged
 * because the footer comes last.
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final RecyclerView.Adapter innerAdapter;
    private OnItemClickListener onItemClickListener = null;
    private View footerView = null;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + i, toPosition + i);
                }
            }
        });
    }

    /**
     * A click on a row's view gives the row's inner position.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    /**
     * Shows footer as the last row, or removes the footer row with null.
     */
    void setFooterView(View footer) {
        if (footerView == footer) {
            return;
        }
        int position = innerAdapter.getItemCount();
        if (footerView != null && footer != null) {
            footerView = footer;
            notifyItemChanged(position);
        } else if (footer != null) {
            footerView = footer;
            notifyItemInserted(position);
        } else {
            footerView = null;
            notifyItemRemoved(position);
        }
    }

    boolean isFooter(int position) {
        return footerView != null && position == innerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + (footerView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooter(position)) {
            return TYPE_FOOTER;
        }
        return innerAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        if (isFooter(position)) {
            return RecyclerView.NO_ID;
        }
        return innerAdapter.getItemId(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(new FooterHolderView(parent));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, java.util.Collections.emptyList());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).show(footerView);
            return;
        }
        innerAdapter.onBindViewHolder(holder, position, payloads);
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives the wrapper's position, and it is passed on as the
                    // inner position. The two are equal only because, in this stub, the sole extra
                    // row is the footer after the inner rows. The library's adapter can also hold
                    // header views (addHeaderView) ahead of the inner rows.
                    int innerPosition = holder.getAdapterPosition();
                    if (innerPosition != RecyclerView.NO_POSITION && onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.itemView, innerPosition);
                    }
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FooterHolder)) {
            innerAdapter.onViewRecycled(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FooterHolder)) {
            innerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FooterHolder)) {
            innerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    /**
     * The footer row: a frame that holds the list's current footer view.
     */
    private static final class FooterHolderView extends android.widget.FrameLayout {
        FooterHolderView(ViewGroup parent) {
            super(parent.getContext());
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private static final class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }

        void show(View footer) {
            ViewGroup frame = (ViewGroup) itemView;
            if (footer == null || (frame.getChildCount() == 1 && frame.getChildAt(0) == footer)) {
                return;
            }
            frame.removeAllViews();
            if (footer.getParent() instanceof ViewGroup) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            frame.addView(footer);
        }
    }
}
