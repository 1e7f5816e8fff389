/*
 * Hosts a Weex page inside a WeexFragment. onCreate finishes early when the CPU is unsupported or
 * no WxPageConfig extra is present; otherwise it installs the fragment with the config and the
 * current URL and sets title visibility from the config. Resume, pause, activity-result and
 * permission-result events are forwarded to the fragment's WXSDKInstance only when both the
 * fragment and its instance exist. The back key can be taken over by a Weex JavaScript callback.
 */
package com.jalvivel.club.weex;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalvivel.club.R;
import com.jalvivel.club.ui.base.BaseActivity;
import com.zaltavel.component.basebizinterface.approuter.WxPageConfig;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.utils.WXSoInstallMgrSdk;

public class WXPageActivity extends BaseActivity {

    /**
     * Stays null when onCreate finishes early, and every forwarding method returns early in that
     * case.
     */
    private WeexFragment weexFragment;
    public boolean isWebListenReturnClick;
    /**
     * Invoked with invokeAndKeepAlive, so the same callback keeps serving repeated back presses.
     */
    public JSCallback mStrWXReturnClickCallBack;

    @Override
    public void onResume() {
        super.onResume();
        if (weexFragment == null) {
            return;
        }
        WXSDKInstance instance = weexFragment.getInstance();
        if (instance == null) {
            return;
        }
        instance.onActivityResume();
    }

    public String getReportKey() {
        if (weexFragment != null) {
            return weexFragment.getReportKey();
        }
        return null;
    }

    public WeexFragment getWeexFragment() {
        return weexFragment;
    }

    /**
     * Always false here; a subclass returning true gets a transparent container and background and
     * a hidden title.
     */
    public boolean isTransparent() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpage, !isTransparent());

        if (!isTransparent()) {
            findViewById(R.id.container).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        } else {
            findViewById(R.id.container).setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
            getViewContain().setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
            getRootView().setTitleVisibility(false);
        }
        // Checked before the config is read; after finish() the early return keeps the fragment
        // from being created.
        if (!WXSoInstallMgrSdk.isCPUSupport()) {
            toastShort("CPU不支持");
            finish();
            return;
        }


        // The config is passed on under the same key, so the fragment receives exactly what the
        // launching intent carried.
        WxPageConfig wxPageConfig = (WxPageConfig) getParcelableByKey("WEEX_JS_BEAN_VERSION");
        if (wxPageConfig == null) {
            finish();
            return;
        }

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        weexFragment = new WeexFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("WEEX_JS_BEAN_VERSION", wxPageConfig);
        arguments.putBoolean("WEEX_FROM_HOME_TAB", false);
        arguments.putString("url", getCurrentUrl());
        weexFragment.setArguments(arguments);
        fragmentTransaction.replace(R.id.container, weexFragment);
        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // was saved, at the cost of the fragment not being restored from that saved state.
        fragmentTransaction.commitAllowingStateLoss();
        if (wxPageConfig.showHeader) {
            setTitleVisibility(true);
        } else {
            setTitleVisibility(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (weexFragment == null) {
            return;
        }
        WXSDKInstance instance = weexFragment.getInstance();
        if (instance == null) {
            return;
        }
        instance.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // All three conditions must hold; otherwise the back key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isWebListenReturnClick && mStrWXReturnClickCallBack != null) {
            mStrWXReturnClickCallBack.invokeAndKeepAlive(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * H5重写返回按键事件
     */
    public void setWebReturnClickListener(JSCallback jsCallback, boolean isWebListenReturnClick) {
        this.mStrWXReturnClickCallBack = jsCallback;
        this.isWebListenReturnClick = isWebListenReturnClick;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (weexFragment == null) {
            return;
        }
        WXSDKInstance instance = weexFragment.getInstance();
        if (instance == null) {
            return;
        }
        instance.onActivityPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (weexFragment == null) {
            return;
        }
        WXSDKInstance instance = weexFragment.getInstance();
        if (instance == null) {
            return;
        }
        instance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
