/*
 * Defines the numeric error codes the network component reports, as constants in a nested
 * interface of an interface that extends BaseError.
 */
package com.zaltavel.component.netok.impl;

import com.zaltavel.component.baseinterface.errorreport.BaseError;

public interface ErrorImplNet extends BaseError {

    /**
     * Constants in an interface are implicitly public static final. 9001xxxx is used for
     * data-interface response codes and 9002xxxx for non-data server interfaces, while 90030001
     * through 90030013 number the exception kinds one by one.
     */
    interface Code {

        //服务器非data接口
        int SERVER_INTERFACE = 90020000;
        //服务器data接口code
        int RESPONSE_CODE = 90010000;
        //异常类型编号
        //网络连接失败
        int IO_EXCEPTION = 90030001;
        //网络响应超时
        int TIME_OUT = 90030002;
        //服务地址异常
        int HOST_EXCEPTION = 90030003;
        //HTTPS证书校验失败
        int HTTPS_EXCEPTION = 90030004;
        //缓存生成失败
        int MAKE_CACHE = 90030005;
        //JSON解析失败
        int JSON_PARSE = 90030006;
        //文件为空
        int FILE_NONE = 90030007;
        //上传失败
        int UPLOAD = 90030008;
        //下载失败
        int DOWNLOAD = 90030009;
        //OkHttp错误
        int OKHTTP = 90030010;
        //空指针异常
        int NULL_POINT = 90030011;
        //其他网络错误
        int NET_OTHER = 90030012;
        //账户错误
        int ACCOUNT = 90030013;
    }
}
