/*
 * Turns a request body into a URL, cookies and a PostContent, then, as an RxJava Func1, maps the
 * Retrofit response to the typed result data. call() records the HTTP code and whether the body
 * was replayed from cache, and rejects non-2xx codes. It then tells gateway errors (outer result
 * non-zero) apart from data errors (inner result non-zero). On success it syncs server time and
 * account fields and may write the raw result to the file cache for CustomInterceptor to replay.
 * getRequestUrl resolves the URL once and shares it with the request body and the subscriber.
 */
package com.zaltavel.component.netok;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;
import com.zaltavel.component.baseinterface.net.BaseRequestBody;
import com.zaltavel.component.baseinterface.net.BaseResultData;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;
import com.zaltavel.component.baseinterface.net.UseCacheType;
import com.zaltavel.component.netok.bean.PostContent;
import com.zaltavel.component.netok.bean.ResultContent;
import com.zaltavel.component.netok.bean.ResultSystem;
import com.zaltavel.component.netok.impl.AccountImpl;
import com.zaltavel.component.netok.impl.NetRecorderImpl;
import com.zaltavel.component.tools.NetHelper;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

public class BaseEntity<T extends BaseResultData> implements Func1<Response<ResultContent<T>>, T> {
    private static final String COMPONENT_BASE_URL = "https://component.example/";

    private BaseRequestBody reqBean;
    private Class<T> dataClazz;
    private NetSubscriber<T> subscriber;
    private Observable<ActivityEvent> lifecycle;
    private String requestUrl = "";
    /**
     * Becomes true only after a response has parsed with an inner result of 0; it is never reset.
     */
    private boolean hasData = false;
    /**
     * True only when the response carries IsUseCache=1, a header CustomInterceptor puts on
     * responses it builds from the file cache.
     */
    private boolean isUseCache = false;
    /**
     * Stays -1 until call() receives a response.
     */
    private int responseCode = -1;
    private UseCacheType useCacheType = UseCacheType.DO_NOT;
    /**
     * Capacity 3 matches the three cookies customBeforeRequest always puts.
     */
    private Map<String, String> cookieMap = new HashMap<>(3);

    /**
     * Passes a null callback; the result class still comes from the subclass's generic type
     * argument.
     */
    protected BaseEntity(BaseRequestBody reqBean, Observable<ActivityEvent> lifecycle) {
        this(null, reqBean, lifecycle);
    }

    /**
     * Takes the result class directly, so no reflection is needed and the class can be used
     * without subclassing.
     */
    public BaseEntity(OnNetCallBack<T> callBack, BaseRequestBody reqBean, Class<T> dataClazz, Observable<ActivityEvent> lifecycle) {
        this.subscriber = new NetSubscriber<T>(callBack);
        this.reqBean = reqBean;
        this.dataClazz = dataClazz;
        this.lifecycle = lifecycle;
    }

