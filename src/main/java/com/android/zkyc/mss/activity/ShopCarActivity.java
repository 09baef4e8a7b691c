/*
 * Shows the user's shopping cart and lets them change item counts, delete items, or submit
 * selected items as an order. Every server call runs on a worker thread that is given the one
 * shared Handler. Each thread posts its result back, and handleMessage branches on msg.what to
 * update the screen. Buying is a chain of steps: the buy click checks for a default address (95),
 * a positive check submits the selected ids (77), and success opens the order confirmation screen
 * and reloads the cart. Edit mode swaps the buy bar for the delete bar. Leaving edit mode sends
 * only the counts that changed. A broadcast with action SHOP_CAR_ACTIVITY also reloads the list.
 */
package com.android.zkyc.mss.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zkyc.mss.AppVersionInfo;
import com.android.zkyc.mss.FatherActivity;
import com.android.zkyc.mss.adapter.ShopCarAdapter;
import com.android.zkyc.mss.dialog.MyBaseDialog;
import com.android.zkyc.mss.dialog.MyToast;
import com.android.zkyc.mss.jsonbean.CheckDefaultAddressBean;
import com.android.zkyc.mss.jsonbean.ShopCarListBean;
import com.android.zkyc.mss.jsonbean.ShopCarUpdateParam;
import com.android.zkyc.mss.jsonbean.SubmitShopCarBean;
import com.android.zkyc.mss.thread.ChangeShopCarItemsThread;
import com.android.zkyc.mss.thread.CheckDefaultAddressThread;
import com.android.zkyc.mss.thread.DeleteShopCarItemThread;
import com.android.zkyc.mss.thread.ShopCarListInfoThread;
import com.android.zkyc.mss.thread.SubmitShopCarThread;
import com.android.zkyc.mss.tool.BroadcastUtil;
import com.google.gson.Gson;
import com.minolio.mss.R;

import java.util.ArrayList;
import java.util.List;

public class ShopCarActivity extends FatherActivity {
    /**
     * Action of the broadcast this activity registers for. Any intent sent with this action makes
     * the cart reload.
     */
    public static final String SHOP_CAR_ACTIVITY = "ShopCarActivity";
    @Bind(R.id.activity_shop_car_btn_back)
    ImageView mBtnBack;     //返回键
    @Bind(R.id.activity_shop_car_title)
    TextView mTvTitle;      //标题
    @Bind(R.id.activity_shop_car_btn_edit)
    TextView mBtnEdit;      //编辑
    @Bind(R.id.activity_shop_car_btn_edit_done)
    TextView mBtnEditDone;      //编辑完成
    @Bind(R.id.activity_shop_car_box_top)
    RelativeLayout mBoxTop; //上方顶部布局
    @Bind(R.id.activity_shop_car_lv)
    ListView mLv;       //商品列表
    @Bind(R.id.activity_shop_car_check_box)
    CheckBox mCbChooseAll;     //复选框选择全部
    @Bind(R.id.activity_shop_car_count_price)
    TextView mCountPrice;   //统计总价

    @Bind(R.id.activity_shop_car_btn_bay)
    LinearLayout mBtnBuy;       //购买布局
    @Bind(R.id.activity_shop_car_btn_del)
    LinearLayout mBtnDel;       //删除布局
    @Bind(R.id.activity_shop_car_btn_bay_text)
    TextView mBtnBuyText;   //购买按钮上文字
    @Bind(R.id.activity_shop_car_no_item_text)
    TextView mTvNoItems;      //购物车为空文字提示

