/*
 * Scales the source down, copies it into a mutable ARGB_8888 bitmap, and blurs its pixel array in
 * place with two rounds of a row pass followed by a column pass. The context is not read. boxBlur
 * serves both directions by taking the distance between pixels of one line and the distance
 * between the starts of two lines.
 */
package com.jalvivel.club.common.tools.blur;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a picture of a view: scaled down by {@code scale}, then a box blur of the given radius
 * (in pixels of the scaled picture) run twice over the rows and columns.
 */
public final class BlurBitmapUtil {

    private BlurBitmapUtil() {
    }

    public static Bitmap blurBitmap(Context context, Bitmap source, float scale, float radius) {
        // At least one pixel each way: a 3-pixel-wide source at scale 0.1 rounds to 0 and becomes
        // 1.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        // The copy is mutable, which setPixels at the end requires.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int r = Math.max(1, Math.round(radius));
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        for (int pass = 0; pass < 2; pass++) {
            // Rows have pixels 1 apart and start width apart; the row pass writes into buffer and
            // the column pass reads buffer back into pixels, so pixels holds the result after each
            // round.
            boxBlur(pixels, buffer, width, height, r, 1, width);
            boxBlur(buffer, pixels, height, width, r, width, 1);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** Averages each line of {@code in} over a window of 2r+1 into {@code out}. */
    private static void boxBlur(int[] in, int[] out, int lineLength, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < lineLength; i++) {
                int a = 0, red = 0, green = 0, blue = 0, count = 0;
                // The window is clipped at the ends of the line and count divides by the pixels
                // actually summed, so with r = 2 an edge pixel averages 3 pixels, not 5.
                for (int k = Math.max(0, i - r); k <= Math.min(lineLength - 1, i + r); k++) {
                    int color = in[start + k * step];
                    // The unsigned shift keeps the alpha byte from sign-extending into a negative
                    // value.
                    a += color >>> 24;
                    red += (color >> 16) & 0xff;
                    green += (color >> 8) & 0xff;
                    blue += color & 0xff;
                    count++;
                }
                out[start + i * step] = (a / count) << 24 | (red / count) << 16 | (green / count) << 8 | (blue / count);
            }
        }
    }
}
