/*
 * Turns monitoring data (blocks, crashes, errors, common events, launches, page views, page dwell,
 * Weex page loads, user logs, HTTP and H5 timings) into JSON record strings, most of them stamped
 * with common fields by createPublicRecord. Block, crash, error, event, launch, page view and Weex
 * records are returned to the caller. H5, error and HTTP records are written straight to
 * DataCacheApi. Successful HTTP records and H5 load records are buffered in shared static
 * collections, and one random entry per batch is kept, so the methods touching those buffers are
 * synchronized on the class. flushBuffer drains the buffers through the no-argument overloads.
 * Build failures are logged, and the builders then return null.
 */
package com.zaltavel.component.apm.monitor.factory;

import com.zaltavel.component.basereportlib.utils.BRLUtils;
import android.text.TextUtils;

import com.zaltavel.component.apm.APM;
import com.zaltavel.component.apm.common.utils.APMDeviceUtils;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.GsonUtil;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.apm.config.APMConfig;
import com.zaltavel.component.apm.config.APMConfigManager;
import com.zaltavel.component.apm.datacache.DataCacheApi;
import com.zaltavel.component.apm.monitor.error.ErrorBean;
import com.zaltavel.component.apm.monitor.h5.H5LocalCache.H5LocalCacheRecorder;
import com.zaltavel.component.apm.monitor.http.HttpPerformanceInfo;
import com.zaltavel.component.apm.monitor.http.HttpRecorder;
import com.zaltavel.component.apm.monitor.http.HttpRequestCount;
import com.zaltavel.component.apm.monitor.pagedwell.PageDwellManager;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 数据生产工厂
 */
public class DataFactory {

    private static final String TAG = "DataFactory";

    //####################  H5埋点  ####################
    private static List h5RecorderList=Collections.synchronizedList(new ArrayList());

    //####################  Block  ####################
    public static final int TYPE_BLOCK = 1;//卡顿
    public static final int TYPE_ANR = 2;//ANR
    /**
     * 存储如下字段：
     * 卡顿时间
     * 耗时
     *    exception   异常栈信息
     *
     */
    public static final String DATA_TIME = "data_time";//发生时间
    /**
     * Keys written by createPublicRecord are data_time, net_type and wifi; the memory and disk
     * keys are added only to block and crash records.
     */
    public static final String NET_TYPE = "net_type";//网络类型
    public static final String SEQ_NO = "fql_apm_seq_no";
    public static final String WIFI = "wifi";//ssid
    public static final String MEMORY = "remain_memory";//剩余内存
    public static final String DISK = "remain_harddisk_storage";//剩余硬盘空间

    /**
     * Keys for the block record body; extend_info holds the stack trace for block and crash
     * records and the page class name for page views.
     */
    public static final String TYPE = "type";
    public static final String BLOCK_TIME = "block_time";
    public static final String EXTEND_INFO = "extend_info";
    public static final String EVENT_ID = "event_id";

    //####################  Http访问  ####################
    /**
     * 存储如下字段：
     * 请求类型，方法类型，请求报名体大小，响应码，响应包大小
     * 页面URL
     * 首次响应时长，最终响应时长，域名解析时长
     */

    public static final String FROM = "from";
    public static final String URL = "url";
    public static final String METHOD = "method";
    public static final String TIME = "time";
    public static final String DEST_IP = "dest_ip";

    public static final String RSP_CODE = "rsp_code";
    public static final String REQ_SIZE = "req_size";
    public static final String RSP_SIZE = "rsp_size";

    public static final String REFERER_PAGE_URL = "referer_page_url";

    public static final String FIRST_DATA_TIME = "first_data_time";//指从发起请求到服务器返回第一个数据包为止的时间间隔
    public static final String FINAL_DATA_TIME = "final_data_time";//指从发起请求成功到返回最后一个数据包为止的时间间隔
    public static final String DNS_TIME = "dns_time";//域名解析时间

    /**
     * Successful requests are buffered per host until a batch reaches the configured network
     * sample size. The map itself is concurrent, while each list inside is a plain ArrayList that
     * is only reached from the synchronized saveHttpRecord overloads.
     */
    private static Map<String,List<HttpRecorder>> hostMap=new ConcurrentHashMap<>();//按域名存放的网络请求记录

