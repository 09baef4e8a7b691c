package com.android.zkyc.mss.play;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The surface a phone gives a SurfaceView, which Robolectric leaves out (its holder never reports
 * a surface and locks no canvas): the surface exists while the view is attached, shown and laid
 * out, and its holder tells its callbacks so (created, changed with the view's size, destroyed).
 * A locked canvas draws into a picture of the view's size; what is posted is what the view shows
 * when the window is drawn (screenshots).
 */
@Implements(SurfaceView.class)
public class ShadowShownSurfaceView extends ShadowSurfaceView {

    @RealObject
    private SurfaceView view;
    private final ShownHolder holder = new ShownHolder();

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** The platform looks at the surface whenever the view's frame, visibility or window changes. */
    @Implementation
    protected void updateSurface() {
        boolean shown = view.isAttachedToWindow() && view.isShown()
                && view.getWindowVisibility() == View.VISIBLE && view.getWidth() > 0 && view.getHeight() > 0;
        holder.update(shown ? view.getWidth() : 0, shown ? view.getHeight() : 0);
    }

    @Implementation
    protected void onDetachedFromWindow() {
        reflector(SurfaceViewReflector.class, view).onDetachedFromWindow();
        holder.update(0, 0);
    }

    @Implementation
    protected void dispatchDraw(Canvas canvas) {
        reflector(SurfaceViewReflector.class, view).dispatchDraw(canvas);
        holder.drawShown(canvas);
    }

    @ForType(SurfaceView.class)
    interface SurfaceViewReflector {
        @Direct
        void onDetachedFromWindow();

        @Direct
        void dispatchDraw(Canvas canvas);
    }

    /** The holder of the view's surface. */
    static class ShownHolder implements SurfaceHolder {
        private final List<Callback> callbacks = new ArrayList<>();
        private int width, height;
        private Bitmap back, shown;

        /** A surface of this size (none when 0) from now on; tells the callbacks what changed. */
        void update(int w, int h) {
            boolean had = width > 0, has = w > 0;
            boolean resized = has && (w != width || h != height);
            synchronized (this) {
                width = w;
                height = h;
                if (!has) {
                    back = null;
                    shown = null;
                }
            }
            for (Callback c : new ArrayList<>(callbacks)) {
                if (had && !has) c.surfaceDestroyed(this);
                if (!had && has) c.surfaceCreated(this);
                if (resized) c.surfaceChanged(this, PixelFormat.RGBA_8888, w, h);
            }
        }

        synchronized void drawShown(Canvas canvas) {
            if (shown != null) canvas.drawBitmap(shown, 0, 0, null);
        }

        @Override
        public void addCallback(Callback callback) {
            callbacks.add(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setType(int type) {
        }

        @Override
        public void setFixedSize(int width, int height) {
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setFormat(int format) {
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }

        @Override
        public synchronized Canvas lockCanvas() {
            if (width <= 0) return null;
            if (back == null || back.getWidth() != width || back.getHeight() != height) {
                back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            return new Canvas(back);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public synchronized void unlockCanvasAndPost(Canvas canvas) {
            if (back != null) shown = back.copy(Bitmap.Config.ARGB_8888, false);
        }

        @Override
        public synchronized Rect getSurfaceFrame() {
            return new Rect(0, 0, width, height);
        }

        @Override
        public Surface getSurface() {
            return null;
        }
    }
}
