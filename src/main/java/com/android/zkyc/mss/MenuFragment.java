/*
 * Builds the side menu that shows the signed-in user's coin count, name, VIP badge and avatar, and
 * sends each menu tap to a screen. onStart calls userState, which reads the shared static
 * LoginReturnData. When signed in, it fills the user panel and looks for the avatar first in
 * memory, then in a cached file, and otherwise starts DownloadAvatarThreak. When signed out, it
 * clears the login fields and resets the avatar. Feedback and avatar threads report back through
 * the handle Handler by message codes 33 and 36. The host must call setContentFragment before
 * onStart, because the logout branch always calls contentFrame.setAvatar.
 */
package com.android.zkyc.mss;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zkyc.lib.constant.FileManager;
import com.android.zkyc.lib.utils.F;
import com.android.zkyc.lib.utils.MD5;
import com.android.zkyc.mss.activity.AvatarEditActivity;
import com.android.zkyc.mss.activity.MyOrderActivity;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.menuitem.LoginActivity;
import com.android.zkyc.mss.menuitem.MenuItemDetailActivity;
import com.android.zkyc.mss.thread.DownloadAvatarThreak;
import com.android.zkyc.mss.thread.FeedbackThread;
import com.android.zkyc.mss.tool.BroadcastUtil;
import com.daltedor.androidprivate.utils.T;
import com.minolio.mss.R;
import com.minolio.mss.third.ErdoThreeLogin;
import com.minolio.mss.third.WeiXinLogin;

//侧滑菜单Fragment
public class MenuFragment extends Fragment implements OnClickListener {

    /**
     * Root view kept across onCreateView calls, so the menu is inflated and wired only once per
     * fragment instance.
     */
    private View layout;
    /**
     * Content fragment whose avatar is kept in step with this menu's avatar; it is set by
     * setContentFragment and used without a null check.
     */
    private ContentFragment contentFrame;

    /**
     * Panel holding name, level and coins; it is visible exactly when the sign-in prompt mTv_login
     * is hidden.
     */
    private LinearLayout mLayout_userInfo;
    private ImageView mImg_user_avater;
    private ImageView mTv_vip;
    private TextView mTv_login;
    private TextView mTv_level;
    private TextView mTv_username;
    private TextView mTv_xinbi;
    private Button btn_exit;

