package cn.zenbedex.android.core;

import android.content.Context;
import android.hardware.SensorManager;
import android.text.TextUtils;

import cn.zenbedex.android.core.config.AppState;
import cn.zenbedex.android.core.config.Endpoints;
import cn.zenbedex.android.core.deviceinfo.ContextHasher;
import cn.zenbedex.android.core.deviceinfo.SensorListener;
import cn.zenbedex.android.core.net.HttpClient;
import cn.zenbedex.android.shell.FMAgent;
import cn.zenbedex.android.shell.common.CollectorError;
import cn.zenbedex.android.shell.inter.FMCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

class ProfileTask implements Runnable {
  final Collector collector;
  final Context context;
  final CountDownLatch doneLatch;
  final String sessionId;

  ProfileTask(Collector collector, Context context, String sessionId, CountDownLatch doneLatch) {
    this.collector = collector;
    this.context = context;
    this.sessionId = sessionId;
    this.doneLatch = doneLatch;
  }

  @Override public void run() {
    SensorListener.prepare();
    SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    SensorListener sensorListener = new SensorListener();
    collector.startSensorListening(sensorManager, sensorListener);
    String response="";
    try {
      Collector.startTime = System.currentTimeMillis();
      if (collector.profiler.getState() == 233) {
        if(!TextUtils.isEmpty(sessionId))
          collector.profiler.setSessionId(sessionId);
        byte[] profile = collector.profiler.collectProfile();
        if (profile == null) return;
        FMAgent.mStatus = FMAgent.STATUS_PROFILING;
        CollectorError.addError(CollectorError.TYPE.ERROR_PROFILE_DELAY, Collector.decode("", 98));
        Map<String, String> map = new HashMap();
         map.put(Collector.decode("", 12), AppState.sdkVersion);
        map.put(Collector.decode("", 12), Endpoints.profileType);
        collector.endTime = System.currentTimeMillis();
        if (AppState.alwaysDemotion) {
            CollectorError.addError(CollectorError.TYPE.ERROR_ALWAYS_DEMOTION, Collector.decode("", 23));
            return;
        }
        if (TextUtils.isEmpty(AppState.appKey)) {
          String profileUrl = Endpoints.productionUrl;
          if(AppState.environment != null &&
                  (AppState.environment).equals(FMAgent.ENV_SANDBOX)){
            profileUrl = Endpoints.sandboxUrl;
          }else if(AppState.environment != null &&
                  (AppState.environment).equals(FMAgent.ENV_PRODUCTION)) {
            profileUrl = Endpoints.productionUrl;
          }
            Random random = new Random();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(random.nextInt(999999));
            String nonceSuffix = stringBuilder.toString();
            map.put(Collector.decode("", 71), System.currentTimeMillis() + nonceSuffix);
            if (AppState.primaryUrl != null) {
                response = HttpClient.post(AppState.primaryUrl, map, profile, true);
            } else if (AppState.secondaryUrl != null && AppState.backupUrl != null) {
                response = HttpClient.post(profileUrl, map, profile, false);
                HttpClient.post(AppState.backupUrl, map, profile, true);
            } else if (AppState.secondaryUrl != null) {
                response = HttpClient.post(AppState.secondaryUrl, map, profile, true);
            } else if (AppState.backupUrl != null) {
                response = HttpClient.post(profileUrl, map, profile, false);
                HttpClient.post(AppState.backupUrl, map, profile, true);
            } else {
                response = HttpClient.post(profileUrl, map, profile, false);
            }
        }else {
            Random random = new Random();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(random.nextInt(999999));
            String nonceSuffix = stringBuilder.toString();
            String profileUrl = AppState.appKey + Endpoints.urlSuffix;
            map.put(Collector.decode("", 71), System.currentTimeMillis() + nonceSuffix);
            if (AppState.primaryUrl != null) {
                response = HttpClient.post(AppState.primaryUrl, map, profile, true);
            } else if (AppState.secondaryUrl != null && AppState.backupUrl != null) {
                response = HttpClient.post(profileUrl, map, profile, false);
                HttpClient.post(AppState.backupUrl, map, profile, true);
            } else if (AppState.secondaryUrl != null) {
                response = HttpClient.post(AppState.secondaryUrl, map, profile, true);
            } else if (AppState.backupUrl != null) {
                response = HttpClient.post(profileUrl, map, profile, false);
                HttpClient.post(AppState.backupUrl, map, profile, true);
            } else {
                response = HttpClient.post(profileUrl, map, profile, false);
            }
        }
        if (response != null) "".equals(response);
        JSONObject jsonObject = new JSONObject(response);
        if (Collector.decode("", 33).equals(jsonObject.optString(Collector.decode("", 60)))) {
          collector.profileDone = true;
          collector.profileOk = true;
          FMAgent.mStatus = FMAgent.STATUS_SUCCESSFUL;
          collector.deviceToken = jsonObject.getString(Collector.decode("", 28));
          ContextHasher contextHasher = ContextHasher.getInstance();
          contextHasher.cache(Collector.PROFILE_KEY);
        } else if (Collector.decode("", 98).equals(jsonObject.optString(Collector.decode("", 127)))) {
          FMAgent.mStatus = FMAgent.STATUS_FAILED;
          collector.profileOk = false;
          collector.failResponse = response;
        } else {
          collector.profileOk = true;
          FMAgent.mStatus = FMAgent.STATUS_FAILED;
          CollectorError.addError(CollectorError.TYPE.ERROR_PROFILE_FAILED, response);
        }
        CollectorError.remove(CollectorError.TYPE.ERROR_PROFILE_DELAY);
      }
      return;
    } catch (JSONException jSONException) {
      collector.profileOk = true;
      FMAgent.mStatus = FMAgent.STATUS_FAILED;
      CollectorError.addError(CollectorError.TYPE.ERROR_JSONERROR, response);
      return;
    } catch (Throwable throwable) {
      collector.profileOk = true;
      FMAgent.mStatus = FMAgent.STATUS_FAILED;
      JSONObject jsonObject = CollectorError.catchErr(throwable);
      CollectorError.addError(CollectorError.TYPE.ERROR_PROFILE_FAILED, jsonObject);
      return;
    } finally {
      collector.elapsedTime = System.currentTimeMillis() - collector.endTime;
      if (doneLatch != null) doneLatch.countDown();
      if (sensorManager != null) sensorManager.unregisterListener(sensorListener);
      FMCallback callback = FMAgent.mfmCallBack;
      if (callback != null)
          callback.onEvent(collector.buildEvent(context));
    }
  }
}
