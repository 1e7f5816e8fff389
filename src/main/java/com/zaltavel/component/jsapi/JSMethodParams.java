/*
 * Method annotation kept at runtime, so reflection can read it, carrying a free-form params string
 * that defaults to empty.
 */
package com.zaltavel.component.jsapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethodParams {
    //参数
    String params() default "";

}
