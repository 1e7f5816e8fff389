/*
 * Static setup for base UI: default activity transition animation ids, activity stack limits and
 * the page report type. initActivityStack must run first, because it registers lifecycle
 * callbacks, creates mActivityStackConfig and hooks that object's listener into ActivityStack.
 * initActivityTaskConfig later loads the limits on a pool thread from a SafeRouter static item.
 */
package com.zaltavel.component.baseui;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltavel.component.basebizinterface.approuter.SafeRouter;
import com.zaltavel.component.basebizinterface.approuter.StaticItem;
import com.zaltavel.component.baseui.activitystack.ActivityStack;
import com.zaltavel.component.baseui.activitystack.ActivityStackConfig;
import com.zaltavel.component.baseui.activitystack.ActivityStackConfigBean;
import com.zaltavel.component.baseui.activitystack.AppStatus;
import com.zaltavel.component.baseui.pagebrowse.PageBrowsUtil;
import com.zaltavel.component.tools.threadpool.ThreadPoolUtils;

/**
 * 页面基础栈样式动画配置
 */
public class BaseUIConfig {

    /**
     * 配置activity进入的动画
     * */
    public static int DEFAULT_START_ENTER_ANIM = R.anim.activity_start_enter;
    /**
     * 配置activity退出的动画
     * */
    public static int DEFAULT_START_EXIT_ANIM = R.anim.activity_start_exit;
    /**
     * 配置activity结束的时候进入的动画
     * */
    public static int DEFAULT_FINISH_ENTER_ANIM = R.anim.activity_finish_enter;
    /**
     * 配置activity结束的时候退出的动画
     * */
    public static int DEFAULT_FINISH_EXIT_ANIM = R.anim.activity_finish_exit;

    /**
     * Key for looking up the JSON stack config through SafeRouter.
     */
    public static String ACTIVITY_STACK_CONFIG = "activity_stack_config";

    /**
     * Null until initActivityStack runs; before that, initActivityTaskConfig parses the config but
     * applies nothing.
     */
    public static ActivityStackConfig mActivityStackConfig;


    public static void initActivityStack(Application application) {
        AppStatus.getInstance().setActivityLifeCallBack(application);
        mActivityStackConfig = new ActivityStackConfig();
        ActivityStack.setStackChangeListener(mActivityStackConfig.getActivityStackChangeListener());
    }

    public static void initActivityTaskConfig() {
        // The lookup and Gson parse happen on a pool thread, so the limits take effect some time
        // after this call returns.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                StaticItem staticItem = SafeRouter.getStaticItemByKey(ACTIVITY_STACK_CONFIG);
                ActivityStackConfigBean configBean;
                // A missing item or empty arguments keeps the current limits. The arguments should
                // be JSON such as {"activity_stack_max_size":10,"config_list":{"k":3}}; a size of
                // 0 or less becomes UNDEFINE.
                if ( staticItem != null && !TextUtils.isEmpty(staticItem.mArguments)) {
                    configBean = new Gson().fromJson(staticItem.mArguments, ActivityStackConfigBean.class);
                    if (mActivityStackConfig != null && configBean != null) {
                        mActivityStackConfig.setStackMaxSize(configBean.activityStackMaxSize);
                        mActivityStackConfig.setConfigList(configBean.configList);
                    }
                }
            }
        });
    }

    /**
     * 配置页面统计方式
     */
    public static void setPageReportType(int type) {
        // Forwards the type unchanged to PageBrowsUtil.init.
        PageBrowsUtil.init(type);
    }
}
