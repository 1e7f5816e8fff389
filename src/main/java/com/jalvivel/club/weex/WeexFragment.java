/*
 * Hosts one Weex page inside a fragment through a WxContainer. The fragment passes itself to that
 * container as the WxPageInterface, whose methods here supply the page config, option maps,
 * container view and loading UI. onCreateView inflates the layout once, reads the config from the
 * arguments in initUI and creates the container. Pause, resume, hidden-state changes, destroy,
 * activity and permission results and retries are then passed to the container. For tab pages,
 * onResumeView checks the router list and rebuilds the container when the URL has changed. Render
 * success reports load timings, exceptions go to ErrorReport, and loaded components are collected
 * for LoadingManager.
 */
package com.jalvivel.club.weex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jalvivel.club.R;
import com.jalvivel.club.feature.debug.DebugHelper;
import com.jalvivel.club.startup2.WeexInitializer;
import com.jalvivel.club.call.state.LoadingManager;
import com.jalvivel.club.call.state.VisibilityListener;
import com.jalvivel.club.common.tools.AppUtils;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.MainThreadUtils;
import com.zaltavel.component.tools.threadpool.ThreadPoolUtils;
import com.jalvivel.club.common.view.LoadingHelper;
import com.jalvivel.club.common.view.LoadingListener;
import com.jalvivel.club.ui.base.BaseFragment;
import com.jalvivel.club.web.base.FQLWebViewManager;
import com.jalvivel.club.web.jsbean.WxLoadBean;
import com.zaltavel.component.apm.monitor.error.ErrorBean;
import com.zaltavel.component.apm.monitor.error.ErrorReport;
import com.zaltavel.component.apm.monitor.pageload.WxPageLoadManager;
import com.zaltavel.component.approuter.AppRouterManager;
import com.zaltavel.component.basebizinterface.approuter.RouterItem;
import com.zaltavel.component.basebizinterface.approuter.WxPageConfig;
import com.zaltavel.component.baseui.pagebrowse.PageBrowseManager;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.tools.ScreenUtil;
import com.zaltavel.component.tools.SystemBarUtil;
import com.zaltavel.component.weex.WxContainer;
import com.zaltavel.component.weex.WxPageInterface;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.common.WXPerformance;
import org.apache.weex.ui.component.WXComponent;

/**
 * Weex Fragment模式页面
 */
public class WeexFragment extends BaseFragment implements WxPageInterface,LoadingListener {

    /**
     * Inflated once and returned on every later onCreateView, so the views and container outlive
     * view recreation.
     */
    private View mRootView;
    private ViewGroup mWeexViewContainer;
    private View mBgView;
    /**
     * Taken from the fragment arguments; refreshTabWeexView may swap it for the router's current
     * entry. getWeexOption, getRenderOption and refreshTabWeexView read its url without a null
     * check, so it must be set before they run.
     */
    private WxPageConfig mWxPageConfig;
    private WxContainer wxContainer;
    /**
     * Tab key matched against RouterItem.mKey. An empty value means the page is never refreshed
     * from the router.
     */
    private String mWxName = "";
    private boolean mFromHomeTab;

    public LoadingHelper mLlWXPage;

    /**
     * Filled from loaded components and sent by startNotifyWxComponentLoad. Copy-on-write lets the
     * loop there iterate a snapshot while another thread adds.
     */
    CopyOnWriteArrayList<WxLoadBean> mWxLoadBeans = new CopyOnWriteArrayList<>();
    boolean isStartNotify = false;
    /**
     * Added to LoadingManager in initUI and removed in onDestroy.
     */
    private VisibilityListener mStartObserver = new FragmentStartNotifyListener(this);

    /**
     * A non-empty report key takes precedence over getCrtUrlOrName(). A key of "home" gives
     * "home", while a null key gives the URL or name.
     */
    private String getCrtUrlOrKey(){
        String url=getCrtUrlOrName();
        String key=getReportKey();
        if(!TextUtils.isEmpty(key)){
            url=key;
        }
        return url;
    }

