/*
 * Runs a screen where the user types a mobile number and picks a data package from a grid. A text
 * watcher spaces the input into 3-4-4 groups (13 characters). At 13 characters it starts a
 * queryPhoneFromThread and, for a recognised type, a QueryTrafficListThread, both handed the
 * shared mHandler. The handler runs on the main thread and applies a reply only if the field still
 * holds 13 characters, replacing mList and switching panels. Dropping to 12 characters restores
 * the default list. The adapter reads mList directly, and tapping an enabled cell marks it
 * selected and fills the detail panel.
 */
package com.android.zkyc.mss.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.zkyc.mss.FatherActivity;
import com.android.zkyc.mss.jsonbean.PhoneFromBean;
import com.android.zkyc.mss.jsonbean.trafficBean;
import com.android.zkyc.mss.thread.QueryTrafficListThread;
import com.android.zkyc.mss.thread.queryPhoneFromThread;
import com.android.zkyc.mss.widget.DividerGridItemDecoration;
import com.android.zkyc.mss.tool.VerifyUtil;
import com.minolio.mss.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 流量充值
 */
public class TrafficTopUpActivity extends FatherActivity {
    private static final String TAG = "TrafficTopUpActivity";
    @Bind(R.id.activity_traffic_top_up_et_number)EditText mEtNumber;
    @Bind(R.id.activity_traffic_top_up_tv_phone_form)TextView mTvPhoneForm;
    @Bind(R.id.activity_traffic_top_up_box_phone_message)LinearLayout mBoxPhoneMessage;
    @Bind(R.id.activity_traffic_top_up_rcv)RecyclerView mRcv;
    @Bind(R.id.activity_traffic_top_up_msg_normal)LinearLayout mMsgNormal;
    @Bind(R.id.activity_traffic_top_up_msg_title)LinearLayout mMsgTitle;
    @Bind(R.id.activity_traffic_top_up_tv_traffic_title)TextView mTvTrafficTitle;
    @Bind(R.id.activity_traffic_top_up_tv_traffic_nowPrice)TextView mTvTrafficNowPrice;
    @Bind(R.id.activity_traffic_top_up_tv_traffic_odlPrice)TextView mTvTrafficOdlPrice;
    @Bind(R.id.activity_traffic_top_up_tv_traffic_content)TextView mTvTrafficContent;
    @Bind(R.id.activity_traffic_top_up_msg_info)LinearLayout mMsgInfo;
    @Bind(R.id.activity_traffic_top_up_msg_no_data)LinearLayout mMsgNoData;
    @Bind(R.id.activity_traffic_top_up_sv) ScrollView mScrollView;
    /**
     * Created in onCreate on the main thread, so it uses the main looper and handleMessage may
     * update views. It is the handler passed to both lookup threads.
     */
    private Handler mHandler;
    private HomeAdapter mAdapter;
    /**
     * The adapter reads this field on every bind and count. The handler and the 12-character
     * branch replace it by reassignment and then call notifyDataSetChanged.
     */
    private List<trafficBean.DataBean.ListBean> mList = new ArrayList<>();
    /**
     * After initData this refers to the same list object as the six default packages. It therefore
     * still holds them once mList is pointed at a server list.
     */
    private List<trafficBean.DataBean.ListBean> mListTemp = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_traffic_top_up);
        // Binding must come first, because initHandler, initData and initEvent all use the bound
        // views. initData must also create mAdapter before any message or text change calls it.
        ButterKnife.bind(this);
        initHandler();
        initData();
        initEvent();
    }

    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Messages with what 99 carry a trafficBean. Besides the code and list checks,
                    // the reply is dropped unless the field still holds a full 13-character
                    // number. This discards replies that arrive after the user has edited the
                    // number.
                    case 99:
                        trafficBean listBean = (trafficBean) msg.obj;
                        // 如果状态码 == 2000 并且 数据源不为null
                        if (mEtNumber.length() == 13 && listBean.getCode() == 2000 && listBean.getData().getList() != null) {
                            // 判断是否有数据，没有数据返回无
                            if (listBean.getData().getList().size() == 0) {
                                // 显示无数据的面板
                                showMessageBox(mMsgNoData);
                            } else {
                                // 显示有数据的面板
                                showMessageBox(mMsgTitle);
                            }
                            // 存放流量list到集合
                            mList = listBean.getData().getList();
                            // 将所有条目都置为false 不再禁用状态
                            for (int i = 0; i < mList.size(); i++) {
                                // Clearing the flag matters because onBindViewHolder and the click
                                // guard both read it. Every returned package is then drawn as
                                // normal or selected and can be tapped.
                                mList.get(i).setDisableed(false);
                            }
                            // The adapter holds no list of its own, so this refresh is what makes
                            // it show the newly assigned mList.
                            mAdapter.notifyDataSetChanged();
                            // 设置条目重置位置
                            mScrollView.setScrollY(0);

                            // 输入框失去焦点
                            hideInput(mEtNumber);
                        }
                        break;
                    // The location reply is ignored, and the box hidden, unless the field still
                    // has 13 characters and the bean is non-null with status 1. A late reply for
                    // an older number therefore never shows.
                    case queryPhoneFromThread.CALLBACK:
                        PhoneFromBean phoneFromBean = (PhoneFromBean) msg.obj;
                        if (mEtNumber.length() != 13 || phoneFromBean == null || phoneFromBean.getStatus() != 1) {
                            mBoxPhoneMessage.setVisibility(View.GONE);
                            return;
                        }
                        // The label is the city followed directly by the isp value, with no
                        // separator.
                        String phoneFrom = phoneFromBean.getData().getCity()+phoneFromBean.getData().getIsp();
                        mTvPhoneForm.setText(phoneFrom);
                        // A visible box also blocks repeat lookups, since afterTextChanged only
                        // starts queries while this box is GONE.
                        mBoxPhoneMessage.setVisibility(View.VISIBLE);
                        break;
                }
            }
        };
    }

    /**
     * 隐藏软键盘
     */
    private void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
    }

    /**
     * The watcher keeps the number in 3-4-4 groups with single spaces, so "13812345678" shows as
     * "138 1234 5678" (13 characters). Cases 3 and 8 append a space after a finished group. Cases
     * 4 and 9 remove a dangling space on delete, or insert a missing space on input.
     */
    private void initEvent() {
        mEtNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // prevTextStr is updated before every edit, including those caused by setText
                // inside this watcher. afterTextChanged compares lengths with it to tell typing
                // from deleting.
                prevTextStr = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                int length = str.length();
                // Past 13 characters the previous text is restored, with the cursor at its end.
                // That setText re-enters the watcher with the old text. The rest of this call
                // still sees the too-long str, which matches no case below.
                if (length > 13) {
                    String prevStr = prevTextStr;
                    mEtNumber.setText(prevStr);
                    mEtNumber.setSelection(prevStr.length());
                }
                switch (length) {
                    // Example: typing "8" turns "13" into "138", which has no space and grew, so
                    // it becomes "138 ". The nested call caused by setText sees length 4 with the
                    // space at index 3, which matches neither branch of case 4.
                    case 3:
                        // 输入+号 判断当前字符长度
                        if (str.lastIndexOf(" ") == -1 && str.length() > prevTextStr.length()) {
                            setEditViewValuesPlus(str);
                        }
                        break;
                    // Deleting "1" from "138 1" leaves "138 " with its space at index 3, so the
                    // space is cut too and the field reads "138". Typing a fourth character with
                    // no space, as in "1381", is rewritten to "138 1".
                    case 4:
                        // 删除空格 返回3 去掉一个字符
                        if (str.lastIndexOf(" ") == 3 && str.length() < prevTextStr.length()) {
                            setEditViewValuesSubtraction(str);
                        } else if (str.lastIndexOf(" ") == -1 && str.length() > prevTextStr.length()) {
                            String lastStr = str.substring(str.length() - 1, str.length());
                            String theValues = str.substring(0, str.length() - 1);
                            // 如果当前串没有空格 末尾加一个空格 并判断当前字符串长度是否大于最大长度 不包括当前最新拼接上去的字符串
                            mEtNumber.setText(theValues + " " + lastStr);
                            // The position equals the new text's length, putting the cursor at the
                            // end. For "1381" it is 3 + 1 + 1 = 5.
                            mEtNumber.setSelection(theValues.length() + 1 + lastStr.length());
                        }
                        break;
                    // At "138 1234" (length 8, only space at index 3), typing appends the second
                    // space, giving "138 1234 ".
                    case 8:
                        // 输入第二个+号 判断当前字符长度
                        if (str.lastIndexOf(" ") == 3 && str.length() > prevTextStr.length()) {
                            setEditViewValuesPlus(str);
                        }
                        break;
                    // Deleting from "138 1234 5" leaves "138 1234 " with its last space at index
                    // 8, which is cut to "138 1234". Typing without the second space, as in "138
                    // 12345", is rewritten to "138 1234 5".
                    case 9:
                        // 删除空格 返回8 去掉一个字符
                        if (str.lastIndexOf(" ") == 8 && str.length() < prevTextStr.length()) {
                            setEditViewValuesSubtraction(str);
                        } else if (str.lastIndexOf(" ") == 3 && str.length() > prevTextStr.length()) {
                            String lastStr = str.substring(str.length() - 1, str.length());
                            String theValues = str.substring(0, str.length() - 1);
                            // 如果当前串没有空格 末尾加一个空格 并判断当前字符串长度是否大于最大长度 不包括当前最新拼接上去的字符串
                            mEtNumber.setText(theValues + " " + lastStr);
                            mEtNumber.setSelection(theValues.length() + 1 + lastStr.length());
                        }
                        break;
                }

                // Both lookups receive the digits with spaces stripped, so "138 1234 5678" is sent
                // as "13812345678". The location box only becomes visible on a status-1 reply, so
                // after any other reply, editing back to 13 characters queries again.
                if (length == 13 && mBoxPhoneMessage.getVisibility() == View.GONE) {
                    // 查询号码归属地
                    queryPhoneFromThread thread = new queryPhoneFromThread(TrafficTopUpActivity.this,
                            mHandler,str.replace(" ",""));
                    thread.start();

                    // 查询对应的流量列表
                    int type = VerifyUtil.verifyWhereFrom(str.replace(" ",""));
                    switch (type) {
                        case 1:
                        case 2:
                        case 3:
                            QueryTrafficListThread queryTrafficList = new QueryTrafficListThread(mHandler,TrafficTopUpActivity.this);
                            queryTrafficList.setType("type",(type+""));
                            queryTrafficList.start();
                            break;
                        default:
                            Toast.makeText(TrafficTopUpActivity.this,"请输入正确的手机号码",
                                    Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
                // Reaching 12 characters, usually by deleting from a full number, undoes the
                // lookup results. The location box is hidden and mList points back at the default
                // list in mListTemp. This branch also runs while typing passes 12 on the way to
                // 13.
                if (length == 12) {
                    // 隐藏归属地面板
                    mBoxPhoneMessage.setVisibility(View.GONE);
                    mList = mListTemp;
                    mAdapter.notifyDataSetChanged();
                    // 显示默认面板
                    showMessageBox(mMsgNormal);
                    mScrollView.setScrollY(0);
                }
            }
        });
    }

    /**
     * 显示view
     * @param view
     */
    private void showMessageBox(View view) {
        // Keeps exactly one of the four panels visible when given one of them: all are hidden
        // first, then the passed view is shown.
        mMsgNormal.setVisibility(View.GONE);
        mMsgTitle.setVisibility(View.GONE);
        mMsgInfo.setVisibility(View.GONE);
        mMsgNoData.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    private String prevTextStr = "";
    /**
     * 删除空格 赋值方法
     */
    private void setEditViewValuesSubtraction(String str) {
        // Drops the last character, which callers only do when it is the dangling space. For
        // example, "138 " becomes "138" with the cursor at 3.
        String s = str.substring(0, str.length() - 1);
        mEtNumber.setText(s);
        mEtNumber.setSelection(s.length());
    }

    /**
     * 添加空格 赋值方法
     */
    private void setEditViewValuesPlus(String str) {
        // Appends one space after a finished group. For example, "138" becomes "138 " with the
        // cursor at 4.
        mEtNumber.setText(str + " ");
        mEtNumber.setSelection(str.length()+1);
    }

    /**
     * 初始化条目内容
     */
    private void initData() {
        // These six fixed packages fill the grid before any number has been entered.
        mList.add(new trafficBean.DataBean.ListBean("1", "30","10","5.00","当月有效果"));
        mList.add(new trafficBean.DataBean.ListBean("2", "50","20","15.00","听说有效果"));
        mList.add(new trafficBean.DataBean.ListBean("3", "80","30","25.00","免流量了"));
        mList.add(new trafficBean.DataBean.ListBean("4", "100","40","35.00","买就送100MB"));
        mList.add(new trafficBean.DataBean.ListBean("5", "150","50","45.00","你以为真送啊! "));
        mList.add(new trafficBean.DataBean.ListBean("6", "200","60","55.00","很傻很天真!"));
        // This assigns the same list reference, not a copy. The handler later reassigns mList
        // rather than changing this list, so the defaults survive.
        mListTemp = mList;
        mAdapter = new HomeAdapter(this);
        mRcv.addItemDecoration(new DividerGridItemDecoration(this));
        // Three columns lay out the six default packages in two rows.
        mRcv.setLayoutManager(new GridLayoutManager(this, 3));
        mRcv.setAdapter(mAdapter);
        // Must run after mAdapter is created, since it registers the item listener on it.
        setEvent();
    }

    /**
     * 条目点击事件
     */
    private void setEvent() {
        // Tapping an enabled cell makes it the single selection and fills the detail panel from
        // the item at that position in the current mList. The traffic value gets "M流量" appended,
        // and the old price gets a "¥" prefix.
        mAdapter.setOnClickListener(new onClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                //设置当前条目为选择状态
                mAdapter.setTheSelected(position);
                trafficBean.DataBean.ListBean listBean = mList.get(position);
                mTvTrafficTitle.setText(listBean.getTraffic()+"M流量");
                mTvTrafficNowPrice.setText(listBean.getPrice());
                mTvTrafficOdlPrice.setText("¥"+listBean.getOldprice());
                mTvTrafficContent.setText(listBean.getDescribe());
                showMessageBox(mMsgInfo);
            }
        });
    }

    /**
     * Bound to the back button and both pay buttons. The switch dispatches on view id, and the
     * back id closes the screen with finish.
     */
    @OnClick({R.id.activity_traffic_top_up_btn_back,
            R.id.activity_traffic_top_up_btn_pay_zhifubao,
            R.id.activity_traffic_top_up_btn_pay_weixin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_traffic_top_up_btn_back:
                // 退出
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Grid adapter for the package cells. It keeps no list of its own and reads the activity's
     * mList for both count and item data. Whatever list the activity holds is shown after
     * notifyDataSetChanged.
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
        private Context mContext;
        private onClickListener mListener;

        public HomeAdapter(Context mContext) {
            this.mContext = mContext;
        }

        public void setOnClickListener(onClickListener listener) {
            mListener = listener;
        }

        @Override
        public HomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HomeAdapter.ViewHolder(LayoutInflater.
                    from(TrafficTopUpActivity.this).inflate(R.layout.item_rcv_traffic, parent, false));
        }

        /**
         * Cells have three looks: disabled (disabled background, disabled text color, price
         * hidden), selected and normal. Every branch sets the background and colors, and the
         * enabled branch restores price visibility. This is needed because holders are recycled
         * and would otherwise keep the previous item's look.
         */
        @Override
        public void onBindViewHolder(HomeAdapter.ViewHolder holder, final int position) {
            final trafficBean.DataBean.ListBean bean = mList.get(position);
            // 获取当前条目是否选择生效
            if (bean.isDisableed()) {
                // 禁用状态 条目不选中
                holder.mBtnClick.setBackground(mContext.getResources()
                        .getDrawable(R.drawable.traffic_item_bg_disableed));
                holder.mTvTraffic.setTextColor(mContext.getResources()
                        .getColor(R.color.font_traffic_disableed));
                holder.mTvPrice.setVisibility(View.INVISIBLE);
            } else {
                // 开启状态
                if (bean.isSelected()) {
                    // 当前条目为被选中条目
                    holder.mBtnClick.setBackground(mContext.getResources()
                            .getDrawable(R.drawable.traffic_item_bg_selected));
                    holder.mTvPrice.setTextColor(mContext.getResources()
                            .getColor(R.color.font_traffic_selected));
                    holder.mTvTraffic.setTextColor(mContext.getResources()
                            .getColor(R.color.font_traffic_selected));
                } else {
                    holder.mBtnClick.setBackground(mContext.getResources()
                            .getDrawable(R.drawable.traffic_item_bg));
                    holder.mTvPrice.setTextColor(mContext.getResources()
                            .getColor(R.color.font_traffic_normal));
                    holder.mTvTraffic.setTextColor(mContext.getResources()
                            .getColor(R.color.font_traffic_normal));
                }
                holder.mTvPrice.setVisibility(View.VISIBLE);
            }
            holder.mTvTraffic.setText(bean.getTraffic() + "M");
            holder.mTvPrice.setText("售价 : " + bean.getPrice());
            // The click listener is re-attached on every bind, so it captures this bean and
            // position rather than those of the holder's previous item.
            setEvent(holder, bean, position);
        }

        private void setEvent(final HomeAdapter.ViewHolder holder, final trafficBean.DataBean.ListBean bean, final int position) {
            holder.mBtnClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing when no listener is set or the item is disabled. The view
                    // passed on is the cell's container.
                    if (mListener != null && !bean.isDisableed())
                        mListener.onClickListener(holder.mBtnClick, position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * 置选中的状态
         *
         * @param position 位置
         */
        public void setTheSelected(int position) {
            // Keeps a single selection. If the item is already selected, nothing changes.
            // Otherwise every flag is cleared, the tapped one is set and the whole grid is
            // redrawn. Example: with item 0 selected, selecting 2 clears 0, sets 2 and refreshes
            // all six cells.
            if (mList.get(position).isSelected()) return;
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setSelected(false);
            }
            // 当前条目为被选中条目
            mList.get(position).setSelected(true);
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.item_rcv_traffic_tv_traffic)
            TextView mTvTraffic;
            @Bind(R.id.item_rcv_traffic_tv_price)
            TextView mTvPrice;
            @Bind(R.id.item_rcv_traffic_btn_click)
            LinearLayout mBtnClick;

            ViewHolder(View view) {
                super(view);
                // Fills the three fields from the inflated item layout, so each bound id must
                // exist in item_rcv_traffic.
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Callback from the adapter to the activity, carrying the tapped cell's view and its adapter
     * position.
     */
    public interface onClickListener {
        void onClickListener(View view, int position);
    }
}
