/*
 * Shows the user's saved addresses, lets them enter edit mode to choose a new default, and returns
 * a tapped address to the screen that opened it. Loading the list and changing the default run on
 * worker threads, which report to the shared handle Handler by message code. Code 78 is the list,
 * 80 is a default change and 81 is a delete. A 2000 result for 80 or 81 starts a fresh list load.
 * Each loaded list marks and moves to the top the entries whose default flag is "0", then gets a
 * new adapter. A receiver registered in initData and unregistered in onDestroy reloads the list
 * when the add screen broadcasts the action.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zkyc.mss.AppVersionInfo;
import com.android.zkyc.mss.FatherActivity;
import com.android.zkyc.mss.adapter.AddressListAdatper;
import com.android.zkyc.mss.jsonbean.AddressBean;
import com.android.zkyc.mss.jsonbean.ChangeDefaultAddressBean;
import com.android.zkyc.mss.jsonbean.DeleteAddressBean;
import com.android.zkyc.mss.thread.AddressListThread;
import com.android.zkyc.mss.thread.ChangeDefaultAddressThread;
import com.minolio.mss.R;

import java.util.List;

public class AddressListActivity extends FatherActivity {
    /**
     * Used both as the broadcast action AddAddressInfoActivity sends and as the filter registered
     * here.
     */
    public static final String ADDRESS_LIST_ACTIVITY = "addresslistactivity";
    @Bind(R.id.activity_address_list_back)
    ImageView mBtnBack;
    @Bind(R.id.activity_address_list_edit)
    TextView mBtnEdit;
    @Bind(R.id.activity_address_list_save)
    TextView mBtnSave;
    @Bind(R.id.activity_address_list_lv)
    ListView mLv;
    @Bind(R.id.activity_address_list_add)
    LinearLayout mBtnAdd;

    Handler handle;
    List<AddressBean.DataBean> list;
    AddressListAdatper mAdatper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_address_list);
        ButterKnife.bind(this);
        // Must run before initData, because getAddressList hands the handle field to the thread.
        initHandle();
        initData();

        initEvent();
    }

    private void initEvent() {
        mBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressListActivity.this.getApplicationContext(), AddAddressInfoActivity.class);
                startActivity(intent);
            }
        });
        mBtnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enters edit mode by showing add and save and hiding edit. The adapter switches
                // only when it has rows.
                mBtnAdd.setVisibility(View.VISIBLE);
                mBtnSave.setVisibility(View.VISIBLE);
                mBtnEdit.setVisibility(View.GONE);
                if (null != mAdatper && mAdatper.getCount() != 0) {
                    mAdatper.toEdit();
                }
            }
        });
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves edit mode by reversing the toolbar. If there are rows, it asks the
                // adapter for the selected id; an empty id means no request is sent.
                mBtnAdd.setVisibility(View.GONE);
                mBtnSave.setVisibility(View.GONE);
                mBtnEdit.setVisibility(View.VISIBLE);
                if (null != mAdatper && mAdatper.getCount() != 0) {
                    mAdatper.doneEdit();
                    String id = mAdatper.getSelect();
                    if (!id.isEmpty()) {
                        ChangeDefaultAddressThread changeDefaultAddressThread = new ChangeDefaultAddressThread(handle);
                        changeDefaultAddressThread.setType("user_id", AppVersionInfo.getUserID(AddressListActivity.this.getApplication()));
                        changeDefaultAddressThread.setType("token", AppVersionInfo.getUserToken(AddressListActivity.this.getApplication()));
                        changeDefaultAddressThread.setType("id", id);
                        // "0" is the same default-flag value that setDefault and setDefaultToTop
                        // look for.
                        changeDefaultAddressThread.setType("default", "0");
                        changeDefaultAddressThread.start();
                    }


                }
            }
        });
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's id, address, name and mobile are returned as extras with the
                // ADDRESS_BACK result code, then this screen closes.
                AddressBean.DataBean bean = (AddressBean.DataBean) mAdatper.getItem(position);
                if (null != bean) {
                    String beanId = bean.getId();
                    String address = bean.getAddress();
                    String realname = bean.getRealname();
                    String mobile = bean.getMobile();
                    Intent intent = new Intent();
                    intent.putExtra("addressId", beanId);
                    intent.putExtra("address", address);
                    intent.putExtra("realname", realname);
                    intent.putExtra("mobile", mobile);
                    AddressListActivity.this.setResult(ConfirmOrderActivity.ADDRESS_BACK, intent);
                    finish();
                }
            }
        });
    }

    private void initHandle() {
        handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 78://读取地址列表
                        AddressBean addressBean = (AddressBean) msg.obj;
                        // A missing list leaves the current adapter and its rows untouched; an
                        // empty list clears them.
                        if(addressBean!=null&&addressBean.getData()!=null&&addressBean.getData().size()!=0){
                            list = addressBean.getData();
                            // Example: flags [A "1", B "0", C "1"]. setDefault checks B, and
                            // setDefaultToTop then reorders the list to [B, A, C].
                            setDefault();
                            setDefaultToTop();
                            // Each load builds a new adapter and passes it handle, so the adapter
                            // can post results to this handler.
                            mAdatper = new AddressListAdatper(
                                    getApplicationContext(),
                                    list,
                                    handle);
                            mLv.setAdapter(mAdatper);

                        }else if(addressBean!=null&&addressBean.getData()!=null){
                            mAdatper = null;
                            mLv.setAdapter(null);
                        }

                        break;
                    case 80://选择地址.点击保存.改变默认地址
                        ChangeDefaultAddressBean changeDefaultAddressBean = (ChangeDefaultAddressBean) msg.obj;
                        // On success, reload so the list reflects the new default and its order.
                        if ( 2000 == changeDefaultAddressBean.getCode()){
                            getAddressList();
                        }

                        break;
                    case 81://删除地址

                        DeleteAddressBean deleteAddressBean = (DeleteAddressBean) msg.obj;
                        // After a successful delete, reload and return the toolbar to browse mode:
                        // edit shown, save and add hidden.
                        if (deleteAddressBean.getCode() == 2000){
                            getAddressList();
                            mBtnEdit.setVisibility(View.VISIBLE);
                            mBtnSave.setVisibility(View.GONE);
                            mBtnAdd.setVisibility(View.GONE);

                        }

                        break;

                    default:
                        break;
                }
            }
        };
    }

    /**
     * Only sets checked on rows flagged "0"; it never clears the flag on other rows.
     */
    private void setDefault() {
        for (int i = 0; i < list.size(); i++) {
            if ("0".equals(list.get(i).getDefaultX())){
                list.get(i).setChecked(true);
            }
        }
    }

    /**
     * If several rows are flagged "0", the last one found is moved. It is removed and reinserted
     * at index 0, and the other rows keep their relative order.
     */
    private void setDefaultToTop() {
        AddressBean.DataBean dataBean = null;
        for (int i = 0; i < list.size(); i++) {
            if ("0".equals(list.get(i).getDefaultX())){
                dataBean = list.get(i);
            }

        }
        if(dataBean!=null){
            list.remove(dataBean);
            list.add(0,dataBean);
        }
    }

    private void initData() {
        getAddressList();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ADDRESS_LIST_ACTIVITY);

        // This registration is paired with unregisterReceiver in onDestroy.
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Starts a list load using the stored user id and token. The result arrives on handle as
     * message 78.
     */
    private void getAddressList() {
        //读取地址列表
        AddressListThread addressListThread = new AddressListThread(handle);
        addressListThread.setType("user_id", AppVersionInfo.getUserID(AddressListActivity.this.getApplication()));
        addressListThread.setType("token", AppVersionInfo.getUserToken(AddressListActivity.this.getApplication()));
        addressListThread.start();

    }

    /**
     * Initialized when the activity is constructed, so it already exists when initData registers
     * it.
     */
    MyBroadcastReceiver broadcastReceiver = new MyBroadcastReceiver();
    class MyBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Triggered by the add screen's broadcast. It reloads the list and resets the toolbar
            // to browse mode, as after a delete.
            getAddressList();
            mBtnEdit.setVisibility(View.VISIBLE);
            mBtnSave.setVisibility(View.GONE);
            mBtnAdd.setVisibility(View.GONE);
        }
    }
}
