/*
 * Shows one car, chosen by the VIN passed in the "CAR_VIN" extra, and offers to delete it. The
 * screen first draws a placeholder and starts a FetchCar request for the VIN. updateCar later
 * reads the car from the local database and fills the views. The trash button opens a confirmation
 * dialog whose confirm button starts a DeleteCar request. deleteCarSuccess closes that dialog and
 * finishes the page. Two receivers share one action filter and each holds a reference to this page
 * until onDestroy clears it.
 */
package com.draranix.volvo.Activity.Cars;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Api.Car.DeleteCar;
import com.draranix.volvo.Api.Car.FetchCar;
import com.draranix.volvo.Custom.GlideApp;
import com.draranix.volvo.Custom.PointDisc;
import com.draranix.volvo.DaoApplication;
import com.draranix.volvo.Entity.Car;
import com.draranix.volvo.Global.C;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.DeleteCarReceiver;
import com.draranix.volvo.Receiver.FetchCarReceiver;
import com.draranix.volvo.Receiver.VVReceiver;

public class CarPage extends BaseActivity {
    private PointDisc bonus = null;
    private ImageView img = null;
    private TextView licensePlate = null;
    private TextView type = null;
    private TextView halfPoint = null;
    private TextView fullPoint = null;
    private LinearLayout recordBtn = null;
    /**
     * Rebuilt on every trash tap, and kept so deleteCarSuccess can close it.
     */
    private RemoveCarDialog removeCarDialog = null;
    private String carVin = null;
    /**
     * Null when no row for carVin is stored yet; every view update then falls back to empty or
     * zero values.
     */
    private Car car = null;
    private FetchCarReceiver fetchCarReceiver = null;
    private DeleteCarReceiver deleteCarReceiver = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.car_page);
    findViews();
    initial();
    setListeners();

    fetchCarReceiver = new FetchCarReceiver();
    fetchCarReceiver.carPage = this;
    IntentFilter fetchCarFilter = new IntentFilter();
    fetchCarFilter.addAction(VVReceiver.NAME_FILTER);
    // Both receivers listen for the same VVReceiver action.
    registerReceiver(fetchCarReceiver, fetchCarFilter);

    deleteCarReceiver = new DeleteCarReceiver();
    deleteCarReceiver.carPage = this;
    IntentFilter deleteCarFilter = new IntentFilter();
    deleteCarFilter.addAction(VVReceiver.NAME_FILTER);
    registerReceiver(deleteCarReceiver, deleteCarFilter);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    try {
      if (fetchCarReceiver != null) {
        fetchCarReceiver.carPage = null;
        unregisterReceiver(fetchCarReceiver);
        fetchCarReceiver = null;
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
    // A separate try keeps a failure with the first receiver from skipping the second.
    try {
      if (deleteCarReceiver != null) {
        deleteCarReceiver.carPage = null;
        unregisterReceiver(deleteCarReceiver);
        deleteCarReceiver = null;
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void findViews() {
    super.findViews();
          bonus = (PointDisc) findViewById(R.id.bonus);
          img = (ImageView) findViewById(R.id.img);
          licensePlate = (TextView) findViewById(R.id.licensePlate);
          type = (TextView) findViewById(R.id.type);
          halfPoint = (TextView) findViewById(R.id.halfPoint);
          fullPoint = (TextView) findViewById(R.id.fullPoint);
          recordBtn = (LinearLayout) findViewById(R.id.recordBtn);
  }

  @Override
  protected void initial() {
    super.initial();
    setNavBackBtn();
    setNavTitle("愛車資訊");
    setNavRightBtn(R.drawable.trash, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
                removeCarDialog = new RemoveCarDialog(activity);
                removeCarDialog.show();
      }
    });

          // Must be read before the FetchCar below and before any dialog or updateCar uses it.
          carVin = getIntent().getStringExtra("CAR_VIN");
          // Loading an empty path leaves only the placeholder shown until updateCar supplies the
          // car's image.
          GlideApp.with(activity)
      .load("")
      .placeholder(R.drawable.car_holder)
            .into(img);

    FetchCar fetchCar = new FetchCar();
    // Requests the car by VIN.
    fetchCar.execute(carVin);
  }

  @Override
  protected void setListeners() {
    super.setListeners();
          recordBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
              Intent intent = new Intent(activity, MaintenanceRecordPage.class);
              // Forwards every extra, including CAR_VIN, so the record page can query the same
              // car.
              intent.putExtras(getIntent().getExtras());
              startActivity(intent);
            }
          });
  }

  public void updateCar() {
    // Looks up the car row keyed by this VIN in the local database; the result is null if it has
    // not been stored.
    car = ((DaoApplication) D.c.getApplication()).getDaoSession().getCarDao().load(carVin);
            bonus.setPoint((car != null)?Integer.valueOf(car.bonus):0);
            GlideApp.with(activity)
            .load((car != null)?car.img:"")
        .placeholder(R.drawable.car_holder)
              .into(img);
            licensePlate.setText((car != null)?car.licensePlate:null);
            type.setText((car != null)?car.type:null);
            // The value is formatted with C.df_point and put into the pointWithUnit string with
            // the colour "#DA0000", then rendered as HTML. With no car, df_point.format(0) is
            // shown.
            halfPoint.setText(Html.fromHtml(getString(R.string.pointWithUnit, "#DA0000", C.df_point.format((car != null)?Integer.valueOf(car.expireBonus6):0))));
            fullPoint.setText(Html.fromHtml(getString(R.string.pointWithUnit, "#DA0000", C.df_point.format((car != null)?Integer.valueOf(car.expireBonus12):0))));
  }

  /**
   * Dismissing the dialog through RemoveCarDialog also finishes this page, so a successful delete
   * returns to the previous screen.
   */
  public void deleteCarSuccess() {
    if (removeCarDialog != null) {
      removeCarDialog.dismiss();
    }
  }

  /**
   * Holds a builder for the confirmation view and the dialog last shown from it.
   */
  private class RemoveCarDialog {
        private AlertDialog.Builder builder = null;
          private LinearLayout removeCarDialog = null;
            private TextView confirm = null;
            private TextView cancel = null;
              private AlertDialog dialog = null;

    public RemoveCarDialog(Activity activity) {
            // Inflated without a parent because the dialog becomes its container.
            removeCarDialog = (LinearLayout) (activity).getLayoutInflater().inflate(R.layout.remove_car_dialog, null);
            confirm = (TextView) removeCarDialog.findViewById(R.id.confirm);
            cancel = (TextView) removeCarDialog.findViewById(R.id.cancel);

            builder =  new AlertDialog.Builder(activity);
            builder.setView(removeCarDialog);
            // Back presses and outside taps cannot close the dialog, so only the two buttons act
            // on it.
            builder.setCancelable(false);

            confirm.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          DeleteCar deleteCar = new DeleteCar();
          // Confirm leaves the dialog open; it closes only when deleteCarSuccess calls dismiss.
          deleteCar.execute(carVin);
        }
      });

            cancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Cancel closes the AlertDialog directly, bypassing dismiss below, so the page stays
          // open.
          if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
          }
        }
      });
    }

            public void show() {
    // Skips showing when a dialog from this builder is already visible, which prevents stacked
    // copies.
    if (builder != null && (dialog == null || !dialog.isShowing())) {
      dialog = builder.show();
            }
            }

    public void dismiss() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
      // The page finishes only if the dialog was showing, so dismiss on a closed dialog does
      // nothing.
      CarPage.this.finish();
    }
    }
  }
}
