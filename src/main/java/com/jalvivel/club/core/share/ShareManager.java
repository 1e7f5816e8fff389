/*
 * Singleton entry point for sharing. Each public method drops the request when the activity or
 * payload is null, or when the array or list is empty, and otherwise posts a task to the main
 * thread. Arrays are parsed into ShareParams and re-enter shareList, lists open ShareListSender,
 * single params open ShareSender, and objects go through ShareObjectTask.
 */
package com.jalvivel.club.core.share;

import android.app.Activity;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.MainThreadUtils;
import com.zaltavel.component.baseinterface.share.SafeShare;
import com.mob.MobSDK;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ShareManager {
    
    /**
     * Holder idiom: the instance, and with it MobSDK.init, is created lazily on the first
     * getInstance call, and class initialization makes that creation thread-safe.
     */
    private static class Holder {
        private static final ShareManager instance = new ShareManager();
    }

    public static ShareManager getInstance() {
        return Holder.instance;
    }


    /**
     * Initializes MobSDK with the application context from BaseApp, so BaseApp must already be set
     * up before the first getInstance call.
     */
    private ShareManager() {
        MobSDK.init(BaseApp.getInstance().getApplicationContext(),
                "YOUR_MOB_APP_KEY",
                "YOUR_MOB_APP_SECRET");
    }


    public void shareArray(Activity activity, JSONArray shareArray, ShareResultCallback callback) {
        //在主线程中去处理
        if (activity == null || shareArray == null || shareArray.length() == 0) {
            return;
        }
        MainThreadUtils.runOnMainThread(new ShareArrayTask(this,shareArray,activity,callback));
    }

    /**
     * @param requestCode what a share screen's result (the poster's) comes back under
     */
    public void shareObject(Activity activity, JSONObject shareObject, int requestCode,
            ShareResultCallback callback) {
        if (activity == null || shareObject == null) {
            return;
        }
        //在主线程中去处理
        MainThreadUtils.runOnMainThread(new ShareObjectTask(this,shareObject,activity,requestCode,callback));
    }

    public void shareParams(Activity activity, ShareParams shareParams) {
        if (activity == null || shareParams == null) {
            return;
        }
        //在主线程中去处理
        MainThreadUtils.runOnMainThread(new ShareSingleTask(this,activity,shareParams));
    }

    public void shareList(Activity activity, List<ShareParams> shareParamsList,
            ShareResultCallback callback) {
        if (activity == null || shareParamsList == null || shareParamsList.isEmpty()) {
            return;
        }
        //在主线程中去处理
        MainThreadUtils.runOnMainThread(new ShareListTask(this,activity,callback,shareParamsList));
    }

    /**
     * shareSdk分享
     */
    static void showShareSdk(Activity activity, JSONObject shareObject, int requestCode,
            ShareResultCallback callback) {

        // ShareSDK is initialized through SafeShare on every call, before the share screen is
        // shown with the caller's request code.
        SafeShare.initShareSdk("YOUR_MOB_APP_KEY",
                "YOUR_MOB_APP_SECRET", null);
        SafeShare.showShare(activity, shareObject, requestCode, callback);

    }

}
