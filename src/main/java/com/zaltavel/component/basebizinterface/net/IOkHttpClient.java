/*
 * Provider contract, looked up through ARouter, that hands out an OkHttpClient.
 */
package com.zaltavel.component.basebizinterface.net;

import com.zaltavel.android.arouter.facade.template.IProvider;

import okhttp3.OkHttpClient;

public interface IOkHttpClient extends IProvider {
    OkHttpClient getSceneClient();
}
