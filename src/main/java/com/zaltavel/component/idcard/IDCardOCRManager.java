/*
 * Static entry point for the ID card scan flow. It routes logs, error reports and events to the
 * shared Safe* helpers and launches the scan activity for a result. It also unpacks the IDCardMsg
 * from the returned Intent and holds the Base64 images supplied by JS. All state is static: the
 * activity class and the JS images persist until replaced. The vertical-screen flag applies to one
 * launch only, because each start method resets it afterwards, so setScreenVertical must be called
 * before each start that needs it.
 */
package com.zaltavel.component.idcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.zaltavel.component.baseinterface.errorreport.SafeErrorReport;
import com.zaltavel.component.baseinterface.event.SafeEvent;
import com.zaltavel.component.baseinterface.idcardidentify.IDCardMsg;
import com.zaltavel.component.baseinterface.log.SafeLog;
import com.megvii.idcard.demo.activity.LxIDCardDetectActivity;

import org.json.JSONObject;

public class IDCardOCRManager {

    /**
     * The activity to launch, defaulting to LxIDCardDetectActivity; setClass swaps in a subclass.
     */
    private static Class<? extends LxIDCardDetectActivity> sClazz = LxIDCardDetectActivity.class;
    private static boolean sScreenVertical;
    private static String sJSFrontImg;
    private static String sJSBackImg;

    public static void logE(String tag, String content, Throwable e){
        SafeLog.e(tag, content, e);
    }

    public static void logE(String tag, String content){
        SafeLog.e(tag, content);
    }

    public static void logI(String tag, String content){
        SafeLog.i(tag, content);
    }

    public static void uploadException(Throwable throwable){
        // Every exception goes out under ErrorImplIDCard DEFAULT, with the same fixed trailing
        // argument for both overloads.
        SafeErrorReport.report(ErrorImplIDCard.Code.DEFAULT, throwable, 11);
    }

    public static void uploadException(String msg){
        SafeErrorReport.report(ErrorImplIDCard.Code.DEFAULT, msg, 11);
    }

    public static void eventReport(JSONObject properties){

        // Every event shares the ID card OCR id and the ThirdSdk label; only the properties differ
        // between calls.
        SafeEvent.report(
                IDCardEvent.ID.IDCARD_OCR,
                IDCardEvent.LABEL.THIRD_SDK,
                properties,
                true,
                true
        );
    }

    /**
     * ======================================================
     * 扫描身份证启动activity
     * ======================================================
     */

    public static void setClass(Class<? extends LxIDCardDetectActivity> cls){
        // A null class is ignored, so sClazz never becomes null.
        if(cls != null){
            sClazz = cls;
        }
    }

    /**
     * 仅对下一次启动的识别界面生效
     */
    public static void setScreenVertical(boolean screenVertical){
        sScreenVertical = screenVertical;
    }

    /**
     * @param needJsImg  若值为（true）需要js的base64图片进行回传，界面改为js跳转模式，隐藏msg文字内容
     * */
    public static void start(Activity activity, boolean needJsImg, String orderId, int ocrScene, String bizType, String sourceId, String extParamsStr, int requestCode){
        // Puts every PARAMS extra except ID_CARD_MSG, which is the result key.
        Intent intent = new Intent(activity, sClazz);
        intent.putExtra(IDCardOCRConst.PARAMS.SCREEN_VERTICAL, sScreenVertical);
        intent.putExtra(IDCardOCRConst.PARAMS.NEED_JS_IMG, needJsImg);
        intent.putExtra(IDCardOCRConst.PARAMS.ORDER_ID, orderId);
        intent.putExtra(IDCardOCRConst.PARAMS.OCR_SCENE_INT, ocrScene);
        intent.putExtra(IDCardOCRConst.PARAMS.BIZ_TYPE, bizType);
        intent.putExtra(IDCardOCRConst.PARAMS.SOURCE_ID, sourceId);
        intent.putExtra(IDCardOCRConst.PARAMS.EXT_PARAMS_STR, extParamsStr);

        // Suppresses the transition animation; the result comes back through onActivityResult with
        // the given requestCode.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivityForResult(intent, requestCode);

        // Reset after launching so the next start is landscape unless setScreenVertical is called
        // again.
        sScreenVertical = false;
    }

    /**
     * @param needJsImg  若值为（true）需要js的base64图片进行回传，界面改为js跳转模式，隐藏msg文字内容
     * */
    public static void startByOrderId(Activity activity, boolean needJsImg, String orderId, String extParamsStr, int requestCode){
        // Unlike start, this sends no OCR_SCENE_INT, BIZ_TYPE or SOURCE_ID extras, so the activity
        // sees whatever defaults it applies for absent extras.
        Intent intent = new Intent(activity, sClazz);
        intent.putExtra(IDCardOCRConst.PARAMS.SCREEN_VERTICAL, sScreenVertical);
        intent.putExtra(IDCardOCRConst.PARAMS.NEED_JS_IMG, needJsImg);
        intent.putExtra(IDCardOCRConst.PARAMS.ORDER_ID, orderId);
        intent.putExtra(IDCardOCRConst.PARAMS.EXT_PARAMS_STR, extParamsStr);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        activity.startActivityForResult(intent, requestCode);
        sScreenVertical = false;
    }

    /**
     * @param needJsImg  若值为（true）需要js的base64图片进行回传，界面改为js跳转模式，隐藏msg文字内容
     * */
    public static void startBySceneBiz(Activity activity, boolean needJsImg, int ocrScene, String bizType, String sourceId, String extParamsStr, int requestCode){
        // Same as start but without the ORDER_ID extra.
        Intent intent = new Intent(activity, sClazz);
        intent.putExtra(IDCardOCRConst.PARAMS.SCREEN_VERTICAL, sScreenVertical);
        intent.putExtra(IDCardOCRConst.PARAMS.NEED_JS_IMG, needJsImg);
        intent.putExtra(IDCardOCRConst.PARAMS.OCR_SCENE_INT, ocrScene);
        intent.putExtra(IDCardOCRConst.PARAMS.BIZ_TYPE, bizType);
        intent.putExtra(IDCardOCRConst.PARAMS.SOURCE_ID, sourceId);
        intent.putExtra(IDCardOCRConst.PARAMS.EXT_PARAMS_STR, extParamsStr);

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivityForResult(intent, requestCode);

        sScreenVertical = false;
    }

    public static IDCardMsg getIDCardMsg(Intent data){
        if(data != null){
            // Returns null when data is null, when the extra is missing, or when it holds a
            // Parcelable of another type.
            Parcelable res = data.getParcelableExtra(IDCardOCRConst.PARAMS.ID_CARD_MSG);
            if(res != null && res instanceof IDCardMsg){
                return (IDCardMsg)res;
            }
        }
        return null;
    }


    /**
     * @param jsFrontImg base64格式正面图片
     * @param jsBackImg base64格式反面图片
     * */
    public static void setJSImg(String jsFrontImg, String jsBackImg){
        // Overwrites both images together; they stay set until the next call, and passing null
        // clears them.
        sJSFrontImg = jsFrontImg;
        sJSBackImg = jsBackImg;
    }

    /**
     * 返回js的base64图片
     * */
    public static String getJSFrontImg(){
        return sJSFrontImg;
    }

    public static String getJSBackImg(){
        return sJSBackImg;
    }
}
