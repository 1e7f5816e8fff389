/*
 * Reads the JSON arguments of the router's "login" static item once, in the constructor, into a
 * single flag. A missing item, empty arguments or unparsable JSON leave the flag false.
 */
package com.jalvivel.club.launch.config.item;

import android.text.TextUtils;

import com.zaltavel.component.approuter.AppRouterManager;
import com.zaltavel.component.basebizinterface.approuter.StaticItem;

import org.json.JSONObject;

/**
 * 登录模块配置
 */
public final class LoginConfig {

    /**
     * 如果登录状态发生变更, 是否重新加载当前H5页面
     */
    public boolean reloadH5OnLoginChanged;

    public LoginConfig() {
        StaticItem loginItem = AppRouterManager.getStaticItemByKey("login");
        if (loginItem != null && !TextUtils.isEmpty(loginItem.mArguments)) {
            try {
                JSONObject temp = new JSONObject(loginItem.mArguments);
                // The JSON key is reloadH5OnLoginStatusChanged, not the field name; optBoolean
                // gives false when the key is absent or not a boolean.
                reloadH5OnLoginChanged = temp.optBoolean("reloadH5OnLoginStatusChanged");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
