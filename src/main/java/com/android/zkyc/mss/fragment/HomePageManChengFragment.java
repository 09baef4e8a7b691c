/*
 * Inflates the fragment_home_page_man_cheng layout and returns it; there is no state or logic, and
 * MainTabHomeFragment uses it as the first pager page.
 */
package com.android.zkyc.mss.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minolio.mss.R;

/**
 * 漫城
 */
public class HomePageManChengFragment extends Fragment {



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_page_man_cheng, container, false);
    }
}
