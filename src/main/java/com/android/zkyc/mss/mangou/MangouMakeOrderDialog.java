/*
 * Shows a bottom sheet where the user picks a colour (term), then a size and a quantity for one
 * commodity, and then either buys it at once or adds it to the shopping cart. initData reads the
 * commodity bean from the fragment arguments and builds one checkbox per colour and per size
 * inside two FlowLayouts, restoring any earlier selection stored on the bean's data. Clicking a
 * colour starts GetSizeThread, and the reply reaches the Handler, which rebuilds the size list.
 * Buying first runs CheckDefaultAddressThread, then PuyOneProductThread through the same Handler,
 * and then opens ConfirmOrderActivity. The close button packs the current selection into a Bundle
 * for the static callback, and the shared fields buyCount and avaliableCount limit the quantity
 * buttons.
 */
package com.android.zkyc.mss.mangou;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zkyc.mss.AppVersionInfo;
import com.android.zkyc.mss.activity.AddressListActivity;
import com.android.zkyc.mss.activity.ConfirmOrderActivity;
import com.android.zkyc.mss.base.BaseDialogFragment;
import com.android.zkyc.mss.dialog.MyBaseDialog;
import com.android.zkyc.mss.dialog.MyToast;
import com.android.zkyc.mss.jsonbean.CheckDefaultAddressBean;
import com.android.zkyc.mss.jsonbean.GetSizeInfo;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.jsonbean.MangouInfoBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.android.zkyc.mss.menuitem.LoginActivity;
import com.android.zkyc.mss.thread.AddToShopCarThread;
import com.android.zkyc.mss.thread.CheckDefaultAddressThread;
import com.android.zkyc.mss.thread.GetSizeThread;
import com.android.zkyc.mss.thread.PuyOneProductBean;
import com.android.zkyc.mss.thread.PuyOneProductThread;
import com.android.zkyc.mss.tool.BitmapOptions;
import com.android.zkyc.mss.tool.BroadcastUtil;
import com.google.gson.Gson;
import com.brinevik.android.utils.ListUtil;
import com.brinevik.android.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.mss.R;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Builds and handles the view of the specification dialog; every click on its buttons goes through
 * onClick below.
 */
