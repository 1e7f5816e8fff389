/*
 * Receives a location result and saves the city and formatted coordinates to preferences. It
 * caches offset coordinates in a static field that the fallback also reads, then resolves them
 * directly in legacy mode or uploads them otherwise. On failure it posts LocationFallbackRunnable
 * to the main thread.
 */
package com.jalvivel.club.ui.shake.play;

import com.baidu.location.BDLocation;
import com.jalvivel.club.common.base.AppPreferences;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.location.LocationHelper;
import com.jalvivel.club.ui.shake.core.CoordinateOffset;

import java.text.NumberFormat;

/**
 * 【定位回调】 定位回调
 */
class LocationListener implements LocationHelper.LocationCallback {
    final ShakePlayPresenter controller;

    LocationListener(ShakePlayPresenter controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(final boolean success, BDLocation location) {
        // A longitude equal to Double.MIN_VALUE counts as no fix, the same as a false flag or a
        // null location.
        if (success && location != null && location.getLongitude() != Double.MIN_VALUE) {
            NumberFormat instance = NumberFormat.getInstance();
            // The stored strings keep at most six fraction digits in the default locale, so
            // 116.4038719 becomes 116.403872.
            instance.setMaximumFractionDigits(6);
            String stringLon = instance.format(location.getLongitude());
            String stringLat = instance.format(location.getLatitude());
            AppPreferences appPreferences = AppPreferences.getInstance();
            appPreferences.setCityLongitude(stringLon);
            appPreferences.setCityLatitude(stringLat);
            appPreferences.setChooseCityName(location.getCity());
            appPreferences.setLbsUpdateTime(System.currentTimeMillis());

            // The cache is written before the branch so that a later failed fix can reuse it.
            ShakePlayPresenter.cachedLocation = CoordinateOffset.offset(location.getLongitude(), location.getLatitude());
            double[] cachedLocation = ShakePlayPresenter.cachedLocation;
            if (PlayEggsActivity.isLegacyMode) {
                controller.onLocationResolved(cachedLocation[0], cachedLocation[1]);
            } else {
                controller.uploadLocation(cachedLocation[0], cachedLocation[1]);
            }
        } else {
            BaseApp.getMainHandler().post(new LocationFallbackRunnable(this));
        }
    }
}
