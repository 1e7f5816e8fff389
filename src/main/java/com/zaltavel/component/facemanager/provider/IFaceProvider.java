package com.zaltavel.component.facemanager.provider;

import android.content.Context;

import com.zaltavel.android.arouter.facade.template.IProvider;
import com.zaltavel.component.facemanager.FaceRecognizeItem;
import com.zaltavel.component.facemanager.listener.ComponentResultListener;

import java.util.List;

/**
 * Face++接口
 *
 */

public interface IFaceProvider extends IProvider {
    /**
     * 获取Face刷脸类型
     */
    List<String> getTypeList();

    /**
     * 开始刷脸
     * @param context               进入刷脸的上下文
     * @param mFaceRecognizeItem    刷脸请求参数
     * @param resultListener        结果监听器
     */
    void startRecognition(Context context, FaceRecognizeItem mFaceRecognizeItem, final ComponentResultListener resultListener);
}
