/*
 * Shows a fixed about page by inflating one layout, with no data loading.
 */
package com.android.zkyc.mss.menuitem;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minolio.mss.R;

/**
 * 关于我们: 显示关于我们的说明文字 (msscore_about_us_text)。
 */
public class AboutUsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		return inflater.inflate(R.layout.about_us_fragment, container, false);
	}
}
