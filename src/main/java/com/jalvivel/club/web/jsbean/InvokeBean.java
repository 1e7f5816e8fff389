/*
 * Pairs a method name with a raw JsonObject of arguments; having no setters, it is filled only by
 * Gson writing the fields directly, leaving the arguments for later parsing.
 */
package com.jalvivel.club.web.jsbean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InvokeBean implements Serializable {
    
    //方法名
    @SerializedName("methodName")
    @Expose
    private String methodName;
    @SerializedName("parameter")
    @Expose
    private JsonObject parameter; //方法的参数
    
    public String getMethodName() {
        return methodName;
    }
    
    public JsonObject getParameter() {
        return parameter;
    }

}
