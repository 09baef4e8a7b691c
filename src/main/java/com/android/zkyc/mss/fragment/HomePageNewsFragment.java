/*
 * Inflates fragment_home_page_news and returns it unchanged. It has no fields, data loading or
 * listeners, and MainTabHomeFragment uses it as the second pager page.
 */
package com.android.zkyc.mss.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minolio.mss.R;

/**
 * 新闻
 */
public class HomePageNewsFragment extends Fragment {



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_home_page_news, container, false);


        return v;
    }
}
