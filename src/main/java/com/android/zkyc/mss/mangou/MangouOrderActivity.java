/*
 * Hosts the older order screen and forwards its launch extras as the arguments of a
 * MangouOrderFragment.
 */
package com.android.zkyc.mss.mangou;

import android.os.Bundle;

import com.android.zkyc.mss.FatherActivity;
import com.minolio.mss.R;

/**
 * 旧版下单页：承载 MangouOrderFragment，启动 intent 的 extras 作为 fragment 参数。
 */
public class MangouOrderActivity extends FatherActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mangou_order);
		// Runs only on first creation. After recreation the support fragment manager restores the
		// fragment itself, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			// Null extras become an empty Bundle, so the fragment always receives a non-null
			// argument set.
			Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.activity_mangou_order_container, MangouOrderFragment.getInstance(bundle))
					.commit();
		}
	}
}
