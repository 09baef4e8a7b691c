/*
 * Dialog that lets the user pick a reason from a spinner and asks the server to cancel an order.
 * onCreate builds the Handler, finds the views, wires the listeners and then fills the spinner.
 * Selecting an item copies its text into data. Submit sends data, together with the id given
 * through setId, on a CancelOrderThread. The reply returns to the Handler, which on success shows
 * a toast, broadcasts two refresh actions and dismisses the dialog.
 */
package com.android.zkyc.mss.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.zkyc.mss.adapter.CancelOrderSpinnerAdapter;
import com.android.zkyc.mss.constant.StateId;
import com.android.zkyc.mss.jsonbean.CancelOrderBean;
import com.android.zkyc.mss.thread.CancelOrderThread;
import com.minolio.mss.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 取消订单
 */
public class CancelOrderDialog extends Dialog {
    List<String> mList = new ArrayList<String>();
    private Spinner mSpinner;
    /**
     * data holds the text of the last selected reason and is sent as the "data" parameter. id is
     * sent as "id" and stays "" until setId is called.
     */
    private String data = "", id = "";
    CancelOrderSpinnerAdapter mAdapter;
    private TextView mBtnCancel, mBtnSubmit;
    private ImageView mBtnClose;
    LayoutInflater inflater;
    Handler handler;

    public CancelOrderDialog(Context context, int theme) {
        super(context, theme);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_cancel_order, null);
        setContentView(view);
        initHandler();
        // initView has to come before initEvent and initData, because both call methods on the
        // views it assigns.
        initView(view);
        initEvent();
        initData();
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case StateId.CancelOrder:
                        CancelOrderBean bean = (CancelOrderBean) msg.obj;
                        // The constant is on the left of equals, so a null code counts as failure
                        // rather than throwing. Success is the string "2000".
                        if (bean != null && (StateId.DATA_OK + "").equals(bean.getCode())) {
                            MyToast.show(getContext(), "取消成功");
                            // Sent only on success, to any receiver registered for these two
                            // action names. On failure nothing is broadcast and the dialog stays
                            // open.
                            Intent intent = new Intent("MyOrderAllFragment");
                            getContext().sendBroadcast(intent);
                            Intent intent2 = new Intent("MyOrderLaterPayFragment");
                            getContext().sendBroadcast(intent2);
                            dismiss();
                        }
                        break;

                    default:
                        break;
                }
            }
        };
    }

    private void initEvent() {
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mList in the same order the adapter was given it, so position 0
                // yields the prompt entry.
                data = mList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initView(View view) {
        mSpinner = (Spinner) view.findViewById(R.id.dialog_cancel_order_spinner);
        mBtnCancel = (TextView) view.findViewById(R.id.dialog_cancel_order_btn_cancel);
        mBtnClose = (ImageView) view.findViewById(R.id.dialog_cancel_order_btn_close);
        mBtnSubmit = (TextView) view.findViewById(R.id.dialog_cancel_order_btn_submit);

    }

    private void initData() {
        // Entry 0 is a prompt rather than a reason. If the listener reports it as the selection,
        // that prompt text is what submit sends as data.
        String[] reasons = new String[]{"取消订单理由", "信息填充，重新再拍", "已买过", "拍错了", "不想买", "找到更好的", "其他"};
        for (int i = 0; i < reasons.length; i++) {
            mList.add(reasons[i]);
        }
        mAdapter = new CancelOrderSpinnerAdapter(getContext(), mList);
        mSpinner.setAdapter(mAdapter);
    }

    private void submitData() {
        // Every tap builds a new thread, so repeated taps send repeated requests until a success
        // reply dismisses the dialog.
        CancelOrderThread thread = new CancelOrderThread(handler, getContext());
        thread.setType("id", id);
        thread.setType("data", data);
        thread.start();
    }

    public void setId(String id) {
        this.id = id;
    }
}
