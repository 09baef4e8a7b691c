/*
 * Settings home screen for clearing the cache and changing nickname, avatar or password. onStart
 * fills in the avatar and nickname from the static LoginReturnData, taking the avatar from memory,
 * then from a file, then by download. Nickname edits go through sendData to ChangeUserInfoThread,
 * whose result comes back to handle, which shows the new name. Avatar, nickname and password
 * actions first require login, and each launch casts the host to MenuItemDetailActivity, so the
 * fragment must live in that activity.
 */
package com.android.zkyc.mss.menuitem;

import android.app.Dialog;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zkyc.lib.constant.FileManager;
import com.android.zkyc.lib.utils.F;
import com.android.zkyc.lib.utils.MD5;
import com.android.zkyc.mss.activity.AvatarEditActivity;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.thread.ChangeUserInfoThread;
import com.android.zkyc.mss.thread.DownloadAvatarThreak;
import com.android.zkyc.mss.tool.DataHelpUitls;
import com.brinevik.android.sdk.HdmManager;
import com.daltedor.androidprivate.utils.T;
import com.daltedor.androidprivate.widget.CircleImageView;
import com.minolio.mss.R;

/**
 * 设置入口首页的fragment
 */
public class SettingFragment extends Fragment implements OnClickListener {

	private LinearLayout mReName;
	private CircleImageView mImg_avatar;
	private TextView mTv_name;
	private InputMethodManager InputMana;
	private EditText ed_nickname;
	/**
	 * Trimmed nickname last sent by sendData; the success case shows it, so it must be set before
	 * the request starts.
	 */
	private String text;

