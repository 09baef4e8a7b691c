/*
 * Shows a loading overlay built on one dialog shared across the whole class. Each show method
 * resolves a context, calls createDialogIfNeed to reuse or rebuild the dialog, sets whether it can
 * be cancelled, inflates a loading layout as its content and shows it. If show throws, the dialog
 * is dismissed and dropped so the next call starts fresh. dismissProgressDialog closes it from
 * anywhere. Several show methods ignore the context passed in and use HdmManager's current
 * activity context.
 */
package com.brinevik.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.android.sdk.HdmManager;

public class ProgressDialogHelp {
    /**
     * Bound to the context it was first created with. A call with another context dismisses it and
     * builds a new one; dismissProgressDialog or a failed show also sets it back to null.
     */
    private static Dialog mProgressDialog = null;

    /**
     * A dialog whose owner is not the same object as the given context is dismissed and replaced,
     * so a show from a new screen never reuses a dialog tied to an earlier one.
     */
    private static void createDialogIfNeed(Context context) {
	if (mProgressDialog != null && mProgressDialog.getOwnerActivity() != context) {
	    try {
		mProgressDialog.dismiss();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    mProgressDialog = null;
	}
	if (mProgressDialog == null) {
	    mProgressDialog = new Dialog(context, R.style.ContentOverlay);
	    if (context instanceof Activity) {
		// The owner is set only for an Activity context; this is what the reference check above
		// compares against on the next call.
		mProgressDialog.setOwnerActivity((Activity) context);
	    }
	    mProgressDialog
		    .setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		    });
	}
	// Clears any cancel message left by an earlier showProgressDialog2 call, since the dialog
	// object may be reused.
	mProgressDialog.setCancelMessage(null);
    }

    /**
     * Cancelable, unlike most other show methods; the given message is delivered when the user
     * cancels.
     */
    public static void showProgressDialog2(Context context, Message cancelMessage) {
	if (context != null) {
	    createDialogIfNeed(context);
	    mProgressDialog.setCancelable(true);
	    View dialogView = LinearLayout.inflate(context,
		    R.layout.dialog_loading, null);
	    mProgressDialog.setContentView(dialogView);
	    // Dialog sends this message when the user cancels. The other show methods clear it through
	    // createDialogIfNeed, so it applies only to this show.
	    mProgressDialog.setCancelMessage(cancelMessage);
	    try {
		mProgressDialog.show();
	    } catch (Exception exception) {
		// Dismissing and clearing after a failed show means the next call builds a new dialog
		// instead of reusing this one.
		mProgressDialog.dismiss();
		mProgressDialog = null;
		exception.printStackTrace();
	    }
	}
    }

    /**
     * Not cancelable; str replaces the text of the wait_img view in the loading layout.
     */
    public static void showProgressDialogWithCustomString(Context context,
	    String str) {
	if (context != null) {
	    createDialogIfNeed(context);
	    mProgressDialog.setCancelable(false);
	    View dialogView = LinearLayout.inflate(context,
		    R.layout.dialog_loading, null);
	    TextView tv = (TextView) dialogView.findViewById(R.id.wait_img);
	    tv.setText(str);
	    mProgressDialog.setContentView(dialogView);
	    try {
		mProgressDialog.show();
	    } catch (Exception exception) {
		mProgressDialog.dismiss();
		mProgressDialog = null;
		exception.printStackTrace();
	    }
	}

    }

    /**
     * Same as showProgressDialogWithCustomString, but the caller chooses whether back or an
     * outside tap can cancel it.
     */
    public static void showProgressDialogWithCustomStringAndIsCancel(
	    Context context, String str, boolean isCanCancel) {
	if (context != null) {
	    createDialogIfNeed(context);
	    mProgressDialog.setCancelable(isCanCancel);
	    View dialogView = LinearLayout.inflate(context,
		    R.layout.dialog_loading, null);
	    TextView tv = (TextView) dialogView.findViewById(R.id.wait_img);
	    tv.setText(str);
	    mProgressDialog.setContentView(dialogView);
	    try {
		mProgressDialog.show();
	    } catch (Exception exception) {
		mProgressDialog.dismiss();
		mProgressDialog = null;
		exception.printStackTrace();
	    }
	}

    }

    /**
     * Uses the given context directly, unlike showProgressDialog(Context), which discards it.
     */
    public static void showProgressDialogWithContext(Context context) {
	if (context != null) {
	    createDialogIfNeed(context);
	    mProgressDialog.setCancelable(false);
	    View dialogView = LinearLayout.inflate(context,
		    R.layout.dialog_loading, null);
	    mProgressDialog.setContentView(dialogView);
	    try {
		mProgressDialog.show();
	    } catch (Exception exception) {
		mProgressDialog.dismiss();
		mProgressDialog = null;
		exception.printStackTrace();
	    }
	}
    }

    public static void showProgressDialog(Context context) {
	// The argument is overwritten, so the dialog always attaches to HdmManager's current activity;
	// a null result shows nothing.
	context = HdmManager.getCurrentActivityContext();
	if (context != null) {
	    createDialogIfNeed(context);
	    mProgressDialog.setCancelable(false);
	    View dialogView = LinearLayout.inflate(context,
		    R.layout.dialog_loading, null);
	    mProgressDialog.setContentView(dialogView);
	    try {
		mProgressDialog.show();
	    } catch (Exception exception) {
		mProgressDialog.dismiss();
		mProgressDialog = null;
		exception.printStackTrace();
	    }
	}
    }

    public static void showProgressDialog(Context context, boolean isCanCancel) {

	// Uses AppUtil.getRootContext first and falls back to HdmManager's current activity only when
	// that result is not an Activity.
	context = AppUtil.getRootContext(context);
	if (!(context instanceof Activity))
	    context = HdmManager.getCurrentActivityContext();
	if (context != null) {
	    createDialogIfNeed(context);
	    mProgressDialog.setCancelable(isCanCancel);
	    View dialogView = LinearLayout.inflate(context,
		    R.layout.dialog_loading, null);
	    mProgressDialog.setContentView(dialogView);
	    try {
		mProgressDialog.show();
	    } catch (Exception exception) {
		mProgressDialog.dismiss();
		mProgressDialog = null;
		exception.printStackTrace();
	    }
	}
    }

    /**
     * Uses the dialog_deling layout instead of dialog_loading; like showProgressDialog(Context),
     * it ignores its argument.
     */
    public static void showDelProgressDialog(Context context) {
	context = HdmManager.getCurrentActivityContext();
	if (context != null) {
	    createDialogIfNeed(context);
	    mProgressDialog.setCancelable(false);
	    View dialogView = RelativeLayout.inflate(context,
		    R.layout.dialog_deling, null);
	    mProgressDialog.setContentView(dialogView);

	    try {
		mProgressDialog.show();
	    } catch (Exception exception) {
		mProgressDialog.dismiss();
		mProgressDialog = null;
		exception.printStackTrace();
	    }
	}
    }

    public static void showDelProgressDialogWithNoWord(Context context) {
	context = HdmManager.getCurrentActivityContext();
	if (context != null) {
	    createDialogIfNeed(context);
	    mProgressDialog.setCancelable(false);
	    View dialogView = RelativeLayout.inflate(context,
		    R.layout.dialog_deling, null);
		TextView	 mWaitTv = (TextView) dialogView.findViewById(R.id.wait_img);
		// Hiding wait_img with GONE removes its space from the layout as well as its text.
		mWaitTv.setVisibility(View.GONE);  
            
	    mProgressDialog.setContentView(dialogView);

	    try {
		mProgressDialog.show();
	    } catch (Exception exception) {
		mProgressDialog.dismiss();
		mProgressDialog = null;
		exception.printStackTrace();
	    }
	}
    }
    /**
     * The dialog is dismissed and released only when it is showing; a dialog that exists but is
     * hidden stays cached for reuse.
     */
    public static void dismissProgressDialog() {
	try {
	    if (mProgressDialog != null && mProgressDialog.isShowing()) {
		mProgressDialog.dismiss();
		mProgressDialog = null;
	    }
	} catch (Exception e) {
		e.printStackTrace();
	}
	
    }
}
