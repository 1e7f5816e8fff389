/*
 * Wraps the Baidu LocationClient. Each instance builds its client once from the application
 * context and starts it with a default option. Listeners are added through registerListener. start
 * and stop check isStarted so that repeated calls do nothing, and setOption stops a running client
 * before it sets a new option. The constructor, start and stop all synchronize on one static lock
 * that every instance shares.
 */
package com.jalvivel.club.common.tools.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位模块
 */
public class BaiduLocationClient {

    /**
     * Static, so a single lock is shared by every instance of this class.
     */
    private static final Object LOCK = new Object();

    // 定位组件
    private LocationClient client = null;
    // 定位配置
    private LocationClientOption customOption;
    private LocationClientOption defaultOption;

    /**
     * 构造方法
     *
     * @param appContext Application Content
     */
    public BaiduLocationClient(Context appContext) {
        // 定位初始化
        synchronized (LOCK) {
            // 初始化相关对象
            if (client == null) {
                // Takes the application context so the client does not keep the caller's Activity
                // alive.
                client = new LocationClient(appContext.getApplicationContext());
                // Every new client starts with the cached default option; a caller can replace it
                // later through setOption.
                client.setLocOption(getDefaultOption());
            }
        }
    }

    /**
     * 添加定位监听，供定位结果回调
     *
     * @param listener BDLocationListener
     * @return 监听是否注册成功
     */
    @SuppressWarnings("UnusedReturnValue")
    public boolean registerListener(BDLocationListener listener) {
        boolean isSuccess = false;
        // A null listener registers nothing and makes the method return false.
        if (listener != null) {
            client.registerLocationListener(listener);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 启动定位
     */
    public void start() {
        synchronized (LOCK) {
            // Starts only a client that is not already running, so a second start() has no effect.
            if (client != null && !client.isStarted()) {
                client.start();
            }
        }
    }

    /**
     * 停止定位
     */
    public void stop() {
        synchronized (LOCK) {
            if (client != null && client.isStarted()) {
                client.stop();
            }
        }
    }


    /**
     * 重设定位参数，若已启动则先停止定位
     */
    @SuppressWarnings("UnusedReturnValue")
    public boolean setOption(LocationClientOption option) {
        boolean isSuccess = false;
        if (option != null) {
            // Stops a running client before it changes the option, and does not start it again, so
            // a caller must call start() afterwards to locate with the new settings.
            if (client.isStarted()) {
                client.stop();
            }

            this.customOption = option;
            client.setLocOption(option);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 默认定位配置
     */
    public LocationClientOption getDefaultOption() {
        // Built on the first call and kept; later calls return the same object.
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            // 设置定位联网模式
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            // 设置返回经纬度坐标类型 gcj02：国测局坐标 bd09ll：百度经纬度坐标 bd09：百度墨卡托坐标
            defaultOption.setCoorType("bd09ll");
            // 设置发起定位请求的间隔，int类型，单位ms，如果设置为0，则代表单次定位，即仅定位一次，默认为0
            defaultOption.setScanSpan(0);
            // 设置是否使用gps，默认false，使用高精度和仅用设备两种定位模式的，参数必须设置为true
            defaultOption.setOpenGps(true);
            // 设置是否需要地址信息，默认为不需要，即参数为false
            defaultOption.setIsNeedAddress(true);
            // 设置是否需要位置语义化结果
            defaultOption.setIsNeedLocationDescribe(true);
            // 设置是否需要设备方向结果
            defaultOption.setNeedDeviceDirect(false);
            // 设置是否当GPS有效时按照1S/1次频率输出GPS结果
            defaultOption.setLocationNotify(false);
            // 设置stop时是否忽略结束定位服务进程
            defaultOption.setIgnoreKillProcess(false);
            // 设置是否需要位置语义化结果
            defaultOption.setIsNeedLocationDescribe(true);
            // 设置是否需要POI结果
            defaultOption.setIsNeedLocationPoiList(true);
            // 设置是否忽略缓存异常
            defaultOption.SetIgnoreCacheException(false);
            // 设置是否需要海拔高度信息，默认不需要
            defaultOption.setIsNeedAltitude(false);
        }
        return defaultOption;
    }
}
