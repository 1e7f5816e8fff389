/*
 * Compresses a Bitmap to JPEG bytes at the given quality; it returns null when the bitmap is null
 * or already recycled, and the work can be slow on large images.
 */
package com.zaltavel.component.idcard;

import android.graphics.Bitmap;

import com.zaltavel.component.tools.IOUtil;

import java.io.ByteArrayOutputStream;

public class IDCardUtil {

    /**
     * 耗时任务，需要根据情况在子线程中运行
     * @param bmp 图片资源
     * @param quality 压缩质量
     * */
    public static byte[] bmp2ByteArr(Bitmap bmp, int quality){
        // A recycled bitmap cannot be compressed, so it takes the null path like a missing one.
        if(bmp != null && !bmp.isRecycled()){
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
            // Closing a ByteArrayOutputStream keeps its buffer, so toByteArray still returns the
            // compressed bytes.
            IOUtil.close(out);
            return out.toByteArray();
        }
        return null;
    }

}
