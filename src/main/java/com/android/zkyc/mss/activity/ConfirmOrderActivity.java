/*
 * Shows an order for confirmation and starts payment through one of two payment services. The
 * order arrives either as JSON in the launching intent or from a query thread keyed by an order
 * id. Once the order is present, initListView builds an address header, a totals footer and the
 * item list, wires the buttons and requests the address list. Worker threads get one shared
 * Handler whose message codes choose the branch in handleMessage. A 9000 payment status and the
 * buy broadcast both end in paySuccess, which opens the success screen and closes this one.
 */
package com.android.zkyc.mss.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.pay.demo.Alipay;
import com.alipay.sdk.pay.demo.PayResult;
import com.android.zkyc.mss.AppVersionInfo;
import com.android.zkyc.mss.FatherActivity;
import com.android.zkyc.mss.adapter.ConfirmOrderAdapter;
import com.android.zkyc.mss.dialog.MyBaseDialog;
import com.android.zkyc.mss.dialog.MyToast;
import com.android.zkyc.mss.jsonbean.AddressBean;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.jsonbean.SubmitShopCarBean;
import com.android.zkyc.mss.thread.MangouAliPayThread;
import com.android.zkyc.mss.thread.MangouWXPayThread;
import com.android.zkyc.mss.thread.QueryOrderInfoThread;
import com.android.zkyc.mss.thread.ReceiveAddressListThread;
import com.gc.materialdesign.widgets.ProgressDialog;
import com.google.gson.Gson;
import com.minolio.mss.R;
import com.minolio.mss.third.WXPay;
import com.minolio.mss.thread.AliPayInfoBean;
import com.minolio.mss.thread.WXPayInfoBean;

import java.util.List;

import net.sourceforge.simcpux.T;

public class ConfirmOrderActivity extends FatherActivity {