public class MangouMakeOrderDialog extends BaseDialogFragment implements
		View.OnClickListener {
	public static final String TAG = "CallCleanDialogFragment";
	/**
	 * The plus check uses a strict greater-than against this value, so the count can reach 5: at 4
	 * the check passes and the count rises to 5, and at 5 the plus button is refused.
	 */
	private static final int MAX_PAY_COUNT = 4;

	private Button btn_buy;
	private Button btn_AddToShopCar;
	private ImageView mBtnClose;
	private LinearLayout img_btn_minus;
	private LinearLayout img_btn_plus;
	private RelativeLayout relativeLayout;
	private FlowLayout option_color;
	private FlowLayout option_type;
	private TextView tv_price;
	private TextView tv_stock;
	private TextView mTvStock;
	private TextView tv_buy_num;

	private ImageView iv_small_logo;
	private List<CheckBox> colors = new ArrayList<CheckBox>();
	private List<CheckBox> types = new ArrayList<CheckBox>();
	private MangouInfoBean mMangouInfoBean;
	/**
	 * Only the Builder constructor assigns this field, so a dialog made through newInstance
	 * directly depends on a Builder having been created earlier. The Handler and the request
	 * threads use it.
	 */
	private static Context mContext;
	MyBaseDialog mMyBaseDialog;
	/**
	 * Quantity currently chosen; it is sent as "count" and shown in tv_buy_num.
	 */
	private int buyCount = 0;
	/**
	 * Inventory of the selected size, parsed to an int; it is the upper bound for the plus button.
	 */
	private int avaliableCount = 0;
	private String stockSelect = "";
	private String priceSelect = "";

	public interface IDialogCallback {
		/**
		 * 设置dialog下一步动作
		 */
		void callBack(Bundle bundle);
	}
	/**
	 * Static, so each newInstance call replaces the callback for every instance. The close button
	 * calls it only when one is set.
	 */
	private static IDialogCallback iDialogCallback;
	/**
	 * Collects the commodity bean and the callback, and build() passes both to newInstance.
	 */
	public static class Builder {
		private IDialogCallback callBack;
		private MangouInfoBean mMangouInfoBean;

		public Builder(Context context) {
			MangouMakeOrderDialog.mContext = context;
		}

		public Builder setPublishDialogCallBack(IDialogCallback callBack) {
			this.callBack = callBack;
			return Builder.this;
		}

		public Builder setMangouCommodityDetailBean(
				MangouInfoBean mangouCommodityDetailBean) {
			this.mMangouInfoBean = mangouCommodityDetailBean;
			return Builder.this;
		}

		public MangouMakeOrderDialog build() {
			return MangouMakeOrderDialog.newInstance(mMangouInfoBean, callBack);
		}
	}


	/**
	 * Clears every per-size selection, both in the fields and on the bean's data, so that a stock,
	 * price or count from the previous colour does not survive a colour change. The Handler calls
	 * it before it rebuilds the size list.
	 */
	private void refreshData(GetSizeInfo info) {
		avaliableCount = 0;
		stockSelect = "";
		priceSelect = "";
		// The bean's data is also reset because the close button hands this same bean back to the
		// caller, and initData restores from these fields on the next opening.
		mMangouInfoBean.getData().stockSelect = "";
		mMangouInfoBean.getData().priceSelect = "";
		mTvStock.setVisibility(View.GONE);
		tv_stock.setVisibility(View.VISIBLE);
		tv_stock.setText("请选择型号");

		buyCount = 0;
		mMangouInfoBean.getData().countSelect = "";
		tv_buy_num.setText(buyCount + "");


		mMangouInfoBean.getData().sizeSelect = "";
	}

	/**
	 * 新建dialogfragment 通知activity传入点击事件处理的接口
	 */

	public static MangouMakeOrderDialog newInstance(MangouInfoBean mangouInfoBean,
													IDialogCallback callBack) {
		// The bean travels in the arguments under the key that initData reads back, so both keys
		// must stay identical.
		MangouMakeOrderDialog callCleanDialogFragment = new MangouMakeOrderDialog();
		iDialogCallback = callBack;
		Bundle args = new Bundle();
		args.putParcelable("mangouCommodityDetailBean", mangouInfoBean);
		callCleanDialogFragment.setArguments(args);

		return callCleanDialogFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected int setFragmentViewId() {
		return R.layout.dialog_mangou_specification;
	}

	@Override
	protected void initWidget() {
		// This prompt appears when the default-address check fails, and initEvent wires its two
		// buttons.
		mMyBaseDialog = new MyBaseDialog(getActivity());
		option_color = (FlowLayout) getView(R.id.option_color);
		option_type = (FlowLayout) getView(R.id.option_type);
		iv_small_logo = (ImageView) getView(R.id.iv_small_logo);

		btn_buy = (Button) getView(R.id.btn_buy);
		btn_AddToShopCar = (Button) getView(R.id.btn_add_to_shop_car);
		tv_price = (TextView) getView(R.id.tv_price);
		tv_stock = (TextView) getView(R.id.tv_stock);
		mTvStock = (TextView) getView(R.id.dialog_mangou_specification_stock);
		img_btn_plus = (LinearLayout) getView(R.id.img_btn_plus);
		img_btn_minus = (LinearLayout) getView(R.id.img_btn_minus);
		tv_buy_num = (TextView) getView(R.id.tv_buy_num);
		mBtnClose = (ImageView) getView(R.id.dialog_mangou_specification_close);
		img_btn_plus.setOnClickListener(this);
		img_btn_minus.setOnClickListener(this);
		btn_buy.setOnClickListener(this);
		btn_AddToShopCar.setOnClickListener(this);
		mBtnClose.setOnClickListener(this);
		initEvent();
	}
	/**
	 * Confirm sends the user to the address list to add an address, and either button closes the
	 * prompt.
	 */
	private void initEvent() {
		mMyBaseDialog.setOnCallBack(new MyBaseDialog.callBack() {
			@Override
			public void confirm() {
				Intent mIntent = new Intent(getActivity(),AddressListActivity.class);
				getActivity().startActivity(mIntent);
				mMyBaseDialog.dismiss();

			}

			@Override
			public void cancel() {
				mMyBaseDialog.dismiss();
			}
		});
	}

	/**
	 * Returns the text of the first checked box, or the sentinel "未选择" when none is checked or the
	 * list is empty. Every caller compares against that same sentinel to detect a missing choice.
	 */
	private String getCheckValue(List<CheckBox> colors) {
		String result = "未选择";
		for (CheckBox cb : colors) {
			if (cb.isChecked()) {
				result = cb.getText().toString();
				break;
			}
		}
		return result;
	}

	/**
	 * Creates one inflated checkbox row per element and chooses its behaviour by the element's
	 * runtime type: TermBean rows are colours and SizeBean rows are sizes. Each row is appended to
	 * the given FlowLayout.
	 */
	private <T> void getOptions(FlowLayout option, List<T> options) {
		LayoutInflater flater = LayoutInflater.from(getActivity());

		for (int i = 0; i < options.size(); i++) {
			LinearLayout linearLayout = (LinearLayout) flater.inflate(
					R.layout.mangou_speicification_checkbox, null);
			Object o = options.get(i);
			final CheckBox checkBox = (CheckBox) linearLayout
					.findViewById(R.id.checkbox);
			if (o instanceof MangouInfoBean.DataBean.TermBean) {
				MangouInfoBean.DataBean.TermBean term = (MangouInfoBean.DataBean.TermBean) o;
				checkBox.setText(term.getName());

				// Pre-checks the colour saved on the bean so that a reopened dialog shows the
				// earlier choice.
				if (term.getName().equals(mMangouInfoBean.getData().termSelect)){
					checkBox.setChecked(true);
				}

				// The image path doubles as the tag. disableOther compares tags by reference, so
				// the box that stays checked is the one holding this exact tag object.
				checkBox.setTag(term.getUrl());
				// The small logo starts with the first colour's image, whatever colour is
				// pre-checked.
				if (i == 0) {
					ImageLoader.getInstance().displayImage(
							UrlManager.IP + term.getUrl(), iv_small_logo,
							BitmapOptions.getBannderImgOption());
				}
				colors.add(checkBox);

				checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ImageLoader.getInstance().displayImage(
								UrlManager.IP + v.getTag(), iv_small_logo,
								BitmapOptions.getBannderImgOption());
						// Keeps only this colour checked, then asks for the sizes of this colour;
						// the reply comes back as message 64.
						disableOther(colors, checkBox.getTag());
						GetSizeThread thread = new GetSizeThread(handle);
						thread.setParam("id",
								mMangouInfoBean.getData().getCommodity_id());
						thread.setParam("term", checkBox.getText().toString());
						thread.start();
					}
				});
			}
			if (o instanceof MangouInfoBean.DataBean.SizeBean) {
				// a colour was chosen but no size yet: reload the sizes for that colour instead
				if (mMangouInfoBean.getData().termSelect!=null&&mMangouInfoBean.getData().sizeSelect!=null) {
					if(!mMangouInfoBean.getData().termSelect.equals("未选择")
							&&
							mMangouInfoBean.getData().sizeSelect.equals("未选择")
							){
						GetSizeThread thread = new GetSizeThread(handle);
						thread.setParam("id",
								mMangouInfoBean.getData().getCommodity_id());
						thread.setParam("term", mMangouInfoBean.getData().termSelect);
						thread.start();
						// Leaves the whole method, so no size rows are built on this call; the
						// size list appears when the GetSizeThread reply reaches the Handler.
						return;
					}
				}

				MangouInfoBean.DataBean.SizeBean size = (MangouInfoBean.DataBean.SizeBean) o;
				checkBox.setText(size.getSizes());
				// The SizeBean itself is the tag, and the click listener reads inventory and price
				// back from it.
				checkBox.setTag(size);
				types.add(checkBox);
				if (size.getSizes().equals(mMangouInfoBean.getData().sizeSelect)){
					checkBox.setChecked(true);
				}
				checkBox.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String ss = getCheckValue(colors);
						if ("未选择".equals(ss)) {
							ToastUtil.displayToast("请先选择颜色再选择型号");
							// A CheckBox has already flipped its checked state before onClick
							// runs, so flipping it again undoes the click while no colour is
							// chosen.
							checkBox.setChecked(!checkBox.isChecked());
							return;
						}

						disableOther(types, checkBox.getTag());
						MangouInfoBean.DataBean.SizeBean sizeBean = (MangouInfoBean.DataBean.SizeBean) v
								.getTag();
						tv_stock.setVisibility(View.INVISIBLE);
						mTvStock.setVisibility(View.VISIBLE);
						mTvStock.setText(sizeBean.getInventory() +  "件");

						stockSelect = sizeBean.getInventory();
						priceSelect = sizeBean.getPrice();


						// Inventory arrives as a string and must be a plain decimal integer, or
						// Integer.valueOf throws NumberFormatException. With zero stock the count
						// is reset to 0.
						avaliableCount = Integer.valueOf(sizeBean
								.getInventory());
						// The count starts at 1 when stock exists: inventory "12" gives 1, and
						// inventory "0" gives 0, so plus and the order checks will then refuse.
						buyCount = avaliableCount > 0 ? 1 : 0;
						tv_buy_num.setText(buyCount + "");
					}
				});
			}
			option.addView(linearLayout);
		}
	}

	/**
	 * Builds a single pre-checked size row for a restored size, with the same click handling as
	 * the size rows of the generic overload.
	 */
	private void getOptions(FlowLayout option, final MangouInfoBean.DataBean.SizeBean sizeBean) {
		LayoutInflater flater = LayoutInflater.from(getActivity());
		LinearLayout linearLayout = (LinearLayout) flater.inflate(
				R.layout.mangou_speicification_checkbox, null);
		final CheckBox checkBox = (CheckBox) linearLayout
				.findViewById(R.id.checkbox);

		checkBox.setText(sizeBean.getSizes());
		checkBox.setTag(sizeBean);
		types.add(checkBox);
		checkBox.setChecked(true);
		checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String ss = getCheckValue(colors);
				if ("未选择".equals(ss)) {
					ToastUtil.displayToast("请先选择颜色再选择型号");
					checkBox.setChecked(!checkBox.isChecked());
					return;
				}

				disableOther(types, checkBox.getTag());
				MangouInfoBean.DataBean.SizeBean sizeBean = (MangouInfoBean.DataBean.SizeBean) v
						.getTag();
				tv_stock.setVisibility(View.INVISIBLE);
				mTvStock.setVisibility(View.VISIBLE);
				mTvStock.setText(sizeBean.getInventory() +  "件");
				stockSelect = sizeBean.getInventory();
				priceSelect = sizeBean.getPrice();

				avaliableCount = Integer.valueOf(sizeBean
						.getInventory());
				buyCount = avaliableCount > 0 ? 1 : 0;
				tv_buy_num.setText(buyCount + "");
			}
		});

		option.addView(linearLayout);
	}

	/**
	 * Gives radio-button behaviour to a list of checkboxes: only boxes whose tag is the very same
	 * object as the given tag stay checked.
	 */
	private void disableOther(List<CheckBox> options, Object tag) {
		for (CheckBox cb : options) {
			if (cb.getTag() == tag) {
				cb.setChecked(true);
			} else {
				cb.setChecked(false);
			}
		}
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		// Restores state from the bean. A null, empty or "未选择" sizeSelect lists every size, while
		// any other value shows only the size whose name matches it, and nothing when no name
		// matches.
		mMangouInfoBean = getArguments().getParcelable(
				"mangouCommodityDetailBean");
		if (mMangouInfoBean != null) {
			tv_price.setText("￥" + mMangouInfoBean.getData().getSales_price());
			getOptions(option_color, mMangouInfoBean.getData().getTerm());

			if (mMangouInfoBean.getData().sizeSelect == null) {
				getOptions(option_type, mMangouInfoBean.getData().getSize());
			} else {
				if (mMangouInfoBean.getData().sizeSelect.equals("未选择")||
						mMangouInfoBean.getData().sizeSelect.equals("") ) {
					getOptions(option_type, mMangouInfoBean.getData().getSize());
				}else {
					if (!mMangouInfoBean.getData().sizeSelect.equals("未选择")) {
						MangouInfoBean.DataBean.SizeBean mSizeBean = null;
						List<MangouInfoBean.DataBean.SizeBean> mSizeest = mMangouInfoBean
								.getData().getSize();
						for (int i = 0;i < mSizeest.size();i ++) {
							if (mSizeest.get(i).getSizes().equals(mMangouInfoBean.getData().sizeSelect)) {
								mSizeBean = mSizeest.get(i);
								break;
							}
						}

						if (mSizeBean!=null) {
							getOptions(option_type, mSizeBean);
						}
					}
				}
			}

			// countSelect, stockSelect and priceSelect come back as strings from the close-button
			// Bundle flow; the first two must be plain integers for Integer.valueOf.
			if (!TextUtils.isEmpty(mMangouInfoBean.getData().countSelect)) {
				buyCount = Integer.valueOf(mMangouInfoBean.getData().countSelect);
				tv_buy_num.setText(buyCount + "");
			}

			if (!TextUtils.isEmpty(mMangouInfoBean.getData().stockSelect)) {
				stockSelect = mMangouInfoBean.getData().stockSelect;
				// Restoring the stock restores the plus limit too, so the quantity can change
				// without clicking the size again.
				avaliableCount = Integer
						.valueOf(stockSelect);
				tv_stock.setText(stockSelect + "件");
			}
			if (!TextUtils.isEmpty(mMangouInfoBean.getData().priceSelect)) {
				priceSelect = mMangouInfoBean.getData().priceSelect;
				tv_price.setText("￥"+priceSelect);

			}
		}
	}

	Gson gson = new Gson();

	/**
	 * 服务器返回后的动作
	 */
	Handler handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Reply of the default-address check. A code of 2000 sends the current colour,
				// size and count to PuyOneProductThread, whose reply arrives as 84; any other
				// result opens the address prompt.
				case 95:
					CheckDefaultAddressBean mCheckDefaultAddressBean =(CheckDefaultAddressBean) msg.obj;
					if (mCheckDefaultAddressBean != null && mCheckDefaultAddressBean.getCode() == 2000) {
						String ss = getCheckValue(colors);
						String type = getCheckValue(types);
						PuyOneProductThread thread = new PuyOneProductThread(
								handle);
						thread.setType("user_id",
								AppVersionInfo.getUserID(mContext));
						thread.setType("token",
								AppVersionInfo.getUserToken(mContext));
						thread.setType("commodity_id", ""
								+ mMangouInfoBean.getData().getCommodity_id());
						thread.setType("term", ss);
						thread.setType("size", type);
						thread.setType("count", "" + buyCount);
						thread.start();
					}else {
						mMyBaseDialog.setMessage("您暂无默认收货地址，请前往新增！");
						mMyBaseDialog.show();
					}
					break;
				// Serialises the order reply with Gson into the "json" extra for the confirmation
				// screen, then closes this dialog.
				case 84:
					PuyOneProductBean bean = (PuyOneProductBean) msg.obj;
					if (bean != null) {
						String toJson = gson.toJson(bean);
						Intent intent = new Intent(mContext,
								ConfirmOrderActivity.class);
						intent.putExtra("json", toJson);
						mContext.startActivity(intent);
						dismiss();
					}
					break;
				// Add-to-cart reply; by the time it arrives the dialog has already been dismissed,
				// so it uses the static context, and it broadcasts a cart refresh.
				case 70:
					MyToast.show(mContext, "商品加入购物车成功");
					BroadcastUtil.refreshShopCar(mContext);
					break;
				// Sizes for a newly clicked colour: the old size rows and the selection state are
				// dropped before the new rows are built. An empty list only shows a toast and
				// leaves the size area blank.
				case 64:
					GetSizeInfo info = (GetSizeInfo) msg.obj;
					refreshData(info);
					types.clear();
					option_type.removeAllViews();
					if (!ListUtil.isEmpty(info.data)) {
						getOptions(option_type, info.data);
					} else {
						ToastUtil.displayToast("该颜色下没有型号可选了");
						info.data = new ArrayList<MangouInfoBean.DataBean.SizeBean>();
					}

					break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Runs only after checkParam passes. The dialog is dismissed whether the request was
			// started or the login screen was opened.
			case R.id.btn_add_to_shop_car: {
				if (checkParam()) {
					if (LoginReturnData.isLogin) {
						String ss = getCheckValue(colors);
						String type = getCheckValue(types);
						AddToShopCarThread addToShopCarThread = new AddToShopCarThread(
								handle,mContext);
						addToShopCarThread.setType("user_id",
								AppVersionInfo.getUserID(mContext));
						addToShopCarThread.setType("token",
								AppVersionInfo.getUserToken(mContext));
						addToShopCarThread.setType("commodity_id", ""
								+ mMangouInfoBean.getData().getCommodity_id());
						addToShopCarThread.setType("term", ss);
						addToShopCarThread.setType("size", type);
						addToShopCarThread.setType("count", "" + buyCount);
						addToShopCarThread.start();

					} else {
						Intent intent = new Intent(getActivity(),
								LoginActivity.class);
						getActivity().startActivity(intent);
					}
					dismiss();
				}
				break;
			}
			// Starts the two-step chain in the Handler, with address check then order, and the
			// dialog stays open until the order reply arrives.
			case R.id.btn_buy: {
				if (checkParam()) {
					if (LoginReturnData.isLogin) {
						CheckDefaultAddressThread mCheckDefaultAddressThread = new CheckDefaultAddressThread(handle,mContext);
						mCheckDefaultAddressThread.start();
					} else {
						Intent intentLogin = new Intent(getActivity(),
								LoginActivity.class);
						startActivity(intentLogin);
					}
				}
				break;
			}

			// validateCount guards both directions, and changeCount refreshes the display after
			// the field changes.
			case R.id.img_btn_minus: {
				if (validateCount(false)) {
					buyCount--;
					changeCount();
				}
				break;
			}
			case R.id.img_btn_plus: {
				if (validateCount(true)) {
					buyCount++;
					changeCount();
				}
				break;
			}
			// Returns the whole selection as strings plus the bean itself, so the caller can
			// reopen the dialog with the same state through initData.
			case R.id.dialog_mangou_specification_close:
				String ss = getCheckValue(colors);
				String type = getCheckValue(types);
				Bundle bundle = new Bundle();
				bundle.putString("term",ss);
				bundle.putString("size",type);
				bundle.putString("buyCount",buyCount + "");
				bundle.putString("stockSelect",stockSelect);
				bundle.putString("priceSelect",priceSelect);
				bundle.putString("goodsId",mMangouInfoBean.getData().getCommodity_id());
				bundle.putParcelable("mangouCommodityDetailBean",mMangouInfoBean);
				if (iDialogCallback != null) {
					iDialogCallback.callBack(bundle);
				}
				dismiss();
				break;
			default:
				break;
		}
	}

	/**
	 * Checks colour, then size, then count, and shows the first missing item only. Example: colour
	 * chosen, size chosen, count 0 gives "请选择数量" and false.
	 */
	private boolean checkParam() {
		boolean result = false;
		String temp = getCheckValue(colors);
		String type = getCheckValue(types);
		int count = buyCount;

		if ("未选择".equals(temp)) {
			MyToast.show(getActivity(), "请选择分类");
		} else if ("未选择".equals(type)) {
			MyToast.show(getActivity(), "请选择型号");
		} else if (count <= 0) {
			MyToast.show(getActivity(), "请选择数量");
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Both colour and size must be chosen before the count may change. Example: stock 3, count 3
	 * means plus is refused by the stock bound, and count 0 means minus is refused, so the count
	 * stays between 0 and the smaller of stock and 5.
	 */
	private boolean validateCount(boolean isPlus) {
		boolean result = false;
		String temp = getCheckValue(colors);
		if ("未选择".equals(temp)) {
			ToastUtil.displayToast("您还未选择颜色");
		} else if ("未选择".equals(getCheckValue(types))) {
			ToastUtil.displayToast("您还未选择型号");
		} else {
			if (isPlus) {
				if (buyCount >= avaliableCount) {
					ToastUtil.displayToast("数量超过");
					return result;
				}
				if (buyCount > MAX_PAY_COUNT) {
					MyToast.show(mContext, "限购五件");
					return result;

				}
			} else {
				if (buyCount <= 0) {
					ToastUtil.displayToast("您还未购买");
					return result;
				}
			}
			result = true;
		}
		return result;
	}

	/**
	 * Only redraws the number; the limits are enforced in validateCount.
	 */
	private void changeCount() {
		tv_buy_num.setText("" + buyCount);
	}

}
