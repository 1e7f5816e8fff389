/*
 * Integer identifiers for the JavaScript bridge methods. An event class passes one to the
 * AbstractSDKJsEvent constructor, as CaptureQREvent does with CAPTURE_QR (2). The values have gaps
 * and are not declared in numeric order, but no two constants share a value. Check any new ID
 * against the whole list, including the block from 1000 up.
 */
package com.jalvivel.club.web.base;

public interface WebJSMethodID {

    /**
     * Zero is already taken by this entry, so no bridge method can use it.
     */
    int WEBVIEW_CLIENT_CALLBACK = 0;
    int GET_DEVICE_INFO         = 1;
    int CAPTURE_QR              = 2;
    int GET_LBS                 = 5;
    int GET_PUSH_TOKEN          = 6;
    int ON_LOGIN                = 8;
    int ON_LOGOUT               = 9;
    int HIDE_TITLE              = 10;
    int SHOW_TITLE              = 11;
    int DO_WX_PAY               = 12;
    int LOAD_URL                = 13;
    int OPEN_URL                = 14;
    int SET_TITLE               = 15;
    int TOAST                   = 17;
    int ON_CLOSE_CLICKED        = 18;
    int HIDE_PROGRESS           = 19;
    int SHOW_COLUMN             = 20;
    int SHARE_DETAILS           = 21;
    int HIDE_LOADING            = 24;
    int GO_BACK                 = 25;
    /**
     * Declared before SET_TITLE_RIGHT_ICON (27) although its value is higher, so declaration order
     * carries no meaning.
     */
    int SET_RETURN_CLICK_LISTENER=28;
    int SET_TITLE_RIGHT_ICON    = 27;
    int OPEN_WX_WEB             = 83;
    int OPEN_SETTING_ACTIVITY   = 31;
    int SET_LEFT_BUTTON_VISIBLE = 30;
    int CHOOSE_PHOTO            = 32;
    int CHOOSE_CONTACTS         = 33;
    int START_FACE_RECOGNIZE    = 35;
    int CHOOSE_MULTI_PHOTO      = 39;
    int CLOSE_ALL_ACTIVITY_AND_OPEN_NEW  = 40;
    int OUTPUT_LOG              = 47;
    int GET_FRAUDMETRIX_TOKEN   = 50;
    int SET_MULTI_RIGHT_ICON    = 49;
    int SET_SAFE_KEYBOARD       = 52;
    int SET_TITLE_BG            = 54;
    int COMMON_AUTHORIZATION_STATUS   = 75;
    int SET_CALENDAR            = 71;
    int DATA_REPORT             = 84;
    /**
     * This value belongs to the 1000 block, filling the gap between GENERATE_QR_CODE (1015) and
     * GET_CHANNEL_CODE (1017), even though it is declared among the low IDs.
     */
    int UNIFY_REPORT            = 1016;
    int GET_CAMERA_IMG          = 56;
    int BANK_CARD_RECOGNIZE     = 58;
    int ID_CARD_IDENTIFY        = 60;
    int DO_WEIXIN_AUTH_LOGIN    = 91;
    int IS_APP_INSTALLED        = 104;
    int ERROR_REPORT            = 108;
    int GET_USER_INFO           = 121;
    /**
     * 65 and 66 are declared after IDs above 100, so search by value rather than by position
     * before picking a new one.
     */
    int GET_FM_SYSTEM_PARAMS=65;
    int UNIFY_REPORT_ANTI_DATA  = 66;
    int BEZIER_ANIMATION                = 1001; //贝塞尔动画
    int SAVE_IMG_TO_GALLERY             = 1002; //保存图片到相册
    int GET_IMG_INFO                    = 1005; //获取图片信息
    int SET_BLUR_STYLE                  = 1006; //设置模糊样式
    int PLAY_BLUR_ALPHA_ANIMATION       = 1007; //淡入淡出的动画
    int SET_TAB_BAR_HIDDEN              = 1008; //底部tabbar隐藏
    int DO_THIRD_PARTY_PAY              = 1009; //调起第三方支付
    int USER_BEHAVIOR_REPORT            = 1010; //用户行为上报
    int OPEN_APP_MARKET                 = 1011; //跳到应用市场
    int SET_SNAP_SHOT_LISTENER          = 1012; //开启/取消截图监听
    int PHONE_STATE_EVENT               = 1013; //监听手机来电等事件
    int MONITOR_SCREEN_BRIGHT           = 1014; //打开/关闭屏幕常亮时间管理
    int GENERATE_QR_CODE                = 1015; //CPS按产品openId及产品渠道生成
    int GET_CHANNEL_CODE                = 1017; //从本地读取channelCode
    int SET_CHANNEL_CODE                = 1018; //存储channelCode到本地
    int GET_SYSTEM_CODE                 = 1019; //获取设备号
    int SELECT_AUTHORITY_CODE           = 1020; //获取授权码
    int OPEN_JD_CPS_CODE                = 1021; //获取聚道CPS通用授权链接跳转
    int SELECT_CONTACT_INFO             = 1022; //获取最小通讯录
    int GET_COOKIE                      = 1023; //获取cookie
    int SET_COOKIE                      = 1024; //设置cookie
    int SHARE_INFOS                     = 1025; //分享
    /**
     * Declared inside the 1000 block, but its value is 120, next to GET_USER_INFO (121).
     */
    int OPEN_WX_MINI_PROGRAM            = 120;  //小程序
    int OPEN_APP_SYS_SETTING            = 1026; //跳到应用的系统设置界面
    /**
     * 1000 is the lowest value in the block even though it is declared near the end.
     */
    int SHAKE_VIEW                      = 1000; // 抖动一个页面的view
    int WX_COMPONENT_LOAD               = 1027; // 微信引流埋点
    int SET_FLOATING_WINDOW             = 1028;//设置悬浮小气泡
    /**
     * Currently the highest ID. AuthorizeOverlayPermissionEvent registers with it.
     */
    int AUTHORIZE_OVERLAY_PERMISSION    = 1029;//拉起悬浮窗授权
}
