/*
 * Lists golf courses by region or city. It starts with a MapFragment in the container and requests
 * sections and cities at once; the course list is requested with the current location when its
 * handler gets what=2. Three receivers each get a back-reference to this page, and updateSections,
 * updateCities and updateCourses store what arrives. Tapping a map region or choosing a spinner
 * city swaps in a ListFragment filtered by section or city and pushes it on the back stack. The
 * nearest button opens GolfPage for the course with the smallest distance.
 */
package com.draranix.volvo.Activity.Golf;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Api.FetchGolfs;
import com.draranix.volvo.Api.GolfCourse.FetchCities;
import com.draranix.volvo.Api.GolfCourse.FetchSections;
import com.draranix.volvo.Custom.CitySpinner;
import com.draranix.volvo.Entity.City;
import com.draranix.volvo.Entity.Golf;
import com.draranix.volvo.Entity.GolfCourse.Section;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.GolfCourse.FetchCitiesReceiver;
import com.draranix.volvo.Receiver.GolfCourse.FetchGolfsReceiver;
import com.draranix.volvo.Receiver.GolfCourse.FetchSectionsReceiver;
import com.draranix.volvo.Receiver.VVReceiver;

import java.util.ArrayList;

public class GolfsPage extends BaseActivity {

    private LinearLayout nearestBtn = null;
    private CitySpinner spinner = null;

    /**
     * One instance of each fragment is kept and reused, and listFragment gets fresh arguments each
     * time it is shown.
     */
    private MapFragment mapFragment = null;
    private ListFragment listFragment = null;
    private FragmentManager manager = null;
    private FragmentTransaction transaction = null;

    /**
     * Latest data from the fetches. These lists start empty, so lookups before any result find
     * nothing rather than fail.
     */
    private ArrayList<Section> sections = new ArrayList<>();
    private ArrayList<City> cities = new ArrayList<>();
    /**
     * Passed to ListFragment when it is shown, and pushed to a visible ListFragment by
     * updateCourses.
     */
    private ArrayList<Golf> golfs = new ArrayList<>();

