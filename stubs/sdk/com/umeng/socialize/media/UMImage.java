// Stand-in for the Umeng share SDK's UMImage: the image to share; no share service here reads it.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }
}
