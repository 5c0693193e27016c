/*
 * View holder that only wraps its row view and looks up no children.
 */
package com.draranix.volvo.Holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AirportHolder extends RecyclerView.ViewHolder {
    public AirportHolder(View itemView) {
        super(itemView);
    }
}
