/*
 * Custom view that draws a circular progress ring with an optional centered percentage. XML
 * attributes set colours, stroke width, text settings, the max value and the starting progress.
 * onDraw fits the ring into the largest square at the top-left of the view, draws a full
 * background circle, then a white arc slightly wider than the progress arc, then the progress arc
 * from 12 o'clock. setProgress and setProgressNotInUiThread store the value and trigger a redraw
 * from the UI thread or any thread.
 */
package com.brinevik.framwork.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brinevik.android.R;

public class CircleProgressBar extends View {

    int mProgressBackgroundColor;
    int mProgressColor;
    int mProgressTextColor;
    boolean mShowProgressText;
    int mStrokeWidth;
    int mProgressTextSize;

	private int maxProgress = 100;
	private int progress = 0;

	Paint paint;
	RectF oval;


	public CircleProgressBar(final Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Each attribute falls back to the default given below when not set in XML or style.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.dm_CircleProgressBar,defStyle, 0);

        // Default stroke width is 4 raw pixels, not dp.
        mStrokeWidth = ta.getDimensionPixelSize(R.styleable.dm_CircleProgressBar_dm_strokeWidth,4);
        mProgressBackgroundColor = ta.getColor(R.styleable.dm_CircleProgressBar_progressBackgroundColor,0xFFFFFFFF);
        mProgressColor = ta.getColor(R.styleable.dm_CircleProgressBar_progressColor,0xFF0066FF);
        mProgressTextColor = ta.getColor(R.styleable.dm_CircleProgressBar_progressTextColor,0xFFFFFFFF);
        mShowProgressText = ta.getBoolean(R.styleable.dm_CircleProgressBar_showProgressText,true);
        mProgressTextSize = ta.getDimensionPixelSize(R.styleable.dm_CircleProgressBar_progressTextSize,14);
        maxProgress = ta.getInt(R.styleable.dm_CircleProgressBar_maxProgress, 100);
        progress = ta.getInt(R.styleable.dm_CircleProgressBar_dmprogress, 0);

        ta.recycle();

		oval = new RectF();
		paint = new Paint();

	}

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setProgressColor(int color) {
        this.mProgressColor = color;
    }

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		final int progress = this.progress;
		int width = getWidth();
		int height = getHeight();
		
		// Uses the shorter side for both, so the ring is a circle in the top-left square.
		if (width != height) {
			width = Math.min(width, height);
			height = width;
		}

		paint.setAntiAlias(true);
		paint.setColor(mProgressBackgroundColor);
		canvas.drawColor(0);
		paint.setStrokeWidth(mStrokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		// Insets the oval by half the stroke so the stroke's outer edge stays inside the square.
		oval.left = mStrokeWidth / 2f; 
		oval.top = mStrokeWidth / 2f;
		oval.right = width - mStrokeWidth / 2f;
		oval.bottom = height - mStrokeWidth / 2f;
		// Full 360° background ring starting at 12 o'clock (-90°).
		canvas.drawArc(oval, -90, 360, false, paint); 

		// Sweep as a share of a full turn, e.g. progress 25 of 100 gives 90°.
		float angle = (float)progress / maxProgress * 360;
		if(progress>0) {
			paint.setColor(0xFFFFFFFF);
			// Starts 3° before and sweeps 6° more, leaving a 3° white edge on each side of the
			// coloured arc drawn next.
			canvas.drawArc(oval, -93, angle + 6, false, paint);
		}
		paint.setColor(mProgressColor);
		// Coloured arc is drawn last so it covers the white arc's middle.
		canvas.drawArc(oval, -90, angle+0, false, paint);
		
		if(mShowProgressText){
			// Text is drawn with FILL style below, so the stroke width here does not outline it.
			paint.setStrokeWidth(1);
			// Shows progress as a percentage of maxProgress, matching the arc.
			String progressStr = (int) ((float) progress / maxProgress * 100) + "%";
			// Text size is a quarter of the side, e.g. side 200 gives size 50 and baseline y 125.
			int ps = height/4;
			paint.setTextSize(ps);
			int width2 = (int) paint.measureText(progressStr, 0, progressStr.length());
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(mProgressTextColor);
			// Centres the text horizontally by its measured width.
			canvas.drawText(progressStr, width/2 - width2/2, height/2+ps/2, paint);
		}
	}

	public int getMaxProgress() {
		return maxProgress;
	}

	/**
	 * New max takes effect at the next redraw; no invalidate here.
	 */
	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	/**
	 * Redraws via invalidate, which must be called on the UI thread.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
        invalidate();
	}

    public void setProgressNotInUiThread(int progress){
        this.progress = progress;
        // postInvalidate queues the redraw on the UI thread, so this can be called from a worker
        // thread.
        this.postInvalidate();
    }

}
