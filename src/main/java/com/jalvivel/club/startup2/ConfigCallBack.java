/*
 * Receives the outcome of AppInitializer.requestConfig. Neither handler acts on its argument, and
 * the held initializer is only stored.
 */
package com.jalvivel.club.startup2;

import com.jalvivel.club.d.appconfig.AppConfigResult;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

class ConfigCallBack extends OnNetCallBack<AppConfigResult> {
   final AppInitializer initializer;

   ConfigCallBack(AppInitializer initializer) {
      this.initializer = initializer;
   }

   @Override
   public void onFailed(NetworkException e) {
   }

   @Override
   public void onSuccess(AppConfigResult result) {
   }
}
