/*
 * Derives review-shield settings from the router's "review_shield" item: a login password URL,
 * whether the current app channel is shielded, and the tabs to hide. The shield flag starts from
 * is_review_shield, is cleared by a whiteList match and is then set by a blackList match, so the
 * blacklist prevails when a channel is in both lists. The public fields are filled once in the
 * constructor; a parse error leaves them at their defaults of false, null or an empty list.
 */
package com.jalvivel.club.launch.config.item;

import android.text.TextUtils;

import com.jalvivel.club.common.base.BaseApp;
import com.zaltavel.component.approuter.AppRouterManager;
import com.zaltavel.component.basebizinterface.approuter.StaticItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 过审屏蔽
 */
public final class ReviewShieldConfig {

    /**
     * 是否屏蔽此次版本
     */
    public boolean reviewShielded;
    public String loginPwdUrl;
    /**
     * Starts empty and is only ever appended to, so readers never see null here.
     */
    public ArrayList<String> hiddenTabs = new ArrayList<>(4);


    public ReviewShieldConfig() {
        StaticItem shieldItem = AppRouterManager.getStaticItemByKey("review_shield");
        // Only null is rejected here. An empty string makes the JSONObject constructor throw, the
        // catch absorbs it, and every field keeps its default.
        if (shieldItem != null && shieldItem.mArguments != null) {
            try {
                JSONObject temp = new JSONObject(shieldItem.mArguments);
                this.loginPwdUrl = temp.optString("login_pwd_url");
                // Only the integer 1 enables shielding; a missing key reads as 0, so the default
                // is unshielded.
                boolean shield = temp.optInt("is_review_shield") == 1;
                String curChannel = BaseApp.getInstance().getChannelName();
                // The whitelist is consulted only while shielding is on, since it can only turn
                // shielding off.
                if (shield) {
                    JSONArray whiteChannelArray = temp.optJSONArray("whiteList");
                    if (whiteChannelArray != null) {
                        int len;
                        if ((len = whiteChannelArray.length()) > 0) {
                            String whiteChannel;
                            for (int i = 0; i < len; i++) {
                                whiteChannel = whiteChannelArray.optString(i);
                                // Matching ignores case, so "Store" matches "store"; the first
                                // match ends the scan.
                                if (curChannel.equalsIgnoreCase(whiteChannel)) {
                                    shield = false;
                                    break;
                                }
                            }
                        }
                    }
                }

                // Checked whatever the flag is. With is_review_shield 1 and the channel listed in
                // both arrays, the whitelist first sets false and this loop sets it back to true.
                JSONArray blackChannelArray = temp.optJSONArray("blackList");
                if (blackChannelArray != null) {
                    int len;
                    if ((len = blackChannelArray.length()) > 0) {
                        String blackChannel;
                        for (int i = 0; i < len; i++) {
                            blackChannel = blackChannelArray.optString(i);
                            if (curChannel.equalsIgnoreCase(blackChannel)) {
                                shield = true;
                                break;
                            }
                        }
                    }
                }
                this.reviewShielded = shield;

                // The local array shadows the field, hence this.hiddenTabs below. Empty entries
                // are dropped and duplicates are kept.
                JSONArray hiddenTabs = temp.optJSONArray("hiddenTabs");
                if (hiddenTabs != null && hiddenTabs.length() > 0) {
                    int len = hiddenTabs.length();
                    String tab;
                    for (int i = 0; i < len; i++) {
                        tab = hiddenTabs.optString(i);
                        if (!TextUtils.isEmpty(tab)) {
                            this.hiddenTabs.add(tab);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