    /**
     * 返回传入的WeexOption
     */
    private HashMap<String, Object> getWeexOption() {
        // A new map is built on each call, so getRenderOption can add its extra entry without
        // changing what pause and resume receive. The 50 dp tab bar is converted to pixels, for
        // example 150 at a density of 3.
        HashMap<String, Object> options = new HashMap<>();
        options.put("pageUrl", mWxPageConfig.url);
        //当前页面或父页面的URL
        options.put("CrtUrl", getCurrentUrl());
        //父页面的URL
        options.put("RefUrl", PageBrowseManager.getInstance(mActivity).getReferUrl());
        //状态栏的高度
        options.put("StatusBarHeight", SystemBarUtil.getStatusBarHeight(getContext()));
        //底部bar的高度（单位px）
        options.put("tabBarHeight", AppUtils.dp2pxFloat(mActivity, 50));
        //可用的屏幕高度(单位px)
        options.put("WxContainerHeight", getWxContainerHeight());
        return options;
    }


    /**
     * 获取从启容器的可用的高度
     */
    private int getWxContainerHeight() {
        int height = 0;
        if (mWeexViewContainer != null) {
            height = mWeexViewContainer.getHeight();
        }

        // 容器尚无高度时使用窗口高度
        if (height <= 0) {
            height = ScreenUtil.getWindowHeight(getContext());
        }
        return height;
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        // Runs from onCreateView before the WxContainer is built, so getViewContainer and
        // getWxPageConfig already have values by then. Missing arguments leave mWxPageConfig null.
        mWeexViewContainer = mRootView.findViewById(R.id.container);
        mBgView = mRootView.findViewById(R.id.v_bg);
        mLlWXPage = mRootView.findViewById(R.id.mLlWXPage);
        mLlWXPage.setVisibility(View.VISIBLE);
        mLlWXPage.setListener(this);
        Bundle bundle=getArguments();
        if(bundle!=null){
            mWxPageConfig = bundle.getParcelable("WEEX_JS_BEAN_VERSION");
            mWxName = bundle.getString("WEEX_JS_NAME_KEY");
            mFromHomeTab = bundle.getBoolean("WEEX_FROM_HOME_TAB");
        }
        // 注册监听
        LoadingManager.getInstance().addVisibilityListener(mStartObserver);
    }

    /**
     * 刷新weex界面
     */
    private void refreshTabWeexView() {
        // Only named tab pages are refreshed. The first router item whose key equals mWxName and
        // whose URL differs from the current config replaces it. For example, a stored URL A with
        // the router now listing B under that key switches the page to B; if both are A, nothing
        // happens.
        if (EmptyUtils.isNotEmpty(mWxName)) {
            ArrayList<RouterItem> list = AppRouterManager.getSidebarRouterItemList();
            boolean needRefresh = false;
            if (EmptyUtils.isNotEmpty(list)) {
                for (RouterItem info : list) {
                    WxPageConfig weexItemInfo = info.mWxPageConfig;
                    if (mWxName.equals(info.mKey)) {
                        //切换tab和url不一致
                        if (!mWxPageConfig.url.equals(weexItemInfo.url)) {
                            mWxPageConfig = weexItemInfo;
                            needRefresh = true;
                            break;
                        }
                    }
                }

                // The old container is destroyed and dropped before the replacement is created,
                // and the updated mWxPageConfig is already in place when the new container starts.
                if (needRefresh) {
                    // 销毁原页面
                    wxContainer.onDestroy();
                    wxContainer=null;

                    // 创建新的页面
                    wxContainer = new WxContainer(getActivity(),this,0);
                    wxContainer.onCreate();
                }
            }
        }
    }


