/*
 * Confirmation screen after a purchase. It shows the price and name passed as string extras and
 * offers a back button and a link to the order list. ButterKnife.bind fills the view fields before
 * initData and initEvent use them.
 */
package com.android.zkyc.mss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zkyc.mss.FatherActivity;
import com.minolio.mss.R;

public class BuySuccessActivity extends FatherActivity {

    @Bind(R.id.activity_buy_success_btn_back)
    ImageView mBtnBack;
    @Bind(R.id.activity_buy_success_price)
    TextView mTvPrice;
    @Bind(R.id.activity_buy_success_name)
    TextView mTvName;
    @Bind(R.id.activity_buy_success_btn_go_to_order_activity)
    TextView mBtnGoToOrderActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_buy_success);
        ButterKnife.bind(this);

        initData();
        initEvent();
    }

    /**
     * Both values are read as strings and shown as given; a missing extra yields null.
     */
    private void initData() {
        String price = getIntent().getStringExtra("price");
        String name = getIntent().getStringExtra("name");
        mTvName.setText(name);
        mTvPrice.setText(price);
    }


    private void initEvent() {
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnGoToOrderActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BuySuccessActivity.this, MyOrderActivity.class));
                // Finishing after starting MyOrderActivity keeps this screen off the back stack,
                // so pressing back from the order list does not return here.
                finish();
            }
        });
    }
}
