/*
 * Contract between a weex page host and the code that renders into it. The host supplies the
 * Context, the container ViewGroup, the WxPageConfig and the option maps used for render, pause
 * and resume. The renderer calls it back for loading and error display, download and file-decode
 * start and finish, render or refresh success with width and height, instance exceptions, view
 * creation, resume and each loaded WXComponent.
 */
package com.zaltavel.component.weex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zaltavel.component.basebizinterface.approuter.WxPageConfig;

import java.io.File;
import java.util.HashMap;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.component.WXComponent;

public interface WxPageInterface {

    void showLoading();

    void showErrorInfo(String errorCode, int errorType);

    Context getContext();

    void hideLoading();

    void onRefreshSuccess(WXSDKInstance instance, int width, int height);

    void onRenderSuccess(WXSDKInstance instance, int width, int height);

    void onException(WXSDKInstance instance, String errCode, String msg);

    void onDownloadStart(String url);

    void onDownloadFinish(boolean access, String url, File file);

    void onFileDecodeStart(String url);

    void onFileDecodeFinish(boolean access, String url);

    HashMap<String, Object> getRenderOption();

    HashMap<String, Object> getPauseOption();

    HashMap<String, Object> getResumeOption();

    void onResumeView();

    void onViewCreated(WXSDKInstance instance, View view);

    ViewGroup getViewContainer();

    WxPageConfig getWxPageConfig();

    void onWxComponentLoad(WXComponent component);

    /** A page that is a tab of the home screen: the screen stays open when the page has no config. */
    boolean isFromHomeTab();
}
