/*
 * Fetches red-dot states from the server and reports clicks on them. getRedPointData sends a
 * GetRedPointConfigScene for the given keys when the user is logged in. On success it passes the
 * parsed list on only if the activity is a SettingActivity, and failures are ignored. A click
 * first finds the item by key and hides the badge if the item can be cleared. It then reports the
 * key with ReportRedPointClickScene, showing the activity's progress indicator until either
 * callback ends it.
 */
package com.jalvivel.club.common.view.redpoint;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.jalvivel.club.common.view.bradgeview.QBadgeView;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.ui.setting.SettingActivity;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;
import com.zaltavel.component.baseinterface.net.UseCacheType;
import com.zaltavel.component.netok.BaseEntity;
import com.zaltavel.component.netok.HttpManager;
import com.zaltavel.component.tools.Util;

import java.util.ArrayList;

public final class RedPointUtil {


    public final static String KEY_HOME_AVATAR = "mine";
    public final static String KEY_HOME_MY_LEKA = "home";

    //查找
    public static RedPointItem findRedPointItem(String key, ArrayList<RedPointItem> items) {
        if (Util.isEmpty(items) || Util.isEmpty(key)) {
            return null;
        }
        for (RedPointItem tempItem : items) {
            if (tempItem != null) {
                if (key.equals(tempItem.mKey)) {
                    return tempItem;
                }
            }
        }
        return null;
    }

    //去获取红点
    public static void getRedPointData(BaseActivity activity, JsonArray keys) {
        if (activity == null) {
            return;
        }
        if (Util.isEmpty(keys)) {
            return;
        }
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        GetRedPointConfigScene scene = new GetRedPointConfigScene();
        scene.keys = keys;
        HttpManager.doScene(new BaseEntity(new OnNetCallBack<GetRedPointConfigBean>() {
            @Override
            public void onSuccess(GetRedPointConfigBean getRedPointConfigBean) {
                // Results delivered to any other activity type are dropped.
                if (activity instanceof SettingActivity) {
                    ((SettingActivity) activity).updateRedPoints(getRedPointConfigBean.redPointList);
                }
            }

            @Override
            public void onFailed(NetworkException e) {

            }
        }, scene, GetRedPointConfigBean.class, activity.lifecycle()).setUseCacheType(UseCacheType.USE_IF_NO_NET));

    }

    public static void onViewClick(BaseActivity activity, ArrayList<RedPointItem> arrayList, String key, QBadgeView qBadgeView) {
        if (Util.isEmpty(arrayList) || TextUtils.isEmpty(key))
            return;
        // An unknown key yields null, which the overload below ignores.
        onViewClick(activity, findRedPointItem(key, arrayList), qBadgeView);

    }

    //点击
    public static void onViewClick(BaseActivity activity, RedPointItem item, QBadgeView qBadgeView) {
        if (item == null)
            return;
        if (TextUtils.isEmpty(item.mKey))
            return;
        // The badge is hidden only when the server marked the item clearable, but the click is
        // reported either way.
        if (item.mCanClear && qBadgeView != null) {
            qBadgeView.hide(false);
        }
        reportClickRedPoint(activity, item.mKey);
    }

    public static void reportClickRedPoint(BaseActivity activity, String key) {
        if (activity == null)
            return;
        if (TextUtils.isEmpty(key))
            return;
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        // Both callbacks hide the progress indicator, so it stays up until the report request
        // returns or fails.
        activity.showProgress();
        ReportRedPointClickScene scene = new ReportRedPointClickScene();
        scene.key = key;
        HttpManager.doScene(new BaseEntity(new OnNetCallBack<ReportRedPointClickBean>() {
            @Override
            public void onSuccess(ReportRedPointClickBean reportRedPointClickBean) {
                activity.hideProgress();
            }

            @Override
            public void onFailed(NetworkException e) {
                activity.hideProgress();
            }
        }, scene, ReportRedPointClickBean.class, activity.lifecycle()));
    }
}