    /**
     * 接收处理http数据，网络类型默认
     *
     * @param httpPerformanceInfo
     */
    public static HttpRecorder convertToHttpRecorder(HttpPerformanceInfo httpPerformanceInfo) {
        HttpRecorder httpRecorder = new HttpRecorder();
        // A null input yields an empty recorder rather than null, so callers always get an object
        // back.
        if (httpPerformanceInfo == null) {
            return httpRecorder;
        }
        httpRecorder.visitFrom = httpPerformanceInfo.visitFrom;
        httpRecorder.url = httpPerformanceInfo.url;
        httpRecorder.host = httpPerformanceInfo.host;
        httpRecorder.from = httpPerformanceInfo.ipFrom;
        httpRecorder.method = httpPerformanceInfo.method;
        // time holds the absolute call start timestamp, not a duration.
        httpRecorder.time = httpPerformanceInfo.callStart;
        httpRecorder.rspSize = httpPerformanceInfo.responseSize;
        httpRecorder.rspCode = httpPerformanceInfo.responseCode;

        // Each duration is the difference of two timestamps from the performance info, clamped to
        // 0 when it is zero or negative. For example, responseBodyStart 1250 minus
        // requestHeadersStart 1000 gives 250, while an end earlier than its start gives 0.
        long firstDataTime = httpPerformanceInfo.responseBodyStart - httpPerformanceInfo.requestHeadersStart;
        if (firstDataTime <= 0) {
            firstDataTime = 0;
        }
        httpRecorder.firstDataTime = firstDataTime;

        //最终获取完数据时间
        long finalDataTime = httpPerformanceInfo.responseBodyEnd - httpPerformanceInfo.requestHeadersStart;
        if (finalDataTime <= 0) {
            finalDataTime = 0;
        }
        httpRecorder.finalDataTime = finalDataTime;

        //dns解析时间
        long dnsTime = httpPerformanceInfo.dnsEnd - httpPerformanceInfo.dnsStart;
        if (dnsTime <= 0) {
            dnsTime = 0;
        }
        httpRecorder.dnsTime = dnsTime;

        httpRecorder.destIp = httpPerformanceInfo.ip;

        httpRecorder.reqSize = httpPerformanceInfo.requestSize;

        //整个请求时间
        long totalDataTime = httpPerformanceInfo.callEnd - httpPerformanceInfo.callStart;
        if (totalDataTime <= 0) {
            totalDataTime = 0;
        }
        httpRecorder.totalDataTime = totalDataTime;

        long ipConnectTime = httpPerformanceInfo.connectEnd - httpPerformanceInfo.connectStart;
        if (ipConnectTime <= 0) {
            ipConnectTime = 0;
        }
        httpRecorder.ipConnectTime = ipConnectTime;
        long sslTime = httpPerformanceInfo.secureConnectEnd - httpPerformanceInfo.secureConnectStart;
        if (sslTime <= 0) {
            sslTime = 0;
        }
        httpRecorder.sslTime = sslTime;
        httpRecorder.desc=httpPerformanceInfo.desc;
        httpRecorder.extendMsg=httpPerformanceInfo.extendMsg;
        return httpRecorder;
    }

    public static String createBlockRecord(int type, long blockTime, String stackTrace) {
        // The record holds the common fields, free memory and disk, type and block time, with the
        // stack trace under extend_info.stack_trace. Any exception is logged and null is returned.
        try {
            JSONObject recordJson = createPublicRecord();
            recordJson.put(MEMORY, APMDeviceUtils.getFreeMemory());
            recordJson.put(DISK, APMDeviceUtils.getFreeSpace());

            recordJson.put(TYPE, type);
            recordJson.put(BLOCK_TIME, blockTime);

            String exception = stackTrace;
            // Truncation example: a 7200-character trace keeps characters 0 to 4999. A null or
            // empty trace skips truncation and is stored as it is.
            if (!TextUtils.isEmpty(exception) && exception.length() > 5000) {

                Log.e("BlockChecker", "\u5806\u6808\u8fc7\u957f--------------->>>>>" + exception.length());
                //只保留前5000个字符
                exception = exception.substring(0, 5000);
            }
            JSONObject jsonEx = new JSONObject();
            jsonEx.put("stack_trace", exception);
            recordJson.put(EXTEND_INFO, jsonEx);
            return recordJson.toString();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }
        return null;
    }

