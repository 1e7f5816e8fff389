package com.megvii.idcard.demo.utils;

/**
 * Rotates NV21 camera frames clockwise.
 */
public class RotateUtil {

    /**
     * @param angle 0, 90, 180 or 270; any other value gives the frame back unchanged
     */
    public static byte[] rotate(byte[] nv21, int width, int height, int angle) {
        if (angle != 90 && angle != 180 && angle != 270) {
            return nv21;
        }
        byte[] out = new byte[nv21.length];
        int frameSize = width * height;
        boolean swap = angle != 180;
        int outWidth = swap ? height : width;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int nx;
                int ny;
                if (angle == 90) {
                    nx = height - 1 - y;
                    ny = x;
                } else if (angle == 180) {
                    nx = width - 1 - x;
                    ny = height - 1 - y;
                } else {
                    nx = y;
                    ny = width - 1 - x;
                }
                out[ny * outWidth + nx] = nv21[y * width + x];
            }
        }
        // The interleaved V/U plane has one pair for each 2x2 block of pixels.
        int chromaWidth = width / 2;
        int chromaHeight = height / 2;
        int outChromaWidth = swap ? chromaHeight : chromaWidth;
        for (int y = 0; y < chromaHeight; y++) {
            for (int x = 0; x < chromaWidth; x++) {
                int nx;
                int ny;
                if (angle == 90) {
                    nx = chromaHeight - 1 - y;
                    ny = x;
                } else if (angle == 180) {
                    nx = chromaWidth - 1 - x;
                    ny = chromaHeight - 1 - y;
                } else {
                    nx = y;
                    ny = chromaWidth - 1 - x;
                }
                int from = frameSize + 2 * (y * chromaWidth + x);
                int to = frameSize + 2 * (ny * outChromaWidth + nx);
                out[to] = nv21[from];
                out[to + 1] = nv21[from + 1];
            }
        }
        return out;
    }
}
