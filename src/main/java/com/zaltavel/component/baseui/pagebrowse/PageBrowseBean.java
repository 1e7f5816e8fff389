/*
 * Holds one page visit: page id, refer and current URL, enter time, leave time and extra JSON.
 * convert2JSONObject flattens it into the record that PageBrowsUtil submits. Both times are kept
 * as epoch milliseconds and turned into formatted strings only during conversion.
 */
package com.zaltavel.component.baseui.pagebrowse;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * pageBrowse实体
 * <p>
 * pageId          页面标识,可为空
 * from_url        来源页面信息
 * page_url        当前页面信息
 * enter_time      进入时间
 * leave_time      离开时间
 * extend_info     扩展信息
 */
public class PageBrowseBean {
    private String pageId = "";
    private String mReferUrl = "";
    private String mCurrentUrl = "";
    private String mStrEnterTime;
    private String mStrLeaveTime;
    private JSONObject mExtendInfo = new JSONObject();
    private long mEnterCurrentPageTime;
    /**
     * Set when the bean is constructed, so leave_time is the bean's creation time.
     */
    private long mLeaveReferLeaveTime = System.currentTimeMillis();

    /**
     * @param  currentUrl 当前页面的url
     * @param referUrl    当前页面的来源页面的url
     * @param enterTime   进入当前页面的时间
     */
    public PageBrowseBean(String currentUrl, String referUrl,long enterTime) {
        // Passing null keeps the empty JSONObject from the field initializer.
        this(currentUrl, referUrl, enterTime,null);
    }

    /**
     * @param  currentUrl 当前页面的url
     * @param referUrl    当前页面的来源页面的url
     * @param enterTime   进入当前页面的时间
     * @param extendInfo  扩展数据
     */
    public PageBrowseBean(String currentUrl, String referUrl, long enterTime, JSONObject extendInfo) {
        mCurrentUrl = currentUrl;
        mReferUrl = referUrl;
        mEnterCurrentPageTime = enterTime;
        if (extendInfo != null) {
            mExtendInfo = extendInfo;
        }
    }

    /**
     * 完善参数
     *
     * @return pageBrowseBean
     */
    @SuppressLint("SimpleDateFormat")
    private PageBrowseBean completeArguments() {
        // A fresh formatter is made on each call. Its zone is fixed to GMT+8 whatever the device
        // zone, so enterTime 0 becomes "1970-01-01 08:00:00.000".
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        df.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        mStrEnterTime = df.format(new Date(mEnterCurrentPageTime));
        mStrLeaveTime = df.format(new Date(mLeaveReferLeaveTime));
        return this;
    }


    /**
     * convert2JSONObject
     *
     * @return JSONObject json
     */
    public JSONObject convert2JSONObject() {
        // Recomputes the time strings on every call. If a put throws, the error is reported and
        // the partly filled object is still returned rather than null.
        completeArguments();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page_id", pageId);
            jsonObject.put("from_url", mReferUrl);
            jsonObject.put("page_url", mCurrentUrl);
            jsonObject.put("enter_time", mStrEnterTime);
            jsonObject.put("leave_time", mStrLeaveTime);
            if (mExtendInfo != null) {
                jsonObject.put("extend_info", mExtendInfo);
            }

        } catch (Exception e) {
            PageBrowsUtil.uploadException(e);
        }

        return jsonObject;
    }
}
