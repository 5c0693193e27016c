/*
 * Delivers one TYPE_FETCH_GAS_STATIONS result, data.sites, to up to two pages:
 * GasStationsMapPage.updateGasStations and GasStationsListPage.updateSites. Each page is checked
 * on its own, so either page, both or neither may receive the sites. The map page is updated
 * before the list page.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Map.GasStationsListPage;
import com.draranix.volvo.Activity.Map.GasStationsMapPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchGasStationsReceiver extends VVReceiver {
    public GasStationsMapPage gasStationsMapPage = null;
    public GasStationsListPage gasStationsListPage = null;
    public BroadCastData data = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            data = intent.getExtras().getParcelable("msg");
            switch (data.messageType) {
                case TYPE_FETCH_GAS_STATIONS:
                    // Both updates share one try block. If updateGasStations throws, the list page
                    // is skipped for that broadcast.
                    if(gasStationsMapPage != null){
                        gasStationsMapPage.updateGasStations(data.sites);
                    }
                    if(gasStationsListPage != null) {
                        gasStationsListPage.updateSites(data.sites);
                    }
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            L.e(e);
        }
    }
}
