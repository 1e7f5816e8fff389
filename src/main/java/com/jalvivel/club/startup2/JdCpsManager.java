/*
 * Wraps the Kepler SDK. initJdSdk starts asynchronous SDK initialisation, and JdInitListener logs
 * the outcome. openJdPage opens a Kepler web-view page for an OpenJdBean and copies the bean's
 * user info into attach parameters. Status callbacks reach the caller's OpenResultCallback on the
 * main thread through OpenAppActionListener.
 */
package com.jalvivel.club.startup2;

import android.app.Application;
import android.content.Context;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerAttachException;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.web.jsbean.OpenJdBean;
import com.zaltavel.component.apm.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class JdCpsManager {

    public static void initJdSdk(Application application) {
        KeplerApiManager.asyncInitSdk(application, "YOUR_KEPLER_APP_KEY", "YOUR_KEPLER_APP_SECRET",
                new JdInitListener());
    }

    public static void openJdPage(Context context, OpenJdBean openJdBean, OpenResultCallback callback) {

        String url = openJdBean.getUrl();
        // When isEmpty2 reports the URL as empty, nothing is opened and the callback is never
        // invoked.
        if (EmptyUtils.isEmpty2(url)){
            return;
        }

        Map<String, Object> userMap = new HashMap<>();
        if (EmptyUtils.isNotEmpty(openJdBean.getUserInfo())) {
            // User info is round-tripped through JSON to get a Map of its fields; with no user
            // info the map stays empty and no attach parameters are added.
            userMap = GsonUtil.fromJsonMap(GsonUtil.toJson(openJdBean.getUserInfo()));
        }

        KeplerAttachParameter attachParameter = new KeplerAttachParameter();
        for (String key : userMap.keySet()) {
            String value = userMap.get(key).toString();
            try {
                // A key that the SDK rejects is logged and skipped, and the remaining keys are
                // still added.
                attachParameter.putKeplerAttachParameter(key, value);
            } catch (KeplerBufferOverflowException e) {
                LogUtils.e(e);
            } catch (KeplerAttachException e) {
                LogUtils.e(e);
            }
        }

        OpenAppAction openAppAction = new OpenAppActionListener(callback);

        KeplerApiManager.getWebViewService().
                openAppWebViewPage(context, url, attachParameter, openAppAction);
    }

    public interface OpenResultCallback {

        void onResult(int code);

    }

}
