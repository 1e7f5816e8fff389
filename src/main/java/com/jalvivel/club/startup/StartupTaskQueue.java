/*
 * Runs the home screen's startup steps one at a time from a shared LinkedList. The constructor
 * compares the stored app version and clears stale data. setWithConfig and setExtra must be called
 * before start2, because start2 builds the list from those fields; runNext then starts the head
 * task. Each task reports completion through QueueDoneListener, which removes the head and calls
 * runNext again, and once the list is empty the optional finish listener fires. The lifecycle
 * hooks onPause, onStop, onPageResumed and initTabs finish the head early only when it is the type
 * each one expects.
 */
package com.jalvivel.club.startup;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalvivel.club.common.base.AppPreferences;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.DirCleanThread;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.model.applauncher.bean.SplashConfigResult;
import com.jalvivel.club.d.launch.AppLauncherTask;
import com.jalvivel.club.d.launch.AppStartupTask;
import com.jalvivel.club.d.launch.DelayedDoneTask;
import com.jalvivel.club.d.launch.HotFixLaunchTask;
import com.jalvivel.club.d.launch.PushDelayTask;
import com.jalvivel.club.d.launch.WebViewLaunchTask;
import com.jalvivel.club.launch.task.LaunchTask;
import com.jalvivel.club.launch.task.TaskCallback;
import com.jalvivel.club.login.sms.CheckLoginTask;
import com.jalvivel.club.launch.splash.ActivityLaunchTask;
import com.jalvivel.club.launch.splash.PermissionLaunchTask;
import com.jalvivel.club.launch.splash.SplashTask;
import com.jalvivel.club.launch.task2.GuideLaunchTask;
import com.jalvivel.club.launch.task2.NotificationLaunchTask;
import com.jalvivel.club.ui.home.BaseHomeActivity;
import com.jalvivel.club.ui.home.HomeActivity;
import com.zaltavel.component.approuter.AppRouterManager;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;

public class StartupTaskQueue {
   private BaseHomeActivity activity;
   /**
    * One callback is shared by every executed task. Each call to done() pops the current head and
    * continues, so a second call from the same task would also pop the next one.
    */
   private TaskCallback doneListener = new QueueDoneListener(this);
   private String extra;
   private StartupTaskQueue.FinishListener finishListener = null;
   /**
    * The head is the task currently running or being waited on. QueueDoneListener and
    * AppLauncherCallBack read and change this same list.
    */
   public LinkedList<LaunchTask> tasks = new LinkedList();
   /**
    * True only when a different version was stored before, meaning an upgrade rather than a first
    * install. It makes buildTasks add GuideLaunchTask.
    */
   private boolean upgraded;
   private boolean versionChanged;
   private boolean withConfig;

   public StartupTaskQueue(BaseHomeActivity activity) {
      this.activity = activity;
      // The version check runs in the constructor, so its preference write and cleanup happen even
      // if start2 is never called.
      this.versionChanged = this.checkVersionChange();
   }

   private AppLauncherTask createConfigTask() {
      AppLauncherTask task = new AppLauncherTask(this.activity, 2);
      task.setCallback(this.createConfigCallBack());
      return task;
   }

   private OnNetCallBack<SplashConfigResult> createConfigCallBack() {
      return new AppLauncherCallBack(this);
   }

   /**
    * Reports whether a DelayedDoneTask is already queued. runNext uses it to add at most one,
    * however many tasks are deferred.
    */
   private boolean hasWaitTask() {
      LinkedList list = this.tasks;
      boolean found = false;
      if(list != null && list.size() != 0) {
         Iterator iterator = this.tasks.iterator();

         while(iterator.hasNext()) {
            if(iterator.next() instanceof DelayedDoneTask) {
               found = true;
               break;
            }
         }
      }

      return found;
   }

   /**
    * The order of the adds is the run order. Calling start2 twice appends a second full set,
    * because the list is not cleared first.
    */
   private void buildTasks() {
      AppLauncherTask configTask = this.createConfigTask();
      // The guide screen shows once after an update, ahead of the other steps.
      if(this.upgraded) {
         this.tasks.add(new GuideLaunchTask(this.activity, 2));
      }
      this.tasks.add(new PermissionLaunchTask(this.activity, 2));
      // The config task's callback holds this queue, so the splash result it fetches can reach the
      // SplashTask added further down.
      this.tasks.add(configTask);
      this.tasks.add(new HotFixLaunchTask(this.activity, 2));
      this.tasks.add(new ActivityLaunchTask(this.activity, 2));
      if(AccountManager.getInstance().isLoggedIn()) {
         this.tasks.add(new CheckLoginTask(this.activity, 2));
         this.tasks.add(new SplashTask(this.activity, 2));
      }

      this.tasks.add(new NotificationLaunchTask(this.activity, 2));
      this.tasks.add(new AppStartupTask(this.activity, 2));
      if(this.withConfig) {
         this.tasks.add(new WebViewLaunchTask(this.activity, 2, this.extra));
      }

      this.tasks.add(new PushDelayTask(this.activity, 2));
   }

