/*
 * Stand-in for the Alipay SDK demo helper (com.alipay.sdk.pay.demo), which no Maven registry
 * serves. A billing stand-in: no Alipay client is reachable, so every payment answers "not
 * paid": the handler gets message what 1 whose obj is the pay result string with
 * resultStatus 6001 (cancelled).
 */
package com.alipay.sdk.pay.demo;

import android.content.Context;
import android.os.Handler;

public class Alipay {

    /** The message "what" that carries the pay result string. */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * FOR TESTS ONLY: when a test sets this to true, pay() answers resultStatus 9000 (paid).
     * The app never sets it; it is false unless a test changes it.
     */
    public static volatile boolean paidForTests = false;

    private static final Alipay INSTANCE = new Alipay();

    private Alipay() {
    }

    public static Alipay getInstance() {
        return INSTANCE;
    }

    /** Answers the order through handler: message SDK_PAY_FLAG with the pay result string. */
    public void pay(String orderInfo, Handler handler, Context context) {
        String raw;
        if (paidForTests) {
            raw = "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        } else {
            raw = "resultStatus={6001};memo={用户取消};result={}";
        }
        handler.obtainMessage(SDK_PAY_FLAG, raw).sendToTarget();
    }
}
