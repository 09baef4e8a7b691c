/*
 * Shows a bitmap behind a darkened overlay with a clear circular or rounded-square window, lets
 * the user drag and pinch-zoom the image under that window, and can export the window's contents
 * as a square bitmap. The window's side is half the measured width; zoomScale and scrollX/scrollY
 * hold the pan and zoom shared by onDraw, the gesture callbacks and getOutBitmap. Touches go to a
 * GestureDetector whose onScroll either pans or, with two pointers, rescales, then invalidates;
 * onDraw recomputes the image rectangle, pulls it back so it keeps covering the window, and draws
 * image then overlay.
 */
package com.daltedor.androidprivate.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.daltedor.androidprivate.lib.R;

public class RoundImageView extends ImageView implements GestureDetector.OnGestureListener {
    /**
     * Corner radius in pixels for the rounded-square window and for the mask in getOutBitmap.
     */
    private float Radius;
    /**
     * 0 draws a circular window; any other value draws a rounded square.
     */
    private int Type;
    private GestureDetector detector;
    private Rect dstRect;
    private Bitmap srcMap;
    private int viewW = 0;
    private int viewH = 0;
    /**
     * Side length of the window and of the exported bitmap; 0 until onMeasure runs.
     */
    private int outMapWH = 0;
    /**
     * Multiplies outMapWH to give the drawn image's short side; pinch keeps it within
     * minScale..maxScale, and a new bitmap resets it to minScale.
     */
    private float zoomScale = 1.1f;
    private float maxScale = 1.8f;
    private float minScale = 1.02f;
    /**
     * Pixel offset of the image centre from the view centre, accumulated by drags and overwritten
     * by amendXY.
     */
    private float scrollX = 0.0f;
    private float scrollY = 0.0f;
    /**
     * True until the first two-pointer move after a down; that move only records the baseline
     * finger distance.
     */
    private boolean isFristDoublePoint = true;
    private float olddistance = 0.0f;
    private Paint windowPaint;

    public RoundImageView(Context context) {
        super(context);
        this.dstRect = new Rect();
        this.detector = new GestureDetector(context, this);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Like the other constructors, this one creates dstRect and the detector, which drawing and
        // touch handling rely on.
        if (attrs != null) {
            TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            this.Radius = t.getDimension(R.styleable.RoundImageView_borderRadius, 0.0f);
            this.srcMap = BitmapFactory.decodeResource(getResources(), t.getResourceId(R.styleable.RoundImageView_src, 0));
            this.Type = t.getInt(R.styleable.RoundImageView_type1, 0);
            t.recycle();
            // Type 1 without a radius gets 10px corners, and a positive radius with Type 0
            // switches to the rounded square, so setting borderRadius alone is enough.
            if (this.Type == 1 && this.Radius <= 0.0f) {
                this.Radius = 10.0f;
            }
            if (this.Type == 0 && this.Radius > 0.0f) {
                this.Type = 1;
            }
            this.dstRect = new Rect();
            this.detector = new GestureDetector(context, this);
        }
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.dstRect = new Rect();
        this.detector = new GestureDetector(context, this);
    }

