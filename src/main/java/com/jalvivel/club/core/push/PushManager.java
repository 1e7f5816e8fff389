/*
 * Chooses one device push channel and routes its messages. init reads the stored channel and hands
 * vendor setup to initSDK, which registers the xiaomi, huawei, oppo or vivo SDK matching the
 * manufacturer and falls back to jpush when none registered. Incoming messages are parsed by
 * getPushMsgBean, deduplicated and shown as notifications. Receipts, clicks, tokens and the
 * notification-permission state are sent to the server as request scenes. Clicks that arrive
 * before the home screen exists are parked in DELAY_TASK_LIST until executeDelayTask runs them.
 */
package com.jalvivel.club.core.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.huawei.hms.push.HmsMessaging;
import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.DeviceInfoUtil;
import com.jalvivel.club.common.tools.MainThreadUtils;
import com.jalvivel.club.core.push.comm.DoPushClickNotificationScene;
import com.jalvivel.club.core.push.comm.DoPushReceiveMgsScene;
import com.jalvivel.club.core.push.comm.DoPushTokenScene;
import com.jalvivel.club.core.push.comm.NotificationUtils;
import com.jalvivel.club.core.push.comm.PushConstant;
import com.jalvivel.club.core.push.comm.PushEnableScene;
import com.jalvivel.club.core.push.comm.PushHelper;
import com.jalvivel.club.core.push.comm.PushMsgBean;
import com.jalvivel.club.core.push.comm.PushMsgHistory;
import com.jalvivel.club.core.statistics.error.ErrorReportHelper;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.ui.home.HomeActivity;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.baseinterface.net.BaseResultData;
import com.zaltavel.component.baseui.activitystack.ActivityStack;
import com.zaltavel.component.netok.BaseEntity;
import com.zaltavel.component.netok.HttpManager;
import com.zaltavel.component.tools.threadpool.ThreadPoolUtils;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PushManager {
  private static final String TAG = "PushManager";
  /**
   * Set by initSDK once some channel has registered; init resets it to false before each setup
   * run.
   */
  private static boolean isInitPush;
  /**
   * Assigned by init; initSDK consults it only to see whether jpush may serve as the fallback.
   */
  private static List<String> sConfigChannel;
  /**
   * Channel in use: loaded from PushHelper in init, overwritten by whichever vendor block
   * registers, and written back at the end of initSDK.
   */
  private static String sInitPushChannel;
  /**
   * Fixed list of five channel names whose toString joins them with commas and caches the text on
   * first call, giving jpush,oppo,xiaomi,vivo,huawei.
   */
  private static List<String> sSupportedChannel =
      new ArrayList<String>(5) {
        private String channelStr;

        @Override
        public String toString() {
          if (TextUtils.isEmpty(channelStr)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < size(); i++) {
              sb.append(get(i));
              if (i < size() - 1) {
                sb.append(",");
              }
            }
            channelStr = sb.toString();
          }
          return channelStr;
        }

        {
          add("jpush");
          add("oppo");
          add("xiaomi");
          add("vivo");
          add("huawei");
        }
      };

  // 延迟任务队列
  private static final List<Runnable> DELAY_TASK_LIST = new ArrayList<>(5);

  /**
   * 尝试执行延迟任务
   *
   * @return 代表延迟任务是否成功执行
   */
  public static boolean executeDelayTask() {
    // The lock makes the check, copy and clear atomic with respect to onNotificationClick adding
    // tasks.
    synchronized (DELAY_TASK_LIST) {
      if (!hasDelayTask()) {
        return false;
      }
      // 复制一份，避免在执行任务的过程中，有新的任务加入
      List<Runnable> tempList = new ArrayList<>(DELAY_TASK_LIST);
      DELAY_TASK_LIST.clear();
      // 执行延迟任务，延迟间隔 300 ms
      int size = tempList.size();
      for (int i = 0; i < size; i++) {
        // Task i is posted i*300 ms late, so three queued tasks run after 0, 300 and 600 ms in
        // queue order.
        MainThreadUtils.runOnMainThreadDelayed(tempList.get(i), i * 300);
      }
    }
    return true;
  }

  /**
   * Builds a bean from a vendor callback's title, content and extra map. Any exception is logged
   * and reported, and the partly filled bean is still returned.
   */
  public static PushMsgBean getPushMsgBean(
      Context context, String channel, String title, String content, Map<String, String> extra) {
    PushMsgBean msgBean = new PushMsgBean();
    try {
      msgBean.mChannel = channel;
      // Only oppo, vivo and huawei get their stored token here; other channels leave mPushToken
      // unset.
      if ("oppo".equals(channel)) {
        msgBean.mPushToken = PushHelper.getOppoToken(context);
      } else if ("vivo".equals(channel)) {
        msgBean.mPushToken = PushHelper.getVivoPushToken(context);
      } else if ("huawei".equals(channel)) {
        msgBean.mPushToken = PushHelper.getHwPushToken(context);
      }
      // With no receiver class, showNotificationIfNeed attaches no click or delete intent unless a
      // caller sets one afterwards.
      msgBean.mReceiverClazz = null;
      // Null title or content becomes an empty string, which later keeps showNotificationIfNeed
      // from displaying the message.
      msgBean.mTitle = title == null ? "" : title;
      msgBean.mContent = content == null ? "" : content;
      if (EmptyUtils.isNotEmpty(extra)) {
        JSONObject jsonObject = new JSONObject(extra);
        msgBean.mSendToken = jsonObject.optString("send_token");
        msgBean.mMsgId = jsonObject.optString("msg_id");
        msgBean.mMsgType = jsonObject.optString("msg_type");
        msgBean.mJumpUrl = jsonObject.optString("url");
        msgBean.mCmd = jsonObject.optString("cmd");
        // is_show defaults to 1, so a message is shown unless the extra says otherwise; for
        // example, is_show "0" gives isShow false. Absent string fields come back as empty
        // strings.
        msgBean.isShow = jsonObject.optInt("is_show", 1) == 1;
        msgBean.sendType = jsonObject.optString("send_type");
        msgBean.msgTraceId = jsonObject.optString("msg_trace_id");
        msgBean.sendTime = jsonObject.optString("send_time");
      }
    } catch (Exception e) {
      LogUtils.e(TAG, e);
      uploadErrorMsg(e);
    }
    return msgBean;
  }

  public static List<String> getSupportedChannel() {
    // Returns the shared static list itself, so a caller's changes affect the jpush fallback
    // check.
    return sSupportedChannel;
  }

  public static String getSupportedChannelStr() {
    return sSupportedChannel.toString();
  }

  /**
   * 是否存在延迟任务
   *
   * @return true-存在任务
   */
  private static boolean hasDelayTask() {
    return DELAY_TASK_LIST.size() > 0;
  }

  /**
   * A null context is ignored. Reading the stored channel first keeps the previous channel when
   * this run registers nothing, and resetting isInitPush makes the fallback decision depend only
   * on this run.
   */
  public static void init(Context context) {
    if (context == null) {
      return;
    }
    Context applicationContext = context.getApplicationContext();
    sInitPushChannel = PushHelper.getInitPushChannel(applicationContext);
    isInitPush = false;
    // 初始化厂商通道配置
    sConfigChannel = sSupportedChannel;
    initSDKAsync(applicationContext);
    reportPushEnable(applicationContext);
  }

  /**
   * The vendor blocks test distinct manufacturer names (oppo and realme share one), so at most one
   * applies on a device, and jpush registers only if none succeeded.
   */
  private static void initSDK(Context context) {
    PushHelper.prepareChannelId();
    PushHelper.clearXiaoMiBadge(context);
    if ("xiaomi".equals(DeviceInfoUtil.getManufacturerName())) {
      // 判断是否可以使用小米推送
      if (MiPushClient.shouldUseMIUIPush(context)) {
        MiPushClient.registerPush(
            context, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
        sInitPushChannel = "xiaomi";
        isInitPush = true;
        LogUtils.i(TAG, "use xiaomi push");
      } else {
        LogUtils.i(TAG, "not support xiaomi push");
      }
    }
    if ("huawei".equals(DeviceInfoUtil.getManufacturerName())) {
      // Huawei counts as initialised as soon as auto-init is enabled; there is no support check or
      // token callback in this block.
      HmsMessaging.getInstance(context.getApplicationContext()).setAutoInitEnabled(true);
      sInitPushChannel = "huawei";
      isInitPush = true;
    }

    if ("oppo".equals(DeviceInfoUtil.getManufacturerName())
        || "realme".equals(DeviceInfoUtil.getManufacturerName())) {
      // 注册接口
      HeytapPushManager.init(context.getApplicationContext(), true);
      if (HeytapPushManager.isSupportPush()) {
        ICallBackResultService mCallBackResultService =
            new ICallBackResultService() {
              @Override
              public void onRegister(int code, String registerId) {
                // Only code 0 counts as success; the registration id is then stored and reported
                // as the oppo token.
                if (code == 0) {
                  LogUtils.i("code = " + code + "; registerId = " + registerId);
                  PushHelper.refreshOppoToken(context, registerId);
                  reportPushToken("oppo", registerId);
                }
              }

              @Override
              public void onUnRegister(int code) {}

              @Override
              public void onGetPushStatus(int code, int status) {
                LogUtils.i("code = " + code + "; status = " + status);
              }

              @Override
              public void onGetNotificationStatus(int code, int status) {
                LogUtils.i("code = " + code + "; status = " + status);
              }

              @Override
              public void onSetPushTime(int code, String pushTime) {
                LogUtils.i("code = " + code + "; s = " + pushTime);
              }
            };
        try {
          // If register throws, the channel and flag below are not set, so jpush can still take
          // over as the fallback.
          HeytapPushManager.register(
              context.getApplicationContext(),
              PushConstant.OPPO_APP_KEY,
              PushConstant.OPPO_APP_SECRET,
              mCallBackResultService);
          // 申请通知栏权限
          HeytapPushManager.requestNotificationPermission();
          sInitPushChannel = "oppo";
          isInitPush = true;
          LogUtils.i(TAG, "use oppo push");
        } catch (Exception e) {
          LogUtils.e(e);
        }
      } else {
        LogUtils.i(TAG, "not support oppo push");
      }
    }

    if ("vivo".equals(DeviceInfoUtil.getManufacturerName())) {
      boolean support = PushClient.getInstance(context).isSupport();
      if (support) {
        // As with oppo, an exception skips the flag assignments and leaves the jpush fallback
        // open.
        try {
          PushClient.getInstance(context.getApplicationContext()).initialize();
          PushClient.getInstance(context.getApplicationContext())
              .turnOnPush(
                  new IPushActionListener() {
                    @Override
                    public void onStateChanged(int state) {
                      // Only state 0 is handled; the registration id is then fetched, stored and
                      // reported as the vivo token.
                      if (state == 0) {
                        String regId = PushClient.getInstance(context).getRegId();
                        PushHelper.refreshVivoPushToken(context, regId);
                        reportPushToken("vivo", regId);
                      }
                    }
                  });
          sInitPushChannel = "vivo";
          isInitPush = true;
          LogUtils.i(TAG, "use vivo push");
        } catch (Exception e) {
          LogUtils.e(e);
        }
      } else {
        LogUtils.i(TAG, "not support vivo push");
      }
    }

    // 极光推送作为兜底方案
    if (!isInitPush && sConfigChannel.contains("jpush")) {
      // 关闭调试日志
      JPushInterface.setDebugMode(false);
      // 初始化 JPush
      JPushInterface.init(context);
      sInitPushChannel = "jpush";
      isInitPush = true;
      // If push was stopped earlier, it is resumed here.
      if (JPushInterface.isPushStopped(context)) {
        JPushInterface.resumePush(context);
      }
    }
    // Persisting the choice lets reportAllPushToken pick the same channel later.
    PushHelper.setInitPushChannel(context, sInitPushChannel);
  }

  /** 异步初始化推送 SDK */
  private static void initSDKAsync(final Context context) {
    MainThreadUtils.runTask(
        new MainThreadUtils.Task() {
          @Override
          public Object execute() {
            initSDK(context);
            return null;
          }
        });
  }

  public static void onMsgReceived(Context context, PushMsgBean msgBean) {
    if (context == null || msgBean == null) {
      return;
    }
    // The receipt is reported even when display is skipped as a duplicate, a log command or a
    // hidden message.
    LogUtils.i(TAG, "onMsgReceived: " + msgBean.toString());
    showNotificationIfNeed(context, msgBean);
    reportMsgReceived(context, msgBean);
  }

  public static void onNotificationClick(Context context, PushMsgBean msg) {
    if (context == null || msg == null) {
      return;
    }
    // 上报点击事件
    reportNotificationClick(msg);
    // 上报统计事件
    Map<String, Object> extra = new HashMap<>();
    extra.put("url", msg.mJumpUrl);
    extra.put("msg_id", msg.mMsgId);
    extra.put("msg_type", msg.mMsgType);
    extra.put("send_type", msg.sendType);
    extra.put("msg_trace_id", msg.msgTraceId);
    extra.put("send_time", msg.sendTime);
    StatisticEventBean statisticBean = new StatisticEventBean();
    statisticBean.setEventId("LEKA_M.APP_PUSH.TIPS.TIPS");
    statisticBean.setAttributes(extra);
    com.jalvivel.club.statistics.EventTracker.reportEvent(
        context.getApplicationContext(),
        "LekaBusiness",
        statisticBean,
        true,
        true);

    // Log-upload commands stop here after the reports, so they never bring the app forward or open
    // a page.
    if (reportUserLogIfNeed(msg.mCmd)) {
      return;
    }

    // The delayed tasks use the application context rather than the one passed in.
    final Context appContext = context.getApplicationContext();
    // 将应用移到前台
    MainThreadUtils.runOnMainThreadDelayed(
        new Runnable() {
          @Override
          public void run() {
            PushHelper.moveAppToFront(appContext);
          }
        },
        100);
    // 跳转指定页面
    if (!TextUtils.isEmpty(msg.mJumpUrl)) {
      final Runnable startWebViewTask =
          new Runnable() {
            @Override
            public void run() {
              PushHelper.startWebView(appContext, msg.mJumpUrl);
            }
          };

      // 首页未启动时，先放入延迟任务队列
      if (ActivityStack.find(HomeActivity.class) != null) {
        MainThreadUtils.runOnMainThreadDelayed(startWebViewTask, 200);
      } else {
        // Locked because executeDelayTask copies and clears the same list.
        synchronized (DELAY_TASK_LIST) {
          DELAY_TASK_LIST.add(startWebViewTask);
        }
      }
    }
  }

  public static void onNotificationDelete(PushMsgBean msg) {
    if (msg == null) {
      return;
    }
    LogUtils.i(TAG, "onNotificationDelete: " + msg.toString());
  }

  /**
   * With isClear false, it reports only the token of the persisted channel, treating any unknown
   * channel as jpush. With isClear true, it reports -1 for all five channels.
   */
  public static void reportAllPushToken(final Context context, final boolean isClear) {
    if (context == null) {
      return;
    }
    MainThreadUtils.runTask(
        new MainThreadUtils.Task() {
          @Override
          public Object execute() {
            if (!isClear) {
              // This also overwrites the static sInitPushChannel.
              sInitPushChannel = PushHelper.getInitPushChannel(context.getApplicationContext());
              if ("xiaomi".equals(sInitPushChannel)) {
                reportPushToken("xiaomi", PushHelper.getXmPushToken(context));
              } else if ("huawei".equals(sInitPushChannel)) {
                reportPushToken("huawei", PushHelper.getHwPushToken(context));
              } else if ("oppo".equals(sInitPushChannel)) {
                reportPushToken("oppo", PushHelper.getOppoToken(context));
              } else if ("vivo".equals(sInitPushChannel)) {
                reportPushToken("vivo", PushHelper.getVivoPushToken(context));
              } else {
                reportPushToken("jpush", PushHelper.getJPushToken(context));
              }
            } else {
              // "-1" passes reportPushToken, which drops only null and "0".
              reportPushToken("xiaomi", "-1");
              reportPushToken("huawei", "-1");
              reportPushToken("oppo", "-1");
              reportPushToken("vivo", "-1");
              reportPushToken("jpush", "-1");
            }
            return null;
          }
        });
  }

  /**
   * Nothing is sent without a send token. pushTarget is this device's own token for the message's
   * channel, matched case-insensitively; an unlisted channel leaves it unset, and the request is
   * still sent.
   */
  public static void reportMsgReceived(Context context, PushMsgBean msg) {
    if (context == null || msg == null || TextUtils.isEmpty(msg.mSendToken)) {
      return;
    }
    DoPushReceiveMgsScene scene = new DoPushReceiveMgsScene();
    scene.pushToken = msg.mSendToken;
    scene.tokenType = msg.mChannel;
    if ("jpush".equalsIgnoreCase(scene.tokenType)) {
      scene.pushTarget = PushHelper.getJPushToken(context);
    } else if ("oppo".equalsIgnoreCase(msg.mChannel)) {
      scene.pushTarget = PushHelper.getOppoToken(context);
    } else if ("huawei".equalsIgnoreCase(msg.mChannel)) {
      scene.pushTarget = PushHelper.getHwPushToken(context);
    } else if ("xiaomi".equalsIgnoreCase(msg.mChannel)) {
      scene.pushTarget = PushHelper.getXmPushToken(context);
    } else if ("vivo".equalsIgnoreCase(msg.mChannel)) {
      scene.pushTarget = PushHelper.getVivoPushToken(context);
    }
    HttpManager.doScene(new BaseEntity(null, scene, BaseResultData.class, null));
  }

  public static void reportNotificationClick(PushMsgBean msg) {
    if (msg == null || TextUtils.isEmpty(msg.mMsgId)) {
      return;
    }
    DoPushClickNotificationScene scene = new DoPushClickNotificationScene();
    scene.index = msg.mMsgId;
    scene.msgType = msg.mMsgType;
    scene.tokenType = msg.mChannel;
    // appToken is the bean's mPushToken, which getPushMsgBean fills only for oppo, vivo and
    // huawei.
    scene.clickFlag = "1";
    scene.appToken = msg.mPushToken;
    scene.sendType = msg.sendType;
    scene.msgTraceId = msg.msgTraceId;
    scene.sendTime = msg.sendTime;
    HttpManager.doScene(new BaseEntity(null, scene, BaseResultData.class, null));
  }

  public static void reportPushEnable(final Context context) {
    ThreadPoolUtils.execute(
        new Runnable() {
          @Override
          public void run() {
            PushEnableScene scene = new PushEnableScene();
            // 0 when the notification helper returns IMPORTANCE_NONE, 1 for any other value.
            scene.enablePush =
                NotificationUtils.isNotificationEnabled(context) == NotificationManager.IMPORTANCE_NONE
                    ? 0
                    : 1;
            HttpManager.doScene(new BaseEntity(null, scene, BaseResultData.class, null));
          }
        });
  }

  public static void reportPushToken(String tokenType, String token) {
    // Null and the literal "0" are dropped; any other string, including empty and "-1", is sent.
    if (token == null || "0".equals(token)) {
      return;
    }
    DoPushTokenScene scene = new DoPushTokenScene();
    scene.pushToken = token;
    scene.tokenType = tokenType;
    HttpManager.doScene(new BaseEntity(null, scene, BaseResultData.class, null));
  }

  /** 检查是否为上报日志指令 */
  public static boolean reportUserLogIfNeed(String cmd) {
    if (!TextUtils.isEmpty(cmd) && cmd.startsWith("app://log.upload")) {
      return true;
    }
    return false;
  }

  public static void showNotificationIfNeed(Context context, PushMsgBean msg) {
    if (context == null || msg == null || TextUtils.isEmpty(msg.mMsgId)) {
      return;
    }
    // 过滤重复消息
    String uniqueStr = msg.getUniqueStr();
    if (PushMsgHistory.contains(uniqueStr)) {
      return;
    }
    // The message is recorded before the later checks, so a repeat of a hidden or log-command
    // message is also dropped.
    PushMsgHistory.saveNewHistory(uniqueStr);
    // 上报日志指令不展示通知
    if (reportUserLogIfNeed(msg.mCmd)) {
      return;
    }
    // 不需要展示通知
    if (!msg.isShow || TextUtils.isEmpty(msg.mTitle) || TextUtils.isEmpty(msg.mContent)) {
      return;
    }
    // 展示通知
    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
    builder.setContentText(msg.mContent);
    builder.setContentTitle(msg.mTitle);
    builder.setSmallIcon(R.drawable.jpush_notification_icon);
    builder.setLargeIcon(bitmap);
    builder.setTicker(msg.mTitle);
    builder.setWhen(System.currentTimeMillis());
    PushHelper.setChannelId(builder, PushHelper.getChannelIdMessage());
    // 设置点击和删除通知的广播
    if (msg.mReceiverClazz != null) {
      Intent intent = new Intent(context, msg.mReceiverClazz);
      intent.setAction("com.jalvivel.notification.CLICKED");
      intent.putExtra("bean", msg);
      // Request codes come from PushHelper, and FLAG_ONE_SHOT lets each pending intent fire only
      // once.
      PendingIntent pendingIntent =
          PendingIntent.getBroadcast(
              context,
              PushHelper.getNotificationRequestCode(),
              intent,
              PendingIntent.FLAG_ONE_SHOT);
      builder.setContentIntent(pendingIntent);

      Intent deleteIntend = new Intent(context, msg.mReceiverClazz);
      deleteIntend.setAction("com.jalvivel.notification.DELETED");
      deleteIntend.putExtra("bean", msg);
      PendingIntent deletePendingIntent =
          PendingIntent.getBroadcast(
              context,
              PushHelper.getNotificationRequestCode(),
              deleteIntend,
              PendingIntent.FLAG_ONE_SHOT);
      builder.setDeleteIntent(deletePendingIntent);
    }
    Notification notification = builder.build();
    // Direct assignment replaces whatever flags the builder set; FLAG_AUTO_CANCEL removes the
    // notification when it is tapped.
    notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;

    notification.defaults =
        Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
    NotificationManager manager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // A notification posted with an id already showing replaces the earlier one.
    manager.notify(PushHelper.getNotificationId(), notification);
  }

  public static void uploadErrorMsg(Throwable t) {
    // 上报
    ErrorReportHelper.reportThrowable(90001500, t, 0);
  }
}