    private FetchSectionsReceiver fetchSectionsReceiver = null;
    private FetchCitiesReceiver fetchCitiesReceiver = null;
    private FetchGolfsReceiver fetchGolfsReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.golfs_page);

        findViews();
        initial();
        setListeners();

        // All three receivers listen on the same action, VVReceiver.NAME_FILTER, and each one is
        // paired with an unregister in onDestroy.
        fetchSectionsReceiver = new FetchSectionsReceiver();
        fetchSectionsReceiver.golfsPage = this;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchSectionsReceiver, intentFilter);

        fetchCitiesReceiver = new FetchCitiesReceiver();
        fetchCitiesReceiver.golfsPage = this;

        intentFilter = new IntentFilter();
        intentFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchCitiesReceiver, intentFilter);

        fetchGolfsReceiver = new FetchGolfsReceiver();
        fetchGolfsReceiver.golfsPage = this;

        intentFilter = new IntentFilter();
        intentFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchGolfsReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each receiver is released in its own try block, so a failure on one does not skip the
        // others.
        try{
            if(fetchSectionsReceiver != null){
                fetchSectionsReceiver.golfsPage = null;
                unregisterReceiver(fetchSectionsReceiver);
                fetchSectionsReceiver = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            if(fetchCitiesReceiver != null){
                fetchCitiesReceiver.golfsPage = null;
                unregisterReceiver(fetchCitiesReceiver);
                fetchCitiesReceiver = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            if(fetchGolfsReceiver != null){
                fetchGolfsReceiver.golfsPage = null;
                unregisterReceiver(fetchGolfsReceiver);
                fetchGolfsReceiver = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void findViews() {
        super.findViews();

        nearestBtn = (LinearLayout) findViewById(R.id.nearestBtn);
        spinner = (CitySpinner) findViewById(R.id.spinner);
    }

    @Override
    protected void initial() {
        super.initial();

        setNavBackBtn();
        setNavTitle("高爾夫球場");

        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        // The map is shown first and stays at the bottom, because only the list transactions are
        // added to the back stack.
        if(mapFragment == null)
            mapFragment = new MapFragment();
        transaction.replace(R.id.container, mapFragment, "mapFragment");
        transaction.commit();

        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // what=1 starts location updates. what=2 fetches all courses for the current
                // location.
                switch (msg.what){
                    case 1:{
                        startLocationUpdates();
                        break;
                    }
                    case 2:{
                        new FetchGolfs(GolfsPage.this).execute(location);
                        break;
                    }
                }
            }
        };

        checkPermission();

        // Sections and cities are requested at once, without going through the handler or passing
        // a location.
        new FetchSections().execute();
        new FetchCities().execute();
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        nearestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until courses have loaded, because findNearestCourse returns null
                // for an empty list.
                Golf golf = findNearestCourse();
                if(golf != null){
                    Intent intent = new Intent(activity, GolfPage.class);
                    intent.putExtra("GOLF", golf);
                    startActivity(intent);
                }
            }
        });

        // The selection listener is attached in a runnable posted to the spinner, so it is
        // registered after this setup has run instead of during it.
        spinner.post(new Runnable() {
            @Override
            public void run() {
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        int selectedPosition = spinner.getSelectedItemPosition();
                        int cityId = -1; //全台灣
                        // Position 0 keeps cityId at -1, which ListFragment treats as no city
                        // filter. Any other position uses that spinner item's id.
                        if(selectedPosition > 0){
                            cityId = spinner.getItem(selectedPosition).id.intValue();
                        }

                        // A list that is already showing is refiltered in place, and setCityId
                        // also clears its section filter. Otherwise a new list is pushed with no
                        // section and the chosen city.
                        Fragment fragment = manager.findFragmentById(R.id.container);
                        if(fragment instanceof ListFragment){
                            ((ListFragment) fragment).setCityId(cityId);
                        }else{
                            transaction = manager.beginTransaction();
                            if(listFragment == null)
                                listFragment = new ListFragment();

                            Bundle args = new Bundle();
                            args.putInt("SECTION_ID", -1);
                            args.putInt("CITY_ID", cityId);
                            args.putParcelableArrayList("GOLFS", golfs);
                            listFragment.setArguments(args);
                            transaction.replace(R.id.container, listFragment, "listFragment");
                            // Added to the back stack so Back returns to the map.
                            transaction.addToBackStack("listFragment");
                            transaction.commit();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        });


        mapFragment.setOnFragmentClickListener(new MapFragment.OnFragmentClickListener() {
            @Override
            public void OnFragmentClick(int index) {
                String name = "";
                // Map indexes 0 to 3 stand for four region names. sectionId becomes the id of the
                // loaded section whose name matches. It stays -1 when sections have not loaded or
                // nothing matches, and the list then shows all courses.
                switch (index){
                    case 0:{ name= "中區"; break;}
                    case 1:{ name= "北區"; break;}
                    case 2:{ name= "東區"; break;}
                    case 3:{ name= "南區"; break;}
                    default:{ break;}
                }

                int sectionId = -1;
                for(int i = 0; i < sections.size(); i++) {
                    Section section = sections.get(i);
                    if (name.equals(section.name)){
                        sectionId = section.id;
                        break;
                    }
                }

                transaction = manager.beginTransaction();
                if (listFragment == null)
                    listFragment = new ListFragment();

                Bundle args = new Bundle();
                args.putInt("SECTION_ID", sectionId);
                // No CITY_ID is passed, so ListFragment reads its default of -1 and filters by
                // section only.
                args.putParcelableArrayList("GOLFS", golfs);
                listFragment.setArguments(args);
                transaction.replace(R.id.container, listFragment, "listFragment");
                transaction.addToBackStack("listFragment");
                transaction.commit();
            }
        });
    }

    /**
     * A linear scan for the smallest distance, in which the first course always seeds the result
     * and a tie keeps the earlier course. For distances 3.2, 1.5 and 4.0 it returns the 1.5
     * course.
     */
    private Golf findNearestCourse(){
        if(golfs == null)
            return null;

        Golf result = null;
        float distance = -1;
        for(int i = 0; i < golfs.size(); i++){
            Golf golf = golfs.get(i);
            if(result == null || golf.distance < distance){
                result = golf;
                distance = golf.distance;
            }
        }
        return result;
    }

    /**
     * Only stores the list, which is read on the next map-region click.
     */
    public void updateSections(ArrayList<Section> sections){
        this.sections = sections;
    }

    /**
     * Also fills the spinner. Its listener treats position 0 as no city filter and reads ids from
     * the items at later positions.
     */
    public void updateCities(ArrayList<City> cities){
        this.cities = cities;

        spinner.setDatas(cities);
    }

    /**
     * Stores the list for future ListFragments and refreshes the list only if one is currently in
     * the container; a visible map is left unchanged.
     */
    public void updateCourses(ArrayList<Golf> golfs){
        this.golfs = golfs;

        Fragment fragment = manager.findFragmentById(R.id.container);
        if(fragment instanceof ListFragment){
            ((ListFragment) fragment).setDatas(golfs);
        }
    }
}