   /**
    * Example with stored S and current C: S "" and C "B" gives changed but not upgraded (first
    * install); S "A" and C "B" gives changed and upgraded; S "B" and C "B" leaves both false.
    */
   private boolean checkVersionChange() {
      String versionStr = BaseApp.getVersionStr();
      SharedPreferences preferences = BaseApp.getInstance().getSharedPreferences("config", 0);
      String savedVersion = preferences.getString("version_name", "");
      boolean changed;
      if(!savedVersion.equals(versionStr)) {
         changed = true;
      } else {
         changed = false;
      }

      this.versionChanged = changed;
      // Any version change, including a first install, starts background threads that clean the
      // app_webview directory next to the cache dir and the download directory.
      if(this.versionChanged) {
         if(!TextUtils.isEmpty(savedVersion)) {
            this.upgraded = true;
         }

         // 删除所有router
         AppRouterManager.deleteAll();
         (new DirCleanThread(BaseApp.getInstance().getApplicationContext(), -1, null, new File(BaseApp.getInstance().getCacheDir().getParentFile().getPath() + File.separator + "app_webview"))).start();
         (new DirCleanThread(BaseApp.getInstance().getApplicationContext(), -1, null, new File(AppPreferences.downloadDir))).start();
      }

      // The current version is written unconditionally, so the next launch of the same build sees
      // no change.
      preferences.edit().putString("version_name", versionStr).apply();
      return this.versionChanged;
   }

   public StartupTaskQueue setFinishListener(StartupTaskQueue.FinishListener listener) {
      this.finishListener = listener;
      return this;
   }

   /**
    * Lets outside code finish the head task exactly as the task's own callback would.
    */
   public void doneCurrent() {
      this.doneListener.done();
   }

   /**
    * The home config has arrived (HomeConfigCallback): an ActivityLaunchTask at the head is done.
    */
   public void initTabs() {
      if(this.tasks.size() != 0 && this.tasks.getFirst() instanceof ActivityLaunchTask) {
         this.doneCurrent();
      }
   }

   /**
    * Returning to the page finishes a GuideLaunchTask at the head via notifyDone; any other head
    * type keeps running.
    */
   public void onPageResumed() {
      if(this.tasks.size() != 0) {
         if(this.tasks.getFirst() instanceof GuideLaunchTask) {
            ((GuideLaunchTask)this.tasks.getFirst()).notifyDone();
         }
      }
   }

   /**
    * Only builds the list; nothing runs until runNext is called.
    */
   public StartupTaskQueue start2() {
      this.buildTasks();
      return this;
   }

   /**
    * A PermissionLaunchTask at the head is told to grant and finish on pause, and to finish its
    * launch on stop; any other head ignores both events.
    */
   public void onPause() {
      if(this.tasks != null && this.tasks.size() != 0) {
         if(this.tasks.getFirst() instanceof PermissionLaunchTask) {
            ((PermissionLaunchTask)this.tasks.getFirst()).grantPermissionAndFinish();
         }

      }
   }

   public void onStop() {
      if(this.tasks != null && this.tasks.size() != 0) {
         if(this.tasks.getFirst() instanceof PermissionLaunchTask) {
            ((PermissionLaunchTask)this.tasks.getFirst()).finishLaunch();
         }

      }
   }

   public StartupTaskQueue setWithConfig(boolean withConfig) {
      this.withConfig = withConfig;
      return this;
   }

   public StartupTaskQueue setExtra(String extra) {
      this.extra = extra;
      return this;
   }

   /**
    * Example: [A with status 1, B with status 2] becomes [B, DelayedDoneTask, A] and B executes. A
    * is looked at again after B and the delayed task have finished.
    */
   public void runNext() {
      if(this.tasks != null && this.tasks.size() != 0) {
         LaunchTask first = (LaunchTask)this.tasks.getFirst();
         int status = first.getStatus();
         // status 2 runs the task, status 1 moves it to the end of the queue, any other status skips it
         if(status != 1) {
            if(status != 2) {
               // A task with any other status is dropped without running, and the recursion moves
               // on to the new head.
               this.tasks.removeFirst();
               this.runNext();
            } else {
               // The queue does nothing more until this task calls doneListener.
               first.execute(this.doneListener);
            }
         } else {
            if(!this.hasWaitTask()) {
               this.tasks.addLast(new DelayedDoneTask());
            }

            this.tasks.removeFirst();
            this.tasks.addLast(first);
            this.runNext();
         }

      } else {
         ((HomeActivity)this.activity).tabAnimEnabled = false;
         // Reached once the list is empty. The finish listener is optional and may be null.
         if(this.finishListener != null) {
            this.finishListener.onFinished();
         }

      }
   }

   public interface FinishListener {
      void onFinished();
   }
}
