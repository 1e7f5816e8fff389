/*
 * Implements the router component's jump callbacks, turning a resolved router item or a raw URL
 * into an activity launch. isOverrideUrl decides whether a URL is handled here. It claims the
 * leka: prefix, one fixed host and third-party app schemes, and in dev builds it opens IP-host
 * URLs in either the web view or the Weex page loader. The open* methods build an intent for a
 * native, Flutter, web or Weex screen and send it through NativeRouter.startIntent. They return
 * true once a launch or an error toast was issued.
 */
package com.jalvivel.club.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalvivel.club.R;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.AppUtils;
import com.jalvivel.club.common.tools.ToastUtils;
import com.jalvivel.club.flutter.view.LekaFlutterActivity;
import com.jalvivel.club.feature.debug.DebugHelper;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.ui.home.BaseHomeActivity;
import com.jalvivel.club.web.view.WebViewActivity;
import com.jalvivel.club.weex.WXPageActivity;
import com.jalvivel.club.weex.WXPageLoadUrlActivity;
import com.jalvivel.club.weex.WXPageTransparentActivity;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.basebizinterface.approuter.JumpManageListener;
import com.zaltavel.component.basebizinterface.approuter.RouterItem;
import com.zaltavel.component.tools.Util;
import com.tencent.mars.xlog.Log;

import org.apache.weex.utils.WXSoInstallMgrSdk;

class RouterJumpListener implements JumpManageListener {
    final RouterManager manager;

    RouterJumpListener(RouterManager manager) {
        this.manager = manager;
    }

    private void startIntent(Context context, Intent intent, int requestCode, Bundle extras) {
        NativeRouter.startIntent(context, intent, requestCode, extras);
    }

    @Override
    public boolean attachToHomeActivity(Context context, int filterId, RouterItem item, String callbackUrl) {
        if (item == null || context == null) {
            return false;
        }
        // Reports handled whenever both inputs are present; the tab switch itself runs through the
        // home activity's main-thread helper.
        BaseHomeActivity.switchTabOnMainThread(context, filterId, callbackUrl);
        return true;
    }

