/*
 * Shows a filtered list of golf courses and opens GolfPage for a tapped item. Its arguments carry
 * the full course list with a section id and a city id. updateList keeps the courses matching the
 * section if one is set, otherwise the city, and hands the result to GolfAdapter. The hosting page
 * can later change the city or the course list through setCityId and setDatas.
 */
package com.draranix.volvo.Activity.Golf;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Activity.BaseFragment;
import com.draranix.volvo.Adapter.GolfAdapter;
import com.draranix.volvo.Custom.ItemClickSupport;
import com.draranix.volvo.Decoration.DividerDecoration;
import com.draranix.volvo.Entity.Golf;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.R;

import java.util.ArrayList;

public class ListFragment extends BaseFragment {

    private FrameLayout rootView = null;
    private RecyclerView list = null;

    private LinearLayoutManager linearLayoutManager = null;
    private GolfAdapter golfAdapter = null;

    private ArrayList<Golf> golfs = new ArrayList<>();

    private int sectionId = -1;
    private int cityId = -1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        L.d();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and returned again when the fragment is shown again, so list
        // and its decorations persist across replacements.
        if(rootView == null) {
            rootView = (FrameLayout) inflater.inflate(R.layout.golf_list_fragment, null);
            list = rootView.findViewById(R.id.list);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        L.d();
        initial();
        setListeners();
    }

    public void initial(){
        Bundle args = getArguments();
        // SECTION_ID has no default here, so a bundle missing it yields 0 rather than -1; both
        // callers in GolfsPage put it.
        sectionId = args.getInt("SECTION_ID");
        cityId = args.getInt("CITY_ID", -1);
        golfs = args.getParcelableArrayList("GOLFS");

        linearLayoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(linearLayoutManager);
        DividerDecoration divider = new DividerDecoration(activity, 2, DividerDecoration.VERTICAL, R.color.bookmarkDivider);
        // The reused RecyclerView keeps the divider it got the first time.
        if(list.getItemDecorationCount() == 0)
            list.addItemDecoration(divider);

        golfAdapter = new GolfAdapter(activity);
        list.setAdapter(golfAdapter);

        updateList();
    }

    public void setListeners(){
        // The position indexes the adapter's filtered list, not golfs.
        ItemClickSupport.addTo(list).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Intent intent = new Intent(activity, GolfPage.class);
                intent.putExtra("GOLF", golfAdapter.getData(position));
                startActivity(intent);
            }
        });
    }

    public void setCityId(int cityId){
        this.cityId = cityId;
        // Clearing the section lets the city filter take effect in updateList.
        this.sectionId = -1;
        updateList();
    }

    public void setDatas(ArrayList<Golf> golfs){
        // Null becomes an empty list, so the loop in updateList never sees null.
        this.golfs = golfs == null ? new ArrayList<Golf>() : golfs;
        updateList();
    }

    public void updateList(){
        L.d();
        ArrayList<Golf> temp = new ArrayList<>();
        for(int i = 0; i < golfs.size(); i++){
            Golf golf = golfs.get(i);
            // The section takes precedence over the city. With sectionId 2, only section-2 courses
            // pass whatever cityId is; with sectionId -1 and cityId 5, only city-5 courses pass;
            // with both at -1, every course passes.
            if(sectionId != -1){
                if(golf.sectionId == sectionId)
                    temp.add(golf);
            }else{
                if(cityId == -1 || golf.cityId == cityId)
                    temp.add(golf);
            }
        }

        golfAdapter.setDatas(temp);
        golfAdapter.notifyDataSetChanged();
    }
}
