/*
 * Settings screen with four check boxes bound to static flags in Config. onCreate sets the boxes
 * from the current flags, each toggle writes its flag at once, and onStop stores all four through
 * AppVersionInfo. A change is therefore visible in Config as soon as it is made, while storing it
 * waits until the screen stops.
 */
package com.android.zkyc.mss.play;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.zkyc.lib.constant.Config;
import com.android.zkyc.mss.AppVersionInfo;
import com.android.zkyc.mss.FatherActivity;
import com.android.zkyc.lib.utils.F;
import com.minolio.mss.R;

public class PlaySettingActivity extends FatherActivity implements
		CompoundButton.OnCheckedChangeListener {

	// 音量键翻页
	private CheckBox mBox_volume;
	// 状态栏
	private CheckBox mBox_status;
	// 夜间模式
	private CheckBox mBox_night;
	// 声音
	private CheckBox mBox_audio;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_setting);
		mBox_volume = (CheckBox) findViewById(R.id.checkBox1);
		mBox_status = (CheckBox) findViewById(R.id.checkBox2);
		mBox_night = (CheckBox) findViewById(R.id.checkBox3);
		mBox_audio = (CheckBox) findViewById(R.id.checkBox4);
		((TextView) findViewById(R.id.tv_activity_title)).setText("设置");
		// Listeners are attached before getSPremmember sets the boxes, so the initial setChecked
		// calls run onCheckedChanged and write the same values back into Config.
		mBox_volume.setOnCheckedChangeListener(this);
		mBox_status.setOnCheckedChangeListener(this);
		mBox_night.setOnCheckedChangeListener(this);
		mBox_audio.setOnCheckedChangeListener(this);
		getSPremmember();

	}

	/**
	 * Only the finish button is acted on; any other view id is ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_finish:
			finish();
			break;
		default:
			break;
		}
	}

	private void getSPremmember() {
		// 数据初始
		mBox_volume.setChecked(Config.isVolume);
		mBox_status.setChecked(Config.isStatusBar);
		mBox_night.setChecked(Config.isNightMode);
		mBox_audio.setChecked(Config.isAudio);
		F.out(Config.isVolume + "  " + Config.isStatusBar + "   " + Config.isNightMode);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppVersionInfo.setVolumeEnable(PlaySettingActivity.this,
				Config.isVolume);
		AppVersionInfo.setStatusBarVisable(PlaySettingActivity.this,
				Config.isStatusBar);
		AppVersionInfo.setNightMode(PlaySettingActivity.this,
				Config.isNightMode);
		AppVersionInfo.setAudioMode(PlaySettingActivity.this,
				Config.isAudio);
		
	}

	@Override
	public void onCheckedChanged(CompoundButton v, boolean isChecked) {
		// checkBox1 to checkBox4 map to volume-key paging, status bar, night mode and audio, in
		// that order.
		switch (v.getId()) {
		case R.id.checkBox1:

			Config.isVolume = isChecked;
			break;

		case R.id.checkBox2:

			Config.isStatusBar = isChecked;
			break;
		case R.id.checkBox3:

			Config.isNightMode = isChecked;
			break;
		case R.id.checkBox4:

			Config.isAudio=isChecked;
			break;
		default:
			break;
		}
	}

}
