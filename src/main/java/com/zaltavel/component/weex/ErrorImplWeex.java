/*
 * Defines integer error codes for Weex loading, offline packages, downloads and HTTP requests,
 * used in error reports and failed responses.
 */
package com.zaltavel.component.weex;

import com.zaltavel.component.baseinterface.errorreport.BaseError;

/**
 * Each code is the prefix times 1000 plus a sequence number: 90050 * 1000 + 10 = 90050010 for
 * HTTP_FAIL.
 */
public interface ErrorImplWeex extends BaseError {
    /*
     * 错误码
     *  前缀码为weex错误: 90050
     */
    interface Code {
        /**
         * 加载weex异常
         */
        int WEEX = 90050001;
        /**
         * 初始化Weex 异常
         */
        int INIT = 90050002;
        /**
         * 解析离线包
         */
        int FILE_DECODE = 90050003;
        /**
         * 文件MD5校验异常
         */
        int FILE_MD5 = 90050004;
        /**
         * download 原生下载异常
         */
        int DOWNLOAD = 90050005;
        /**
         * 渲染超时
         */
        int RENDER_TIME_OUT = 90050006;
        /**
         * 传入的context为空
         */
        int CONTEXT_NULL = 90050007;
        /**
         * 下载离线包异常
         */
        int FILE_DOWNLOAD = 90050008;
        /**
         *  传入的参数有异常
         */
        int ARGUMENT_EXCEPTION = 90050009;
        /**
         *  http 加载失败
         */
        int HTTP_FAIL = 90050010;
    }

}
