/*
 * Turns text into black-and-white bitmaps with the ZXing encoders: generateQrCode draws a square
 * QR code, and generateCode128 goes through encodeBarcode, which accepts any format
 * MultiFormatWriter supports. Each set matrix bit becomes an opaque black pixel and each clear bit
 * an opaque white one, stored row by row in an ARGB_8888 bitmap. Encoding errors are printed, and
 * the public methods then return null.
 */
package com.jalvivel.club.common.tools;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**********************************
 *
 *  @desc  :生成条形码
 *
 *************************************/
public class BarcodeUtils {


    public static Bitmap generateQrCode(String text, int size) {
        try {
            Hashtable<EncodeHintType, String> hint = new Hashtable<>();
            // UTF-8 makes non-ASCII text go into the QR data as UTF-8 bytes.
            hint.put(EncodeHintType.CHARACTER_SET, "utf-8");// 设置字符编码
            // 使用矩阵转换来生成二维码图像
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(text, BarcodeFormat.QR_CODE, size, size, hint);
            int[] pixels = new int[size * size];
            // Row-major layout: pixel (x, y) sits at y * size + x, matching the stride of size
            // passed to setPixels.
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * size + x] = 0xff000000;
                    } else {
                        pixels[y * size + x] = 0xffffffff;
                    }
                }

            }
            // 生成二维码的图像
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 生成一维码CODE128
     *
     * @param text         一维码内容
     * @param desiredWidth 宽
     * @param desiredHeight 高
     * @return Bitmap
     */
    public static Bitmap generateCode128(String text,int desiredWidth,int desiredHeight) {
        Bitmap b = null;
        try {
            // Any exception from encoding or bitmap creation is printed and turned into a null
            // return.
            return encodeBarcode(text, BarcodeFormat.CODE_128, desiredWidth, desiredHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }


    /**
     * 按指定格式生成条形码
     */
    protected static Bitmap encodeBarcode(String contents, BarcodeFormat format, int desiredWidth, int desiredHeight) {
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result = null;
        try {
            result = writer.encode(contents, format, desiredWidth, desiredHeight, null);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Width and height come from the matrix, not from the request, so the bitmap matches
        // whatever size the writer produced.
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }



}
