/*
 * Gets a single location fix and passes it to a callback. create builds a BaiduLocationClient from
 * the application context and registers the inner LocationReceiver on it. start begins locating.
 * On each result the receiver stops the client, hands the result to the callback with a success
 * flag, and then clears the callback, so the callback fires at most once for each setCallback.
 */
package com.jalvivel.club.common.tools.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class LocationHelper {

    private BaiduLocationClient client;
    private LocationCallback callback;
    private LocationReceiver locationReceiver;

    public interface LocationCallback {

        void onReceive(boolean success, BDLocation location);
    }

    private LocationHelper(Context appContext) {
        client = new BaiduLocationClient(appContext);
        locationReceiver = new LocationReceiver();
        if (client != null) {
            client.registerListener(locationReceiver);
            client.setOption(client.getDefaultOption());
        }
    }

    public static LocationHelper create(Context context) {
        Context appContext = context.getApplicationContext();
        return new LocationHelper(appContext);
    }

    /**
     * 重新定位
     */
    public void start() {
        if (client != null) {
            client.start();
        }
    }

    public LocationHelper setCallback(LocationCallback callback) {
        this.callback = callback;
        return this;
    }

    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // 接收位置信息后停止定位
            if (client != null) {
                client.stop();
            }
            // Success is false only when the location is null; any non-null result counts as a
            // success, whatever it holds.
            if (callback != null) {
                if (location == null) {
                    callback.onReceive(false, null);
                } else {
                    callback.onReceive(true, location);
                }
            }
            callback = null;
        }
    }
}
