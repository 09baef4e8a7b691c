/*
 * Loads comic page images from the cache directory into bitmaps, draws placeholder pages that show
 * a page number and a loading or failure message, and computes decode sample sizes. For one page,
 * findFramesName fills the shared static picNameList with the background picture name followed by
 * each frame picture name. getBitmap(FileStructure,int) then reads each listed file from
 * FileManager.CACHE plus FileManager.Unique and decodes it, keeping the list's order. The static
 * isOk flag is shared by both getBitmap overloads: it is cleared while a load runs and set again
 * afterwards, and a call that finds it false returns null.
 */
package com.android.zkyc.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.android.zkyc.lib.bean.FileBin;
import com.android.zkyc.lib.bean.FileStructure;
import com.android.zkyc.lib.bean.FrameData;
import com.android.zkyc.lib.constant.Config;
import com.android.zkyc.lib.constant.FileManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 加载bitmap
 * 
 *
 */
public class BitmapTool {

	/**
	 * Cleared and refilled by every findFramesName call, and read by getBitmap right after it;
	 * both methods are static synchronized, so they share the class lock.
	 */
	private static ArrayList<String> picNameList=new ArrayList<String>();
	/**
	 * Reassigned for each image in getBitmap: it is first used for a bounds-only decode, then
	 * reset by setOptions for the full decode.
	 */
	private static BitmapFactory.Options opts; 
	
	/**
	 * Busy flag for both getBitmap overloads; while it is false, a call returns null without
	 * loading anything.
	 */
	private static boolean isOk=true;
	
