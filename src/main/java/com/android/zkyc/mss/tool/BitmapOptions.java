/*
 * Supplies shared Universal Image Loader display settings for four image shapes: banner, vertical,
 * horizontal and square. Each getter builds its DisplayImageOptions on the first call and returns
 * that instance afterwards. All four use RGB_565, memory and disk caching, EXACTLY scaling and a
 * 100 ms load delay. They differ only in their placeholder images. All of them share the one
 * BitmapFactory.Options object from getOptions.
 */
package com.android.zkyc.mss.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.minolio.mss.R;

/**
 * 图片加载的设置
 */
public class BitmapOptions {
    private static DisplayImageOptions imageOptions;
    private static DisplayImageOptions imageOptions1;
    private static DisplayImageOptions imageOptions2;
    private static DisplayImageOptions imageOptions3;
    /**
     * Shared by all four option sets, so any change to it affects every image kind.
     */
    private static BitmapFactory.Options opts;

    public static DisplayImageOptions getBannderImgOption() {
        if (null == imageOptions) {
            // The banner shows loading_big_ver for empty or failed URIs but loading_hor while
            // loading, unlike the other getters, which use one image for all three.
            imageOptions = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageForEmptyUri(R.mipmap.loading_big_ver).showImageOnFail(R.mipmap.loading_big_ver)
                    .showImageOnLoading(R.mipmap.loading_hor)
                    .cacheInMemory(true)
                    .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                    .decodingOptions(getOptions())
                    .delayBeforeLoading(100).build();
        }
        return imageOptions;
    }

    public static DisplayImageOptions getVerImgOption() {
        // Small vertical placeholders are used for the empty, failed and loading states alike.
        if (null == imageOptions1) {
            imageOptions1 = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageForEmptyUri(R.mipmap.loading_small_ver).showImageOnFail(R.mipmap.loading_small_ver)
                    .showImageOnLoading(R.mipmap.loading_small_ver)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .decodingOptions(getOptions())
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .delayBeforeLoading(100).build();
        }
        return imageOptions1;
    }

    public static DisplayImageOptions getHorImgOption() {
        // Horizontal placeholders are used for all three states.
        if (null == imageOptions2) {
            imageOptions2 = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageForEmptyUri(R.mipmap.loading_hor).showImageOnFail(R.mipmap.loading_hor)
                    .showImageOnLoading(R.mipmap.loading_hor)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .decodingOptions(getOptions())
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .delayBeforeLoading(100).build();
        }
        return imageOptions2;
    }

    /**
     * 获取一个正方形的
     */
    public static DisplayImageOptions getSquareImgOption() {
        if (null == imageOptions3) {
            // Square placeholders are used for all three states.
            imageOptions3 = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageForEmptyUri(R.mipmap.loading_square).showImageOnFail(R.mipmap.loading_square)
                    .showImageOnLoading(R.mipmap.loading_square)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .decodingOptions(getOptions())
                    .delayBeforeLoading(100).build();
        }
        return imageOptions3;
    }

    /**
     * Built once and cached, so later getters reuse this same object.
     */
    private static BitmapFactory.Options getOptions() {
        if (null == opts) {
            opts = new BitmapFactory.Options();
            opts.inDither = false; /* 不进行图片抖动处理 */
            opts.inPreferredConfig = null; /* 设置让解码器以最佳方式解码 */

            opts.inJustDecodeBounds = false;
            // A sample size of 2 decodes at half width and half height, for example 800x600 into
            // 400x300, which is a quarter of the pixels.
            opts.inSampleSize = 2; /* 设置缩放比例 */
            opts.inPurgeable = true; /* 同时设置才会有效 */
            opts.inInputShareable = true; /* 当系统内存不够时候图片自动被回收 */
        }
        return opts;
    }
}
