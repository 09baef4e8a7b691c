/*
 * Lets the user edit one saved address and submit it. initData parses the "json" extra into an
 * AddressBean.DataBean to prefill the four inputs and keep the record id. The confirm button runs
 * checkInput and, only if every rule passes, starts a ChangeAddressThread with the user's id,
 * token and the form values. The thread answers through the handler: a message 82 whose bean code
 * is 2000 shows a toast, broadcasts the "addresslistactivity" action and closes the screen. The
 * handler is built before initEvent, so it already exists when any thread is created.
 */
package com.android.zkyc.mss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zkyc.mss.AppVersionInfo;
import com.android.zkyc.mss.FatherActivity;
import com.android.zkyc.mss.dialog.MyToast;
import com.android.zkyc.mss.jsonbean.AddressBean;
import com.android.zkyc.mss.jsonbean.ChangeAddressBean;
import com.android.zkyc.mss.thread.ChangeAddressThread;
import com.github.lanvetix.fireeye.FireEye;
import com.github.lanvetix.fireeye.Form;
import com.github.lanvetix.fireeye.Result;
import com.github.lanvetix.fireeye.StaticPattern;
import com.google.gson.Gson;
import com.minolio.mss.R;

public class ChangeAddressInfoActivity extends FatherActivity {

    @Bind(R.id.activity_change_address_info_btn_back)
    ImageView mBtnBack;
    @Bind(R.id.activity_change_address_info_edit_address)
    EditText mEditAddress;
    @Bind(R.id.activity_change_address_info_edit_name)
    EditText mEditName;
    @Bind(R.id.activity_change_address_info_edit_phone)
    EditText mEditPhone;
    /**
     * Despite its name, this input holds the zipcode: it is filled from getZipcode, sent under the
     * zipcode key and checked as digits.
     */
    @Bind(R.id.activity_change_address_info_edit_email_number)
    EditText mEditEmailNumber;
    @Bind(R.id.activity_change_address_info_btn_confirm)
    LinearLayout mBtnConfirm;

    @Bind(R.id.activity_change_address_info_edit_box)
    LinearLayout formView;
    Gson gson = new Gson();
    /**
     * Record id sent with the update. It stays "" when the extra does not parse to a bean.
     */
    String id = "";
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_change_address_info);
        ButterKnife.bind(this);
        intiHanadler();
        initData();
        initEvent();
    }

    private void intiHanadler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 82:
                        ChangeAddressBean changeAddressBean = (ChangeAddressBean) msg.obj;
                        // Any other code, or any message other than 82, leaves the screen open and
                        // shows nothing.
                        if (changeAddressBean.getCode() == 2000) {
                            MyToast.show(getApplicationContext(), "更改成功！");
                            Intent intent = new Intent();
                            // Receivers registered for the action "addresslistactivity" are
                            // notified before this screen finishes.
                            intent.setAction("addresslistactivity");
                            sendBroadcast(intent);
                            finish();
                        }
                        break;
                }
            }
        };
    }

    private void initEvent() {
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInput()) {
                    String address = mEditAddress.getText().toString();
                    String name = mEditName.getText().toString();
                    String phone = mEditPhone.getText().toString();
                    String email = mEditEmailNumber.getText().toString();
                    ChangeAddressThread changeAddressThread = new ChangeAddressThread(handler);
                    // user_id and token are read through the application context. Each valid tap
                    // starts a new thread, so two quick taps send two updates.
                    changeAddressThread.setType("user_id", AppVersionInfo.getUserID(ChangeAddressInfoActivity.this.getApplication()));
                    changeAddressThread.setType("token", AppVersionInfo.getUserToken(ChangeAddressInfoActivity.this.getApplication()));
                    changeAddressThread.setType("id", id);
                    changeAddressThread.setType("address", address);
                    changeAddressThread.setType("realname", name);
                    changeAddressThread.setType("mobile", phone);
                    changeAddressThread.setType("zipcode", email);
                    changeAddressThread.start();
                }
            }
        });
    }

    private void initData() {
        String string = getIntent().getStringExtra("json");
        // If the extra is missing or holds JSON null, fromJson returns null and the inputs keep
        // their layout defaults.
        AddressBean.DataBean dataBean = gson.fromJson(string, AddressBean.DataBean.class);
        if (dataBean != null) {
            mEditAddress.setText(dataBean.getAddress());
            mEditName.setText(dataBean.getRealname());
            mEditPhone.setText(dataBean.getMobile());
            mEditEmailNumber.setText(dataBean.getZipcode());
            id = dataBean.getId();
        }
    }

    /**
     * Builds a new Form and FireEye on every call, so the rules are registered afresh each time.
     * It returns true only when every field passes all of its patterns.
     */
    public boolean checkInput() {
        Form form = new Form(formView); // 使用ViewGroup，所有child将自动加入验证
        // 绑定Form到FireEye，并通告Result给setMessage()方法的参数
        FireEye ev = new FireEye(this);
        ev.add(form.byId(R.id.activity_change_address_info_edit_address), StaticPattern.Required.setMessage("地址必填"));
        ev.add(form.byId(R.id.activity_change_address_info_edit_name), StaticPattern.Required.setMessage("名字必填"));
        // Phone needs a value that also matches the Mobile pattern. Zipcode needs a value made
        // only of digits.
        ev.add(form.byId(R.id.activity_change_address_info_edit_phone), StaticPattern.Required.setMessage("电话必填"), StaticPattern.Mobile.setMessage("必须是手机号码"));
        ev.add(form.byId(R.id.activity_change_address_info_edit_email_number), StaticPattern.Required.setMessage("邮编必填"), StaticPattern.Digits.setMessage("只能是数值"));
        // 执行检验，把所有Item的标记错误显示出来，并返回全局的检验结果
        Result result = ev.test();
        return result.passed;
    }
}
