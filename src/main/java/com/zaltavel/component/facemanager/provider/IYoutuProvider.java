package com.zaltavel.component.facemanager.provider;

import android.content.Context;

import com.zaltavel.android.arouter.facade.template.IProvider;
import com.zaltavel.component.facemanager.FaceRecognizeItem;
import com.zaltavel.component.facemanager.listener.ComponentResultListener;

import java.util.List;

/**
 * 腾讯优图接口
 *
 */

public interface IYoutuProvider extends IProvider {
    /**
     * 获取腾讯优图类型
     */
    List<String> getTypeList();

    /**
     * 开始刷脸
     *
     * @param context               进入刷脸的上下文
     * @param mFaceRecognizeItem    刷脸请求参数
     * @param resultListener        结果监听器
     */
    void startRecognition(Context context, FaceRecognizeItem mFaceRecognizeItem, ComponentResultListener resultListener);
}
