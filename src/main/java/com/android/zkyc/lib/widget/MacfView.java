/*
 * Plays one page of an animated comic on a SurfaceView and then keeps the finished page as a still
 * image that can be zoomed and panned. doDraw composes the page background and each frame's moving
 * image into an offscreen bitmap, and starts frame audio when a pass counter matches an audio
 * start time. When the longest animation has run, the last composed bitmap is kept in newBmp.
 * setJsonBean must run before the surface is created, because surfaceCreated reads the first
 * page's size from filebean. Page changes call Refresh(false) to reload data; gestures change the
 * offset and scale fields and call Refresh(true) to redraw.
 */
package com.android.zkyc.lib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.zkyc.lib.animator.DrawThread;
import com.android.zkyc.lib.animator.FrameAudioPlay;
import com.android.zkyc.lib.animator.MoveAnimate;
import com.android.zkyc.lib.bean.AnimateData;
import com.android.zkyc.lib.bean.AudioData;
import com.android.zkyc.lib.bean.FileBin;
import com.android.zkyc.lib.bean.FileStructure;
import com.android.zkyc.lib.bean.FrameData;
import com.android.zkyc.lib.constant.Config;
import com.android.zkyc.lib.constant.FileManager;
import com.android.zkyc.lib.constant.HandleId;
import com.android.zkyc.lib.utils.BitmapTool;
import com.android.zkyc.lib.utils.ComicUtil;
import com.android.zkyc.lib.utils.F;

import java.util.List;

public class MacfView extends SurfaceView implements SurfaceHolder.Callback {

	private SurfaceHolder holder;
	private Canvas canvas2;
	private DrawThread drawThread;
	private int viewW;
	private int viewH;
	/**
	 * One player per frame, indexed like frames and moveArrays, rebuilt for each page.
	 */
	private FrameAudioPlay[] audioPlay;
	/**
	 * Number of animation passes composed for the current page; parpareData resets it, and doDraw
	 * compares it with audio start times and needMoveTimes.
	 */
	private int count = 0;
	/**
	 * Largest start time among the last animation steps of the page's frames; the animation ends
	 * once count reaches it.
	 */
	private int needMoveTimes;
	private int countPage;
	private int currpage;
	private Handler handle;
	private FileStructure filebean;
	private List<FrameData> frames;

	/**
	 * Finger distance at the previous pinch move; each move scales mZS by the new distance divided
	 * by this one.
	 */
	private float oldDistance;
	private float mSx;// 偏移量
	private float mSy;
	/**
	 * Offsets saved when a pinch or double tap begins; the zoom formulas build the new offset from
	 * them.
	 */
	private float oSx;
	private float oSy;
	/**
	 * Zoom centre in touch coordinates, which stays fixed on screen while the scale changes.
	 */
	private float cPx;
	private float cPy;
	private float mZS = 1.0f;// 缩放的值
	private float mOS = 1.0f;// 上一次缩放值
	/**
	 * Set during a multi-finger scroll; it blocks single-finger handling until onActionUp clears
	 * it.
	 */
	private boolean isDoubleScroll;
	private boolean isFirstDoubleTouch = true;
	private boolean isChangeScale;
	private boolean isZoom;
	/**
	 * Amount mZS changes on each draw pass of an animated zoom, so the change finishes in about
	 * rateNum passes.
	 */
	private float rateV;
	private float zoomScale;
	private boolean isRecover;
	/**
	 * Set while a single-finger swipe at scale 1 builds up onceScrX and onceScrY for the page-turn
	 * check.
	 */
	private boolean isNextPager;
	private float onceScrX;
	private float onceScrY;
	private Bitmap mBackPic;
	private int rateNum = 8;
	/**
	 * Page kept after its animation ends; while it is non-null, doDraw only redraws it with the
	 * current scale and offset.
	 */
	private Bitmap newBmp;
	private MoveAnimate[] moveArrays;
	private Rect mBackRect;
	private Rect mSrcRect;
	/**
	 * Set when Refresh has to stop a running thread; threadhandle then calls Refresh(false) again
	 * once that thread reports Task_ok.
	 */
	private boolean isForceStop;
	private boolean isScroll;
	/**
	 * Armed by the first forward turn on the last page, so a second turn asks for the next
	 * chapter.
	 */
	private boolean isNextChapter;
	/**
	 * Index 0 holds the page background and index j+1 holds the image drawn by frame j.
	 */
	private Bitmap[] bitmaps;
	private Paint mPaint;
	/**
	 * Size of the first page's background, used as the size of the composed bitmap on every page.
	 */
	private int backW;
	private int backH;

