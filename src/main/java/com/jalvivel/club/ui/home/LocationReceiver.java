/*
 * Stores a successful location fix in app preferences: longitude, latitude, city name and the time
 * of the update. A fix that failed, is null or has no city name is dropped without changing
 * anything.
 */
package com.jalvivel.club.ui.home;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.jalvivel.club.common.base.AppPreferences;
import com.jalvivel.club.common.tools.location.LocationHelper;

import java.text.NumberFormat;

/**
 * 地址位置获取
 */
class LocationReceiver implements LocationHelper.LocationCallback {
    final BaseHomeActivity activity;

    LocationReceiver(BaseHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(boolean isSuccess, BDLocation baiduLocation) {
        if (isSuccess && baiduLocation != null) {
            if (TextUtils.isEmpty(baiduLocation.getCity())) {
                return;
            }
            // Formats in the default locale with at most six fraction digits, so 116.40739631
            // becomes "116.407396"; the locale decides the decimal separator.
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(6);
            String longitude = String.valueOf(nf.format(baiduLocation.getLongitude()));
            String latitude = String.valueOf(nf.format(baiduLocation.getLatitude()));
            AppPreferences instance = AppPreferences.getInstance();
            instance.setCityLongitude(longitude);
            instance.setCityLatitude(latitude);
            instance.setChooseCityName(baiduLocation.getCity());
            instance.setLbsUpdateTime(System.currentTimeMillis());
        }
    }
}
