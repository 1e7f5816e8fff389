/*
 * Runs the module's network requests. doScene turns each PostContent from a BaseEntity into a
 * Retrofit POST made through HttpService. Around that POST it handles cache types, retry and
 * activity lifecycle, then maps results through the entity and delivers them to the entity's
 * subscriber on the main or io thread. doGet sends GET calls whose results are ignored.
 * getSceneOkHttpClient supplies the OkHttp client behind both, and the instance methods adapt
 * IRequest and IOkHttpClient onto these static paths and DownloadManager.
 */
package com.zaltavel.component.netok;

import android.content.Context;
import android.text.TextUtils;

import com.zaltavel.component.basebizinterface.net.IOkHttpClient;
import com.zaltavel.component.baseinterface.net.BaseRequestBody;
import com.zaltavel.component.baseinterface.net.BaseResultData;
import com.zaltavel.component.baseinterface.net.DownloadCallback;
import com.zaltavel.component.baseinterface.net.IRequest;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;
import com.zaltavel.component.baseinterface.net.UseCacheType;
import com.zaltavel.component.netok.bean.PostContent;
import com.zaltavel.component.netok.bean.ResultContent;
import com.zaltavel.component.netok.download.DownloadManager;
import com.zaltavel.component.tools.NetHelper;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.RxLifecycle;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * entry for the whole netok module's major function
 */
public class HttpManager implements IRequest, IOkHttpClient {

