package org.apache.weex.common;

import android.content.Intent;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.component.WXComponent;

/** Stand-in for the Weex SDK (org.apache.weex, not served; see README "Stand-ins"): a module: the engine sets mWXSDKInstance and forwards the activity's lifecycle. */
public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;

    public WXComponent findComponent(String ref) {
        return mWXSDKInstance == null ? null : mWXSDKInstance.findComponent(ref);
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityPause() {
    }

    public void onActivityResume() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