	public SettingFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.menu_setting_fragment, null);

		layout.findViewById(R.id.clear_cache).setOnClickListener(this);
		layout.findViewById(R.id.change_nickname).setOnClickListener(this);
		layout.findViewById(R.id.change_avatar).setOnClickListener(this);
		layout.findViewById(R.id.change_password).setOnClickListener(this);
		layout.findViewById(R.id.use_help).setOnClickListener(this);
		layout.findViewById(R.id.btn_name_sure).setOnClickListener(this);

		mReName = (LinearLayout) layout.findViewById(R.id.layout_nickname);
		ed_nickname = (EditText) layout.findViewById(R.id.ed_nickname);
		
		mImg_avatar = (CircleImageView) layout.findViewById(R.id.img_avatar);
		mTv_name = (TextView) layout.findViewById(R.id.tv_nickname);

		return layout;
	}

	Handler handle = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			// Nickname accepted: reload the user data and show the name that was sent, replacing
			// the hidden label.
			case 56:
				T.showShort(getActivity(), "昵称修改成功");

				DataHelpUitls.refreshUserData(getActivity());

				mTv_name.setVisibility(View.VISIBLE);
				mTv_name.setText(text);
				break;
			// Failure: msg.obj carries a message string from the thread, shown before the generic
			// failure toast, and the old label is shown again.
			case 505:
				T.showShort(getActivity(), (String) msg.obj);
				T.showShort(getActivity(), "昵称修改失败");
				mTv_name.setVisibility(View.VISIBLE);
				break;
			}
		};

	};

	@Override
	public void onStart() {

		super.onStart();
		if (LoginReturnData.isLogin) {

			// The decoded bitmap is kept in LoginReturnData.Img_Avatar, so later starts skip the
			// file read.
			if (LoginReturnData.Img_Avatar != null) {
				mImg_avatar.setImageBitmap(LoginReturnData.Img_Avatar);
			} else {
				// With no head value there is nothing to load, so only the nickname is set.
				if(LoginReturnData.data.head == null){mTv_name.setText(LoginReturnData.data.nickname);return;}
				// The file name is the MD5.encrypt result of head plus .png, so a changed head
				// value maps to a new file.
				String picName = MD5.encrypt(LoginReturnData.data.head) + ".png";
				LoginReturnData.Img_Avatar = BitmapFactory
						.decodeFile(FileManager.Avatar_Path + picName);

				if (LoginReturnData.Img_Avatar != null) {
					mImg_avatar.setImageBitmap(LoginReturnData.Img_Avatar);

				} else {
					// Decoding failed, so the avatar folder is emptied before the download writes
					// picName into it.
					FileManager.deleteFiles(FileManager.Avatar_Path);
					DownloadAvatarThreak task = new DownloadAvatarThreak(
							LoginReturnData.data.head, FileManager.Avatar_Path,
							picName, "get", handle);
					task.start();
				}

			}

			mTv_name.setText(LoginReturnData.data.nickname);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_avatar:
			// Not logged in: open LoginActivity instead; the same check guards the nickname and
			// password actions.
			if (!LoginReturnData.isLogin) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				((MenuItemDetailActivity) getActivity()).startActivity(intent,
						false);
				break;
			}
			Intent intent = new Intent(getActivity(), AvatarEditActivity.class);
			((MenuItemDetailActivity) getActivity()).startActivity(intent,
					false);
			break;
		case R.id.change_nickname:
			if (!LoginReturnData.isLogin) {
				intent = new Intent(getActivity(), LoginActivity.class);
				((MenuItemDetailActivity) getActivity()).startActivity(intent,
						false);
				break;
			}
			// Swap the label for the edit row; btn_name_sure swaps them back.
			mTv_name.setVisibility(View.GONE);

			mReName.setVisibility(View.VISIBLE);

			break;
		case R.id.btn_name_sure:
			mReName.setVisibility(View.GONE);
			InputMana = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE); // 获得输入法管理
			InputMana.hideSoftInputFromWindow(mReName.getWindowToken(), 0); // 强制隐藏
																			// 输入法窗口

			sendData();

			break;
		case R.id.change_password:
			if (!LoginReturnData.isLogin) {
				intent = new Intent(getActivity(), LoginActivity.class);
				((MenuItemDetailActivity) getActivity()).startActivity(intent,
						false);
				break;
			}

			// Reuses MenuItemDetailActivity, passing type 14 and the change-password title as
			// extras.
			intent = new Intent(getActivity(), MenuItemDetailActivity.class);
			intent.putExtra("title", R.string.change_password);
			intent.putExtra("type", 14);
			((MenuItemDetailActivity) getActivity()).startActivity(intent,
					false);
			break;
		case R.id.clear_cache:
			final Dialog dialog = createDialog();
			dialog.show();
			break;
		}

	}

	/**
	 * Builds the clear-cache confirmation dialog; cancel only dismisses it, while confirm clears
	 * the caches.
	 */
	private Dialog createDialog() {
		final Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.clear_cache_dialog, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.DialogAnimStyle2);
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog takes 80% of F.SCREENWIDTH; for example, 1080 gives 864.
		lp.width = (int) (F.SCREENWIDTH * 0.8);
		window.setAttributes(lp);

		view.findViewById(R.id.btn_cancle_clear).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

		view.findViewById(R.id.btn_sure_clear).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// File deletion runs on a separate thread while HdmManager.clearCache runs
						// on the UI thread, and the dialog closes without waiting for the deletion
						// thread.
						new Thread() {
							public void run() {
								FileManager.deleteFiles(FileManager.CACHE);
							};
						}.start();
						HdmManager.clearCache(getActivity());
						dialog.dismiss();
					}
				});

		return dialog;
	}

	/**
	 * 
	 * 修改昵称发送网络请求，参数
	 * 
	 */
	public void sendData() {
		text = ed_nickname.getText().toString().trim();
		// An empty name sends nothing and just restores the label hidden by change_nickname.
		if(text.length()>0){
			ChangeUserInfoThread task = new ChangeUserInfoThread(handle);
			// user_id and token come from LoginReturnData, which holds the logged-in session.
			task.setParam("user_id", LoginReturnData.data.user_id);
			task.setParam("token", LoginReturnData.token);
			task.setParam("nickname", ed_nickname.getText().toString().trim());
			task.start();
		}else{
			mTv_name.setVisibility(View.VISIBLE);
		}
		
	}

}
