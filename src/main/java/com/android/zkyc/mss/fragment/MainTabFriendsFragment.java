/*
 * Provides the friends tab as a bare layout: onCreateView inflates fragment_main_tab_friends
 * without attaching it to the container, and the class keeps no state.
 */
package com.android.zkyc.mss.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minolio.mss.R;

public class MainTabFriendsFragment extends Fragment {


    /**
     * A public no-argument constructor lets the framework recreate the fragment.
     */
    public MainTabFriendsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_main_tab_friends, container, false);
    }
}
