/*
 * An OkHttp interceptor that can answer POST requests from the file cache instead of the network.
 * GET requests and requests without a "UCT" header pass straight through. Otherwise the action is
 * taken from the last URL path segment, and the version check or the cache type decides whether to
 * look up the request body's "data" element in ConfigCache. On a hit it returns a synthetic 200
 * response. Every network attempt is reported to NetProtectManager as a success or failure.
 */
package com.zaltavel.component.netok;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaltavel.component.baseinterface.net.UseCacheType;
import com.zaltavel.component.netok.protect.NetProtectManager;

import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Protocol;
import okhttp3.internal.http.RealInterceptorChain;

import okio.Buffer;

public class CustomInterceptor implements Interceptor {
    private static final String TAG = "CustomInterceptor";

    private static volatile CustomInterceptor sInterceptor;

    private CustomInterceptor() {

    }

    public static CustomInterceptor getInstance() {
        if (null == sInterceptor) {
            sInterceptor = new CustomInterceptor();
        }
        return sInterceptor;
    }

    @Nullable
    private Response makeCacheResponse(Chain chain, Request request, String responseValue) {
        Response.Builder builder = new Response.Builder();
        ResponseBody body = ResponseBody.create(MediaType.parse("application/json; charset=UTF-8"), responseValue);
        try {
            Class<?> interceptor = RealInterceptorChain.class;
            Field field = interceptor.getDeclaredField("calls");
            field.setAccessible(true);
            // Sets the private "calls" counter of OkHttp's RealInterceptorChain by reflection;
            // this throws if the chain is another type.
            field.set(chain, 1);

            builder.protocol(Protocol.HTTP_1_1);
            builder.request(request);
            builder.body(body);
            builder.header("IsUseCache", "1");
            builder.code(200);
            builder.message("OK");
            return builder.build();
        } catch (Exception e) {
            FqlNetwork.logE(TAG + "----->makeCacheResponse", e);
            FqlNetwork.uploadErrorMsg(90030005, e, 3);
            return null;
        }
    }

    /**
     * Non-IO throwables are reported and rethrown as an IOException that keeps their stack trace,
     * so callers only deal with IOException.
     */
    private Response safeProceed(Chain chain, Request newRequest) throws IOException {
        try {
            return chain.proceed(newRequest);
        } catch (Throwable t) {
            if (t instanceof IOException) {
                throw t;
            }

            FqlNetwork.thirdReport(t);
            IOException exception = new IOException(t.getClass().getSimpleName() + ": " + t.getMessage(), t);
            exception.setStackTrace(t.getStackTrace());
            throw exception;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if ("get".equalsIgnoreCase(request.method())) {
            Response response = safeProceed(chain, request);
            return response;
        }
        String useCacheStr = request.header("UCT");
        if (null == useCacheStr) {
            Response response = safeProceed(chain, request);
            return response;
        }

        UseCacheType useCacheType = UseCacheType.DO_NOT;
        // An empty header means DO_NOT; any other value must be an exact UseCacheType name, or
        // valueOf throws.
        if (!TextUtils.isEmpty(useCacheStr)) {
            useCacheType = UseCacheType.valueOf(useCacheStr);
        }

        String urlActionStr = request.url().toString();

        // For ".../api/getUser.do" the last segment is "getUser.do" and the action is "getUser";
        // the action stays null when there are fewer than two segments.
        String urlArr[] = urlActionStr.split("/");
        String action = null;
        if (urlArr.length >= 2) {
            action = urlArr[urlArr.length - 1].split("\\.")[0];
        }
        FqlNetwork.logI("REQUEST", urlActionStr);
        if (TextUtils.isEmpty(action)) {
            Response response = safeProceed(chain, request);
            return response;
        }
        //自动缓存
        CacheVersionManager manager = CacheVersionManager.getInstance();
        boolean inServerCacheSet = manager.isInServerCacheSet(action);
        String serverVersion = manager.getServerVersion(action);
        boolean sameVersionFromServer = false;
        if (inServerCacheSet) {
            FqlNetwork.logD(TAG, action + "----->inServerCacheSet");
            sameVersionFromServer = manager.isSameVersionFromServer(action, serverVersion);
        }
        // Versioned actions replay only when the stored version equals the server's; other actions
        // follow the cache type's read flag.
        boolean loadCache = (inServerCacheSet && sameVersionFromServer) || (!inServerCacheSet && useCacheType.getReadCacheFlag());

        if (loadCache) {
            FqlNetwork.logD(TAG, action + "----->loadCache");
            try {
                RequestBody requestBody = request.body();
                if (null != requestBody) {
                    // The body is copied into a buffer to read its JSON; only its "data" element
                    // forms the cache key.
                    Buffer buffer1 = new Buffer();
                    requestBody.writeTo(buffer1);
                    final String bodyString = buffer1.readUtf8();

                    JsonObject jsonObject = FqlNetwork.getCustomGson().fromJson(bodyString, JsonObject.class);
                    JsonElement jsonElement = jsonObject.get("data");

                    if (null != jsonElement) {
                        // Looked up with the same UseCacheType, so AUTO age checks and
                        // offline-only rules still apply.
                        String responseValue = ConfigCache.getUrlCache(jsonElement.toString(), useCacheType);
                        if (!TextUtils.isEmpty(responseValue)) {
                            FqlNetwork.logD(TAG, action + "----->makeCacheResponse");
                            Response response = makeCacheResponse(chain, request, responseValue);
                            if (null != response) {
                                return response;
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                FqlNetwork.uploadErrorMsg(90030005, t, 3);
            }
        }
        NetProtectManager protect = NetProtectManager.getInstance();
        // Called before every network attempt, including those that follow a cache miss.
        protect.beforeRequest();
        Response response;
        try {
            response = safeProceed(chain, request);
        } catch (IOException e) {
            // A call cancelled by its page is not a network failure.
            if (!chain.call().isCanceled()) {
                protect.onFailed();
            }
            throw e;
        }
        // A non-2xx response counts as a failure but is still returned to the caller.
        if (null != response) {
            if (response.isSuccessful()) {
                protect.onSuccess();
            } else {
                protect.onFailed();
            }
        }
        return response;
    }
}