  public static void doGet(String url, Map<String, String> headerInfo) {

    Request.Builder requestBuilder = new Request.Builder();
    requestBuilder.url(url);
    try {
      if (headerInfo != null) {
        if (headerInfo.size() > 0) {
          for (Map.Entry<String, String> entry : headerInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Bad entries are skipped one at a time rather than failing the whole map. addHeader
            // can still throw on characters OkHttp rejects, which leaves earlier headers in place.
            if (!TextUtils.isEmpty(key) && value != null) {
              requestBuilder.addHeader(key, value);
            }
          }
        }
      }
    } catch (Throwable throwable) {
      FqlNetwork.logE("doGet", throwable);
      FqlNetwork.uploadErrorMsg(90030010, throwable, 3);
    }

    Call call = getSceneOkHttpClient().newCall(requestBuilder.build());
    call.enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {

      }

      @Override
      public void onResponse(Call call, okhttp3.Response response) throws IOException {
        response.close();
      }
    });

  }

  /**
   * the main entrance of the whole network flow.
   *
   * @param data       request entity
   * @param isAddCache read the cache before requesting
   */
  public static Subscription doScene(BaseEntity data, boolean isAddCache) {
    // A null entity gives a null Subscription, so callers must check the return.
    if (data == null) {
      return null;
    }
    Observable<PostContent> postContentObservable = data.getPostContentObservable();
    if (isAddCache) {
      postContentObservable = postContentObservable.flatMap(new Func1<PostContent, Observable<PostContent>>() {
        @Override
        public Observable<PostContent> call(PostContent
            postContent) {
          // With caching on, each PostContent is emitted twice, so the map below runs twice per
          // body and the entity's cache state decides each pass.
          return Observable.just(postContent, postContent);
        }
      });
    }

    // retryWhen resubscribes to everything above it. A retry therefore reruns the connectivity
    // check and the cache-type step and rebuilds the Retrofit call. map(data) then converts each
    // response through the entity.
    return postContentObservable
        .map(new Func1<PostContent,
            Observable<Response<ResultContent>>>() {
          @Override
          public Observable<Response<ResultContent>> call(final PostContent postContent) {
            if (!isAddCache && data.getUseCacheType() == UseCacheType.DO_NOT
                && !NetHelper.isConnected(FqlNetwork.getContext())) {
              // Thrown inside the chain, this becomes a stream error that passes retryWhen before
              // reaching the subscriber.
              throw new NetworkException(1007);
            }
            if (isAddCache) {
              // control the first flow of cache, read data first if hard drive has it
              if (data.hasData()) {
                if (!data.isUseCache()) {
                  // Null is dropped by the filter below, so no request is made for this emission.
                  return null;
                }
                // The type is set on the entity before the call because its name is sent as the
                // UCT header. The change persists for later passes and retries.
                data.setUseCacheType(UseCacheType.WRITE_ONLY);
              } else {
                data.setUseCacheType(UseCacheType.USE_IF_EXIST);
              }
            }

            // This only builds the call. It runs when flatMap subscribes to it, on the io
            // scheduler chosen by subscribeOn.
            return RetrofitProvider.getSceneRetrofit().create(HttpService.class).doScene(data.getRequestUrl(),
                postContent,
                data.getCookieStr(), data.getUseCacheType().name(), FqlNetwork.getUserAgent());
          }
        })
        .filter(new Func1<Observable<Response<ResultContent>>, Boolean>() {
          @Override
          public Boolean call(Observable<Response<ResultContent>> calls) {
            return calls != null;
          }
        })
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .flatMap(new Func1<Observable<Response<ResultContent>>, Observable<Response<ResultContent>>>() {
          @Override
          public Observable<Response<ResultContent>> call(Observable<Response<ResultContent>> postContent) {
            Observable lifecycle = data.getLifecycle();
            if (lifecycle == null) {
              // Without a lifecycle the request runs to completion. With one, it is unsubscribed
              // when the activity emits DESTROY.
              return postContent;
            }
            return postContent.compose(
                RxLifecycle.bindUntilEvent(lifecycle, ActivityEvent.DESTROY));
          }
        })
        .retryWhen(new RetryWhenNetworkException(3, 500L))
        .map(data)
        .observeOn(data.isObserveOnMain() ? AndroidSchedulers.mainThread() : Schedulers.io())
        .subscribe(data.getSubscriber());
  }

  public static Subscription doScene(BaseEntity data) {
    return doScene(data, false);
  }

  public static <T extends BaseResultData> Subscription doScene(BaseRequestBody postParams, Class<T> bean,
      OnNetCallBack<T> callBack, Observable<ActivityEvent> lifecycle) {
    return doScene(new BaseEntity<T>(callBack, postParams, bean, lifecycle));
  }

  public static OkHttpClient getSceneOkHttpClient() {
    Call.Factory factory = RetrofitProvider.getSceneRetrofit().callFactory();
    if (factory instanceof OkHttpClient) {
      // Reusing Retrofit's client keeps its pools and setup. Only when the factory is some other
      // type is a fresh client built, on every call.
      return (OkHttpClient) factory;
    }
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // Order is https setup, then DNS and event listener factory, then the registered interceptors
    // in list order.
    FqlNetwork.setHttpsBuilder(builder);
    FqlNetwork.completeBuilder(builder);
    FqlNetwork.setInterceptorBuilder(builder);
    return builder.build();
  }

  @Override
  public <T extends BaseResultData> void doScene(BaseRequestBody postParams, Class<T> bean,
      OnNetCallBack<T> callBack) {
    // Lifecycle is null, so the request is never bound to DESTROY.
    doScene(new BaseEntity<T>(callBack, postParams, bean, null));
  }

  @Override
  public <T extends BaseResultData> void doScene(BaseRequestBody postParams, Class<T> bean,
      OnNetCallBack<T> callBack, UseCacheType useCacheType) {
    BaseEntity<T> entity = new BaseEntity<T>(callBack, postParams, bean, null);
    // A null type keeps the entity's own default.
    if (useCacheType != null) {
      entity.setUseCacheType(useCacheType);
    }
    doScene(entity);
  }

  @Override
  public void init(Context context) {
    // The returned FqlNetwork is discarded; what matters is the static context, app id and
    // interceptor it records.
    FqlNetwork.init(context);
  }

  @Override
  public OkHttpClient getSceneClient() {
    return HttpManager.getSceneOkHttpClient();
  }

  @Override
  public void download(String url, String savePath, DownloadCallback downloadCallback) {
    String fileName = NetHelper.getUniqueFileNameByUrl("", url, "");
    DownloadManager.normalDownload(url, fileName, savePath, null, downloadCallback);
  }

  @Override
  public long getServerTime() {
    return ServerTime.get();
  }

  @Override
  public void download(String url, String saveDir, String fileName, DownloadCallback callback) {
    DownloadManager.normalDownload(url, fileName, saveDir, null, callback);
  }
}
