/*
 * Hands the splash configuration fetched by the queue's config task to the queue's SplashTask. On
 * success it scans the shared task list from the head and gives the result to the first SplashTask
 * it finds. If the user was not logged in when the list was built, there is no SplashTask and the
 * result is dropped.
 */
package com.jalvivel.club.startup;

import com.jalvivel.club.model.applauncher.bean.SplashConfigResult;
import com.jalvivel.club.launch.task.LaunchTask;
import com.jalvivel.club.launch.splash.SplashTask;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

import java.util.Iterator;

class AppLauncherCallBack extends OnNetCallBack<SplashConfigResult> {
   final StartupTaskQueue queue;

   AppLauncherCallBack(StartupTaskQueue queue) {
      this.queue = queue;
   }

   @Override
   public void onFailed(NetworkException e) {
   }

   @Override
   public void onSuccess(SplashConfigResult result) {
      Iterator iterator = this.queue.tasks.iterator();

      while(true) {
         if(!iterator.hasNext()) {
            break;
         }

         LaunchTask task = (LaunchTask)iterator.next();
         if(task instanceof SplashTask) {
            ((SplashTask)task).showSplash(result);
            break;
         }
      }

   }
}
