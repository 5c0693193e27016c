/*
 * Lists Flight entries as rows: airline code, flight number and airline name, destination airport,
 * terminal and gate, scheduled time, and a colored tag with a status label over the actual time.
 * Times go through one shared Joda formatter as 24-hour HH:mm. The tag's color and label come from
 * the remark value.
 */
package com.draranix.volvo.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Entity.Flight;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Holder.FlightHolder;
import com.draranix.volvo.R;

import java.util.ArrayList;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class FlightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Joda formatters are immutable and thread-safe, so one static instance serves every bind.
     */
    private static final DateTimeFormatter dtf = DateTimeFormat.forPattern("HH:mm");
    private ArrayList<Flight> flights = null;
    private Activity activity = null;

    public FlightAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = activity.getLayoutInflater().inflate(R.layout.flight_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new FlightHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        Flight flight = flights.get(i);

        FlightHolder flightHolder = (FlightHolder) holder;
        // In "%1s" the 1 is a minimum width, not an argument index, so the three values fill in
        // order: "AB", "123" and "Name" give "AB123 Name".
        flightHolder.name.setText(String.format("%1s%2s %3s", flight.airline.airlineId, flight.flightNumber, flight.airline.airlineName));
        flightHolder.country.setText(String.format("前往 %s", flight.targetAirport.airportName));
        flightHolder.location.setText(String.format("%1s 航廈(%2s)", flight.terminal, flight.gate));
        flightHolder.time.setText(String.format("預定 %s", dtf.print(flight.scheduleTime)));
        String remark = "";
        // Matching is exact and case-sensitive. Each of the five known codes sets its own color
        // and label, so "ontime" falls to the last branch.
        if (!T.isNullOrEmpty(flight.remark)) {
            if (flight.remark.equals("ONTIME")) {
                flightHolder.tag.setColor(Color.parseColor("#115740"));
                remark = "準時";
            } else if (flight.remark.equals("CANCEL")) {
                flightHolder.tag.setColor(Color.parseColor("#B72222"));
                remark = "取消";
            } else if (flight.remark.equals("CHANGED")) {
                flightHolder.tag.setColor(Color.parseColor("#6A0295"));
                remark = "異動";
            } else if (flight.remark.equals("DELAY")) {
                flightHolder.tag.setColor(Color.parseColor("#003057"));
                remark = "延遲";
            } else if (flight.remark.equals("LEAVED")) {
                flightHolder.tag.setColor(Color.parseColor("#65665C"));
                remark = "已飛";
            } else {
                // An unknown code gets this color with an empty label, so the tag shows only the
                // time.
                flightHolder.tag.setColor(Color.parseColor("#FF0000"));
            }
        } else {
            // No remark gets the tag's own green, also on a row that showed another flight.
            flightHolder.tag.setColor(Color.parseColor("#115740"));
        }
        // The label sits on the first line and the actual time on the second; with no label, the
        // first line is empty.
        flightHolder.tag.setText(String.format("%1s\n%2s", remark, dtf.print(flight.actualTime)));
        holder.itemView.setTag(i);
    }

    @Override
    public int getItemCount() {
        return flights != null ? flights.size() : 0;
    }

    public Flight getFlight(int index) {
        return flights != null ? flights.get(index) : null;
    }

    public void setDatas(ArrayList<Flight> flights) {
        this.flights = flights;
    }
}
