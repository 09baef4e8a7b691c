/*
 * Shows the registration agreement text. onCreate makes the view scrollable and starts a
 * ProcotolThread with name "UserRegister". Its reply reaches the handle field as a String in
 * msg.obj and is rendered as HTML into the view.
 */
package com.android.zkyc.mss.menuitem;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.android.zkyc.mss.FatherActivity;
import com.android.zkyc.mss.thread.ProcotolThread;
import com.minolio.mss.R;

public class ProtocolActivity extends FatherActivity {

	private final int RegistCode = 12347;
	private TextView tv_info;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocol);
		((TextView) findViewById(R.id.tv_activity_title)).setText("协议声明");

		tv_info = (TextView) findViewById(R.id.tv_protocol_info);
		tv_info.setMovementMethod(ScrollingMovementMethod.getInstance());
		loadData();
	}

	private void loadData() {
		ProcotolThread thread = new ProcotolThread(handle);
		thread.setParam("name", "UserRegister");
		thread.start();
	}

	Handler handle = new Handler() {

		public void handleMessage(Message msg) {
			// Every message is taken as the reply whatever its what value, so obj must be a
			// String.
			String data = (String) msg.obj;
			Spanned sp = Html.fromHtml(data);
			tv_info.setText(sp);

		};

	};

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_finish:
			finish();
			break;
		}
	}



}
