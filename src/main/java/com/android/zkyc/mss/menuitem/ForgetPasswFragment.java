/*
 * Resets a password through SMS verification. The user first requests a code for an 11-character
 * mobile number, then submits that code with a new password typed twice. Both requests run on
 * background threads that report back to one handler. Message 24 confirms the code was sent.
 * Message 40 closes the host activity, shows a toast and clears the logged-in flag. The mobile
 * field is prefilled with the number stored for the user, and the layout's title is set to the
 * reset wording.
 */
package com.android.zkyc.mss.menuitem;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.zkyc.mss.AppVersionInfo;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.thread.GetSMSVerifyThread;
import com.android.zkyc.mss.thread.ResetPasswThread;
import com.android.zkyc.lib.utils.MD5;
import com.daltedor.androidprivate.utils.T;
import com.minolio.mss.R;

/**
 * 忘记密码界面
 */
public class ForgetPasswFragment extends Fragment implements View.OnClickListener {

    private EditText mUser;
    private EditText mPass;
    private EditText mPass2;
    private EditText mSms_Info;
    /**
     * Read again from the mobile field on each button press, so the request always uses the
     * current text.
     */
    private String strUser;

    Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // SMS verification code sent
                case 24:
                    T.showShort(getActivity(), "短信已发送，请注意接收！");

                    break;
                // password reset done
                case 40:
                    ((RegistOrChangePasswActivity) getActivity()).finish();
                    T.showShort(getActivity(), "密码重设成功");
                    // After a reset, the stored login state is marked as logged out.
                    if (LoginReturnData.isLogin) {
                        LoginReturnData.isLogin = false;
                    }

                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_regist_passw, null);

        mUser = (EditText) view.findViewById(R.id.edit_reg_username);
        mPass = (EditText) view.findViewById(R.id.edit_reg_password);
        mPass2 = (EditText) view.findViewById(R.id.edit_reg_password2);
        mSms_Info = (EditText) view.findViewById(R.id.edit_reg_smsinfo);

        view.findViewById(R.id.btn_registinfo_comit).setOnClickListener(this);
        view.findViewById(R.id.btn_reg_get_sms).setOnClickListener(this);

        //直接显示手机号码
        mUser.setText(AppVersionInfo.getUserMobile(getActivity()));

        TextView tv_title = (TextView) view.findViewById(R.id.tv_password_title);
        tv_title.setText("重设密码");

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_reg_get_sms:
                strUser = mUser.getText().toString().trim();
                // Only the length is checked, so any 11 characters pass, while a 10-digit number
                // is rejected.
                if (strUser.equals("") || strUser.length() != 11) {
                    T.showShort(getActivity(), "手机号码有误或未填写！");
                } else {
                    // 通过手机号码验证线程获得验证码
                    GetSMSVerifyThread ts = new GetSMSVerifyThread(handle);
                    ts.setID("mobile", strUser);
                    ts.setID("type", "3");
                    ts.start();
                }

                break;

            case R.id.btn_registinfo_comit:

                strUser = mUser.getText().toString().trim();
                String strPass = mPass.getText().toString().trim();
                String strPass2 = mPass2.getText().toString().trim();

                String smsinfo = mSms_Info.getText().toString().trim();
                // A mismatch gets its own message and ends handling here, so the combined check
                // below never sees unequal passwords.
                if (!strPass.equals(strPass2)) {
                    T.showShort(getActivity(), "两次密码不一致，请重新输入");
                    break;
                }

                // Any empty field blocks the reset; the new password is only ever sent as its MD5
                // digest.
                if (strUser.equals("") || !strPass.equals(strPass2)
                        || strPass.equals("") || smsinfo.equals("")) {

                    T.showShort(getActivity(), "填写有误，密码重设失败");

                } else {
                    ResetPasswThread task = new ResetPasswThread(handle);
                    task.setID("mobile", strUser);
                    task.setID("verify_code", smsinfo);
                    task.setID("password", MD5.encrypt(strPass));
                    task.start();
                }
                break;
        }

    }

}
