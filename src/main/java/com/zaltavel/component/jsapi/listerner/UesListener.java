package com.zaltavel.component.jsapi.listerner;

/**
 * @description 事件观察者
 */
public interface UesListener {
    /**
     * 注册事件的时候，需要传入PageId
     *
     * @return
     */
    int getPageId();

    /**
     * 事件触发的时候，会回调此方法，name：事件的key，data：具体的数据值
     *
     * @param name
     * @param data
     */
    void onEvent(String name, String data);
}
