package com.brinevik.android.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.brinevik.android.R;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.sdk.HdmManager;

public class ToastUtil {
	/**
	 * tag for debug message
	 */
	public static final String TAG = "ToastExpander";

	/**
	 * the y offset from the bottom margin
	 */
	private static int yoffset;

	/**
	 * One shared toast; every display call cancels the previous one so messages replace each other
	 * instead of queueing.
	 */
	private static volatile Toast sToast;

	public static void init(Context context) {
		int height = Utils.getScreenHeight(context);
		// Offset is 20% of screen height, e.g. 1920 px gives 384. It stays 0 until init runs.
		yoffset = (int) (height * (0.2f));
	}

	/**
	 * display a toast with the input message id
	 * 
	 * @param resId
	 *            the message resource id
	 */
	public static void displayToast(int resId) {
		if (sToast != null) {
			sToast.cancel();
		}
        
        try {
            sToast = Toast.makeText(HdmManager.getInstance()
                        .getApplicationContext(), resId, Toast.LENGTH_SHORT);
            sToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                        0, yoffset);
            sToast.show();
        } catch(Exception exception) {
        }
			
	}
	/**
	 * display a toast with the input message id
	 * 
	 * @param resId
	 *            the message resource id
	 */
	public static void displayToastLong(int resId) {
		if (sToast != null) {
			sToast.cancel();
		}
        try {
            sToast = Toast.makeText(HdmManager.getInstance()
                        .getApplicationContext(), resId, Toast.LENGTH_LONG);
            sToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                        0, yoffset);
            sToast.show();
        } catch(Exception exception) {
        }

	}

	/**
	 * display toast with the given message
	 * 
	 * @param msg
	 *            the input message
	 */
	public static void displayToast(String msg) {
		if (sToast != null) {
			sToast.cancel();
		}
        // Null, empty and the literal "cancel" are not shown, but the previous toast has already
        // been cancelled.
        if (StringHelp.isNotEmpty(msg) && !"cancel".equals(msg)) {
            sToast = Toast.makeText(HdmManager.getInstance()
                    .getApplicationContext(), msg, Toast.LENGTH_SHORT);
            sToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                    yoffset);
            sToast.show();
        }
		
	}
	/**
	 * display toast with the given message
	 * 
	 * @param msg
	 *            the input message
	 */
	public static void displayToastLong(String msg) {
		if (sToast != null) {
			sToast.cancel();
		}
        if (StringHelp.isNotEmpty(msg) && !"cancel".equals(msg)) {
            sToast = Toast.makeText(HdmManager.getInstance()
                    .getApplicationContext(), msg, Toast.LENGTH_LONG);
            sToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                    yoffset);
            sToast.show();
        }
		
	}

	/**
	 * 
	 * @param msg
	 * @param lasttime
	 *            时间 单位 s
	 */
	public static void displayToast(String msg, int lasttime) {
		if (sToast != null) {
			sToast.cancel();
		}
        if (StringHelp.isNotEmpty(msg) && !"cancel".equals(msg)) {
            sToast = Toast.makeText(HdmManager.getInstance()
                    .getApplicationContext(), msg, Toast.LENGTH_SHORT);
            sToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                    yoffset);
            // lasttime is in seconds; showFor takes milliseconds, so 3 becomes 3000.
            showFor(sToast, lasttime * 1000);
        }
		
	}

	/**
	 * 
	 * 
	 * @param aToast
	 *            指定的消息
	 * @param durationInMilliseconds
	 *            显示的时间 单位ms
	 */

	public static void showFor(Toast aToast, long durationInMilliseconds) {
		// The 1.75 s refresh below stays under the short-toast length, so each re-show lands
		// before the toast fades.
		aToast.setDuration(Toast.LENGTH_SHORT);
		// Re-show the toast repeatedly until the requested duration has elapsed or the shared toast is replaced
		final Toast shared = sToast;
		Thread t = new Thread() {
			long timeElapsed = 0L;

			public void run() {
				try {
					// Elapsed time is added only after each sleep, so the last show can run past
					// the request. 3000 ms shows at about 0 and 1750 ms; 0 ms still shows once.
					while (timeElapsed <= durationInMilliseconds && sToast == shared) {
						long start = System.currentTimeMillis();
						aToast.show();
						sleep(1750); // 1.75s refresh the Toast
						timeElapsed += System.currentTimeMillis() - start;
					}
				} catch (InterruptedException e) {
				}
			}
		};
		t.start();
	}

	public static void showToastWithIcon(int iconId, String message) {

		if (sToast != null) {
			sToast.cancel();
		}
		Toast toast = new Toast(HdmManager.getAppcationContext());
		LayoutInflater inflater = (LayoutInflater) HdmManager.getAppcationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		TextView tempView = (TextView) inflater.inflate(R.layout.toast_icontext,
				null);

		tempView.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
		tempView.setText(message);

		toast.setView(tempView);
		toast.setDuration(Toast.LENGTH_SHORT);

		toast.show();
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yoffset);

		// Kept so the next display call can cancel this icon toast too.
		sToast = toast;

	}
}
