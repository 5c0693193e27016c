/*
 * Callback that reports whether a filter is now in effect.
 */
package com.draranix.volvo.Custom.InterFaces;

public interface OnFilterChangedListener {
    void onFilterChanged(boolean isFiltered);
}
