/*
 * Stand-in for the SMS purchase SDK (sms.purchasesdk.cartoon), which no Maven registry serves:
 * the listener that SMSPaycode reports init and billing results to.
 */
package sms.purchasesdk.cartoon;

import java.util.HashMap;

public interface OnSMSPurchaseListener {

    /** onInitFinish code: the SDK is ready. */
    int INIT_OK = 100;
    /** onBillingFinish code: the order was paid. */
    int ORDER_OK = 1001;
    /** onBillingFinish code: the order was not paid. */
    int ORDER_FAIL = 1002;

    void onInitFinish(int code);

    void onBillingFinish(int code, HashMap artifact);
}
