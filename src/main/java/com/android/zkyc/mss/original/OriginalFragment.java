/*
 * Fragment that only inflates the original_fragment layout and returns it as its view.
 */
package com.android.zkyc.mss.original;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minolio.mss.R;

public class OriginalFragment extends Fragment {
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so root layout attributes that need a parent are dropped.
		return inflater.inflate(R.layout.original_fragment, null);
	}
}
