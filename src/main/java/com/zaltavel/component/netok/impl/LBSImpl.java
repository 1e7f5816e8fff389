/*
 * Supplies the current longitude, latitude and city name, each as a String.
 */
package com.zaltavel.component.netok.impl;

public interface LBSImpl {

    /**
     * 获取经度
     */
    String getLongitude();

    /**
     * 获取纬度
     */
    String getLatitude();

    /**
     * 城市名
     */
    String getLBSCityName();
}
