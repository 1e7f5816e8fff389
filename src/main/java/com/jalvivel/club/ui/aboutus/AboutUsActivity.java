/*
 * Shows the about-us screen. After ButterKnife binds its three views, it displays the app version,
 * builds the list of entries from the JSON arguments of the about_us router item, and hooks up the
 * logo. Entries are parsed into aboutItems first and then handed to a container adapter. Taps on
 * those rows go either to a web view or to a follow dialog. Logo clicks are recorded in clickTimes
 * to switch on jsApi debug mode, and the follow dialog's two buttons are handled by separate
 * listener classes.
 */
package com.jalvivel.club.ui.aboutus;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvivel.club.R;
import com.jalvivel.club.feature.debug.DebugHelper;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.ToastUtils;
import com.jalvivel.club.common.view.CustomLKAlertDialog;
import com.jalvivel.club.core.statistics.error.ErrorReportHelper;
import com.jalvivel.club.ui.adapter.ContainerListAdapter;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.wxapi.WxAppUtil;
import com.zaltavel.component.approuter.AppRouterManager;
import com.zaltavel.component.basebizinterface.approuter.StaticItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AboutUsActivity extends BaseActivity {

    TextView mTvAboutUsCurrentVersion;

    ImageView mAboutLogoIv;

    LinearLayout mLlAboutUsList;


    ArrayList<AboutItem> aboutItems = new ArrayList<>();

    private ContainerListAdapter<AboutItem> createAdapter(BaseActivity activity, LinearLayout layout) {
        return new AboutItemAdapter(this, activity, layout);
    }

    /**
     * Holds the times of the last three logo clicks, oldest first; a slot stays zero until enough
     * clicks have filled it.
     */
    long[] clickTimes = new long[3];

    // 一秒内连点三次 logo 开启 jsApi 调试模式
    final void onLogoClick() {
        // Shifts the times left one slot, dropping the oldest, then stores the new time at the
        // end. Example: clicks at 5000, 5400 and 5900 ms give [5000, 5400, 5900]. Since 5000 >=
        // 5900 - 1000 = 4900, debug mode turns on.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        if (clickTimes[0] >= (SystemClock.uptimeMillis() - 1000)) {
            // Resets the history so that a fourth quick click does not trigger again; three fresh
            // clicks are needed.
            clickTimes = new long[3];
            DebugHelper.setDebugEnabled(true);
            ToastUtils.showToast(this, "您开始了jsApi调试模式", 1500);
        }
    }

    final void showFollowDialog() {
        // Showing a dialog from a destroyed activity would fail, so this returns early.
        if(isActivityDestroy()){
            return;
        }
        CustomLKAlertDialog.Builder builder = new CustomLKAlertDialog.Builder(this);
        builder.setTitle("在微信上关注我们");
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        builder.setMessage("1、点击“去关注”按钮；\n2、打开微信-顶部搜索框-粘贴-搜索\n3、关注乐卡微信服务号");
        builder.setMessageGravity(Gravity.LEFT);
        builder.setPositiveButton("去关注", new FollowDialogListener(this));
        builder.setNegativeButton("稍后再说", new CancelDialogListener(this));
        builder.create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the layout and binding with ButterKnife must come before initViews, which reads
        // the bound fields.
        setContentView(R.layout.activity_about_us, false);
        ButterKnife.bind(this);
        setTitle("关于乐卡");
        initViews();
    }


    private void initViews() {
        mTvAboutUsCurrentVersion.setText("当前版本:V" + BaseApp.getVersionStr());
        // Runs before setItems so the adapter receives the filled list. The adapter is not kept in
        // a field, and this class does not hand the list over again.
        loadAboutConfig();
        createAdapter(this, mLlAboutUsList).setItems(aboutItems);
        mAboutLogoIv.setOnClickListener(new LogoClickListener(this));
    }

    private void loadAboutConfig() {
        StaticItem staticItemByKey = AppRouterManager.getStaticItemByKey("about_us");
        // A missing router item or empty arguments leave aboutItems empty.
        if (staticItemByKey != null && !TextUtils.isEmpty(staticItemByKey.mArguments)) {
            try {
                JSONObject json = new JSONObject(staticItemByKey.mArguments);
                JSONArray config = json.optJSONArray("config");
                if (config != null && config.length() > 0) {
                    for (int i = 0; i < config.length(); i++) {
                        JSONObject item = config.optJSONObject(i);
                        if (item != null) {
                            AboutItem aboutItem = new AboutItem();
                            // optString returns a string rather than null, so key is never null;
                            // ItemClickListener relies on this when it calls equals on it.
                            aboutItem.title = item.optString("title");
                            aboutItem.url = item.optString("url");
                            aboutItem.key = item.optString("key");
                            aboutItem.wxOfficialId = item.optString("wxOfficialId");
                            if ("subscribe".equals(aboutItem.key) && !TextUtils.isEmpty(aboutItem.wxOfficialId)) {
                                // Stores the id in static WxAppUtil state. If several subscribe
                                // entries carry an id, the last one parsed wins.
                                WxAppUtil.appName = aboutItem.wxOfficialId;
                            }
                            aboutItems.add(aboutItem);
                        }
                    }
                }
            } catch (Exception e) {
                // Items added before a parse failure stay in the list; the error is reported
                // instead of being thrown.
                ErrorReportHelper.reportThrowable(90003717, e, 0);
            }
        }
    }

}
