/*
 * Stand-in for the SMS purchase SDK (sms.purchasesdk.cartoon), which no Maven registry serves.
 * A billing stand-in: init succeeds, but no billing SMS can be sent, so every order answers
 * "not paid" (onBillingFinish with ORDER_FAIL), later on the main thread as the real SDK does.
 */
package sms.purchasesdk.cartoon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SMSPaycode {

    private static final SMSPaycode INSTANCE = new SMSPaycode();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mAppInfo;

    private SMSPaycode() {
    }

    public static SMSPaycode getInstance() {
        return INSTANCE;
    }

    public void smsInit(Context context, final OnSMSPurchaseListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitFinish(OnSMSPurchaseListener.INIT_OK);
            }
        });
    }

    /** Keeps the order number the next order is billed under. */
    public void setAppInfo(String appInfo) {
        mAppInfo = appInfo;
    }

    public void smsOrder(Context context, final String payCode, final OnSMSPurchaseListener listener,
            String userData) {
        final HashMap<String, String> artifact = new HashMap<String, String>();
        artifact.put("paycode", payCode);
        artifact.put("orderid", mAppInfo);
        artifact.put("reason", "not paid: no billing SMS can be sent");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingFinish(OnSMSPurchaseListener.ORDER_FAIL, artifact);
            }
        });
    }
}
