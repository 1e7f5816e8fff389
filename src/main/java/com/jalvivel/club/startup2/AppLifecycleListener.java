/*
 * Reacts to whole-app state changes by recording timestamps in the shared AppInitializer and
 * sending usage events. Going to the background stamps backgroundTime, reports the time since
 * foregroundTime, requests config, restores screen brightness and hides the page tracker.
 * Returning to the front restarts foregroundTime and counts a new launch after 30 seconds or more
 * away. It also reloads home data and schedules a product check two seconds later. Both of these
 * transitions are ignored while StartActivity is on top.
 */
package com.jalvivel.club.startup2;

import android.app.Activity;
import android.os.Handler;

import com.jalvivel.club.floatwindow.PageTracker;
import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.BrightnessUtils;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.clipboard.AccountApi;
import com.jalvivel.club.launch.task.TaskCallback;
import com.jalvivel.club.ui.home.HomeActivity;
import com.jalvivel.club.ui.start.StartActivity;
import com.jalvivel.club.web.view.WebViewActivity;
import com.zaltavel.component.baseui.AbsActivity;
import com.zaltavel.component.baseui.activitystack.ActivityStack;
import com.zaltavel.component.baseui.activitystack.AppStatusChangeListener;

class AppLifecycleListener implements AppStatusChangeListener {
   final AppInitializer initializer;

   AppLifecycleListener(AppInitializer initializer) {
      this.initializer = initializer;
   }

   @Override
   public void onAppEnd() {
      // App end stamps and reports time like a background move, but without the StartActivity
      // check or the other background steps.
      this.initializer.backgroundTime = System.currentTimeMillis();
      StatisticEventBean bean = new StatisticEventBean();
      bean.setEventId("511D65AE-4CAA-435D-A21A-D069637BE5CD");
      EventTracker.reportClick(BaseApp.getInstance().getApplicationContext(), "AppStatus", bean, true, true);
      AppInitializer initializer = this.initializer;
      initializer.reportStayDuration(initializer.foregroundTime);
   }

   @Override
   public void onAppFirstCreate() {
      // First creation starts the first foreground interval and counts as a launch.
      this.initializer.foregroundTime = System.currentTimeMillis();
      this.initializer.reportAppLaunch();
   }

   @Override
   public void onAppToBackground() {
      Activity top = ActivityStack.getTop();
      if(!(top instanceof StartActivity)) {
         this.initializer.backgroundTime = System.currentTimeMillis();
         AccountApi.loginWithWechat((AbsActivity) null, null);
         StatisticEventBean bean = new StatisticEventBean();
         bean.setEventId("511D65AE-4CAA-435D-A21A-D069637BE5CD");
         EventTracker.reportClick(BaseApp.getInstance().getApplicationContext(), "AppStatus", bean, true, true);
         AppInitializer initializer = this.initializer;
         initializer.reportStayDuration(initializer.foregroundTime);
         this.initializer.requestConfig();
         // A brightness override is undone on the top activity and the flag is cleared, so each
         // override is undone only once.
         if(BrightnessUtils.brightnessOverride) {
            BrightnessUtils.setScreenBrightness(top, BrightnessUtils.brightness);
            BrightnessUtils.brightnessOverride = false;
         }

         PageTracker.getInstance().hide();
      }
   }

   @Override
   public void onAppToFront() {
      Activity top = ActivityStack.getTop();
      if(!(top instanceof StartActivity)) {
         this.initializer.foregroundTime = System.currentTimeMillis();
         // Example: a return after 10000 ms is under the 30000 ms threshold, so no launch is sent.
         // Instead, reportStayDuration(backgroundTime) reports the time spent in the background as
         // "10.00".
         if(System.currentTimeMillis() - this.initializer.backgroundTime >= 30000L) {
            this.initializer.reportAppLaunch();
         } else {
            AppInitializer initializer = this.initializer;
            initializer.reportStayDuration(initializer.backgroundTime);
         }

         // Home data is reloaded only if HomeActivity was created and the instance found on the
         // stack is not destroyed.
         if(HomeActivity.sHomeCreated) {
            HomeActivity homeActivity = ActivityStack.find(HomeActivity.class);
            if(homeActivity != null && !homeActivity.isActivityDestroy()) {
               homeActivity.loadData((TaskCallback)null);
            }
         }

         // When a top activity exists, ProductCheckTask is posted to run 2000 ms later on this
         // thread's Looper through a new Handler. The page tracker is restored for a
         // WebViewActivity and dismissed for any other activity.
         if(top != null) {
            (new Handler()).postDelayed(new ProductCheckTask(this, top), 2000L);
            if(top instanceof WebViewActivity) {
               PageTracker.getInstance().restore();
            } else {
               PageTracker.getInstance().dismiss();
            }
         }

      }
   }
}
