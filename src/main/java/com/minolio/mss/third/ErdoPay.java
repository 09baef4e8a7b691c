/*
 * Singleton that runs recharge and VIP payments as chains of background threads, all reporting to
 * one main-looper Handler whose onMessage picks the next step by msg.what. InitErdoPay must run
 * first, since every pay method hands mHandler to its thread. Each pay method records the user id
 * and token and clears mOrderNo; the ordering step stores the server's order number, and syncTrade
 * sends it with those credentials. This state lives in the single instance, so only one payment is
 * tracked at a time and a new one overwrites the previous one.
 */
package com.minolio.mss.third;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.Alipay;
import com.alipay.sdk.pay.demo.PayResult;
import com.minolio.mss.thread.AliPayInfoBean;
import com.minolio.mss.thread.AliPayRechargeThread;
import com.minolio.mss.thread.AliPayVipThread;
import com.minolio.mss.thread.ErdoPayRechargeThread;
import com.minolio.mss.thread.ErdoPayWebSdkThread;
import com.minolio.mss.thread.ErdoSyncPayThread;
import com.minolio.mss.thread.PayInfoBean;
import com.minolio.mss.thread.SyncPayInfoBean;
import com.minolio.mss.thread.WXPayInfoBean;
import com.minolio.mss.thread.WXPayRechargeThread;
import com.minolio.mss.thread.WxinPayVipThread;
import com.minolio.mss.thread.XinBiPayVipThread;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 充值和购买 VIP 的支付封装。每种支付先向服务器下单, 再交给对应的支付方式,
 * 支付方式报告已付款后再向服务器同步订单 (Money/sync_trade), 由服务器确认是否到账。
 * 结果通过 IErdoPayCallback.onPayResult(code, msg) 返回:
 * 1 支付成功 (服务器确认到账), 2012 金币购买 VIP 成功, 0 未支付 (取消、失败或无法调起支付),
 * -2000 服务器拒绝 (msg 为服务器的 info, 如金币不足), 404 网络连接失败。
 * 不成功的结果同时以 Toast 显示 msg。
 */
public class ErdoPay {

	/**
	 * 2012 and 404 here equal message codes handled in onMessage, but these constants are the
	 * values sent to the callback.
	 */
	public static final int PAY_OK = 1;
	public static final int PAY_XINBI_VIP_OK = 2012;
	public static final int PAY_NOT_PAID = 0;
	public static final int PAY_REFUSED = -2000;
	public static final int PAY_NET_ERROR = 404;

	/** 支付宝 SDK 结果的消息 */
	private static final int ALIPAY_RESULT = 1;

	private static ErdoPay instance;

	private Activity mActivity;
	private IErdoPayCallback mCallback;
	private Handler mHandler;
	private String mUserId;
	private String mToken;
	/** 当前支付的订单号, 同步订单时使用 */
	private String mOrderNo;

	/**
	 * 支付结果回调
	 */
	public interface IErdoPayCallback {
		void onPayResult(int code, String msg);
	}

	/**
	 * Synchronized lazy creation, so concurrent first calls still share one instance.
	 */
	public static synchronized ErdoPay getInstance() {
		if (instance == null) {
			instance = new ErdoPay();
		}
		return instance;
	}

