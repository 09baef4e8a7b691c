/*
 * Inflates the nickname-change layout and keeps the nickname input field in ed_nickname. It
 * registers this fragment as the confirm button's click listener, so presses of that button arrive
 * in onClick.
 */
package com.android.zkyc.mss.menuitem;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.minolio.mss.R;

/**
 * 修改昵称界面
 */
public class ChangeNicknameFragment extends Fragment implements View.OnClickListener {

    private EditText ed_nickname;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.change_nickname_fragment, null);
        ed_nickname = (EditText) view.findViewById(R.id.ed_input_nickname);
        view.findViewById(R.id.btn_sure_change).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View arg0) {

    }

}
