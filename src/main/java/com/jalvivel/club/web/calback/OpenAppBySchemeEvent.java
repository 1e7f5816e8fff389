/*
 * Handles bridge event 38 by opening whatever app claims the given url through an ACTION_VIEW
 * intent. An empty payload returns at once; otherwise parsing and launch happen on the UI thread.
 * Parse errors and launch failures are uploaded under separate codes and shown in the debug
 * dialog, and nothing is sent back to the page.
 */
package com.jalvivel.club.web.calback;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltavel.component.jsapi.AbsBaseJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.utils.EventUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过scheme打开应用
 *  url		String	落地网址
 */
public class OpenAppBySchemeEvent extends AbsBaseJsEvent {
  public static final String PARAMS = "{\"url\":\"demoapp://app\"}";

  public OpenAppBySchemeEvent(@NonNull AbsJsController jsController) {
    super(jsController, 38);
  }

  /**
   * 方法的执行体（外界调用）
   */
  @Override
  public void doEvent() {
    if (TextUtils.isEmpty(mJsonString)) {
      return;
    }
    runOnUIThread(new Runnable() {
      @Override
      public void run() {
        try {
          JSONObject jsonObject = new JSONObject(mJsonString);
          String url = jsonObject.optString("url");
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
          // NEW_TASK lets the target app start in its own task. A scheme that no app handles makes
          // startActivity throw, and the Throwable branch catches that.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.putExtra("IS_FILTRATE", false);
          mActivity.startActivity(intent);
        } catch (JSONException e) {
          EventUtils.baseErrorMsgUpload(90150001, e, 15);
          EventUtils.showDebugDialog(mEventName, "JsonString解析异常" + mJsonString);
        } catch (Throwable e) {
          EventUtils.baseErrorMsgUpload(90150000, e, 15);
          EventUtils.showDebugDialog(mEventName, e.getMessage());
        }
      }
    });
  }
}