	/**
	 * 获取bitmap对象
	 * @param fileBean
	 * @param page
	 * @return
	 */
    public static synchronized <T> Bitmap[] getBitmap(FileStructure fileBean, int page) {
	    
    	// Cleared when any image throws or runs out of memory; the loop still tries the remaining
    	// images, but the whole array is then dropped and null is returned.
    	boolean isSucces = true;

    	findFramesName(fileBean, page);
    	F.out("pic data "+picNameList+"isok="+isOk);
    	if (picNameList != null && isOk){
    		isOk=false;
    		Bitmap[] arrayMap = new Bitmap[picNameList.size()];
    		
    		for (int i = 0;i < picNameList.size();i++) {
    			F.out("picName=="+picNameList.get(i));
    			// If any listed name is already in FileManager.picMap, the method returns null at
    			// once, and images decoded earlier in the loop are discarded; isOk is restored
    			// first so later calls are not blocked.
    			if (FileManager.picMap.get(picNameList.get(i))!=null) {  //如果有图片数据缓存，就不用再加载图片。
        			isOk=true;
        			return null;
        		}

    			// When Config.isEncrypt is set, each chunk that is read goes through
    			// Move_A.encrypt, and only the first lenght bytes of the result are written to
    			// bos.
    			byte[] buffer = new byte[1024 *8];
            	FileInputStream fis = null;
            	ByteArrayOutputStream bos =null;
            	try {
            		F.out("filepath="+FileManager.CACHE+FileManager.Unique+"/"+picNameList.get(i));
            		fis = new FileInputStream(FileManager.CACHE+FileManager.Unique+"/"+picNameList.get(i));
					bos = new ByteArrayOutputStream();
					int lenght = 0;
					while ((lenght = fis.read(buffer)) != -1) {
						if (Config.isEncrypt) {
							byte[] pFileBuffer = Move_A.encrypt(buffer);
							bos.write(pFileBuffer, 0, lenght);
						}else {
							bos.write(buffer, 0, lenght);
						}
					}
					
					F.out("bos.toByteArray().length="+bos.toByteArray().length);
					opts = new BitmapFactory.Options();
					// The bounds-only pass fills outWidth and outHeight without allocating pixels;
					// setOptions turns the flag off again so that the second call decodes the real
					// bitmap.
					opts.inJustDecodeBounds = true;
					BitmapFactory.decodeByteArray(bos.toByteArray(), 0, bos.toByteArray().length, opts);
					
					Bitmap bmp=BitmapFactory.decodeByteArray(bos.toByteArray(), 0, bos
							.toByteArray().length, setOptions(opts));
					SoftReference<Bitmap> softRefer=new SoftReference<Bitmap>(bmp);
					// The array index matches picNameList, so index 0 is the background picture
					// and the frame pictures follow in order.
					arrayMap[i] = softRefer.get();
					F.out("arraymap bitmap ="+arrayMap[i]);
				} catch (Exception e) {
					isSucces = false;
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					isSucces = false;
					e.printStackTrace();
				} finally{
					F.out("pic name="+picNameList.get(i));
					if (fis != null) { // 关闭文件输入流
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					
					if (bos != null) { // 关闭字节输出流
						try {
							bos.flush();
							bos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
	        }
    		// Released after the loop so that the next call can load again.
    		isOk=true;
    		
			if (isSucces) {
				 return arrayMap;
			}
            return null;
    	} 
    	return null;
    }
    
    private static BitmapFactory.Options setOptions(BitmapFactory.Options opts) {
		// Sample size 1 keeps full resolution, and a null preferred config lets the decoder choose
		// the pixel format.
		opts.inDither = false;
		opts.inPreferredConfig = null; 
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 1;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		return opts;
	}

    /**
     * 生成加载中的页面图片
     * @param rect
     * @param pagenum
     * @param flag
     * @return
     */
	public static Bitmap getLoadBitmap(Rect rect,int pagenum, boolean flag) {

		// Draws a placeholder of the rect's size: a light grey fill, pageNum+1 in large digits,
		// and below it a message chosen by flag (true means loading, please wait; false means load
		// failed, tap the screen to reload).
		int width=rect.width();
		int height=rect.height();
		
		Bitmap bit=Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

		Canvas canvas=new Canvas(bit);
		canvas.drawColor(0xfff5f5f5);
		
		int color=0xFF626262;
		Paint paint=new Paint();
		paint.setColor(color);
		paint.setAntiAlias(true);
		float numTextSize;
		// numTextSize is 42% of the width for a portrait rect and 38% for a landscape one; here it
		// only sets the baseline offset, because the paint below uses 42% in both cases.
		if (rect.width() < rect.height()) {
			numTextSize = 0.42f * rect.width();
		}else {
			numTextSize = 0.38f * rect.width();
		}
		paint.setTextSize(0.42f * rect.width());
		
		String jz="" + (pagenum + 1);
		// The text is centred horizontally by subtracting half its measured width. For a 400×600
		// rect the text size is 168 and the baseline is 300 + 84 − 60 = 324.
		canvas.drawText(jz,rect.width() / 2 - paint.measureText(jz) / 2,rect.height() / 2 + numTextSize / 2f - rect.height() * 0.1f, paint);
		
		paint.setAntiAlias(true);
		float textsize = 0.05f * rect.width();
		paint.setTextSize( textsize);

		String msgs;
		if (flag) {
			msgs = "正在努力加载中，请稍候...";
		} else {
			msgs = "加载失败，点击屏幕重新加载";
		}
		// The message is 5% of the width; its baseline is height/2 + 0.21·width, for example 300 +
		// 84 = 384 for a 400×600 rect.
		canvas.drawText(msgs,rect.width() / 2 - paint.measureText(msgs) / 2,rect.height() / 2 + 0.42f * rect.width() / 2f, paint);
		return bit;
	}
	
    /**
     * 获取图片名称
     * 
     * @param fileBean
     * @param page
     * @return
     */
    public static synchronized ArrayList<String> findFramesName(FileStructure fileBean, int page) {
    	// Builds the names for page index `page` of fileBean.getB(): the background first, then
    	// one entry per frame in order, each passed through MD5.encrypt when Config.isEncrypt is
    	// set. The returned list is the shared one, so the next call clears it.
    	picNameList.clear();
    	List<FrameData> frames=fileBean.getB().get(page).getMFrames();
    	String backPic=fileBean.getB().get(page).getBackPic();
    	if (Config.isEncrypt) {
    		picNameList.add(MD5.encrypt(backPic));
		}else {
			picNameList.add(backPic);
		}
    	
        for (int i = 0;i <frames.size();i++) {
        	String picName=fileBean.getB().get(page).getMFrames().get(i).getPic();
            if (Config.isEncrypt) {
            	picNameList.add(MD5.encrypt(picName)); 
    		}else {
    			picNameList.add(picName);
    		}
        }
        return picNameList;
    }
    
    /**
     * 获取预览图bitmao对象
     * @param filepath
     * @param scale
     * @return
     */
   public static Bitmap getBitmap(String filepath,boolean scale){
	   
	   // Returns null when the file is missing, when isOk is false because another load is
	   // running, or when reading or decoding fails.
	   Bitmap bitmap=null;
	   File file=new File(filepath);
	   FileInputStream fis = null;
	   ByteArrayOutputStream baos = null;
	   if (file.exists()&&isOk) {
		   isOk=false;
		   F.out("生成bitmap TOOL =="+filepath);
		   byte[] mFileIOBuffer = new byte[1024 * 24];
		   BitmapFactory.Options opts = new BitmapFactory.Options();
		   opts.inSampleSize=1;
		   if (scale) {
			   // Decodes at a quarter of the width and height, so an 800×1200 image comes out
			   // 200×300.
			   opts.inSampleSize = 4;
		   }

		   try {
			fis=new FileInputStream(file);
			baos=new ByteArrayOutputStream();
	    	int byteCount = 0;
	    	while ((byteCount = fis.read(mFileIOBuffer)) != -1) {
	    		// Unlike the other overload, this one passes every chunk through Move_A.encrypt
	    		// regardless of Config.isEncrypt.
	    		byte[] pFileBuffer = Move_A.encrypt(mFileIOBuffer);
		    	baos.write(pFileBuffer, 0, byteCount);
		    }
	    	bitmap=BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length, opts);
	    	F.out("图片数据对象"+bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			// After an OutOfMemoryError, a garbage collection is requested and null is returned.
			System.gc();
			e.printStackTrace();
		}finally{
			if (fis != null) { // 关闭文件输入流
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if (baos != null) { // 关闭字节输出流
				try {
					baos.flush();
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Restored in finally, so a failed decode does not block later loads.
			isOk=true;
		}
	}
	   return bitmap;
   }
	
	public static Bitmap getLoadBitmap(Context cont,RectF rect,int pageNum, boolean flag) {

		// Same layout as the Rect version, except that the number uses numTextSize itself and the
		// message is 6% of the width. Any exception or OutOfMemoryError is caught, which can leave
		// a null or partly drawn bitmap.
		int width=(int) (rect.width());
		int height=(int) (rect.height());
		
		Bitmap newbitmap = null;
		try {
			newbitmap = Bitmap.createBitmap(width, height,Bitmap.Config.RGB_565);
			F.out("newbitmap的宽高="+newbitmap.getWidth()+"*"+newbitmap.getHeight());

			Canvas canvas=new Canvas(newbitmap);
			canvas.drawColor(0xfff5f5f5);
			
			int color=0xFF626262;
			Paint paint = new Paint();
			paint.setColor(color);
			paint.setAntiAlias(true);
			float numTextSize;
			if (rect.width() < rect.height()) {
				numTextSize = 0.42f * rect.width();
			}else {
				
				numTextSize = 0.38f * rect.width();
			}
			paint.setTextSize(numTextSize);
			String jz = "" + (pageNum + 1);
			// For a 400×600 rect: number size 168, number baseline 300 + 84 − 60 = 324, message
			// size 24, message baseline 300 + 84 = 384.
			canvas.drawText(jz,rect.width() / 2 - paint.measureText(jz) / 2f,rect.height() / 2 + numTextSize * 0.5f - rect.height() * 0.1f, paint);

			float msgTextSize = 0.06f * rect.width();
			paint.setTextSize(msgTextSize);
			String msgs;
			if (flag) {
				msgs = "正在努力加载中，请稍候...";
			} else {
				msgs = "加载失败，点击屏幕重新加载";
			}
			canvas.drawText(msgs,rect.width() / 2 - paint.measureText(msgs) / 2f,rect.height() / 2 + numTextSize * 0.5f	, paint);
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		
		return newbitmap;
	}
	
	/**
	* 计算压缩比例
	* @param options
	* @param minSideLength
	* @param maxNumOfPixels
	* @return
	*/
	 public static int computeSampleSize(BitmapFactory.Options options,int minSideLength, int maxNumOfPixels) {
	// options must already hold outWidth and outHeight from a bounds-only decode. An estimate of 8
	// or less is rounded up to a power of two (3 → 4, 5 → 8).
	int initialSize = computeInitialSampleSize(options, minSideLength,maxNumOfPixels);
	int roundedSize;
	if (initialSize <= 8) {
	roundedSize = 1;
	while (roundedSize < initialSize) {
	roundedSize <<= 1;
	}
	} else {
	// Estimates above 8 are rounded up to a multiple of 8, for example (13 + 7) / 8 * 8 = 16.
	roundedSize = (initialSize + 7) / 8 * 8;
	}
	return roundedSize;
	 }
	 
	 /**
	* 计算压缩比例
	* @param options
	* @param minSideLength
	* @param maxNumOfPixels
	* @return
	*/
	 private static int computeInitialSampleSize(BitmapFactory.Options options,int minSideLength, int maxNumOfPixels) {
	double w = options.outWidth;
	double h = options.outHeight;
	// lowerBound is the smallest factor that keeps the pixel count within maxNumOfPixels; -1 means
	// no limit. For 2000×1500 with a limit of 1,000,000: ceil(sqrt(3)) = 2.
	int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w* h/ maxNumOfPixels));
	// upperBound is the largest factor that keeps both sides at least minSideLength; -1 gives 128.
	// For 2000×1500 with 500: min(4, 3) = 3.
	int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength),Math.floor(h / minSideLength));
	// When the side limit conflicts with the pixel limit, the pixel limit wins.
	if (upperBound < lowerBound) {
	return lowerBound;
	}
	if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
	return 1;
	} else if (minSideLength == -1) {
	return lowerBound;
	} else {
	// With both limits given, the example returns 3, which computeSampleSize rounds up to 4.
	return upperBound;
	}
	 }
	 
	/**
	 * 生成bitmap
	 * @param cont
	 * @param resId
	 * @return
	 */
	 public static Bitmap readBitMap(Context cont,int resId){
		 // Decodes a raw resource as RGB_565, which uses 2 bytes per pixel; the stream is closed
		 // in finally even when decoding throws.
		 BitmapFactory.Options opt = new BitmapFactory.Options();
	       opt.inPreferredConfig = Bitmap.Config.RGB_565;
	       opt.inPurgeable = true;
	       opt.inInputShareable = true;
	        InputStream is = cont.getResources().openRawResource(resId);
	        try {
	            return BitmapFactory.decodeStream(is, null, opt);
	        } finally {
	            try {
	                is.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	 }
}
