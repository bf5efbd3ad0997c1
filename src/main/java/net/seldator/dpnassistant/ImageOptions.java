/*
 * Builds Universal Image Loader display options in two variants. Both use the default_application
 * drawable for failures and empty URIs, RGB_565 bitmaps and integer subsampling, and the caller
 * chooses memory and disk caching.
 */
package net.seldator.dpnassistant;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import net.seldator.dpnassistant.widget.ImageDisplayer;

public final class ImageOptions {

    /**
     * Adds the ImageDisplayer display step and sets no image to show while loading.
     */
    public static DisplayImageOptions createDisplayOptions(boolean isCacheInMemory, boolean isCacheOnDisk) {
        return new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.default_application)
                .showImageForEmptyUri(R.drawable.default_application)
                .cacheInMemory(isCacheInMemory)
                .cacheOnDisk(isCacheOnDisk)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new ImageDisplayer())
                .build();
    }

    /**
     * Also shows default_application while loading and keeps the library's default displayer.
     */
    public static DisplayImageOptions createPlainOptions(boolean isCacheInMemory, boolean isCacheOnDisk) {
        return new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.default_application)
                .showImageOnLoading(R.drawable.default_application)
                .showImageForEmptyUri(R.drawable.default_application)
                .cacheInMemory(isCacheInMemory)
                .cacheOnDisk(isCacheOnDisk)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }
}