    @Override // android.widget.ImageView, android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View.MeasureSpec.getMode(widthMeasureSpec);
        View.MeasureSpec.getMode(heightMeasureSpec);
        // Uses the spec sizes rather than the superclass's measured size; a 1080px width spec
        // gives outMapWH 540.
        this.viewW = View.MeasureSpec.getSize(widthMeasureSpec);
        this.viewH = View.MeasureSpec.getSize(heightMeasureSpec);
        this.outMapWH = (int) (this.viewW * 0.5f);
    }

    /**
     * Does not invalidate, so the new style appears on the next draw.
     */
    public void setImgStyle(int style) {
        this.Type = style;
        if (this.Type == 1 && this.Radius <= 0.0f) {
            this.Radius = 10.0f;
        }
    }

    /**
     * Returns null without a source bitmap. The image is placed relative to an outMapWH square
     * using the same sizing and scroll offsets as onDraw, so the crop lines up with what the
     * window shows.
     */
    public Bitmap getOutBitmap() {
        Rect dst = new Rect();
        if (this.srcMap == null) {
            return null;
        }
        float outW = 0.0f;
        float outH = 0.0f;
        // The short side is scaled to outMapWH * zoomScale and the other keeps the aspect ratio: a
        // 1000x2000 bitmap with outMapWH 540 and zoom 1.1 becomes 594 x 1188.
        if (this.srcMap.getWidth() < this.srcMap.getHeight()) {
            outW = this.outMapWH * this.zoomScale;
            outH = (this.srcMap.getHeight() * outW) / this.srcMap.getWidth();
        } else {
            outH = this.outMapWH * this.zoomScale;
            outW = (this.srcMap.getWidth() * outH) / this.srcMap.getHeight();
        }
        int left = (int) (((this.outMapWH - outW) / 2.0f) + this.scrollX);
        int top = (int) (((this.outMapWH - outH) / 2.0f) + this.scrollY);
        int right = (int) (left + outW);
        int bottom = (int) (top + outH);
        dst.set(left, top, right, bottom);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap bitmap = Bitmap.createBitmap(this.outMapWH, this.outMapWH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        RectF rect = new RectF(0.0f, 0.0f, this.outMapWH, this.outMapWH);
        // The opaque rounded square acts as a mask; with SRC_IN the bitmap is kept only where the
        // mask was drawn.
        canvas.drawRoundRect(rect, this.Radius, this.Radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(this.srcMap, (Rect) null, dst, paint);
        return bitmap;
    }

    @Override // android.widget.ImageView
    public void setImageBitmap(Bitmap bm) {
        // A null bitmap skips the reset but still reaches the superclass; a different previous
        // bitmap is recycled, so callers must not reuse it after replacing it.
        if (bm != null) {
            if (this.srcMap != null && this.srcMap != bm && !this.srcMap.isRecycled()) {
                this.srcMap.recycle();
                this.srcMap = null;
            }
            this.scrollX = 0.0f;
            this.scrollY = 0.0f;
            this.zoomScale = this.minScale;
            this.srcMap = bm;
        }
        super.setImageBitmap(bm);
        invalidate();
    }

    @Override // android.widget.ImageView, android.view.View
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        if (this.srcMap != null) {
            int srcMapW = this.srcMap.getWidth();
            int srcMapH = this.srcMap.getHeight();
            float outW = 0.0f;
            float outH = 0.0f;
            if (srcMapW < srcMapH) {
                outW = this.outMapWH * this.zoomScale;
                outH = (srcMapH * outW) / srcMapW;
            } else {
                outH = this.outMapWH * this.zoomScale;
                outW = (srcMapW * outH) / srcMapH;
            }
            // setRect must run first because amendXY reads dstRect to decide its corrections.
            setRect(outW, outH);
            amendXY(outW, outH);
            if (this.windowPaint == null) {
                this.windowPaint = new Paint();
            }
            this.windowPaint.setAntiAlias(true);
            // With DST_IN a fully transparent source clears the destination inside the shape,
            // turning it into a see-through hole in the overlay.
            this.windowPaint.setAlpha(0);
            this.windowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // The overlay bitmap has the view's size and is rebuilt on every draw.
            Bitmap bitmap = Bitmap.createBitmap(this.viewW, this.viewH, Bitmap.Config.ARGB_8888);
            Canvas tempcCanvas = new Canvas(bitmap);
            tempcCanvas.drawColor(Color.parseColor("#88000000"));
            if (this.Type == 0) {
                tempcCanvas.drawCircle(this.viewW / 2, this.viewH / 2, this.outMapWH / 2, this.windowPaint);
            } else {
                // A centred square of side outMapWH, matching the crop in getOutBitmap.
                RectF rect = new RectF((this.viewW - this.outMapWH) / 2, (this.viewH - this.outMapWH) / 2, (this.viewW + this.outMapWH) / 2, (this.viewH + this.outMapWH) / 2);
                tempcCanvas.drawRoundRect(rect, this.Radius, this.Radius, this.windowPaint);
            }
            // Image first, then the overlay with its hole, so only the window area shows the image
            // undimmed.
            canvas.drawBitmap(this.srcMap, (Rect) null, this.dstRect, (Paint) null);
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, (Paint) null);
        }
    }

    /**
     * Whenever an image edge has moved inside the window edge, the scroll is reset so that edge
     * sits 2px beyond the window, and dstRect is rebuilt so later checks see it. Example: outMapWH
     * 540 and image height 594 give scrollY = (594 - 540) / 2 - 2 = 25 at the top limit.
     */
    private void amendXY(float w, float h) {
        if (this.dstRect.top >= (this.viewH - this.outMapWH) / 2) {
            this.scrollY = ((this.dstRect.height() - this.outMapWH) / 2) - 2;
            setRect(w, h);
        }
        if (this.dstRect.bottom <= (this.viewH + this.outMapWH) / 2) {
            this.scrollY = ((this.outMapWH - this.dstRect.height()) / 2) + 2;
            setRect(w, h);
        }
        if (this.dstRect.left >= (this.viewW - this.outMapWH) / 2) {
            this.scrollX = ((this.dstRect.width() - this.outMapWH) / 2) - 2;
            setRect(w, h);
        }
        if (this.dstRect.right <= (this.viewW + this.outMapWH) / 2) {
            this.scrollX = ((this.outMapWH - this.dstRect.width()) / 2) + 2;
            setRect(w, h);
        }
    }

    /**
     * Centres a srcW x srcH rectangle in the view, shifted by the scroll offsets and truncated to
     * whole pixels.
     */
    private void setRect(float srcW, float srcH) {
        int left = (int) (((this.viewW - srcW) / 2.0f) + this.scrollX);
        int top = (int) (((this.viewH - srcH) / 2.0f) + this.scrollY);
        int right = (int) (left + srcW);
        int bottom = (int) (top + srcH);
        this.dstRect.set(left, top, right, bottom);
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        this.detector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view; the detector does all
        // the handling.
        return true;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onDown(MotionEvent e) {
        System.out.println("原图是onDownl() 触摸处=");
        // Each new touch resets the pinch baseline so distance from an earlier gesture is not
        // reused.
        this.isFristDoublePoint = true;
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public void onShowPress(MotionEvent e) {
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        System.out.println("原图是onsroll() 触摸处=" + e2.getPointerCount());
        if (e2.getAction() == MotionEvent.ACTION_MOVE) {
            // Only the first two pointers are used for pinch distance.
            if (e2.getPointerCount() > 1) {
                float x1 = e2.getX(0);
                float y1 = e2.getY(0);
                float x2 = e2.getX(1);
                float y2 = e2.getY(1);
                if (this.isFristDoublePoint) {
                    this.isFristDoublePoint = false;
                    this.olddistance = (float) Math.sqrt(Math.pow(x1 - x2, 2.0d) + Math.pow(y1 - y2, 2.0d));
                } else {
                    float newdistance = (float) Math.sqrt(Math.pow(x1 - x2, 2.0d) + Math.pow(y1 - y2, 2.0d));
                    // Zoom changes in proportion to finger spread since the previous move: 200px
                    // to 220px at zoom 1.2 gives 1.32, then clamped to 1.02..1.8.
                    this.zoomScale = (this.zoomScale * newdistance) / this.olddistance;
                    if (this.zoomScale > this.maxScale) {
                        this.zoomScale = this.maxScale;
                    }
                    if (this.zoomScale <= this.minScale) {
                        this.zoomScale = this.minScale;
                    }
                    this.olddistance = newdistance;
                }
            } else {
                // distanceX and distanceY are the previous position minus the current one, so
                // subtracting them moves the image with the finger.
                this.scrollX -= distanceX;
                this.scrollY -= distanceY;
            }
        }
        invalidate();
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public void onLongPress(MotionEvent e) {
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public static void main(String[] args) {
    }
}
