/*
 * Provider contract, looked up through the router, for requests whose responses map onto a
 * BaseResultData subclass, for file downloads, and for reading server time.
 */
package com.zaltavel.component.baseinterface.net;

import com.zaltavel.android.arouter.facade.template.IProvider;

public interface IRequest extends IProvider {
    <T extends BaseResultData> void doScene(BaseRequestBody baseRequestBody, Class<T> cls, OnNetCallBack<T> onNetCallBack);

    <T extends BaseResultData> void doScene(BaseRequestBody baseRequestBody, Class<T> cls, OnNetCallBack<T> onNetCallBack, UseCacheType useCacheType);

    void download(String url, String savePath, DownloadCallback downloadCallback);

    void download(String url, String saveDir, String fileName, DownloadCallback downloadCallback);

    long getServerTime();
}
