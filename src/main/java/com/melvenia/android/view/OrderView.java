/*
 * Runs the purchase screen for one work: it lists the priced options passed in the launching
 * intent, lets the user pick an option and a pay method (calls or manbi), and acts on the confirm
 * button. Selecting a row copies that order's price, ids and types into fields, and
 * updatePayOptionViews, the confirm handler and the order tasks all read those fields. Confirming
 * either reports a label through OrderActivity.sIStartPaymentCallBack and finishes, sends action
 * 40013 through iCallBack, opens a binding dialog, or starts a background task that requests
 * charge info and then polls for the payment result. response() handles verification results and
 * the 40013 reply, and every exit path ends in finishOrder, directly or through
 * closeOrderAndPlayer.
 */
package com.melvenia.android.view;

import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.controller.myzone.ModifyBindingActivity;
import com.melvenia.android.model.bean.login.UserInfo;
import com.melvenia.android.model.bean.purchase.Order;
import com.melvenia.android.model.bean.purchase.TelecomOrderBean;
import com.melvenia.android.model.bean.purchase.UnicomOrderBean;
import com.melvenia.android.model.biz.PurchaseBiz;
import com.melvenia.app.iface.IUnicomPaymentCallBack;
import com.melvenia.app.view.BaseBtmDialog;
import com.melvenia.app.view.CustomBtmDialog.OnDialogButtonClick;
import com.melvenia.app.view.CustomImageVerificationView;
import com.melvenia.app.view.CustomListViewInScrollView;
import com.melvenia.common.dataprovider.UserInfoDP;
import com.melvenia.factory.ExecutorServiceHelp;
import com.brinevik.android.OrderActivity;
import com.brinevik.android.R;
import com.brinevik.android.help.AsyncTask;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.sdk.HdmManager;
import com.brinevik.android.utils.ListUtil;
import com.brinevik.android.utils.ProgressDialogHelp;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

import java.util.List;

/**
 * 提供订购界面View
 */
public class OrderView extends BaseView{
	/**
	 * Work type values read from the "workType" extra. They choose the title text, whether pay
	 * controls are shown and which branch the confirm button takes. The confirm handler tests
	 * mWorkType < WORK_TYPE_COLOR_COMIC, so only types 1 and 2 reach the per-operator billing
	 * branch.
	 */
	private static final int WORK_TYPE_COLOR_COMIC = 3;
	private static final int WORK_TYPE_THEME = 2;
	private static final int WORK_TYPE_CAIYIN = 5;
	private static final int WORK_TYPE_CARTOON_COMIC = 1;
	private int mWorkType = WORK_TYPE_CARTOON_COMIC;
	
	/**
	 * Static selection shared with other code. It is reset in the constructor, set to the first
	 * row in initOrderList and to the tapped row on each click. The click handler compares rows by
	 * reference, so tapping the row that is already selected changes nothing.
	 */
	public static Order sCurrentOrder = null;

	/**
	 * Comes from the "order_list" extra and may be null. initOrderList can insert an ad row at
	 * index 0 of this same list, so adapter positions and click positions both include that row.
	 */
	private final List<Order> mOrderList;
	private View mManbiOption;
	private View mCallsOption;
	private String mOpusName;
	private String mContentName;
	private Button mButtonPaySure;
	private CustomListViewInScrollView mListViewOrderList;
	private TextView mTextviewMoney;
	private TextView mTextViewRemainManbi;

	/**
	 * Operator type from the constructor. The confirm handler acts on 0, 1 and 2 and does nothing
	 * for any other value.
	 */
	private int mOperatorType = 0;	// 运营商类型

	/**
	 * Recomputed by updatePayOptionViews. It is 1 only when the manbi balance covers the price,
	 * the work is not caiyin, the product type is at most 1 and the product's own spending type is
	 * 1; otherwise it is 0. Only 1 lets the manbi option be selected.
	 */
	private int mSpendingType = 0;	// 可用的支付方式（和产品相关）
	/**
	 * Set once in initOrderList after any ad row is inserted. When true, the adapter hides the
	 * radio buttons and always shows the desc text.
	 */
	private boolean isOneItem = false;	// 该资源只有一种价格
	/**
	 * True sends confirm down the calls branch. A zero price forces it to true, and selecting an
	 * ad row forces it to false.
	 */
	private boolean mIsCallsPayOption = true;	// 当前选择的支付方式（可变的值，和表现层有关）

	private String mCoinsTip;
	private String mProductId;			// 产品id
	private String mContentId;			// 内容id
	private float mPrice;				// 价格

	/**
	 * The selected order's own spendingType. A value of 1 means the price is in manbi, which is
	 * when a recharge link is shown for a short balance.
	 */
	private int mOriginalSpendingType;	// 当前选中产品的支付类型
	/**
	 * 计费类型，针对产品种类号
	 * 	10—看完广告，本集免费
	 */
	private int mProductType;
	private String mCPId;
	private OrderListAdapter mAdapter = null;
	/**
	 * Polling limit of 50,000 ms measured from the start of polling. Because a pending reply
	 * sleeps 2 s, this allows roughly 25 pending replies, fewer when the requests themselves are
	 * slow.
	 */
	private static final long TIME_OUT_MAX_VALUE = 50 * 1000L;
	private String mCaiYinType;
	private CustomImageVerificationView mCustomImageVerificationView;
	private LinearLayout mLayoutVerification;
	private boolean mWholeOrder;
	private int mOpusOpertionType;
	private boolean mForAdPlay;
	/**
	 * True only until the first onResume. The first resume skips the refresh because the views
	 * were just filled; later resumes refresh the balance.
	 */
	private boolean mOnCreate;

