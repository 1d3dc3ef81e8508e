// Stand-in for the AMap (Autonavi) Android map SDK (com.amap.api.maps.SupportMapFragment): an androidx
// fragment showing a MapView.
package com.amap.api.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

    private MapView mapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(inflater.getContext());
        return mapView;
    }

    /** The map, once the view is made; null before. */
    public AMap getMap() {
        return mapView == null ? null : mapView.getMap();
    }
}
