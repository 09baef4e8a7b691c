/*
 * Static facade over the single process-wide UIL ImageLoader, so callers reach image display,
 * background loading, caches and task control without holding the instance. Almost every method
 * forwards its arguments unchanged to that one shared loader, so state set through one call, such
 * as pause, network denial or cache clearing, affects all later calls. ImageLoadHelper.init
 * configures the loader through init here, and UIL expects that to happen before any display, load
 * or cache call. Two methods add logic: one builds options from a drawable resource id, and one
 * maps an image URL to its cached file path.
 */
package com.brinevik.framwork.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;

public class ImageFetcher
{
    /**
     * Holds the UIL singleton, so ImageFetcher and any direct users of ImageLoader.getInstance
     * share one configuration, cache and thread pool.
     */
    private static ImageLoader imageLoader =  ImageLoader.getInstance();

    public static ImageLoader getImageLoader()
    {
        return imageLoader;
    }

    public static void cancelDisplayTask(ImageAware imageAware)
    {
        imageLoader.cancelDisplayTask(imageAware);
    }

    public static void cancelDisplayTask(ImageView imageView)
    {
        imageLoader.cancelDisplayTask(imageView);
    }

    public static void clearDiskCache()
    {
        imageLoader.clearDiskCache();
    }

    public static void clearMemoryCache()
    {
        imageLoader.clearMemoryCache();
    }

    public static void denyNetworkDownloads(boolean denyNetworkDownloads)
    {
        imageLoader.denyNetworkDownloads(denyNetworkDownloads);
    }

    /**
     * Shuts down the shared loader; display and load calls then need init again.
     */
    public static void destroy()
    {
        imageLoader.destroy();
    }

    public static void displayImage(String uri, ImageAware imageAware, DisplayImageOptions options, ImageLoadingListener listener, ImageLoadingProgressListener progressListener)
    {
        imageLoader.displayImage(uri, imageAware, options, listener, progressListener);
    }

    public static void displayImage(String uri, ImageAware imageAware, DisplayImageOptions options, ImageLoadingListener listener)
    {
        imageLoader.displayImage(uri, imageAware, options, listener);
    }

    public static void displayImage(String uri, ImageAware imageAware, DisplayImageOptions options)
    {
        imageLoader.displayImage(uri, imageAware, options);
    }

    public static void displayImage(String uri, ImageAware imageAware, ImageLoadingListener listener)
    {
        imageLoader.displayImage(uri, imageAware, listener);
    }

    public static void displayImage(String uri, ImageAware imageAware)
    {
        imageLoader.displayImage(uri, imageAware);
    }

    /**
     * Builds fresh options on every call through ImageLoadHelper, which caches in memory and on
     * disk and uses defaultDrawable as both loading and empty-URI placeholder.
     */
    public static void displayImage(String uri, ImageView imageView, int defaultDrawable)
    {
        DisplayImageOptions disPlayImageOptions = ImageLoadHelper.createDisplayImageOptions(defaultDrawable);

        imageLoader.displayImage(uri, imageView, disPlayImageOptions);
    }

    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener, ImageLoadingProgressListener progressListener)
    {
        imageLoader.displayImage(uri, imageView, options, listener, progressListener);
    }

    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener)
    {
        imageLoader.displayImage(uri, imageView, options, listener);
    }

    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options)
    {
        imageLoader.displayImage(uri, imageView, options);
    }

    public static void displayImage(String uri, ImageView imageView, ImageLoadingListener listener)
    {
        imageLoader.displayImage(uri, imageView, listener);
    }

    public static void displayImage(String uri, ImageView imageView)
    {
        imageLoader.displayImage(uri, imageView);
    }

    public static DiskCache getDiskCache()
    {
        return imageLoader.getDiskCache();
    }

    /**
     * Looks the URL up in the configured disk cache and returns the cached file's path, or null
     * when no disk cache is set or the cache returns no file for that URL.
     */
    public static String getLocalImagePath(String imageUrl)
    {
        String imageLocalPath = null;
        // Key passed is the raw URL; the cache's own file name generator turns it into a file
        // name.
        DiskCache diskCache = ImageFetcher.getDiskCache();
        File file =null;
        if(diskCache!=null)
            file = diskCache.get(imageUrl);

        if(file!=null) {
            imageLocalPath = file.getPath();
        }else{
            imageLocalPath =null;
        }
        return imageLocalPath;
    }

    public static String getLoadingUriForView(ImageAware imageAware)
    {
        return imageLoader.getLoadingUriForView(imageAware);
    }

    public static String getLoadingUriForView(ImageView imageView)
    {
        return imageLoader.getLoadingUriForView(imageView);
    }

    public static MemoryCache getMemoryCache()
    {
        return imageLoader.getMemoryCache();
    }

    /**
     * Forwarded flag; later loads follow it until it is set again.
     */
    public static void handleSlowNetwork(boolean handleSlowNetwork)
    {
        imageLoader.handleSlowNetwork(handleSlowNetwork);
    }

    /**
     * Hands the configuration to the shared loader; ImageLoadHelper.init calls this once with the
     * app-wide setup.
     */
    public static void init(ImageLoaderConfiguration configuration)
    {
        imageLoader.init(configuration);
    }

    public static boolean isInited()
    {
        return imageLoader.isInited();
    }

    /**
     * Asynchronous load without a view; the result arrives through the listener.
     */
    public static void loadImage(String uri, DisplayImageOptions options, ImageLoadingListener listener)
    {
        imageLoader.loadImage(uri, options, listener);
    }

    public static void loadImage(String uri, ImageLoadingListener listener)
    {
        imageLoader.loadImage(uri, listener);
    }

    public static void loadImage(String uri, ImageSize targetImageSize, DisplayImageOptions options, ImageLoadingListener listener, ImageLoadingProgressListener progressListener)
    {
        imageLoader.loadImage(uri, targetImageSize, options, listener, progressListener);
    }

    public static void loadImage(String uri, ImageSize targetImageSize, DisplayImageOptions options, ImageLoadingListener listener)
    {
        imageLoader.loadImage(uri, targetImageSize, options, listener);
    }

    public static void loadImage(String uri, ImageSize targetImageSize, ImageLoadingListener listener)
    {
        imageLoader.loadImage(uri, targetImageSize, listener);
    }

    /**
     * The loadImageSync overloads block the calling thread until the bitmap is decoded, so they
     * belong off the UI thread.
     */
    public static Bitmap loadImageSync(String uri, DisplayImageOptions options)
    {
        return imageLoader.loadImageSync(uri, options);
    }

    public static Bitmap loadImageSync(String uri, ImageSize targetImageSize, DisplayImageOptions options)
    {
        return imageLoader.loadImageSync(uri, targetImageSize, options);
    }

    public static Bitmap loadImageSync(String uri, ImageSize targetImageSize)
    {
        return imageLoader.loadImageSync(uri, targetImageSize);
    }

    public static Bitmap loadImageSync(String uri)
    {
        return imageLoader.loadImageSync(uri);
    }

    /**
     * Pausing holds new load tasks until resume is called; both act on the shared loader.
     */
    public static void pause()
    {
        imageLoader.pause();
    }

    public static void resume()
    {
        imageLoader.resume();
    }

    public static void stop()
    {
        imageLoader.stop();
    }
}
