/*
 * Screen that runs an order: base-class hooks supply an OrderView and a PackageBagBll, and three
 * actions registered by numeric id either answer the view directly or pass work to the logic's
 * async call and relay the reply to the view. Before creation it picks an operator type from the
 * SIM's IMSI and, for type 2, sets up the SMSPaycode billing used by order(). Static fields share
 * state with outside code: the cached image verification response, a weak reference for
 * finishOrderActivity, the start-payment callback, and HdmManager flags set on create and cleared
 * on destroy.
 */
package com.brinevik.android;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.model.bean.login.ImageVerification;
import com.melvenia.android.model.logic.PackageBagBll;
import com.melvenia.android.unicomBilling.IAPListener;
import com.melvenia.android.view.OrderView;
import com.melvenia.app.iface.IStartPaymentCallBack;
import com.melvenia.app.iface.IUnicomPaymentCallBack;
import com.brinevik.android.help.DeviceHelp;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.sdk.HdmManager;
import com.brinevik.android.utils.ProgressDialogHelp;
import com.brinevik.framwork.ActionBase;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ResponseBean;

import java.lang.ref.WeakReference;

import sms.purchasesdk.cartoon.SMSPaycode;

/**
 * 订购界面
 * 
 */
public class OrderActivity extends BaseActivity{
	
	public static final String EXTRA_ORDER_LIST="order_list";
	
	public static final String EXTRA_CHANNEL_ID="channel_id";
	
	public static final int GET_TELECOM_CHARGE_ACTION = 1;

	/**
	 * 重置了图形验证码
	 */
	protected class ResetVerificationCodeAction extends
			ActionBase<String[], Object> {
		
		public ResetVerificationCodeAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(String[] bundle) {
			// Runs asynchronously under this action's id; the reply comes back through actionBack,
			// which forwards it to the view under the same id.
			baseLogic.excuteAsync(getActionId(), bundle);
		}

		@Override
		public void actionBack(ResponseBean<Object> bean) {
			baseView.response(getActionId(), bean);
		}
	}
	
	/**
	 * 获取图形验证码
	 */
	protected class GetVerificationCodeAction extends ActionBase<Object, Object> {
		
		public GetVerificationCodeAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object object) {
			// Makes no request: the view gets whatever response is cached in the static
			// sImageVerificationBean, which is null until something stores one.
			baseView.response(getActionId(), sImageVerificationBean);
		}

