/*
 * Launch screen that decides, on its first window focus, whether to show the privacy dialog, a
 * one-time guide or the home screen. onCreate stores the context and reads any url parameter from
 * a VIEW intent. checkAgreement then chooses a path from the saved consent flag and the login
 * state, and for logged-in users it waits on a points count callback. Paths that move on pass
 * through showGuide, and then openHome hands the link and the VIP choice to HomeActivity and
 * finishes this activity.
 */
package com.jalvivel.club.ui.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jalvivel.club.clipboard.AccountApi;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.SharedPrefsHelper;
import com.jalvivel.club.common.tools.StringCodecUtils;
import com.jalvivel.club.common.tools.UrlQuery;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.ui.home.HomeActivity;
import com.jalvivel.club.ui.view.dialog.GuideDialog;
import com.jalvivel.club.ui.view.dialog.PrivacyProtocolDialog;
import com.zaltavel.component.apm.common.utils.LogUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Start page
 */
public class StartActivity extends Activity {
    /**
     * Window focus can be gained many times, so this flag makes checkAgreement run only on the
     * first gain.
     */
    private boolean firstFocus = true;

    /**
     * Set in onCreate; the callbacks and dialogs in this package read it.
     */
    Context context;
    /**
     * Set by GuideDialogListener.onConfirm before the guide is dismissed, so openHome sees it.
     */
    boolean openVip;
    private PrivacyProtocolDialog privacyDialog;
    private GuideDialog guideDialog;
    /**
     * The decoded url parameter from the launching intent, or null.
     */
    private String externalUrl;

    final void openHome() {
        Intent intent = new Intent(context, HomeActivity.class);
        // The link is forwarded only when it is non-empty, so HomeActivity gets no extra for a
        // null or empty value.
        if (EmptyUtils.isNotEmpty(externalUrl)) {
            intent.putExtra("external_url", externalUrl);
        }

        //打开开卡页面
        if (openVip) {
            intent.putExtra("home_open_vip_url",
                    "https://m.shop.example/sub_card/app/open_card/index.html?source=app&enter_code=natural-app");
        }
        startActivity(intent);
        // 0, 0 turns off the transition animation, and finish keeps the start screen out of the
        // back stack.
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        externalUrl = parseUrlParam();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && firstFocus) {
            firstFocus = false;
            checkAgreement();
        }
    }

    /**
     * Not agreed and logged out shows the privacy dialog at once. Agreed and logged out goes
     * straight to the guide. Logged in, either way, waits for the points count, which can still
     * show the privacy dialog when the count is 0.
     */
    private void checkAgreement() {
        //未同意隐私协议，弹窗提示
        if (!SharedPrefsHelper.getInstance(context).getBoolean("agree_privacy")) {
            //未登录，弹窗提示
            if (!AccountManager.getInstance().isLoggedIn()) {
                try {
                    // Failures while showing the dialog are only logged, leaving the user on this
                    // screen.
                    showPrivacyDialog();
                } catch (Throwable e) {
                    LogUtils.e(e.getMessage());
                }
            } else {
                //已登录，根据查询结果决定是否弹窗
                AccountApi.loadPointsCount(context, new PrivacyResultCallback(this));
            }
        } else {
            //没有登陆
            if (!AccountManager.getInstance().isLoggedIn()) {
                showGuide();
            } else {
                //已登录，根据查询结果决定是否弹窗
                AccountApi.loadPointsCount(context, new LoginResultCallback(this));
            }
        }
    }

    /**
     * 显示引导规则
     */
    final void showGuide() {
        // A stored guide_version below 3 shows the guide; otherwise the user goes home directly.
        if (SharedPrefsHelper.getInstance(context).getInt("guide_version") < 3) {
            guideDialog = new GuideDialog(context, new GuideDialogListener(this));
            guideDialog.show();
            // The version is written as soon as the dialog shows, before the user acts, so the
            // guide is not shown again on a later launch even if this one is left mid-guide.
            SharedPrefsHelper.getInstance(context).putInt("guide_version", 3);
        } else {
            openHome();
        }
    }

    /**
     * 显示隐私政策弹窗
     */
    final void showPrivacyDialog() {
        // The points callbacks can arrive after the activity is destroyed, and showing a dialog
        // then is skipped.
        if (isDestroyed()) {
            return;
        }
        privacyDialog = new PrivacyProtocolDialog(context, new PrivacyDialogListener(this));
        privacyDialog.show();
    }

    /**
     * 解析url参数
     */
    private String parseUrlParam() {
        Intent intent = getIntent();
        String target = null;
        // Only VIEW intents that carry data are parsed; anything else returns null.
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri == null) {
                return null;
            }
            UrlQuery params = UrlQuery.parse(uri.toString());
            // A set, so a key that appears twice in the query is looked up only once.
            Set<String> keySet = new HashSet<>();

            String paramsUrl = params.toString();
            // With no '?' the index is -1, so the whole string is treated as the query.
            String queryStr = paramsUrl.substring(paramsUrl.indexOf("?") + 1);
            String[] pairs = queryStr.split("&");
            if (pairs.length == 0) {
                return null;
            }
            for (String kv : pairs) {
                // Only the part before the first '=' is kept as the key; values come from
                // params.getParameter.
                String key = kv.split("=")[0];
                keySet.add(key);
            }

            for (String key : keySet) {
                String v = params.getParameter(key);
                // Only the url key matters: its value is passed through urlDecode, and the loop
                // stops at the first match.
                if ("url".equals(key)) {
                    target = StringCodecUtils.urlDecode(v);
                    break;
                }
            }
        }
        return target;
    }
}
