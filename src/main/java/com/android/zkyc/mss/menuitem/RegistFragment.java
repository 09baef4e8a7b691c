/*
 * Runs the sign-up screen: the user enters a phone number, requests an SMS code, types the
 * password twice and submits. Clicks start GetSMSVerifyThread or RegistThread with the shared
 * handle. Those threads and a one-second Timer report back through that Handler, which shows
 * toasts and runs the 60-second countdown on the SMS button. On success the number goes back
 * through setFragmentResult, so the host must be RegistOrChangePasswActivity.
 */
package com.android.zkyc.mss.menuitem;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.zkyc.mss.thread.GetSMSVerifyThread;
import com.android.zkyc.mss.thread.RegistThread;
import com.android.zkyc.lib.utils.MD5;
import com.daltedor.androidprivate.utils.T;
import com.minolio.mss.R;

import java.util.Timer;
import java.util.TimerTask;

public class RegistFragment extends Fragment implements OnClickListener,
		OnTouchListener {

	/**
	 * Must equal RegistCode in RegistOrChangePasswActivity; setFragmentResult ignores any other
	 * code, so the screen would stay open after sign-up.
	 */
	private final int resultCode = 12347;
	private Button btn_sms;
	private ScrollView mScrolview;
	private CheckBox mCheck_box;
	private TextView mtv_protocol;
	private MyTimeTask myTimeTask;
	private Timer mTimer;
	private EditText mUser, mPass, mPass2, mSms_Info;
	/**
	 * Ticks counted since the SMS request; MyTimeTask adds one per second and updateBtn sets it
	 * back to 0.
	 */
	private int second;
	/**
	 * Phone number from the last SMS request or submit; the success case hands it back as the
	 * "mobile" extra.
	 */
	private String strUser;

	private static final int updateView = 1001;

	Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			// 请求失败，按错误码提示
			case 101 + 303:
				switch ((Integer) msg.arg1) {
				case -1006:
					T.showShort(getActivity(), "验证码有误！");
					break;
				case -201:
					T.showShort(getActivity(), "获取短信验证码失败！");
					break;
				case -1003:
					T.showShort(getActivity(), "这手机号已注册！");
					break;
				}
				updateBtn();
				break;

			case updateView:

				if (myTimeTask != null && getActivity() != null) {
					btn_sms.setClickable(false);
					btn_sms.setBackgroundColor(getActivity().getResources()
							.getColor(R.color.list_item_pressed));
					// Seconds left: the first tick fires at once with second 1 and shows 59; at
					// the sixtieth tick miao is 0 and updateBtn restores the button.
					int miao = 60 - second;
					btn_sms.setText("获取验证码(" + miao + ")");
					if (miao == 0) {
						updateBtn();
					}
				}
				break;

			case 2000:
				updateBtn();
				Intent data = new Intent();
				data.putExtra("mobile", strUser);
				((RegistOrChangePasswActivity) getActivity()).setFragmentResult(
						resultCode, data);
				T.showShort(getActivity(), "注册成功");
				break;
			case 24:
				T.showShort(getActivity(), "短信已发送，请注意接收！");
				break;
			}
		};
	};

	/**
	 * Does nothing unless a countdown is running; otherwise it cancels both task and timer so no
	 * more ticks arrive, and restores the button's clickability, text and background.
	 */
	protected void updateBtn() {
		if (myTimeTask != null) {
			myTimeTask.cancel();
			myTimeTask = null;
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			second = 0;
			btn_sms.setClickable(true);
			btn_sms.setText("获取验证码");

			btn_sms.setBackgroundResource(R.drawable.login_btn_bg_select);

		}

	}

	class MyTimeTask extends TimerTask {

		/**
		 * Runs on the Timer's own thread, so it only posts a message and lets the handler touch
		 * the views.
		 */
		public void run() {
			second = second + 1;
			handle.obtainMessage(updateView).sendToTarget();
		}
	};

	public RegistFragment() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_regist_passw, null);

		mUser = (EditText) layout.findViewById(R.id.edit_reg_username);
		mPass = (EditText) layout.findViewById(R.id.edit_reg_password);
		mPass2 = (EditText) layout.findViewById(R.id.edit_reg_password2);
		mSms_Info = (EditText) layout.findViewById(R.id.edit_reg_smsinfo);

		mtv_protocol = (TextView) layout.findViewById(R.id.tv_regist_protocol);
		mCheck_box = (CheckBox) layout.findViewById(R.id.check_protocol);
		mtv_protocol.setOnClickListener(this);

		layout.findViewById(R.id.btn_registinfo_comit).setOnClickListener(this);

		btn_sms = (Button) layout.findViewById(R.id.btn_reg_get_sms);
		btn_sms.setOnClickListener(this);

		mScrolview = (ScrollView) layout.findViewById(R.id.sv_regist);
		mScrolview.setOnTouchListener(this);

		Spanned html = Html.fromHtml("同意接受" +
				"<font color=#009cc9>《用户注册协议》</font>");
		mtv_protocol.setText(html);

		return layout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 获取 手机验证码
		case R.id.btn_reg_get_sms:

			strUser = mUser.getText().toString().trim();

			if (!strUser.equals("") && strUser.length() == 11) {

				GetSMSVerifyThread ts = new GetSMSVerifyThread(handle);
				ts.setID("mobile", strUser);
				ts.setID("type", "1");
				ts.start();
				myTimeTask = new MyTimeTask();
				// A previous timer is cancelled first, so at most one countdown drives the button;
				// the schedule fires immediately and then every 1000 ms.
				if (mTimer != null) {
					mTimer.cancel();
				}
				mTimer = new Timer();
				mTimer.schedule(myTimeTask, 0, 1000);
			} else {
				T.showShort(getActivity(), "手机号码有误或未填写！");
			}

			break;

		case R.id.tv_regist_protocol:
			Intent intent = new Intent(getActivity(), ProtocolActivity.class);
			((RegistOrChangePasswActivity) getActivity()).startActivity(intent,
					false);
			break;

		case R.id.btn_registinfo_comit:

			if (!mCheck_box.isChecked()) {
				T.showShort(getActivity(), "是否同意注册协议！");
				break;
			}

			strUser = mUser.getText().toString().trim();
			String strPass = mPass.getText().toString().trim();
			String strPass2 = mPass2.getText().toString().trim();
			String smsinfo = mSms_Info.getText().toString().trim();

			// Both password fields must match and be non-empty, and then phone and SMS code must
			// be non-empty; the phone length is not checked on this path.
			if (strPass.equals(strPass2) && (!strPass.equals(""))) {

				if (!strUser.equals("") && !smsinfo.equals("")) {

					RegistThread task = new RegistThread(handle);
					task.setID("mobile", strUser);
					task.setID("verify_code", smsinfo);
					// Only the MD5.encrypt result of the password is sent, not the typed text.
					task.setID("password", MD5.encrypt(strPass));

					task.start();

				} else {
					T.showShort(getActivity(), "信息填写不全或有误，注册失败！");
				}

			} else {
				T.showShort(getActivity(), "密码不一致或为空！");
			}

			break;

		}

	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_MOVE) {

		}

		// Returning false leaves the touch unconsumed, so the ScrollView still scrolls normally.
		return false;
	}

}