    @Override
    public boolean isOverrideUrl(Context context, String url) {
        try {
            if (context == null || TextUtils.isEmpty(url)) {
                return false;
            }
            Uri uri = Uri.parse(url);
            if (uri == null) {
                return false;
            }
            // Any URL containing about:blank is left unclaimed before a later rule can match it.
            if (url.contains("about:blank")) {
                return false;
            }
            // URLs with the leka: prefix are reported as handled without this method launching
            // anything.
            if (url.startsWith("leka:")) {
                return true;
            }
            if (!TextUtils.isEmpty(uri.getHost())) {
                String host = uri.getHost();
                // This is a substring match, so any host containing that domain, subdomains
                // included, goes to the system viewer through ACTION_VIEW.
                if (host.contains("qq.com")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.putExtra("IS_FILTRATE", false);
                    startIntent(context, intent, -1, null);
                    return true;
                }
            }
            if (AppUtils.startsWithThirdAppScheme(url)) {
                // If no installed app handles the scheme, starting the intent throws. The
                // exception is caught and a not-installed toast shown, and the URL still counts as
                // handled.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startIntent(context, intent, -1, null);
                } catch (Exception e1) {
                    ToastUtils.showToast(context, context.getString(R.string.str_app_not_installed), 1500);
                }
                return true;
            }
            // Only in dev builds: URLs on IP hosts are opened directly
            if (!DebugHelper.isDevBuild()) {
                return false;
            }
            String newUrl = url;
            String weexPath = "weex";
            if (url.contains("?")) {
                newUrl = url.substring(0, url.indexOf("?"));
            }
            String JS = ".js";
            String WX = ".bundle.wx";
            String emHost = "em.m.shop.example";
            String fileKey = "file";
            // A URL counts as Weex when its pre-query part contains weex or ends with .js or
            // .bundle.wx, when its host equals the fixed host, or when its scheme is file.
            boolean isWeex = newUrl.contains(weexPath)
                    || newUrl.endsWith(JS)
                    || (uri.getHost() != null && (emHost.equals(uri.getHost())))
                    || (uri.getScheme() != null && (fileKey.equals(uri.getScheme())))
                    || newUrl.endsWith(WX);
            boolean isIP = uri.getHost() != null && Util.isIP(uri.getHost());
            // Non-IP hosts are not claimed. A file: URL has no host, so it returns false here even
            // though it counts as Weex.
            if (!isIP) {
                return false;
            }
            if (!isWeex) {                                        //  不是weex页面
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", url);
                startIntent(context, intent, -1, null);
                return true;
            }
            // On a CPU the Weex native library does not support, an IP-host Weex URL is not
            // claimed and false is returned.
            boolean isSupported = WXSoInstallMgrSdk.isCPUSupport();
            if (isSupported) {
                // This path calls context.startActivity directly rather than startIntent, so no
                // request code, flags or extras are applied.
                Intent intent = new Intent(context.getApplicationContext(), WXPageLoadUrlActivity.class);
                intent.putExtra("bundleUrl", url);
                context.startActivity(intent);
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public boolean openFlutterActivity(Context context, RouterItem item, String callbackUrl, int filterId, Bundle extras) {
        try {
            Intent intent = new Intent(context, LekaFlutterActivity.class);
            // The arguments and key are read from item inside the try, so a null item is logged
            // and returns false.
            intent.putExtra("flutter_argument", item.mArguments);
            intent.putExtra("flutter_argument_key", item.mKey);
            // filterId serves as the request code for the launch.
            startIntent(context, intent, filterId, extras);
            return true;
        } catch (Exception e) {
            Log.e("==APP_EXCEPTION_LOG==", "open flutter activity error", e);
        }
        return false;
    }

    @Override
    public boolean openNativeActivity(Context context, RouterItem item, String url, int filterId, Bundle extras) {
        return NativeRouter.dispatch(context, item, url, filterId, extras);
    }

    @Override
    public boolean openWebViewActivity(Context context, RouterItem item, String url, int filterId, Bundle extras) {
        // When domain checking is on, a URL whose host is not in the configured domains gets a
        // server-error toast instead of a page, yet still returns true.
        boolean checkDomain = BaseApp.getInstance().isCheckDomain();
        if (checkDomain) {
            if (!AppUtils.isHostInDomainConfig(url)) {
                ToastUtils.showToast(context, context.getString(R.string.error_network_server), 1500);
                return true;
            }
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        if (item != null) {
            intent.putExtra("key", item.mKey);
        }
        if (extras != null) {
            // As in NativeRouter.dispatch, caller extras are applied after url and key and can
            // replace them; they are also passed as start options.
            intent.putExtras(extras);
        }
        startIntent(context, intent, filterId, extras);
        return true;
    }

    @Override
    public boolean openWeexActivity(Context context, RouterItem item, String callbackUrl, int filterId, Bundle extras) {
        // Without a Weex page name, or on a CPU the Weex library does not support, false is
        // returned before any intent is built.
        if (TextUtils.isEmpty(item.mWeex)) {
            return false;
        }
        if (!WXSoInstallMgrSdk.isCPUSupport()) {
            return false;
        }
        try {
            Intent intent;
            // A transparent-background page uses its own activity, and a BaseActivity caller is
            // asked to use zero enter and exit animations for the start.
            if (item.mWxPageConfig.transparentBg) {
                intent = new Intent(context, WXPageTransparentActivity.class);
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).setStartOverridePendingTransition(0, 0);
                }
            } else {
                intent = new Intent(context, WXPageActivity.class);
            }
            // The whole page config object travels as one extra, next to the callback URL and the
            // item key.
            intent.putExtra("WEEX_JS_BEAN_VERSION", item.mWxPageConfig);
            intent.putExtra("CURRENT_URL", callbackUrl);
            intent.putExtra("key", item.mKey);
            if (extras != null) {
                intent.putExtras(extras);
            }
            startIntent(context, intent, filterId, extras);
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }
}