		@Override
		public void actionBack(ResponseBean<Object> bean) {
			
		}
	}
	
	/**
	 * 订购
	 */
	private class OrderAction extends ActionBase<String[], BaseBean> {

		public OrderAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(String[] obj) {
			baseLogic.excuteAsync(getActionId(), obj);
			// The view hears id 10046 with no data as soon as the async order starts, before any
			// reply; the order result itself arrives later in actionBack.
			baseView.response(10046, null);
		}

		@Override
		public void actionBack(ResponseBean<BaseBean> bean) {
			baseView.response(getActionId(), bean);
		}
	}
	
	@Override
	protected BaseView getBaseView() {
		// The view receives mOperatorType, so it only sees the SIM-based value if
		// onBeforeBaseCreate ran first; otherwise it gets the default 0.
		return new OrderView(this, this, mOperatorType);
	}

	@Override
	protected BaseLogic getBaseLogic() {
		return new PackageBagBll(this);
	}

	@Override
	protected void setUpViewAction() {
		super.setUpViewAction();
		register(new OrderAction(40013));
		register(new GetVerificationCodeAction(40031));
		register(new ResetVerificationCodeAction(10045));
	}
	
	public static ResponseBean<ImageVerification> sImageVerificationBean = null;
	
	private int mOperatorType = 0;
	
	protected void onBeforeBaseCreate(Bundle savedInstanceState) {
		super.onBeforeBaseCreate(savedInstanceState);
		// Recorded first so finishOrderActivity can close this instance; being weak, it does not
		// keep a destroyed activity alive.
		sActivityRef = new WeakReference<OrderActivity>(this);
		mOperatorType = getPayOperatorType();
		if (2 == mOperatorType) {
			initUnicomBilling();
		}
	}

	protected void onAfterBaseCreate(Bundle savedInstanceState) {
		super.onAfterBaseCreate(savedInstanceState);
		
		HdmManager.sIsOrderSucess = false;
		HdmManager.sIsHaveOrderActivity = true;
		
		// An intent without a workType extra counts as 1, so the cached verification image goes to
		// the view unless workType is exactly 5.
		if (getIntent() != null && getIntent().getIntExtra("workType", 1) != 5) {
			viewAction(40031, null);
		}
	}
	
	public static void start(Context context, int channelId) {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{	
		boolean ret = true;
		
		// Back is consumed here: a set payment callback hears orderCancel, the progress dialog
		// closes, the activity finishes, and true keeps the key from the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (null != sIStartPaymentCallBack) {
				sIStartPaymentCallBack.orderCancel();
			}
			ProgressDialogHelp.dismissProgressDialog();
			finish();
		}
		else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	protected void onDestroy() {
		super.onDestroy();
		ProgressDialogHelp.dismissProgressDialog();
		HdmManager.REQUEST_UPDATE_MANBI = false;
		HdmManager.sIsHaveOrderActivity = false;
	}
	
	private static WeakReference<OrderActivity> sActivityRef;
	
	public static void finishOrderActivity() {
		// Returns quietly when no instance was recorded or it has been collected; otherwise it
		// finishes it and drops the reference, so a repeat call does nothing.
		if (null == sActivityRef || null == sActivityRef.get()) {
			return;
		}
		else {
			sActivityRef.get().finish();
			sActivityRef = null;
		}
	}

	@Override
	protected String getActivityName() {
		return "order";
	}

	public static IStartPaymentCallBack sIStartPaymentCallBack;
	
	public static void setStartPaymentCallBack(IStartPaymentCallBack callBack) {
		sIStartPaymentCallBack = callBack;
	}
	
	/**
	 * Stays 0 with no SIM, an empty IMSI or an unlisted prefix. Example: an IMSI starting 46001
	 * gives 2, one starting 46003 or 20404 gives 1, and 46000 or 46002 keep 0.
	 */
	private static int getPayOperatorType() {
		int operatorType = 0;
		boolean isHaveSim = DeviceHelp.haveSIMCard();
		if (isHaveSim) {
			String strIMSI = DeviceHelp.getIMSI();
			if (StringHelp.isNotEmpty(strIMSI)) {
				if (strIMSI.startsWith("46000") || strIMSI.startsWith("46002")) {
					operatorType = 0;
				} else if (strIMSI.startsWith("46001")) {
					operatorType = 2;
				} else if (strIMSI.startsWith("46003") || strIMSI.startsWith("20404")) {
					operatorType = 1;
				}
			}
		}
		return operatorType;
	}
	
	private IAPListener mListener;
	public SMSPaycode msmsPaycode;
	
	public void initUnicomBilling() {
		PrintLog.i("order", "billing is init...");
		mListener = new IAPListener();
		msmsPaycode = SMSPaycode.getInstance();
		try {
			msmsPaycode.smsInit(this, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs initUnicomBilling to have run, since msmsPaycode and mListener are set only there; an
	 * exception from setAppInfo is printed and smsOrder still runs.
	 */
	public void order(String payCode, String orderNo) {
		try {
			PrintLog.e("orders", "orderNo is:"+orderNo);
			msmsPaycode.setAppInfo(orderNo);
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
				return;
			}
		}
		try {
			msmsPaycode.smsOrder(this, payCode, mListener, "0123456789abcdef");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setUnicomPaymentCallBack(IUnicomPaymentCallBack iUnicomPaymentCallBack) {
		mListener.setUnicomPaymentCallBack(iUnicomPaymentCallBack);
	}
	
}
