// Stand-in for the Google Maps Android API (a map renderer, which has no jar here): the fragment that holds the map; its view is a plain View.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(getActivity());
    }

    /**
     * Never null here, unlike the Maps API's getMap().
     */
    public GoogleMap getMap() {
        return map;
    }
}