    /**
     * Rebuilt each time a non-empty list arrives as message 69, and still null until the first one
     * does. The choose-all listener and the address branch test for null for this reason.
     */
    ShopCarAdapter mAdapter;
    /**
     * Replaced by the server's list on each message 69 and handed to the new adapter.
     */
    List<ShopCarListBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Created with the default constructor on the main thread, so handleMessage and anything
     * posted to it run on the UI thread.
     */
    Handler handler;
    MyBaseDialog mBaseDialog;
    Gson gson = new Gson();
    /**
     * Kept as a field so the same instance is passed to both registerReceiver and
     * unregisterReceiver.
     */
    MyBroadcastReceiver broadcastReceiver = new MyBroadcastReceiver();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shop_car);
        // Binding comes first because the handler and the listeners use the bound fields.
        ButterKnife.bind(this);
        // The handler must exist before initData, because getShopCar passes it to the thread.
        // initData creates mBaseDialog before initEvent sets its callback.
        initHandler();
        initData();
        initEvent();
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 69:        //购物车列表返回
                        //勾选全部的改变监听，获取返回的总价
                        ShopCarListBean bean = (ShopCarListBean) msg.obj;
                        list = bean.getData().getList();
                        // Starting newCount equal to count means getUpdateMessage sees no change
                        // until the user edits a count. For example, count "3" becomes newCount
                        // "3", and only a user change to 5 makes that item an update.
                        if (list.size() != 0) {
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).setNewCount(list.get(i).getCount());
                            }
                            mTvNoItems.setVisibility(View.GONE);
                            mBtnEdit.setVisibility(View.VISIBLE);
                            mLv.setVisibility(View.VISIBLE);
                            mBtnBuy.setClickable(true);
                            // Resets the bottom bar to match the new adapter. The total shows 0.0
                            // until the adapter reports a price.
                            mCbChooseAll.setChecked(false);
                            mCountPrice.setText("0.0");
                            mAdapter = new ShopCarAdapter(ShopCarActivity.this, list);
                            mLv.setAdapter(mAdapter);
                            // The adapter reports the new total as a string. The text is set
                            // through the handler's queue.
                            mAdapter.setOnItemCheckBoxChangeListener(new ShopCarAdapter.ItemCheckBoxChangeListener() {
                                @Override
                                public void click(View view, final String price) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mCountPrice.setText(price);
                                        }
                                    });
                                }
                            });
                        } else {
                            // An empty cart hides editing and the list, and keeps the buy bar
                            // visible but unclickable beside the empty-cart text.
                            mBtnEditDone.setVisibility(View.GONE);
                            mBtnDel.setVisibility(View.GONE);
                            mLv.setVisibility(View.GONE);
                            mBtnEdit.setVisibility(View.GONE);
                            mBtnBuy.setVisibility(View.VISIBLE);
                            mTvNoItems.setVisibility(View.VISIBLE);
                            mBtnBuy.setClickable(false);
                        }
                        break;
                    case 71:        //删除成功
                        //删除后，重新获取购物车数据
                        ShopCarListInfoThread thread = new ShopCarListInfoThread(handler);
                        thread.setType("user_id", AppVersionInfo.getUserID(ShopCarActivity.this));
                        thread.setType("token", AppVersionInfo.getUserToken(ShopCarActivity.this));
                        // 2147483647 is Integer.MAX_VALUE, so after a delete every item comes back
                        // on one page, as in getShopCar.
                        thread.setType("num", "2147483647");
                        thread.setType("page", "1");
                        thread.start();

                        //发送广播刷新购物车数量
                        // Tells every screen that shows the cart count that it changed.
                        BroadcastUtil.refreshShopCar(ShopCarActivity.this);
                        // After a delete the screen leaves edit mode and clears the selection and
                        // total.
                        mBtnEdit.setVisibility(View.VISIBLE);
                        mBtnEditDone.setVisibility(View.GONE);
                        mBtnDel.setVisibility(View.GONE);
                        mBtnBuy.setVisibility(View.VISIBLE);
                        mCbChooseAll.setChecked(false);
                        mCountPrice.setText("0.0");
                        MyToast.show(getApplicationContext(), "删除成功！");
                        break;
                    case 72:
                        // Reloads the whole cart.
                        getShopCar();
                        break;
                    case 95:        //默认地址检查结果
                        CheckDefaultAddressBean checkDefaultAddressBean = (CheckDefaultAddressBean) msg.obj;
                        // Only code 2000 counts as having a default address. A null result or any
                        // other code shows the dialog that leads to adding an address.
                        if (checkDefaultAddressBean != null && checkDefaultAddressBean.getCode() == 2000) {
                            //有默认地址时，提交取货信息
                            List<ShopCarListBean.DataBean.ListBean> selectedListBeBean = mAdapter == null ? null : mAdapter.getSelectedListBeBean();
                            if (selectedListBeBean != null) {
                                List<Param> params = new ArrayList<>();
                                Param param;
                                for (ShopCarListBean.DataBean.ListBean listBean : selectedListBeBean) {
                                    // Only the id of each item is sent. Gson turns the list into
                                    // objects with one id field each, for example
                                    // [{"id":"12"},{"id":"15"}].
                                    param = new Param(listBean.getId());
                                    params.add(param);
                                }
                                String json = gson.toJson(params);
                                SubmitShopCarThread submitShopCarThread = new SubmitShopCarThread(handler);
                                submitShopCarThread.setType("user_id", AppVersionInfo.getUserID(ShopCarActivity.this));
                                submitShopCarThread.setType("token", AppVersionInfo.getUserToken(ShopCarActivity.this));
                                submitShopCarThread.setType("data", json);
                                submitShopCarThread.start();
                            } else {
                                MyToast.show(getApplicationContext(), "未选中商品");
                            }
                        } else {
                            mBaseDialog.setMessage("您暂无默认收货地址，请前往新增！");
                            mBaseDialog.show();
                        }
                        break;
                    case 77:        //提交购物车返回

                        SubmitShopCarBean submitShopCarBean = (SubmitShopCarBean) msg.obj;
                        // Code -1001 only shows a toast, and 2000 continues to the order screen.
                        // Any other code does nothing.
                        if (-1001 == submitShopCarBean.getCode()) {
                            MyToast.show(getApplicationContext(), "无默认地址");
                        } else if (2000 == submitShopCarBean.getCode()) {
                            mCbChooseAll.setChecked(false);
                            mCountPrice.setText("0.00");
                            MyToast.show(getApplicationContext(), "提交成功");
                            // The whole submit result is passed to ConfirmOrderActivity as the
                            // "json" extra.
                            String json = gson.toJson(submitShopCarBean);
                            Intent confirmOrder = new Intent(ShopCarActivity.this, ConfirmOrderActivity.class);
                            confirmOrder.putExtra("json", json);
                            startActivity(confirmOrder);
                            // The submitted items are expected to change the cart, so the list is
                            // reloaded and other screens are told the count changed.
                            getShopCar();
                            BroadcastUtil.refreshShopCar(ShopCarActivity.this);
                        }
                        break;
                    // Both codes share the same failure toast.
                    case 404:
                    case 505:
                        Toast.makeText(ShopCarActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };

    }


    /*
      初始化数据
     */
    private void initData() {
        mBaseDialog = new MyBaseDialog(this);
        getShopCar();
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SHOP_CAR_ACTIVITY);
        // Registered here and unregistered in onDestroy, so the receiver reloads the cart only
        // while this activity exists.
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销广播
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Requests the whole cart as one page, since the list has no paging; the result arrives as
     * message 69.
     */
    private void getShopCar() {
        ShopCarListInfoThread thread = new ShopCarListInfoThread(handler);
        thread.setType("user_id", AppVersionInfo.getUserID(ShopCarActivity.this));
        thread.setType("token", AppVersionInfo.getUserToken(ShopCarActivity.this));
        thread.setType("num", "2147483647");
        // "1" + "" yields the string "1", the first and only page.
        thread.setType("page", 1 + "");
        thread.start();
    }

    /*
        初始化点击事件
         */
    private void initEvent() {
        mBtnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null list means nothing is selected. Otherwise the ids are joined by
                // mergeParams and sent in one request, whose success comes back as message 71.
                List<String> delList = mAdapter.getSelectedList();
                if (delList != null) {
                    String ids = mergeParams(delList);
                    DeleteShopCarItemThread thread = new DeleteShopCarItemThread(handler);
                    thread.setType("user_id", AppVersionInfo.getUserID(ShopCarActivity.this));
                    thread.setType("token", AppVersionInfo.getUserToken(ShopCarActivity.this));
                    thread.setType("id", ids);
                    thread.start();
                } else {
                    MyToast.show(getApplicationContext(), "未选中商品");
                }
            }
        });

        mBtnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //请求选中的数据并判断是否为空
                //提交订单前判断用户是否拥有默认收货地址，
                // 有------跳转到提交订单页面
                // 否------提示前往设置并跳转到添加收货地址界面
                CheckDefaultAddressThread thread = new CheckDefaultAddressThread(handler,ShopCarActivity.this.getApplicationContext());
                thread.start();
            }
        });

        mBtnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode swaps the edit label for done and the buy bar for the delete
                // bar, and puts the adapter into edit mode.
                mBtnEditDone.setVisibility(View.VISIBLE);
                mBtnEdit.setVisibility(View.GONE);
                mBtnDel.setVisibility(View.VISIBLE);
                mBtnBuy.setVisibility(View.GONE);
                mAdapter.doEdit();
            }
        });
        mBtnEditDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving edit mode reverses the swap and clears choose-all, then sends only the
                // counts the user changed.
                mBtnEditDone.setVisibility(View.GONE);
                mBtnEdit.setVisibility(View.VISIBLE);
                mBtnDel.setVisibility(View.GONE);
                mBtnBuy.setVisibility(View.VISIBLE);
                mAdapter.doneEdit();
                mCbChooseAll.setChecked(false);
                //获取所有数据，对比，得出修改过后的数字<new>
                List<ShopCarUpdateParam> params = getUpdateMessage();
                // When no count changed, no request is made.
                if (params.size() != 0) {       //表示有修改过后的数据
                    String json = gson.toJson(params);
                    ChangeShopCarItemsThread thread = new ChangeShopCarItemsThread(handler);
                    thread.setType("user_id", AppVersionInfo.getUserID(ShopCarActivity.this));
                    thread.setType("token", AppVersionInfo.getUserToken(ShopCarActivity.this));
                    thread.setType("data", json);
                    thread.start();
                }

            }
        });
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Checking or unchecking selects or clears every item in the adapter. The listener also
        // runs when the code itself unchecks a checked box, as after a delete or submit, which
        // clears the adapter's selection.
        mCbChooseAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mAdapter != null) {
                    if (isChecked) {
                        mAdapter.checkAll();
                    } else {
                        mAdapter.checkAllCancel();
                    }
                }
            }
        });

        mBaseDialog.setOnCallBack(new MyBaseDialog.callBack() {
            @Override
            public void confirm() {
                // Confirm opens the address list so the user can add a default address.
                Intent intent = new Intent(getApplicationContext(),AddressListActivity.class);
                startActivity(intent);
                mBaseDialog.dismiss();
            }

            @Override
            public void cancel() {
                mBaseDialog.dismiss();
            }
        });

        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ShopCarActivity.this, MangouInfoActivity.class);
                // The clicked item's commodity id is passed to the detail screen as "goodsId".
                ShopCarListBean.DataBean.ListBean listBean = (ShopCarListBean.DataBean.ListBean) mAdapter.getItem(position);
                intent.putExtra("goodsId", listBean.getCommodity_id());
                startActivity(intent);
            }
        });
    }

    //判断哪些数据进行了修改
    private List<ShopCarUpdateParam> getUpdateMessage() {
        List<ShopCarUpdateParam> params = new ArrayList<>();
        List<ShopCarListBean.DataBean.ListBean> list = mAdapter.getList();
        for (ShopCarListBean.DataBean.ListBean bean : list) {
            int old = Integer.parseInt(bean.getCount());
            int theNew = Integer.parseInt(bean.getNewCount());
            // The two comparisons together mean the counts are not equal.
            if (old > theNew || old < theNew) {     //修改了数量
                String id = bean.getId();
                ShopCarUpdateParam param = new ShopCarUpdateParam(id, theNew + "");
                params.add(param);
            }
        }
        return params;
    }

    //合并id，返回String
    private String mergeParams(List<String> delList) {
        StringBuffer ids = new StringBuffer();
        for (int i = 0; i < delList.size(); i++) {
            if (i == delList.size() - 1) {
                ids.append(delList.get(i));
            } else {
                ids.append(delList.get(i) + ",");
            }
        }
        return ids.toString();
    }


    /**
     * Reloads the whole cart on every matching broadcast, whatever the intent holds.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread and starts a new list request each time, so several
            // broadcasts in a row cause several reloads.
            getShopCar();
        }
    }

    /**
     * Gson reads the private id field by reflection, so the class needs no getter to be
     * serialized.
     */
    private class Param{
        private String id;

        public Param(String id) {
            this.id = id;
        }
    }
}
