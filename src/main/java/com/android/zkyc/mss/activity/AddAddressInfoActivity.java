/*
 * Lets the user enter a new address with name, phone and postcode, and submits it on a worker
 * thread. When confirm is tapped, checkInput validates the form with FireEye. If every rule
 * passes, the four values go into an AddAddressThread along with the handler. The thread's result
 * comes back on that handler as message 79. A code of 2000 broadcasts the address-list action so
 * the list screen reloads, then closes this screen; any other code shows a failure toast.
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zkyc.mss.FatherActivity;
import com.android.zkyc.mss.dialog.MyToast;
import com.android.zkyc.mss.jsonbean.AddAddressBean;
import com.android.zkyc.mss.thread.AddAddressThread;
import com.github.lanvetix.fireeye.FireEye;
import com.github.lanvetix.fireeye.Form;
import com.github.lanvetix.fireeye.Result;
import com.github.lanvetix.fireeye.StaticPattern;
import com.minolio.mss.R;

public class AddAddressInfoActivity extends FatherActivity {


    @Bind(R.id.activity_address_info_btn_back)
    ImageView mBtnBack;
    @Bind(R.id.activity_address_info_edit_address)
    EditText mEditAddress;
    @Bind(R.id.activity_address_info_edit_name)
    EditText mEditName;
    @Bind(R.id.activity_address_info_edit_phone)
    EditText mEditPhone;
    @Bind(R.id.activity_address_info_edit_email_number)
    EditText mEditEmailNumber;
    @Bind(R.id.activity_address_info_btn_confirm)
    LinearLayout mBtnConfirm;
    @Bind(R.id.activity_address_info_edit_box)
    View formView;

    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this order is
        // required.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_address_info);
        // Fills the @Bind fields through the generated binder, so it must come after
        // setContentView has created the views.
        ButterKnife.bind(this);

        // The handler must exist before any confirm click, because the click passes this field to
        // the thread.
        initHandle();
        initEvent();
    }

    private void initHandle() {
        // Created during onCreate on the main thread, so results posted by the worker thread are
        // handled on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 79://添加地址

                        // The thread puts its parsed response in obj for message 79, and 2000 is
                        // the success code.
                        AddAddressBean bean = (AddAddressBean) msg.obj;
                        if (2000 == bean.getCode()) {
                            // This action matches the filter AddressListActivity registers; its
                            // receiver reloads the list and resets that screen's toolbar.
                            Intent intent = new Intent(AddressListActivity.ADDRESS_LIST_ACTIVITY);
                            sendBroadcast(intent);
                            finish();
                            // Uses the application context because this activity has just been
                            // asked to finish.
                            MyToast.show(AddAddressInfoActivity.this.getApplicationContext(), "添加成功!");
                        } else {
                            MyToast.show(AddAddressInfoActivity.this.getApplicationContext(), "添加失败!");
                        }
                        break;

                    default:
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
                Toast.makeText(AddAddressInfoActivity.this, "返回", Toast.LENGTH_SHORT).show();
            }
        });

        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless every validation rule passes.
                if (!checkInput()){
                    return;
                }

                String address = mEditAddress.getText().toString();
                String name = mEditName.getText().toString();
                String phone = mEditPhone.getText().toString();
                String emailNumber = mEditEmailNumber.getText().toString();

                // The handler is given to the thread so it can report back as message 79.
                AddAddressThread addAddressThread = new AddAddressThread(handler, getApplicationContext());
                addAddressThread.setType("address", address);
                addAddressThread.setType("realname", name);
                addAddressThread.setType("mobile", phone);
                // The postcode field is sent under the "zipcode" key.
                addAddressThread.setType("zipcode", emailNumber);
                addAddressThread.start();
            }
        });
    }

    /**
     * Builds a new validator on each call, scoped to formView. All four fields are required, the
     * phone must also match the mobile pattern, and the postcode must be digits only. The method
     * returns whether all rules passed.
     */
    public boolean checkInput() {
        Form form = new Form(formView);
        FireEye fireEye = new FireEye(this);
        fireEye.add(form.byId(R.id.activity_address_info_edit_address), StaticPattern.Required.setMessage("地址必填"));
        fireEye.add(form.byId(R.id.activity_address_info_edit_name), StaticPattern.Required.setMessage("名字必填"));
        fireEye.add(form.byId(R.id.activity_address_info_edit_phone), StaticPattern.Required.setMessage("电话必填"), StaticPattern.Mobile.setMessage("必须是手机号码"));
        fireEye.add(form.byId(R.id.activity_address_info_edit_email_number), StaticPattern.Required.setMessage("邮编必填"), StaticPattern.Digits.setMessage("只能是数值"));
        Result result = fireEye.test();
        return result.passed ;
    }
}
