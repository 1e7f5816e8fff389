/*
 * Numeric IDs for the native methods that pages can call. An event receives its ID through the
 * AbsBaseJsEvent constructor, and execute uses that ID both for the per-host whitelist lookup and
 * for the completeness checker, so renumbering a constant changes which whitelist entry governs
 * that method. The values are neither contiguous nor listed in numeric order: several numbers are
 * skipped, and some entries sit far from their neighbours. Nothing here enforces uniqueness, so
 * check a new value against every existing one before adding it. Two constants fall outside the
 * usual range: SHOW_METHOD_LIST is -1 and WEBVIEW_CLIENT_CALLBACK is 0.
 */
package com.zaltavel.component.jsapi;

/**
 * 前端JS调用时需要用到的方法常量
 */

public interface JSMethodID {
    int SHOW_METHOD_LIST = -1;
    int WEBVIEW_CLIENT_CALLBACK = 0;
    int CAPTURE_QR = 2; //捕获二维码
    int GET_PHONE_NUM = 3;
    int GET_NET_INFO = 4;
    int GET_LBS = 5;
    int GET_PUSH_TOKEN = 6;
    int ON_LOGIN = 8;
    int ON_LOGOUT = 9;

    int HIDE_TITLE = 10;
    int SHOW_TITLE = 11;
    int DO_WX_PAY = 12;   // 微信支付
    int LOAD_URL = 13;

    int OPEN_URL = 14;
    int SET_TITLE = 15;

    int TOAST = 17;
    int ON_CLOSE_CLICKED = 18;
    int HIDE_PROGRESS = 19;
    int SHOW_COLUMN = 20;

    int SHARE_DETAILS = 21;
    int GET_CONTACTS = 22;
    int ON_ORDER_SUBMIT = 23;
    int HIDE_LOADING = 24;

    int GO_BACK = 25;
    int SET_CLIP_BOARD = 26;
    int SET_TITLE_RIGHT_ICON = 27;
    int SET_RETURN_CLICK_LISTENER = 28;
    int SET_LEFT_BUTTON_VISIBLE = 30;
    int OPEN_SETTING_ACTIVITY = 31;
    int CHOOSE_PHOTO = 32;   //选择图片
    int CHOOSE_CONTACTS = 33;
    int GET_USER_QQ_NUM = 34;
    int START_FACE_RECOGNIZE = 35;
    int CLOSE_ALL_ACTIVITY_AND_OPEN_NEW = 40;
    int OUTPUT_LOG = 47;
    int RECEIVE_SMS = 48;
    int SET_MULTI_RIGHT_ICON = 49;
    int GET_FRAUDMETRIX_TOKEN = 50;
    int SET_SAFE_KEYBOARD = 52;


    int ADD_SERVICE_PHONE_NUM = 53;
    int SET_TITLE_BG = 54;
    int GET_CAMERA_IMG = 56;  //上传照片getCameraImg
    int BANK_CARD_RECOGNIZE = 58;

    int SCREENSHOT = 59;
    int START_ID_CARD_IDENTIFY = 60;
    int SHOW_BIG_PICTURE = 63;
    int GET_STATE_BAR_HEIGHT = 64;

    int GET_FM_SYSTEM_PARAMS = 65;
    int UNIFY_REPORT_ANTI_DATA = 66;
    int INVOKE_MOXIE = 69;
    int SEND_SMS = 68;
    int SET_CALENDAR = 71;

    int AUTH_BANKCARD = 73;
    /**
     * Listed out of order; 1 is the lowest positive ID.
     */
    int GET_DEVICE_INFO = 1;
    int COMMON_AUTHORIZATION_STATUS = 75;
    int START_ACCOUNT_AUTH = 76;

    int UES_POST_EVENT = 77;
    int UES_POST_STICKY_EVENT = 78;
    int UES_REGISTER = 79;
    int UES_UNREGISTER = 80;
    int IS_ATTENTION_WX_PUBLIC_NUMBER = 81;
    int ATTENTION_WX_PUBLIC_NUMBER = 82;
    int OPEN_WX_WEB = 83;
    int DATA_REPORT = 84;
    /**
     * Listed out of order, between 84 and 86.
     */
    int OPEN_SYS_BROWSER = 38;
    int USS_SAVE_DATA = 86;
    int USS_GET_DATA = 87;
    int USS_DELETE_DATA = 88;
    int UES_DELETE_ALL_DATA = 89;
    int CHOOSE_MULTI_PHOTO = 39;//批量选择图片
    int DO_WEIXIN_AUTH_LOGIN = 91;//微信登陆
    int IS_SUPPORT_METHOD = 101;//判断针对传方法 传入的参数 返回当前环境是否支持此api
}
