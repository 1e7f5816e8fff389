package com.zaltavel.component.baseinterface.share;

/**
 * The platform name is a plain string. No fixed set of values is defined here.
 */
public interface PlatformClickListener {
    /**
     * 分享面板点击
     *
     * @param platform 微博，微信朋友圈等等
     */
    public void onSharePlatformClick(String platform);
}
