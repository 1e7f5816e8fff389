package com.jalvivel.club.ui.aboutus;

/**
 * Items built from config come from optString, so their fields are empty rather than null when
 * keys are missing.
 */
public class AboutItem {
    public String title;
    public String url;
    /**
     * 用于判断是跳转到微信，还是跳转到H5
     * subscribe 跳转到 微信
     * 其他,跳转H5
     */
    public String key;

    /**
     * 微信公众号Id
     */
    public String wxOfficialId;

}
