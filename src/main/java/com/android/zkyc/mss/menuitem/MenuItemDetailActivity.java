/*
 * Shows one of fourteen menu screens in a single container. The launching Intent supplies a string
 * resource ID for the title under "title" and a screen number under "type"; onCreate shows that
 * title and places the matching fragment in menu_item_frame.
 */
package com.android.zkyc.mss.menuitem;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.android.zkyc.mss.FatherActivity;
import com.android.zkyc.lib.utils.F;
import com.minolio.mss.R;

public class MenuItemDetailActivity extends FatherActivity {

    private TextView mTv_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_item);
        Intent intent = getIntent();
        // Both extras default to 0 when absent, and TextView.setText(0) throws
        // Resources.NotFoundException, so callers must pass a real string resource ID.
        int stringID = intent.getIntExtra("title", 0);
        int typeID = intent.getIntExtra("type", 0);
        mTv_title = (TextView) findViewById(R.id.tv_activity_title);
        mTv_title.setText(stringID);
        initFragment(typeID);
    }

    /**
     * Maps types 1 to 14 to a fragment and commits at once; any other value, including the default
     * 0, leaves the frame empty. Using replace means a recreated activity swaps out the restored
     * fragment instead of stacking a second one.
     */
    private void initFragment(int ID) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (ID) {
            case 1:// 我的关注
                transaction.replace(R.id.menu_item_frame, new MyConcernFragment()).commit();
                break;
            case 2:// 我的收藏
                transaction.replace(R.id.menu_item_frame, new MyBookmarkFragment()).commit();
                break;
            case 3:// 历史记录
                transaction.replace(R.id.menu_item_frame, new MyHistoryFragment()).commit();
                break;
            case 4:// 我的缓存
                transaction.replace(R.id.menu_item_frame, new MyDownloadFragment()).commit();
                break;
            case 5:// 设置
                transaction.replace(R.id.menu_item_frame, new SettingFragment()).commit();
                break;
            case 6:
                transaction.replace(R.id.menu_item_frame, new AboutItFragment()).commit();
                break;
            case 7:// 在线充值
                transaction.replace(R.id.menu_item_frame, new RechargeFragment()).commit();
                break;
            case 8:// 消费记录
                transaction.replace(R.id.menu_item_frame, new ConsumerRcordFragment()).commit();
                break;
            case 9:// 消息中心
                transaction.replace(R.id.menu_item_frame, new MessageFragment()).commit();
                break;
            case 10:// 关于我们
                transaction.replace(R.id.menu_item_frame, new AboutUsFragment()).commit();
                break;
            case 11:// 购买套餐
                transaction.replace(R.id.menu_item_frame, new BuyVip2Fragment()).commit();
                break;
            case 12:// 用户信息
                transaction.replace(R.id.menu_item_frame, new UserVipDetail2Fragment()).commit();
                break;
            case 13:// 更改昵称
                transaction.replace(R.id.menu_item_frame, new ChangeNicknameFragment()).commit();
                break;
            case 14:// 更改密码
                transaction.replace(R.id.menu_item_frame, new ChangePasswordFragment()).commit();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        F.out("backpress to doing");
    }

    /**
     * Only the back button's id is handled; clicks from other views fall through.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                finish();
                break;
        }
    }

}