	public MacfView(Context context) {
		super(context);
		if (holder == null) {
			holder = this.getHolder();
			holder.addCallback(this);
		}
		// Filtering is needed because every drawn bitmap is scaled to the view or zoom rectangle.
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
	}

	/**
	 * 初始化数据
	 * 
	 * @param currpage
	 */
	public void initData(int currpage) {
		// Must come before setJsonBean, which selects frames by this index.
		this.currpage = currpage;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		F.out("MacfView surfaceCreated");
		mBackRect = new Rect();
		mSrcRect = new Rect();
		backW = filebean.getB().get(0).getWidth();
		backH = filebean.getB().get(0).getHeight();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		F.out("MacfView surfaceChanged");
		viewW = width;
		viewH = height;
		F.out("viewW=" + viewW + "viewH=" + viewH);
		// Stops sound from the previous pass before playback starts again at the new size.
		stopFrameAudio();
		Refresh(false);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		F.out("MacfView surfaceDestroyed");
		// The draw thread is stopped first, and doDraw holds the holder lock, so no frame still
		// draws the bitmaps recycled here.
		stopTask();
		synchronized (holder) {
			recycleBmp();
			recycleBitmaps();
		}
		stopFrameAudio();
		if (ComicUtil.getInstance().queueTask != null) {
			ComicUtil.getInstance().queueTask.cancle();
		}
	}

	public void setJsonBean(FileStructure filebean, Handler handle) {
		this.filebean = filebean;
		this.handle = handle;
		List<FileBin> b = filebean.getB();
		countPage = b.size();
		// Throws IndexOutOfBoundsException if currpage is past the last page.
		FileBin fileBin = b.get(currpage);
		frames = fileBin.getMFrames();
	}

	public void jumpPagePlay(int currpage) {
		this.currpage = currpage;
		// With both caches cleared, the next doDraw decodes the new page's bitmaps again.
		newBmp = null;
		recycleBitmaps();
		Refresh(false);
	}

	/**
	 * 初始化每一个动画
	 * 
	 * @param frames
	 */
	private void initCurrpageData(List<FrameData> frames) {
		int size = frames.size();
		needMoveTimes = 0;
		moveArrays = new MoveAnimate[size];
		audioPlay = new FrameAudioPlay[size];
		zoomScale = (float) viewW / backW;
		F.out("json  底图的宽度=" + backW + "zoomScale=" + zoomScale);
		// Each MoveAnimate works in background coordinates. Each frame's animate list must be
		// non-empty. Example: last start times 12, 30 and 20 give needMoveTimes 30.
		for (int i = 0; size > 0 && i < size; i++) {
			moveArrays[i] = new MoveAnimate(frames.get(i), backW, backH);
			audioPlay[i] = new FrameAudioPlay();
			List<AnimateData> animate = frames.get(i).getAnimate();
			needMoveTimes = needMoveTimes > animate.get(animate.size() - 1)
					.getStime() ? needMoveTimes
					: animate.get(animate.size() - 1).getStime();
			F.out("needMoveTimes==" + needMoveTimes);
		}
	}

	/**
	 * 准备数据
	 */
	private void parpareData() {
		// Frees the previous page's bitmaps and audio, reloads frames for currpage, rebuilds the
		// animators and then posts a message carrying currpage to handle.
		recycleBitmaps();
		recycleBmp();
		count = 0;
		stopFrameAudio();
		List<FileBin> b = filebean.getB();
		FileBin fileBin = b.get(currpage);
		frames = fileBin.getMFrames();
		initCurrpageData(frames);
		handle.obtainMessage(55555, 1101, currpage).sendToTarget();
	}

	/**
	 * 回收缓存的整页图片
	 */
	private void recycleBmp() {
		if (newBmp != null && !newBmp.isRecycled()) {
			newBmp.recycle();
			newBmp = null;
		}
	}

