/*
 * Renders page images on a SurfaceView in one of two layouts picked by Config.PlayStyle. In style
 * 1 a single page bitmap is drawn into a screen rectangle, with pinch zoom, double-tap zoom and
 * edge-bounce animations; in style 2 all pages are stacked into one vertical strip that is dragged
 * and flung. Gesture callbacks only change offsets, zoom values and animation flags and then call
 * refresh(), which starts at most one background thread running run(). That thread keeps drawing
 * frames, advancing the animations inside the draw methods, until no flag is set and the pending
 * frame count is used up. Page changes and chapter edges are sent to the Handler set by
 * setCartoonViewPlayHandler.
 */
package com.android.zkyc.lib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Scroller;

import com.android.zkyc.lib.bean.ImgInfo;
import com.android.zkyc.lib.bean.SourceContent;
import com.android.zkyc.lib.constant.Config;
import com.android.zkyc.lib.constant.FileManager;
import com.android.zkyc.lib.constant.HandleId;
import com.android.zkyc.lib.http.ReadFileData;
import com.android.zkyc.lib.utils.BitmapTool;
import com.android.zkyc.lib.utils.ComicUtil;
import com.android.zkyc.lib.utils.F;

public class EpubView extends SurfaceView implements Runnable, SurfaceHolder.Callback {

	private SurfaceHolder holder;
	/**
	 * Non-null while a draw thread is alive. refresh() starts a new thread only when this is null,
	 * and run() clears it under the object lock as it exits.
	 */
	private volatile Thread mDrawTask;
	/**
	 * Screen rectangle for the placeholder image in style 1, sized in surfaceChanged.
	 */
	private RectF mSinleLoadRect;
	/**
	 * Screen rectangle that the style-1 bitmap is stretched into, rebuilt every frame by
	 * updateSrcRect from the zoom and the mSx/mSy offsets.
	 */
	private RectF mSinleSrcRect;
	/**
	 * One entry per page in style 2, holding layout position, drawing rectangle and cached
	 * bitmaps; null until initImgList runs and again after surface teardown.
	 */
	private ImgInfo[] mImgArray;
	private Paint mPaint;
	private Scroller mScroller;
	/**
	 * Decoded bitmap of the current page in style 1; resetZoomState nulls it so the next frame
	 * decodes the new page.
	 */
	private Bitmap mBitmap;

	/**
	 * Overscroll margin in pixels, view width / 8 / maxZOOM; a 720-wide view with maxZOOM 2 gives
	 * 45.
	 */
	private int mFanYe;
	/**
	 * Height of the whole style-2 strip, the bottom of the last page.
	 */
	private int mTotalLength;

	/**
	 * Style-1 offsets of the image from its base position, clamped by setXY.
	 */
	private float mSx;
	private float mSy;
	/**
	 * Style-2 strip translation; mTy is zero or negative as the strip scrolls toward later pages.
	 */
	private float mTx = 0;
	private float mTy;
	/**
	 * Drag accumulated since the last page-turn check, used by onActionUp to measure swipe length.
	 */
	private float onceScrX;
	private float onceScrY;
	private int mVW;
	private int mVH;
	private int mCurrRectTop;
	/**
	 * Snapshot taken in onDown, so that setXY bounds vertical drag against where the rectangle was
	 * when the finger went down.
	 */
	private int mCurrRectBottom;
	private float mCurrMoveY;
	/**
	 * Offsets captured when a zoom starts; the pivot formulas scale from these rather than from
	 * the changing mSx/mSy.
	 */
	private float scaleX;
	private float scaleY;

	// Axis selectors for distanceXY()
	private final int MODE_DISX = 1;
	private final int MODE_DISY = 2;

	/**
	 * Current zoom, and the zoom at the start of the running gesture or animation, which is the
	 * base of the pivot formulas.
	 */
	private float mZoomScale = 1;
	private float mOldScale = 1;
	/**
	 * Per-frame zoom change for the style-1 animations; zoomStep plays the same role for style 2.
	 */
	private float zoomIncrement;
	private float zoomStep;

	private boolean isSild;
	private boolean isTwoPointScroll;
	private boolean isRecover;
	private float olddistance;
	private boolean isFristDoublePoint = true;
	private float pivotX;
	private float pivotY;
	/**
	 * Frames still to draw after a refresh; run() decrements it once per loop pass.
	 */
	private int drawNum;
	private boolean isCreated;
	private int allcount;
	/**
	 * Bounds of the page window used when Config.isLimit is set, filled by setLimitPage.
	 */
	private int limitStartpagenum;
	private int limitEndpagenum;
	private ReadFileData mRunData;
	/**
	 * Passed to getLoadBitmap to pick the placeholder; it is set false when a page is missing and
	 * there is no network.
	 */
	private boolean Flag = true;
	/**
	 * Y of the marker line that decides the current page in style 2: 350/1280 of the view height,
	 * so 350 on a 1280-tall view.
	 */
	private int mPoint;

	public EpubView(Context context) {
		super(context);
		init(context);
	}

	public EpubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Registering the callback lets the surface lifecycle drive sizing and teardown. Anti-aliasing
	 * and bitmap filtering smooth the scaled page images.
	 */
	private void init(Context context) {
		cont = context;
		holder = getHolder();
		if (holder != null) {
			holder.addCallback(this);
		}
		mScroller = new Scroller(context);
		mSinleLoadRect = new RectF();
		mSinleSrcRect = new RectF();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
	}

	/**
	 * A size change resets zoom and offsets because every stored offset is in pixels of the old
	 * size.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		mVW = width;
		mVH = height;
		mZoomScale = 1;
		mSx = 0;
		mSy = 0;
		mFanYe = (int) (mVW / 8 / Config.maxZOOM);
		if(Config.PlayStyle==1){
			if (mVW>mVH) {
				mSinleLoadRect.set(0, 0, mVW, mVH);
			}else {
				// Portrait placeholder is centred at a 1280:1080 height ratio; a 1280-tall view
				// gets top 100 and bottom 1180.
				int top=(int) (mVH*0.15625f/2);
				mSinleLoadRect.set(0, top, mVW, top+mVH*1080/1280);
			}
		}else if(Config.PlayStyle==2){
			// Style 2 recomputes page heights for the new width and scrolls back to the current
			// page.
			updateRollData(true);
		}
		refresh();
	}

	/**
	 * isCreated tells initViewData whether to apply a page at once or only store it for
	 * surfaceChanged.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		isCreated = true;
		mVW = getWidth();
		mVH = getHeight();
		mRunData = ComicUtil.getInstance().mRunData;
	}

	/**
	 * Synchronized so teardown cannot run while a synchronized draw method is using the bitmaps.
	 * Recycling nulls mImgArray and mBitmap, so the next surfaceChanged rebuilds them.
	 */
	public synchronized void surfaceDestroyed(SurfaceHolder holder) {
		F.out("surfaceDestroyed---CARTOON");
		isCreated = false;
		recycleBitmap(0, allcount);
	}

	public void setCartoonViewPlayHandler(Handler mhand) {
		handle = mhand;
	}

