/*
 * Watches the SMS provider and, on each change, scans the newest inbox messages for one from the
 * sender prefix in specifyNum. It pulls the verification code digits from that message's body and
 * posts them to the owner's Handler as what 1. Owners build it with an Activity and a Handler and
 * register it on SMS_URI_INBOX themselves.
 */
package com.melvenia.android.controller.mms;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.melvenia.factory.ExecutorServiceHelp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * 自动获取验证码短信更新内容
 */
public class SmsAutoContent extends ContentObserver {

	public static final String SMS_URI_INBOX = "content://sms/";

	private Activity activity = null;

	private String specifyNum = "10658099";

	private Handler mHandler = null;

	public SmsAutoContent(Activity activity, Handler handler) {
		super(handler);
		this.activity = activity;
		mHandler =handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		ExecutorServiceHelp.baseLogicEexecute(new Runnable() {
			
			@Override
			public void run() {
				if (activity != null) {
					Uri mUri = Uri.parse(SMS_URI_INBOX+"inbox/");
					
					String[] projections = { "address", "body" };
					Cursor cur = activity.getContentResolver().query(mUri, projections,
							null, null, "date desc");
					if (cur != null&&cur.moveToFirst()) {
						int i = 0;
						do{
							// only the ten newest messages are checked
							if (i == 10) {
								break;
							}
							i++;
							String tel = cur.getString(cur.getColumnIndex("address"));
							String content = cur.getString(cur.getColumnIndex("body"));
							if(tel==null||"".equals(tel)){
								continue;
							}
					
							// Every "+86" is removed, so a sender stored with the country prefix
							// still passes the startsWith test.
							if(tel.contains("+86")){
								tel = tel.replace("+86", "");
							}
							if (tel.startsWith(specifyNum)) {
								if (content != null&&!"".equals(content)) {
									String regEx ="验证码为\\s*\\d*";
									String regEx_num = "[^0-9]";
									String content_extra = null; 
									Pattern pattern = Pattern
											.compile(regEx);
									Matcher matcher = pattern.matcher(content);
									// Keeps the last match; the digits are then isolated by
									// deleting every non-digit, e.g. a match ending in " 123456"
									// becomes "123456".
									while (matcher.find()) {
										content_extra = matcher.group(0);
									}
								
									if(content_extra != null){
										
									
										Pattern p = Pattern.compile(regEx_num); 
										Matcher m = p.matcher(content_extra); 
										content = m.replaceAll("").trim().toString();  
									
										if (content != null&&mHandler!=null) {
											Message msg=mHandler.obtainMessage();
											msg.what= 1;
											msg.obj=content;
											mHandler.sendMessageDelayed(msg, 1000);
										}
									}
									// Reached for the first message from that sender that has a
									// non-empty body, whether or not it held a code, so older
									// messages are not examined.
									break;
								}
							}
						}while (cur.moveToNext());
					}
					// This sits outside the if, so an empty cursor is also closed.
					if (cur != null) {
						cur.close();
					}
				}
			}

		});
	}

}
