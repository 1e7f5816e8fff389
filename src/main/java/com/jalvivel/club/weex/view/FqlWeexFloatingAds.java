package com.jalvivel.club.weex.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jalvivel.club.common.view.FloatingAdsLayout;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.Component;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXVContainer;

/**
 * Weex floating ad component "FqlWeexFloatingAds": a click on the ad fires "onClickImage" to the
 * page.
 */
@Component(lazyload = false)
public class FqlWeexFloatingAds extends WXComponent<FloatingAdsLayout> {

    public FqlWeexFloatingAds(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected FloatingAdsLayout initComponentHostView(@NonNull Context context) {
        FloatingAdsLayout layout = new FloatingAdsLayout(context);
        layout.setClickTagListener(new FloatingAdsClickListener(this));
        return layout;
    }
}
