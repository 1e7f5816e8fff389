/*
 * Common fields of a parsed response: the result code and description, plus a request object and
 * action that are carried along transiently rather than parsed. getCodeAndInfo formats the first
 * two; e.g. result 0 with resInfo ok gives [0]ok.
 */
package com.zaltavel.component.apm.common.net;

public class APMBaseResultData {

    /**
     * 返回码
     */
    public int result;
    /**
     * 返回描述
     */
    public String resInfo;

    /**
     * 请求信息等描述 不需要解析 只是传递
     */
    public transient Object requestBean;
    public transient String action;

    public String getCodeAndInfo() {
        return  "[" + result + "]" + resInfo;
    }

    public String getResInfo() {
        return resInfo;
    }

    public int getResult() {
        return result;
    }

}
