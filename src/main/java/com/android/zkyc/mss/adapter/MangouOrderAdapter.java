/*
 * Renders order rows through MyBaseAdapter. Each row shows the item image, title, sale price, a
 * struck-through original price, the quantity, and a status button labelled from the order's
 * numeric state. A Handler owned by the adapter processes payment messages. Code 1 carries an
 * Alipay result string. Code 2000 carries an AliPayInfoBean that starts Alipay. Code 1020 carries
 * a WeChat pay bean. Code 222 is the timer message from getProcessDialog, which closes the
 * progress dialog. Tapping a pending-payment button stores that order in mangouGoodsHandle, which
 * payFail later reads.
 */
package com.android.zkyc.mss.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.Alipay;
import com.alipay.sdk.pay.demo.PayResult;
import com.android.zkyc.mss.jsonbean.databean.MangouOrderBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.android.zkyc.mss.widget.ButtonTextView;
import com.gc.materialdesign.widgets.ProgressDialog;
import com.daltedor.androidprivate.utils.L;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.mss.R;
import com.minolio.mss.third.WXPay;
import com.minolio.mss.thread.AliPayInfoBean;
import com.minolio.mss.thread.WXPayInfoBean;

import java.util.List;

public class MangouOrderAdapter<T> extends MyBaseAdapter<T> implements android.view.View.OnClickListener {


    public MangouOrderAdapter(Context context, List<T> dataList,
                              IAdapterCallBack adapterCallBack) {
        super(context, dataList, adapterCallBack);
    }

    @Override
    public int getAdapterLayoutId() {
        return R.layout.item_myorder;
    }

    @Override
    public void onInitView(View convertView, int position) {
        ImageView img_cover = get(convertView, R.id.iv_logo);
        TextView tv_name = get(convertView, R.id.tv_detail);
        TextView tv_sale_price = get(convertView, R.id.tv_sale_price);
        // Visibility is forced on every bind. The shared item_myorder layout then shows both
        // prices and the status button and hides the unit price in this list.
        tv_sale_price.setVisibility(View.VISIBLE);
        TextView tv_original_price = get(convertView, R.id.tv_original_price);
        tv_original_price.setVisibility(View.VISIBLE);
        TextView tv_count = get(convertView, R.id.tv_count);
        TextView tv_unit_price = get(convertView, R.id.tv_unit_price);
        tv_unit_price.setVisibility(View.GONE);
        ButtonTextView tv_apply = get(convertView, R.id.tv_apply);
        tv_apply.setVisibility(View.VISIBLE);


        // T must hold MangouOrderBean entries for this cast to succeed.
        MangouOrderBean mangouGoodsInfo = (MangouOrderBean) dataList.get(position);
        getState(tv_apply,mangouGoodsInfo.state,mangouGoodsInfo);
        tv_name.setText(mangouGoodsInfo.title);
        tv_sale_price.setText("￥" + mangouGoodsInfo.sales_price);
        // A null price shows "暂无数据" instead of "￥null".
        tv_original_price.setText(mangouGoodsInfo.price==null?"暂无数据":"￥" + mangouGoodsInfo.price);
        // The strike-through flag is OR-ed into the existing paint flags, so other flags survive
        // and repeated binds change nothing further.
        tv_original_price.getPaint().setFlags(tv_original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        tv_original_price.getPaint().setAntiAlias(true);//抗锯齿
        tv_count.setText("x" + mangouGoodsInfo.count);
        ImageLoader.getInstance().displayImage(UrlManager.IP + mangouGoodsInfo.list_images, img_cover);
    }

      /**
     * 根据订单状态设置按钮文字
     * @param text
     * @param stateStr
     * @param mangouGoodsInfo
     */
    private void getState(TextView text,String stateStr,final MangouOrderBean mangouGoodsInfo){
        // state stays -1 when stateStr is not an integer. Integer.valueOf then throws, the
        // exception is caught, and the button reads "未知"; "abc" gives "未知", for example.
        int state = -1;
        try {
            state = Integer.valueOf(stateStr);
        }catch (Exception e){
            e.printStackTrace();
        }
        switch (state){
            case 0:
                text.setText("待付款");
                // Only the pending-payment state (0) gets a click listener here.
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped order is remembered so later payment handling, such as
                        // payFail, can read its fields.
                        mangouGoodsHandle = mangouGoodsInfo;

                    }
                });
                break;
            case 1:
                text.setText("待发货");
                break;
            case 2:
                text.setText("已发货");
                break;
            case 3:
                text.setText("退款");
                break;
            case 4:
                text.setText("已过期");
                break;
            default:
                text.setText("未知");
                break;
        }
    }

    /**
     * The dialog is shown at once, and a worker thread posts message 222 after 3000 ms to dismiss
     * it. progressDialog is set only here, yet messages 1 and 222 both dismiss it. This method
     * must therefore run before either of those messages arrives.
     */
    private void getProcessDialog() {
        progressDialog = new ProgressDialog(context,"正在创建支付订单");
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                    // The worker thread never touches the dialog itself. It posts to the Handler,
                    // whose handleMessage runs on the thread that created the adapter.
                    handle.sendEmptyMessage(222);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    private MangouOrderBean mangouGoodsHandle = null ;
    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
    // 支付
    private ProgressDialog progressDialog = null;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs this
     * adapter, so the adapter must be created on a thread that has a Looper.
     */
    private Handler handle = new Handler() {

        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    progressDialog.dismiss();
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccess();
                    }else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            net.sourceforge.simcpux.T.showShort(context, "支付结果确认中");
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            net.sourceforge.simcpux.T.showShort(context, "取消支付");
                            payFail();
                        }
                    }
                    break;
                case 222:
                    progressDialog.dismiss();
                    break;
                case 2000:
                    AliPayInfoBean obj = (AliPayInfoBean) msg.obj;
                    AliPayInfoBean aib = (AliPayInfoBean) msg.obj;
                    // A server code of 2000 starts Alipay with the returned sign and this handler.
                    // Any other code shows the server's info text as a toast.
                    if (aib.code == 2000) {
                        Alipay.getInstance().pay(aib.data.sign, handle, context);
                    } else {
                        Toast.makeText(context, aib.info, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1020:
                    WXPayInfoBean wib = (WXPayInfoBean) msg.obj;
                    L.e("dfdsfd");
                    // WeChat pay starts only when the code is 2000 and values is non-null. A 2000
                    // response with null values does nothing.
                    if (wib.getCode() == 2000) {
                        if (wib.getData().getValues() != null) {
                            WXPay.getInstance().pay(context, wib);
                        }
                    } else {
                        Toast.makeText(context, wib.getInfo(), Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
            }
        }

    };

    private void paySuccess(){
    }

    /**
     * mangouGoodsHandle must already be set by tapping a pending-payment button, because its type
     * is read here.
     */
    private void payFail(){
               if(!"1".equals(mangouGoodsHandle.type)){
            }
    }

}
