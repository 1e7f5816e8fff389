/*
 * Receives the outcome of a download started by ApmHttpDownloaderManager.downloadFile.
 */
package com.zaltavel.component.apm.common.net.download;

/**
 * <p> 回调接口 </p>
 */
public interface DownloadCallBack {
  void onSuccess();

  void onFail(String message);
}
