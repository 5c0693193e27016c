/*
 * Runs the first step of booking a service appointment: the dealer comes in from the intent extra
 * "DEALER", the user picks a day on the calendar and a time slot, and the combined date and time
 * is passed on to AppointmentPage2. The calendar and the time list get the dealer id, and picking
 * a day sends that day to the time list. Lists of available days and times are pushed in from
 * outside through the two public update methods. The two receivers hold a reference back to this
 * page from onCreate until onDestroy clears it.
 */
package com.draranix.volvo.Activity.Dealers;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;


import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Custom.AppointmentTime;
import com.draranix.volvo.Custom.MCalendar;
import com.draranix.volvo.Entity.Dealer;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchAvailableDaysReceiver;
import com.draranix.volvo.Receiver.FetchAvailableTimesReceiver;
import com.draranix.volvo.Receiver.VVReceiver;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class AppointmentPage1 extends BaseActivity {

    private TextView name = null;

    private MCalendar mCalendar = null;

    private AppointmentTime appointmentTimes = null;

    private Button previous = null;

    private Button next = null;

    /**
     * Read from the "DEALER" extra in initial(); it stays null when the extra is missing.
     */
    private Dealer dealer = null;

    /**
     * Registered in onCreate and unregistered in onDestroy; its appointmentPage1 field is the only
     * link back to this page.
     */
    private FetchAvailableDaysReceiver fetchAvailableDaysReceiver = null;

    private FetchAvailableTimesReceiver fetchAvailableTimesReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_page_1);
        // Views must be looked up before initial() and setListeners(), because both use these
        // fields.
        findViews();
        initial();
        setListeners();

        //註冊Receivers
        fetchAvailableDaysReceiver = new FetchAvailableDaysReceiver();
        // Both receivers listen for the same action, VVReceiver.NAME_FILTER. Each holds a
        // reference back to this page.
        fetchAvailableDaysReceiver.appointmentPage1 = this;
        IntentFilter fetchAvailableDaysFilter = new IntentFilter();
        fetchAvailableDaysFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchAvailableDaysReceiver, fetchAvailableDaysFilter);

        fetchAvailableTimesReceiver = new FetchAvailableTimesReceiver();
        fetchAvailableTimesReceiver.appointmentPage1 = this;
        IntentFilter fetchAvailableTimesFilter = new IntentFilter();
        fetchAvailableTimesFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchAvailableTimesReceiver, fetchAvailableTimesFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //註銷Receiver
        try {
            if (fetchAvailableDaysReceiver != null) {
                // The back-reference is cleared before unregistering so the receiver no longer
                // points at a destroyed page. Each receiver gets its own try block, so an
                // exception while unregistering one does not stop the other from being released.
                fetchAvailableDaysReceiver.appointmentPage1 = null;
                unregisterReceiver(fetchAvailableDaysReceiver);
                fetchAvailableDaysReceiver = null;
            }
        } catch (Exception e) { e.printStackTrace(); }

        try {
            if (fetchAvailableTimesReceiver != null) {
                fetchAvailableTimesReceiver.appointmentPage1 = null;
                unregisterReceiver(fetchAvailableTimesReceiver);
                fetchAvailableTimesReceiver = null;
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    protected void findViews() {
        super.findViews();
        name = findViewById(R.id.name);
        mCalendar = findViewById(R.id.mCalendar);
        appointmentTimes = findViewById(R.id.appointmentTimes);
        previous = findViewById(R.id.previousBtn);
        next = findViewById(R.id.nextBtn);
    }

    @Override
    protected void initial() {
        super.initial();
        setNavBackBtn();
        setNavTitle("預約保養");

        // Without a dealer, neither the calendar nor the time list gets a dealer id, and the name
        // label stays empty.
        dealer = getIntent().getParcelableExtra("DEALER");
        if (dealer != null) {
            mCalendar.setDealerId(dealer.id);
            appointmentTimes.setDealerId(dealer.id);
            name.setText(dealer.name);
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Each day the user picks is passed straight to the time list, so the offered times always
        // follow the calendar selection.
        mCalendar.setOnDateChangeListener(new MCalendar.OnDateChangeListener() {
            @Override
            public void OnDateChange(DateTime date) {
                L.d();
                appointmentTimes.setDate(date);
            }
        });

        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back simply closes this page; nothing chosen here is saved.
                finish();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateTime selectedDate = mCalendar.getSelectedDate();
                DateTime selectedTime = appointmentTimes.getSelectedTime();
                // Both a day and a time are required; if either is missing, a short toast is shown
                // and the page stays put.
                if (selectedDate == null || selectedTime == null) {
                    Toast.makeText(activity, "請勾選預約進場時間", Toast.LENGTH_SHORT).show();
                } else {
                    // Takes the calendar day and replaces only its minute-of-day with the time
                    // slot's. For example, a selected day at midnight and a slot with
                    // minute-of-day 870 (14:30) give that same day at 14:30. Seconds and
                    // milliseconds are kept from selectedDate.
                    DateTime appointmentDateTime = selectedDate.minuteOfDay().setCopy(selectedTime.getMinuteOfDay());

                    Intent appointmentPage2 = new Intent(activity, AppointmentPage2.class);
                    // Forwards every extra this page received, including "DEALER" and "CAR", which
                    // AppointmentPage2 reads.
                    appointmentPage2.putExtras(getIntent().getExtras());
                    // DateTime is Serializable, so it goes in as a serializable extra;
                    // AppointmentPage2 reads it back with getSerializableExtra and a cast.
                    appointmentPage2.putExtra("APPOINTMENT_DATETIME", appointmentDateTime);
                    startActivity(appointmentPage2);
                }
            }
        });
    }

    /**
     * 更新可見日期
     * @param dates
     */
    public void updateAvailableDays(ArrayList<DateTime> dates) {
        // After the available days are replaced, the calendar's current selection, which may be
        // null, is pushed to the time list again so the shown times match the new set of days.
        mCalendar.setAvailableDays(dates);
        appointmentTimes.setDate(mCalendar.getSelectedDate());
    }

    /**
     * 更新可選時間
     * @param times
     */
    public void updateAvailableTimes(ArrayList<DateTime> times) {
        // Replaces the time list's data wholesale; nothing is merged with earlier times.
        appointmentTimes.setDatas(times);
    }


}
