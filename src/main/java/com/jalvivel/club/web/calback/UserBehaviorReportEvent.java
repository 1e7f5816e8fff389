/*
 * Turns a nested user-behaviour payload from the page into one tracker call. Gson maps it to
 * UserBehaviorData, and its sections are copied into a UnityData for the unified report and into a
 * StatisticEventBean for the secondary statistics channel. The baseExtraData, protectedExtraData
 * and channelExtraData sections are copied only when present. Two "1"-valued flags decide which
 * channels EventTracker syncs to. Any exception is logged and drops the whole report.
 */
package com.jalvivel.club.web.calback;

import androidx.annotation.NonNull;

import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.core.statistics.unity.UnityChannelExtendInfo;
import com.jalvivel.club.core.statistics.unity.UnityData;
import com.jalvivel.club.core.statistics.unity.UnityExtendInfo;
import com.jalvivel.club.core.statistics.unity.UserBehaviorData;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.web.WebJsController;

public class UserBehaviorReportEvent extends AbstractSDKJsEvent {
    /**
     * Sample payload showing the nesting: extra holds the sync flags, isc and the base, protected,
     * channel and public sections.
     */
    public static final String PARAMS = "{\"eventId\":\"9BE2BE6C-EF10-4301-86FA-2ACD98B96287\",\"eventName\":\"测试web-安卓-原生\","
            + "\"extra\":{\"protectedExtraData\":{\"platformExtendInfo\":{\"key\":\"value\"},\"ercExtendInfo\":{},"
            + "\"riskExtendInfo\":{}},\"syncAppData\":1,\"syncUMeng\":1,\"channelExtraData\":{},\"publicExtraData\":"
            + "{\"extraData\":{}},\"isc\":\"isc.sku.sk4545454542410\",\"baseExtraData\":{\"isRealTime\":1,\"title\":\"测试\","
            + "\"reportType\":\"2\",\"eventType\":2,\"url\":\"https:\\/\\/m.mall.example\\/\",\"referer\":"
            + "\"https:\\/\\/m.mall.example\\/referer_url\"}}}";

    public UserBehaviorReportEvent(@NonNull AbsJsController jsController) {
        super(jsController, 1010);
    }

    @Override
    protected void doEvent() {
        UserBehaviorData userBehaviorData;
        try {
            userBehaviorData = GsonUtil.fromJsonClass(mJsonString, UserBehaviorData.class);
            // The event id serves as both the statistic event id and the UnityData event position.
            // A null or empty value becomes "".
            String eventId = EmptyUtils.isNotEmpty(userBehaviorData.getEventId()) ? userBehaviorData.getEventId() : "";//统计的事件id, 同时也是事件位置id
            String title = EmptyUtils.isNotEmpty(userBehaviorData.getEventName()) ? userBehaviorData.getEventName() : "";//发生行为的事件位置名称
            // Each sync flag is true only when its value equals the string "1"; anything else,
            // including absence, disables that channel.
            boolean isSyncUMENG = "1".equals(userBehaviorData.getExtraData().getSyncUMeng());//是否同步友盟
            boolean isSyncUnity = "1".equals(userBehaviorData.getExtraData().getSyncAppData()); //是否同步app

            // The statistic bean receives only the event id and, when protectedExtraData exists,
            // the attributes map.
            StatisticEventBean statisticEventBean = new StatisticEventBean();
            statisticEventBean.setEventId(eventId);
            //H5打点
            UnityData unityData = new UnityData();
            unityData.setEventPos(eventId);
            unityData.setEventPosName(title);
            // The page type is set to "h5" only for a WebJsController; other controllers leave it
            // unset.
            if (mJsController instanceof WebJsController) {
                unityData.setPageType("h5");
            }
            if (EmptyUtils.isNotEmpty(userBehaviorData.getExtraData())) {
                unityData.setIsc(userBehaviorData.getExtraData().getIsc());
                // The base section fills event type, record type, real-time flag, page name, URL
                // and referer. In the sample, reportType "2" becomes the record type and title
                // "测试" the page name.
                if (EmptyUtils.isNotEmpty(userBehaviorData.getExtraData().getBaseExtraData())) {
                    unityData.setEventType((userBehaviorData.getExtraData().getBaseExtraData().getEventType()));
                    unityData.setRecordType((userBehaviorData.getExtraData().getBaseExtraData().getReportType()));
                    unityData.setIsRealTime((userBehaviorData.getExtraData().getBaseExtraData().getIsRealTime()));
                    unityData.setPageName(userBehaviorData.getExtraData().getBaseExtraData().getTitle());
                    unityData.setPageUrl((userBehaviorData.getExtraData().getBaseExtraData().getUrl()));
                    unityData.setRefererUrl(userBehaviorData.getExtraData().getBaseExtraData().getReferer());
                }
                // The three protected extend infos are copied. platformExtendInfo is also
                // serialized to JSON and read back as a map, so {"key":"value"} becomes the
                // statistic bean's attributes.
                if (EmptyUtils.isNotEmpty(userBehaviorData.getExtraData().getProtectedExtraData())) {
                    UnityExtendInfo unityExtendInfo = new UnityExtendInfo();
                    unityExtendInfo.setPlatformExtendInfo(userBehaviorData.getExtraData().getProtectedExtraData().getPlatformExtendInfo());
                    unityExtendInfo.setEcrExtendInfo(userBehaviorData.getExtraData().getProtectedExtraData().getErcExtendInfo());
                    unityExtendInfo.setRiskExtendInfo(userBehaviorData.getExtraData().getProtectedExtraData().getRiskExtendInfo());
                    unityData.setExtendInfo(unityExtendInfo);
                    statisticEventBean.setAttributes(GsonUtil.fromJsonMap(GsonUtil.toJson(userBehaviorData.getExtraData().getProtectedExtraData().getPlatformExtendInfo())));
                }
                // Only channel, csc and entry are copied from the channel section.
                if (EmptyUtils.isNotEmpty(userBehaviorData.getExtraData().getChannelExtraData())) {
                    UnityChannelExtendInfo channelExtendInfo = new UnityChannelExtendInfo();
                    channelExtendInfo.setChannel(userBehaviorData.getExtraData().getChannelExtraData().getChannel());
                    channelExtendInfo.setCsc(userBehaviorData.getExtraData().getChannelExtraData().getCsc());
                    channelExtendInfo.setEntry(userBehaviorData.getExtraData().getChannelExtraData().getEntry());
                    unityData.setChannelExtendInfo(channelExtendInfo);
                }
            }
            // Uses the activity's application context, so getActivity() must be non-null when this
            // runs.
            EventTracker.reportUnityEvent(getActivity().getApplicationContext(), unityData, isSyncUMENG, isSyncUnity, statisticEventBean);
        } catch (Exception e) {
            LogUtils.e(e.getStackTrace().toString());
        }
    }
}
