/*
 * Sends one blocking POST through a single shared OkHttp client with 15-second connect and read
 * timeouts, so callers must not run it on the main thread.
 */
package cn.zenbedex.android.core.net;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a profile: the parameters go into the query, the profile bytes are the body.
 */
public class HttpClient {

  private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
      .connectTimeout(15, TimeUnit.SECONDS)
      .readTimeout(15, TimeUnit.SECONDS)
      .build();

  /**
   * @param customUrl true for a URL that the app set (AppState), false for the SDK's own endpoint;
   *                  both are posted alike
   * @return the answer's body, or null when the post failed
   */
  public static String post(String url, Map<String, String> params, byte[] body, boolean customUrl) {
    HttpUrl parsed = HttpUrl.parse(url);
    // An unparsable URL returns null before any request is built.
    if (parsed == null) {
      return null;
    }
    HttpUrl.Builder urlBuilder = parsed.newBuilder();
    for (Map.Entry<String, String> entry : params.entrySet()) {
      // addQueryParameter percent-encodes each key and value, so the params can hold any text.
      urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
    }
    Request request = new Request.Builder()
        .url(urlBuilder.build())
        .post(RequestBody.create(MediaType.parse("application/octet-stream"), body))
        .build();
    // try-with-resources closes the response. Any exception, a timeout included, gives null. An
    // answer with an error status still returns its body, so callers cannot tell it apart from a
    // success by null alone.
    try (Response response = CLIENT.newCall(request).execute()) {
      return response.body() == null ? null : response.body().string();
    } catch (Exception e) {
      return null;
    }
  }
}
