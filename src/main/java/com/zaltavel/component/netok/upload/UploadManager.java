/*
 * Runs one image or single-file upload as an RxJava chain and reports the outcome through the
 * entity's callback. A deferred first step creates the Retrofit service, picks the body and URL
 * for the entity kind and optionally wraps the body for progress. A second step turns the HTTP
 * response into a parsed UploadResult or a NetworkException. The chain passes through
 * UploadHelper.bindLifecycle with ActivityEvent.DESTROY, runs on the io scheduler and delivers on
 * the Android main thread, where the subscriber converts and reports errors and calls the
 * callback's onStart, onSuccess or onFailed.
 */
package com.zaltavel.component.netok.upload;

import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.netok.FqlNetwork;
import com.zaltavel.component.netok.RequestHelper;
import com.zaltavel.component.netok.RetrofitProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UploadManager
{
    /**
     * 执行文件上传
     * @param lifeSubject 设置生命周期
     */
    public static Subscription upload(final UploadEntity uploadEntity, Observable<ActivityEvent> lifeSubject)
    {
        // Starting from just(null) and flatMap defers service creation and body building until
        // subscription, so they run on the io scheduler and any exception there becomes an onError
        // instead of being thrown from upload.
        Observable<UploadResult> upload = Observable.just((Object) null).flatMap(new Func1<Object, Observable<Response<ResponseBody>>>() {
            @Override
            public Observable<Response<ResponseBody>> call(Object o) {
                try {
                    UploadService uploadService = RetrofitProvider
                        .getIoRetrofit()
                        .create(UploadService.class);
                    Observable<Response<ResponseBody>> responseObservable;
                    // Image uploads post to the entity's request URL as is, while single-file
                    // uploads post to a URL built by UploadHelper.getUrlWithParameter; any other
                    // entity throws and is turned into an error by the catch below.
                    if(uploadEntity.isImage()) {
                        RequestBody requestBody = UploadHelper.getImageRequestBody(uploadEntity);
                        String baseUrl = uploadEntity.getRequestUrl();
                        UploadCallback callback = uploadEntity.getCallback();
                        // The body is wrapped in ProgressRequestBody only when a callback exists
                        // and asks for progress; with a null callback the plain body is sent.
                        if(callback != null && callback.isProgressEnable()) {
                            ProgressRequestBody body = new ProgressRequestBody(requestBody,
                                callback);
                            responseObservable = uploadService.upload(baseUrl, body);
                        } else {
                            responseObservable = uploadService.upload(baseUrl, requestBody);
                        }
                    } else if(uploadEntity.isSingleFile()) {
                        RequestBody requestBody = UploadHelper.getSingleFileRequestBody(uploadEntity);
                        String url =  UploadHelper.getUrlWithParameter(uploadEntity);
                        UploadCallback callback = uploadEntity.getCallback();
                        if(callback != null && callback.isProgressEnable()) {
                            ProgressRequestBody body = new ProgressRequestBody(requestBody,
                                callback);
                            responseObservable = uploadService.upload(url, body);
                        } else {
                            responseObservable = uploadService.upload(url, requestBody);
                        }
                    } else
                        throw new IllegalArgumentException("not support file !");
                    return responseObservable;
                } catch (Exception e) {
                    return Observable.error(e);
                }
            }
        }).flatMap(new Func1<Response<ResponseBody>, Observable<UploadResult>>() {
            @Override
            public Observable<UploadResult> call(Response<ResponseBody> responseBodyResponse) {
                try {
                    // Only a successful (2xx) response is parsed, by handing the body string to
                    // the entity's parseData; any other code becomes NetworkException 1008
                    // carrying that code, so a 500 gives a message ending in [500].
                    if(responseBodyResponse.isSuccessful()) {
                        UploadResult uploadResult = uploadEntity.parseData(responseBodyResponse.body().string());
                        return Observable.just(uploadResult);
                    } else {
                        String errorMessage = "哎呀，网络貌似出了点状况["+ responseBodyResponse.code()+"]";
                        NetworkException e = new NetworkException(1008, errorMessage)
                                .setResponseCode(responseBodyResponse.code());
                        return Observable.error(e);
                    }
                } catch (Exception e) {
                    return Observable.error(e);
                }
            }
        });
        // subscribeOn makes both flatMap steps run on an io thread and observeOn moves every
        // callback to the main thread; the returned Subscription lets the caller cancel.
        return UploadHelper.bindLifecycle(upload,lifeSubject, ActivityEvent.DESTROY)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UploadResult>() {
                    @Override
                    public void onCompleted() {}
                    @Override
                    public void onError(Throwable e) {
                        // The request URL is set both before and after transErrorAndUpload, so the
                        // reported error carries it whatever object that call returns.
                        if(e instanceof NetworkException) {
                            ((NetworkException)e).setRequestUrl(uploadEntity.getRequestUrl());
                        }
                        NetworkException error = RequestHelper.transErrorAndUpload(e, false);
                        error.setRequestUrl(uploadEntity.getRequestUrl());
                        // The converted error is reported through FqlNetwork before the callback's
                        // onFailed is invoked.
                        FqlNetwork.uploadErrorMsg(90030008, error, 3);
                        if(uploadEntity.getCallback() != null)
                            uploadEntity.getCallback().onFailed(error);
                    }
                    @Override
                    public void onStart() {
                        if(uploadEntity.getCallback() != null)
                            uploadEntity.getCallback().onStart();
                    }
                    @Override
                    public void onNext(UploadResult uploadResult) {
                        if(uploadEntity.getCallback() != null)
                            uploadEntity.getCallback().onSuccess(uploadResult);
                    }
                });
    }
}
