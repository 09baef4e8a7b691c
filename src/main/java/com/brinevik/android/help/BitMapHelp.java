/*
 * Crops an image to a centred circle. The drawable is first drawn into a bitmap, which then feeds
 * a clamped shader used to paint a circle whose diameter is the shorter side.
 */
package com.brinevik.android.help;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.brinevik.android.sdk.HdmManager;

/**
 * 图片处理帮助类
 */
public class BitMapHelp {

	/**
	 * 把图片裁成圆形（取短边为直径，居中）。drawable 为 null 或无尺寸时原样返回。
	 */
	public static Drawable getRoundDrawable(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// Drawables with no intrinsic size, such as plain colour drawables that report -1, are
		// returned unchanged.
		if (w <= 0 || h <= 0) {
			return drawable;
		}
		// The drawable is drawn at its own size so the shader has pixels to sample from.
		Bitmap src = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas srcCanvas = new Canvas(src);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(srcCanvas);

		int d = Math.min(w, h);
		Bitmap out = Bitmap.createBitmap(d, d, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		android.graphics.Matrix m = new android.graphics.Matrix();
		// Shifts the source so its centre lines up with the circle. For 200×100, d is 100 and the
		// shift is (-50, 0), which crops 50 px from each side.
		m.setTranslate(-(w - d) / 2f, -(h - d) / 2f);
		shader.setLocalMatrix(m);
		paint.setShader(shader);
		canvas.drawCircle(d / 2f, d / 2f, d / 2f, paint);

		// Uses the SDK's resources so the drawable gets the screen density. Without them, the
		// BitmapDrawable constructor that takes no resources is used instead.
		if (HdmManager.getInstance() != null) {
			return new BitmapDrawable(HdmManager.getInstance().getResources(), out);
		}
		return new BitmapDrawable(out);
	}
}
