/*
 * Retrofit declarations for streamed GET downloads; rangeDownload sends the Range header that
 * DownloadHelper uses to resume, and normalDownload fetches the whole body.
 */
package com.zaltavel.component.netok.download.function;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * File downloads, streamed (the body is not held in memory).
 */
public interface DownloadService {

    @Streaming
    @GET
    Call<ResponseBody> normalDownload(@Url String url);

    /**
     * The part of the file from the given "bytes=n-" range on.
     */
    @Streaming
    @GET
    Call<ResponseBody> rangeDownload(@Header("Range") String range, @Url String url);
}
