/*
 * Shows the login state from the num extra: a not-logged-in message when it is missing or empty,
 * otherwise an account label followed by the number.
 */
package com.brinevik.android;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * 漫画频道，用户信息
 */
public class ComicActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dm_main);
        String num=getIntent().getStringExtra("num");
        TextView tv_num=(TextView)findViewById(R.id.tv_num);
        String info="";
        if(TextUtils.isEmpty(num)){
            info="未登录";
        }else{
            info="登录账户："+num;
        }
        tv_num.setText(info);
    }

}
