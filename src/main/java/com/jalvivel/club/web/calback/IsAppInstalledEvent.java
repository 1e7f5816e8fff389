/*
 * Tells the page whether a package is installed. doEvent reads callBackName and packageName from
 * the request into fields, isAppInstalled scans the installed package list, and returnResult sends
 * {"isInstalled":1} or 0 to the named callback. The fields are set on every call before they are
 * read, so returnResult relies on doEvent having parsed the request first.
 */
package com.jalvivel.club.web.calback;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;

import java.util.List;

import org.json.JSONObject;

public class IsAppInstalledEvent extends AbstractSDKJsEvent {

    public static final String PARAMS = "{\"callBackName\":\"callBackMethod\",\"packageName\":\"com.example.installment\"}";
    private final static String TAG = "IsAppInstalledEvent";
    private String mCallBackName;
    private String mPackageName;

    public IsAppInstalledEvent(@NonNull AbsJsController returnback) {
        super(returnback, 104);
    }

    private boolean isAppInstalled(Activity activity, String pkg) {

        // The whole list is scanned in order, and matching ignores case, so "Com.Example.App"
        // matches "com.example.app". A null list counts as not installed.
        List<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(0);

        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {

                String packageName = packages.get(i).packageName;
                if (packageName != null && packageName.equalsIgnoreCase(pkg)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void returnResult(boolean isInstalled) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isInstalled", isInstalled ? 1 : 0);
        } catch (Exception e) {
            uploadException(e);
        }
        callJs(mCallBackName, jsonObject.toString());
    }

    @Override
    public void doEvent() {
        try {
            // A null or malformed request string throws into the catch, which uploads the error
            // and returns without replying.
            JSONObject jsonObject = new JSONObject(mJsonString);
            mCallBackName = jsonObject.optString("callBackName");
            mPackageName = jsonObject.optString("packageName");
        } catch (Exception e) {
            uploadException(e);
            return;
        }
        boolean isInstalled = false;
        // An empty or missing packageName skips the scan and answers 0.
        if (!TextUtils.isEmpty(mPackageName)) {
            isInstalled = isAppInstalled(mActivity, mPackageName);
        }
        returnResult(isInstalled);
    }

}