    /**
     * Returns quietly when there is no instance or no performance data. loadTime runs from
     * getEnterTime() to now: entering at 1000 ms and rendering at 1800 ms gives 800.
     */
    private void uploadWXPerformData(WXSDKInstance instance){
        if(instance==null){
            return;
        }
        WXPerformance wx=instance.getWXPerformance();
        if(wx==null){
            return;
        }
        long loadTime=System.currentTimeMillis()-getEnterTime();
        // Two values go in as 0, matching the updateDomObjTime and applyUpdateTime of 0 shown in
        // the dev dialog below.
        WxPageLoadManager.saveData(getCrtUrlOrKey()
                , loadTime
                , wx.screenRenderTime
                , wx.callBridgeTime
                , wx.firstScreenJSFExecuteTime
                , 0
                , 0
                , wx.cssLayoutTime);

        // The timing dialog appears only in dev builds.
        if(DebugHelper.isDevBuild()){
            DebugDialog.getInstance().show("当前Weex界面渲染时间（单位ms）",
                    "loadTime="+loadTime+
                            "\n;batchTime="+wx.callBridgeTime+
                            "\n;screenRenderTime="+wx.screenRenderTime+
                            "\n;updateDomObjTime="+0+
                            "\n;applyUpdateTime="+0+
                            "\n;cssLayoutTime="+wx.cssLayoutTime+
                            "\n;firstScreenJSFExecuteTime="+wx.firstScreenJSFExecuteTime);
        }
    }

    public View getBgView() {
        return mBgView;
    }

    public WXSDKInstance getInstance() {
        // Delegates to the WxContainer created in onCreateView, which refreshTabWeexView may later
        // replace.
        return wxContainer.getInstance();
    }

    @Override
    public HashMap<String, Object> getPauseOption() {
        return getWeexOption();
    }

    /**
     * 获取参数
     */
    @Override
    public HashMap<String, Object> getRenderOption() {
        // Render options are the shared page options plus WEEX_JS_DOWNLOAD_URL, which holds the
        // same config URL as pageUrl.
        HashMap<String, Object> options= getWeexOption();
        options.put("WEEX_JS_DOWNLOAD_URL", mWxPageConfig.url);
        return options;
    }

    /**
     * 获取上报给性能监控接入
     */
    public String getReportKey(){
        // Returns null rather than an empty string. getCrtUrlOrKey then falls back to the URL,
        // while onException stores the null as both page URL and error code.
        if(mWxPageConfig!=null&& !TextUtils.isEmpty(mWxPageConfig.key)){
            return mWxPageConfig.key;
        }
        return null;
    }

    @Override
    public HashMap<String, Object> getResumeOption() {
        return getWeexOption();
    }

    @Override
    public ViewGroup getViewContainer() {
        return mWeexViewContainer;
    }

    public LoadingHelper getWeexLoadingHelper() {
        // Returns mLlWXPage unchanged; the null branch gives the same result.
        if (mLlWXPage == null) {
            return null;
        }
        return mLlWXPage;
    }

    @Override
    public WxPageConfig getWxPageConfig() {
        // A config missing its url or jsMd5 counts as absent. The problem is uploaded through
        // FQLWebViewManager with code 90051020 and null is returned. The message is the config's
        // toString, or a fixed text when the config is null.
        if(mWxPageConfig==null
                || TextUtils.isEmpty(mWxPageConfig.url)
                || TextUtils.isEmpty(mWxPageConfig.jsMd5)){
            String msg=mWxPageConfig==null?"WeexFragment WeexJsBean = null":mWxPageConfig.toString();
            FQLWebViewManager.uploadErrorMsg(90051020,msg,5);
            return null;
        }
        return mWxPageConfig;
    }

    @Override
    public boolean isFromHomeTab() {
        return mFromHomeTab;
    }

