/*
 * Variant of the car list used to pick a car for a booking. It hides the member header and sets
 * the title to "選擇預約車輛". A tap on a car row opens DealersPage with that Car. Taps on the header
 * and footer do nothing. updateList also shows the empty hint when the member has no cars.
 */
package com.draranix.volvo.Activity.Cars;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Activity.Dealers.DealersPage;
import com.draranix.volvo.Custom.ItemClickSupport;

public class ChooseCarPage extends CarList {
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
    setNavTitle("選擇預約車輛");
    // Only the car list is relevant when picking a car, so the member email section is removed
    // from the layout.
    memberFrame.setVisibility(View.GONE);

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
            Intent dealersPageIntent = new Intent(activity, DealersPage.class);
            // Passes the whole Car object rather than only its VIN.
            dealersPageIntent.putExtra("CAR", cars.get(position));
            startActivity(dealersPageIntent);
            break;
          case 2:
            // No footer is set here, but the case is kept so a footer tap would be ignored.
            break;
        }
      }
    });
  }

  @Override
  protected void setListeners() {
    super.setListeners();
  }

  @Override
  public void updateList() {
    // The superclass replaces cars first, so the size check below sees the new list.
    super.updateList();

    // For example, a member with no cars, or a null D.me, gives size 0, and the hint is shown.
    if (cars.size() > 0) {
      emptyHint.setVisibility(View.GONE);
    } else {
      emptyHint.setVisibility(View.VISIBLE);
    }
  }
}
