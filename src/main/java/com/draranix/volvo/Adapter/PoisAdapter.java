/*
 * Shows TouringSite entries as rows with the site's first image, its name, a five-star rating and
 * a distance. setDatas supplies the list, onBindViewHolder and getData read it by index, and with
 * no header the adapter positions equal list indices.
 */
package com.draranix.volvo.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Custom.GlideApp;
import com.draranix.volvo.Entity.TouringSite;
import com.draranix.volvo.Global.C;
import com.draranix.volvo.Holder.PoisHolder;
import com.draranix.volvo.R;

import java.util.ArrayList;

public class PoisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Number of star images drawn; the holder's rankBar needs at least this many ImageView
     * children.
     */
    public final static int MAX_RANK = 5;

    private ArrayList<TouringSite> nearbySites = null;
    private Activity activity = null;

    public PoisAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = activity.getLayoutInflater().inflate(R.layout.nearby_item, null);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new PoisHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        TouringSite nearby = nearbySites.get(i);

        // Only the first image is loaded; a site without images loads nothing.
        GlideApp.with(activity).load(nearby.images.isEmpty() ? null : nearby.images.get(0)).centerCrop().into(((PoisHolder) viewHolder).image);

        ((PoisHolder) viewHolder).name.setText(nearby.name);
        // A null rank shows five empty stars. For a rank of 3.5, stars 0 to 2 are full since j + 1
        // <= 3.5, star 3 is half since 3 < 3.5 < 4, and star 4 is empty; a rank of 5 or more fills
        // every star.
        float rank = nearby.rank != null ? nearby.rank : 0;
        for(int j = 0; j < MAX_RANK; j++) {
            ImageView rankView = (ImageView) ((PoisHolder) viewHolder).rankBar.getChildAt(j);
            if(j < rank && (j + 1) <= rank) {
                rankView.setImageResource(R.drawable.star_full);
            }
            else if(j < rank && (j + 1) > rank) {
                rankView.setImageResource(R.drawable.star_half);
            }
            else if(j >= rank && (j + 1) > rank) {
                rankView.setImageResource(R.drawable.star_empty);
            }
        }
        ((PoisHolder) viewHolder).distance.setText(String.format("%s 公里", C.df.format(nearby.distance / 1000f)));

        // The distance text above divides distance by 1000 before C.df formats it, so 2500 becomes
        // 2.5; the row view is tagged with its list index.
        viewHolder.itemView.setTag(i);
    }

    @Override
    public int getItemCount() {
        return nearbySites != null ? nearbySites.size() : 0;
    }

    public void setDatas(ArrayList<TouringSite> nearbySites) {
        this.nearbySites = nearbySites;
    }

    /**
     * Returns null only when no list is set; an index out of range still throws from
     * ArrayList.get.
     */
    public TouringSite getData(int i) {
        return nearbySites != null ? nearbySites.get(i) : null;
    }
}
