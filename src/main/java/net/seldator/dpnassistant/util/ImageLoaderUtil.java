/*
 * Initialises the Universal Image Loader singleton with its default settings; the isInited check
 * makes later calls do nothing, so any screen may call it first.
 */
package net.seldator.dpnassistant.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderUtil {

    /**
     * Sets the image loader up once, with its default configuration.
     */
    public static void initImageLoader(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
    }
}
