/*
 * Callback fired by a custom click, telling whether the right-hand button was the one pressed.
 */
package com.zaltavel.component.jsapi.listerner;

/**
 * @description 自定义点击事件的回调接口
 */
public interface ICustomOnClickListener {
    void onCustomOnClick(boolean isBtnRight);
}