	/**
	 * 画动画时，停止掉，重新开始画这一章的
	 */
	public void Refresh(boolean isZoom) {
		// A page change never starts a second thread. A running thread is stopped and restarted
		// through the Task_ok message, and the restart takes the else branch. The zoom path starts
		// a thread only when the old one has finished and keeps the page data; it needs drawThread
		// to be non-null.
		if (!isZoom) {
			if (drawThread != null && !drawThread.isFinish()) {
				isForceStop = true;
				stopTask();
			} else {
				parpareData();
				drawThread = new DrawThread(holder, this, threadhandle);
				drawThread.start();
			}
		} else {
			if (drawThread.isFinish()) {
				drawThread = new DrawThread(holder, this, threadhandle);
				drawThread.start();
			}
		}
	}

	public void doDraw(Canvas canvas) {

		// A page whose audio is missing is treated like a decode failure. The loading image is
		// drawn, the thread stops, and queueTask is asked to play currpage again.
		if (bitmaps == null && newBmp == null) {
			bitmaps = BitmapTool.getBitmap(filebean, currpage);
			boolean audioExist = FileManager.isAudioExist(frames);
			if (!audioExist) {// 音频文件不存在不执行动画
				bitmaps = null;
			}
			// 解码失败或者文件动画不完整画等待图
			if (bitmaps == null) {
				mBackPic = null;
				Rect rect = new Rect();
				rect.set(0, 0, viewW, viewH);
				if (mBackPic == null) {
					mBackPic = BitmapTool.getLoadBitmap(rect, currpage, true);
				}
				F.out("等待图=" + mBackPic);
				canvas.drawBitmap(mBackPic, null, rect, mPaint);
				stopTask();
				ComicUtil.getInstance().queueTask.jumpPagePlay(currpage);
			}
		}

		// Each pass composes a new ARGB_4444 bitmap and scales it to the whole view. Audio start
		// times are truncated, so 2.7 plays on pass 2. With needMoveTimes 30, passes 0 to 30 run,
		// and only the bitmap from the last pass is kept; the others are recycled.
		if (bitmaps != null && newBmp == null) {// 动画未播完的
			mBackPic = bitmaps[0];
			Bitmap doBmp = Bitmap.createBitmap(backW, backH,
					Bitmap.Config.ARGB_4444);
			Canvas mBmpCanvas = new Canvas(doBmp);
			mBackRect.set(0, 0, backW, backH);
			mBmpCanvas.drawBitmap(mBackPic, null, mBackRect, null);
			int len = moveArrays.length;
			for (int j = 0; j < len; j++) {
				moveArrays[j].doDraw(mBmpCanvas, bitmaps[j + 1]);
				List<AudioData> list = frames.get(j).getAudio();
				if (list != null && list.size() > 0) {
					for (AudioData data : list) {
						F.out("data.getStime()=" + (int) data.getStime()
								+ "  count=" + count);
						if ((int) data.getStime() == count) {
							audioPlay[j].startPlaySoundFile(data.getAudioPath());
						}
					}
				}
			}
			long t1 = System.currentTimeMillis();
			mSrcRect.set(0, 0, viewW, viewH);
			canvas.drawBitmap(doBmp, mBackRect, mSrcRect, mPaint);
			long t2 = System.currentTimeMillis();
			F.out("绘图耗时==" + (t2 - t1) + "图片大小");
			if (count >= needMoveTimes) {
				stopTask();
				newBmp = doBmp;
				recycleBitmaps();
				F.out("newbmp=" + newBmp);
			} else {
				doBmp.recycle();
			}
			count++;
		} else if (newBmp != null) {// 绘制恢复大图，缩放，平移事件
			F.out("newbmp come in=" + newBmp);
			recover2zoom();
			zoomOut();
			int rx = (int) (viewW * mZS + mSx);
			int by = (int) (viewH * mZS + mSy);
			mSrcRect.set((int) mSx, (int) mSy, rx, by);
			canvas.drawBitmap(newBmp, null, mSrcRect, mPaint);
		}
	}

