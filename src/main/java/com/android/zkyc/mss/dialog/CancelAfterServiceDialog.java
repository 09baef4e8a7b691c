/*
 * Confirmation dialog that asks the server to cancel an after-service request and reports the
 * outcome. Submit starts a CancelAfterServiceThread with the id given through setId. The reply
 * comes back to the Handler built in onCreate. On success that Handler shows a toast, broadcasts
 * two refresh actions and closes the dialog. setId has to run before the user taps submit, or the
 * empty default id is sent.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zkyc.mss.constant.StateId;
import com.android.zkyc.mss.jsonbean.CancelAfterServiceBean;
import com.android.zkyc.mss.thread.CancelAfterServiceThread;
import com.minolio.mss.R;

/**
 * 取消售后服务
 */
public class CancelAfterServiceDialog extends Dialog {
    private TextView mBtnCancel, mBtnSubmit, mTvText;
    private ImageView mBtnClose;
    /**
     * id is sent as the request's "id" parameter and stays "" until setId is called.
     */
    private String data = "", id = "";
    LayoutInflater inflater;
    Handler handler;

    public CancelAfterServiceDialog(Context context, int theme) {
        super(context, theme);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_cancel_after_service, null);
        setContentView(view);
        initHandler();
        // Must run before initEvent, which attaches listeners to the views assigned here; in the
        // other order those calls would hit null fields.
        initView(view);
        initEvent();
        initData();
    }


    private void initHandler() {
        // Created on the thread running onCreate, so handleMessage runs on that thread's looper,
        // where showing toasts and dismissing the dialog is allowed.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case StateId.CancelAfterService:
                        CancelAfterServiceBean bean = (CancelAfterServiceBean) msg.obj;
                        // Success means the reply's code string equals "2000". For any other code,
                        // or a null bean, the dialog stays open and shows no message.
                        if (bean != null && bean.getCode().equals(StateId.DATA_OK + "")) {
                            MyToast.show(getContext(), "取消成功");
                            // Plain action strings, so any receiver registered for these two
                            // action names can refresh after the cancel.
                            Intent intent = new Intent("MyOrderAllFragment");
                            getContext().sendBroadcast(intent);
                            Intent intent2 = new Intent("MyOrderAfterServiceFragment");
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
                // Each tap builds and starts a new thread and request, until a success reply
                // dismisses the dialog.
                CancelAfterServiceThread thread = new CancelAfterServiceThread(handler, getContext());
                thread.setType("id", id);
                thread.start();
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
    }

    private void initView(View view) {
        mBtnCancel = (TextView) view.findViewById(R.id.dialog_cancel_after_service_btn_cancel);
        mBtnClose = (ImageView) view.findViewById(R.id.dialog_cancel_after_service_btn_close);
        mBtnSubmit = (TextView) view.findViewById(R.id.dialog_cancel_after_service_btn_submit);
        mTvText = (TextView) view.findViewById(R.id.dialog_cancel_after_service_tv);
    }

    private void initData() {

    }

    public void setId(String id) {
        this.id = id;
    }

}
