/*
 * Lets the logged-in user tip an author coins for a work, with an optional message of up to 50
 * characters. On start it reads the author, the receiving user, the work and the title from the
 * intent, and loadData fetches the total the author has received and a list of past tips. Pressing
 * commit parses the amount, checks it against the cached coin balance and starts RewardThread. The
 * handle handler takes replies from both threads: 52 shows the total and records, 51 reports
 * success, adds the tip to the shown total and closes, and 505 shows an error text.
 */
package com.android.zkyc.mss.comicdetail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zkyc.mss.FatherActivity;
import com.android.zkyc.mss.adapter.AuthorReciveRewardAdapter;
import com.android.zkyc.mss.jsonbean.AuthoReviceRewardBean;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.thread.ReciveRewardRecordThread;
import com.android.zkyc.mss.thread.RewardThread;
import com.android.zkyc.mss.tool.DataHelpUitls;
import com.daltedor.androidprivate.utils.T;
import com.daltedor.androidprivate.widget.CustomListView;
import com.minolio.mss.R;

public class RewardAuthorActivity extends FatherActivity {
	
	private String author_id;
	private String user_id;
	private EditText mEd_zengyan;
	private EditText mEd_money;
	private CustomListView mLv_record;
	private String author_name;
	private TextView mTv_money;
	private TextView mTv_author;
	private TextView mTv_reward_info;
	private TextView mTv_num;
	private String opus_id;
	/**
	 * The parsed amount of the last submitted tip, kept so the success reply can add it to
	 * amount_sum.
	 */
	private int reward_mxb;
	private RelativeLayout mLinear_reward_state;
	private AuthoReviceRewardBean.ReviceRewardData data;
	
	/**
	 * The received total from the last 52 reply, raised locally after a successful tip.
	 */
	private int amount_sum;
	
