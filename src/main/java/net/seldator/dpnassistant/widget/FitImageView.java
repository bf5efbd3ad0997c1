/*
 * ImageView that stores a new bitmap's size and resizes its own layout params to the largest size
 * that fits the screen at the image's aspect ratio. Size updates that arrive before markAttached
 * has run are recorded in pendingUpdate and replayed when it runs; each constructor calls
 * markAttached.
 */
package net.seldator.dpnassistant.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class FitImageView extends ImageView {

    private Bitmap bitmap;
    private int imageHeight, imageWidth;
    private boolean attached = false;
    private boolean pendingUpdate = false;

    public FitImageView(Context context) {
        super(context);
        markAttached();
    }

    public FitImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        markAttached();
    }

    private void markAttached() {
        attached = true;
        if (pendingUpdate) {
            updateSizeFromBitmap();
            pendingUpdate = false;
        }
    }

    // Scales the view to the screen width, limited by the screen height, keeping the image's aspect ratio.
    private void resizeToFit() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        int newHeight;
        int newWidth;

        double height = imageHeight;
        double width = imageWidth;

        // Example: on a 1080x1920 screen a 540x1200 image gives a ratio of 2. The resulting height
        // of 2400 exceeds 1920, so the ratio becomes 1.6 and the view becomes 864x1920.
        double ratio = screenWidth / width;

        if (height * ratio > screenHeight) {
            ratio = screenHeight / height;
        }

        newHeight = (int) (height * ratio);
        newWidth = (int) (width * ratio);

        // Requires layout params to exist already, which means the view has been added to a layout
        // or given params.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = newWidth;
        params.height = newHeight;

        setLayoutParams(params);
    }

    private void updateSizeFromBitmap() {
        if (attached) {
            // A null bitmap keeps the previous size, so resizeToFit reuses the last image's
            // dimensions.
            if (bitmap != null) {
                imageHeight = bitmap.getHeight();
                imageWidth = bitmap.getWidth();
                invalidate();
            }
        } else {
            pendingUpdate = true;
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The order matters: resizeToFit reads imageWidth and imageHeight, so it must run after
        // updateSizeFromBitmap has refreshed them.
        super.setImageBitmap(bm);
        bitmap = bm;
        updateSizeFromBitmap();
        resizeToFit();
    }
}
