/*
 * Handles bridge event 14, opening a url from the page on the main thread. The payload becomes an
 * OpenUrlBean; an optional urlSign is Base64-decoded and decrypted with the embedded public key
 * into a host. That host is added to the app's domain config when it is not already listed. tel:
 * urls open the dialer and stop there; otherwise a WebViewActivity loads the url in place or in a
 * new web view, and any other activity goes through UrlRouter. Last, isCloseCrtPage may close the
 * current page without a transition.
 */
package com.jalvivel.club.web.calback;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.jalvivel.club.router.UrlRouter;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.AppUtils;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.common.tools.crypto.RsaDecryptor;
import com.jalvivel.club.model.requestbody.bean.DomainConfigBean;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.web.jsbean.OpenUrlBean;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.jalvivel.club.web.view.WebViewActivity;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.AbsJsController;
import com.tencent.mars.xlog.Log;

/**
 * 打开一个Url
 * name	params	type	memo
 * url		String	落地网址
 * isCloseCrtPage	1、0	int	是否关闭当前界面
 * isLoadOnCurPage	1、0	int	是否在当前界面加载
 */

public class OpenUrlEvent extends AbstractSDKJsEvent {

    public static final String PARAMS = "{\"url\":\"https://m.shop.example/about/service.html\",\"isCloseCrtPage\":0,\"isLoadOnCurPage\":0}";

    public OpenUrlEvent(@NonNull AbsJsController jsController) {
        super(jsController, 14);
    }

    @Override
    public void doEvent() {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                OpenUrlBean openUrlBean = GsonUtil.fromJsonClass(mJsonString, OpenUrlBean.class);
                // A bean that EmptyUtils.isEmpty2 reports as empty ends the call with nothing
                // opened.
                if (EmptyUtils.isEmpty2(openUrlBean)) {
                    return;
                }
                String url = openUrlBean.getUrl();
                //是否关闭当前页面
                boolean isCloseCrtPage = "1".equals(openUrlBean.getIsCloseCrtPage());
                //是否加载当是页面
                boolean isLoadOnCurPage = "1".equals(openUrlBean.getIsLoadOnCurPage());
                //是否加白
                String urlSign = openUrlBean.getUrlSign();
                // This stays null unless urlSign is present and decrypts. A sign that fails is
                // only logged, and the url still opens without any domain being added.
                String baseHttpHost = null;
                try {
                    if (EmptyUtils.isNotEmpty(urlSign)) {
                        byte[] urlBytes = Base64.decode(urlSign, Base64.NO_WRAP);
                        String content = new String(RsaDecryptor.decryptWithPublicKey(urlBytes,
                                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCluaMQk0OG4pwZQSyZ9te/0u0vYA3q6DjmrrIWbIgpF5zvppJLE2GPjrYqaPqIwv3TMYSwXVyBJ+hhJxmjrug+eRIpwlJlLgEhgd8WJ1CqANVSrzIvJMmo2Itdzgaj6XKeLlcvyK8N1yUIBX6qmWFbZDGcncJWZ8wMjRt+SvCW2wIDAQAB"));
                        baseHttpHost = content;
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                // The decrypted text is registered as a DomainBean only when
                // AppUtils.isInDomainConfig reports it as missing.
                if (EmptyUtils.isNotEmpty(baseHttpHost) && !AppUtils.isInDomainConfig(baseHttpHost)) {
                    DomainConfigBean.DomainBean bean = new DomainConfigBean.DomainBean();
                    bean.setDomainUrl(baseHttpHost);
                    BaseApp.getInstance().addDomainConfig(bean);
                }
                // tel: links open the dialer prefilled with the number and return early, so
                // isCloseCrtPage does not apply to them. A null or empty url falls through to the
                // page branches.
                if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mActivity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                } else {
                    // Inside WebViewActivity, isLoadOnCurPage chooses between replacing the
                    // current page with loadUrl and opening a fresh web view with startWebView.
                    if (mActivity instanceof WebViewActivity) {
                        if (isLoadOnCurPage) {
                            ((WebViewActivity) mActivity).loadUrl(url);
                        } else {
                            ((WebViewActivity) mActivity).startWebView(url);
                        }
                    } else if (getActivity() != null) {
                        UrlRouter.openUrl(getActivity(), url, -1, null);
                        if (url.indexOf("close_current_page=" + 1) >= 0) {
                            getActivity().finish();
                        }
                    } else {
                        Log.e(getClass().getSimpleName(), "Binder Method Failed, No Suce Method In Instance!");
                        DebugDialog.getInstance().show(getClass().getSimpleName(), "Binder Method " +
                                "Failed, No Suce Method In Instance!");
                    }
                }
                // This runs after either page branch. BaseActivity has its own no-animation
                // finish; other activities get the same effect by clearing the transition before
                // finish.
                if (isCloseCrtPage && mActivity != null) {
                    if (mActivity instanceof BaseActivity) {
                        ((BaseActivity) mActivity).finishWithoutAnim();
                    } else {
                        mActivity.overridePendingTransition(0, 0);
                        mActivity.finish();
                    }
                }
            }
        });
    }
}
