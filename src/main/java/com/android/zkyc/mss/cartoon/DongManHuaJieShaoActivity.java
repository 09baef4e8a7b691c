/*
 * Shows a screen with a fixed title whose ListView lists ten bundled images, one per row, through
 * the inner adapter; a tap on btn_finish closes it.
 */
package com.android.zkyc.mss.cartoon;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zkyc.lib.utils.BitmapTool;
import com.android.zkyc.mss.FatherActivity;
import com.daltedor.androidprivate.widget.MyImageView;
import com.minolio.mss.R;

public class DongManHuaJieShaoActivity extends FatherActivity {
	/**
	 * Row order follows this array, and getCount is its length, so adding an id adds a row.
	 */
	int[] imgid = { R.mipmap.a001, R.mipmap.a002, R.mipmap.a003,
			R.mipmap.a004, R.mipmap.a005, R.mipmap.a006, R.mipmap.a007,
			R.mipmap.a008, R.mipmap.a009, R.mipmap.a010 };
	private ListView gridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dongman);
		((TextView)findViewById(R.id.tv_activity_title)).setText("动漫画简介");
		gridView = (ListView) findViewById(R.id.gridView1);
		gridView.setAdapter(new Myadapter(imgid));
	}
	
	/**
	 * Only btn_finish is acted on; any other view id is ignored.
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

	class Myadapter extends BaseAdapter {
		int[] imgid;

		public Myadapter(int[] imgid) {
			this.imgid = imgid;
		}

		@Override
		public int getCount() {
			return imgid.length;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View converView, ViewGroup arg2) {
			Image image;
			// A new row gets its MyImageView cached in an Image holder stored as the tag, and
			// recycled rows reuse that holder.
			if (converView == null) {
				image = new Image();
				converView = getLayoutInflater().inflate(R.layout.test1, null);
				image.IMG = (MyImageView) converView
						.findViewById(R.id.scaleImageView12);
				converView.setTag(image);
			} else {
				image = (Image) converView.getTag();
			}
			// The bitmap is decoded again on every call, recycled rows included, since nothing
			// keeps it between calls.
			Bitmap bitMap = BitmapTool.readBitMap(DongManHuaJieShaoActivity.this, imgid[arg0]);
			image.IMG.setImageBitmap(bitMap);
			return converView;
		}

	}

	static class Image {
		MyImageView IMG;
	}

}