    @Override
    public void hideLoading() {
        // mLlWXPage is bound in initUI, so hideLoading and showLoading are valid only after
        // onCreateView.
        mLlWXPage.hide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go straight to the container created in onCreateView.
        wxContainer.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hands permission results on to the page, as WXPageActivity does with its own; a home tab
     * gets them here from its activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (wxContainer != null && wxContainer.getInstance() != null) {
            wxContainer.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 初始化Weex页面
        WeexInitializer.init();
        // Inflation, initUI and container creation happen only for the first view; later calls
        // return the cached root, so a fragment whose view is recreated keeps the same page.
        // WeexInitializer.init() still runs on every call.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_wxpage, container, false);
            initUI();
            // 创建容器
            wxContainer = new WxContainer(getActivity(),this,0);
            wxContainer.onCreate();
        }
        return mRootView;
    }

    /**
     * 销毁页面
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The container is torn down here rather than when the view is destroyed, matching the
        // cached root view.
        if (wxContainer != null) {
            wxContainer.onDestroy();
        }
        LoadingManager.getInstance().removeVisibilityListener(mStartObserver);
    }

    @Override
    public void onDownloadFinish(boolean success, String url, File file) {}

    @Override
    public void onDownloadStart(String url) {}

    @Override
    public void onFileDecodeFinish(boolean success, String url) {}

    @Override
    public void onFileDecodeStart(String url) {}

    @Override
    public void onException(WXSDKInstance instance, String code, String msg) {
        // Logs the error and reports it as weex_exception under business id 1002. For example,
        // code E1 with message boom gives "[E1]boom".
        String log = "[" + code + "]" + msg;//errorType+errorMsg
        Log.e("==APP_WEEX_EXCEPTION_LOG==", log);
        //上报WEEX-instance异常
        ErrorBean er=new ErrorBean();
        er.businessId="1002";
        er.pageUrl=getReportKey();
        er.errorDesc=log;
        er.errorCode=getReportKey();
        er.errorType="weex_exception";
        ErrorReport.report(er,false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding a tab pauses its page and showing it again resumes the page, independently of the
        // activity's pause and resume.
        if (hidden) {
            if (wxContainer != null) {
                wxContainer.onPause();
            }
        } else {
            if (wxContainer != null) {
                wxContainer.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (wxContainer != null) {
            // A hidden fragment was already paused by onHiddenChanged, so it is skipped here to
            // avoid pausing it twice.
            if (!isHidden()) {
                wxContainer.onPause();
            }
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        uploadWXPerformData(instance);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wxContainer != null) {
            // A hidden fragment stays paused when the activity resumes; it resumes only when
            // onHiddenChanged(false) shows it.
            if (!isHidden()) {
                wxContainer.onResume();
            }
        }
    }

    /**
     * tab情况下每次展现调用的方法
     */
    @Override
    public void onResumeView() {
        refreshTabWeexView();
    }

    @Override
    public void onRetryClick() {
        // Retry is handled entirely by the container.
        wxContainer.onRetryClick();
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {}

    @Override
    public void onWxComponentLoad(WXComponent component) {
        // CollectComponentRunnable handles the component on the shared thread pool rather than on
        // the calling thread.
        ThreadPoolUtils.execute(new CollectComponentRunnable(this, component));
    }

    @Override
    public void showErrorInfo(String errMsg, int errorCode) {
        final Activity activity = getActivity();
        // Nothing is shown for a missing, finishing or destroyed activity. Otherwise the error
        // display is posted to the main looper, so it runs on the UI thread whichever thread calls
        // this.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        MainThreadUtils.getMainHandler().post(new ShowErrorRunnable(this,errMsg,errorCode));
    }

    @Override
    public void showLoading() {
        mLlWXPage.showLoading();
    }

    public synchronized void startNotifyWxComponentLoad() {

        // Synchronized on the fragment and gated the same way as in WXPageLoadUrlActivity. It does
        // nothing while isStartNotify is false, and each call sends every collected bean to
        // LoadingManager again.
        if (isStartNotify) {
            for (WxLoadBean bean : mWxLoadBeans) {
                LoadingManager.getInstance().notifyLoaded(bean);
            }
        }
    }
}
