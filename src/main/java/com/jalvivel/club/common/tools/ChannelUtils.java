/*
 * Parses the app's channel meta-data value into a name and a numeric code by splitting it on
 * underscores.
 */
package com.jalvivel.club.common.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.zaltavel.component.apm.common.utils.LogUtils;

public final class ChannelUtils {

    public static ChannelInfo getChannelInfo(@NonNull Context context) {
        ChannelInfo channelInfo = new ChannelInfo();

        String channel = null;
        try {
            final PackageManager pm = context.getPackageManager();
            if (pm != null) {
                final ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    // String.valueOf turns a missing key into the text "null". When the meta-data
                    // is absent or the lookup fails, channel stays null.
                    channel = String.valueOf(appInfo.metaData.get("LK_CHANNEL"));
                }
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        // "store_12" gives name "store" and code 12. "store" alone leaves the code at 0, and a
        // null channel gives a null name. Parts after the second are ignored.
        String[] channelSplitStr = channel == null ? new String[]{null} : channel.split("_");
        channelInfo.channelName = channelSplitStr[0];
        if (channelSplitStr.length > 1 && EmptyUtils.isNotEmpty(channelSplitStr[1])) {
            // Parsing runs outside the try, so a non-numeric second part throws
            // NumberFormatException to the caller.
            channelInfo.channelCode = Integer.valueOf(channelSplitStr[1]);
        }
        return channelInfo;
    }

    public static class ChannelInfo {
        public String channelName;
        public int channelCode;
    }
}