	/**
	 * Reads the screen parameters from the intent extras. cpId is read only for non-caiyin work
	 * types, and it is later sent with every charge request. Resetting sCurrentOrder keeps a
	 * selection from an earlier screen from leaking into this one.
	 */
	public OrderView(OrderActivity context, ICallBack iCallBack, int operType) {
		super(context, iCallBack);
		sCurrentOrder = null;
		Intent intent = context.getIntent();
		mOrderList = (List<Order>) intent.getSerializableExtra("order_list");
		mOperatorType = operType;
		if (intent != null) {
			mWorkType = intent.getIntExtra("workType", WORK_TYPE_CARTOON_COMIC);
			if (mWorkType != WORK_TYPE_CAIYIN){
				mCPId = intent.getStringExtra("cpId");
			}
			mOpusName = intent.getStringExtra("opusName");
			mContentName = intent.getStringExtra("contentName");
			mWholeOrder = intent.getBooleanExtra("wholeOrder", false);	// 是否是整部购买
			mOpusOpertionType = intent.getIntExtra("opusOpertionType", 0);	//下载方式，默认为0
			mForAdPlay = intent.getBooleanExtra("forAdPlay", false);	// 是否是为了看完广告播放
		}

		mOnCreate = true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (!mOnCreate) {
			// The false argument refreshes the balance and the manbi enablement but keeps the pay
			// option the user already picked, for example after returning from a recharge.
			updatePayOptionViews(false);
		}
		
		if (mOnCreate) {
			mOnCreate = false;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.order_view;
	}

	@Override
	protected void findViews() {
		mManbiOption = findViewById(R.id.layout_manbi_option);
		mCallsOption = findViewById(R.id.layout_calls_option);
		mTextviewMoney = (TextView) findViewById(R.id.textview_money);
		mTextViewRemainManbi = (TextView) findViewById(R.id.textview_remain_manbi);
		mButtonPaySure = (Button) findViewById(R.id.button_pay_sure);
		mListViewOrderList = (CustomListViewInScrollView) findViewById(R.id.order_listview);
		mLayoutVerification = (LinearLayout) findViewById(R.id.layout_verification);
		mCustomImageVerificationView = (CustomImageVerificationView) findViewById(R.id.layout_image_verification);
		// The verification view sends its requests through the same callback; their results come
		// back to response() as actions 10045 and 40031.
		mCustomImageVerificationView.setCallBack(iCallBack);
		if (mWorkType == WORK_TYPE_COLOR_COMIC){
			findViewById(R.id.linearLayout_pay).setVisibility(View.GONE);
			findViewById(R.id.textview_pay_type_suffix).setVisibility(View.GONE);
		}
		// Must run before the adapter is created, because it may insert the ad row and it sets
		// isOneItem, which the adapter reads.
		initOrderList();
		mAdapter = new OrderListAdapter();
		mListViewOrderList.setAdapter(mAdapter);
	}

	@Override
	protected void setListensers() {
		mListViewOrderList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Order order = ListUtil.getItemSafely(mOrderList, position);
				if (order != sCurrentOrder) {
					sCurrentOrder = order;
					int count = ListUtil.getSize(mOrderList);
					// Marks only the tapped row as checked and copies its values.
					// updatePayOptionViews runs before updateViewsForAd, so for an ad row (product
					// type 10) the calls option is first selected and then mIsCallsPayOption is
					// forced false and the radio layout is hidden.
					for (int i = 0; i < count; i++) {
						Order item = mOrderList.get(i);
						item.isCheck = i == position;
						if (item.isCheck) {
							mTextviewMoney.setText(item.price + "元");
							mPrice = item.price;
							mCoinsTip = item.coinsTip;
							mProductId = item.id;
							mContentId = item.hwContentId;
							mProductType = item.productType;
							mOriginalSpendingType = item.spendingType;
							updatePayOptionViews(true);
							updateViewsForAd(10 == item.productType);
						}
					}

					/*
					 * 此处需主动通知adapter，不然view不会更新
					 */
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		mButtonPaySure.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Confirm does nothing until image verification passes. The labels sent to paySure
				// are "ad", "ColoredComic", "0" for calls, "1" for manbi, and "2" after a carrier
				// order succeeds.
				if (mCustomImageVerificationView.isVerificationSucess()) {
					if (10 == mProductType) {
						if (OrderActivity.sIStartPaymentCallBack != null) {
							OrderActivity.sIStartPaymentCallBack.paySure("ad");
						}
						finishOrder();
					} else if (mIsCallsPayOption) {
						
						// A null user info leaves the screen open with no feedback.
						UserInfo userInfo = UserInfoDP.getUserInfo();
						if (null != userInfo){
							if (userInfo.isEffectiveLogin()){
								// Caiyin acts only for product type 9: it sends action 40013 with
								// id, type and "0". The screen stays open until response() handles
								// 40013 and closes it.
								if (mWorkType == WORK_TYPE_CAIYIN){
									if (mProductType == 9){
										String[] params = new String[]{mProductId, String.valueOf(mProductType), 0 + ""};
										iCallBack.viewAction(40013, params);
									}
								}else{
									if (mWorkType == WORK_TYPE_COLOR_COMIC){
										if (OrderActivity.sIStartPaymentCallBack != null) {
											OrderActivity.sIStartPaymentCallBack.paySure("ColoredComic");
										}
									}else {
										if (OrderActivity.sIStartPaymentCallBack != null) {
											OrderActivity.sIStartPaymentCallBack.paySure(0 + "");
										}
									}
									finishOrder();
								}
							}else {
								// Users without an effective login on work types 1 or 2 are routed
								// by operator; every other work type goes straight to the binding
								// dialog.
								if (mWorkType < WORK_TYPE_COLOR_COMIC){
									switch (mOperatorType) {
									case 0: // 中国移动
										// Operator 0: user type 14 gets a toast whose text depends
										// on whether the product type is above 2; everyone else
										// gets the binding dialog.
										if (userInfo.getUserType() == 14) {
											ToastUtil.displayToast(getString(mProductType > 2 ? R.string.baoyue_unsupport_virtual : R.string.buy_unsupport_virtual));
										} else {
											showBindingConfirmDialog(mProductType);
										}
										break;
									case 1: // 中国电信
										if (mProductType > 2) { // 包月的产品电信不支持
											showBindingConfirmDialog(mProductType);
										} else { // 话单交易
											// The order identifier is the email, replaced by the
											// mobile number for user type 14. It is passed on to
											// the charge request and the polling.
											String temp_params = userInfo.email;
											if (userInfo.getUserType() == 14) {
												temp_params = userInfo.mobileNum;
											} 
											showPayingMessageSureDialog(temp_params);
										}
										break;
									case 2: // 中国联通
										if (mProductType > 2) { // 包月的产品联通不支持
											showBindingConfirmDialog(mProductType);
										} else { // 话单交易
											// Same identifier choice as operator 1. Here it starts
											// UnicomOrderTask directly, with no confirmation
											// dialog.
											String orderParams = userInfo.email;
											if (userInfo.getUserType() == 14) {
												orderParams = userInfo.mobileNum;
											}
											new UnicomOrderTask(orderParams).execute();
										}
										break;
									default:
										break;
									}
								}else {
									showBindingConfirmDialog(mProductType);
								}
							}
						}
					} else {
						// Manbi branch: the payment itself is left to the paySure receiver, and
						// the screen closes right after.
						if (mWorkType == WORK_TYPE_COLOR_COMIC){
							if (OrderActivity.sIStartPaymentCallBack != null) {
								OrderActivity.sIStartPaymentCallBack.paySure("ColoredComic");
							}
						}else {
							if (OrderActivity.sIStartPaymentCallBack != null) {
								OrderActivity.sIStartPaymentCallBack.paySure(1 + "");
							}
						}
						finishOrder();						
					}
				}
			}
		});

