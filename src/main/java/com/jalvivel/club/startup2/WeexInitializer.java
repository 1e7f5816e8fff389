/*
 * Initialises the Weex runtime at most once per process and registers the app's event module and
 * custom view components under fixed names.
 */
package com.jalvivel.club.startup2;

import android.app.Application;
import android.os.Build;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.core.statistics.error.ErrorReportHelper;
import com.jalvivel.club.weex.WXEventModule;
import com.jalvivel.club.weex.view.FqlWeexFloatingAds;
import com.jalvivel.club.weex.view.FqlWeexSafeEditView;
import com.jalvivel.club.weex.view.FqlWeexText;
import com.jalvivel.club.weex.view.LKHomeHeaderView;
import com.jalvivel.club.weex.view.WeexHomePageHeader;
import com.jalvivel.club.weex.view.WeexWebView;
import com.zaltavel.component.weex.WxManager;

import org.apache.weex.WXSDKEngine;

public class WeexInitializer {
   private static volatile boolean initialized = false;

   public static void init() {
      if(!initialized) {
         // The flag is set before the SDK check and the try, so a call on an SDK below 16, or a
         // call that throws, is never retried.
         initialized = true;
         if(Build.VERSION.SDK_INT >= 16) {
            // Registrations follow WxManager.init. An exception from any step skips the remaining
            // registrations and is passed to ErrorReportHelper.
            try {
               WxManager.init((Application)BaseApp.getInstance().getApplicationContext());
               WXSDKEngine.registerModule("event", WXEventModule.class);
               WXSDKEngine.registerComponent("FqlWeexSafeEditView", FqlWeexSafeEditView.class);
               WXSDKEngine.registerComponent("FqlWeexFloatingAds", FqlWeexFloatingAds.class);
               WXSDKEngine.registerComponent("FqlWeexText", FqlWeexText.class);
               WXSDKEngine.registerComponent("WeexWebView", WeexWebView.class);
               WXSDKEngine.registerComponent("LKHomeHeader", LKHomeHeaderView.class);
               WXSDKEngine.registerComponent("LKPageHeader", WeexHomePageHeader.class);
            } catch (Exception e) {
               ErrorReportHelper.reportThrowable(90000000, e, 0);
            }
         }
      }

   }
}
