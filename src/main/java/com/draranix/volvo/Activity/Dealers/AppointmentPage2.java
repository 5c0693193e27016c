/*
 * Runs the second step of booking: it shows the dealer, car, owner and the chosen date and time,
 * and collects the service items, an optional mechanic, a wait yes/no choice and a remark. Car,
 * dealer and the appointment date and time come from intent extras set by the previous step. The
 * mechanic list starts empty and is filled later through updateMachanics. The next button checks
 * the input and starts an AddAppointment call; the outcome reaches the page through the public
 * addAppointmentSuccess and addAppointmentFaild methods. A success dialog leads on to
 * ChooseCarPage, and a failure dialog offers to dismiss or to phone support.
 */
package com.draranix.volvo.Activity.Dealers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;


import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Activity.Cars.ChooseCarPage;
import com.draranix.volvo.Api.Dealer.AddAppointment;
import com.draranix.volvo.Api.Dealer.FetchMachanics;
import com.draranix.volvo.Custom.DoubleBtnDialog;
import com.draranix.volvo.Custom.MachanicSpinner;
import com.draranix.volvo.Entity.Dealer;
import com.draranix.volvo.Entity.Machanic;
import com.draranix.volvo.Entity.Member.Car;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.AddAppointmentReceiver;
import com.draranix.volvo.Receiver.FetchMachanicsReceiver;
import com.draranix.volvo.Receiver.VVReceiver;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class AppointmentPage2 extends BaseActivity {

    /**
     * Zero-padded year, month and day separated by slashes; used for the date label.
     */
    private static final DateTimeFormatter DATE_FMT = DateTimeFormat.forPattern("yyyy/MM/dd");

    /**
     * hh gives a 12-hour hour and "a" adds the AM/PM marker, so 14:30 prints as "02:30 PM".
     */
    private static final DateTimeFormatter TIME_FMT = DateTimeFormat.forPattern("hh:mm a");

    private TextView name = null;

    private TextView address = null;

    private TextView licensePlate = null;

    private TextView owner = null;

    private TextView phone = null;

    private TextView appointmentDate = null;

    private TextView appointmentTime = null;

    private LinearLayout servicesContainer = null;

    private MachanicSpinner spinner = null;

    private FrameLayout waitYesContainer = null;

    private CheckBox waitYesCheckbox = null;

    private FrameLayout waitNoContainer = null;

    private CheckBox waitNoCheckbox = null;

    /**
     * The service checkboxes in the same order as servicesStr, built in initial();
     * getSelectedServices walks this list.
     */
    private ArrayList<CheckBox> services = null;

    private EditText remark = null;

    private Button previous = null;

    private Button next = null;


    private SendSuccessDialog sendSuccessDialog = null;

    /**
     * Static, so it holds the most recently built failure dialog across instances. The dialog's
     * listeners read this field rather than a local variable.
     */
    private static DoubleBtnDialog mDoubleBtnDialog = null;

    //getIntent()帶進來的資料
    private Car car = null;

    private Dealer dealer = null;

    private DateTime selectedDateTime = null;

    private ArrayList<Machanic> machanics = null;

    /**
     * The instance initializer below fills these seven labels when the object is constructed,
     * before onCreate. Their order sets the order of cells in the grid and of the
     * selected-services list.
     */
    private ArrayList<String> servicesStr = new ArrayList<>();

    {
        servicesStr.add("定期保養");
        servicesStr.add("板金與烤漆服務");
        servicesStr.add("車輛安全檢查");
        servicesStr.add("汽車美容服務");
        servicesStr.add("輪胎更換服務");
        servicesStr.add("冷氣系統檢查服務");
        servicesStr.add("車輛問題維修");
    }

    private FetchMachanicsReceiver fetchMachanicsReceiver = null;

    private AddAppointmentReceiver addAppointmentReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_page_2);
        findViews();
        initial();
        // Views are looked up before initial(), which builds the checkboxes, and those must exist
        // before setListeners() attaches handlers to the wait boxes.
        setListeners();

        //註冊Receivers
        fetchMachanicsReceiver = new FetchMachanicsReceiver();
        fetchMachanicsReceiver.appointmentPage2 = this;
        IntentFilter fetchMachanicsFilter = new IntentFilter();
        fetchMachanicsFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchMachanicsReceiver, fetchMachanicsFilter);

        addAppointmentReceiver = new AddAppointmentReceiver();
        addAppointmentReceiver.appointmentPage2 = this;
        IntentFilter addAppointmentFilter = new IntentFilter();
        addAppointmentFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(addAppointmentReceiver, addAppointmentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //註銷Receiver
        try {
            if (fetchMachanicsReceiver != null) {
                // Each receiver loses its back-reference and is unregistered in its own try block,
                // so a failure on one does not prevent the other from being released.
                fetchMachanicsReceiver.appointmentPage2 = null;
                unregisterReceiver(fetchMachanicsReceiver);
                fetchMachanicsReceiver = null;
            }
        } catch (Exception e) { e.printStackTrace(); }

        try {
            if (addAppointmentReceiver != null) {
                addAppointmentReceiver.appointmentPage2 = null;
                unregisterReceiver(addAppointmentReceiver);
                addAppointmentReceiver = null;
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    protected void findViews() {
        super.findViews();
        name = findViewById(R.id.name);
        address = findViewById(R.id.address);
        licensePlate = findViewById(R.id.licensePlate);
        owner = findViewById(R.id.owner);
        phone = findViewById(R.id.phone);
        appointmentDate = findViewById(R.id.appointmentDate);
        appointmentTime = findViewById(R.id.appointmentTime);
        servicesContainer = findViewById(R.id.servicesContainer);
        spinner = findViewById(R.id.spinner);
        waitYesContainer = findViewById(R.id.waitYes);
        waitNoContainer = findViewById(R.id.waitNo);
        remark = findViewById(R.id.remark);
        previous = findViewById(R.id.previousBtn);
        next = findViewById(R.id.nextBtn);
    }

    @Override
    protected void initial() {
        super.initial();
        setNavBackBtn();
        setNavTitle("預約保養");

        services = new ArrayList<>();

        // Builds two checkboxes per row by stepping i by 2. With seven labels, i takes the values
        // 0, 2, 4 and 6, giving four rows.
        for(int i = 0; i < servicesStr.size(); i+=2) {
            LinearLayout serviceRow = new LinearLayout(activity);
            LinearLayout.LayoutParams serviceRowParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Spacing above every row, including the first one.
            serviceRowParam.topMargin = (int)com.draranix.volvo.Global.T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 10);
            serviceRow.setLayoutParams(serviceRowParam);
            serviceRow.setOrientation(LinearLayout.HORIZONTAL);

            // Width 0 with weight 1 makes the left and right cells split the row equally. The same
            // params object is shared by both cells of a row.
            LinearLayout.LayoutParams serviceContainerParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            serviceContainerParam.weight = 1;

            //先加入左邊
            FrameLayout l = new FrameLayout(activity);
            l.setLayoutParams(serviceContainerParam);
            CheckBox cl = createCheckbox(l);
            cl.setText(servicesStr.get(i));
            serviceRow.addView(l);
            // Added to services in label order, left cell before right, so indexes in services
            // match servicesStr.
            services.add(cl);

            //再加入右邊
            if ((i + 1) < servicesStr.size()) {
                FrameLayout r = new FrameLayout(activity);
                r.setLayoutParams(serviceContainerParam);
                CheckBox cr = createCheckbox(r);
                cr.setText(servicesStr.get(i + 1));
                serviceRow.addView(r);
                services.add(cr);
            }

            servicesContainer.addView(serviceRow);
        }

        waitYesCheckbox = createCheckbox(waitYesContainer);
        waitYesCheckbox.setText("是");
        // "Yes" to waiting is the default choice.
        waitYesCheckbox.setChecked(true);

        waitNoCheckbox = createCheckbox(waitNoContainer);
        waitNoCheckbox.setText("否");

        // These three extras come from the previous step: "CAR" and "DEALER" are forwarded, and
        // "APPOINTMENT_DATETIME" is added there.
        car = getIntent().getParcelableExtra("CAR");
        dealer = getIntent().getParcelableExtra("DEALER");
        selectedDateTime = (DateTime)getIntent().getSerializableExtra("APPOINTMENT_DATETIME");

        if (car != null) {
            licensePlate.setText(car.licensePlate);
        }

        if (dealer != null) {
            name.setText(dealer.name);
            address.setText(dealer.address);
        }

        D.getMe();
        owner.setText(D.me.name);

        phone.setText(car.phone);

        // The date and the time are printed from the same DateTime, one with each formatter.
        appointmentDate.setText(AppointmentPage2.DATE_FMT.print(selectedDateTime));

        appointmentTime.setText(AppointmentPage2.TIME_FMT.print(selectedDateTime));

        // Gives the spinner an empty list at once, so it has data before any mechanics arrive.
        updateMachanics(null);   //先建空白List
        new FetchMachanics().execute(dealer.id);  //抓取後更新到spinner
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        // The two wait boxes act like radio buttons only when one is checked. Clicking an already
        // checked box unchecks it and leaves the other alone, so both can end up unchecked, which
        // the next handler sends as "否".
        waitYesCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (waitYesCheckbox.isChecked()) {
                    waitNoCheckbox.setChecked(false);
                }
            }
        });

        waitNoCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (waitNoCheckbox.isChecked()) {
                    waitYesCheckbox.setChecked(false);
                }
            }
        });

        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> selectedServices = getSelectedServices();
                Machanic machanic = (Machanic)spinner.getSelectedItem();
                String waitYes = waitYesCheckbox.isChecked() ? "是" : "否";
                // An empty remark is sent as an empty string.
                String remarkText = remark.length() > 0 ? remark.getText().toString() : "";

                // Checks run in order: at least one service first, then a non-empty phone. The
                // phone text is filled from the car in initial() and is not edited on this page.
                if (selectedServices.size() <= 0) {
                    Toast.makeText(activity, "請選擇維修項目", Toast.LENGTH_SHORT).show();
                } else if (phone.length() <= 0) {
                    Toast.makeText(activity, "請輸入手機號碼", Toast.LENGTH_SHORT).show();
                } else {
                    openLoading("預約中", false);
                    // Arguments in order: VIN, appointment date and time, dealer id, mechanic id,
                    // service labels, wait answer, remark and phone. An empty string is sent as
                    // the mechanic id when the spinner has no selection or the id check in the
                    // condition rejects it.
                    new AddAppointment().execute(
                            car.VIN,
                            selectedDateTime,
                            dealer.id,
                            (machanic != null && !com.draranix.volvo.Global.T.isNullOrEmpty(machanic.id)) ? machanic.id : "",
                            selectedServices,
                            waitYes,
                            remarkText,
                            phone.getText().toString()
                    );
                }
            }
        });
    }

    /**
     * 撈服務項目= true
     * @return
     */
    private ArrayList<String> getSelectedServices() {
        // Returns the labels of the checked services in grid order; the list is empty when none is
        // checked, which the next handler rejects.
        ArrayList<String> ret = new ArrayList<>();
        for(int i = 0; i < services.size(); i++) {
            CheckBox c = services.get(i);
            if (c.isChecked()) {
                ret.add(c.getText().toString());
            }
        }
        return ret;
    }

    /**
     * 更新技師
     * @param machanics
     */
    public void updateMachanics(ArrayList<Machanic> machanics) {
        // Null becomes an empty list, so the spinner is never given null.
        spinner.setDatas(machanics == null ? new ArrayList<Machanic>() : machanics);
    }

    public void addAppointmentSuccess() {
        // A new dialog wrapper is created on every call, so each success shows a fresh dialog.
        sendSuccessDialog = new SendSuccessDialog(activity);
        sendSuccessDialog.show();
    }

    /**
     * Builds a two-button dialog: confirm only dismisses it, and cancel dismisses it and starts a
     * phone call to customer service.
     */
    public void addAppointmentFaild() {
        mDoubleBtnDialog = new DoubleBtnDialog.Builder(D.c)
                .title("")
                .message("很抱歉，您的預約失敗！請確認您是否重複預約，或重新操作選擇其他時間或技師，謝謝您。")
                .confirmStr("確定")
                .cancelStr("聯絡客服")
                .confirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDoubleBtnDialog != null && mDoubleBtnDialog.isShowing()) {
                            mDoubleBtnDialog.dismiss();
                        }
                    }
                }).cancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acts only while the dialog is showing. Intent.ACTION_CALL places the
                        // call without a dialer confirmation screen, and Android requires the
                        // CALL_PHONE permission for it.
                        if (mDoubleBtnDialog != null && mDoubleBtnDialog.isShowing()) {
                            mDoubleBtnDialog.dismiss();

                            Intent intent = new Intent(Intent.ACTION_CALL);    //直接撥號
                            intent.setData(Uri.parse("tel:0800-000-000"));
                            startActivity(intent);
                        }
                    }
                }).build();
        mDoubleBtnDialog.show();
    }

    /**
     * Wraps a non-cancelable AlertDialog built from the simple_dialog layout; its confirm view
     * dismisses the dialog and opens ChooseCarPage.
     */
    private class SendSuccessDialog {

        private AlertDialog.Builder builder = null;

        private LinearLayout simpleDialog = null;

        private TextView confirm = null;

        private TextView cancel = null;

        private AlertDialog dialog = null;

        public SendSuccessDialog(Activity activity){
            // The layout is inflated without a parent, since the builder attaches it as the
            // dialog's view.
            simpleDialog = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.simple_dialog, null);

            confirm = simpleDialog.findViewById(R.id.confirm);

            builder = new AlertDialog.Builder(activity);
            builder.setView(simpleDialog);
            builder.setCancelable(false);


            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Navigation happens only when the dialog is still showing, so a second tap
                    // after dismissal does nothing.
                    if (dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                        Intent chooseCarPage = new Intent(AppointmentPage2.this.activity, ChooseCarPage.class);
                        startActivity(chooseCarPage);
                    }
                }
            });

        }

        public void show(){
            if (builder != null) {
                // Avoids stacking a second dialog while one is visible; builder.show() creates and
                // shows a new AlertDialog each time it runs.
                if (dialog == null || !dialog.isShowing())
                    dialog = builder.show();
            }
        }
    }

}
