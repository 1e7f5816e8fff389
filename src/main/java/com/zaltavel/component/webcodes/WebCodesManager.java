/*
 * Runs a captcha verification in two stages. startVerification stores the caller's listener and
 * requests a verification URL, sending a fresh timestamp. On success, the response's supplier
 * becomes the mode, and the response rows are extended with signed identity fields. A gray
 * response ends at once with mode "gray". Otherwise the mode selects the provider, which is looked
 * up through ARouter, and its results are relayed to the listener tagged with the mode. mMode and
 * mOnResultListener are shared instance fields, so a second call before the first finishes
 * redirects the first call's callbacks. preload and destroy affect only the JY provider.
 */
package com.zaltavel.component.webcodes;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zaltavel.android.arouter.launcher.ARouter;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;
import com.zaltavel.component.baseinterface.net.SafeRequest;
import com.zaltavel.component.tools.MD5;
import com.zaltavel.component.webcodes.listener.ComponentResultListener;
import com.zaltavel.component.webcodes.listener.OnResultListener;
import com.zaltavel.component.webcodes.provider.IAlProvider;
import com.zaltavel.component.webcodes.provider.IJyProvider;
import com.zaltavel.component.webcodes.provider.ITxProvider;
import com.zaltavel.component.webcodes.scene.GetVerifyUrlResp;
import com.zaltavel.component.webcodes.scene.GetVerifyUrlScene;

import org.json.JSONObject;

public class WebCodesManager {

    private static final String TAG = "WebCodesManager";

    /**
     * Supplier code taken from the latest successful URL response, and null before that. The
     * provider callbacks read it when they fire, not when they are created.
     */
    private String mMode;

    /**
     * Replaced on every startVerification call, so only the latest caller's listener receives
     * results.
     */
    public OnResultListener mOnResultListener;

    /**
     * Tags provider outcomes with the current mode. The network-failure and mode-error paths in
     * startVerification instead pass an empty string.
     */
    private void onFailedCallback(int code, String message) {
        mOnResultListener.onFailed(mMode, code, message);
    }

    private void onSuccessCallback(JSONObject jsonObject) {
        mOnResultListener.onSuccess(mMode, jsonObject);
    }

    /**
     * 阿里
     *
     * @param params 参数
     */
    private void startAl(Activity activity, final WebCodeParams params) {
        // navigation returns null when no implementation is registered. The listener is then told
        // through onFailed, and nothing is thrown.
        IAlProvider alProvider = ARouter.getInstance().navigation(IAlProvider.class);
        if (null == alProvider) {
            onFailedCallback(WebCodesEC.Code.NO_PROVIDER, "阿里SDK未注册");
            return;
        }
        alProvider.start(activity, params, new ComponentResultListener() {
            @Override
            public void onFail(int code, String message) {
                onFailedCallback(code, message);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                onSuccessCallback(jsonObject);
            }
        });
    }

    /**
     * 极验
     *
     * @param params 参数
     */
    private void startJy(Activity activity, final WebCodeParams params) {
        // Follows the same lookup-and-relay pattern as startAl. This provider is also the one that
        // preload and destroy use.
        IJyProvider jyProvider = ARouter.getInstance().navigation(IJyProvider.class);
        if (null == jyProvider) {
            onFailedCallback(WebCodesEC.Code.NO_PROVIDER, "极验SDK未注册");
            return;
        }
        jyProvider.start(activity, params, new ComponentResultListener() {
            @Override
            public void onFail(int code, String message) {
                onFailedCallback(code, message);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                onSuccessCallback(jsonObject);
            }
        });
    }

    /**
     * 腾讯
     *
     * @param params 参数
     */
    private void startTx(Activity activity, final WebCodeParams params) {
        ITxProvider txProvider = ARouter.getInstance().navigation(ITxProvider.class);
        if (null == txProvider) {
            onFailedCallback(WebCodesEC.Code.NO_PROVIDER, "腾讯SDK未注册");
            return;
        }
        txProvider.start(activity, params, new ComponentResultListener() {
            @Override
            public void onFail(int code, String message) {
                onFailedCallback(code, message);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                onSuccessCallback(jsonObject);
            }
        });
    }

