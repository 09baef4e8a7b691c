/*
 * Configures the shared image loader once at startup and builds DisplayImageOptions for callers.
 * init sizes a memory cache from the heap limit, sets a disk cache in the app's visited-image
 * folder with suffix-keeping file names, sets downloader timeouts, thread count and default
 * placeholders, then passes everything to ImageFetcher.init. The createDisplayImageOptions
 * overloads give per-call options that use one image as both the loading and the empty-URI
 * placeholder.
 */
package com.brinevik.framwork.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.melvenia.common.FileManager;
import com.brinevik.android.R;
import com.brinevik.android.utils.Utils;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;

public class ImageLoadHelper
{
    public static void init(Context context)
    {
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(context);
        long maxMemory = Runtime.getRuntime().maxMemory();
        // Memory cache gets 3% of the max heap, e.g. a 256 MB heap gives 268435456 × 0.03 ≈
        // 8053063 bytes.
        int memeoryCacheSize = (int)(maxMemory*0.03f);
        // Once the total exceeds that size, the FIFO cache drops the oldest bitmaps first.
        FIFOLimitedMemoryCache memoryCache = new FIFOLimitedMemoryCache(memeoryCacheSize);
        configBuilder.memoryCache(memoryCache);

        FileNameGenerator nameGenerator = new FileNameGenerator()
        {
            @Override
            public String generate(String imageUri)
            {
                // File names come from Utils.getNameWithSuffix, so cached files keep their image
                // suffix.
                return Utils.getNameWithSuffix(imageUri);
            }
        };

        String visitedImgPath = FileManager.getVisitImagePath();
        // A null folder path would make the File constructor throw, so it is replaced first.
        if(TextUtils.isEmpty(visitedImgPath)) {
            visitedImgPath = "";
        }

        // UIL's size-capped cache only takes plain keys, and these names keep their suffix, so
        // the folder is not capped; clearing the cache empties it.
        DiskCache diskCache = new UnlimitedDiskCache(new File(visitedImgPath), null, nameGenerator);
        configBuilder.diskCache(diskCache);
        // Connect and read timeouts are both 30 000 ms (30 s).
        configBuilder.imageDownloader(new BaseImageDownloader(context, 30*1000, 30*1000));
        // Three images download and decode at once; further requests queue.
        configBuilder.threadPoolSize(3);

        // Defaults apply to display calls that pass no options: cache in memory and on disk, scale
        // exactly, show the favorite_simple placeholder while loading or for an empty URI.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.showImageForEmptyUri(R.mipmap.favorite_simple);
        builder.showImageOnLoading(R.mipmap.favorite_simple);
        configBuilder.defaultDisplayImageOptions(builder.build());

        // Must run before any ImageFetcher display, load or cache call.
        ImageFetcher.init(configBuilder.build());
    }

    /**
     * The given image is shown both while loading and for an empty URI; the caching flags choose
     * which caches keep the result.
     */
    public static DisplayImageOptions createDisplayImageOptions(Drawable image,boolean cacheInMemory,boolean cacheOnDisk){
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.resetViewBeforeLoading(false);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.showImageOnLoading(image).showImageForEmptyUri(image);
        builder.cacheInMemory(cacheInMemory);
        builder.cacheOnDisk(cacheOnDisk);
        return builder.build();
    }

    public static DisplayImageOptions createDisplayImageOptions(int image,boolean cacheInMemory,boolean cacheOnDisk){
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.resetViewBeforeLoading(false);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.showImageOnLoading(image).showImageForEmptyUri(image);
        builder.cacheInMemory(cacheInMemory);
        builder.cacheOnDisk(cacheOnDisk);
        return builder.build();
    }

    public static DisplayImageOptions createDisplayImageOptions(int image)
    {
        // Caches in both memory and disk; ImageFetcher.displayImage with a drawable id uses this
        // form.
        return createDisplayImageOptions(image, true, true);
    }
}
