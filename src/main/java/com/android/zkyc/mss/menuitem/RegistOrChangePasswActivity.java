/*
 * Hosts either the sign-up or the forgot-password fragment in frame_reg_passw, chosen by the
 * "opreatID" extra, and finishes with a result when the sign-up fragment reports success.
 */
package com.android.zkyc.mss.menuitem;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.android.zkyc.mss.FatherActivity;
import com.minolio.mss.R;

/**
 * 忘记密码 + 注册
 */
public class RegistOrChangePasswActivity extends FatherActivity {

	private final int RegistCode = 12347;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registorpassword);

		Intent intent = getIntent();
		int ID = intent.getIntExtra("opreatID", 0);

		TextView tv_title = (TextView) findViewById(R.id.tv_activity_title);
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();

		// 1 selects sign-up and 2 forgot-password; any other value, including a missing extra that
		// reads as 0, commits an empty transaction and leaves the title unchanged.
		if (ID == 1) {
			transaction.replace(R.id.frame_reg_passw, new RegistFragment());
			tv_title.setText("注册");
		} else if (ID == 2) {
			transaction.replace(R.id.frame_reg_passw,
					new ForgetPasswFragment());
			tv_title.setText("忘记密码");
		}
		transaction.commit();
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_finish:
			finish();
			break;
		}

	}

	public void setFragmentResult(int resultCode, Intent data) {
		// Only 12347, the code RegistFragment sends, passes the result to the caller and closes
		// the screen.
		if (RegistCode == resultCode) {
			setResult(resultCode, data);
			finish();
		}
	}
}
