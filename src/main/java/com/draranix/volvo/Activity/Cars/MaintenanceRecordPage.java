/*
 * Lists the maintenance records of one car, chosen by the VIN in the "CAR_VIN" extra. On creation
 * it shows the records already stored locally for that VIN and starts a FetchCarRecord request. A
 * FetchCarRecordsReceiver keeps a reference to this page between onCreate and onDestroy.
 * updateRecords re-queries the local database, so it can be called again to redraw after stored
 * records change.
 */
package com.draranix.volvo.Activity.Cars;

import android.content.IntentFilter;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Adapter.MaintenanceRecordAdapter;
import com.draranix.volvo.Api.Car.FetchCarRecord;
import com.draranix.volvo.Custom.Records.HeaderRow;
import com.draranix.volvo.DaoApplication;
import com.draranix.volvo.Entity.MaintenanceRecord;
import com.draranix.volvo.Entity.MaintenanceRecordDao;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchCarRecordsReceiver;
import com.draranix.volvo.Receiver.VVReceiver;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceRecordPage extends BaseActivity {
    private RecyclerView list = null;
        private LinearLayoutManager linearLayoutManager = null;
            private MaintenanceRecordAdapter maintenanceRecordAdapter = null;
                private String carVin = null;
  /**
   * Null until updateRecords first runs, then replaced by a new list on every call.
   */
  private ArrayList<MaintenanceRecord> records = null;
  private FetchCarRecordsReceiver fetchCarRecordsReceiver = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.maintenance_record_page);
    findViews();
    initial();
    setListeners();

    fetchCarRecordsReceiver = new FetchCarRecordsReceiver();
    // Cleared again in onDestroy so the receiver does not keep a destroyed page.
    fetchCarRecordsReceiver.maintenanceRecordPage = this;
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(VVReceiver.NAME_FILTER);
    registerReceiver(fetchCarRecordsReceiver, intentFilter);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // unregisterReceiver throws if the receiver is not registered, so the failure is caught during
    // teardown.
    try {
      if (fetchCarRecordsReceiver != null) {
        fetchCarRecordsReceiver.maintenanceRecordPage = null;
        unregisterReceiver(fetchCarRecordsReceiver);
        fetchCarRecordsReceiver = null;
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void findViews() {
    super.findViews();
          list = (RecyclerView) findViewById(R.id.list);
  }

  @Override
  protected void initial() {
    super.initial();
    setNavBackBtn();
    setNavTitle("維修紀錄");

          // Set before updateRecords and the fetch below, because both filter by it.
          carVin = getIntent().getStringExtra("CAR_VIN");
          linearLayoutManager = new LinearLayoutManager(activity);
          list.setLayoutManager(linearLayoutManager);
          maintenanceRecordAdapter = new MaintenanceRecordAdapter(activity);
          // The header row is set before the adapter is attached to the list.
          maintenanceRecordAdapter.setHeaderView(new HeaderRow(activity));
          list.setAdapter(maintenanceRecordAdapter);
    // records is still null at this point; updateRecords below gives the adapter the stored list.
    maintenanceRecordAdapter.setDatas(records);
    maintenanceRecordAdapter.notifyDataSetChanged();

          // Shows records already stored for this VIN without waiting for the network request.
          updateRecords();

    FetchCarRecord fetchCarRecord = new FetchCarRecord();
    // Requests this car's records by VIN.
    fetchCarRecord.execute(carVin);
  }

  @Override
  protected void setListeners() {
    super.setListeners();
  }

  public void updateRecords() {
    // Only rows whose VIN equals carVin are read; other cars' records stored in the same table are
    // excluded.
    List<MaintenanceRecord> maintenanceRecords = ((DaoApplication) D.c.getApplication()).getDaoSession().getMaintenanceRecordDao().queryBuilder()
      .where(MaintenanceRecordDao.Properties.VIN.eq(carVin))
      .list();
            // The query result is copied into a new ArrayList that replaces the field, and the
            // adapter is pointed at it.
            records = new ArrayList<MaintenanceRecord>(maintenanceRecords);
    maintenanceRecordAdapter.setDatas(records);
    maintenanceRecordAdapter.notifyDataSetChanged();
  }
}