	private AuthorReciveRewardAdapter rewardAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reward_author);
		
		((TextView) findViewById(R.id.tv_activity_title)).setText("打赏作者");
		
		Intent intent=getIntent();
		author_id=intent.getStringExtra("author_id");
		user_id=intent.getStringExtra("user_id");
		author_name = intent.getStringExtra("author_name");
		opus_id=intent.getStringExtra("opus_id");
		String title=intent.getStringExtra("title");
		
		mLinear_reward_state=(RelativeLayout) findViewById(R.id.linear_reward_state);
		mLinear_reward_state.setVisibility(View.GONE);
		
		mTv_reward_info=(TextView) findViewById(R.id.tv_reward_info);
		mTv_reward_info.setText("给《"+title+"》作者"+author_name+"打赏");
		mTv_money = (TextView) findViewById(R.id.tv_reward_money);//已经打赏 金额
		mTv_author=(TextView) findViewById(R.id.tv_author);
		mTv_num = (TextView) findViewById(R.id.textView3);//字数限制
		Spanned s1 =Html.fromHtml("<font color=#009cc9>"+author_name+"</font>已收到的打赏");
		mTv_author.setText(s1);
		mEd_zengyan=(EditText) findViewById(R.id.ed_input_zengyan);//赠言
		mEd_money=(EditText) findViewById(R.id.ed_input_money);//打赏金额
		
		mLv_record=(CustomListView) findViewById(R.id.lv_reward_record);
		
		mLv_record.setDisplayMode(CustomListView.MODE_WRAP);
		
		mEd_money.addTextChangedListener(new TextWatcher()
        { 
            public void onTextChanged(CharSequence s, int start, int before, int count) 
            { 
                 
            } 
             
            public void beforeTextChanged(CharSequence s, int start, int count,int after)
            { 
                 
            } 
             
            public void afterTextChanged(Editable s) 
            { 
                // Any text starting with '0' is wiped, so "0" or "05" leaves the field empty. The
                // setText call fires this watcher again with empty text, which the length check
                // lets through without a change.
                if(mEd_money.getText().toString().length()>0){
                	if(mEd_money.getText().toString().charAt(0)=='0'){
                		mEd_money.setText("");
                	}
                }
                 
            } 
        }); 
		
		mEd_zengyan.addTextChangedListener(new TextWatcher() 
		 { 
		     public void onTextChanged(CharSequence s, int start, int before, int count) 
		     { 
		   
		     } 
		   
		     public void beforeTextChanged(CharSequence s, int start, int count,int after) 
		     { 
		   
		     } 
		   
		     public void afterTextChanged(Editable s) 
		     { 
		         int len = s.length(); 
		         // Counts characters left out of 50, e.g. 12 typed gives 38.
		         int num_can_input = 50-len;
		         mTv_num.setText("还可输入"+num_can_input+"个字");
		     } 
		 }); 
		
		loadData();
	}
	
	private void loadData(){
		ReciveRewardRecordThread task = new ReciveRewardRecordThread(handle);
		task.setParameter("author_id", author_id);
		task.setParameter("opus_id", opus_id);
		// Asks for the first page of 20 records as a fresh load; the reply comes to handle as
		// message 52.
		task.setParameter("num", 20);
		task.setParameter("page", 1);
		task.setParameter("flush", 1);
		task.start();
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_finish:
			this.finish();
			break;
		case R.id.btn_reward_commit:
			String money=mEd_money.getText().toString().trim();
			try {
				// Empty or non-numeric input makes parseInt throw, and the catch below shows the
				// failure toast instead of sending.
				reward_mxb = Integer.parseInt(money);
				
				// The check uses the balance cached in LoginReturnData. An amount of 100 against
				// 80 coins is refused here and nothing is sent.
				if(LoginReturnData.data.mx_coin<reward_mxb){
					T.showShort(this, "金币余额不足");
				}else{
					RewardThread task = new RewardThread(handle);
					task.setParameter("user_id", LoginReturnData.data.user_id);
					task.setParameter("token", LoginReturnData.token);
					task.setParameter("to_user_id", user_id);
					task.setParameter("opus_id", opus_id);
					// The trimmed text is sent as the amount, while reward_mxb holds its parsed
					// value for the success reply.
					task.setParameter("amount", money);
					task.setParameter("zengyan", mEd_zengyan.getText().toString().trim());
					task.start();
				}
			} catch (Exception e) {
				T.showShort(this, "可能输入有误，打赏失败！");
			}
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler handle = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//作者已收到的打赏
			case 52:
				data = ((AuthoReviceRewardBean.ReviceRewardData)msg.obj);
				// The total and the status row are shown only when the reply includes info.
				if(data!=null&&data.info!=null){
					amount_sum = data.info.amount_sum;
					Spanned s =Html.fromHtml("<font color=#ea8010>"+data.info.amount_sum+"</font>金币");
					mTv_money.setText(s);
					mLinear_reward_state.setVisibility(View.VISIBLE);
				}
				if(data!=null&&data.list!=null&&data.list.size()>0){
					// The adapter is made once, from the first reply with a non-empty list.
					if(rewardAdapter == null){
						rewardAdapter = new AuthorReciveRewardAdapter(RewardAuthorActivity.this, data.list);
						mLv_record.setAdapter(rewardAdapter);
					}
				}
				break;
				
			//打赏成功
			case 51:
				T.showShort(RewardAuthorActivity.this, "打赏成功！");
				if(data!=null&&data.info!=null){
					// If 300 coins had been received, a tip of 100 shows 400. This update and the
					// balance refresh run only when the first load returned info.
					amount_sum += reward_mxb;
					Spanned s = Html.fromHtml("<font color=#ea8010>"+amount_sum+"</font>金币");
					mTv_money.setText(s);
					//更新金币余额
					DataHelpUitls.refreshUserData(RewardAuthorActivity.this);
				}
				// The screen closes after any success reply, whether or not the total was shown.
				finish();
				break;
				
			//错误信息
			case 505:
				T.showShort(RewardAuthorActivity.this, (String)msg.obj);
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