	/**
	 * Clearing mBitmap makes style 1 decode the new page; updateRollData(false) scrolls style 2 to
	 * it without rebuilding the layout.
	 */
	public void jumpPagePlay(int currpage) {
		mCurrPage = currpage;
		resetZoomState();
		updateRollData(false);
		refresh();
	}

	public void setPlayMode(int mode, int pageNum) {
		Config.PlayStyle = mode;
		initViewData(pageNum);
	}

	/**
	 * Before the surface exists only the page is stored, and surfaceChanged applies it once the
	 * size is known.
	 */
	public void initViewData(int currPage) {
		if (isCreated) {
			if (Config.PlayStyle == 1) {
				mRunData = ComicUtil.getInstance().mRunData;
				mCurrPage = currPage;
				resetZoomState();
			} else if (Config.PlayStyle == 2) {
				if (mImgArray != null) {
					// Wait for the draw thread to finish before rebuilding the list
					while (mDrawTask != null) {
						try {
							Thread.sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// The old list is dropped so that updateRollData(true) builds fresh entries
					// from the current page data.
					mCurrPage = currPage;
					mImgArray = null;
				}
				updateRollData(true);
			}
			refresh();
		} else {
			mCurrPage = currPage;
		}
		// allcount is read even before creation, because drawBitmap and surface teardown use it as
		// the page limit.
		allcount = ComicUtil.getInstance().mRunData.mPagecount;
	}

	/**
	 * Cancels fling and auto-move, resets zoom, and places the current page top at the view top.
	 * The offset is clamped so the strip end never rises above the view bottom; with total 5000,
	 * height 1280 and page y 4500, mTy becomes -3720 instead of -4500.
	 */
	private void updateRollData(boolean isChangeMode) {
		if (isChangeMode) {
			initImgList(mVW, mVH);
		}
		if (mImgArray != null) {
			isAutoMove = false;
			isFling = false;
			mZoomScale = 1;
			mTx = 0;
			mTy = -mImgArray[mCurrPage].y;
			if (mTy < -mTotalLength + mVH) {
				mTy = -mTotalLength + mVH;
			}
		}
	}

	/**
	 * Each page is scaled to the view width with height bheight*vW/bwidth, and a gap of vW*8/720
	 * separates pages. For a 720-wide view, a 1000x1500 first page is 1080 tall and the second
	 * page starts at 1088. Existing entries keep their cached bitmaps and only get new geometry.
	 */
	private void initImgList(int mVW, int mVH) {
		int mapH = 0;
		int leftX = 0;
		int topY = 0;
		int mLineH = mVW * 8 / 720;
		mPoint=mVH * 350 / 1280;
		int listSize = ComicUtil.getInstance().mRunData.mPagecount;
		SourceContent[] sourceArray = ComicUtil.getInstance().mRunData.sourceArray;

		if (mImgArray == null) {
			F.out("---\u5f53\u524d\u9875---initImgList()="+mCurrPage);
			mImgArray = new ImgInfo[listSize];
		}
		for (int i = 0; i < listSize; i++) {
			if (i == 0) {
				topY = 0;
				mapH = sourceArray[i].bheight * mVW / sourceArray[i].bwidth;
			} else {
				topY += mapH + mLineH;
				mapH = sourceArray[i].bheight * mVW / sourceArray[i].bwidth;
			}
			if (mImgArray[i] == null) {
				mImgArray[i] = new ImgInfo(leftX, topY, mapH, mVW, null, null,
						i, sourceArray[i].fileName);
				mImgArray[i].mRect.set(leftX, topY, mVW, topY + mapH);
			} else {
				mImgArray[i].x = leftX;
				mImgArray[i].y = topY;
				mImgArray[i].mapH = mapH;
				mImgArray[i].width = mVW;
			}
		}
		mTotalLength = topY + mapH;
		F.out("\u6f2b\u753b\u603b\u957f\u5ea6" + mTotalLength+"  object="+mImgArray+"    mImgArray length="+mImgArray.length);
	}

	/**
	 * Synchronized together with the exit block of run(). A call either gives a live thread three
	 * more frames or starts a new thread, so no request is lost.
	 */
	public synchronized void refresh() {
		drawNum = 3;
		if (mDrawTask == null) {
			mDrawTask = new Thread(this);
			mDrawTask.start();
		}
	}

	/**
	 * Runs each frame after a pinch is released below 1. zoomIncrement is (1 - scale)/6, so 0.7
	 * grows by 0.05 per frame and reaches exactly 1 after clamping, which ends the animation on
	 * the next frame. mSx keeps the pivot fixed horizontally.
	 */
	private void animateTwoPointZoom() {
		if (!isTwoPointScroll)
			return;
		if (mZoomScale == 1) {
			isTwoPointScroll = false;
			mOldScale = 1;
		} else {
			mZoomScale += zoomIncrement;
			if (mZoomScale > 1) {
				mZoomScale = 1;
			}
			mSx = (1 - mZoomScale) * pivotX;
			if(mVH<mVW||srcMapH>mVH){
				mSy = scaleY * mZoomScale / mOldScale - (mZoomScale - mOldScale)
					* pivotY / mOldScale;
				setXY();
				F.out("scaleY==" + scaleY + "        mScrolly==" + mSy
					+ "---------mzoomscale==" + mZoomScale);
			}
		}
	}

	/**
	 * The offset rule new = old*z/z0 + (z0 - z)*pivot/z0 keeps the content under the pivot still.
	 * With old 0, pivot 360, z0 1 and z 2, mSx becomes -360 and content point 360 maps to 360*2 -
	 * 360 = 360.
	 */
	private void animateDoubleClickZoom() {
		if (isDoubleClick) {
			if (isZoomIn) {
				if (mZoomScale == Config.maxZOOM) {
					isDoubleClick = false;
					mZoomScale = Config.maxZOOM;
					mOldScale = Config.maxZOOM;
				} else {
					mZoomScale += zoomIncrement;
					if (mZoomScale > Config.maxZOOM) {
						mZoomScale = Config.maxZOOM;
					}
					// A portrait image shorter than the view is centred by updateSrcRect, so its
					// vertical pivot is measured from the view centre.
					if (mVH > mVW && srcMapH < mVH) {
						mSy = scaleY * mZoomScale / mOldScale
								+ (mOldScale - mZoomScale)
								* (pivotY - mVH / 2) / mOldScale;
						mSx = scaleX * mZoomScale / mOldScale
								+ (mOldScale - mZoomScale) * pivotX / mOldScale;
					} else {
						mSy = scaleY * mZoomScale / mOldScale
								+ (mOldScale - mZoomScale) * pivotY / mOldScale;
						mSx = scaleX * mZoomScale / mOldScale
								+ (mOldScale - mZoomScale) * pivotX / mOldScale;
					}
				}
			} else {
				// Reaching 1 ends the animation and zeroes the offsets so the page sits at its
				// base position again.
				if (mZoomScale == 1) {
					isDoubleClick = false;
					mSx = 0;
					if (mVH > mVW && srcMapH < mVH) {
						mSy = 0;
					}
					mZoomScale = 1;
					mOldScale = 1;
				} else {
					mZoomScale += zoomIncrement;
					if (mZoomScale < 1) {
						mZoomScale = 1;
					}
					if (mVH > mVW && srcMapH < mVH) {
						mSy = scaleY * mZoomScale / mOldScale
								+ (mOldScale - mZoomScale)
								* (pivotY - mVH / 2) / mOldScale;
						mSx = scaleX * mZoomScale / mOldScale
								+ (mOldScale - mZoomScale) * pivotX / mOldScale;
					} else {
						mSy = scaleY * mZoomScale / mOldScale
								+ (mOldScale - mZoomScale) * pivotY / mOldScale;
						mSx = scaleX * mZoomScale / mOldScale
								+ (mOldScale - mZoomScale) * pivotX / mOldScale;
					}
					setXY();
				}
			}
		}
	}

	/**
	 * State of the style-1 edge-bounce animation: total move wanted, per-frame step, and distance
	 * covered so far on each axis.
	 */
	private int targetMoveX;
	private int targetMoveY;

	private float stepX, stepY;
	private float movedX, movedY;

	private boolean isMove;
	/**
	 * Frames per bounce; each step is the target divided by 3.
	 */
	private float mMoveV = 3;

	/**
	 * Adds one step per frame until both axes have covered their targets, then clears everything.
	 * A target of -90 moves -30 per frame and finishes after three frames.
	 */
	private void animateMove() {
		if (!isMove)
			return;

		if (Math.abs(movedY) >= Math.abs(targetMoveY)
				&& Math.abs(movedX) >= Math.abs(targetMoveX)) {

			isMove = false;
			movedY = 0;
			targetMoveY = 0;
			stepY = 0;
			movedX = 0;
			targetMoveX = 0;
			stepX = 0;

		} else {
			F.out("srcrect top==" + "  mScrolly==" + mSy + isMove);
			movedY += stepY;
			movedX += stepX;

			if (Math.abs(movedY) >= Math.abs(targetMoveY)) {
				movedY = targetMoveY;
			}
			mSy += stepY;

			if (Math.abs(movedX) >= Math.abs(targetMoveX)) {
				movedX = targetMoveX;
			}
			mSx += stepX;

			F.out("cc() \u9700\u8981\u7684Y\u79fb\u52a8\u91cf=" + targetMoveY + "   \u9700\u8981\u7684X\u79fb\u52a8\u91cf="
					+ targetMoveX + "  \u5b9e\u9645Y\u79fb\u52a8\u91cf=" + movedY + "   \u5b9e\u9645X\u79fb\u52a8\u91cf="
					+ movedX);
		}
	}

	/**
	 * Frame count for zoom animations: increments are the remaining zoom divided by 6.
	 */
	private float mRate = 6;
	/**
	 * Image height fitted to the view width at zoom 1; a portrait view with srcMapH below the view
	 * height uses the centred layout.
	 */
	private int srcMapH;

	/**
	 * Fits the bitmap to the view width times the zoom. An 800x1000 bitmap on a 720x1280 view at
	 * zoom 1 gives height 900 and top 190. Short portrait images are centred vertically, and all
	 * other images start at y = mSy.
	 */
	private void updateSrcRect() {
		int mapH = (int) (mBitmap.getHeight() * mVW * mZoomScale / mBitmap
				.getWidth());
		srcMapH = mBitmap.getHeight() * mVW / mBitmap.getWidth();
		F.out("mviewWidth==" + mVW + "mviewHeight==" + mVH
				+ "----mapH=" + mapH + "----mzoomscale=" + mZoomScale);
		int left = 0;
		int top = (mVH - mapH) / 2;
		int right = (int) (mVW * mZoomScale);
		int bottom = top + mapH;
		if (mVH > mVW && srcMapH < mVH) {
			mSinleSrcRect.set(left + mSx, top + mSy, right + mSx, bottom + mSy);
		} else {
			mSinleSrcRect.set(mSx, mSy, right + mSx, mapH + mSy);
		}
	}

	/**
	 * When the limit is below the chapter's page count, the window is the first limitPageNum pages
	 * for currentpage 5 or less, otherwise the last ones. A limit of 3 with 10 pages and current
	 * page 7 gives pages 7 to 9. Otherwise limiting is turned off.
	 */
	public void setLimitPage(int currentpage, int limitPageNum,
			int currchpagenum) {
		if (limitPageNum < currchpagenum) {
			if (currentpage <= 5) {
				limitStartpagenum = 0;
				limitEndpagenum = limitPageNum - 1;
			} else {
				limitStartpagenum = currchpagenum - limitPageNum;
				limitEndpagenum = currchpagenum - 1;
			}
		} else {
			Config.isLimit = false;
		}
	}

	private boolean isZoomIn;
	private boolean isDoubleClick;

	public int mCurrPage;

	private Handler handle;
	private boolean isAutoMove;

	private void resetZoomState() {
		mZoomScale = 1;
		mOldScale = 1;
		mSx = 0;
		mSy = 0;
		scaleX = 0;
		scaleY = 0;
		mBitmap = null;
	}

	/**
	 * Steps back within the allowed range (limit start or page 0) and reports the new page as
	 * arg2. At the first page it asks for the previous chapter and bounces the image back into
	 * place instead.
	 */
	private void upPage() {
		F.out("islimit="+Config.isLimit);
		if (Config.isLimit) {
			if (mCurrPage > limitStartpagenum) {
				mCurrPage--;
				resetZoomState();
				handle.obtainMessage(55555,
						1101, mCurrPage).sendToTarget();
			} else {
				F.isUpchapter = 1;
				handle.obtainMessage(HandleId.UP_CHAPTER).sendToTarget();
				startEdgeMove();
			}
		} else {
			if (mCurrPage > 0) {
				mCurrPage--;
				resetZoomState();
				handle.obtainMessage(55555,
						1101, mCurrPage).sendToTarget();
			} else {
				F.isUpchapter = 1;
				handle.obtainMessage(HandleId.UP_CHAPTER).sendToTarget();
				startEdgeMove();
			}
		}
		// Re-arming isFirstExceed makes the next overscroll at an edge bounce once before it can
		// turn a page.
		isFirstExceed = true;
		refresh();
	}

	private Context cont;

	/**
	 * Mirror of upPage: advances until the limit end or the last page, and at the end requests the
	 * next chapter.
	 */
	private void downPage() {
		F.out("islimit="+Config.isLimit);
		if (Config.isLimit) {
			if (mCurrPage < limitEndpagenum) {
				mCurrPage++;
				resetZoomState();
				handle.obtainMessage(55555,
						1101, mCurrPage).sendToTarget();
			} else {
				F.isUpchapter = 2;
				handle.obtainMessage(HandleId.DOWN_CHAPTER).sendToTarget();
				startEdgeMove();
			}
		} else {
			if (mCurrPage < mRunData.mPagecount - 1) {
				mCurrPage++;
				resetZoomState();
				handle.obtainMessage(55555,
						1101, mCurrPage).sendToTarget();
			} else {
				F.isUpchapter = 2;
				handle.obtainMessage(HandleId.DOWN_CHAPTER).sendToTarget();
				startEdgeMove();
			}
		}
		isFirstExceed = true;
		refresh();
	}

	/**
	 * Horizontal range when zoomed runs from (1-z)*vW - margin to +margin; a 720 view at zoom 2
	 * with margin 45 allows -765 to 45.
	 */
	private void setXY() {
		if (mZoomScale >= 1) {
			if (mSx > mFanYe + 0) {
				mSx = mFanYe + 0;
			}
			if (mSx < (1 - mZoomScale) * mVW - mFanYe) {
				mSx = (1 - mZoomScale) * mVW - mFanYe;
			}
		}
		if (mSinleSrcRect.height() > mVH) {
			if (mVH > mVW) {
				// The rectangle top at onDown was mCurrRectTop, so these bounds keep the dragged
				// top at 0 or above the view top and the bottom at the view bottom or below it.
				if (mSy > mCurrMoveY - mCurrRectTop) {
					mSy = mCurrMoveY - mCurrRectTop;
				}
				if (mSy < mCurrMoveY - (mCurrRectBottom - mVH)) {
					mSy = mCurrMoveY - (mCurrRectBottom - mVH);
				}
			} else {
				if (mSy > mFanYe + 0) {
					mSy = mFanYe + 0;
				}
				if (mSy < mVH - mSinleSrcRect.height() - mFanYe) {
					mSy = mVH - mSinleSrcRect.height() - mFanYe;
				}
			}
		} else {
			// An image no taller than the view cannot move vertically.
			mSy = 0;
		}
	}

	/**
	 * Must be called by the host on finger release, because GestureDetector has no up callback. In
	 * style 1 it shrinks back below 1, bounces edges above 1, and at zoom 1 may turn the page. In
	 * style 2 it starts recovery below 1, or clamps the strip and requests chapter changes at its
	 * ends.
	 */
	public void onActionUp() {
		if (Config.PlayStyle == 1) {
			if (isSild) {
				mOldScale = mZoomScale;
				if (mZoomScale < 1) {
					F.out("ACTION_UP==");
					isTwoPointScroll = true;
					scaleY = mSy;
					zoomIncrement = (1 - mZoomScale) / mRate;
					refresh();
				}
				if (mZoomScale > 1) {
					startEdgeMove();
				}
				if (mZoomScale == 1 && Config.isSilde) {
					if (mVH > mVW) {
						// A portrait swipe turns a page only if it is longer than 100 px per 720
						// px of width and mostly horizontal. Its direction comes from the last
						// scroll delta, which is positive when the finger moves left.
						if (Math.sqrt(Math.pow(onceScrX, 2)
								+ Math.pow(onceScrY, 2)) > mVW * 100 / 720) {
							if (Math.abs(onceScrX) > Math.abs(onceScrY)) {
								if (Config.isLeftMode) {
									if (disX < 0) {
										downPage();
									} else {
										upPage();
									}
								} else {
									if (disX < 0) {
										upPage();
									} else {
										downPage();
									}
								}
							}
							onceScrX = 0;
							onceScrY = 0;
						}
					} else {
						// In landscape, the first release past an edge only bounces back. A second
						// release there turns the page if the last scroll moved toward that edge.
						if (mSy >= mFanYe + 0) {
							if (isFirstExceed) {
								isFirstExceed = false;
								startEdgeMove();
							} else if (disY < 0) {
								upPage();
							}
						} else if (mSy <= mVH - mSinleSrcRect.height() - mFanYe) {
							if (isFirstExceed) {
								isFirstExceed = false;
								startEdgeMove();
							} else if (disY > 0) {
								downPage();
							}
						} else {
							isFirstExceed = true;
						}
					}
				}

				isSild = false;
			}
		} else if (Config.PlayStyle == 2) {
			if (mZoomScale < 1) {
				isRecover = true;
				operateId = 4;
				zoomStep = (1 - mZoomScale) / mRate;
			} else {
				// setY returns 1 at the strip top and 2 at its bottom, which map to the previous
				// and next chapter requests.
				int flag = setY();
				F.out("limitstartpage flag=" + flag);
				if (flag == 1) {
					F.isUpchapter = 1;
					handle.obtainMessage(HandleId.UP_CHAPTER).sendToTarget();
				}
				if (flag == 2) {
					F.isUpchapter = 2;
					handle.obtainMessage(HandleId.DOWN_CHAPTER).sendToTarget();
				}
			}
		}
		refresh();
	}

	/**
	 * Computes a move that pulls a stray edge back to the view border, spread over three frames. A
	 * top gap of 40 gives target -40 and step about -13.3. An image shorter than the view is only
	 * realigned horizontally, with mSy reset to 0.
	 */
	private void startEdgeMove() {
		if (mSinleSrcRect.height() > mVH) {
			isMove = true;
			if (mSinleSrcRect.top > 0) {
				targetMoveY = (int) -mSinleSrcRect.top;
				stepY = targetMoveY / mMoveV;
			}
			if (mSinleSrcRect.bottom < mVH) {
				targetMoveY = (int) (mVH - mSinleSrcRect.bottom);
				stepY = targetMoveY / mMoveV;
			}
			if (mSinleSrcRect.left > 0) {
				targetMoveX = (int) -mSinleSrcRect.left;
				stepX = targetMoveX / mMoveV;
			}
			if (mSinleSrcRect.right < mVW) {
				targetMoveX = (int) (mVW - mSinleSrcRect.right);
				stepX = targetMoveX / mMoveV;
			}
		} else {

			isMove = true;
			pivotX = mVW / 2;
			pivotY = mVH / 2;
			mSy = 0;

			if (mSinleSrcRect.left > 0) {
				targetMoveX = (int) -mSinleSrcRect.left;
				stepX = targetMoveX / mMoveV;
			}
			if (mSinleSrcRect.right < mVW) {
				targetMoveX = (int) (mVW - mSinleSrcRect.right);
				stepX = targetMoveX / mMoveV;
			}
		}
		refresh();
		F.out("mSinleSrcRect top==" + mSinleSrcRect.top
				+ "-----srcRect.bottom" + mSinleSrcRect.bottom + "---"
				+ targetMoveY + "----" + stepY);
		F.out("mSinleSrcRect left==" + mSinleSrcRect.left
				+ "-----srcRect.right" + mSinleSrcRect.right + "---"
				+ targetMoveX + "----" + stepX);
	}

	/**
	 * Acts only in EPUB mode and on the first touch-down of the second tap. In style 1 a zoomed
	 * image animates back to 1, otherwise it zooms to maxZOOM. In style 2 it sets up the zoomStep
	 * animation that toDrawRollImg plays.
	 */
	public boolean onDoubleTapEvent(MotionEvent ex) {
		if (Config.isEpub) {
			if (ex.getAction() == MotionEvent.ACTION_DOWN) {
				isDoubleClick = true;
				pivotX = ex.getX();
				pivotY = ex.getY();
				if (Config.PlayStyle == 1) {
					scaleX = mSx;
					scaleY = mSy;
					if (mZoomScale > 1 && mZoomScale <= Config.maxZOOM) {
						zoomIncrement = (1 - mZoomScale) / mRate;
						isZoomIn = false;
					} else {
						isZoomIn = true;
						zoomIncrement = (Config.maxZOOM - 1) / mRate;
						if (mVH > mVW) {
							if (mSinleSrcRect.height() * Config.maxZOOM > mVH) {
								// Pivot p where the zoomed top lands exactly at 0 solves p + (t -
								// p)*M = 0, so p = t + t/(M-1). With top 190 and M 2, p is 380 and
								// the zoomed top is 380 - 190*2 = 0.
								if (pivotY < mSinleSrcRect.top * 2) {
									pivotY = mSinleSrcRect.top
											+ mSinleSrcRect.top
											/ (Config.maxZOOM - 1);
								}
								if (pivotY > mSinleSrcRect.bottom
										- ((mVH - mSinleSrcRect.bottom) / (Config.maxZOOM - 1))) {
									pivotY = mSinleSrcRect.bottom
											- ((mVH - mSinleSrcRect.bottom) / (Config.maxZOOM - 1));

								}
							} else {
								// If the image is short even at full zoom, it zooms about the view
								// centre.
								pivotY = mVH / 2;
							}
						}
					}

				} else if (Config.PlayStyle == 2) {
					operateId = 2;
					if (mZoomScale > 1 && mZoomScale <= Config.maxZOOM) {
						zoomStep = (1 - mZoomScale) / mRate;
						mTx = 0;
					} else {
						zoomStep = (Config.maxZOOM - mZoomScale) / mRate;
					}
				}
				refresh();
			}
		}
		return false;
	}
	/**
	 * The centre ninth of the view reports a centre touch. In style 1 the rest is split into
	 * previous and next zones: with isLeftMode, the left column and lower middle go forward and
	 * the right column and upper middle go back. Without it the zones are mirrored. The zones do
	 * not overlap, so one tap turns at most one page.
	 */
	public boolean onSingleTapConfirmed(MotionEvent e) {
		float p_x = e.getX();
		float p_y = e.getY();
		if (p_x > mVW / 3 && p_x < mVW * 2 / 3 && p_y > mVH / 3
				&& p_y < mVH * 2 / 3) {
			handle.obtainMessage(HandleId.TOUCH_CENTER).sendToTarget();
		} else {
			if (Config.PlayStyle == 1) {
				if (Config.isLeftMode) {
					if(p_x < mVW / 3||p_x < mVW * 2 / 3&&p_y> mVH * 2 / 3){
						downPage();
					}
					if(p_x >mVW * 2 / 3 || p_x >mVW / 3&&p_y <  mVH / 3){
						upPage();
					}
				} else {
					if(p_x < mVW / 3||p_x < mVW * 2 / 3&&p_y< mVH / 3){
						upPage();
					}
					if(p_x >mVW * 2 / 3 || p_x >mVW / 3&&p_y >mVH * 2 / 3){
						downPage();
					}
				}
			}else if(Config.PlayStyle==2){
			}
		}
		return false;
	}
	/**
	 * Records the offsets and rectangle that setXY uses as drag bounds, and stops any running
	 * fling so the touch holds the strip.
	 */
	public boolean onDown(MotionEvent e) {
		isFristDoublePoint = true;
		mCurrMoveY = mSy;
		mCurrRectTop = (int) mSinleSrcRect.top;
		mCurrRectBottom = (int) mSinleSrcRect.bottom;
		endFling();
		return false;
	}

	private float disX;
	private float disY;
	GestureDetector detector;

	/**
	 * Two fingers in EPUB mode pinch-zoom, and one finger pans.
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		isSild = true;
		
		if (e2.getPointerCount() > 1) {
			if (Config.isEpub) {
				if (e2.getAction() == MotionEvent.ACTION_MOVE) {
					float x0 = e2.getX(0);
					float y0 = e2.getY(0);
					float x1 = e2.getX(1);
					float y1 = e2.getY(1);

					// The first two-finger sample only records distance and pivot. Later samples
					// multiply the zoom by the distance ratio, so going from 200 to 300 px scales
					// it by 1.5, and olddistance is updated so the ratios compound.
					if (isFristDoublePoint) {
						isFristDoublePoint = false;
						olddistance = (float) Math.sqrt(Math.pow((x0 - x1), 2)
								+ Math.pow((y0 - y1), 2));
						if (Config.PlayStyle == 1) {
							pivotX = (x0 + x1) / 2;
							pivotY = (y0 + y1) / 2;
							scaleX = mSx;
							scaleY = mSy;
						} else if (Config.PlayStyle == 2) {
							double xDistance = Math.sqrt(Math.pow(
									(x0 - x1), 2));
							double yDistance = Math.sqrt(Math.pow((y0 - y1),
									2));
							if (y0 > y1) {
								pivotY = (float) (y1 + (yDistance / 2));
							} else {
								pivotY = (float) (y0 + (yDistance / 2));
							}
							if (x0 > x1) {
								pivotX = (float) (x1 + (xDistance / 2));
							} else {
								pivotX = (float) (x0 + (xDistance / 2));
							}
						}
					} else {
						float newdistance = (float) Math.sqrt(Math.pow(
								(x0 - x1), 2) + Math.pow((y0 - y1), 2));
						mZoomScale = mZoomScale * newdistance / olddistance;
						if (Config.PlayStyle == 1) {

							if (mZoomScale > Config.maxZOOM) {
								mZoomScale = Config.maxZOOM;
							}
							if (mZoomScale < Config.minZOOM) {
								mZoomScale = Config.minZOOM;
							}
							// Below zoom 1 the pivot is forced to the horizontal centre, so the
							// page shrinks toward the middle.
							if (mZoomScale < 1) {
								if (mVH > mVW && srcMapH < mVH) {
									pivotX = mVW / 2;
									pivotY = mVH / 2;
									mSy = 0;
									mSx = scaleX * mZoomScale / mOldScale
											+ (mOldScale - mZoomScale) * pivotX
											/ mOldScale;
								} else {
									pivotX = mVW / 2;
									mSy = scaleY * mZoomScale / mOldScale
											+ (mOldScale - mZoomScale) * pivotY
											/ mOldScale;
									mSx = scaleX * mZoomScale / mOldScale
											+ (mOldScale - mZoomScale) * pivotX
											/ mOldScale;
									F.out("scaleY==" + scaleY
											+ "---mScrolly==" + mSy
											+ "-----mZoomScale==" + mZoomScale);
								}
							} else {
								if (mVH > mVW && srcMapH < mVH) {
									mSy = scaleY * mZoomScale / mOldScale
											+ (mOldScale - mZoomScale)
											* (pivotY - mVH / 2) / mOldScale;
									mSx = scaleX * mZoomScale / mOldScale
											+ (mOldScale - mZoomScale) * pivotX
											/ mOldScale;
								} else {
									mSy = scaleY * mZoomScale / mOldScale
											+ (mOldScale - mZoomScale) * pivotY
											/ mOldScale;
									mSx = scaleX * mZoomScale / mOldScale
											+ (mOldScale - mZoomScale) * pivotX
											/ mOldScale;
								}
							}
						} else if (Config.PlayStyle == 2) {
							// Style 2 only stores the zoom; toDrawRollImg applies it as a canvas
							// scale about the pivot.
							operateId = 3;
							if (mZoomScale < Config.minZOOM) {
								mZoomScale = Config.minZOOM;
							}
							if (mZoomScale > Config.maxZOOM) {
								mZoomScale = Config.maxZOOM;
							}
						}
						olddistance = newdistance;
					}
					F.out("mZoomScale =" + mZoomScale + "---px=" + pivotX
							+ "---py=" + pivotY + "----srcrectH=="
							+ mSinleSrcRect.height());

					refresh();
				}
			}
		} else if (e2.getPointerCount() == 1) {
			F.out("point num=" + e2.getPointerCount());
			if (Config.PlayStyle == 1) {
				onceScrX -= distanceX;
				onceScrY -= distanceY;
				disX = distanceX;
				disY = distanceY;
				// Style-1 panning is allowed only on an axis where the image exceeds the view.
				if (mZoomScale > 1) {
					mSx -= distanceX;
					setXY();
				}
				if (mSinleSrcRect.height() > mVH) {
					mSy -= distanceY;
					setXY();
				}
			} else if (Config.PlayStyle == 2) {
				// Drag direction since touch-down, positive when the finger moves down;
				// recycleBitmap uses it to decide which side to free.
				mSinleScollY = (int) (e2.getY() - e1.getY());
				if (mZoomScale > 1) {
					mTx -= distanceX;
				}
				// Canvas is scaled by the zoom, so dividing the vertical move keeps the content
				// under the finger.
				mTy -= distanceY / mZoomScale;
			}
			refresh();
		}
		return false;
	}

	/**
	 * Set when a page turn happens, so the next overscroll at a style-1 edge only bounces.
	 */
	private boolean isFirstExceed = true;

	/**
	 * Scroller positions read on the previous frame; distanceXY uses them to turn absolute
	 * positions into per-frame deltas.
	 */
	int mLastFlingY;
	int mLastFlingX;

	/**
	 * Only style 2 flings; the Scroller is then stepped once per frame by quickSlide.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (Config.PlayStyle == 2) {
			isFling = true;
			initFling((int) velocityX, (int) velocityY);
			refresh();
		}
		return false;
	}

	/**
	 * Each pass draws one frame, and animation steps run inside the draw methods, so drawing also
	 * advances the animations. A failure while drawing style 2 still posts the canvas and clears
	 * mDrawTask before the thread ends.
	 */
	public void run() {
		// Keeps drawing while an animation runs or pending redraws remain
		while (isTwoPointScroll || isDoubleClick || isMove || isFling
				|| isRecover || drawNum > 0) {
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				canvas.drawColor(Color.BLACK);
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
						Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				if (Config.PlayStyle == 2) {
					try {
						toDrawRollImg(canvas);
					} catch (Exception e) {
						holder.unlockCanvasAndPost(canvas);
						mDrawTask = null;
						e.printStackTrace();
						return;
					}
				} else if (Config.PlayStyle == 1) {
					toDrawSingleImg(canvas);
				}
				holder.unlockCanvasAndPost(canvas);
			}
			--drawNum;
		}
		// A refresh() that lands after the loop test sees mDrawTask still set and starts nothing,
		// so this check restarts drawing for its pending frames.
		synchronized (this) {
			mDrawTask = null;
			if (drawNum > 0) {
				refresh();
			}
		}
	}

	/**
	 * Decodes the current page from the cache folder once per page. If it is missing, it queues a
	 * download or reports the lack of network and draws a placeholder. Animations advance only
	 * while a real bitmap exists, and the rectangle is rebuilt after the three steps so the frame
	 * shows their combined result.
	 */
	private synchronized void toDrawSingleImg(Canvas canvas) {
		F.out("the current canvas ="+canvas);
		if (mBitmap == null) {
			String bitmap_filename = F.findImgName(mCurrPage);
			mBitmap = BitmapTool.getBitmap(
					FileManager.CurrFileCachePath + bitmap_filename, false);

		}
		F.out("toDrawbitmap = "+mBitmap);
		if (mBitmap == null) {

			if(!F.isLocadFile){
				if (mBitmap == null && F.getNetworkState(cont)) {
					Flag = true;
					// When isEmptyTask is set, it is cleared and a download queue is started from
					// this page; otherwise only the run data's current page is updated.
					if (!Config.isEmptyTask) {
						ComicUtil.getInstance().mRunData.mCurrPage = mCurrPage;
					} else {
						Config.isEmptyTask = false;
						ComicUtil.getInstance().mRunData.mCurrPage = mCurrPage;
						ComicUtil.getInstance().mRunData.queueDown(true, null);
					}
				} else if (mBitmap == null) {
					Flag = false;
					handle.obtainMessage(55555,
							1102, 0).sendToTarget();
				}
			}else {
				Flag = true;
			}
			Bitmap loadmap = BitmapTool.getLoadBitmap(cont, mSinleLoadRect,
 mCurrPage, Flag);
			F.out("xian shi de di tu :"+loadmap);
			if (loadmap == null || loadmap.isRecycled()) {
				return;
			}
			canvas.drawBitmap(loadmap, null, mSinleLoadRect, mPaint);
		}
		if (mBitmap == null || mBitmap.isRecycled()) {
			return;
		}
		animateMove();
		animateTwoPointZoom();
		animateDoubleClickZoom();
		updateSrcRect();
		try{
			// In EPUB mode the page is drawn only when neither mixed nor frame mode is on.
			if(Config.isEpub){
				if(!Config.isMixedMode&&!Config.isFrameMode){
					canvas.drawBitmap(mBitmap, null, mSinleSrcRect, mPaint);
				}
			}else {
				canvas.drawBitmap(mBitmap, null, mSinleSrcRect, mPaint);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private int mSinleScollY;
	/**
	 * Selects the style-2 drawing: 1 plain, 2 double-tap zoom animation, 3 pinch scale, 4 recovery
	 * from below 1.
	 */
	private int operateId = 1;

	/**
	 * In case 2 zoom changes by zoomStep per frame; from 1 toward maxZOOM 2 that is about 0.167.
	 * Dropping to 1 returns to plain drawing.
	 */
	private synchronized void toDrawRollImg(Canvas canvas) {
		switch (operateId) {
		case 1:
			canvas.save();
			drawBitmap(canvas);
			canvas.restore();
			break;
		case 2:
			canvas.save();
			mZoomScale += zoomStep;
			if (mZoomScale > Config.maxZOOM) {
				mZoomScale = Config.maxZOOM;
				isDoubleClick = false;
			}
			if (mZoomScale <= 1) {
				mZoomScale = 1;
				operateId = 1;
				isDoubleClick = false;
			}
			canvas.scale(mZoomScale, mZoomScale, pivotX, pivotY);
			drawBitmap(canvas);
			canvas.restore();
			break;
		case 3:
			canvas.save();
			canvas.scale(mZoomScale, mZoomScale, pivotX, pivotY);
			drawBitmap(canvas);
			canvas.restore();
			break;
		case 4:
			canvas.save();
			if (mZoomScale < 1) {
				mZoomScale += zoomStep;
				if (mZoomScale >= 1) {
					mZoomScale = 1;
					operateId = 1;
					mTx = 0;
					isRecover = false;
				}
			}
			canvas.scale(mZoomScale, mZoomScale, pivotX, pivotY);
			drawBitmap(canvas);
			canvas.restore();
			break;
		}
	}

	/**
	 * Canvas is already scaled, so the horizontal shift is divided by the zoom to move the strip
	 * by mTx on screen.
	 */
	private synchronized void drawBitmap(Canvas canvas) {
		F.out("---\u5f53\u524d\u9875---drawBitmap()="+mCurrPage);
		if (mZoomScale > 1) {
			setX();
			canvas.translate(mTx / mZoomScale, 0);
		}
		if (isFling) {
			quickSlide();
		}
		// Window is the previous page through two pages ahead, clamped to the page count or limit
		// range. Current page 5 of 20 gives pages 4 to 7.
		int startpage = 0;
		int endpage = 0;
		if (Config.isLimit) {
			if (mCurrPage <= limitStartpagenum) {
				startpage = limitStartpagenum;
				endpage = mCurrPage + 3;
				if (endpage >= limitEndpagenum) {
					endpage = limitEndpagenum + 1;
				}
			} else {
				startpage = mCurrPage - 1;
				endpage = mCurrPage + 3;
				if (endpage >= limitEndpagenum) {
					endpage = limitEndpagenum + 1;
				}
			}
		} else {
			if (mCurrPage <= 0) {
				startpage = 0;
				endpage = mCurrPage + 3;
				if (endpage >= allcount) {
					endpage = allcount;
				}
			} else {
				startpage = mCurrPage - 1;
				endpage = mCurrPage + 3;
				if (endpage >= allcount) {
					endpage = allcount;
				}
			}
		}
		int sPage = 0;
		int ePage = 0;

		F.out("00000000000="+startpage+"   "+endpage+"    mty="+mTy);
		for (int i = startpage; i < endpage; i++) {
			if(mImgArray==null||mImgArray[i]==null){
				return;
			}
			RectF mRect = mImgArray[i].mRect;
			mRect.set(mImgArray[i].x, mImgArray[i].y + mTy, mImgArray[i].width,
					mImgArray[i].mapH + mImgArray[i].y + mTy);
			// Pages are ordered by y, so counting rectangles fully above the view and more than
			// 100 px below it trims the window from both ends in the second loop.
			if (mRect.bottom < 0) {
				sPage++;
			}
			if (mRect.top > mVH + 100) {
				ePage++;
			}
			F.out("mRect.left="+mRect.left+"   mRect.top="+mRect.top+"   mRect.right="+mRect.right+"  mRect.bottom="+mRect.bottom
					+"  \u9875\u7801=" + i);
			// The page crossing the marker line becomes the current page
			if(mRect.top<mPoint&&mRect.bottom>mPoint&&mCurrPage!=i){
				F.out("---\u5f53\u524d\u9875---querydata()="+mCurrPage+"    \u663e\u793a\u7684\u56fe\u7247\u662f\u7b2c\u51e0\u5f20="+i);
				mCurrPage=i;
				handle.obtainMessage(55555,
						1101, i).sendToTarget();
			}
			
		}

		startpage = startpage + sPage;
		endpage = endpage - ePage;
		F.out("22222222222="+startpage+"   "+endpage);
		for (int i = startpage; i < endpage; i++) {
			Bitmap pageBitmap = mImgArray[i].srcMap;
			if (pageBitmap == null || pageBitmap.isRecycled()) {
				if(!isFling){
					if (!(((mImgArray[i] != null) && (mImgArray[i].mRect.bottom > -300))
						|| (mImgArray[i].mRect.top < mVH + 300))) {
						return;
					}
					pageBitmap = BitmapTool.getBitmap(
							FileManager.CurrFileCachePath
									+ mImgArray[i].imgName, false);
					if (!F.isLocadFile) {
						if (pageBitmap == null && F.getNetworkState(cont)) {
							Flag = true;
							if (!Config.isEmptyTask) {
								ComicUtil.getInstance().mRunData.mCurrPage = mCurrPage;
							} else {
								Config.isEmptyTask = false;
								ComicUtil.getInstance().mRunData.mCurrPage = startpage;
								ComicUtil.getInstance().mRunData.queueDown(
										true, null);
							}
						} else if (pageBitmap == null) {
							Flag = false;
							handle.obtainMessage(
									55555,
									1102, 0)
									.sendToTarget();
						}else {
							Flag = true;
						}
					} else {
						if (pageBitmap == null){
							Flag = true;
							Config.isEmptyTask = false;
							ComicUtil.getInstance().mRunData.mCurrPage = mCurrPage;
							ComicUtil.getInstance().mRunData.queueDown(true, null);
						}
					}
				}
				Bitmap loadmap = mImgArray[i].loadingImage;
				if (loadmap == null) {
					loadmap = BitmapTool.getLoadBitmap(cont, mImgArray[i].mRect, i,Flag);
					if (loadmap != null && !loadmap.isRecycled()) {
						mImgArray[i].loadingImage = loadmap;
						canvas.drawBitmap(loadmap, null, mImgArray[i].mRect, null);
					}
				} else if (loadmap != null && !loadmap.isRecycled()) {
					canvas.drawBitmap(loadmap, null, mImgArray[i].mRect, null);
				}
				// Caching the decoded bitmap, even a null one, lets the next frame reuse it
				// without reading the file again.
				mImgArray[i].srcMap = pageBitmap;
			}
			if (mImgArray != null && pageBitmap != null && !pageBitmap.isRecycled()) {
				F.out("todrawbitmap");
				canvas.drawBitmap(pageBitmap, null, mImgArray[i].mRect, null);
			}
			recycleBitmap(startpage, endpage, allcount);
			// When offline and the page is still missing, its index is reported to the handler.
			if (!F.getNetworkState(cont)&&pageBitmap==null) {
				handle.obtainMessage(55555,
						1101, i).sendToTarget();
			}
		}

	}
	

	/**
	 * Frees decoded and placeholder bitmaps of pages that are behind the scroll direction: before
	 * the window when dragging up or auto-moving, after it and below the view when dragging down.
	 * drawBitmap decodes them again if they come back.
	 */
	private void recycleBitmap(int startpage, int endpage, int allcount) {
			for (int j = 0; j < allcount; j++) {
				if (((mSinleScollY < 0) && (j < startpage))
						|| ((mSinleScollY > 0) && (j > endpage) && mImgArray[j].mRect.bottom > mVH)
						|| ((j < startpage) && isAutoMove)) {
					if (mImgArray != null && mImgArray[j].srcMap != null
							&& !mImgArray[j].srcMap.isRecycled()) {
						F.out("To recyclebitmap="+mImgArray[j].srcMap);
						mImgArray[j].srcMap.recycle();
						mImgArray[j].srcMap = null;
					}
					if (mImgArray != null && mImgArray[j].loadingImage != null
							&& !mImgArray[j].loadingImage.isRecycled()) {
						F.out("To recycleloadingimage="+mImgArray[j].loadingImage);
						mImgArray[j].loadingImage.recycle();
						mImgArray[j].loadingImage = null;
					}
				}
			}
	}
	/**
	 * Full teardown: frees the given range, drops the page list and frees the style-1 bitmap.
	 */
	private void recycleBitmap(int startpage, int endpage) {
		for (int i = startpage; (mImgArray != null) && (i < endpage); i++) {
			if (mImgArray[i].srcMap != null && !mImgArray[i].srcMap.isRecycled()) {
				F.out("To recyclebitmap="+mImgArray[i].srcMap);
				mImgArray[i].srcMap.recycle();
				mImgArray[i].srcMap = null;
			}
			if (mImgArray[i].loadingImage != null && !mImgArray[i].loadingImage.isRecycled()) {
				F.out("To recycleloadingimage="+mImgArray[i].loadingImage);
				mImgArray[i].loadingImage.recycle();
				mImgArray[i].loadingImage = null;
			}
			mImgArray[i] = null;
		}
		mImgArray = null;
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	private boolean isFling;

	/**
	 * Applies the Scroller movement since the last frame, then clamps both axes so a fling stops
	 * at the strip ends.
	 */
	private void quickSlide() {
		mTx -= distanceXY(MODE_DISX);
		mTy -= distanceXY(MODE_DISY);
		F.out("11111111   mTy="+mTy+"   mTx="+mTx);
		if (isFling || isAutoMove) {
			setY();
			setX();
			F.out("1111222   mTy="+mTy+"   mTx="+mTx);
		}
	}

	/**
	 * Scroller only flings between 0 and MAX_VALUE here, so a negative velocity starts at
	 * MAX_VALUE and a positive one at 0, leaving room to travel. distanceXY uses only differences,
	 * so the start value does not shift the strip.
	 */
	void initFling(int velocityX, int velocityY) {
		int initialY = velocityY < 0 ? Integer.MAX_VALUE : 0;
		int initialX = velocityX < 0 ? Integer.MAX_VALUE : 0;
		System.out.println("initialY=="+initialY+"   initialX=="+initialX);
		mScroller.forceFinished(true);
		mLastFlingY = initialY;
		mLastFlingX = initialX;
		mScroller.fling(initialX, initialY,
				velocityX, velocityY,
				0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
	}

	/**
	 * Each call steps the Scroller and returns the move since the previous reading on one axis.
	 * Jumps larger than 700 are cut to 500, so a delta of 800 becomes 500 and one of 600 is kept.
	 * The fling ends once the Scroller reports it has finished.
	 */
	private float distanceXY(int mode) {
		boolean more = mScroller.computeScrollOffset();
		int y = mScroller.getCurrY();
		int x = mScroller.getCurrX();
		if (!more) {
			endFling();
		}
		float dis = 0;
		F.out("1111\u6bcf\u6b21\u7684\u79fb\u52a8\u91cf   y="+y+"   x="+x);
		if (mode == MODE_DISY) {
			dis = mLastFlingY - y;
			if (dis > 700) {
				dis = 500;
			}
			if (dis < -700) {
				dis = -500;
			}
			mLastFlingY = y;
			F.out("1111\u6bcf\u6b21\u7684\u79fb\u52a8\u91cf dis="+dis);
		} else if (mode == MODE_DISX) {
			dis = mLastFlingX - x;
			if (dis > 700) {
				dis = 500;
			}
			if (dis < -700) {
				dis = -500;
			}
			mLastFlingX = x;
		}
		return dis;
	}

	private void endFling() {
		mScroller.forceFinished(true);
		isFling = false;
	}

	// Clamps the vertical offset; returns 1 at the top edge, 2 at the bottom edge, 0 otherwise
	private int setY() {
		int mode;
		F.out("limitStartpagenum="+limitStartpagenum+"--limitEndpagenum="+limitEndpagenum+"--mcpn="+mCurrPage);
		// Limited mode keeps the first allowed page top at the view top, and aligns the last
		// allowed page bottom with the view bottom using -y + (vH - mapH). The rectangles tested
		// are those from the last drawn frame.
		if (Config.isLimit) {
			F.out("limitStartpagenum top = "+mImgArray[limitStartpagenum].mRect.top);
			if (mTy > -mImgArray[limitStartpagenum].y) {
				mTy = -mImgArray[limitStartpagenum].y;
				endFling();
				mode = 1;
				return mode;
			} else if (mImgArray[limitEndpagenum].mRect.bottom < mVH) {
				mTy = -mImgArray[limitEndpagenum].y + (mVH - mImgArray[limitEndpagenum].mapH);
				endFling();
				mode = 2;
				return mode;
			}
		} else {
			if (mImgArray[0].mRect.top > 0) {
				mTy = 0;
				endFling();
				mode = 1;
				return mode;
			}
			else if (mImgArray[allcount-1].mRect.bottom < mVH) {
				mTy = -mTotalLength + mVH;
				endFling();
				mode = 2;
				return mode;
			}
		}
		return 0;
	}

	/**
	 * Screen left edge of the strip scaled about pivotX is (1-z)*pivotX + mTx; these bounds keep
	 * it at or left of 0 and the right edge at or past the view width. At zoom 2, pivot 360 and
	 * width 720, mTx stays between -360 and 360.
	 */
	private void setX() {
		if ((1 - mZoomScale) * pivotX + mTx >= 0) {
			mTx = -(1 - mZoomScale) * pivotX;
		}
		if ((1 - mZoomScale) * pivotX + mTx <= (1 - mZoomScale) * mVW) {
			mTx = (1 - mZoomScale) * (mVW - pivotX);
		}
	}

	/**
	 * With isVolume set, volume key presses are consumed so the system volume does not change, and
	 * the release turns the page: up goes back, down goes forward. Returning false leaves every
	 * other key to the caller.
	 */
	public boolean onKeyEvent(KeyEvent event) {
		F.out("dispatchKeyEvent============" + event.getKeyCode() + ",action=" + event.getAction()
				+ ",isFirstLoadSuccess=");
		if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
				&& event.getAction() != KeyEvent.ACTION_UP) {
			if(Config.isVolume){
				return true;
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
				&& event.getAction() != KeyEvent.ACTION_UP) {
			if(Config.isVolume){
				return true;
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP && event.getAction() == KeyEvent.ACTION_UP) {
				if(Config.isVolume){
					upPage();
					return true;
				}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN && event.getAction() == KeyEvent.ACTION_UP) {
					if (Config.isVolume) {
						downPage();
						return true;
					}
		}
		return false;
	}
}
