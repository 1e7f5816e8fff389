/*
 * Declares the single Retrofit POST used by doScene. The caller passes the target url, and the
 * cache type name travels in the UCT header with cookie and user agent.
 */
package com.zaltavel.component.netok;

import com.zaltavel.component.netok.bean.PostContent;
import com.zaltavel.component.netok.bean.ResultContent;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Retrofit service for scene requests.
 */
public interface HttpService {

  @POST
  Observable<Response<ResultContent>> doScene(@Url String url, @Body PostContent body,
      @Header("Cookie") String cookie, @Header("UCT") String uct, @Header("User-Agent") String userAgent);

}
