package com.zaltavel.component.jsapi.listerner;

import java.util.Map;

/**
 * 持久化存储的适配器
 */
public interface IUssStorageAdapter {
    /**
     * 设置缓存（异步）
     *
     * @param key
     * @param value
     */
    void setItem(String key, String value, long expiryDate, boolean persistent, final OnResultReceivedListener listener);

    /**
     * 获取缓存（异步）
     *
     * @param key
     * @param listener
     */
    void getItem(String key, final OnResultReceivedListener listener);

    /**
     * 获取DB中所有数据的条目（异步）
     *
     * @param listener
     */
    void length(final OnResultReceivedListener listener);

    /**
     * 获取DB中所有数据的key（异步）
     *
     * @param listener
     */
    void getAllKeys(final OnResultReceivedListener listener);

    /**
     * 删除key对应的数据（异步）
     *
     * @param key
     * @param listener
     */
    void removeItem(String key, final OnResultReceivedListener listener);

    /**
     * 删除DB所有数据（异步）
     *
     * @param listener
     */
    void removeAll(final OnResultReceivedListener listener);

    /**
     * 关闭DB连接
     */
    void close();

    /**
     * 结果监听
     */
    interface OnResultReceivedListener {
        /**
         * Every adapter call returns its result only through this callback. The map lets an
         * adapter return any number of named values; this interface fixes no key names.
         */
        void onReceived(Map<String, Object> dataMap); // 支持传递更多的键值对信息，便于自定义DB扩展
    }
}