    @Bind(R.id.activity_confirm_order_btn_back)
    ImageView mBtnBack;
    @Bind(R.id.activity_confirm_order_lv)
    ListView mLv;
    @Bind(R.id.activity_confirm_order_btn_pay_zhifubao)
    LinearLayout mBtnPayZhifubao;
    @Bind(R.id.activity_confirm_order_btn_pay_weixin)
    LinearLayout mBtnPayWeixin;
    /**
     * Message code for the result string that PayResult parses. As a switch label it has to differ
     * from every other case value.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Action of the broadcast that makes this screen re-run the address lookup.
     * COONFIRM_ORDER_ACTIVITY_BUY below is the action that is treated as a finished payment.
     */
    public static final String COONFIRM_ORDER_ACTIVITY = "ConfirmOrderActivity";
    public static final String COONFIRM_ORDER_ACTIVITY_BUY = "ConfirmOrderActivityBuy";
    private View header;
    private View footer;
    private LayoutInflater mInflater;
    private Handler handle;
    private SubmitShopCarBean submitShopCarBean;
    private ViewHolder headerHolder;
    private ViewHolder2 footerHolder;
    private Gson gson = new Gson();
    private ConfirmOrderAdapter mAdapter;
    /**
     * Default address taken from the address-list reply. It stays null until an entry whose
     * default flag equals "0" is found.
     */
    private AddressBean.DataBean mReviveAddress = null;
    private MyBroadcastReceiver broadcastReceiver = new MyBroadcastReceiver();
    private BuyBroadcastReceiver mBuyBroadcastReceiver = new BuyBroadcastReceiver();
    private ProgressDialog progressDialog = null;
    /**
     * Sent as address_id with either payment request. It stays "0" until a default address is
     * found or another address is picked on the address list screen.
     */
    private String addressId = "0";
    private String address = "";
    private String realname = "";
    private String mobile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_confirm_order);
        // Binding has to come before initData, which may call initListView at once and use mLv.
        ButterKnife.bind(this);
        // The handler has to exist before initData, which passes it to the query thread.
        initHandle();
        mInflater = LayoutInflater.from(this);
        initData();
    }

    private void initHandle() {

        // This no-argument Handler is created on the main thread during onCreate, so it uses the
        // main looper and every branch below runs on the UI thread. That lets the branches update
        // views and dialogs directly.
        handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    // WeChat pay order info
                    case 1020:
                        // The progress dialog shown by a pay button is closed first in this case,
                        // in the 2000 case and in the failure case, whatever the outcome.
                        progressDialog.dismiss();
                        if (isWeixinAvilible(getApplicationContext())) {
                            WXPayInfoBean wxPayInfoBean = (WXPayInfoBean) msg.obj;
                            // Only a code of 2000 with non-null values starts payment. A 2000 with
                            // null values does nothing, and any other code shows the server's info
                            // text.
                            if (wxPayInfoBean.getCode() == 2000) {
                                if (wxPayInfoBean.getData().getValues() != null) {
                                    WXPay.getInstance().pay(ConfirmOrderActivity.this, wxPayInfoBean);
                                }
                            } else {
                                MyToast.show(ConfirmOrderActivity.this, wxPayInfoBean.getInfo());
                            }
                        } else {
                            // With no WeChat app installed, a dialog asks the user to install it,
                            // and both of its buttons only close it.
                            final MyBaseDialog baseDialog = new MyBaseDialog(ConfirmOrderActivity.this);
                            baseDialog.setMessage("请先安装微信");
                            baseDialog.show();
                            baseDialog.setOnCallBack(new MyBaseDialog.callBack() {
                                @Override
                                public void confirm() {
                                    baseDialog.dismiss();

                                }

                                @Override
                                public void cancel() {
                                    baseDialog.dismiss();
                                }
                            });

                        }

                        break;
                    // Alipay order info
                    case 2000:
                        progressDialog.dismiss();
                        AliPayInfoBean aib = (AliPayInfoBean) msg.obj;
                        if (aib.code == 2000) {
                            Alipay.getInstance().pay(aib.data.sign, handle, ConfirmOrderActivity.this);
                        } else {
                            Toast.makeText(ConfirmOrderActivity.this, aib.info, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // 创建支付失败
                    case MangouAliPayThread.FILED:
                    case MangouWXPayThread.FILED:
                        progressDialog.dismiss();
                        MyToast.show(ConfirmOrderActivity.this, "创建支付失败");
                        break;
                    case SDK_PAY_FLAG: {
                        // msg.obj is the raw result string, which PayResult parses into the status
                        // checked below.
                        PayResult payResult = new PayResult((String) msg.obj);
                        // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                        payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                        if (TextUtils.equals(resultStatus, "9000")) {
                            paySuccess();
                        } else {
                            // 判断resultStatus 为非“9000”则代表可能支付失败
                            // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                            if (TextUtils.equals(resultStatus, "8000")) {
                                T.showShort(getApplicationContext(), "支付结果确认中");

                            } else {
                                // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                                T.showShort(getApplicationContext(), "取消支付");
                                // Every status other than 9000 and 8000 ends here, so an 8000
                                // reply neither finishes the activity nor calls payFail.
                                payFail();
                            }
                        }
                        break;
                    }
                    // receive address list
                    case 74:
                        AddressBean bean = (AddressBean) msg.obj;
                        List<AddressBean.DataBean> addressList = bean.getData();
                        // An empty list sends the user to add an address; the header is left
                        // unfilled and addressId keeps its value.
                        if (addressList.size() == 0) {
                            Intent intent = new Intent(ConfirmOrderActivity.this, AddAddressInfoActivity.class);
                            startActivity(intent);
                            MyToast.show(ConfirmOrderActivity.this, "请先新增地址...");
                        } else {
                            // The loop has no break, so when several entries carry "0" the last
                            // one is used.
                            for (AddressBean.DataBean dataBean : addressList) {
                                if (dataBean.getDefaultX().equals("0")) {
                                    mReviveAddress = dataBean;
                                }
                            }
                            if (mReviveAddress == null) {
                                MyToast.show(ConfirmOrderActivity.this, "请先设置默认地址");
                                // The address list is started from the application context, which
                                // requires FLAG_ACTIVITY_NEW_TASK.
                                Intent addressListIntent = new Intent(ConfirmOrderActivity.this.getApplicationContext(), AddressListActivity.class);
                                addressListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ConfirmOrderActivity.this.getApplication().startActivity(addressListIntent);
                            } else {
                                setHeaderInfo(mReviveAddress);
                                // addressId follows the default shown in the header, so the pay
                                // buttons send that same address.
                                addressId = mReviveAddress.getId();
                            }
                        }
                        break;
                    // order data
                    case 91:
                        submitShopCarBean = (SubmitShopCarBean) msg.obj;
                        // initListView runs only for a non-null reply with code 2000. Otherwise
                        // the list stays empty and the pay buttons get no listeners.
                        if (submitShopCarBean != null && submitShopCarBean.getCode() == 2000) {
                            initListView();
                        } else {
                            MyToast.show(getApplicationContext(), "出错");
                        }
                        break;
                }
            }
        };
    }

    private void setHeaderInfo(AddressBean.DataBean mReciveAddress) {
        // The avatar comes from the static LoginReturnData.Img_Avatar, not from the address entry.
        headerHolder.mTvAddress.setText(mReciveAddress.getAddress());
        headerHolder.mTvPhone.setText(mReciveAddress.getMobile());
        headerHolder.mTvUserName.setText(mReciveAddress.getRealname());
        headerHolder.mUserPic.setImageBitmap(LoginReturnData.Img_Avatar);
    }

    private void checkAddress() {
        // Called from initListView after headerHolder exists, because the handler's address branch
        // writes into it. The user id and token come from AppVersionInfo here, while the pay
        // buttons read them from LoginReturnData.
        ReceiveAddressListThread thread = new ReceiveAddressListThread(handle);
        thread.setType("user_id", AppVersionInfo.getUserID(this));
        thread.setType("token", AppVersionInfo.getUserToken(this));
        thread.start();
    }


    private void initEvent() {
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerHolder.mBtnChangeAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the address list for a result. onActivityResult accepts the reply only
                // when its request code equals this masked value.
                Intent intent = new Intent(ConfirmOrderActivity.this, AddressListActivity.class);
                // FragmentActivity 只接受低16位的 requestCode
                ConfirmOrderActivity.this.startActivityForResult(intent, ADDRESS_BACK & 0xFFFF);
            }
        });
        mBtnPayWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both pay buttons send the same four parameters and differ only in the thread
                // class. submitShopCarBean is already set whenever initListView has run.
                MangouWXPayThread mangouWXPayThread = new MangouWXPayThread(handle);
                mangouWXPayThread.setID("user_id", LoginReturnData.data.user_id);
                mangouWXPayThread.setID("token", LoginReturnData.token);
                mangouWXPayThread.setID("id", submitShopCarBean.getData().getId());
                mangouWXPayThread.setID("address_id", addressId);
                progressDialog.show();
                mangouWXPayThread.start();
            }
        });
        mBtnPayZhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MangouAliPayThread mangouAliPayThread = new MangouAliPayThread(handle);
                mangouAliPayThread.setID("user_id", LoginReturnData.data.user_id);
                mangouAliPayThread.setID("token", LoginReturnData.token);
                mangouAliPayThread.setID("id", submitShopCarBean.getData().getId());
                mangouAliPayThread.setID("address_id", addressId);
                progressDialog.show();
                mangouAliPayThread.start();
            }
        });
    }

    /**
     * Builds the header and footer before setting the adapter, then wires events and starts the
     * address lookup. initEvent and checkAddress both rely on headerHolder, which is created here.
     */
    private void initListView() {
        //头部初始化
        header = mInflater.inflate(R.layout.item_listview_confirm_order_header, null);
        headerHolder = new ViewHolder(header);
        //尾部初始化
        footer = mInflater.inflate(R.layout.item_listview_confirm_order_footer, null);
        footerHolder = new ViewHolder2(footer);
        // Header and footer are added before setAdapter, as older Android versions require. They
        // are passed as non-selectable, so taps on them do not count as list item clicks.
        mLv.addHeaderView(header, null, false);
        mLv.addFooterView(footer, null, false);
        //添加内容
        if (submitShopCarBean.getData().getList() != null) {
            mAdapter = new ConfirmOrderAdapter(this, submitShopCarBean.getData().getList());
        }
        mLv.setAdapter(mAdapter);
        //尾部添加内容
        footerHolder.Count.setText(submitShopCarBean.getData().getCount());
        footerHolder.Price.setText(submitShopCarBean.getData().getCombined() + "");
        // Only the exact string "0.00" shows the free-shipping label. Any other express value,
        // such as "0" or "5.00", is shown as given.
        if ("0.00".equals(submitShopCarBean.getData().getExpress())) {
            footerHolder.DistributionPrice.setText("免邮");
        } else {
            footerHolder.DistributionPrice.setText(submitShopCarBean.getData().getExpress());
        }
        //事件处理
        initEvent();
        //检查默认地址
        checkAddress();

    }

    private void initData() {
        progressDialog = new ProgressDialog(this, "正在创建支付");
        // The two extras are checked independently. An orderId starts a query answered through the
        // handler, and a json string is parsed and shown at once. With neither extra, the list is
        // never built.
        String orderId = getIntent().getStringExtra("orderId");
        String json = getIntent().getStringExtra("json");
        //通过orderId访问数据，并初始化listview
        if (orderId != null) {
            QueryOrderInfoThread thread = new QueryOrderInfoThread(handle, getApplicationContext());
            thread.setType("id", orderId);
            thread.start();
        }
        //通过json数据初始化listview
        if (json != null) {
            submitShopCarBean = gson.fromJson(json, SubmitShopCarBean.class);
            initListView();
        }

        // Both receivers are registered here and unregistered in onDestroy, so each registration
        // is matched for the activity's lifetime.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(COONFIRM_ORDER_ACTIVITY);
        registerReceiver(broadcastReceiver, intentFilter);

        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction(COONFIRM_ORDER_ACTIVITY_BUY);
        registerReceiver(mBuyBroadcastReceiver, intentFilter2);
    }

    private void paySuccess() {
        // getCombined is turned into text with + "", so the price extra is a String.
        String price = submitShopCarBean.getData().getCombined() + "";
        String name = "";
        // Titles are joined with a full-width comma, and the last title gets none: titles A, B, C
        // give “A，B，C”. A single title is used as is, and an empty list skips the loop and yields
        // “”.
        if (submitShopCarBean.getData().getList().size() != 1) {
            for (int i = 0; i < submitShopCarBean.getData().getList().size(); i++) {
                if (i == submitShopCarBean.getData().getList().size() - 1) {
                    name += submitShopCarBean.getData().getList().get(i).getTitle();
                    break;
                }
                name += submitShopCarBean.getData().getList().get(i).getTitle() + "，";
            }
        } else {
            name = submitShopCarBean.getData().getList().get(0).getTitle();
        }
        name = "“" + name + "”";
        Intent intent = new Intent(this, BuySuccessActivity.class);
        intent.putExtra("price", price);
        intent.putExtra("name", name);
        startActivity(intent);
        // finish removes this screen, so backing out of the success screen does not return to the
        // paid order.
        finish();
    }

    private void payFail() {
    }

    /**
     * Holds the header's address views. ButterKnife fills these fields from outside the class, so
     * they are package-private rather than private.
     */
    static class ViewHolder {
        @Bind(R.id.activity_confirm_order_user_pic)
        ImageView mUserPic;
        @Bind(R.id.activity_confirm_order_user_name)
        TextView mTvUserName;
        @Bind(R.id.activity_confirm_order_phone)
        TextView mTvPhone;
        @Bind(R.id.activity_confirm_order_address)
        TextView mTvAddress;
        @Bind(R.id.activity_confirm_order_btn_change_address)
        LinearLayout mBtnChangeAddress;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the footer's delivery and total views, filled the same way as ViewHolder.
     */
    static class ViewHolder2 {
        @Bind(R.id.item_listview_confirm_order_footer_distribution_type)
        TextView DistributionType;
        @Bind(R.id.item_listview_confirm_order_footer_distribution_price)
        TextView DistributionPrice;
        @Bind(R.id.item_listview_confirm_order_footer_count)
        TextView Count;
        @Bind(R.id.item_listview_confirm_order_footer_price)
        TextView Price;

        ViewHolder2(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers were registered in initData, so both are unregistered here; one left
        // registered would keep the activity referenced.
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(mBuyBroadcastReceiver);
    }

    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any COONFIRM_ORDER_ACTIVITY broadcast re-runs the address lookup; the intent's
            // contents are not read.
            checkAddress();
        }
    }

    class BuyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A COONFIRM_ORDER_ACTIVITY_BUY broadcast is treated as a completed payment, whatever
            // its extras.
            paySuccess();
        }
    }

    /**
     * Returns true as soon as an installed package is named exactly com.tencent.mm. It returns
     * false if none is or the list is null; flag 0 asks only for basic package info.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the soft keyboard on every resume, using the back button's window token to
        // identify this window.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mBtnBack.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 968810 is wider than 16 bits, so the request code uses its low 16 bits: 968810 & 0xFFFF =
     * 51306. The result code still has to be the full 968810.
     */
    public static final int ADDRESS_BACK = 968810;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // All three must hold: request code 51306, result code 968810 and a non-null intent. A
        // cancel or any other result leaves the address unchanged.
        if (requestCode == (ADDRESS_BACK & 0xFFFF) && resultCode == ADDRESS_BACK && data != null) {
            // The chosen addressId replaces the default found earlier, so later payments send it.
            addressId = data.getStringExtra("addressId");
            address = data.getStringExtra("address");
            realname = data.getStringExtra("realname");
            mobile = data.getStringExtra("mobile");
            setAddressInfo(address, realname, mobile);
        }
    }

    private void setAddressInfo(String address, String realname, String mobile) {
        // Updates only the three text views; the avatar set by setHeaderInfo stays as it is.
        headerHolder.mTvAddress.setText(address);
        headerHolder.mTvUserName.setText(realname);
        headerHolder.mTvPhone.setText(mobile);
    }
}
