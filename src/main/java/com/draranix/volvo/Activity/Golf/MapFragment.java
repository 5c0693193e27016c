/*
 * Hosts the TaiwanMap view and forwards each region tap, by its map id, to a single listener set
 * by the owning page.
 */
package com.draranix.volvo.Activity.Golf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.draranix.volvo.Activity.BaseFragment;
import com.draranix.volvo.Custom.TaiwanMap;
import com.draranix.volvo.R;

public class MapFragment extends BaseFragment {

    private FrameLayout rootView = null;
    private TaiwanMap taiwanMap = null;

    private OnFragmentClickListener onFragmentClickListener = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view is inflated on every call, and setListeners then reattaches the map click
        // handler.
        rootView = (FrameLayout) inflater.inflate(R.layout.taiwan_fragment, null);
        taiwanMap = rootView.findViewById(R.id.taiwanMap);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListeners();
    }

    private void setListeners(){
        taiwanMap.setOnMapClickListener(new TaiwanMap.OnMapClickListener() {
            @Override
            public void OnMapClick(int mapId) {
                // The listener field is read at tap time, so it can be set before or after the
                // view exists. With no listener set, taps are ignored.
                if(onFragmentClickListener != null){
                    onFragmentClickListener.OnFragmentClick(mapId);
                }
            }
        });
    }

    public void setOnFragmentClickListener(OnFragmentClickListener listener){
        this.onFragmentClickListener = listener;
    }

    /**
     * Receives the tapped map id, and GolfsPage treats ids 0 to 3 as regions.
     */
    public interface OnFragmentClickListener{
        void OnFragmentClick(int mapId);
    }
}
