package com.android.zkyc.mss.mangou;

import android.os.Bundle;

import com.android.zkyc.mss.FatherActivity;
import com.minolio.mss.R;

/**
 * 旧版收货地址页：承载 AddressFragment (android.app.Fragment)，启动 intent 的 extras 作为 fragment 参数。
 */
public class AddressActivity extends FatherActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		if (savedInstanceState == null) {
			// AddressFragment 直接读参数里的 addressInfo, 参数不能为 null
			Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
			getFragmentManager().beginTransaction()
					.add(R.id.activity_address_container, AddressFragment.getInstance(bundle))
					.commit();
		}
	}
}
