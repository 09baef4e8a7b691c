package com.evbetia.frame;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.minolio.mss.R;

public class TestActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.mipmap.a001);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.bool.abc_allow_stacked_button_bar, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

}