	/**
	 * 绑定发起支付的界面和结果回调。
	 */
	public void InitErdoPay(Activity activity, IErdoPayCallback callback) {
		mActivity = activity;
		mCallback = callback;
		// Results are handled on the main thread whichever thread posts them; re-initialising
		// replaces the handler, and threads already started still reach onMessage, now with the
		// new callback.
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				onMessage(msg);
			}
		};
	}

	/**
	 * 话费充值: mobile_product_id 为计费点。
	 */
	public void pay(String user_id, String token, String mobile_product_id) {
		// Recording the credentials first lets syncTrade reuse them after the order step.
		start(user_id, token);
		ErdoPayRechargeThread task = new ErdoPayRechargeThread(mHandler);
		task.setID("user_id", user_id);
		task.setID("token", token);
		task.setID("mobile_product_id", mobile_product_id);
		task.start();
	}

	/**
	 * 支付宝充值, money 单位为元。
	 */
	public void alipay(String user_id, String token, String money) {
		start(user_id, token);
		AliPayRechargeThread task = new AliPayRechargeThread(mHandler);
		task.setID("user_id", user_id);
		task.setID("token", token);
		task.setID("money", money);
		task.start();
	}

	/**
	 * 微信充值, money 单位为元。
	 */
	public void wxPay(String user_id, String token, String money) {
		start(user_id, token);
		WXPayRechargeThread task = new WXPayRechargeThread(mHandler);
		task.setID("user_id", user_id);
		task.setID("token", token);
		task.setID("money", money);
		task.start();
	}

	/**
	 * 微信购买 VIP, money 为套餐价格 (元)。
	 */
	public void wxPayVip(String user_id, String token, String money) {
		start(user_id, token);
		WxinPayVipThread task = new WxinPayVipThread(mHandler);
		task.setParam("user_id", user_id);
		task.setParam("token", token);
		task.setParam("money", money);
		task.start();
	}

	/**
	 * 支付宝购买 VIP, money 为套餐价格 (元)。
	 */
	public void aliPayVip(String user_id, String token, String money) {
		start(user_id, token);
		AliPayVipThread task = new AliPayVipThread(mHandler);
		task.setParam("user_id", user_id);
		task.setParam("token", token);
		task.setParam("money", money);
		task.start();
	}

	/**
	 * 金币购买 VIP: 由服务器扣金币, mx_coin 为所需金币数。
	 */
	public void xinBiPayVip(String user_id, String token, int mx_coin) {
		start(user_id, token);
		XinBiPayVipThread task = new XinBiPayVipThread(mHandler);
		task.setParam("user_id", user_id);
		task.setParam("token", token);
		task.setParam("mx_coin", mx_coin);
		task.start();
	}

	private void start(String user_id, String token) {
		mUserId = user_id;
		mToken = token;
		// Cleared so an order number from an earlier payment can never be synced for this one.
		mOrderNo = null;
	}

	private void onMessage(Message msg) {
		switch (msg.what) {
		// ---- 话费: 下单 -> 计费 -> 同步订单 ----
		case ErdoPayRechargeThread.OK: {
			PayInfoBean info = (PayInfoBean) msg.obj;
			// This bean's code is a string; the Alipay and WeChat beans below use ints, so 2000
			// must be compared in the matching form.
			if ("2000".equals(info.code) && info.data != null) {
				mOrderNo = info.data.order_no;
				// Second phone-bill step: the order number goes to the billing thread, and its
				// code 2000 then triggers the sync.
				ErdoPayWebSdkThread task = new ErdoPayWebSdkThread(mHandler);
				task.setID("order_no", mOrderNo);
				task.start();
			} else {
				result(PAY_REFUSED, info.info);
			}
			break;
		}
		case ErdoPayWebSdkThread.OK: {
			PayInfoBean info = (PayInfoBean) msg.obj;
			if ("2000".equals(info.code)) {
				syncTrade();
			} else {
				result(PAY_NOT_PAID, info.info);
			}
			break;
		}
		// ---- 支付宝充值 ----
		case AliPayRechargeThread.OK: {
			AliPayInfoBean info = (AliPayInfoBean) msg.obj;
			if (info.code == 2000 && info.data != null) {
				mOrderNo = info.data.order_no;
				Alipay.getInstance().pay(info.data.sign, mHandler, mActivity);
			} else {
				result(PAY_REFUSED, info.info);
			}
			break;
		}
		// ---- 支付宝购买 VIP: 服务器只给出订单串, 订单号取其中的 out_trade_no ----
		case 2010: {
			String sign = (String) msg.obj;
			// For an order string containing out_trade_no="A1"&..., mOrderNo becomes A1; without
			// that field it stays null.
			mOrderNo = orderNoOf(sign);
			Alipay.getInstance().pay(sign, mHandler, mActivity);
			break;
		}
		case ALIPAY_RESULT: {
			PayResult payResult = new PayResult((String) msg.obj);
			String resultStatus = payResult.getResultStatus();
			// 9000 已付款, 8000 结果确认中: 都以服务器同步的结果为准
			if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")) {
				syncTrade();
			} else {
				// Any other status, cancellation included, ends as not paid without a server sync.
				result(PAY_NOT_PAID, "支付未完成");
			}
			break;
		}
		// ---- 微信充值 / 微信购买 VIP ----
		case WXPayRechargeThread.OK: {
			WXPayInfoBean info = (WXPayInfoBean) msg.obj;
			// All three must be present because WXPay.pay reads the values map directly.
			if (info.getCode() == 2000 && info.getData() != null && info.getData().getValues() != null) {
				wxPayOrder(info);
			} else {
				result(PAY_REFUSED, info.getInfo());
			}
			break;
		}
		case 2011:
			wxPayOrder((WXPayInfoBean) msg.obj);
			break;
		// ---- 金币购买 VIP ----
		case 2012:
			// No order sync here: the coin purchase counts as done on this message alone.
			result(PAY_XINBI_VIP_OK, "支付成功");
			break;
		// ---- 同步订单 ----
		case ErdoSyncPayThread.OK: {
			SyncPayInfoBean info = (SyncPayInfoBean) msg.obj;
			// Only the server's 2000 on sync yields PAY_OK; any other code is reported as not paid
			// with the server's info.
			if ("2000".equals(info.code)) {
				result(PAY_OK, info.info);
			} else {
				result(PAY_NOT_PAID, info.info);
			}
			break;
		}
		// ---- 服务器拒绝 (VIP 下单) / 网络失败 ----
		case -2000:
			// msg.obj carries the server's message text, which result shows to the user.
			result(PAY_REFUSED, (String) msg.obj);
			break;
		// The failure code of every thread and the literal 404 all collapse into one network
		// error.
		case ErdoPayRechargeThread.FILED:
		case ErdoPayWebSdkThread.FILED:
		case AliPayRechargeThread.FILED:
		case WXPayRechargeThread.FILED:
		case ErdoSyncPayThread.FILED:
		case 404:
			result(PAY_NET_ERROR, "网络连接失败");
			break;
		// Unknown codes are ignored, so no callback fires for them.
		default:
			break;
		}
	}

	/**
	 * 交给微信支付。微信的支付结果不经过这里; 无法调起微信时即未支付。
	 */
	private void wxPayOrder(WXPayInfoBean info) {
		// On true nothing is reported: ErdoPay itself never calls back for a WeChat payment that
		// was handed over.
		if (!WXPay.getInstance().pay(mActivity, info)) {
			result(PAY_NOT_PAID, "无法调起微信支付");
		}
	}

	/**
	 * 向服务器同步订单, 由服务器确认是否到账。
	 */
	private void syncTrade() {
		// Depends on mUserId, mToken and mOrderNo set by start and the ordering step; any of them
		// not yet set is sent as null.
		ErdoSyncPayThread task = new ErdoSyncPayThread(mHandler);
		task.setID("user_id", mUserId);
		task.setID("token", mToken);
		task.setID("order_no", mOrderNo);
		task.start();
	}

	/**
	 * 支付宝订单串中的 out_trade_no, 没有时为 null。
	 */
	private static String orderNoOf(String orderInfo) {
		if (orderInfo == null) {
			return null;
		}
		// Takes the run of characters after out_trade_no= up to the next quote or ampersand, with
		// the opening quote optional, so out_trade_no=77&x also yields 77.
		Matcher matcher = Pattern.compile("out_trade_no=\"?([^\"&]+)").matcher(orderInfo);
		return matcher.find() ? matcher.group(1) : null;
	}

	private void result(int code, String msg) {
		// 调用方只处理成功的结果: 未支付、被拒绝和网络失败在这里提示用户
		if (code != PAY_OK && code != PAY_XINBI_VIP_OK && mActivity != null && !TextUtils.isEmpty(msg)) {
			Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
		}
		// The Toast is shown before the callback runs, and a null callback is simply skipped.
		if (mCallback != null) {
			mCallback.onPayResult(code, msg);
		}
	}
}
