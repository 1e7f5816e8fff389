/*
 * An AspectJ around advice wraps every method annotated with @JavascriptInterface. When the h5Page
 * config is enabled, it runs the method and then logs the class, the method and a name-to-string
 * map of the arguments. Methods declared in ApmWebViewEvent run without being logged. Any
 * Throwable is caught and logged, and the caller then gets null.
 */
package com.zaltavel.component.apm.common.aspectj;

import android.webkit.JavascriptInterface;

import com.jalvivel.club.common.tools.EmptyUtils;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.apm.config.APMConfigManager;
import com.zaltavel.component.apm.monitor.h5.ApmWebViewEvent;
import com.tencent.mars.xlog.Log;

import java.util.concurrent.ConcurrentHashMap;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class BehaviorAspect {

    /**
     * The pattern matches execution of any annotated method, with any return type and any
     * arguments.
     */
    private static final String POINTCUT_METHOD =
            "execution(@android.webkit.JavascriptInterface * *(..))";
    private final static String TAG = "com.zaltavel.component.apm.common.aspectj.BehaviorAspect";

    @Pointcut(POINTCUT_METHOD)
    public void annoHaviorTrace() {
    }

    @Around("com.zaltavel.component.apm.common.aspectj.BehaviorAspect.annoHaviorTrace()")
    public Object weaveJoinPoint(ProceedingJoinPoint joinPoint) {
        // In this check and the next two, the advised method is never run and the JavaScript
        // caller receives null.
        if(joinPoint == null) {
            return null;
        }
        try {
            MethodSignature signature = (MethodSignature) joinPoint.getSignature();
            if(signature == null) {
                return null;
            }
            JavascriptInterface jsBridgeAnnotation = signature.getMethod().getAnnotation(JavascriptInterface.class);
            if(jsBridgeAnnotation == null) {
                return null;
            }
            String className = ((MethodSignature) joinPoint.getSignature()).getDeclaringType().getSimpleName();
            // The check compares simple names only, so a class named ApmWebViewEvent in any
            // package is also passed through unlogged.
            if(EmptyUtils.isNotEmpty(className) && className.equals(ApmWebViewEvent.class.getSimpleName())) {
                return joinPoint.proceed();
            }
            String methodName = signature.getName();
            String[] parameterNames = ((MethodSignature) joinPoint.getSignature()).getParameterNames();
            Object[] parameterValues = joinPoint.getArgs();
            // ConcurrentHashMap rejects null keys and values, which is why the loop below skips
            // null names and null arguments.
            ConcurrentHashMap<String,String> params = new ConcurrentHashMap<>();
            // The map is built only when the name and value arrays have equal length. For example,
            // foo(String a, Integer b) called with ("x", null) gives {a=x}.
            if(EmptyUtils.isNotEmpty(parameterNames) && EmptyUtils.isNotEmpty(parameterValues) && parameterNames.length == parameterValues.length) {
                for(int i = 0; i < parameterNames.length; i++) {
                    String paramsKey = parameterNames[i];
                    if(paramsKey == null){
                        continue;
                    }
                    Object paramsValue = parameterValues[i];
                    if(paramsValue == null){
                        continue;
                    }

                    params.put(paramsKey, paramsValue.toString());

                }
            }
            Object result = null;
            if (jsBridgeAnnotation != null) {
                result = setJzLog(joinPoint,className,methodName,params);
            }
            return result;
        } catch(Throwable e) {
            LogUtils.e(TAG, e);
        }
        return null;
    }

    /**
     * proceed() runs first, so a log line is written only after the method returns normally. The
     * config is read on each call, so switching h5Page.enable takes effect on the next bridge
     * call.
     */
    private Object setJzLog(ProceedingJoinPoint joinPoint, String className, String methodName, ConcurrentHashMap<String,String> params) {
        try {
            Object result = joinPoint.proceed();  //先执行原方法，后续代码为自定义代码
            if (APMConfigManager.getConfig().h5Page.enable) {
                // For example, this writes "dataType":"js_bridge"; msg:{className:Foo;
                // methodName:bar; params:{a=x}}.
                LogUtils.i(className,"\"dataType\":\"js_bridge\"; "+"msg:{className:"+className+"; methodName:"+methodName+"; params:"+params.toString()+"}");
            }
            return result;

        } catch(Throwable e) {
            // An exception from the bridge method ends here: it is logged with its message only,
            // no js_bridge line is written, and null is returned.
            Log.e(TAG, e.getMessage());
        }
        return null;
    }
}