    /**
     * crash的上传
     *
     * @param stackTrace 堆栈信息
     */
    public static String createCrashRecord(String stackTrace) {
        try {
            // Same layout as a block record but without the type and block_time fields; the trace
            // is capped at 5000 characters in the same way.
            JSONObject recordJson = createPublicRecord();
            recordJson.put(MEMORY, APMDeviceUtils.getFreeMemory());
            recordJson.put(DISK, APMDeviceUtils.getFreeSpace());

            String exception = stackTrace;
            if (!TextUtils.isEmpty(exception) && exception.length() > 5000) {

                Log.e("uncaughtException", "\u5806\u6808\u8fc7\u957f--------------->>>>>" + exception.length());
                //只保留前5000个字符
                exception = exception.substring(0, 5000);
            }
            JSONObject jsonEx = new JSONObject();
            jsonEx.put("stack_trace", exception);
            recordJson.put(EXTEND_INFO, jsonEx);
            return recordJson.toString();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }
        return null;
    }

    /**
     * 错误上报 errorBean，APP和H5的错误统一在错误平台进行展示与管理
     *
     * @param errorBean
     */
    public static String createErrorRecord(ErrorBean errorBean) {
        // A null bean yields null with no record.
        if(errorBean==null){
           return null;
        }
        try {
            // The throwable's text becomes errorDesc, or is appended to an existing description.
            // This changes the caller's bean, so building the same bean twice appends the stack
            // twice.
            if (errorBean.throwable != null) {
                if (TextUtils.isEmpty(errorBean.errorDesc)) {
                    errorBean.errorDesc = throwableToString(errorBean.throwable);
                } else {
                    errorBean.errorDesc += throwableToString(errorBean.throwable);
                }
            }
            JSONObject recordJson = createPublicRecord();
            recordJson.put("business_id", errorBean.businessId);//业务ID
            recordJson.put("error_code", errorBean.errorCode);//错误码
            recordJson.put("page_url", errorBean.pageUrl);
            // error_type is stored as a string through concatenation, not as a number.
            recordJson.put("error_type", "" + errorBean.errorType);
            //拼接error_desc
            StringBuilder errorDesc = new StringBuilder();
            // error_desc joins extendMsg and then errorDesc, each cut to 10000 characters inside
            // the bean itself, giving for example "extendMsg:abc-----errorDesc:xyz". If both are
            // empty the field is an empty string.
            if (!TextUtils.isEmpty(errorBean.extendMsg)) {
                //用户扩展信息
                if(errorBean.extendMsg.length()>10000){
                    errorBean.extendMsg=errorBean.extendMsg.substring(0,10000);
                }
                errorDesc.append("extendMsg:").append(errorBean.extendMsg).append("-----");
            }
            if (!TextUtils.isEmpty(errorBean.errorDesc)) {
                //错误描述（含堆栈）
                if(errorBean.errorDesc.length()>10000){
                    errorBean.errorDesc=errorBean.errorDesc.substring(0,10000);
                }
                errorDesc.append("errorDesc:").append(errorBean.errorDesc);
            }
            recordJson.put("error_desc", errorDesc.toString());
            return recordJson.toString();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }
        return null;
    }

    /**
     * 常规打点采集相关事件
     * event_id：常规打点事件ID
     * extend_info：常规打点事件自定义信息
     */
    public static String createEventRecord(String eventId,JSONObject extendInfo) {
        try {
            // page_time is a second current timestamp taken just after data_time. Android's
            // JSONObject drops a key that is put with null, so a null extendInfo leaves
            // extend_info out of the record.
            JSONObject recordJson = createPublicRecord();
            recordJson.put("event_id", eventId);
            recordJson.put("extend_info", extendInfo);//事件对应业务采集的附加信息
            recordJson.put("page_time",System.currentTimeMillis());
            String result=recordJson.toString();
            if(APM.isDebug()){
               Log.d(TAG,"\u5e38\u89c4\u4e8b\u4ef6\u4e0a\u62a5\uff1a"+result);
            }
            return result;
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }
        return null;
    }

    /**
     * 启动上报
     */
    public static String createLaunchRecord() {
        try {
            // A launch record carries only the common fields.
            JSONObject recordJson = createPublicRecord();
            return recordJson.toString();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }
        return null;
    }

