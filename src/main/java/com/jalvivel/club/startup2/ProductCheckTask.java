/*
 * Runnable that AppLifecycleListener posts two seconds after the app returns to the front. It
 * checks the login state for the activity that was on top at that moment and reports to
 * ProductCheckCallback.
 */
package com.jalvivel.club.startup2;

import android.app.Activity;

import com.jalvivel.club.clipboard.AccountApi;

class ProductCheckTask implements Runnable {
   final Activity activity;
   final AppLifecycleListener owner;

   ProductCheckTask(AppLifecycleListener owner, Activity activity) {
      this.owner = owner;
      this.activity = activity;
   }

   @Override
   public void run() {
      AccountApi.checkLoginState(this.activity, new ProductCheckCallback(this));
   }
}
