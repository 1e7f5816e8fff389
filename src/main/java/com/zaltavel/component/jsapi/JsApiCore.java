package com.zaltavel.component.jsapi;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zaltavel.component.jsapi.check.Checker;
import com.zaltavel.component.jsapi.web.BaseWebEventList;
import com.zaltavel.component.jsapi.weex.BaseWxEventList;

import java.util.ArrayList;
import java.util.List;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.common.WXException;

/**
 * Description : Js api Core
 */
public class JsApiCore {
    public final static String JS_API_TAG = "JS_API_TAG";
    public final static String WX_EVENT_NAME = "event";

    /**
     * Bound to the main looper, so everything posted here runs on the UI thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private List<JsMethodWhiteListItem> sWhiteList = null;
    private List<String> defaultHostEndList = null;

    private boolean isDebug = false;
    private boolean checkMethodCompleteMode = false;
    private boolean isVerifyHost = false;
    private IsJsMethodWhiteHost isJsMethodWhiteHostListener;

    public interface IsJsMethodWhiteHost {
        boolean isJSMethodWhiteHost(int methodId, String host);
    }

    /**
     * check webview JS method apis.
     *
     * @param tag      activity used for the check.
     * @param listType the web event list class to check.
     */
    public static void checkWebJsList(Activity tag, Class<? extends BaseWebEventList> listType) {
        Checker.checkWebJsList(tag, listType);
    }

    /**
     * check weex JS method apis.
     *
     * @param tag      activity used for the check.
     * @param listType the weex event list class to check.
     */
    public static void checkWeexJsList(Activity tag, Class<? extends BaseWxEventList> listType) {
        Checker.checkWeexJsList(tag, listType);
    }

    public static JsApiCore getInstance() {
        return JsApiCoreHolder.instance;
    }

    /**
     * get Js core handler bound to the main looper.
     *
     * @return JsApiCore's Handler
     */
    public static Handler getMainHandler() {
        return sHandler;
    }

    public static boolean isCrtMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Always queues the runnable, even when called on the main thread. A null runnable is ignored.
     */
    public static void post(Runnable run) {
        if (run != null) {
            getMainHandler().post(run);
        }
    }

    /**
     * register weex module
     *
     * @param module weex event module class
     * @return true for success, false for error occurred.
     */
    public static boolean registerWxEventModule(Class<? extends BaseWxEventList> module) throws WXException {
        // Registers the module under the name "event". Failures from the Weex engine propagate as
        // WXException.
        return WXSDKEngine.registerModule(WX_EVENT_NAME, module);
    }

    /**
     * make sure code runs in ui thread.
     *
     * @param action <code>Runnable</code> code should run in ui thread.
     */
    public static void runOnUIThread(Runnable action) {
        // On the main thread the action runs at once, before this method returns. On any other
        // thread it is queued.
        if (action == null) {
            return;
        }
        if (isCrtMainThread()) {
            action.run();
        } else {
            sHandler.post(action);
        }
    }

    /**
     * Whether the method apis are checked in complete mode, default is false.
     */
    public boolean isCheckMethodCompleteMode() {
        return checkMethodCompleteMode;
    }

    public boolean isDebug(){
        return isDebug;
    }

    /**
     * Decides whether a JS method may run for a page URL. A set listener overrides every other
     * rule. With host checks off, every call is allowed. The host is lowercased before matching,
     * so domain entries must be lowercase to match.
     */
    public boolean isJSMethodWhiteHost(int methodID, String url) {
        if (isJsMethodWhiteHostListener != null) {
            return isJsMethodWhiteHostListener.isJSMethodWhiteHost(methodID, url);
        }
        if (isVerifyHost) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            Uri uri = Uri.parse(url);
            String strHost = uri.getHost();
            if (TextUtils.isEmpty(strHost)) {
                return false;
            }
            strHost = strHost.toLowerCase();
            // The default suffix list is used only while the white list is null or empty, and a
            // match there grants every method.
            if (sWhiteList == null || sWhiteList.size() == 0) {
                if (defaultHostEndList != null) {
                    for (int i = 0; i < defaultHostEndList.size(); i++) {
                        String host = defaultHostEndList.get(i);
                        if (isHostInDomain(strHost, host)) {
                            return true;
                        }
                    }
                }
                return false;
            }
            // Items are tried in order, and the same domain may appear in several items. The first
            // item that grants the method wins; an item that does not grant it lets the search go
            // on.
            for (int i = 0; i < sWhiteList.size(); i++) {
                JsMethodWhiteListItem accreditItem = sWhiteList.get(i);
                if (accreditItem != null && isHostInDomain(strHost, accreditItem.mStrDomain)) {
                    if (accreditItem.isAllMethodAccredit) {
                        //needn`t check method
                        return true;
                    }
                    ArrayList<Integer> jsMethodAccreditList = accreditItem.jsMethodAccreditList;
                    //an item without accredited methods grants nothing, go on with the next item
                    if (jsMethodAccreditList != null && jsMethodAccreditList.size() > 0) {
                        for (int j = 0; j < accreditItem.jsMethodAccreditList.size(); j++) {
                            if (methodID == accreditItem.jsMethodAccreditList.get(j)) {
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * A domain that starts with a dot, or is empty, is a plain suffix test, so an empty domain
     * matches every host. Otherwise "example.com" matches "example.com" and "a.example.com" but
     * not "badexample.com". The domain must not be null.
     */
    private static boolean isHostInDomain(String host, String domain) {
        if (domain.isEmpty() || domain.startsWith(".")) {
            return host.endsWith(domain);
        }
        return host.equals(domain) || host.endsWith("." + domain);
    }

    public JsApiCore setCheckIsWhiteHostListener(IsJsMethodWhiteHost listener) {
        this.isJsMethodWhiteHostListener = listener;
        return this;
    }

    public JsApiCore setCheckMethodCompleteMode(boolean enable) {
        this.checkMethodCompleteMode = enable;
        return this;
    }

    public JsApiCore setDebug(boolean debug) {
        isDebug = debug;
        return this;
    }

    public JsApiCore setDefaultHostEndList(List<String> hostEndList) {
        this.defaultHostEndList = hostEndList;
        return this;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list affect the host checks.
     */
    public JsApiCore setWhiteHost(boolean isVerifyHost, List<JsMethodWhiteListItem> whiteList) {
        this.isVerifyHost = isVerifyHost;
        sWhiteList = whiteList;
        return this;
    }

    private JsApiCore() {
    }

    /**
     * The instance is created on the first getInstance call, and class initialization makes that
     * happen only once.
     */
    private static class JsApiCoreHolder {
        private static final JsApiCore instance = new JsApiCore();
    }

}
