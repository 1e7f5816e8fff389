/*
 * Singleton that sets up networking, reporting, anti-fraud, DNS, routing and WebView recording,
 * and keeps the times the app last entered the foreground and background. initActivityStack
 * registers AppLifecycleListener. That listener writes foregroundTime and backgroundTime here and
 * calls reportAppLaunch, reportStayDuration and requestConfig as the app changes state. Each init
 * method is a separate public entry point working on shared libraries, not on this object's state.
 */
package com.jalvivel.club.startup2;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.common.base.AppPreferences;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.HttpsSwitch;
import com.jalvivel.club.common.tools.UserAgentUtils;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.core.jni.NativeBridgeImpl;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.d.appconfig.AppConfigInfoRequest;
import com.jalvivel.club.d.appconfig.AppConfigResult;
import com.jalvivel.club.web.base.FQLWebViewManager;
import com.zaltavel.component.antifraud.core.AntiSDK;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.apm.monitor.http.HttpFactory;
import com.zaltavel.component.approuter.AppRouterManager;
import com.zaltavel.component.basebizinterface.approuter.StaticItem;
import com.zaltavel.component.baseinterface.net.UseCacheType;
import com.zaltavel.component.baseui.BaseUIConfig;
import com.zaltavel.component.baseui.activitystack.AppStatus;
import com.zaltavel.component.dns.DnsManager;
import com.zaltavel.component.netok.BaseEntity;
import com.zaltavel.component.netok.FqlNetwork;
import com.zaltavel.component.netok.HttpManager;
import com.zaltavel.component.report.UniversalReport;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppInitializer {
   /**
    * Being volatile makes the instance written under the lock visible to threads that read it
    * without locking in getInstance.
    */
   private static volatile AppInitializer instance = null;
   /**
    * Epoch milliseconds of the last move to the background. AppLifecycleListener reads it on
    * return to decide whether to count a new launch.
    */
   long backgroundTime;
   /**
    * Epoch milliseconds of the start of the current foreground interval. It is used as the start
    * time of the next stay-duration report.
    */
   long foregroundTime;
   protected final String tag = AppInitializer.class.getSimpleName();

   public void initNetwork(Context context) {
      // The bundle id sent to the network layer is the package name with "self" appended.
      String bundleId = context.getPackageName() + "self";
      FqlNetwork.setHttpsOn(HttpsSwitch.isHttpsEnabled());
      FqlNetwork.init(context)
              .setAccount(AccountManager.getInstance())
              .setVersion(BaseApp.getVersionStr())
              .setChannel(BaseApp.getInstance().getChannel())
              .setDebug(false)
              .setFlavor(BaseApp.getInstance().getChannelName())
              .setBundleId(bundleId)
              .setJNI(NativeBridgeImpl.getInstance())
              .setUserAgent(UserAgentUtils.getUserAgent())
              .setLBS(AppPreferences.getInstance())
              .setEventListenerFactory(HttpFactory.getFactory())
              .addInterceptor(HttpFactory.getInterceptor())
              .setDns(DnsManager.getCustomOkHttpDns())
              .setBaseUrl(HttpsSwitch.getUrl(0))
              .setRecorder(new NetRecorderAdapter(this))
              .setProtect(new NetProtectAdapter(context));
      // An empty device code is passed as null, not as an empty string.
      FqlNetwork.setDeviceId(!TextUtils.isEmpty(BaseApp.getInstance().getDeviceUniqueCode())?BaseApp.getInstance().getDeviceUniqueCode():null);
   }

   public static void initRouter(Application application) {
      com.zaltavel.android.arouter.launcher.ARouter.init(application);
   }

   /**
    * Double-checked locking: the second null check inside the lock stops two racing threads from
    * each creating an instance.
    */
   public static AppInitializer getInstance() {
      if(instance == null) {
         // 静态锁-->BuglyInitializer
         synchronized(BuglyInitializer.class) {
            if(instance == null) {
               instance = new AppInitializer();
            }
         }
      }

      return instance;
   }

   public void initReport(Context context) {
      UniversalReport.initialize(context, 200, 120000, 120000);
      // 配置信息控制
      UniversalReport.addConfigListener(new ReportConfigListener(this));
   }

   public void initAntiFraud(Context context) {
      AntiSDK.initialize(context, "leka", "YOUR_ANTI_FRAUD_KEY");
      // Anti-fraud uses HttpsSwitch URL slot 1, while the network base URL uses slot 0.
      AntiSDK.setOptions(true, 5000L, HttpsSwitch.getUrl(1));
   }

   /**
    * Registers AppLifecycleListener, which writes the time fields here, so the timing reports
    * depend on this having run.
    */
   public void initActivityStack() {
      BaseUIConfig.initActivityStack(BaseApp.getInstance().getApplication());
      AppStatus.getInstance().addChangeListener(new AppLifecycleListener(this));
   }

   /**
    * Elapsed milliseconds since startTime are divided by 1000 and formatted with "#.00". For
    * example, 1500 ms gives "1.50", and 500 ms gives ".50" because the pattern has no required
    * integer digit. The event is sent immediately under the AppStatus category.
    */
   void reportStayDuration(long startTime) {
      long now = System.currentTimeMillis();
      DecimalFormat format = new DecimalFormat("#.00");
      double duration = (double)(now - startTime);
      Double.isNaN(duration);
      String seconds = format.format(duration / 1000.0D);
      HashMap attributes = new HashMap();
      attributes.put("time", seconds);
      StatisticEventBean bean = new StatisticEventBean();
      bean.setEventId("0E11B6E3-2DCB-4C22-B699-55DC73785C46");
      bean.setAttributes(attributes);
      bean.setImmediately(true);
      EventTracker.reportClick(BaseApp.getInstance().getApplicationContext(), "AppStatus", bean, true, true);
   }

   /**
    * DNS is configured from the JSON in the "http_dns" router item. setConfig is always called;
    * when the item is absent or fails to parse, DNS stays disabled with no hosts and no regex.
    */
   public void initDns(Context context) {
      DnsManager.initialize(context);
      boolean enabled = false;
      boolean ipV6 = false;
      HashSet<String> hosts = null;
      String regex = null;

      try {
         StaticItem item = AppRouterManager.getStaticItemByKey("http_dns");
         if(item != null && item.mArguments != null) {
            JSONObject jsonObject = new JSONObject(item.mArguments);
            if(jsonObject.optInt("ipV6") == 1) {
               ipV6 = true;
            } else {
               ipV6 = false;
            }

            // Hosts and regex are read only when status is 1, although ipV6 is read either way.
            // Example: {"status":1,"ipV6":1,"host":[" x ",""]} gives enabled and IPv6 true, hosts
            // {"x"}, and regex "", since optString defaults to empty.
            if(jsonObject.optInt("status") == 1) {
               enabled = true;
               regex = jsonObject.optString("regex");
               JSONArray hostArray = jsonObject.optJSONArray("host");
               if(hostArray != null && hostArray.length() > 0) {
                  // Blank entries are skipped and the rest are trimmed, so entries that are
                  // identical after trimming collapse into one in the set.
                  hosts = new HashSet(hostArray.length());
                  int index = 0;

                  while(index < hostArray.length()) {
                     String host = hostArray.optString(index);
                     if(!TextUtils.isEmpty(host)) {
                        hosts.add(host.trim());
                     }

                     ++index;
                  }
               }
            }
         }
      } catch (Throwable e) {
         LogUtils.e("initDNS", e);
      }

      DnsManager.setConfig(enabled, ipV6, hosts, regex);
   }

   /**
    * Fetches app config through HttpManager with cache type USE_IF_NO_NET and sends the response
    * to ConfigCallBack. AppLifecycleListener calls this each time the app goes to the background.
    */
   public void requestConfig() {
      AppConfigInfoRequest request = new AppConfigInfoRequest();
      BaseEntity entity = (new BaseEntity(new ConfigCallBack(this), request, AppConfigResult.class, null)).setUseCacheType(UseCacheType.USE_IF_NO_NET);
      HttpManager.doScene(entity);
   }

   /**
    * Sends the launch event immediately. It is called on first creation, and on a return after at
    * least 30000 ms in the background.
    */
   final void reportAppLaunch() {
      StatisticEventBean bean = new StatisticEventBean();
      bean.setEventId("C2B08875-32F7-4078-A726-ABB3A036BCF4");
      bean.setImmediately(true);
      EventTracker.reportClick(BaseApp.getInstance().getApplicationContext(), "AppStatus", bean, true, true);
   }

   /**
    * WebView recording goes through WebRecorderAdapter, which holds this initializer.
    */
   public void initWebView(Application application) {
      FQLWebViewManager.init(application).setRecorder(new WebRecorderAdapter(this));
   }
}
