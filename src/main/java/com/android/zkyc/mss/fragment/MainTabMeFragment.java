/*
 * Shows a static layout for this tab and adds no behaviour of its own; attachToRoot is false
 * because the fragment manager adds the view to the container.
 */
package com.android.zkyc.mss.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minolio.mss.R;

/**
 * 我 (MainActivity 的第四个标签)
 */
public class MainTabMeFragment extends Fragment {

    public MainTabMeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_tab_me, container, false);
    }
}
