/*
 * Runs the whole-work purchase flow in two background stages. order packs its arguments into one
 * array and starts OrderTask. OrderTask checks whether the work is already owned, asks the server
 * for the consume type, builds a single Order and fetches image verification data, then opens
 * OrderActivity with that order on the UI thread. Before the activity starts, a PaymentCallBack
 * holding the same array is stored in OrderActivity's static callback slot along with the
 * verification bean. When the user confirms, paySure starts PurchaseWorker, which places the order
 * and closes OrderActivity on success. Context and Handler are held only through weak references,
 * so either may be gone when a step runs.
 */
package com.melvenia.business.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.base.bean.BaseInfoBean;
import com.melvenia.android.model.bean.cartoon.CartoonWholeSubscription;
import com.melvenia.android.model.bean.login.ImageVerification;
import com.melvenia.android.model.bean.purchase.Order;
import com.melvenia.android.model.bean.purchase.OrderTypeInfo;
import com.melvenia.android.model.biz.PurchaseBiz;
import com.melvenia.app.iface.IStartPaymentCallBack;
import com.brinevik.android.OrderActivity;
import com.brinevik.android.help.AsyncTask;
import com.brinevik.android.utils.ProgressDialogHelp;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.framwork.ResponseBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WholeOrderHelp {
	
	public static void order(Context context,Handler handler,String orderId,String channelId,String opusId,
			String opusName,String price,String hwId,String produceId,String wholeProductPrice,
			String wholeProductDiscount){
		// Array positions are fixed and later read by index: 0 orderId, 1 channelId, 2 opusId, 3
		// opusName, 4 price, 5 hwId, 6 produceId, 7 wholeProductPrice, 8 wholeProductDiscount.
		new OrderTask(context,handler).execute(new String[]{orderId, channelId, opusId, opusName, price, hwId,
				produceId, wholeProductPrice, wholeProductDiscount});
	}
	
	private static class OrderTask  extends AsyncTask<String, Void, Boolean>{

		WeakReference<Context> contextRef;
		WeakReference<Handler> handlerRef;
		/**
		 * Kept from doInBackground so onPostExecute can fill the intent and hand the same array to
		 * PaymentCallBack.
		 */
		String[] params;
		/**
		 * Holds the message of the latest server step; each step overwrites it, and onPostExecute
		 * toasts it when no activity is opened.
		 */
		String msg;
		ArrayList<Order> orderList;
		ResponseBean<ImageVerification> imageVerifBean;
		
		public OrderTask(Context context,Handler handler){
			this.contextRef = new WeakReference<Context>(context);
			this.handlerRef = new WeakReference<Handler>(handler);
		}
		
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			ProgressDialogHelp.showProgressDialog(contextRef.get());
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			this.params = params;
			boolean result = false;
			PurchaseBiz purchaseBiz = new PurchaseBiz();
			// Asks with channelId, hwId and price whether the work is owned. Cancellation is
			// checked after each server call, so a cancelled task stops before the next request.
			ResponseBean<CartoonWholeSubscription> orderedResp = purchaseBiz.isOpusOrdered(params[1], params[5],params[4]);
			if (isCancelled()) {
				return false;
			}
			msg = orderedResp.message;
			if(orderedResp!=null&&orderedResp.isSuccess()){
				//查询是否已购买
				CartoonWholeSubscription cartoonWholeSub = orderedResp.result;
				if (!cartoonWholeSub.isWholeOrdered()) {
					String wholeProductPrice = params[7];
					String wholeProductDiscount = params[8];
					//获取consumeType
					ResponseBean<BaseInfoBean<OrderTypeInfo>> typeResp = purchaseBiz.getConsumeType(params[4], "1", "1", wholeProductPrice, wholeProductDiscount);
					if (isCancelled()) {
						return false;
					}
					msg = typeResp.message;
					if(typeResp!=null&&typeResp.isSuccess()){
						//组装调支付框的数据
						OrderTypeInfo orderTypeInfo = typeResp.result.info;
						ArrayList<Order> orderList = new ArrayList<Order>();
						Order order = new Order();
						order.coinsTip = orderTypeInfo.coinsTips;
						order.isCheck = true;
						order.isMore = false;
						order.productType = 1;
						order.hwContentId = params[5];
						order.id = params[6];
						//提供的价格(wholeProductPrice)为空时，取接口返回的价格
						float wholePrice = TextUtils.isEmpty(wholeProductPrice)?orderTypeInfo.price:Float.parseFloat(wholeProductPrice);
						if (TextUtils.isEmpty(wholeProductDiscount)) {
							order.name = String.format("整部购买：%s元", wholePrice);
							order.price = wholePrice;
						}else{
							float wholeDiscount = Float.parseFloat(wholeProductDiscount);
							order.name = String.format("整部购买：%s元 (折扣价：%s元)", wholePrice,wholeDiscount);
							order.price = wholeDiscount;
						}
						order.spendingType = orderTypeInfo.spendingType;
						orderList.add(order);
						this.orderList = orderList;
						//得到图形验证码-是否要跳转
						imageVerifBean = purchaseBiz.getExceptionImageVerification("1", params[1], params[2], "");
						msg = imageVerifBean.message;
						// The task succeeds only if this last call returns a bean; a failed
						// consume-type step leaves result false.
						if (imageVerifBean!=null) {
							result = true;
						}
					}
				}else{
					// Already owned: the task returns false, so onPostExecute toasts this text
					// while the handler receives message 40006.
					msg = "已购买过";
					Handler handler = this.handlerRef.get();
					if (handler!=null) {
						handler.sendEmptyMessage(40006);
					}
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			ProgressDialogHelp.dismissProgressDialog();
			// The dialog is dismissed before the cancel check, so a cancelled task does not leave
			// it showing.
			if (isCancelled()) {
				return;
			}
			Context context = this.contextRef.get();
			if(context!=null&&result){
				// Both statics are set before startActivity so OrderActivity finds the callback
				// and the verification data when it starts.
				OrderActivity.setStartPaymentCallBack(new PaymentCallBack(context,params));
				OrderActivity.sImageVerificationBean = this.imageVerifBean;
				//跳转
				Intent intent = new Intent(context,OrderActivity.class);
				intent.putExtra("workType", 1);
				intent.putExtra("channelId", params[1]);
				intent.putExtra("opusId", params[2]);
				intent.putExtra("opusName", params[3]);
				intent.putExtra("wholeOrder", true);
				intent.putExtra("order_list", orderList);
				//启动
				context.startActivity(intent);
			}else{
				if (!TextUtils.isEmpty(msg)) {
					ToastUtil.displayToast(msg);
				}
			}
		}
	}
	
	/**
	 * Only paySure acts; the other callbacks have empty bodies.
	 */
	private static class PaymentCallBack implements IStartPaymentCallBack{
		
		WeakReference<Context> contextRef;
		String[] params;
		
		public PaymentCallBack(Context context,String[] params){
			this.params = params;
			this.contextRef = new WeakReference<Context>(context);
		}
		
		
		@Override
		public void orderError(String error) {
			
		}

		@Override
		public void paySure(String consumeType) {
			// Forwards orderId, channelId and opusId from the original array, plus the consume
			// type chosen in OrderActivity.
			new PurchaseWorker(contextRef.get()).execute(new String[]{params[0], params[1], params[2], consumeType});
		}

		@Override
		public void orderCancel() {
			
		}

		@Override
		public void jump2MorePackageBag() {
			
		}

		@Override
		public void onPackageOrdered(boolean clickReadNow) {
			
		}
	}
	
	private static class PurchaseWorker extends AsyncTask<String, Void, ResponseBean<BaseBean>>{

		private WeakReference<Context> contextRef;
		
		public PurchaseWorker(Context context){
			this.contextRef = new WeakReference<Context>(context);
		}
		
		@Override
		protected void onPreExecute() {
			ProgressDialogHelp.showProgressDialog(contextRef.get());
		}

		@Override
		protected ResponseBean<BaseBean> doInBackground(String... params) {
			String spendingType = params[3];
			ResponseBean<BaseBean> result;
			// Consume type "2" skips the order request and builds a local response with code 0 and
			// no data instead.
			if("2".equals(spendingType)){
				result = new ResponseBean<BaseBean>(0, null);
			}else{
				PurchaseBiz bizImpl = new PurchaseBiz();
				// channelId is parsed as an int here, so a non-numeric channelId throws
				// NumberFormatException on the worker thread.
				result = bizImpl.orderOpus(params[0], Integer.parseInt(params[1]), params[2], params[3]);
			}
			return result;
		}

		@Override
		protected void onPostExecute(ResponseBean<BaseBean> result) {
			ProgressDialogHelp.dismissProgressDialog();
			if(result!=null&&result.isSuccess()){
				//成功
				ToastUtil.displayToast("购买成功");
				OrderActivity.finishOrderActivity();
			}else{
				ToastUtil.displayToast(result.message);
			}
		}
	}
}
