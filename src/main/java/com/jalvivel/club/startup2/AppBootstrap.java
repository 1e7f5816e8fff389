/*
 * Performs application setup in a fixed sequence: permission and image helpers, the HTTPS toggle,
 * app routers, WebView appearance, error reporting, QR debug off, the debug dialog, the ID-card
 * OCR screen, page-URL tracking and an optional debug toolkit. Everything is skipped while
 * BaseApp.sContext is null, so this must run after that context is set.
 */
package com.jalvivel.club.startup2;

import android.app.Application;

import com.didichuxing.doraemonkit.DoraemonKit;
import com.google.zxing.client.android.QRCodeConfig;
import com.jalvivel.club.R;
import com.jalvivel.club.feature.debug.DebugHelper;
import com.jalvivel.club.router.RouterManager;
import com.jalvivel.club.common.base.AppPreferences;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.HttpsSwitch;
import com.jalvivel.club.common.tools.ImageUtils;
import com.jalvivel.club.common.tools.permission.PermissionUtils;
import com.jalvivel.club.ui.scan.FqlIDCardScanActivity;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.approuter.AppRouterManager;
import com.zaltavel.component.baseinterface.errorreport.SafeErrorReport;
import com.zaltavel.component.baseui.pagebrowse.PageBrowseManager;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.idcard.IDCardOCRManager;
import com.zaltavel.component.webview.WebViewConfig;

public class AppBootstrap {
   public static void init2() {
      Application application = BaseApp.sContext;
      if(application != null) {
         PermissionUtils.init(application);
         ImageUtils.init(application);
         HttpsSwitch.reapplyHttpsToggle();
         AppRouterManager.init(application);
         RouterManager.getInstance().register();
         WebViewConfig.PROGRESS_BAR_COLOR = -15264228;
         WebViewConfig.LAYOUT_RESOURCE =  R.layout.lk_custom_webview_layout;
         SafeErrorReport.init(application, "leka");
         QRCodeConfig.setDebug(false);
         DebugDialog.getInstance().init(application);
         LogUtils.i("BuildCode", "1317");
         // IDCardOCRManager receives FqlIDCardScanActivity as the class to open for scanning.
         IDCardOCRManager.setClass(FqlIDCardScanActivity.class);
         initPageBrowse();
         initDoraemon(application);
      }
   }

   private static void initPageBrowse() {
      // Each page URL change is forwarded to SafeErrorReport.setCurrentUrl through
      // UrlChangeListener.
      PageBrowseManager.getInstance(BaseApp.sContext).setCurrentUrlListening(new UrlChangeListener());
   }

   private static void initDoraemon(Application application) {
      // DoraemonKit is installed only when the stored preference enables it and the build is a dev
      // build. If either is false, installation is skipped.
      if(AppPreferences.getInstance().isDoraemonKitShown() && DebugHelper.isDevBuild()) {
         DoraemonKit.install(application);
      }

   }
}
