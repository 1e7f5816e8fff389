/*
 * Configures the Tencent Bugly crash reporting and Beta upgrade SDK. initCrashReport tags crash
 * reports with the build code and the current user id. initBugly sets the upgrade check and dialog
 * options on Beta, limits which screens may show the upgrade dialog, sets the channel and device
 * flags, and only then calls Bugly.init.
 */
package com.jalvivel.club.startup2;

import android.content.Context;

import com.jalvivel.club.R;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.CommonUtils;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.ui.home.HomeActivity;
import com.jalvivel.club.ui.login.LogInActivity;
import com.jalvivel.club.ui.setting.SettingActivity;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;

public final class BuglyInitializer {
   public static void initCrashReport() {
      Context context = BaseApp.getInstance().getApplicationContext();
      CrashReport.putUserData(context, "BuildCode", "1317");
      // A missing or empty uid is reported as "-1".
      CrashReport.putUserData(context, "UserId", CommonUtils.defaultIfEmpty(AccountManager.getInstance().currentUid(), "-1"));
   }

   public static void initBugly() {
      Beta.autoCheckUpgrade = true;
      Beta.upgradeCheckPeriod = 1800000L;
      Beta.upgradeDialogLayoutId = R.layout.layout_update_dialog_bugly;
      Beta.tipsDialogLayoutId = R.layout.update_tips_dialog;
      Beta.largeIconId = R.drawable.ic_launcher;
      Beta.smallIconId = R.drawable.jpush_notification_icon;
      Beta.strUpgradeDialogCancelBtn = "\u53d6\u6d88";
      Beta.strToastYourAreTheLatestVersion = "\u5df2\u7ecf\u662f\u6700\u65b0\u7248\u672c";
      // Upgrade prompts are allowed only on the home, settings and login screens.
      Beta.canShowUpgradeActs.add(HomeActivity.class);
      Beta.canShowUpgradeActs.add(SettingActivity.class);
      Beta.canShowUpgradeActs.add(LogInActivity.class);
      Context context = BaseApp.getInstance().getApplicationContext();
      // Channel, development-device flag and build code are set after all Beta options and before
      // Bugly.init.
      Bugly.setAppChannel(context, BaseApp.getInstance().getChannelName());
      Bugly.setIsDevelopmentDevice(context, false);
      Bugly.putUserData(context, "BuildCode", "1317");
      Bugly.init(context, "YOUR_BUGLY_APP_ID", false);
   }
}