    protected BaseEntity(OnNetCallBack<T> callBack, BaseRequestBody reqBean, Observable<ActivityEvent> lifecycle) {
        this.subscriber = new NetSubscriber<T>(callBack);
        this.reqBean = reqBean;
        this.lifecycle = lifecycle;
        // Only a subclass declared with a concrete argument, e.g. extends BaseEntity<UserData>,
        // passes; a raw subclass or a direct instance of BaseEntity throws here.
        if (!(this.getClass().getGenericSuperclass() instanceof ParameterizedType)) {
            throw new RuntimeException("dataClass can't be null or can't get ParameterizedType!");
        }
        // Argument 0 must be a plain class; a parameterized argument such as List<X> would fail
        // this cast.
        this.dataClazz = (Class<T>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /**
     * Recorder failures are only logged, so they never replace the NetworkException the caller is
     * about to throw.
     */
    private static void onDataError(String url, int result, String res_info) {
        NetRecorderImpl recorder = FqlNetwork.getRecorder();
        if (null != recorder) {
            try {
                recorder.onDataError(url, result, res_info);
            } catch (Throwable t) {
                FqlNetwork.logE("onDataError", t);
            }
        }
    }

    private static void onGatewayError(String url, int result, String res_info, JSONObject jsonObject) {
        NetRecorderImpl recorder = FqlNetwork.getRecorder();
        if (null != recorder) {
            try {
                recorder.onGatewayError(url, result, res_info, jsonObject);
            } catch (Throwable t) {
                FqlNetwork.logE("onGatewayError", t);
            }
        }
    }

    @Override
    public T call(Response<ResultContent<T>> rsp) {
        this.responseCode = rsp.code();
        this.isUseCache = "1".equals(rsp.headers().get("IsUseCache"));
        if (this.subscriber != null) {
            // Handed to the subscriber before any throw below, so its error path can see the HTTP
            // code.
            this.subscriber.setResponseCode(this.responseCode);
        }
        if (!rsp.isSuccessful()) {
            throw new NetworkException(1008, "哎呀，网络貌似出了点状况[" + this.responseCode + "]").setResponseCode(this.responseCode);
        }
        // A successful response is expected to have a body; result 0 here means the gateway
        // envelope was accepted.
        ResultContent<T> result = rsp.body();
        if (result.getResult() == 0) {
            // Runs before the data is parsed, so time and account sync happen even if parsing
            // later fails.
            this.setSystemArgs(result);
            T data;
            boolean parseSuccess;
            try {
                // Manual path: fields start from JSON defaults (show 1, result 0, res_info empty),
                // and the subclass's parseData return value decides parseSuccess.
                if (BaseCompatibleResultData.class.isAssignableFrom(dataClazz)) {
                    parseSuccess = true;
                    data = dataClazz.newInstance();
                    if (this.reqBean != null && this.reqBean.isTransToResponse()) {
                        data.requestBean = this.reqBean;
                    }
                    // The Gson tree is re-read as an org.json object because parseData takes a
                    // JSONObject.
                    JSONObject json = new JSONObject(result.getOriginJsonData().toString());
                    data.show = json.optInt("show", 1);
                    data.result = json.optInt("result", 0);
                    data.resInfo = json.optString("res_info", "");
                    parseSuccess = parseSuccess && ((BaseCompatibleResultData) data).parseData(json);
                } else {
                    Gson gson = new Gson();
                    data = gson.fromJson(result.getOriginJsonData(), this.dataClazz);
                    // res_info is copied as text: a primitive as its string value, an object or
                    // array as its JSON text, e.g. {"a":1} becomes the string {"a":1}.
                    JsonElement resInfo = result.getOriginJsonData().get("res_info");
                    if (resInfo != null) {
                        if (resInfo.isJsonPrimitive()) {
                            data.resInfo = resInfo.getAsString();
                        } else {
                            data.resInfo = resInfo.toString();
                        }
                    }
                    parseSuccess = true;
                    if (this.reqBean != null && this.reqBean.isTransToResponse()) {
                        data.requestBean = this.reqBean;
                    }
                }
            } catch (Exception e) {
                FqlNetwork.logE("parseData, dataClazz=" + this.dataClazz.getName(), e);
                // Any parse or instantiation failure, including a missing no-arg constructor, is
                // reported as code 1001.
                throw new NetworkException(1001, e.getMessage());
            }
            if (data.getResult() == 0) {
                // parseSuccess is checked only when the inner result is 0, so a data error is
                // reported as such even if parseData returned false.
                if (!parseSuccess) {
                    FqlNetwork.logE("parseData", "return false----->dataClazz=" + dataClazz.getName());
                    throw new NetworkException(1001, "Data解析失败");
                }
                data.isUseCache = this.isUseCache;
                data.action = this.reqBean.getAction();
                //更新缓存
                CacheVersionManager cacheVersionManager = CacheVersionManager.getInstance();
                // Written when the action is in the server's versioned set or the cache type asks
                // for writes.
                boolean writeCacheFlag = cacheVersionManager.isInServerCacheSet(this.reqBean.getAction()) || getUseCacheType().getWriteCacheFlag();
                // Data replayed from cache is not written again, which would also reset the file
                // age that AUTO reads use.
                if (!isUseCache && writeCacheFlag) {
                    // The key is reqBean's JSON tree as text (no HTML escaping). It has to equal the
                    // request's "data" element that CustomInterceptor looks up, or reads will
                    // miss.
                    ConfigCache.setUrlCache(FqlNetwork.getCustomGson().toJsonTree(reqBean).toString(), new Gson().toJson(result));
                    // Records the server's current version for this action, so the next request
                    // with the same version can be served from cache.
                    cacheVersionManager.setCacheVersion(this.reqBean.getAction());
                }
                this.hasData = true;
                return data;
            } else {
                onDataError(getRequestUrl(), data.getResult(), data.getResInfo());
                // show == 1 is passed as the flag for whether the error is meant to be shown.
                throw new NetworkException(data.getResult(), data.getResInfo(), data.show == 1);
            }
        } else {
            // The error body is parsed only on a best-effort basis; temp stays null if it is not
            // valid JSON.
            JSONObject temp = null;
            try {
                temp = new JSONObject(result.getOriginJsonData().toString());
            } catch (Throwable t) {
            }
            onGatewayError(getRequestUrl(), result.getResult(), result.getResInfo(), temp);
            throw new NetworkException(result.getResult(), result.getResInfo(), result.getShow() == 1);
        }
    }

    /**
     * Skipped for cached responses, so a replayed system block never overwrites live session,
     * token or time values.
     */
    private void setSystemArgs(ResultContent<T> result) {
        AccountImpl account = FqlNetwork.getAccount();
        boolean inCache = isUseCache();
        if (null != account && !inCache) {
            ResultSystem system = result.getSystem();
            if (null != system) {
                long timestamp = system.getTimeStamp();
                if (timestamp > 0) {
                    // Seconds are turned into milliseconds, e.g. 5 becomes 5000.
                    ServerTime.sync(timestamp * 1000);
                }
                String url = getRequestUrl();
                // The four setters run together under the account's lock; if one throws, the
                // remaining ones are skipped and the error is only logged.
                synchronized (account.getSyncLock()) {
                    try {
                        account.setAuthStatus(url, system.getAuthStatus());
                        account.setSessionId(url, system.getSessionId());
                        account.setTokenId(url, system.getTokenId());
                        account.setUid(url, system.getUid());
                        if (1 == system.getNeedLogin()) {
                            account.onSystemNeedLogin(url);
                        }
                    } catch (Throwable t) {
                        FqlNetwork.logE("setSystemArgs", t);
                    }
                }

                String sessionId = system.getSessionId();
                // A value of 1000 or more characters is still stored above; it is only reported.
                if (sessionId != null && sessionId.length() >= 1000) {
                    String info = url + ";session is so long " + sessionId.length();
                    FqlNetwork.uploadErrorMsg(90030013, info, 3, true);
                }

                String tokenId = system.getTokenId();
                if (tokenId != null && tokenId.length() >= 1000) {
                    String info = url + ";token is so long " + tokenId.length();
                    FqlNetwork.uploadErrorMsg(90030013, info, 3, true);
                }
            }
        }
    }

    /**
     * The three fixed cookies overwrite same-named entries from setCookieMap, and their values are
     * read when the request is subscribed, not at construction.
     */
    protected void customBeforeRequest() {
        cookieMap.put("SUTC", FqlNetwork.getDeviceId());
        cookieMap.put("mid", FqlNetwork.getIMEI());
        cookieMap.put("uid", FqlNetwork.getUid(getRequestUrl()));
        if (reqBean != null) {
            reqBean.customBeforeRequest();
        }
    }

    public BaseRequestBody getBasePostBody() {
        return reqBean;
    }

    public Map<String, String> getCookieMap() {
        return cookieMap;
    }

    /**
     * Entries with an empty key or value are dropped, and each pair ends in a semicolon, e.g.
     * {uid=7} gives "uid=7;"; an empty map gives "".
     */
    public String getCookieStr() {
        StringBuilder builder = new StringBuilder();
        if (cookieMap != null && cookieMap.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = cookieMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                String key = next.getKey();
                String value = next.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    builder.append(key).append("=").append(value).append(";");
                }
            }
        }
        return builder.toString();
    }

