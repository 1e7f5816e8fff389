/*
 * Side menu that shows the user's avatar and name and two item lists, each drawn by a
 * SidebarAdapter: one holds a fixed scan entry and the other a settings entry. The views are bound
 * into a cached root, and initView registers login and update listeners that onDestroy removes. In
 * onResume, while configLoaded is false, it schedules a DelayedRefreshTask; otherwise it fetches
 * red-point configuration for redPointKeys. applyRedPoints attaches the returned red points to
 * items by title and redraws the lists. A running update puts a red point on the settings item.
 */
package com.jalvivel.club.ui.base;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.ImageUtils;
import com.jalvivel.club.common.tools.MainThreadUtils;
import com.jalvivel.club.common.view.bradgeview.QBadgeView;
import com.jalvivel.club.common.view.redpoint.GetRedPointConfigBean;
import com.jalvivel.club.common.view.redpoint.GetRedPointConfigScene;
import com.jalvivel.club.common.view.redpoint.RedPointItem;
import com.jalvivel.club.common.view.redpoint.RedPointUtil;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.core.account.UserInfo;
import com.jalvivel.club.core.update.UpdateStatusManager;
import com.jalvivel.club.config.ConfigFactory;
import com.jalvivel.club.launch.config.item.ReviewShieldConfig;
import com.jalvivel.club.clipboard.SidebarRequest;
import com.jalvivel.club.model.requestbody.bean.RedPointBean;
import com.jalvivel.club.ui.adapter.ContainerListAdapter;
import com.jalvivel.club.ui.home.HomeActivity;
import com.zaltavel.component.baseinterface.net.UseCacheType;
import com.zaltavel.component.netok.BaseEntity;
import com.zaltavel.component.netok.HttpManager;
import com.zaltavel.component.tools.Util;

import java.util.ArrayList;