    /**
     * 页面url访问保存
     */
    public static String createPageViewRecord(String pageUrl, int pageType,String activity) {
        try {
            // The page view record holds the URL, page type and view time, with the activity name
            // nested under extend_info.page_class_name.
            JSONObject recordJson = createPublicRecord();
            recordJson.put("page_url", pageUrl);
            recordJson.put("page_type", pageType);
            recordJson.put("page_time",System.currentTimeMillis());
            JSONObject jsonEx = new JSONObject();
            jsonEx.put("page_class_name", activity);
            recordJson.put(EXTEND_INFO, jsonEx);
            return recordJson.toString();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }
        return null;
    }

    /**
     * 页面停留时长
     *
     * @param pageUrl
     * @param startTime
     * @param endTime
     * @return
     */
    public static String createPageDwellRecord(String pageUrl, long startTime, long endTime,int pageType) {
        // The dwell record skips the common fields and returns null for a span that is not
        // positive. For example, start 5000 and end 5000 give 0 and no record, while start 1000
        // and end 4000 give duration 3000.
        long dwellTime = (endTime - startTime);
        if (dwellTime <= 0) {
            return null;
        }
        try {
            JSONObject recordJson = new JSONObject();
            recordJson.put("page_url", pageUrl);
            recordJson.put("duration", dwellTime);
            recordJson.put("page_type",pageType);
            return recordJson.toString();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }
        return null;
    }

    private static JSONObject createPublicRecord() throws Exception {
        // Shorthand for stamping a fresh object with the common fields.
        return createPublicRecord(null);
    }