    public Observable<ActivityEvent> getLifecycle() {
        return lifecycle;
    }

    public Observable<PostContent> getPostContentObservable() {
        // Deferred, so cookie filling and URL resolution run on each subscription rather than when
        // the observable is created.
        return Observable.defer(new Func0<Observable<PostContent>>() {
            @Override
            public Observable<PostContent> call() {
                customBeforeRequest();
                return Observable.just(new PostContent(getRequestUrl()).setData(reqBean));
            }
        });
    }

    public String getRequestUrl() {
        // A stored URL longer than 7 characters is reused; the initial empty string always
        // triggers resolution.
        if (null != this.requestUrl && this.requestUrl.length() > 7) {
            return this.requestUrl;
        }
        // Base URL order: the body's own, else the global base when there is no component id, else
        // the component base URL.
        String baseUrl = this.reqBean.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            if (TextUtils.isEmpty(reqBean.getComponentId())) {
                baseUrl = FqlNetwork.getBaseUrl();
            } else {
                baseUrl = COMPONENT_BASE_URL;
            }
        }

        if (!FqlNetwork.isHttpsOn()) {
            baseUrl = NetHelper.switchToHttp(baseUrl);
        }
        // Written back because the body builds the final URL from its own base URL and route.
        this.reqBean.setBaseUrl(baseUrl);
        if (TextUtils.isEmpty(this.reqBean.getRoute())) {
            this.reqBean.setRoute("routev2");
        }
        this.requestUrl = this.reqBean.getRequestUrl();
        // The subscriber learns the URL only on this resolving path, not on the early return
        // above.
        if (null != this.subscriber) {
            this.subscriber.setRequestUrl(this.requestUrl);
        }
        return this.requestUrl;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public NetSubscriber getSubscriber() {
        return subscriber;
    }

    public UseCacheType getUseCacheType() {
        return useCacheType;
    }

    public boolean hasData() {
        return hasData;
    }

    public boolean isObserveOnMain() {
        // False when there is no subscriber, no callback, or the callback declines the main
        // thread.
        return subscriber != null && subscriber.getCallBack() != null && subscriber.getCallBack().isObserveOnMain();
    }

    public boolean isUseCache() {
        return isUseCache;
    }

    /**
     * Replaces the subscriber with a new one; the old one's recorded code and URL are not copied
     * over.
     */
    public BaseEntity setCallBack(OnNetCallBack<T> callBack) {
        this.subscriber = new NetSubscriber<T>(callBack);
        return this;
    }

    public void setCookieMap(Map<String, String> cookieMap) {
        // Null or empty input is ignored; otherwise entries are merged, and later values win for
        // equal keys.
        if (cookieMap == null || cookieMap.size() == 0) {
            return;
        }
        this.cookieMap.putAll(cookieMap);
    }

    public BaseEntity setUseCacheType(UseCacheType useCacheType) {
        this.useCacheType = useCacheType;
        return this;
    }
}
