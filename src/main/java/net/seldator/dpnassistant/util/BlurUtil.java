/*
 * Blurs a bitmap in two passes, first along every row and then along every column, through one int
 * array of ARGB pixels that is read from the bitmap and written back to it.
 */
package net.seldator.dpnassistant.util;

import android.graphics.Bitmap;

/**
 * 图片模糊: stack blur, a blur whose weights fall off linearly from the centre pixel.
 */
public class BlurUtil {

    public static Bitmap stackBlur(Bitmap source, int radius, boolean reuseInput) {
        // With reuseInput the source itself is changed and returned; otherwise a mutable copy is
        // blurred and the source stays as it was.
        Bitmap bitmap = reuseInput ? source : source.copy(source.getConfig(), true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        blurLines(pixels, w, h, radius, 1, w); // rows
        blurLines(pixels, h, w, radius, w, 1); // columns
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs count lines of length pixels each; a line's pixels lie step apart, its first pixel at
     * line * stride. Pixels past the ends repeat the end pixel.
     */
    private static void blurLines(int[] pixels, int length, int count, int radius, int step, int stride) {
        // Each line is copied out first, because blurred pixels go back into the same array while
        // later pixels of the line still need the unblurred values.
        int[] line = new int[length];
        for (int l = 0; l < count; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[l * stride + i * step];
            }
            for (int i = 0; i < length; i++) {
                int[] sum = new int[4];
                int weights = 0;
                for (int k = -radius; k <= radius; k++) {
                    int color = line[Math.min(length - 1, Math.max(0, i + k))];
                    // The weights form a triangle: radius 2 gives 1, 2, 3, 2, 1, summing to 9, and
                    // radius 0 leaves every pixel as it is.
                    int weight = radius + 1 - Math.abs(k);
                    for (int c = 0; c < 4; c++) {
                        sum[c] += (color >>> (c * 8) & 0xFF) * weight;
                    }
                    weights += weight;
                }
                int blurred = 0;
                for (int c = 0; c < 4; c++) {
                    // Division comes before the shift, so each channel is a weighted average from
                    // 0 to 255 and never spills into the next byte.
                    blurred |= sum[c] / weights << (c * 8);
                }
                pixels[l * stride + i * step] = blurred;
            }
        }
    }
}
