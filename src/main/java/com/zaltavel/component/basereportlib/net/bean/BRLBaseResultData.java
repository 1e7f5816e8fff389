package com.zaltavel.component.basereportlib.net.bean;

/**
 * The result business data model with default fields 'result' and 'res_info' based.
 */
public class BRLBaseResultData {
    public int result;
    public String resInfo;
    /**
     * Transient, so Gson parsing never fills these. BRLResultContent.convert sets them after
     * parsing.
     */
    public transient Object requestBean;    //请求body，转换结果时由框架透传
    public transient String action;    //请求的命令，转换结果时由框架填入

    /**
     * For example, result 5 and resInfo "x" give "[5]x".
     */
    public String getCodeAndInfo(){
        return "[" + result + "]" + resInfo;
    }

    public String getResInfo() {
        return resInfo;
    }

    public int getResult() {
        return result;
    }
}
