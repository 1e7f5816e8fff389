/*
 * Builds the update-check request from fixed route arguments passed to LekaRequest plus public
 * platform, OS and SDK-level fields, such as system_code "33" on API 33.
 */
package com.jalvivel.club.core.update;

import android.annotation.SuppressLint;
import android.os.Build;

import com.jalvivel.club.clipboard.LekaRequest;

@SuppressLint("Java  Def")
public class UpdateRequest extends LekaRequest {

    public String platform = "leka";
    public String app_os = "android";
    public String system_code = Build.VERSION.SDK_INT + "";

    public UpdateRequest() {
        super("route0010", "other", "updateTips");
    }
}