public class SidebarFragment extends BaseFragment implements UpdateStatusManager.UpdateStatusListener, AccountManager.LoginListener {
    private        View rootView;
    LinearLayout        mLlSidebarRoot;
    ImageView           mIvSidebarIcon;
    TextView            mTvSidebarUserName;
    LinearLayout        mLlSidebarVIP;
    ImageView           mIvVIPIcon;
    TextView            mTvVIPName;
    LinearLayout        mLlSidebarListNet;
    LinearLayout        mLlSidebarListScan;
    /**
     * Keys sent in the red-point request; fetchRedPoints sends nothing while this array is empty.
     */
    public  JsonArray  redPointKeys  = new JsonArray();
    /**
     * Decides in onResume between the delayed refresh and a direct red-point fetch.
     */
    boolean        configLoaded;
    /**
     * Host cast to BaseActivity in onAttach. This field hides the mActivity field of BaseFragment.
     */
    BaseActivity   mActivity;
    ContainerListAdapter netAdapter;
    ContainerListAdapter scanAdapter;
    RedPointItem        redPointItem;
    ArrayList<RedPointBean> scanItems    = new ArrayList<>();
    ArrayList<RedPointBean> settingItems = new ArrayList<>();
    /**
     * Gives the 2000 ms delay only to the first onResume.
     */
    private boolean firstResume = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a BaseActivity.
        mActivity = (BaseActivity) activity;
    }

    public void onClick(View v) {
        if (v.getId() == R.id.mLlSidebarRoot) {
            if (mActivity instanceof HomeActivity) {
                //主页的侧边栏不处理
            }
        }
    }

    final void loadSidebarData() {
        SidebarRequest request = new SidebarRequest();
        BaseEntity entity = new BaseEntity<>(new SidebarNetCallBack(this), request, SidebarRequest.SidebarResult.class, lifecycle());
        entity.setUseCacheType(UseCacheType.USE_IF_NO_NET);
        HttpManager.doScene(entity);
    }

    /**
     * The scan item only requests permissions. For other items, a logged-out user on a selected
     * item is sent to login with the item's imageUrl as the return target, or to the configured
     * login page when the review shield is on. Every other case opens imageUrl directly. The click
     * is passed to RedPointUtil.onViewClick only when the user is logged in.
     */
    final void onItemClick(RedPointBean redPointBean, TextView view, QBadgeView badgeView) {
        //判断是否是扫一扫
        if("revision_scan".equals(redPointBean.title)){
            requestCameraPermission();
            return;
        }
        if(!AccountManager.getInstance().isLogin()&&redPointBean.selected){
            ReviewShieldConfig reviewShieldConfig= ConfigFactory.reviewShieldConfig();
            if(reviewShieldConfig.reviewShielded){
                startWebView(reviewShieldConfig.loginPwdUrl);
            }else {
                startLogin(redPointBean.imageUrl);
            }
        }else {
            startWebView(redPointBean.imageUrl);
        }

        if(AccountManager.getInstance().isLogin()){
            RedPointUtil.onViewClick(mActivity, redPointBean.redPoint, badgeView);
        }
    }

    private ContainerListAdapter createAdapter(BaseActivity activity, LinearLayout linearLayout) {
        return new SidebarAdapter(this, activity, linearLayout, activity);
    }

    /**
     * Must run after ButterKnife binding because refreshUserInfo writes to bound views. The
     * adapters must exist before addScanItem and addSettingItem call setItems on them.
     */
    private void initView() {
        setIsCrtFragmentReport(false);
        AccountManager.getInstance().addLoginListener(this);
        UpdateStatusManager.getInstance().addListener(this);
        refreshUserInfo();
        netAdapter = createAdapter(mActivity, mLlSidebarListNet);
        scanAdapter = createAdapter(mActivity, mLlSidebarListScan);
        addScanItem();
        addSettingItem();
    }

    private void addScanItem() {
        RedPointBean scanItem = new RedPointBean();
        // The title serves both as the red-point key in applyRedPoints and as the scan marker
        // checked in onItemClick.
        scanItem.title = "revision_scan";
        scanItem.subtitle = "扫一扫";
        scanItem.linkUrl = "2130837995";
        scanItems.add(scanItem);
        scanAdapter.setItems(scanItems);
    }

    private void refreshUserInfo() {
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        ImageUtils.loadUserAvatar(mIvSidebarIcon, userInfo.userIconUrl);
        mTvSidebarUserName.setText(userInfo.userName);
    }

    /**
     * Requests CAMERA and READ_EXTERNAL_STORAGE with request code 607, only while attached; the
     * result goes to the host activity's permission callback.
     */
    private void requestCameraPermission() {
        if (isAdded() ) {
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE}, 607);
        }
    }

    private void addSettingItem() {
        RedPointBean settingItem = new RedPointBean();
        settingItem.title = "revision_setting";
        settingItem.imageUrl = "http://m.shop.example/account/setting.html";
        settingItem.subtitle = "设置";
        settingItem.linkUrl = "2130837996";
        settingItems.add(settingItem);
        // The settings entry lives in the netAdapter list, which onUpdateStatusChange and
        // applyRedPoints redraw.
        netAdapter.setItems(settingItems);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setStatusBarDark(true);
        // Inflates, binds and initializes only on the first call. Later calls reuse the root,
        // detach it from any old parent and bind again so the view fields refer to that root.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_sidebar, container, false);
            ButterKnife.bind(this, rootView);
            initView();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AccountManager.getInstance().removeLoginListener(this);
        UpdateStatusManager.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: on the first resume with configLoaded false, the refresh runs after 2000 ms; on
        // later resumes it is posted with delay 0.
        if (!configLoaded) {
            final int duration = firstResume ? 2000 : 0;
            MainThreadUtils.runOnMainThreadDelayed(new DelayedRefreshTask(this),duration);
        }else {
            fetchRedPoints(mActivity, redPointKeys);
        }
        firstResume = false;
    }


    @Override
    public void onUpdateStatusChange(UpdateStatusManager updateStatusManager) {
        // Acts only while an update is running. It builds a red point with dot type 20 keyed
        // "revision_setting", attaches it to each matching settings item and redraws the list for
        // each match. This method never removes that red point.
        if(updateStatusManager.isUpdating()){
            redPointItem = new RedPointItem();
            redPointItem.mDotType = 20;
            redPointItem.isCancel = false;
            redPointItem.mKey= "revision_setting";
            if(!Util.isEmpty(settingItems)){
                for(int i=0;i<settingItems.size();i++){
                    RedPointBean redPointBean =   settingItems.get(i);
                    if("revision_setting".equals(redPointBean.title)){
                        redPointBean.redPoint = redPointItem;
                        netAdapter.clear();
                        netAdapter.refresh();
                    }

                }
            }
        }
    }


    /**
     * Returns without a request when there is no activity, no key, or no logged-in user. Otherwise
     * it sends the keys and passes the response to RedPointConfigCallBack, tied to lifecycle().
     */
    final void fetchRedPoints(BaseActivity activity, JsonArray redPointKeys) {
        if (activity == null) {
            return;
        }

        if (redPointKeys == null || redPointKeys.size() <= 0) {
            return;
        }

        if (!AccountManager.getInstance().isLogin()) {
            return;
        }

        GetRedPointConfigScene scene = new GetRedPointConfigScene();
        scene.keys = redPointKeys;
        BaseEntity<GetRedPointConfigBean> netModel = new BaseEntity(new RedPointConfigCallBack(this), scene,
                GetRedPointConfigBean.class, lifecycle());
        HttpManager.doScene(netModel);
    }

    /**
     * For each non-null red point, every item whose title equals its mKey receives it; when keys
     * repeat, the later red point wins. Each list is redrawn only when it is non-empty. Example:
     * with the settings and scan items and points keyed revision_setting then revision_scan, the
     * settings item gets the first point and the scan item the second.
     */
    public void applyRedPoints(ArrayList<RedPointItem> redPointItems) {
        if (Util.isEmpty(redPointItems)) {
            return;
        }
        if(!Util.isEmpty(settingItems)){
            for(int i=0;i<redPointItems.size();i++){
                RedPointItem redPointItem = redPointItems.get(i);
                if(null == redPointItem) {
                    continue;
                }
                for(int j=0;j<settingItems.size();j++){
                    RedPointBean redPointBean =   settingItems.get(j);
                    if(null == redPointBean) {
                        continue;
                    }
                    if(redPointBean.title.equals(redPointItem.mKey)){
                        redPointBean.redPoint = redPointItem;
                    }
                }
            }
            netAdapter.clear();
            netAdapter.refresh();
        }

        if(!Util.isEmpty(scanItems)){
            for(int i=0;i<redPointItems.size();i++){
                RedPointItem redPointItem = redPointItems.get(i);
                if(null == redPointItem) {
                    continue;
                }
                for(int j=0;j<scanItems.size();j++){
                    RedPointBean redPointBean =   scanItems.get(j);
                    if(null == redPointBean) {
                        continue;
                    }
                    if(redPointBean.title.equals(redPointItem.mKey)){
                        redPointBean.redPoint = redPointItem;
                    }
                }
            }
            scanAdapter.clear();
            scanAdapter.refresh();
        }
    }

}
