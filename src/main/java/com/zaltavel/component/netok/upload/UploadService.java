/*
 * Retrofit interface that POSTs any request body to a full URL given on each call.
 */
package com.zaltavel.component.netok.upload;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface UploadService
{
    @Headers({"appid:YOUR_APP_ID", "token:YOUR_TOKEN"})
    @POST
    Observable<Response<ResponseBody>> upload(@Url String path, @Body RequestBody Body);
}
