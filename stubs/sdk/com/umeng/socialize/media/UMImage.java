// Stand-in for the Umeng share SDK's UMImage: the image to share, by its URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