		mManbiOption.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Taps on the manbi option are ignored unless manbi can pay; selectPayOption
				// checks the same condition again.
				if (1 == mSpendingType) {
					selectPayOption(1);
				}
			}
		});

		mCallsOption.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				selectPayOption(0);
			}
		});
	}

	@Override
	protected View.OnClickListener getReloadListener() {
		OnClickListener mOnClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		};
		return mOnClickListener;
	}

	@Override
	protected void setTitle() {
		// A whole-work purchase uses the default back action. A single purchase uses a back
		// handler that dismisses any progress dialog and reports orderCancel before finishing.
		if (mWholeOrder) {
			setTitleItemsWithBack("整部购买"+getTitleName(mWorkType));
		} else {
			setTitleItemsWithBack(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ProgressDialogHelp.dismissProgressDialog();
					cancelAndCloseOrder();
				}
			}, getString(R.string.dialog_title_order) + getTitleName(mWorkType));
			if (!ListUtil.isEmpty(mOrderList)) {
				Order order = mOrderList.get(0);
				if (order.isFree()) {
				}
			}
		}
	}

	/**
	 * 根据下载方式设置是否来自订购界面
	 */
	@SuppressWarnings("unused")
	private void setIsFromOrderAcivity() {
		switch (mOpusOpertionType) {
		case 501:
		case 503:
		case 509:
			HdmManager.sIsFromOrderActivity = true;
			break;
		case 502:
		case 504:
		case 510:
			HdmManager.sIsFromOrderActivity = false;
			break;
		default:
			HdmManager.sIsFromOrderActivity = false;
			break;
		}
		PrintLog.e("down", "IsFromOrderActivity:" + HdmManager.sIsFromOrderActivity);
	}

	/**
	 * Builds the title suffix. For a cartoon comic with opusName "A" and contentName "3", it
	 * returns "《A》3"; with a null contentName it returns "《A》". It returns an empty string for a
	 * null opus name or an unknown type.
	 */
	private String getTitleName(int workType) {
		String titleName = "";
		switch (workType) {
		case WORK_TYPE_CAIYIN:
			titleName = getString(R.string.exit_dialog_caixiang);
			break;
		case WORK_TYPE_COLOR_COMIC:
			titleName = getString(R.string.txt_main_bottom_tab_coloredcomic);
			break;
		case WORK_TYPE_THEME:
			titleName = getString(R.string.txt_mian_bottom_tab_theme);
			break;
		case WORK_TYPE_CARTOON_COMIC:
			if (mOpusName != null) {
				titleName = String.format("《%s》", mOpusName) + (mContentName != null ? mContentName : "");
			}
			break;
		default:
			break;
		}
		return titleName;
	}

	/**
	 * 取消关闭订购界面
	 */
	private void cancelAndCloseOrder() {
		// Reports a cancel to the payment callback, when one is set, and then closes the activity.
		if (OrderActivity.sIStartPaymentCallBack != null) {
			OrderActivity.sIStartPaymentCallBack.orderCancel();
		}
		finishOrder();
	}

	/**
	 * 关闭订购界面
	 * 
	 * @param errorStrId
	 *            提示信息资源id
	 * @param responseMsg
	 *            提示信息字符串
	 */
	private void closeOrderAndPlayer(int errorStrId, String responseMsg) {
		// Prefers the server message; a null or empty message falls back to the resource text. The
		// callback is told orderError before the activity finishes.
		String errorStr = (responseMsg == null || "".equals(responseMsg)) ? getString(errorStrId) : responseMsg;
		if (OrderActivity.sIStartPaymentCallBack != null) {
			OrderActivity.sIStartPaymentCallBack.orderError(errorStr);
		}
		finishOrder();
	}

	private void initOrderList() {
		List<Order> orderList = mOrderList;
		if (orderList != null && orderList.size() > 0) {
			// For ad playback, a synthetic product type 10 row is placed first unless the first
			// row already is one. It reuses the first order's id and has spendingType 1.
			if (mForAdPlay) {
				Order firstOrder = orderList.get(0);
				if (10 != firstOrder.productType) {
					Order orderByAd = new Order();
					orderByAd.name = "看完广告，本集免费喔";
					orderByAd.spendingType = 1;
					orderByAd.id = firstOrder.id;
					orderByAd.productType = 10;
					orderList.add(0, orderByAd);
				}
			}
			// The first row, which is the ad row when one was inserted, starts selected. Here
			// updateViewsForAd runs before updatePayOptionViews, so for an ad row
			// mIsCallsPayOption ends true. The confirm handler tests product type 10 first, so the
			// ad branch is still taken.
			Order item = orderList.get(0);
			sCurrentOrder = item;
			item.isCheck = true;

			mCoinsTip = item.coinsTip;
			mProductId = item.id;
			mContentId = item.hwContentId;
			mPrice = item.price;
			mOriginalSpendingType = item.spendingType;
			mProductType = item.productType;
			updateViewsForAd(10 == item.productType);
			updatePayOptionViews(true);
			// The inserted ad row counts here: one real order plus the ad row gives two rows, so
			// the radio buttons are shown.
			isOneItem = 1 == orderList.size();
		}
	}

	private void finishOrder() {
		getActivity().finish();
	}

	/**
	 * 选择支付方式
	 * 
	 * @param spendingType
	 *            支付方式
	 */
	private void selectPayOption(int spendingType) {
		// Option 0 always selects calls. Option 1 takes effect only when mSpendingType is 1 and
		// otherwise leaves the selection as it was; any other value is ignored.
		switch (spendingType) {
		case 0:
			mCallsOption.setSelected(true);
			mManbiOption.setSelected(false);
			mIsCallsPayOption = true;
			break;
		case 1:
			if (1 == mSpendingType) {
				mCallsOption.setSelected(false);
				mManbiOption.setSelected(true);
				mIsCallsPayOption = false;
			}
			break;
		}
	}

	private void updateViewsForAd(boolean isAdSelected) {
		// Ad products hide the pay-method radios, since no payment is taken.
		findViewById(R.id.layout_radio).setVisibility(isAdSelected ? View.GONE : View.VISIBLE);

		if (isAdSelected) {
			mIsCallsPayOption = false;
		}
	}

	/**
	 * 更新支付方式相关视图
	 * 
	 * @param isWorksPagePayOrder
	 *            此值为true时默认去设置mIsCallPayOption
	 */
	public void updatePayOptionViews(boolean isWorksPagePayOrder) {
		// Example: a balance of 5, a price of 3, product type 1, original spending type 1 and work
		// type 1 give mSpendingType 1, so manbi is enabled and, when the flag is true, selected. A
		// balance of 2 gives 0: the recharge link is appended, manbi is disabled and calls is
		// selected.
		float originalManbi = UserInfoDP.getManBi();
		float remianManbi = originalManbi;
		final float totalPrice = mPrice;
		if (remianManbi < totalPrice || mWorkType == WORK_TYPE_CAIYIN) { // 娃米不够
			mSpendingType = 0; // 剩余娃米不足使用娃米支付，只能使用话费支付
		} else if (mProductType > 1 || mOriginalSpendingType != 1) {
			// 各种原因导致的只能使用话单方式付款
			mSpendingType = 0;
		} else { // 娃米够，也可以使用话费支付
			mSpendingType = 1;
		}

		// 设置当前娃米值，对比娃米值
		if (StringHelp.isNotEmpty(mCoinsTip)) {
			mTextViewRemainManbi.setText(mCoinsTip);
		} else {
			mTextViewRemainManbi.setText(remianManbi > 0 ? StringHelp.getResourcesString(R.string.txt_my_remain_manbi, remianManbi) : StringHelp
					.getResourcesString(R.string.txt_my_remain_manbi_zero));
		}

		// 如果是娃米价格，且余额没有支付的娃米，给出充值链接
		if (1 == mOriginalSpendingType && remianManbi < totalPrice) {
			SpannableString spStr = new SpannableString(getString(R.string.txt_manbi_no_enough_link));
			ClickableSpan clickSpan = new NoLineClickSpan();
			spStr.setSpan(clickSpan, 0, spStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			mTextViewRemainManbi.append(spStr);
			mTextViewRemainManbi.setMovementMethod(LinkMovementMethod.getInstance());
		}

		// Clears the global refresh request, since the balance was just reread above.
		if (HdmManager.REQUEST_UPDATE_MANBI) {
			HdmManager.REQUEST_UPDATE_MANBI = false;
		}
		mTextviewMoney.setText(mPrice + "元");

		// 设定价格是否是免费
		if (0f == mPrice) {
			findViewById(R.id.textview_pay_type_suffix).setVisibility(View.GONE);
			findViewById(R.id.layout_remain_manb).setVisibility(View.GONE); // 隐藏所有关于支付的选择和信息
			findViewById(R.id.linearLayout_pay).setVisibility(View.GONE);
			mIsCallsPayOption = true;
		} else {
			findViewById(R.id.layout_remain_manb).setVisibility(View.VISIBLE);
			// A color comic with product id "1" shows its price but no pay-method selector.
			if (mWorkType == WORK_TYPE_COLOR_COMIC && "1".equals(mProductId)){
				findViewById(R.id.linearLayout_pay).setVisibility(View.GONE);
				findViewById(R.id.textview_pay_type_suffix).setVisibility(View.GONE);
			}else {
				findViewById(R.id.linearLayout_pay).setVisibility(View.VISIBLE);
				findViewById(R.id.textview_pay_type_suffix).setVisibility(View.VISIBLE);
			}
		}

		// 设定支付方式是采用话单还是娃米
		if (mSpendingType == 1) {
			// When isWorksPagePayOrder is false, only the enabled state of the manbi option is
			// updated and the current selection is kept.
			if (isWorksPagePayOrder) {
				selectPayOption(1);
			}
			mManbiOption.setEnabled(true);
		} else {
			mManbiOption.setEnabled(false);
			if (isWorksPagePayOrder) {
				selectPayOption(0);
			}
		}
	}

	
	/**
	 * 发送扣费确认短信
	 */
	private void showPayingMessageSureDialog(final String email) {
		// If the user turned the tips off, the charge starts at once. Otherwise a confirmation
		// dialog is shown whose check box saves "don't prompt" and whose OK button starts
		// TelecomOrderTask.
		if (!SharedPreferencesHelp.getShowTelecomMessageTipsStatus()) {
			new TelecomOrderTask(email).execute();
		} else {
			final BaseBtmDialog baseBtmDialog = new BaseBtmDialog(mContext);
			baseBtmDialog.setTitle(R.string.dialog_title_confirm);
			SpannableString ss = new SpannableString(getString(R.string.txt_pay_message_sure_tips));
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(getColor(R.color.tips_color));
			ss.setSpan(colorSpan, 35, ss.length() - 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			baseBtmDialog.setMessage(ss);
			baseBtmDialog.setCheckText(getString(R.string.txt_btn_not_prompt));
			baseBtmDialog.setPositiveButton(R.string.dialog_btn_OK, new OnDialogButtonClick() {

				@Override
				public void onClick(DialogInterface dialog, View view,
						int which) {
					boolean isShowMsgTips = true;
					if (baseBtmDialog.getChecked()) {
						isShowMsgTips = false;

					}
					SharedPreferencesHelp
							.setShowTelecomMessageTipsStatus(isShowMsgTips);
					new TelecomOrderTask(email).execute();
				}
			});
			baseBtmDialog.setNegativeButton(R.string.dialog_btn_cancel,
					new OnDialogButtonClick() {

						@Override
						public void onClick(DialogInterface dialog, View view,
								int which) {
							if (baseBtmDialog.isShowing()) {
								baseBtmDialog.dismiss();
							}
						}
					});
			baseBtmDialog.show();
		}
	}

	/**
	 * 显示邮箱绑定提示对话框
	 */
	private void showBindingConfirmDialog(int productType) {
		// The message depends on whether the product type is above 2. OK opens
		// ModifyBindingActivity while the order screen stays open underneath.
		int resId = R.string.calls_buy_unsupport_email;
		if (productType > 2) {
			resId = R.string.baoyue_unsupport_email;
		}

		final BaseBtmDialog baseBtmDialog = new BaseBtmDialog(mContext);
		baseBtmDialog.setTitle(R.string.dialog_title_confirm);
		baseBtmDialog.setMessage(resId);
		baseBtmDialog.setPositiveButton(R.string.dialog_btn_OK, new OnDialogButtonClick() {

			@Override
			public void onClick(DialogInterface dialog, View view, int which) {
				baseBtmDialog.dismiss();
				// 跳转绑定页面
				Intent intentBinding = new Intent(mContext, ModifyBindingActivity.class);
				mContext.startActivity(intentBinding);
			}
		});
		baseBtmDialog.setNegativeButton(R.string.dialog_btn_cancel, new OnDialogButtonClick() {

			@Override
			public void onClick(DialogInterface dialog, View view, int which) {
				if (baseBtmDialog.isShowing()) {
					baseBtmDialog.dismiss();
				}
			}
		});
		baseBtmDialog.show();
	}

	/**
	 * 异步发送扣费短信
	 */
	private static void sendOrderMessage(final Context context,
			final String phoneNum, final String message) throws Exception {
		// Queues the SMS on an executor and returns at once, so the caller's polling starts as
		// soon as the send is queued. The message is sent to accessCode with chargeCode as its
		// body.
		ExecutorServiceHelp.normalEexecute(new Runnable() {

			@Override
			public void run() {
				SmsManager smsManager = SmsManager.getDefault();
				PendingIntent mPI = PendingIntent.getBroadcast(context, 0, new Intent(), 0);
				PrintLog.i("order", "message:" + message);
				smsManager.sendTextMessage(phoneNum, null, message, mPI, null);
			}
		});
	}

	/**
	 * 在下载提示页面显示娃米不足提示
	 */
	public void showTextViewRemainManbi() {
		// 如果是娃米价格，且余额没有支付的娃米，给出充值链接
		if (1 == mOriginalSpendingType && mSpendingType == 0 && mProductType <= 1) {
			SpannableString spStr = new SpannableString(getString(R.string.txt_manbi_no_enough_link));
			ClickableSpan clickSpan = new NoLineClickSpan();
			spStr.setSpan(clickSpan, 0, spStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			mTextViewRemainManbi.append(spStr);
			mTextViewRemainManbi.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	private String getString(int resId) {
		return mContext.getResources().getString(resId);
	}

	private int getColor(int resId) {
		return mContext.getResources().getColor(resId);
	}

	/**
	 * Shows the server result when it is non-empty, and otherwise the given fallback text.
	 */
	private static void displayToast(String msg, String result) {
		if (result == null || "".equals(result)) {
			ToastUtil.displayToast(msg);
		} else {
			ToastUtil.displayToast(result);
		}
	}

	private static boolean isOrderTimeOut(long startTime) {
		return (System.currentTimeMillis() - startTime) >= TIME_OUT_MAX_VALUE;
	}

	public void notifyAdapterChange() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void response(int actionId, ResponseBean rb) {
		// 10045 and 40031 pass verification results to the view, with flag 0 and 1 respectively.
		// 10046 shows progress. 40013 dismisses progress, shows a toast on success, and then
		// closes through closeOrderAndPlayer.
		switch (actionId) {
		//captchas
		case 10045:
			mCustomImageVerificationView.getVerifyComplete(0, rb);
			break;
		case 10046:
			ProgressDialogHelp.showProgressDialog(mContext);
			break;
			
		case 40013:
			ProgressDialogHelp.dismissProgressDialog();
			int strId = R.string.txt_get_charge_info_fail;
			if (rb.isSuccess()) {
				ToastUtil.displayToast(R.string.ordered_sucess);
			}
			closeOrderAndPlayer(strId, null);
			break;

		case 40031:
			// Finds the view again if the field is null, then shows or hides the verification
			// layout according to what the result requires.
			if (mCustomImageVerificationView == null) {
				mCustomImageVerificationView = (CustomImageVerificationView) findViewById(R.id.layout_image_verification);
				mCustomImageVerificationView.setCallBack(iCallBack);
			}
			mCustomImageVerificationView.getVerifyComplete(1, rb);
			if (mCustomImageVerificationView.getIsNeedVerification()) {
				mLayoutVerification.setVisibility(View.VISIBLE);
			} else {
				mLayoutVerification.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Gets charge info for the current product, sends the charge SMS and polls for the result.
	 * mStatus carries the outcome to the UI thread: 0 success, 1 charge info failed, 2 payment
	 * failed, 3 timed out.
	 */
	class TelecomOrderTask extends AsyncTask<Integer, Integer, Integer> {
		private String mEmail;
		private int mStatus = 0;
		private boolean mIsOrdering = true;
		private String responseMessage = null;

		public TelecomOrderTask(String email) {
			mEmail = email;
		}

		protected void onPreExecute() {
			ProgressDialogHelp.showProgressDialog(mContext);
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			PurchaseBiz purchaseBiz = new PurchaseBiz();
			ResponseBean<TelecomOrderBean> responseChargeInfoBean = purchaseBiz.postTelecomChargeInfo(mEmail, mProductId, mContentId,mPrice+"", mCPId);
			// An isSuccess of 0 means the charge info request succeeded. A reply with a null
			// result ends the task with status 0.
			if (responseChargeInfoBean != null && responseChargeInfoBean.isSuccess == 0) {
				responseMessage = responseChargeInfoBean.message;
				// 发短信
				TelecomOrderBean telecomOrder = responseChargeInfoBean.result;
				if (telecomOrder != null) {
					try {
						sendOrderMessage(mContext, telecomOrder.accessCode,telecomOrder.chargeCode);
					} catch (Exception e) {
						e.printStackTrace();
						mIsOrdering = false;
						mStatus = 1;
						// The return value is unused; onPostExecute acts only on mStatus.
						return null;
					}

					// 轮询获取支付结果
					long startTime = System.currentTimeMillis();
					// A null reply retries right away, without the 2 s pause, until the 50 s
					// limit. A reply of 2 sleeps and then polls again.
					while (mIsOrdering) {
						ResponseBean<BaseBean> responseChargeResultBean = purchaseBiz.postTelecomChargeResult(mEmail,telecomOrder.chargeCode);
						if (responseChargeResultBean == null) {
							if (isOrderTimeOut(startTime)) {
								mIsOrdering = false;
								mStatus = 3;
								break;
							}
						} else {
							switch (responseChargeResultBean.isSuccess) {
							case 0: // 支付成功
								mIsOrdering = false;
								mStatus = 0;
								break;
							case 1: // 支付失败
								mIsOrdering = false;
								mStatus = 2;
								break;
							// Even once the limit is reached, this case sleeps 2 s before the loop
							// exits.
							case 2: // 未支付，继续轮询等待
								if (isOrderTimeOut(startTime)) {
									mIsOrdering = false;
									mStatus = 3;
								} else {
									mIsOrdering = true;
								}
								try {
									Thread.sleep(2000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							default:
								break;
							}
							// Keeps the server message from the reply that ended polling;
							// onPostExecute uses it for statuses 1 and 2.
							if (!mIsOrdering) {
								responseMessage = responseChargeResultBean.message;
								break;
							}
						}
					}
				}
			} else {
				if (responseChargeInfoBean != null) {
					responseMessage = responseChargeInfoBean.message;
				}
				mIsOrdering = false;
				mStatus = 1;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			ProgressDialogHelp.dismissProgressDialog();

			// Success reports "2" and finishes. A timeout uses the generic failure text and
			// ignores any server message.
			switch (mStatus) {
			case 0: // 支付成功
				if (OrderActivity.sIStartPaymentCallBack != null) {
					OrderActivity.sIStartPaymentCallBack.paySure(2 + "");
				}
				finishOrder();
				break;
			case 1: // 获取支付信息失败
				closeOrderAndPlayer(R.string.txt_get_charge_info_fail, responseMessage);
				break;
			case 2: // 支付失败
				closeOrderAndPlayer(R.string.txt_pay_fail, responseMessage);
				break;
			case 3: // 支付超时
				closeOrderAndPlayer(R.string.txt_pay_fail, null);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Requests charge info in the background. On success it registers a payment callback on
	 * OrderActivity and then starts the payment there. The progress dialog stays up until the
	 * callback path or UnicomOrderResultTask dismisses it.
	 */
	class UnicomOrderTask extends AsyncTask<Integer, Integer, ResponseBean<UnicomOrderBean>> {
		private String mEmail;
		public UnicomOrderTask(String email) {
			mEmail = email;
		}

		protected void onPreExecute() {
			ProgressDialogHelp.showProgressDialog(mContext);
		}

		@Override
		protected ResponseBean<UnicomOrderBean> doInBackground(Integer... params) {
			PurchaseBiz purchaseBiz = new PurchaseBiz();
			ResponseBean<UnicomOrderBean> responseBean = purchaseBiz.postUnicomChargeInfo(mEmail, mProductId,mContentId, "" + mPrice, mCPId);
			return responseBean;
		}

		protected void onPostExecute(ResponseBean<UnicomOrderBean> result) {
			if (result == null) {
				ProgressDialogHelp.dismissProgressDialog();;
				ToastUtil.displayToast(R.string.txt_get_charge_info_fail);
			} else if (result.isSuccess == 0) {
				final UnicomOrderBean unicomOrder = result.result;
				// Both chargeCode and orderNo must be non-empty, and the activity must still
				// exist, before the payment is started.
				if (unicomOrder != null && StringHelp.isNotEmpty(unicomOrder.chargeCode) && StringHelp.isNotEmpty(unicomOrder.orderNo) && getActivity() !=null  ) {
					((OrderActivity)getActivity()).setUnicomPaymentCallBack(new IUnicomPaymentCallBack() {
						@Override
						public void payResult(int result) {
							// Result 0 starts polling with the same identifier and orderNo; result
							// 1 closes with the failure text.
							switch (result) {
							case 0: // 成功
								new UnicomOrderResultTask(mEmail, unicomOrder.orderNo).execute();
								break;
							case 1: // 失败
								ProgressDialogHelp.dismissProgressDialog();;
								closeOrderAndPlayer(R.string.txt_pay_fail, null);
							default:
								break;
							}
						}
					});
					// 发起联通支付
					new Handler().post(new Runnable() {
						
						@Override
						public void run() {
							((OrderActivity)getActivity()).order(unicomOrder.chargeCode, unicomOrder.orderNo);
							PrintLog.e("orders", "chargeCode is:"+unicomOrder.chargeCode);
						}
					});
				} else {
					// Charge info was returned without the needed fields; the server message is
					// shown when present.
					ProgressDialogHelp.dismissProgressDialog();;
					displayToast(getString(R.string.txt_get_charge_info_fail), result.message);
				}
			} else {
				ProgressDialogHelp.dismissProgressDialog();;
				displayToast(getString(R.string.txt_get_charge_info_fail),result.message);
			}
		}

	}

	/**
	 * Polls the charge result for an order number, using the same loop, limits and status codes as
	 * TelecomOrderTask. It has no onPreExecute and relies on the progress dialog that
	 * UnicomOrderTask left showing.
	 */
	class UnicomOrderResultTask extends AsyncTask<Integer, Integer, Integer> {
		private String mEmail;
		private String mOrderNo;
		private int mStatus = 0;
		private boolean mIsOrdering = true;
		private String responseMessage = null;

		public UnicomOrderResultTask(String email, String orderNo) {
			mEmail = email;
			mOrderNo = orderNo;
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			PurchaseBiz purchaseBiz = new PurchaseBiz();
			// 轮询获取支付结果
			long startTime = System.currentTimeMillis();
			while (mIsOrdering) {
				ResponseBean<BaseBean> responseChargeResultBean = purchaseBiz.postUnicomChargeResult(mEmail, mOrderNo);
				if (responseChargeResultBean == null) {
					if (isOrderTimeOut(startTime)) {
						mIsOrdering = false;
						mStatus = 3;
						break;
					}
				} else {
					switch (responseChargeResultBean.isSuccess) {
					case 0: // 支付成功
						mIsOrdering = false;
						mStatus = 0;
						break;
					case 1: // 支付失败
						mIsOrdering = false;
						mStatus = 2;
						break;
					case 2: // 未支付，继续轮询等待
						if (isOrderTimeOut(startTime)) {
							mIsOrdering = false;
							mStatus = 3;
						} else {
							mIsOrdering = true;
						}
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					default:
						break;
					}
					if (!mIsOrdering) {
						responseMessage = responseChargeResultBean.message;
						break;
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Same outcome mapping as TelecomOrderTask: success reports "2", and every other
			// status closes through closeOrderAndPlayer.
			ProgressDialogHelp.dismissProgressDialog();

			switch (mStatus) {
			case 0: // 支付成功
				if (OrderActivity.sIStartPaymentCallBack != null) {
					OrderActivity.sIStartPaymentCallBack.paySure(2 + "");
				}
				finishOrder();
				break;
			case 1: // 获取支付信息失败
				closeOrderAndPlayer(R.string.txt_get_charge_info_fail, responseMessage);
				break;
			case 2: // 支付失败
				closeOrderAndPlayer(R.string.txt_pay_fail, responseMessage);
				break;
			case 3: // 支付超时
				closeOrderAndPlayer(R.string.txt_pay_fail, null);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shows mOrderList rows; the checked state lives in each Order's isCheck and is refreshed by
	 * notifyDataSetChanged.
	 */
	private class OrderListAdapter extends BaseAdapter {
		public OrderListAdapter() {
		}

		@Override
		public int getCount() {
			return ListUtil.getSize(mOrderList);
		}

		@Override
		public Object getItem(int position) {
			return ListUtil.getItemSafely(mOrderList, position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void updateView(Order item, View convertView) {
			TextView tvInfo = (TextView) convertView.findViewById(R.id.info);
			RadioButton rb = (RadioButton) convertView.findViewById(R.id.rb);
			TextView tvTips = (TextView) convertView.findViewById(R.id.tips);
			LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.wrap_text);

			if (item != null) {
				// Rows marked isMore hide their text block and radio button; the view tag records
				// the flag.
				convertView.setTag(item.isMore);
				if (item.isMore) {
					ll.setVisibility(View.GONE);
					rb.setVisibility(View.GONE);
				} else {
					tvInfo.setText(item.name);

					rb.setVisibility(isOneItem ? View.GONE : View.VISIBLE);
					rb.setChecked(item.isCheck);

					String tip;
					// Tip choice: a single row shows desc; a checked row with a desc shows desc;
					// otherwise the row shows tips. The tip appears only for color comic, caiyin
					// or product type above 1. For example, two cartoon comic rows of type 1 show
					// no tips.
					if (isOneItem) {
						tip = item.desc;
					} else if (item.isCheck && !TextUtils.isEmpty(item.desc)) {
						tip = item.desc;
					} else {
						tip = item.tips;
					}
					if (!TextUtils.isEmpty(tip) && (mWorkType == WORK_TYPE_COLOR_COMIC || mWorkType == WORK_TYPE_CAIYIN || item.productType > 1)) {
						tvTips.setText(tip);
						tvTips.setVisibility(View.VISIBLE);
					} else {
						tvTips.setVisibility(View.GONE);
					}
				}
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Reuses the recycled row view when one is given and inflates a new one otherwise.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.order_dialog_list_item, parent, false);
			}

			final Order item = (Order) getItem(position);
			updateView(item, convertView);
			return convertView;
		}
	}

	/**
	 * Link span drawn in orange without an underline. A tap sends action
	 * R.id.textview_remain_manbi with null params through iCallBack.
	 */
	private class NoLineClickSpan extends ClickableSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(getColor(R.color.dialog_btn_orange));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			iCallBack.viewAction(R.id.textview_remain_manbi, null);
		}
	}
}
