/*
 * A title-bar item backed by an ImageView that starts with CENTER_INSIDE scaling; image sets the
 * picture and scaleType replaces that default.
 */
package com.brinevik.android.titlebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 图片标题按钮项
 */
public class ImageTitleItem extends TitleItem<ImageView> {

    public ImageTitleItem(Context context, float w, float h) {
        super(context, w, h);
    }

    @Override
    protected ImageView instantiateItem(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return imageView;
    }

    /**
     * An Integer is used as a drawable resource id. Anything that is neither Integer nor Drawable
     * is cast to Bitmap, so other types throw ClassCastException, while null reaches
     * setImageBitmap(null) and clears the image.
     */
    public ImageTitleItem image(Object img) {
        if (img instanceof Integer) {
            view.setImageResource((Integer) img);
        } else if (img instanceof Drawable) {
            view.setImageDrawable((Drawable) img);
        } else {
            view.setImageBitmap((Bitmap) img);
        }
        return this;
    }

    public ImageTitleItem scaleType(ImageView.ScaleType scaleType) {
        view.setScaleType(scaleType);
        return this;
    }

}
