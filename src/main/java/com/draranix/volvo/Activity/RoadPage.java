/*
 * Lists the roads for one road type, which arrives as a parcelable "ROAD_TYPE" extra. The header
 * shows that type's icon and name. A FetchRoads task starts with the type's id. A receiver
 * registered in onCreate holds a reference to this page, and updateRoads replaces the adapter's
 * rows. The reference is cleared and the receiver unregistered in onDestroy.
 */
package com.draranix.volvo.Activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Adapter.RoadAdapter;
import com.draranix.volvo.Api.FetchRoads;
import com.draranix.volvo.Custom.GlideApp;
import com.draranix.volvo.Entity.RoadCondition.Road;
import com.draranix.volvo.Entity.RoadCondition.RoadType;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchRoadsReceiver;
import com.draranix.volvo.Receiver.VVReceiver;

import java.util.ArrayList;

public class RoadPage extends BaseActivity {

    private ImageView roadTypeIcon=null;
    private TextView roadTypeName=null;
    private RecyclerView list=null;
    private LinearLayoutManager linearLayoutManager=null;
    private RoadAdapter roadAdapter=null;

    private RoadType roadType=null;

    private FetchRoadsReceiver fetchRoadsReceiver=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.road_page);
        findViews();
        initial();
        setListeners();

        fetchRoadsReceiver=new FetchRoadsReceiver();
        fetchRoadsReceiver.roadPage=this;
        IntentFilter filter=new IntentFilter();
        filter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchRoadsReceiver,filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try{
            if(fetchRoadsReceiver!=null){
                // The back reference is dropped before unregistering, and any failure is caught
                // and printed.
                fetchRoadsReceiver.roadPage=null;
                unregisterReceiver(fetchRoadsReceiver);
                fetchRoadsReceiver=null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        this.roadTypeIcon=(ImageView)this.findViewById(R.id.roadTypeIcon);
        this.roadTypeName=(TextView)this.findViewById(R.id.roadTypeName);
        this.list=(RecyclerView)this.findViewById(R.id.list);
    }

    @Override
    protected void initial() {
        super.initial();
        this.setNavBackBtn();
        this.setNavTitle("即時路況");

        // RoadsPage fills this extra from the tapped grid item. Without it, roadType is null and
        // the icon load below throws.
        this.roadType=this.getIntent().getParcelableExtra("ROAD_TYPE");
        // Glide shows the hw1 drawable while the icon loads and if loading fails.
        GlideApp
                .with(activity)
                .load(this.roadType.icon)
                .placeholder(R.drawable.hw1)
                .error(R.drawable.hw1)
                .into(roadTypeIcon);
        roadTypeName.setText(this.roadType.name);
        linearLayoutManager=new LinearLayoutManager(activity);
        list.setLayoutManager(linearLayoutManager);
        // Each row receives the type's icon along with the road data.
        roadAdapter=new RoadAdapter(activity,roadType.icon);
        list.setAdapter(roadAdapter);
        // The task receives this activity and the type's id.
        new FetchRoads(this).execute(this.roadType.id);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
    }

    public void updateRoads(ArrayList<Road> roads){

        // The whole list is replaced and every visible row is rebound.
        roadAdapter.setDatas(roads);
        roadAdapter.notifyDataSetChanged();
    }
}
