package com.megvii.idcard.demo.utils;

import android.content.Context;

import com.megvii.idcardquality.IDCardQualityResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The card-quality model file and the words for the engine's verdicts.
 */
public class ModelUtil {

    /**
     * The raw resource as bytes; null when it can't be read.
     */
    public static byte[] readModel(Context context, int rawRes) {
        InputStream input = null;
        try {
            input = context.getResources().openRawResource(rawRes);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            return output.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                    // nothing left to read
                }
            }
        }
    }

    /**
     * What the user should change for a refused frame; "" when there is nothing to say.
     */
    public static String errorType2HumanStr(IDCardQualityResult.IDCardResultType type, Context context) {
        if (type == null) {
            return "";
        }
        switch (type) {
            case IDCARD_QUALITY_FAILED_NOTINBOUND:
                return "请将身份证放入框内";
            case IDCARD_QUALITY_FAILED_NOTCLEAR:
                return "身份证不清晰，请保持手机稳定";
            case IDCARD_QUALITY_FAILED_HAVEHIGHLIGHT:
                return "身份证有反光，请调整角度";
            case IDCARD_QUALITY_FAILED_HAVESHADOW:
                return "光线太暗，请到明亮处扫描";
            case IDCARD_QUALITY_FAILED_CONVERT:
                return "请正对身份证";
            case IDCARD_QUALITY_FAILED_NEEDFRONT:
                return "请扫描人像面";
            case IDCARD_QUALITY_FAILED_NEEDBACK:
                return "请扫描国徽面";
            default:
                return "";
        }
    }
}
