/*
 * Shows cars as CarCard rows, each with an image loaded by Glide and the license plate, with an
 * optional header view before them and an optional footer view after. getItemCount adds one slot
 * for each extra view. getItemViewType marks position 0 as the header and the last position as the
 * footer when they are set. onBindViewHolder shifts back by one to find the car when a header
 * exists. For 3 cars with both views the count is 5: position 0 is the header, 1 to 3 are cars 0
 * to 2, and 4 is the footer.
 */
package com.draranix.volvo.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.draranix.volvo.Custom.Cars.CarCard;
import com.draranix.volvo.Entity.Member.Car;
import com.draranix.volvo.Holder.CarCardFooterHolder;
import com.draranix.volvo.Holder.CarCardHeaderHolder;
import com.draranix.volvo.Holder.CarCardHolder;

import java.util.ArrayList;

public class CarCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Car> cars = null;
    private View headerView = null;
    private View footerView = null;
    private Activity activity = null;

    /**
     * getItemViewType returns one of these codes, and the code picks the holder built in
     * onCreateViewHolder.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;

    public CarCardAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is checked first. With both views set and no cars the count is 2, so position
        // 0 is the header and 1 is the footer; with only a footer and no cars, position 0 is the
        // footer.
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        } else if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header and footer types get their set views; any other type gets a fresh `CarCard`.
        if (viewType == TYPE_HEADER) {
            // Replaces whatever layout params the header had, so it spans the list width.
            headerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new CarCardHeaderHolder(headerView);
        } else if (viewType == TYPE_FOOTER) {
            footerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new CarCardFooterHolder(footerView);
        } else {
            CarCard carCard = new CarCard(activity);
            carCard.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new CarCardHolder(carCard);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only car cards are bound. The header and footer holders show their views as is.
        if (holder instanceof CarCardHolder) {
            // With a header, position 1 reads car 0.
            Car car = cars.get(headerView != null ? position - 1 : position);
            Glide
                    .with(activity)
                    .load(car.image)
                    .into(((CarCardHolder) holder).img);
            ((CarCardHolder) holder).label.setText(car.licensePlate);
            // The tag is the adapter position, which with a header is one more than the car index.
            holder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        int count = (cars != null ? cars.size() : 0);
        if (headerView != null) {
            count++;
        }
        if (footerView != null) {
            count++;
        }
        return count;
    }

    /**
     * Stores the list only; unlike the header and footer setters it does not notify the adapter.
     */
    public void setDatas(ArrayList<Car> cars) {
        this.cars = cars;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Setting or clearing the header changes the count and shifts every car.
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // Setting or clearing the footer changes the count.
        notifyDataSetChanged();
    }
}
