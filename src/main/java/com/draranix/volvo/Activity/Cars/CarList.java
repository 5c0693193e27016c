/*
 * Shows the signed-in member's email and a list of the member's cars, both read from the shared
 * D.me object. A FetchMeReceiver is registered in onCreate with a back-reference to this activity.
 * A new FetchMe request starts on every resume. updateMemberFrame and updateList re-read D.me, so
 * they can be called again to redraw once fresher data is in place. Tapping a car row opens
 * CarPage for that car's VIN, and tapping the footer starts AuthenticationPage1 for a result.
 * Subclasses reuse the layout and change the title, footer and click routing.
 */
package com.draranix.volvo.Activity.Cars;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Activity.Authentication.AuthenticationPage1;
import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Adapter.CarCardAdapter;
import com.draranix.volvo.Api.Member.FetchMe;
import com.draranix.volvo.Custom.ItemClickSupport;
import com.draranix.volvo.Decoration.BaseDecoration;
import com.draranix.volvo.Entity.Member.Car;
import com.draranix.volvo.Entity.Member.Me;
import com.draranix.volvo.Global.C;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchMeReceiver;
import com.draranix.volvo.Receiver.VVReceiver;

import java.util.ArrayList;

public class CarList extends BaseActivity {
  protected LinearLayout memberFrame = null;
    private TextView name = null;
    private TextView email = null;
    protected TextView emptyHint = null;
  protected RecyclerView list = null;
    private LinearLayoutManager linearLayoutManager = null;
        protected CarCardAdapter carCardAdapter = null;
      /**
       * Starts empty so click handlers never meet null, and is replaced by updateList with the
       * list the adapter shows.
       */
      protected ArrayList<Car> cars = new ArrayList<Car>();
      private FetchMeReceiver fetchMeReceiver = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.car_list);
    findViews();
    initial();
    setListeners();

    fetchMeReceiver = new FetchMeReceiver();
    // The receiver keeps this reference until onDestroy clears it.
    fetchMeReceiver.carList = this;
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(VVReceiver.NAME_FILTER);
    registerReceiver(fetchMeReceiver, intentFilter);
  }

  @Override
  protected void onResume() {
    super.onResume();

    FetchMe fetchMe = new FetchMe();
    // A new request on each resume refreshes the member data after returning from pages such as
    // CarPage.
    fetchMe.execute();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // unregisterReceiver throws if the receiver is not registered, so failures are caught rather
    // than crashing teardown.
    try {
      if (fetchMeReceiver != null) {
        // Dropped before unregistering so the receiver no longer points at a destroyed activity.
        fetchMeReceiver.carList = null;
        unregisterReceiver(fetchMeReceiver);
        fetchMeReceiver = null;
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void findViews() {
    super.findViews();
          memberFrame = (LinearLayout) findViewById(R.id.memberFrame);
          name = (TextView) findViewById(R.id.name);
          email = (TextView) findViewById(R.id.email);
          emptyHint = (TextView) findViewById(R.id.emptyHint);
          list = (RecyclerView) findViewById(R.id.list);
  }

  @Override
  protected void initial() {
    super.initial();
    setNavBackBtn();

    linearLayoutManager = new LinearLayoutManager(activity);
          list.setLayoutManager(linearLayoutManager);
    list.addItemDecoration(new BaseDecoration(activity));

          carCardAdapter = new CarCardAdapter(activity);
          list.setAdapter(carCardAdapter);
    ItemClickSupport.addTo(list).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
      @Override
      public void onItemClicked(RecyclerView recyclerView, int position, View view) {
        // The adapter's view type, not the position, decides what a tap does.
        int viewType = carCardAdapter.getItemViewType(position);
        // 0: header, 1: car row, 2: footer
        switch(viewType) {
          // Unknown types fall through to the header case and are ignored.
          default:
          case 0:
            break;
          case 1:
            Intent carPageIntent = new Intent(activity, CarPage.class);
            // CarPage loads the car by this VIN. The position indexes cars, as no header
            // precedes them here.
            carPageIntent.putExtra("CAR_VIN", cars.get(position).VIN);
            startActivity(carPageIntent);
            break;
          case 2:
            Intent pageIntent = new Intent(activity, AuthenticationPage1.class);
            // Started for a result under this request code, so the result comes back to this
            // activity.
            startActivityForResult(pageIntent, C.REQUEST_CAR_AUTHENTICATION);
            break;
        }
      }
    });

          // Fills the screen from whatever D.me already holds, before the FetchMe started in
          // onResume has run.
          updateMemberFrame();
          updateList();
  }

  @Override
  protected void setListeners() {
    super.setListeners();
  }

  public void updateMemberFrame() {
    Me me = D.me;
            // A null member clears the email text instead of showing stale data.
            email.setText((me != null)?me.email:null);
  }

  public void updateList() {
    // With no member loaded, an empty list is used, so the adapter shows no car rows rather than
    // failing on null.
    ArrayList<Car> cars = (D.me != null)?D.me.cars:new ArrayList<Car>();
          // The field must point at the same list the adapter shows, or a tapped position could
          // pick a different car.
          this.cars = cars;
          carCardAdapter.setDatas(cars);
          carCardAdapter.notifyDataSetChanged();
  }
}