    /**
     * Both the avatar editor and the login screen are launched with this one request code, so
     * onActivityResult cannot tell them apart and keys on the result code instead.
     */
    private final int requestCode1 = 12345;
    private final int requestCode2 = 12348;
    /**
     * Result code that onActivityResult treats as a sign that LoginReturnData.Img_Avatar may hold
     * a new bitmap.
     */
    private final int Code1 = 12346;
    private final int Code2 = 12347;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The first call inflates the view and routes every click target to onClick. Later calls
        // reuse the same view and first detach it from its old parent, because a view can have
        // only one parent and the framework would fail to attach it again.
        if (layout == null) {
            layout = inflater.inflate(R.layout.mine_fragment, null);
            mImg_user_avater = (ImageView) layout.findViewById(R.id.img_user_avatar);
            mImg_user_avater.setOnClickListener(this);

            layout.findViewById(R.id.img_recharge).setOnClickListener(this);
            layout.findViewById(R.id.linear_recharge).setOnClickListener(this);
            layout.findViewById(R.id.linear_consumer).setOnClickListener(this);
            layout.findViewById(R.id.linear_message).setOnClickListener(this);
            layout.findViewById(R.id.linear_concern).setOnClickListener(this);
            layout.findViewById(R.id.linear_myorder).setOnClickListener(this);
            layout.findViewById(R.id.img_collect).setOnClickListener(this);
            layout.findViewById(R.id.img_myorder).setOnClickListener(this);
            layout.findViewById(R.id.linear_collect).setOnClickListener(this);
            layout.findViewById(R.id.img_history).setOnClickListener(this);
            layout.findViewById(R.id.linear_history).setOnClickListener(this);
            layout.findViewById(R.id.img_down).setOnClickListener(this);
            layout.findViewById(R.id.linear_down).setOnClickListener(this);
            layout.findViewById(R.id.img_setting).setOnClickListener(this);
            layout.findViewById(R.id.linear_setting).setOnClickListener(this);
            layout.findViewById(R.id.img_feedback).setOnClickListener(this);
            layout.findViewById(R.id.linear_feedback).setOnClickListener(this);
            layout.findViewById(R.id.linear_about).setOnClickListener(this);
            // Registered, but onClick's case for user_info does nothing, so taps on it are
            // consumed with no effect.
            layout.findViewById(R.id.user_info).setOnClickListener(this);
            mTv_vip = (ImageView)layout.findViewById(R.id.btn_join_vip);
            mTv_vip.setOnClickListener(this);

            btn_exit = (Button) layout.findViewById(R.id.btn_exit);
            btn_exit.setOnClickListener(this);
            // Initial state only; userState in onStart sets the final visibility for both login
            // states.
            if (!LoginReturnData.isLogin) {
                btn_exit.setVisibility(View.GONE);
            }

            mTv_login = (TextView) layout.findViewById(R.id.tv_login);
            mTv_level = (TextView) layout.findViewById(R.id.tv_level);
            mTv_username = (TextView) layout.findViewById(R.id.tv_username);
            mTv_xinbi = (TextView) layout.findViewById(R.id.tv_xinbi_num);
            mTv_login.setOnClickListener(this);
            mLayout_userInfo = (LinearLayout) layout.findViewById(R.id.layout_userinfo);
        } else if (layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }

        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        userState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        F.out("onActivityResult() resultCode=" + resultCode + " requestCode=" + requestCode);
        // Any request that comes back with Code1 refreshes the avatar. setContentFragment() must
        // have been called first, or contentFrame is null here.
        if (resultCode == Code1) {
            // Uses only a bitmap that is already in LoginReturnData.Img_Avatar; a null keeps the
            // current image.
            if (LoginReturnData.Img_Avatar != null) {
                mImg_user_avater.setImageBitmap(LoginReturnData.Img_Avatar);
                contentFrame.setAvatar(LoginReturnData.Img_Avatar);
            }
        }
    }

    /**
     * 接收ContentFragment对象
     */
    public void setContentFragment(ContentFragment contentFrame) {
        this.contentFrame = contentFrame;
    }


    /**
     * Syncs the views with LoginReturnData.isLogin. The signed-in branch requires
     * LoginReturnData.data to be non-null. The signed-out branch is also the logout itself:
     * btn_exit clears isLogin and calls here, and this wipes token, data, the WeChat code, the
     * login way and the avatar.
     */
    private void userState() {
        if (LoginReturnData.isLogin) {
            // Sent on both branches, so the cart follows every account change.
            BroadcastUtil.refreshShopCar(getActivity());
            btn_exit.setVisibility(View.VISIBLE);
            mLayout_userInfo.setVisibility(View.VISIBLE);
            mTv_login.setVisibility(View.GONE);
            // Concatenating with "" makes a String, so setText never reads the value as a resource
            // id.
            mTv_xinbi.setText(LoginReturnData.data.mx_coin + "");
            F.out("LoginReturnData.data.nickname=" + LoginReturnData.data.nickname);
            // Falls back to the mobile number when the nickname is null or empty; for example, a
            // nickname of "" shows data.mobile.
            if ((LoginReturnData.data.nickname == null) || LoginReturnData.data.nickname.equals("")) {
                mTv_username.setText(LoginReturnData.data.mobile);
            } else {
                mTv_username.setText(LoginReturnData.data.nickname);
            }
            // Level "0" means no VIP; any other string, such as "1" or "3", shows the VIP badge.
            // vip_level must be non-null because equals is called on it.
            if (LoginReturnData.data.vip_level.equals("0")) {
                mTv_vip.setImageResource(R.mipmap.ic_no_vip);
            }else{
                mTv_vip.setImageResource(R.mipmap.ic_vip);
            }
            mTv_level.setText(LoginReturnData.data.vip_name);

            // Avatar lookup order: the bitmap in memory, then the cached file named from
            // data.head, then a download. If head is null, the default image stays.
            if (LoginReturnData.Img_Avatar != null) {
                mImg_user_avater.setImageBitmap(LoginReturnData.Img_Avatar);
                contentFrame.setAvatar(LoginReturnData.Img_Avatar);
            } else if (LoginReturnData.data.head != null) {

                // The cache name is the MD5 of the head value plus ".png", so a changed head value
                // maps to a different file and the old file is never decoded.
                String picName = MD5.encrypt(LoginReturnData.data.head) + ".png";
                // decodeFile returns null when the file is missing or cannot be decoded, and that
                // null selects the download branch.
                LoginReturnData.Img_Avatar = BitmapFactory.decodeFile(FileManager.Avatar_Path + picName);

                if (LoginReturnData.Img_Avatar != null) {
                    mImg_user_avater.setImageBitmap(LoginReturnData.Img_Avatar);
                    contentFrame.setAvatar(LoginReturnData.Img_Avatar);
                } else {
                    // FileManager.deleteFiles runs on the avatar folder before the download. The
                    // thread reports to handle, whose case 36 rebuilds the same MD5 file name from
                    // data.head and decodes it.
                    FileManager.deleteFiles(FileManager.Avatar_Path);
                    DownloadAvatarThreak task = new DownloadAvatarThreak(LoginReturnData.data.head, FileManager.Avatar_Path, picName, "get", handle);
                    task.start();
                }

            }

        } else {
            btn_exit.setVisibility(View.GONE);
            mLayout_userInfo.setVisibility(View.GONE);
            mTv_login.setVisibility(View.VISIBLE);
            // LoginWay is null-checked because it may never have been set. It is read here before
            // it is cleared a few lines below.
            if(LoginReturnData.LoginWay != null &&LoginReturnData.LoginWay.equals("qq")){
                ErdoThreeLogin.getInstance().QQLogout();
            }
            // These clears must follow the LoginWay check above, or the QQ logout would never run.
            LoginReturnData.token = null;
            LoginReturnData.data = null;
            WeiXinLogin.WXinCode = null;
            LoginReturnData.LoginWay = null;
            LoginReturnData.Img_Avatar = null;
            AppVersionInfo.setUserToken(getActivity(), "");
            mImg_user_avater.setImageResource(R.mipmap.user_avatar);

            // Called unconditionally, so contentFrame must be set before any logout or onStart.
            contentFrame.setAvatar(null);

            BroadcastUtil.refreshShopCar(getActivity());
        }

    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id. Most entries open MenuItemDetailActivity with a title string
        // resource and a numeric type extra. Recharge, expense record, messages, concern and
        // orders send signed-out users to LoginActivity instead. Bookmarks, history, downloads,
        // settings and about open in either state.
        switch (v.getId()) {
            case R.id.img_user_avatar:
                // The avatar editor opens only when signed in; its result returns through
                // onActivityResult with requestCode1.
                if (LoginReturnData.isLogin) {
                    Intent intent = new Intent(getActivity(), AvatarEditActivity.class);
                    ((TabsActivity) getActivity()).startActivityForResult(intent, requestCode1);
                }
                break;
            case R.id.user_info:
                break;
            case R.id.btn_join_vip:
                // Assumes LoginReturnData.data is set. Level "0" opens the purchase page (type
                // 11), and any other level opens the VIP detail page (type 12).
                if (LoginReturnData.data.vip_level.equals("0")) { //不是VIP
                    Intent intent = new Intent(getActivity(), MenuItemDetailActivity.class);
                    intent.putExtra("title", R.string.buy_vip);
                    intent.putExtra("type", 11);
                    ((TabsActivity) getActivity()).startActivity(intent, false);
                } else{
                    Intent intent = new Intent(getActivity(), MenuItemDetailActivity.class);
                    intent.putExtra("title", R.string.my_vip_detail);
                    intent.putExtra("type", 12);
                    ((TabsActivity) getActivity()).startActivity(intent, false);
                }
                break;
            case R.id.tv_login:
                // Started for a result so that onActivityResult can refresh the avatar after
                // login.
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                ((TabsActivity) getActivity()).startActivityForResult(intent, requestCode1);
                // Must follow the start call to set the enter and exit animations of that
                // transition.
                getActivity().overridePendingTransition(R.anim.activity_open_right_in, R.anim.activity_open_bottom);
                break;
            case R.id.linear_recharge:
                if (LoginReturnData.isLogin) {
                    Intent intent1 = new Intent(getActivity(), MenuItemDetailActivity.class);
                    intent1.putExtra("title", R.string.recharge_way);
                    intent1.putExtra("type", 7);
                    ((TabsActivity) getActivity()).startActivity(intent1, false);
                } else {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    ((TabsActivity) getActivity()).startActivity(intent1, false);
                }
                break;
            case R.id.linear_consumer:
                if (LoginReturnData.isLogin) {
                    Intent intent1 = new Intent(getActivity(), MenuItemDetailActivity.class);
                    intent1.putExtra("title", R.string.expense_record);
                    intent1.putExtra("type", 8);
                    ((TabsActivity) getActivity()).startActivity(intent1, false);
                } else {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    ((TabsActivity) getActivity()).startActivity(intent1, false);
                }
                break;
            case R.id.linear_message:
                if (LoginReturnData.isLogin) {
                    Intent intent1 = new Intent(getActivity(), MenuItemDetailActivity.class);
                    intent1.putExtra("title", R.string.my_message);
                    intent1.putExtra("type", 9);
                    ((TabsActivity) getActivity()).startActivity(intent1, false);
                } else {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    ((TabsActivity) getActivity()).startActivity(intent1, false);
                }
                break;
            case R.id.linear_myorder:
            case R.id.img_myorder:
                if (LoginReturnData.isLogin) {
                    Intent intent1 = new Intent(getActivity(), MyOrderActivity.class);
                    ((TabsActivity) getActivity()).startActivity(intent1, false);
                } else {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    ((TabsActivity) getActivity()).startActivity(intent1, false);
                }
                break;
            case R.id.linear_concern:
                if (LoginReturnData.isLogin) {
                    Intent intent1 = new Intent(getActivity(), MenuItemDetailActivity.class);
                    intent1.putExtra("title", R.string.my_concern);
                    intent1.putExtra("type", 1);
                    ((TabsActivity) getActivity()).startActivity(intent1, false);
                } else {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    ((TabsActivity) getActivity()).startActivity(intent1, false);
                }
                break;
            case R.id.img_collect:
            case R.id.linear_collect:
                Intent intent2 = new Intent(getActivity(), MenuItemDetailActivity.class);
                intent2.putExtra("title", R.string.my_bookmark);
                intent2.putExtra("type", 2);
                ((TabsActivity) getActivity()).startActivity(intent2, false);
                break;
            case R.id.img_history:
            case R.id.linear_history:
                Intent intent3 = new Intent(getActivity(), MenuItemDetailActivity.class);
                intent3.putExtra("title", R.string.my_history);
                intent3.putExtra("type", 3);
                ((TabsActivity) getActivity()).startActivity(intent3, false);
                break;
            case R.id.img_down:
            case R.id.linear_down:
                Intent intent4 = new Intent(getActivity(), MenuItemDetailActivity.class);
                intent4.putExtra("title", R.string.my_download);
                intent4.putExtra("type", 4);
                ((TabsActivity) getActivity()).startActivity(intent4, false);
                break;
            case R.id.img_setting:
            case R.id.linear_setting:
                Intent intent5 = new Intent(getActivity(), MenuItemDetailActivity.class);
                intent5.putExtra("title", R.string.my_setting);
                intent5.putExtra("type", 5);
                ((TabsActivity) getActivity()).startActivity(intent5, false);
                break;
            case R.id.img_about:
            case R.id.linear_about:
                Intent intent6 = new Intent(getActivity(), MenuItemDetailActivity.class);
                intent6.putExtra("title", R.string.about_it);
                intent6.putExtra("type", 6);
                ((TabsActivity) getActivity()).startActivity(intent6, false);
                break;
            case R.id.img_feedback:
            case R.id.linear_feedback:
                // A new dialog is built on every tap, so the text box always starts empty.
                feedbackDialog().show();
                break;

            case R.id.btn_exit:
                // Only the flag is cleared here; userState does the actual logout and view reset.
                LoginReturnData.isLogin = false;
                userState();

                break;
            default:
                break;
        }

    }

    /**
     * Builds a centred dialog that closes on outside touch. In portrait its width is 0.9 times
     * F.SCREENWIDTH, cast to int (for example 1000 gives 900). In landscape the style's width is
     * kept.
     */
    private Dialog feedbackDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_feedback, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogAnimStyle2);
        WindowManager.LayoutParams lp = window.getAttributes();
        if (getActivity().getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            lp.width = (int) (F.SCREENWIDTH * 0.9);
        }
        window.setAttributes(lp);

        final EditText edit = (EditText) view.findViewById(R.id.comment_content_edit);

        view.findViewById(R.id.comment_cancel_btn).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.comment_sub_btn).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The text is trimmed, so whitespace-only input does nothing and the dialog stays
                // open.
                String str = edit.getText().toString().trim();
                if (str.length() > 0) {
                    dialog.dismiss();
                    FeedbackThread task = new FeedbackThread(handle);
                    // user_id is added only when signed in; anonymous feedback sends just the
                    // title and content.
                    if (LoginReturnData.isLogin) {
                        task.setID("user_id", LoginReturnData.data.user_id);
                    }
                    task.setID("title", "用户反馈");
                    task.setID("content", str);
                    task.start();
                }
            }
        });
        return dialog;
    }

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the fragment. The worker threads pass results here so that view updates run on that
     * thread.
     */
    Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 33:
                    T.showShort(getActivity(), "反馈已发送");
                    break;

                case 36:     //图片更新成功
                    // A logout while the download ran sets data to null; stopping here avoids
                    // reading data.head.
                    if (LoginReturnData.data == null) {
                        break;
                    }
                    // Uses the same MD5 file name as userState, so it decodes the file the
                    // download was given.
                    LoginReturnData.Img_Avatar = BitmapFactory.decodeFile(FileManager.Avatar_Path + MD5.encrypt(LoginReturnData.data.head) + ".png");
                    if (LoginReturnData.Img_Avatar != null) {
                        mImg_user_avater.setImageBitmap(LoginReturnData.Img_Avatar);
                        contentFrame.setAvatar(LoginReturnData.Img_Avatar);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
