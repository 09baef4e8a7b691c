/*
 * Collects the old password and the new one typed twice, checks them, and sends a change request
 * from a background thread. The thread reports its outcome as a message to the handler. Both
 * passwords are sent as MD5 digests, together with the logged-in user's id and token from
 * LoginReturnData. The handler turns each known result code into a short toast.
 */
package com.android.zkyc.mss.menuitem;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.zkyc.lib.utils.MD5;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.thread.ChangePasswordThread;
import com.daltedor.androidprivate.utils.T;
import com.minolio.mss.R;

/**
 * 更改密码界面
 */
public class ChangePasswordFragment extends Fragment implements
        View.OnClickListener {

    private EditText ed_old_pass;
    private EditText ed_new_pass;
    private EditText ed_new_pass2;

    Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            // A result can arrive after the fragment has left its activity. With no activity there
            // is nothing to show a toast on, so the message is dropped.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                // server reported an error message
                case 505:
                    T.showShort(getActivity(), (String) msg.obj);
                    break;
                // password changed
                case 55:
                    T.showShort(getActivity(), "密码修改成功");
                    break;
                // no network
                case 404:
                    T.showShort(getActivity(), "没网络，不能修改");
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.change_password_fragment, null);
        ed_old_pass = (EditText) view.findViewById(R.id.edit_old_password);
        ed_new_pass = (EditText) view.findViewById(R.id.edit_new_password);
        ed_new_pass2 = (EditText) view.findViewById(R.id.edit_new_password2);
        view.findViewById(R.id.btn_sure_change).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View arg0) {
        // Inputs are trimmed, so leading and trailing spaces are not part of the password, and a
        // field of only spaces counts as empty.
        String old_pass = ed_old_pass.getText().toString().trim();
        String new_pass = ed_new_pass.getText().toString().trim();
        String new_pass2 = ed_new_pass2.getText().toString().trim();
        // Any empty field, or a mismatch between the two new entries, stops the request. For
        // example, "abc" and "abd" only show the error toast.
        if (TextUtils.isEmpty(old_pass) || TextUtils.isEmpty(new_pass)
                || TextUtils.isEmpty( new_pass2) || !new_pass.equals(new_pass2)) {
            T.showShort(getActivity(), "输入有误，无法修改");
        } else {
            ChangePasswordThread task = new ChangePasswordThread(handle);
            // Uses the user id and token stored statically by login.
            task.setParam("user_id", LoginReturnData.data.user_id);
            task.setParam("token", LoginReturnData.token);
            task.setParam("old_password", MD5.encrypt(old_pass));
            task.setParam("password", MD5.encrypt(new_pass));
            task.start();
        }
    }

}
