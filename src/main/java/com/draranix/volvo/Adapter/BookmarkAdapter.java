/*
 * Shows Dealer bookmarks as rows with a center-cropped image, name, address and fixed phone, plus
 * a favorite toggle. Tapping the toggle opens a two-button DoubleBtnDialog. Confirming dismisses
 * it and runs AddFavorite with that dealer's id; cancelling only dismisses it. The doubleBtnDialog
 * field holds the dialog built most recently, and both buttons check and dismiss that field.
 */
package com.draranix.volvo.Adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Api.Dealer.AddFavorite;
import com.draranix.volvo.Custom.DoubleBtnDialog;
import com.draranix.volvo.Custom.GlideApp;
import com.draranix.volvo.Entity.Dealer;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Holder.BookmarkItemHolder;
import com.draranix.volvo.R;

import java.util.ArrayList;

public class BookmarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Dealer> dealers = null;
    private Activity activity = null;
    /**
     * Replaced on every showNotification call and null until the first tap.
     */
    private DoubleBtnDialog doubleBtnDialog = null;

    public BookmarkAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(R.layout.bookmark_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        BookmarkItemHolder holder = new BookmarkItemHolder(view);
        // The 10 dp value goes through T.applyDimension and is cut to an int before
        // BaseActivity.changeTouchableAreaOfView applies it to the toggle; this runs once per
        // holder, not on each bind.
        BaseActivity.changeTouchableAreaOfView(holder.isFavorite, (int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 10));

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Dealer dealer = dealers.get(position);
        GlideApp
                .with(activity)
                .load(dealer.image)
                .centerCrop()
                .into(((BookmarkItemHolder) holder).image);
        ((BookmarkItemHolder) holder).name.setText(dealer.name);
        ((BookmarkItemHolder) holder).address.setText(dealer.address);
        ((BookmarkItemHolder) holder).fixPhone.setText(dealer.fixPhone);
        ((BookmarkItemHolder) holder).isFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNotification(dealer);
            }
        });
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return dealers != null ? dealers.size() : 0;
    }

    /**
     * Stores the list reference only; the caller has to notify the adapter for rows to change.
     */
    public void setDatas(ArrayList<Dealer> dealers) {
        this.dealers = dealers;
    }

    /**
     * The dialog has no title and asks whether to remove the bookmark.
     */
    private void showNotification(Dealer dealer) {
        doubleBtnDialog = new DoubleBtnDialog.Builder(activity)
                .title(null)
                .message("是否要取消收藏")
                .confirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both listeners read the field, not their own dialog, so they act on
                        // whichever dialog was built last; the isShowing check makes a tap after
                        // dismissal do nothing.
                        if (doubleBtnDialog != null && doubleBtnDialog.isShowing()) {
                            doubleBtnDialog.dismiss();
                            // The request starts only after the dialog is gone. This adapter does
                            // not remove the row or refresh the list itself.
                            AddFavorite addFavorite = new AddFavorite();
                            addFavorite.execute(dealer.id);
                        }
                    }
                })
                .cancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (doubleBtnDialog != null && doubleBtnDialog.isShowing()) {
                            doubleBtnDialog.dismiss();
                        }
                    }
                })
                .build();
        doubleBtnDialog.show();
    }
}
