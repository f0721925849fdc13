/*
 * Wraps one shared Universal Image Loader instance to show local files in ImageViews. The first
 * display call sets the loader up lazily, and pause, resume and cache clearing do nothing until
 * then.
 */
package com.mm.android.direct.gdmssphone;

import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class BaseImageLoader {
    private static ImageLoader sImageLoader;

    public static void display(ImageView imageview, String path) {
        if (sImageLoader == null) {
            init();
        }

        sImageLoader.displayImage("file://" + path, imageview);
    }

    public static void display(ImageView imageview, String path, DisplayImageOptions options) {
        if (sImageLoader == null) {
            init();
        }

        sImageLoader.displayImage("file://" + path, imageview, options);
    }

    public static void clearMemoryCache() {
        if (sImageLoader != null) {
            sImageLoader.clearMemoryCache();
        }
        // Requests a collection after the cache is dropped; it runs even if no loader exists.
        System.gc();
    }

    public static void resume() {
        if (sImageLoader != null && sImageLoader.isInited()) {
            sImageLoader.resume();
        }
    }

    public static void pause() {
        if (sImageLoader != null && sImageLoader.isInited()) {
            sImageLoader.pause();
        }
    }

    private static void init() {
        sImageLoader = ImageLoader.getInstance();
        // Needs MyApplication.getInstance() to be set; memory cache is 1024 * 1024 * 3 = 3,145,728
        // bytes, disk cache files get MD5 names, and tasks run first-in first-out.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(MyApplication
                .getInstance()).discCacheFileNameGenerator(new Md5FileNameGenerator())
                .threadPriority(Thread.NORM_PRIORITY).memoryCacheSize(1024 * 1024 * 3)
                .tasksProcessingOrder(QueueProcessingType.FIFO).build();

        ImageLoader.getInstance().init(config);
    }

}
