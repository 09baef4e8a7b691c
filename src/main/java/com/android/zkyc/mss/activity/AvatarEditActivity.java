/*
 * Lets a user pick a new avatar from the camera or the gallery, preview it in a round image, and
 * save it. On start, the first file in the avatar directory is shown. Confirming scales the round
 * view's output to 100 by 100, publishes it through LoginReturnData.Img_Avatar and finishes the
 * screen. A background thread meanwhile replaces the stored avatar file and then starts the
 * upload, and a success reported on handle refreshes the user data.
 */
package com.android.zkyc.mss.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.android.zkyc.lib.constant.FileManager;
import com.android.zkyc.lib.utils.F;
import com.android.zkyc.lib.utils.MD5;
import com.android.zkyc.mss.FatherActivity;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.thread.UploadAvatarThread;
import com.android.zkyc.mss.tool.DataHelpUitls;
import com.daltedor.androidprivate.widget.RoundImageView;
import com.minolio.mss.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AvatarEditActivity extends FatherActivity {

	private RoundImageView roundImg;

	/**
	 * This code is returned to the caller by setResult on confirm. Inside onActivityResult, the
	 * parameter of the same name hides it.
	 */
	private final int resultCode = 12346;
	/**
	 * These request codes tell gallery and camera results apart in onActivityResult.
	 */
	private final int picCode = 1233;
	private final int cameraCode = 1234;
	private final String IMAGE_TYPE = "image/*";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_avatar_edit);
		roundImg = (RoundImageView) findViewById(R.id.roundImageView1);

		// Only the first listed file is shown. If the directory is missing or empty, the layout's
		// own image stays, and an undecodable file falls back to the default avatar.
		File file = new File(FileManager.Avatar_Path);
		if (file.isDirectory() && file.listFiles().length > 0) {
			String absolutePath = file.listFiles()[0].getAbsolutePath();
			Bitmap bitmap = BitmapFactory.decodeFile(absolutePath);
			if (bitmap != null) {
				roundImg.setImageBitmap(bitmap);
			} else {
				roundImg.setImageResource(R.mipmap.user_avatar);
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Neither branch checks the result code, and each acts only when data is non-null.
		if (requestCode == picCode && data != null) {
			Uri originalUri = data.getData();
			if (originalUri != null) {
				InputStream is = null;
				try {
					is = getContentResolver().openInputStream(originalUri);
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					if (bitmap != null) {
						roundImg.setImageBitmap(bitmap);
					}
				} catch (FileNotFoundException e) {
					Toast.makeText(this, "读取图片失败。", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					// 未获取到图片数据
					Toast.makeText(this, "未获取图片数据。", Toast.LENGTH_SHORT).show();
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

			} else {
				// Without a Uri, this falls back to a bitmap in the data extra. A missing extras
				// bundle returns early and skips the super call below.
				Bundle bundle = data.getExtras();
				if (bundle == null) {

					Toast.makeText(this, "未获取图片数据。", Toast.LENGTH_SHORT).show();
					return;
				}
				Bitmap bm = (Bitmap) bundle.get("data");
				if (bm != null) {
					roundImg.setImageBitmap(bm);
				}
			}

		}
		if (requestCode == cameraCode && data != null) {

			F.out("拍照返回的数据   " + resultCode);
			// The capture intent sets no output Uri, so the picture arrives as the small bitmap in
			// the data extra.
			Bundle bundle = data.getExtras();
			if (bundle == null) {

				Toast.makeText(this, "未获取图片数据。", Toast.LENGTH_SHORT).show();
				return;
			}
			Bitmap bm = (Bitmap) bundle.get("data");
			if (bm != null) {
				roundImg.setImageBitmap(bm);
			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_opencamera:
			// 拍摄图片
			Intent intent = new Intent();
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, cameraCode);
			break;
		case R.id.btn_openpicture:
			// 从相册获取

			Intent pictureIntent;
			// ACTION_OPEN_DOCUMENT exists from API 19, so older devices use ACTION_GET_CONTENT.
			// Either result comes back as a Uri handled above.
			if (Build.VERSION.SDK_INT < 19) {
				pictureIntent = new Intent(Intent.ACTION_GET_CONTENT);

			} else {
				pictureIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

			}
			pictureIntent.addCategory(Intent.CATEGORY_OPENABLE);
			pictureIntent.setType(IMAGE_TYPE);
			startActivityForResult(pictureIntent, picCode);
			break;
		case R.id.btn_Cancel:
			finish();
			F.out("拍照返回的数据 btn_Cancel  ");
			break;
		case R.id.btn_Ok:
			Bitmap srcBitmap = roundImg.getOutBitmap();
			if (srcBitmap != null) {
				// The image is scaled to a fixed 100 by 100 whatever the source's aspect ratio.
				final Bitmap outBitmap = Bitmap.createScaledBitmap(srcBitmap, 100, 100, true);
				LoginReturnData.Img_Avatar = outBitmap;
				setResult(resultCode, null);

				new Thread() {
					@Override
					public void run() {

						// Clearing the directory first leaves a single file there, which is the
						// one onCreate reads back as the first entry. The file name is the MD5 of
						// the user's head value.
						FileManager.deleteFiles(FileManager.Avatar_Path);
						File file = new File(FileManager.Avatar_Path);
						if (!file.exists()) {
							file.mkdirs();
						}
						FileOutputStream os = null;
						try {

							os = new FileOutputStream(FileManager.Avatar_Path + MD5.encrypt(LoginReturnData.data.head) + ".png");
							// PNG is lossless, so the quality argument has no effect.
							outBitmap.compress(Bitmap.CompressFormat.PNG, 50, os);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} finally {
							if (os != null) {
								try {
									os.flush();
									os.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
						// The upload starts only after the file is written and closed, and it is
						// given the directory path rather than the file.
						UploadAvatarThread task = new UploadAvatarThread(FileManager.Avatar_Path, handle);
						task.start();
					};
				}.start();
				F.out("拍照返回的数据 btn_ok  ");
			}
			// The screen finishes whether or not a bitmap was produced, and the save thread keeps
			// running after it.
			finish();
			break;
		}
	}

	/**
	 * This handler is created with the activity on the main thread, so upload results run there,
	 * and only what 2000 triggers any action.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2000: // 上传成功
				DataHelpUitls.refreshUserData(AvatarEditActivity.this);
				break;
			default:
				break;
			}

		};
	};
}
