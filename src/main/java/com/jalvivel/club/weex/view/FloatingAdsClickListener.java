/*
 * Turns a tap on the floating ads layout into an "onClickImage" event fired on the stored
 * component.
 */
package com.jalvivel.club.weex.view;

import com.jalvivel.club.common.view.FloatingAdsLayout;

class FloatingAdsClickListener implements FloatingAdsLayout.ClickTagListener {

    final FqlWeexFloatingAds ads;

    FloatingAdsClickListener(FqlWeexFloatingAds ads) {
        this.ads = ads;
    }

    @Override
    public void onClick() {
        ads.fireEvent("onClickImage");
    }
}