	/**
	 * 动画画完回收图片
	 */
	private void recycleBitmaps() {
		if (bitmaps != null) {
			for (Bitmap bitmap : bitmaps) {
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			bitmaps = null;
		}
	}

	/**
	 * drawThread must already exist.
	 */
	private void stopTask() {
		drawThread.stopTask();
	}

	/**
	 * Grows mZS by rateV each pass while keeping the centre point fixed, because the offset is (1
	 * - mZS) times the centre. Example: mZS 0.8 and cPx 360 give mSx 72. The thread stops on the
	 * pass after mZS is clamped to 1.
	 */
	private void recover2zoom() {
		if (isRecover) {// 恢复动画
			if (mZS == 1.0f) {
				isRecover = false;
				mOS = 1.0f;
				stopTask();
			} else {
				mZS += rateV;
				if (mZS > 1) {
					mZS = 1.0f;
				}
				mSx = (1 - mZS) * cPx;
				mSy = (1 - mZS) * cPy;
			}
		}
	}

	/**
	 * 缩放
	 */
	private void zoomOut() {

		// Steps mZS toward 1 or toward maxZOOM, and on the pass after it arrives, saves mOS and
		// stops.
		if (isChangeScale) {// 在缩放状态下重新改变缩放值

			if (isZoom) { // 恢复到原图

				if (mZS == 1.0f) {
					isChangeScale = false;
					mOS = 1.0f;
					stopTask();
					return;
				} else {
					mZS -= rateV;
					if (mZS < 1.0f) {
						mZS = 1.0f;
					}
				}
			} else { // 放大
				if (mZS == Config.maxZOOM) {
					mOS = Config.maxZOOM;
					isChangeScale = false;
					stopTask();
					return;
				} else {
					mZS += rateV;
					if (mZS > Config.maxZOOM) {
						mZS = Config.maxZOOM;
					}
				}
			}

			// Keeps the tap point fixed on screen: with oSx 0, mOS 1, mZS 2 and cPx 300, mSx
			// becomes -300, so image x 300 is drawn at 600 - 300 = 300. Along the long axis, the
			// screen margin is subtracted first so that the centre is in view coordinates.
			if (F.SCREENHEIGHT > F.SCREENWIDTH) {// 竖屏状态
				mSx = oSx * mZS / mOS + (mOS - mZS) * cPx / mOS;
				mSy = oSy * mZS / mOS + (mOS - mZS)
						* (cPy - (F.SCREENHEIGHT - viewH) / 2) / mOS;
			} else {// 横屏状态
				mSx = oSx * mZS / mOS + (mOS - mZS)
						* (cPx - (F.SCREENWIDTH - viewW) / 2) / mOS;
				mSy = oSy * mZS / mOS + (mOS - mZS) * cPy / mOS;
			}
			limitXY();
		}
	}

	/**
	 * 图片移动或者是缩放限制范围
	 */
	private void limitXY() {

		// At a scale of at least 1, keeps the view covered: with viewW 720 and mZS 1.5, mSx stays
		// within [-360, 0]. Below 1 nothing is clamped, so a shrunken pinch can move freely.
		if (!(mZS < 1.0f)) {
			if (mSx > 0) {
				mSx = 0;
			}
			if (mSx < -viewW * (mZS - 1)) {
				mSx = -viewW * (mZS - 1);
			}
			if (mSy > 0) {
				mSy = 0;
			}
			if (mSy < -viewH * (mZS - 1)) {
				mSy = -viewH * (mZS - 1);
			}
		}
	}

	/**
	 * 停止播放帧音频
	 */
	private void stopFrameAudio() {
		if (audioPlay != null) {
			for (int i = 0; i < audioPlay.length; i++) {
				if (audioPlay[i] != null) {
					audioPlay[i].stopPlaySound();
				}
			}
		}
	}

	/**
	 * Created on the constructing thread's looper. It restarts only after a stop forced by
	 * Refresh, not after the normal end of an animation or zoom.
	 */
	Handler threadhandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == DrawThread.Task_ok) {// 取消线程刷新
				F.out("in to refresh" + isForceStop);
				if (isForceStop) {
					isForceStop = false;
					Refresh(false);
				}
			}
		}
	};

	/** 音量控制 **/
	public boolean onKeyEvent(KeyEvent event) {

		// Press and repeat events are consumed only when volume paging is on. On release, volume
		// up goes back a page through downPager and volume down goes forward through upPager.
		// Returning false leaves the key to the system.
		if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
				&& event.getAction() != KeyEvent.ACTION_UP) {
			return Config.isVolume;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
				&& event.getAction() != KeyEvent.ACTION_UP) {
			return Config.isVolume;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
				&& event.getAction() == KeyEvent.ACTION_UP) {// 向前翻页
			if (Config.isVolume) {
				downPager();
				return Config.isVolume;
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
				&& event.getAction() == KeyEvent.ACTION_UP) {// 向后翻页
			if (Config.isVolume) {
				upPager();
				return Config.isVolume;
			}
		}
		return false;
	}

	public void onDown(MotionEvent e) {

	}

	/**
	 * Ends one gesture mode at a time. The swipe threshold scales 100 px at width 720, so 1080
	 * needs 150 px. Horizontal swipes longer than 10 px turn the page: finger left goes forward
	 * and finger right goes back.
	 */
	public void onActionUp() {
		F.out("onactionUP");
		if (isNextPager) {
			isNextPager = false;
			float dix = Math.abs(onceScrX);
			float diy = Math.abs(onceScrY);
			float onTouch = (float) Math.sqrt(Math.pow(dix, 2)
					+ Math.pow(diy, 2));
			if (onTouch > viewW * 100 / 720) {// 限定一个值
				if (onceScrX < -10 && Math.abs(onceScrX) > Math.abs(onceScrY)) {
					// move 事件左右翻页
					upPager();
				} else if (onceScrX > 10
						&& Math.abs(onceScrX) > Math.abs(onceScrY)) {
					downPager();
				}
			}
			onceScrX = 0;
			onceScrY = 0;
		} else if (isDoubleScroll) {
			isDoubleScroll = false;
			isFirstDoubleTouch = true;
			mOS = mZS;
			// A pinch that ends at 1 or above keeps its scale; below 1, the page grows back over
			// rateNum passes.
			if (mOS >= 1) {// 双指放大，只保存
				stopTask();
			} else if (mOS < 1) {// 开启恢复动画
				F.out("mos < 1");
				isRecover = true;
				rateV = (1 - mOS) / rateNum;
			}
		} else if (isScroll) {
			isScroll = false;
			stopTask();
		}
	}

	/**
	 * 向后翻页
	 */
	private void upPager() {
		// Moving to another page disarms the chapter request. On the last page, the first call
		// sends LAST_PAGER and the second sends DOWN_CHAPTER.
		if (currpage < countPage - 1) {
			currpage++;
			isNextChapter = false;
			Refresh(false);
		} else {
			if (isNextChapter) {
				handle.obtainMessage(HandleId.DOWN_CHAPTER).sendToTarget();
			} else {
				isNextChapter = true;
				handle.obtainMessage(HandleId.LAST_PAGER).sendToTarget();
			}
		}
	}

	/**
	 * 向前翻页
	 */
	private void downPager() {
		// Does nothing on the first page.
		if (currpage > 0) {
			currpage--;
			Refresh(false);
		}
	}

	public boolean onSingleTapConfirmed(MotionEvent e) {
		F.out("view play onSingleTapConfirmed");
		float px = e.getX();
		float py = e.getY();
		// Only a tap in the middle third of both screen axes is reported, for example x between
		// 360 and 720 on a 1080-wide screen.
		if (px > F.SCREENWIDTH / 3
				&& px < F.SCREENWIDTH * 2 / 3
				&& py > F.SCREENHEIGHT / 3
				&& py < F.SCREENHEIGHT * 2 / 3) {
			handle.obtainMessage(HandleId.TOUCH_CENTER).sendToTarget();
		}
		return false;
	}

	public boolean onDoubleTapEvent(MotionEvent e) {
		// Works only on a finished page. The tap is clamped into the view band along the long
		// screen axis, because the view is assumed to be centred there. A zoomed page shrinks back
		// to 1; a page at 1 grows to maxZOOM, in either case over rateNum passes.
		if (newBmp != null) {
			isChangeScale = true;
			cPx = e.getX();
			cPy = e.getY();
			oSy = mSy;
			oSx = mSx;
			int viewL;
			int viewR;
			if (F.SCREENHEIGHT > F.SCREENWIDTH) {// 竖屏状态
				viewL = (F.SCREENHEIGHT - viewH) / 2;
				viewR = (F.SCREENHEIGHT + viewH) / 2;
				if (cPy > viewR) {
					cPy = viewR;
				} else if (cPy < viewL) {
					cPy = viewL;
				}
			} else {
				viewL = (F.SCREENWIDTH - viewW) / 2;
				viewR = (F.SCREENWIDTH + viewW) / 2;
				if (cPx > viewR) {
					cPx = viewR;
				} else if (cPx < viewL) {
					cPx = viewL;
				}
			}
			if (mZS > 1) {// 放大恢复图，缩小放大图
				isZoom = true;
				rateV = (mZS - 1) / rateNum;
			}
			if (mZS == 1) {// 缩放原图
				isZoom = false;
				rateV = (Config.maxZOOM - 1) / rateNum;
			}
			Refresh(true);
		}
		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// The first move records the finger distance, midpoint and base offsets. Later moves scale
		// mZS by the distance ratio, clamped to minZOOM and maxZOOM; for example, 200 to 220 takes
		// 1 to 1.1. A centre outside the view band makes the move be ignored. On a square screen,
		// only the scale changes.
		if (e2.getPointerCount() > 1) {// 多指操作
			if (newBmp != null) {
				isDoubleScroll = true;
				if (e2.getAction() == MotionEvent.ACTION_MOVE) {
					float x1 = e2.getX(0);
					float y1 = e2.getY(0);
					float x2 = e2.getX(1);
					float y2 = e2.getY(1);

					int limitL;
					int limitR;
					if (F.SCREENHEIGHT > F.SCREENWIDTH) {// 竖屏状态
						limitL = (F.SCREENHEIGHT - viewH) / 2;
						limitR = (F.SCREENHEIGHT + viewH) / 2;
					} else {
						limitL = (F.SCREENWIDTH - viewW) / 2;
						limitR = (F.SCREENWIDTH + viewW) / 2;
					}

					if (isFirstDoubleTouch) {// 第一次双指操作的时候要初始化一些数据记录缩放中心点，以及使用调整中心点
						isFirstDoubleTouch = false;
						oldDistance = (float) Math.sqrt(Math.pow(x1 - x2, 2)
								+ Math.pow(y1 - y2, 2));
						cPx = (x1 + x2) / 2.0f;
						cPy = (y1 + y2) / 2.0f;
						oSx = mSx;
						oSy = mSy;
					} else {
						if (F.SCREENHEIGHT > F.SCREENWIDTH
								&& (cPy < limitL || cPy > limitR)) {
							return false;
						}
						if (F.SCREENHEIGHT < F.SCREENWIDTH
								&& (cPx < limitL || cPx > limitR)) {
							return false;
						}
						float newDiatance = (float) Math.sqrt(Math.pow(x1 - x2,
								2) + Math.pow(y1 - y2, 2));
						mZS = mZS * newDiatance / oldDistance;
						if (mZS > Config.maxZOOM) {
							mZS = Config.maxZOOM;
						}
						if (mZS < Config.minZOOM) {
							mZS = Config.minZOOM;
						}
						if (F.SCREENHEIGHT > F.SCREENWIDTH
								&& cPy >= limitL && cPy < limitR) {// 竖屏状态
							mSx = oSx * mZS / mOS + (mOS - mZS) * cPx / mOS;
							mSy = oSy * mZS / mOS + (mOS - mZS) * (cPy - limitL)
									/ mOS;
						} else if (F.SCREENHEIGHT < F.SCREENWIDTH
								&& cPx >= limitL && cPx < limitR) {// 横屏状态
							mSx = oSx * mZS / mOS + (mOS - mZS)
									* (cPx - limitL) / mOS;
							mSy = oSy * mZS / mOS + (mOS - mZS) * cPy / mOS;
						}
						oldDistance = newDiatance;
					}
				}
				Refresh(true);
			}
		} else if (!isDoubleScroll) {// 单指操作
			// At exactly scale 1 the drag adds up toward a page turn; above 1 it pans within
			// limitXY; below 1 it is ignored.
			if (mZS == 1.0) {
				isNextPager = true;
				onceScrX -= distanceX;
				onceScrY -= distanceY;
			} else if (mZS > 1) {// 拖动
				isScroll = true;
				mSx -= distanceX;
				mSy -= distanceY;
				limitXY();
				Refresh(true);
			}
		}
		return false;
	}

}
