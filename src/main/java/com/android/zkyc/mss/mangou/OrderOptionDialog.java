/*
 * A specification picker dialog built on ProgressDialog that stays open when the user taps outside
 * it. onCreate sets the dialog_mangou_specification layout, then fills its option_color and
 * option_type flow layouts with ten inflated checkbox rows each. The caller's IPayTypeCallBack is
 * kept in payTypeCallBack, and payType starts at BALANCE. The constants BALANCE, WECHAT and ALPAY
 * hold the codes 1, 2 and 3 that the callback's documentation describes.
 */
package com.android.zkyc.mss.mangou;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minolio.mss.R;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class OrderOptionDialog extends ProgressDialog implements View.OnClickListener {
    private boolean mLoaded;
    private String[] mListViewTitles;
    private Context mContext;
    private RelativeLayout relativeLayout;
    private FlowLayout option_color;
    private FlowLayout option_type;
    private RelativeLayout rl_more;


    private RelativeLayout rl_wechart = null;
    private RelativeLayout rl_alipay = null;
    private RelativeLayout rl_package = null;
    private TextView tv_account_balance = null;
    private CheckBox cbWechat;
    private CheckBox cbAlipay;
    private CheckBox cbPackage;
    /**
     * Starts at BALANCE (1), the first of the three codes declared below.
     */
    private int payType = BALANCE;
    private Button btnPay;
    private Button btnCancel;
    public static final int BALANCE = 1, WECHAT = 2, ALPAY = 3;

    private IPayTypeCallBack payTypeCallBack;

    public interface IPayTypeCallBack {
        /**
         * @param type 支付类型：1-余额支付,2-微信支付,3-支付宝支付
         */
        void chooseCallBack(int type, Object object);
    }

    public OrderOptionDialog(Context context, IPayTypeCallBack payTypeCallBack) {
        super(context);
        mContext = context;
        this.payTypeCallBack = payTypeCallBack;
        // Taps outside the dialog do not dismiss it, so it closes only through code or the back
        // key.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run after super.onCreate and before initData, because it sets the content
        // view that every later findViewById depends on.
        initView();
        initData();
    }

    private void initData() {

    }

    /**
     * Each call appends ten rows and does not clear the layout, so calling it twice on one layout
     * gives twenty rows. Each row is inflated with a null parent, so the layout_ attributes on the
     * row's root are dropped and addView gives the row the flow layout's default params.
     */
    private void getOptions(FlowLayout flowLayout) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        List<String> data = new ArrayList<>();
        for (int i = 0 ; i < 10 ; i++){
            data.add("规格" + i);

            LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.mangou_speicification_checkbox, null);
            CheckBox checkbox = (CheckBox) linearLayout.findViewById(R.id.checkbox);
            flowLayout.addView(linearLayout);
        }

    }

    private void initView() {
        setContentView(R.layout.dialog_mangou_specification);

        relativeLayout = (RelativeLayout) findViewById(R.id.specification);
        // Both option layouts are looked up inside the specification container, not on the dialog
        // as a whole.
        option_color = (FlowLayout) relativeLayout.findViewById(R.id.option_color);
        getOptions(option_color);
        option_type = (FlowLayout) relativeLayout.findViewById(R.id.option_type);
        getOptions(option_type);

    }


    @Override
    public void onClick(View v) {
        // Only a default branch exists, so no click is acted on yet.
        switch (v.getId()) {
            default:
                break;
        }

    }

}
