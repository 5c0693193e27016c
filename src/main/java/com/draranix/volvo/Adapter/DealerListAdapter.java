/*
 * Lists Dealer entries as DealerCard views built in code, each showing name, address and phone.
 * setDatas stores the list, and getDealer reads from that same list by index.
 */
package com.draranix.volvo.Adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Custom.DealerCard;
import com.draranix.volvo.Entity.Dealer;
import com.draranix.volvo.Holder.DealerListHolder;

import java.util.ArrayList;

public class DealerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Dealer> dealers = null;
    private Activity activity = null;

    public DealerListAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Built in code rather than inflated, so full width and wrapped height are set directly.
        DealerCard dealerCard = new DealerCard(activity);
        dealerCard.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new DealerListHolder(dealerCard);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        Dealer dealer = dealers.get(i);
        ((DealerCard) holder.itemView).setName(dealer.name);
        ((DealerCard) holder.itemView).setAddress(dealer.address);
        ((DealerCard) holder.itemView).setFixPhone(dealer.phone);
        holder.itemView.setTag(i);
    }

    @Override
    public int getItemCount() {
        return dealers != null ? dealers.size() : 0;
    }

    /**
     * Null only when no list is set; an out-of-range index throws.
     */
    public Dealer getDealer(int index) {
        return dealers != null ? dealers.get(index) : null;
    }

    /**
     * Stores the reference only; rows change after the caller notifies the adapter.
     */
    public void setDatas(ArrayList<Dealer> dealers) {
        this.dealers = dealers;
    }
}
