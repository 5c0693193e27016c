// Stand-in for LRecyclerView (com.github.jdsjlzx), which is not served by the registries here: a
// working replacement on androidx RecyclerView with the members the app calls.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    /**
     * position is the row's position in the wrapped (inner) adapter.
     */
    void onItemClick(View view, int position);
}