    public void destroy() {
        // Only the JY provider is released. If it is not registered, this call does nothing.
        IJyProvider jyProvider = ARouter.getInstance().navigation(IJyProvider.class);
        if (null == jyProvider) {
            return;
        }
        jyProvider.destroy();
    }

    public void preload(Context context) {
        // Can be called before startVerification to warm up the JY provider. It does nothing when
        // that provider is not registered.
        IJyProvider jyProvider = ARouter.getInstance().navigation(IJyProvider.class);
        if (null == jyProvider) {
            return;
        }
        jyProvider.preload(context);
    }

    /**
     * 获取验证码url
     *
     * @param item item
     */
    public void startVerification(final Activity activity, final WebCodeParams item) throws Exception {
        // The check runs before any state changes or network call. A null item or a missing
        // listener raises a plain Exception instead of a callback.
        if (null == item || null == item.onResultListener) {
            throw new Exception("参数不合法");
        }
        mOnResultListener = item.onResultListener;

        // The same timestamp goes into the request and into the signed payload, so the two always
        // agree.
        final long timestamp = System.currentTimeMillis();

        GetVerifyUrlScene scene = new GetVerifyUrlScene();
        scene.app_id = item.appID;
        scene.user_id = item.userID;
        scene.timestamp = timestamp;

        OnNetCallBack<GetVerifyUrlResp> netCallBack = new OnNetCallBack<GetVerifyUrlResp>() {
            @Override
            public void onFailed(NetworkException networkException) {
                // The mode is empty because no supplier is known until a response arrives.
                mOnResultListener.onFailed("", networkException.getErrorCode(), networkException.getMessage());
            }

            @Override
            public void onSuccess(GetVerifyUrlResp resultData) {
                mMode = resultData.supplier;
                // For a gray response this is null, because parseData sets supplier only when the
                // result is 0.
                item.mode = mMode;

                // The response rows are extended in place. An empty object is used when the
                // response carried no rows.
                JSONObject jsonObject = null == resultData.jsonObject ? new JSONObject() : resultData.jsonObject;
                // If any put fails, the remaining puts are skipped silently, so the object may
                // hold only some of the fields.
                try {
                    jsonObject.put("app_id", item.appID);
                    jsonObject.put("timestamp", timestamp);
                    jsonObject.put("user_id", item.userID);
                    jsonObject.put("client_type", "app");
                    // The digest input is appID, appSec and the timestamp joined as text. For
                    // example, "a", "s" and 1000 give the MD5 of "as1000".
                    jsonObject.put("signature", MD5.getMessageDigest(item.appID + item.appSec + timestamp));
                } catch (Throwable ignore) {
                }

                // A gray response reports onStart and onSuccess with mode "gray". It does not set
                // item.jsonObject or item.jsurl and never reaches a provider.
                if (resultData.isGray) {
                    mOnResultListener.onStart("gray");
                    mOnResultListener.onSuccess("gray", jsonObject);
                    return;
                }

                item.jsonObject = jsonObject;
                item.jsurl = resultData.url;

                // isEmpty also catches null, which would otherwise make the string switch throw.
                if (TextUtils.isEmpty(mMode)) {
                    mOnResultListener.onFailed("", WebCodesEC.Code.NULL, "模式为空");
                    return;
                }

                // onStart fires before the provider lookup, so an unregistered provider produces
                // onStart followed by onFailed.
                mOnResultListener.onStart(mMode);
                switch (mMode) {
                    case "JY":
                        startJy(activity, item);
                        break;
                    case "TX":
                        startTx(activity, item);
                        break;
                    case "AL":
                        startAl(activity, item);
                        break;
                    default:
                        mOnResultListener.onFailed("", WebCodesEC.Code.SUPPLIER, "模式为空");
                        break;
                }
            }
        };

        // Results reach the caller only through netCallBack. startVerification itself returns
        // nothing.
        SafeRequest.doScene(scene, GetVerifyUrlResp.class, netCallBack);
    }
}
