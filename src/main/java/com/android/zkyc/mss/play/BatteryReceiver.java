/*
 * Receives battery broadcasts and shows one of ten battery icons in the ImageView given to the
 * constructor, chosen from the level and scale extras.
 */
package com.android.zkyc.mss.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.minolio.mss.R;

public class BatteryReceiver extends BroadcastReceiver {
	private ImageView img;
	/**
	 * Index 0 to 9 holds the 10% to 100% icons.
	 */
	private int[] pic = new int[] { R.mipmap.comic_battery_10,
			R.mipmap.comic_battery_20, R.mipmap.comic_battery_30,
			R.mipmap.comic_battery_40, R.mipmap.comic_battery_50,
			R.mipmap.comic_battery_60, R.mipmap.comic_battery_70,
			R.mipmap.comic_battery_80, R.mipmap.comic_battery_90,
			R.mipmap.comic_battery_100 };

	public BatteryReceiver(ImageView img) {
		this.img = img;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 上面接受的参数是固定的,这里大家可以到文档查API
		int current = intent.getExtras().getInt("level");// 获得当前电量
		int total = intent.getExtras().getInt("scale");// 获得总电量
		// Scales the level to tenths, for example level 57 of scale 100 gives 570 / 100 = 5, so
		// pic[4], the 50% icon; a full battery gives 10 and pic[9].
		int percent = current * 10 / total;
		// Anything under a tenth gives 0 and is raised to 1, keeping the index at 0 or above.
		if (percent < 1) {
			percent = 1;
		}
		// 根据电量信息来设置ImageView的显示图片
		img.setImageResource(pic[percent - 1]);
	}

}
