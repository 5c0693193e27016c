/*
 * Variant of the car list that adds an AddCarCard footer and the "愛車資訊" title. Taps on car rows
 * open CarPage with the row's VIN. A tap on the footer starts AuthenticationPage1 for a result
 * under C.REQUEST_CAR_AUTHENTICATION.
 */
package com.draranix.volvo.Activity.Cars;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Activity.Authentication.AuthenticationPage1;
import com.draranix.volvo.Custom.Cars.AddCarCard;
import com.draranix.volvo.Custom.ItemClickSupport;
import com.draranix.volvo.Global.C;

public class CarsPage extends CarList {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    findViews();
    initial();
    setListeners();
  }

  @Override
  protected void findViews() {
    super.findViews();
  }

  @Override
  protected void initial() {
    super.initial();
    setNavTitle("愛車資訊");
    // This footer is the item the adapter reports as view type 2, which the click handler routes
    // to authentication.
    carCardAdapter.setFooterView(new AddCarCard(activity));
  }

  @Override
  protected void setListeners() {
    super.setListeners();

    // Routes taps the same way as CarList's own handler, with a car row opening CarPage and the
    // footer starting authentication.
    ItemClickSupport.addTo(list).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
      @Override
      public void onItemClicked(RecyclerView recyclerView, int position, View view) {
        int viewType = carCardAdapter.getItemViewType(position);
        // 0: header, 1: car row, 2: footer
        switch(viewType) {
          default:
          case 0:
            break;
          case 1:
            Intent carPageIntent = new Intent(activity, CarPage.class);
            // The footer comes after the cars, so a car row's position is also its index in cars.
            carPageIntent.putExtra("CAR_VIN", cars.get(position).VIN);
            startActivity(carPageIntent);
            break;
          case 2:
            Intent pageIntent = new Intent(activity, AuthenticationPage1.class);
            startActivityForResult(pageIntent, C.REQUEST_CAR_AUTHENTICATION);
            break;
        }
      }
    });
  }
}