    public static String throwableToString(Throwable throwable) {
        // Renders toString and a colon, then one "at class.method(file:line)" line per frame. Null
        // input gives null, and causes are not walked.
        if (throwable == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        result.append(throwable.toString()).append(":");
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        for (StackTraceElement stack : stackTrace) {
            result.append("at  ")
                    .append(stack.getClassName())
                    .append(".")
                    .append(stack.getMethodName())
                    .append("(")
                    .append(stack.getFileName())
                    .append(":")
                    .append(stack.getLineNumber())
                    .append(")").append("\n");
        }
        return result.toString();
    }

    /**
     * 保存H5页面加载时长信息
     * @param json
     */
    public synchronized static void saveH5Record(String json){
          try {
              // Nothing is buffered when the config is missing or H5 collection is disabled.
              APMConfig apmConfig = APMConfigManager.getConfig();
              if (apmConfig == null || !apmConfig.h5Page.enable) {
                  return;
              }
              h5RecorderList.add(json);
              // Each call buffers one record. Once the buffer holds sample entries, one random
              // entry is stamped and cached, and the buffer is emptied. With sample 10, nine calls
              // only buffer and the tenth saves one of the ten. A sample of 0 or 1 saves every
              // record.
              if (h5RecorderList.size()>= apmConfig.h5Page.sample) {
                  Random random=new Random();
                  int randomIndex=random.nextInt(h5RecorderList.size());
                  String content="";
                  Object object=h5RecorderList.get(randomIndex);
                  if(object!=null){
                     content=h5RecorderList.get(randomIndex).toString();
                  }
                  // The chosen string must parse as a JSON object. If it does not, the exception
                  // is logged and the clear below is skipped, so the buffer stays for the next
                  // call.
                  JSONObject finalJson=new JSONObject(content);
                  finalJson=createPublicRecord(finalJson);
                  if(finalJson!=null){
                     DataCacheApi.saveData(DataType.H5_RES,finalJson.toString());
                  }
                  h5RecorderList.clear();
              }

          }catch (Throwable e){
              LogUtils.e(TAG, e);
          }
    }

    /**
     * 添加错误日志记录
     * @param errorBean
     */
    public synchronized static void saveH5Error(ErrorBean errorBean) {
        // The error record is built and cached under ERROR only when it is non-empty. A null bean
        // does nothing.
        if (errorBean != null) {
            String json = createErrorRecord(errorBean);
            if (EmptyUtils.isNotEmpty(json)) {
                DataCacheApi.saveData(DataType.ERROR,json);
            }
        }
    }

    /**
     * 统计本地资源加载耗时信息
     * @param recorder
     */
    public synchronized static void saveH5ResLocalLoad(H5LocalCacheRecorder recorder){
        if(recorder!=null){
            try {
                // The recorder's own JSON is stamped with the common fields and cached at once,
                // with no sampling.
                JSONObject jsonObject=recorder.toJson();
                jsonObject=DataFactory.createPublicRecord(jsonObject);
                if(jsonObject!=null){
                    DataCacheApi.saveData(DataType.H5_RES_LOCAL_LOAD,jsonObject.toString());
                }
            }catch (Throwable e){
                LogUtils.e(TAG, e);
            }
        }

    }
    /**
     * 保存网络耗时信息，正常请求按域名采样
     *
     * @param httpRecorder
     */
    public synchronized static void saveHttpRecord(HttpRecorder httpRecorder) {
        try {
            // A null recorder throws here or at the host read, and the throw ends in the catch
            // block where it is only logged.
            if (APM.isDebug()) {
                Log.d(TAG, httpRecorder.toString());
            }
            APMConfig apmConfig = APMConfigManager.getConfig();
            // When the config is missing or network collection is disabled, nothing is counted or
            // saved.
            if (apmConfig == null || !apmConfig.network.enable) {
                return;
            }
            String host=httpRecorder.host;
            // Records without a host are neither counted nor saved.
            if(TextUtils.isEmpty(host)){
                return;
            }
            // Every request that has a host is counted once, whatever its status, before any
            // sampling.
            saveHttpRequestCount(httpRecorder);
            // Any status other than 200, 302, 303 or 304 skips sampling and is saved at once, so
            // responses such as 404 or 500 always reach the cache.
            if (httpRecorder.rspCode != 200
                    && httpRecorder.rspCode != 302
                    && httpRecorder.rspCode != 303
                    && httpRecorder.rspCode != 304) {

                httpRecorder.desc="";//错误请求，直接保存
                JSONObject finalRecorder=createPublicRecord(httpRecorder.toJson());
                if (finalRecorder!=null) {
                    DataCacheApi.saveData(DataType.NETWORK,finalRecorder.toString());
                }
                return;
            }
            // desc is cleared on both the failure and the success paths before the recorder is
            // serialized.
            httpRecorder.desc="";//网络请求成功的日志没必要存储请求信息
            //正常请求按照一定的采集比例
            List<HttpRecorder> hosts=hostMap.get(host);
            if(hosts==null){
                hosts=new ArrayList<>();
                hostMap.put(host,hosts);
            }
            hosts.add(httpRecorder);
            if(hosts.size()>=apmConfig.network.sample){
               Random random=new Random();
               int number=random.nextInt(hosts.size());//获取一个随机数，作为正常网络请求日志的采集
               httpRecorder=hosts.get(number);
               JSONObject finalRecorder=createPublicRecord(httpRecorder.toJson());
                if (finalRecorder!=null) {
                    DataCacheApi.saveData(DataType.NETWORK,finalRecorder.toString());
                }
               hosts.clear();
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }
    }

    /**
     * 保存页面使用记录
     * @param url
     * @param desc
     */
    public static String createUserLogRecord(String url,String desc){
        try {
            // A user log record has no common fields, only url, desc and the current network type.
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("url",url);
            jsonObject.put("desc",desc);
            jsonObject.put("net_type",BRLUtils.getNetworkType(APM.getContext()));
            return jsonObject.toString();
        }catch (Throwable e){
            LogUtils.e(TAG, e);
        }
        return null;
    }
    /**
     * 刷新所有数据到硬盘
     */
    public static void flushBuffer(){
         // HTTP batches are drained first, then the H5 buffer, then page dwell sampling. Both
         // overloads write their pick with saveDataSync rather than saveData.
         saveHttpRecord();//刷新http数据
         saveH5Record();//刷新H5数据
         PageDwellManager.randomSaveEx();//页面访问时长(随机采样)
    }

    public static String createWxPageLoadRecord(
            String url,
            long totalTimes,
            long renderRemoteTemplateSource,
            long batchExecutions,
            long firstScreenJsfExecuteAnalyzeTime,
            long updateDomObjTreeTime,
            long applyUpdateTime,
            long applyCssLayoutTime) {
        try {
            // The Weex load record holds the common fields plus each timing exactly as passed in,
            // with no clamping.
            JSONObject jsonObject=createPublicRecord();
            jsonObject.put("page_url",url);
            jsonObject.put("load_time",totalTimes);//页面加载时长，还未渲染
            jsonObject.put("render_time",renderRemoteTemplateSource);//页面渲染
            jsonObject.put("batch_time",batchExecutions);//js执行时间
            jsonObject.put("first_screen_jsf_execute_time",firstScreenJsfExecuteAnalyzeTime);//js分析执行
            jsonObject.put("update_dom_obj_time",updateDomObjTreeTime);//dom
            jsonObject.put("apply_update_time",applyUpdateTime);//应用更新时间
            jsonObject.put("cssLayout_time",applyCssLayoutTime);//css
            return jsonObject.toString();
        }catch (Exception e){
            LogUtils.e(TAG, e);
        }
        return null;
    }

    /**
     * 数据添加基础数据
     *
     * @param jsonObject
     * @return
     * @throws Exception
     */
    private static JSONObject createPublicRecord(JSONObject jsonObject) throws Exception {
        // Stamps the given object in place, or a new one when it is null, and returns that same
        // instance. wifi holds the SSID only when the network type equals "wifi" ignoring case,
        // and an empty string otherwise.
        if(jsonObject==null){
            jsonObject=new JSONObject();
        }
        //埋点发生时间
        jsonObject.put(DATA_TIME, System.currentTimeMillis());
        //网络类型
        String networkType = BRLUtils.getNetworkType(APM.getContext());
        jsonObject.put(NET_TYPE, networkType);
        if ("wifi".equalsIgnoreCase(networkType)) {
            jsonObject.put(WIFI, BRLUtils.getSSID(APM.getContext()));
        } else {
            jsonObject.put(WIFI, "");
        }
        return jsonObject;
    }

    /**
     * 上传页面加载时长信息
     */
    public synchronized static void saveH5Record() {
        try {
            APMConfig apmConfig = APMConfigManager.getConfig();
            // The config gate matches the per-record overload, so a disabled config leaves
            // buffered entries in place.
            if (apmConfig == null || !apmConfig.h5Page.enable) {
                return;
            }
            // Unlike the per-record overload, any non-empty buffer, even one with a single entry,
            // is reduced to one random entry and then emptied.
            if (EmptyUtils.isNotEmpty(h5RecorderList)) {
                Random random=new Random();
                int randomIndex=random.nextInt(h5RecorderList.size());
                String content="";
                Object object=h5RecorderList.get(randomIndex);
                if(object!=null){
                    content=h5RecorderList.get(randomIndex).toString();
                }
                JSONObject finalJson=new JSONObject(content);
                finalJson=createPublicRecord(finalJson);
                if(finalJson!=null){
                    DataCacheApi.saveDataSync(DataType.H5_RES,finalJson.toString());
                }
                h5RecorderList.clear();
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }
    }

    /**
     * 上传所有域名
     */
    public synchronized static void saveHttpRecord() {
        try {
            APMConfig apmConfig = APMConfigManager.getConfig();
            if (apmConfig == null || !apmConfig.network.enable) {
                return;
            }
            // For each host with a non-empty batch, one random recorder is written with
            // saveDataSync. Afterwards the whole map is cleared, so every host starts a new batch.
            for(String host:hostMap.keySet()){
                List<HttpRecorder> hosts=hostMap.get(host);
                if(hosts!=null&&hosts.size()>0){
                    Random random=new Random();
                    int randomIndex=random.nextInt(hosts.size());
                    HttpRecorder httpRecorder=hosts.get(randomIndex);
                    JSONObject finalRecorder=createPublicRecord(httpRecorder.toJson());
                    if (finalRecorder!=null) {
                        DataCacheApi.saveDataSync(DataType.NETWORK,finalRecorder.toString());
                        hosts.clear();
                    }
                }
            }
            hostMap.clear();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }
    }

    /**
     * 保存http请求次数
     * @param recorder
     */
    public static void saveHttpRequestCount(HttpRecorder recorder){
       if(recorder==null){
          return;
       }
       try {
           // Each call caches its own count record with load_count 1 for the URL and visitFrom.
           // The record is serialized with Gson, reparsed, and then stamped with the common
           // fields.
           HttpRequestCount requestCount=new HttpRequestCount();
           requestCount.url=recorder.url;
           requestCount.visitFrom=recorder.visitFrom;
           requestCount.load_count=1;
           String json=GsonUtil.toJson(requestCount);
           JSONObject jsonObject=new JSONObject(json);
           jsonObject=createPublicRecord(jsonObject);
           if(jsonObject!=null){
               DataCacheApi.saveData(DataType.HTTP_REQUEST_COUNT,jsonObject.toString());
           }
       }catch (Throwable e){
          LogUtils.e(TAG, e);
       }
    }
}
