/*
 * Home tab of MainActivity: one entry, a button that opens the station list (DotListActivity).
 */
package com.evribex.drive.station.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evribex.drive.station.BaseFragment;
import com.evribex.drive.station.R;
import com.evribex.drive.station.activity.DotListActivity;

public class HomeFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the pager adds the returned view to the container itself;
        // attaching it here as well would add it twice.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        view.findViewById(R.id.find_dot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is the host activity stored in onAttach, which has run before this view
                // exists, so it is set whenever this click fires.
                startActivity(new Intent(mContext, DotListActivity.class));
            }
        });
        return view;
    }
}
