/*
 * Entry activity for WeChat SDK callbacks. Intents from onCreate and onNewIntent go to
 * IWXAPI.handleIntent, which calls onReq or onResp. Login responses become a WXAuthItem that is
 * broadcast locally under WXAuthManager.currentRequestId. Mini program replies and app-extend
 * messages carry JSON whose "url" is opened inside the app. The last response is kept in resp, so
 * the back key can broadcast it again.
 */
package com.jalvivel.club.wxapi;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.jalvivel.club.router.UrlRouter;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.core.pay.other.WXAuthItem;
import com.jalvivel.club.core.pay.other.WXAuthManager;
import com.jalvivel.club.core.statistics.error.ErrorReportHelper;
import com.jalvivel.club.ui.base.BaseActivity;
import com.zaltavel.component.baseui.activitystack.ActivityStack;
import com.zaltavel.component.baseui.activitystack.AppStatus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;

import org.json.JSONObject;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {
    private LocalBroadcastManager broadcastManager;
    private IWXAPI wxApi;

    /**
     * Last response from onResp. It stays null until one arrives, and sendAuthResult does nothing
     * while it is null.
     */
    private BaseResp resp;

    private void sendAuthResult() {
        if (resp != null) {
            Intent intent = new Intent();
            WXAuthItem data = new WXAuthItem();
            // User cancel and auth denied copy only the error code and text. OK copies the login
            // code, state, lang and country, but only for a SendAuth.Resp. Any other code leaves
            // the item unfilled, yet it is still broadcast.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    data.errCode = resp.errCode;
                    data.errStr = resp.errStr;
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    if (resp instanceof SendAuth.Resp) {
                        data.errCode = resp.errCode;
                        data.errStr = resp.errStr;
                        data.code = ((SendAuth.Resp) resp).code;
                        data.state = ((SendAuth.Resp) resp).state;
                        data.lang = ((SendAuth.Resp) resp).lang;
                        data.country = ((SendAuth.Resp) resp).country;
                    }
                    break;
                default:
                    break;
            }
            // The action is the current request id, so only the receiver waiting for that request
            // gets the result. Unlike the pay entry, the activity is not finished here.
            intent.setAction(WXAuthManager.currentRequestId);
            intent.putExtra("wx_auth_result_item", data);

            // Uses the application context, so the broadcast does not tie the manager to this
            // short-lived activity.
            broadcastManager = LocalBroadcastManager.getInstance(BaseApp.getInstance().getApplicationContext());
            broadcastManager.sendBroadcast(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Hands the launch intent to the SDK, which calls back onReq or onResp on this activity.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        // A message sent from WeChat opens the app through its own launch intent.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back broadcasts the stored result again, if any, and consumes the key, so the default
        // back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendAuthResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates the activity's intent before handling, so later getIntent calls see the new one.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Stored before the branch so a later back press can resend it. Mini program replies open
        // their extMsg URL and send no auth broadcast.
        this.resp = resp;
        if (resp instanceof WXLaunchMiniProgram.Resp) {
            openExternalUrl(((WXLaunchMiniProgram.Resp) resp).extMsg);
            return;
        }
        sendAuthResult();
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msgReq) {
        // Only app-extend media carries a URL payload here. Other media types and null messages
        // are ignored.
        if (msgReq != null && msgReq.mediaObject instanceof WXAppExtendObject) {
            WXAppExtendObject wxAppExtendObject = (WXAppExtendObject) msgReq.mediaObject;
            openExternalUrl(wxAppExtendObject.extInfo);
        }
    }

    /**
     * Parses extMsg as JSON and reads "url", which becomes an empty string if missing. It then
     * opens the URL in a live BaseActivity if there is one, or starts the app with a view URI that
     * carries the URL-encoded value.
     */
    private void openExternalUrl(String extMsg) {
        try {
            JSONObject extInfo = new JSONObject(extMsg);

            String url = extInfo.optString("url");
            BaseActivity act = null;
            // Scans the stack from its last entry backwards, so the latest BaseActivity is the one
            // used for routing.
            for (int i = ActivityStack.getList().size() - 1; i >= 0; i--) {
                Activity a = ActivityStack.getList().get(i);
                if (a instanceof BaseActivity) {
                    act = (BaseActivity) a;
                    break;
                }
            }

            if (act != null) {
                bringAppToFront(act);
                UrlRouter.openUrl(act, url, -1, null);
            } else {
                Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                if (intent != null) {
                    intent.setAction(Intent.ACTION_VIEW);
                    // A new task flag is needed because no app activity exists to start from.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("leka://app/webview?url=" + URLEncoder.encode(url, "utf-8")));
                    startActivity(intent);
                }
            }
        } catch (Exception err) {
            // Any failure, such as bad JSON or the checked encoding exception, is reported under a
            // fixed code and the URL is dropped.
            ErrorReportHelper.reportThrowable(90003724, err, 0);
        }
    }

    private static void bringAppToFront(Context context) {
        // If any activity is started, the app is already in the foreground and nothing is moved.
        if (AppStatus.activityStartedCount() > 0) {
            return;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int id = -1;
        // Unlike openExternalUrl, this takes the first BaseActivity from the start of the list.
        // Its task is the one moved to the front, and if none is found nothing happens.
        for (Activity activity : ActivityStack.getList()) {
            if (activity instanceof BaseActivity) {
                id = activity.getTaskId();
                break;
            }
        }

        if (id != -1) {
            activityManager.moveTaskToFront(id, 0);
        }
    }
}
