/*
 * Request record returned by the mode lookup, then filled with the caller's scene, invoker and
 * order ID and read by the providers and the verification request.
 */
package com.zaltavel.component.facemanager;

/**
 * 刷脸请求参数
 *
 */

public class FaceRecognizeItem {
    public String mStrFaceBizToken;         // 服务端返回的token
    public String mStrComparisonType;       // 比对类型
    public String mStrFaceLivenessType;     // 活体检测类型
    public String mStrScene;                // 场景
    public int mInvoker;                    // 调用方
    /**
     * DIRECT sends captured data straight to verification, while FILE or an unrecognised value
     * uploads it first.
     */
    public String mStrUploadMode;           // 上传数据方式
    public String mStrOrderId;              // 订单ID
    public String mStrExtResults;           // 透传字段
    public String mStrYoutuSign;            // 腾讯优图签名
    public String mStrYoutuNonce;           // 腾讯优图随机字符串
    public String mStrYoutuOrderNo;         // 腾讯优图orderNo
    public String mRecognizeMode;           // 刷脸模式
}
