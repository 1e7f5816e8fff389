/*
 * Downloads a URL with a GET request into a local file and reports the outcome through a
 * DownloadCallBack. downloadFile gets its connection from getHttpURLConnection, which applies
 * APMHttpsHelper's TLS settings, and proceeds only on status 200. It then copies the body to disk
 * in 1 KB chunks. Empty arguments make it return without calling the callback.
 */
package com.zaltavel.component.apm.common.net.download;

import com.zaltavel.component.apm.common.net.utils.APMHttpsHelper;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.zaltavel.component.apm.common.utils.FileUtils;
import com.zaltavel.component.apm.common.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <p> APM 下载管理工具 </p>
 */
public class ApmHttpDownloaderManager {

  private static final String TAG = "ApmHttpDownloaderManager";

  /**
   * <p> 下载文件：url和本地保存的路径</p>
   *
   * @param netFilePath 网络文件路径
   * @param filePath 文件本地路径
   * @param callBack 下载结果回调
   */
  public static void downloadFile(final String netFilePath, final String filePath,
      DownloadCallBack callBack) {
    if ((EmptyUtils.isEmpty2(netFilePath)) || (EmptyUtils.isEmpty2(filePath))) {
      return;
    }
    // 输入流
    InputStream inputStream = null;
    // 文件输出流
    FileOutputStream fileOutputStream = null;
    try {
      URL url = new URL(netFilePath);
      HttpURLConnection urlConnection = getHttpURLConnection(url);
      // 获取返回码
      if (urlConnection != null && urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
        // Any status other than 200, even another 2xx such as 206, is reported as a failure before
        // any file is touched.
        if (callBack != null) {
          callBack.onFail("connection fail");
        }
        return;
      }
      File file = new File(filePath);

      FileUtils.createFileDir(file);

      inputStream = urlConnection.getInputStream();
      fileOutputStream = new FileOutputStream(filePath);
      byte[] buffer = new byte[1024];
      int len;
      // read returns -1 only at end of stream, and each pass writes only len bytes. For example, a
      // 2500-byte body is written as 1024, 1024 and 452 bytes.
      while ((len = inputStream.read(buffer)) != -1) {
        fileOutputStream.write(buffer, 0, len);
      }
      if (callBack != null) {
        callBack.onSuccess();
      }
    } catch (Throwable e) {
      // Every failure, from a malformed URL to an I/O error mid-copy, gives the same message, and
      // a partly written file stays on disk.
      LogUtils.e(e);
      if (callBack != null) {
        callBack.onFail("connection fail");
      }
    } finally {
      try {
        if (fileOutputStream != null) {
          fileOutputStream.flush();
          fileOutputStream.close();
        }
        if (inputStream != null) {
          inputStream.close();
        }
      } catch (Throwable e) {
        LogUtils.e(e);
      }
    }
  }

  /**
   * <p> 获取HTTP连接 </p>
   *
   * @param url url
   * @return HttpURLConnection
   */
  private static HttpURLConnection getHttpURLConnection(URL url) {
    // Returns a connection with 15-second connect and read timeouts, redirects followed and
    // caching on, or null if opening or configuring throws.
    HttpURLConnection urlConnection = null;
    try {
      urlConnection = (HttpURLConnection) url.openConnection();
      APMHttpsHelper.getInstance().setSslAndHostVerifier(urlConnection);
      urlConnection.setDoInput(true);
      urlConnection.setConnectTimeout(15000);
      urlConnection.setReadTimeout(15000);
      urlConnection.setUseCaches(true);
      urlConnection.setInstanceFollowRedirects(true);
      // 请求数据
      urlConnection.setRequestMethod("GET");
      return urlConnection;
    } catch (Throwable e) {
      LogUtils.e(TAG, e);
    }
    return null;
  }
}
