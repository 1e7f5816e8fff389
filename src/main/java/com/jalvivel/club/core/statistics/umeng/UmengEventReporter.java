/*
 * Sends a StatisticEventBean to MobclickAgent, choosing the plain or the attributed event call
 * from the bean's contents.
 */
package com.jalvivel.club.core.statistics.umeng;

import android.content.Context;

import com.jalvivel.club.common.tools.EmptyUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 独立的U盟业务统计工具类
 */
public class UmengEventReporter {


    /**
     * U盟的统计事件
     */
    public static void sendEvent(Context context, StatisticEventBean eventBean) {

        if (EmptyUtils.isNotEmpty(eventBean)) {
            // An id whose attributes isEmpty2 judges empty is sent as a bare event; an empty id
            // sends nothing in either branch, and a null bean is skipped above.
            if (EmptyUtils.isNotEmpty(eventBean.getEventId()) && EmptyUtils.isEmpty2(eventBean.getAttributes())) {

                MobclickAgent.onEvent(context, eventBean.getEventId());

            } else if (EmptyUtils.isNotEmpty(eventBean.getEventId()) && EmptyUtils.isNotEmpty(eventBean.getAttributes())) {
                MobclickAgent.onEventObject(context, eventBean.getEventId(), eventBean.getAttributes());
            }
        }
    }

}
