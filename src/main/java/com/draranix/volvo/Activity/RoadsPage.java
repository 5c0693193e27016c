/*
 * Shows the road types in a four-column grid, filled after a FetchRoadTypes task and a receiver
 * registered for VVReceiver.NAME_FILTER. The receiver holds this page so upadteRoadTypes can swap
 * in the list. Tapping a cell opens RoadPage with that cell's RoadType as the "ROAD_TYPE" extra.
 * The receiver's back reference is cleared and the receiver unregistered in onDestroy.
 */
package com.draranix.volvo.Activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Adapter.RoadTypeAdapter;
import com.draranix.volvo.Api.FetchRoadTypes;
import com.draranix.volvo.Custom.ItemClickSupport;
import com.draranix.volvo.Entity.RoadCondition.RoadType;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchRoadTypesReceiver;
import com.draranix.volvo.Receiver.VVReceiver;

import java.util.ArrayList;

public class RoadsPage extends BaseActivity {

    private RecyclerView list=null;
    private GridLayoutManager gridLayoutManager=null;
    private RoadTypeAdapter roadTypeAdapter=null;
    private ArrayList<RoadType> roadTypes=null;

    private FetchRoadTypesReceiver fetchRoadTypesReceiver=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.roads_page);
        findViews();
        initial();
        setListeners();
        fetchRoadTypesReceiver=new FetchRoadTypesReceiver();
        fetchRoadTypesReceiver.roadsPage=this;
        IntentFilter filter=new IntentFilter();
        filter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchRoadTypesReceiver,filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try{
            if(fetchRoadTypesReceiver!=null){
                fetchRoadTypesReceiver.roadsPage=null;
                unregisterReceiver(fetchRoadTypesReceiver);
                fetchRoadTypesReceiver=null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        this.list=(RecyclerView)this.findViewById(R.id.list);
    }

    @Override
    protected void initial() {
        super.initial();
        this.setNavBackBtn();
        this.setNavTitle("即時路況");

        // The second argument sets the span count, so each row holds 4 road types.
        this.gridLayoutManager=new GridLayoutManager(activity,4);
        this.list.setLayoutManager(gridLayoutManager);
        this.roadTypeAdapter=new RoadTypeAdapter(activity);
        this.list.setAdapter(roadTypeAdapter);
        new FetchRoadTypes(this).execute();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // The position passed to the click callback selects the adapter item.
        ItemClickSupport.addTo(list).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Intent intent=new Intent(activity,RoadPage.class);
                // The key must match the one RoadPage reads with getParcelableExtra.
                intent.putExtra("ROAD_TYPE",roadTypeAdapter.getData(position));
                startActivity(intent);
            }
        });
    }

    public void upadteRoadTypes(ArrayList<RoadType> roadTypes){
        // The list is kept in this field as well as in the adapter, then the grid is redrawn in
        // full.
        this.roadTypes=roadTypes;
        this.roadTypeAdapter.setDatas(this.roadTypes);
        this.roadTypeAdapter.notifyDataSetChanged();
    }
}
