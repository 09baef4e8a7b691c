/*
 * Collects a name, phone number, postcode and address in a form, prefilled from an AddressInfo
 * passed in the fragment arguments, and submits them through MyAddressAddThread. The thread
 * reports back through the handle Handler. On message 62 the submitted values are copied into an
 * AddressInfo, which goes back to the hosting activity under result code 2000 before that activity
 * finishes. Messages 404 and 505 re-enable reloading and show the failure icon and text.
 */
package com.android.zkyc.mss.mangou;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.ClassifyInfo;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.jsonbean.databean.AddressInfo;
import com.android.zkyc.mss.thread.MyAddressAddThread;
import com.gc.materialdesign.views.ButtonRectangle;
import com.brinevik.android.utils.ToastUtil;
import com.minolio.mss.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class AddressFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	private View layout;
	private ArrayList<ClassifyInfo> mList;
	private boolean isNeedReload = true;
	private ImageView mImg_load;
	private LinearLayout mLoad_layout;
	private TextView mTv_load;
	private ButtonRectangle btn_commit;
	private EditText et_name;
	private EditText et_phone;
	private EditText et_post;
	private EditText et_address;
	private String realname;
	private String mobile;
	private String zipcode;
	private String address;
	private AddressInfo addressInfo;

	/**
	 * The bundle must not be null, because onCreateView reads its "addressInfo" entry directly; a
	 * bundle without that key just leaves the form empty.
	 */
	public static AddressFragment getInstance(Bundle bundle) {
		AddressFragment fragment = new AddressFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		addressInfo = (AddressInfo) getArguments().get("addressInfo");
		// The inflated view is kept across calls. On reuse it is detached from its old parent
		// first, since a view can have only one parent; the fields are prefilled only on the first
		// inflation.
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_address, null);
			et_name = (EditText) layout.findViewById(R.id.et_name);
			et_phone = (EditText) layout.findViewById(R.id.et_phone);
			et_post = (EditText) layout.findViewById(R.id.et_post);
			et_address = (EditText) layout.findViewById(R.id.et_address);
			btn_commit = (ButtonRectangle) layout.findViewById(R.id.btn_commit);
			btn_commit.setOnClickListener(this);
			if(addressInfo != null){	
				et_name.setText(addressInfo.realname);
				et_phone.setText(addressInfo.mobile);
				et_post.setText(addressInfo.zipcode);
				et_address.setText(addressInfo.address);
			}
		} else {
			ViewGroup parent = (ViewGroup) layout.getParent();
			if (parent != null) {
				parent.removeView(layout);
			}
		}
		return layout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			// The four values are captured here and read again later in the handler, so the saved
			// AddressInfo holds what was submitted, not any later edits.
			realname = et_name.getText().toString();
			mobile = et_phone.getText().toString();
			zipcode = et_post.getText().toString();
			address = et_address.getText().toString();
			// Fields are checked in form order and only the first empty one gets a toast. For
			// example, with a name of "Li" and an empty phone, only the phone prompt shows and
			// nothing is sent.
			if (checkNull(et_name)) {
				ToastUtil.displayToast("请输入您的姓名");
			} else if (checkNull(et_phone)) {
				ToastUtil.displayToast("请输入您的电话号码");
			} else if (checkNull(et_post)) {
				ToastUtil.displayToast("请输入您的邮编");
			} else if (checkNull(et_address)) {
				ToastUtil.displayToast("请输入您的地址");
			} else {
				// User id and token come from the static LoginReturnData; the thread's reply is
				// posted to handle.
				MyAddressAddThread task1 = new MyAddressAddThread(handle);
				task1.setParam("user_id", LoginReturnData.data.user_id);
				task1.setParam("token", LoginReturnData.token);
				task1.setParam("realname", realname);
				task1.setParam("mobile", mobile);
				task1.setParam("address", address);
				task1.setParam("zipcode", zipcode);
				task1.start();
			}
			break;
		case R.id.img_load:// 刷新按钮
			if (isNeedReload) {
				isNeedReload = false;
				mImg_load.setImageResource(R.mipmap.ic_loading);
				mTv_load.setText(R.string.netstate2);
			}
			break;
		}
	}

	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 404:
			case 505:
				isNeedReload = true;
				if (mImg_load != null) {
					mImg_load.setImageResource(R.mipmap.ic_load_fail);
				}
				if (mTv_load != null) {
					mTv_load.setText(R.string.netstate1);
				}
				break;
			case 62:
				((Boolean) msg.obj).booleanValue();
				// If the fragment was opened without an address, a new AddressInfo is created to
				// carry the entered values.
				if(addressInfo == null){
					addressInfo = new AddressInfo();
				}
				addressInfo.address = address;
				addressInfo.realname = realname;
				addressInfo.zipcode = zipcode;
				addressInfo.mobile = mobile;
				// The reply can arrive after the fragment has left its activity, in which case no
				// result is set.
				if (getActivity() == null) {
					break;
				}
				Intent intent = new Intent(getActivity(),
						MangouOrderActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("addressInfo", addressInfo);
				intent.putExtras(bundle);
				// The caller receives result code 2000 with the address as a parcelable extra
				// under "addressInfo".
				getActivity().setResult(2000, intent);
				getActivity().finish();
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onDestroy() {
		if (mList != null) {
			mList.removeAll(mList);
			mList = null;
		}
		layout = null;
		// The Handler reference is dropped here along with the cached view.
		handle = null;
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Result code 2000 is set with no data whenever this fragment's view is torn down.
		getActivity().setResult(2000);
	}
	
	/**
	 * Returns true when the field is null or its text has length zero; a single space counts as
	 * filled and returns false.
	 */
	private boolean checkNull(EditText editText) {
		boolean flag = true;
		if (editText != null
				&& !TextUtils.isEmpty(editText.getText().toString())) {
			flag = false;
		}
		return flag;
	}
}
