/*
 * Builds the expected id-to-method-name table for web event classes; a new map is created on every
 * call, so removals made by one check run never carry into the next.
 */
package com.zaltavel.component.jsapi.check;

import java.util.HashMap;

public class WebMap {
    public static HashMap<Integer, String> get() {
        HashMap<Integer, String> map = new HashMap<>();
        // Keys are the ids matched against Checker.onInvoke, and values must equal the Java method
        // name exactly, since InvokeListener compares with equals. Ids are not contiguous, a
        // repeated key would replace the earlier name, and any pair placed here but never matched
        // shows up as missing.
        map.put(1, "getDeviceInfo");
        map.put(2, "captureQR");
        map.put(3, "getPhoneNum");
        map.put(4, "getNetInfo");
        map.put(5, "getLBS");
        map.put(6, "getPushToken");
        map.put(8, "onLogIn");
        map.put(9, "onLogOut");
        map.put(10, "hideTitle");
        map.put(11, "showTitle");
        map.put(12, "doWxPay");
        map.put(13, "loadUrl");
        map.put(14, "openUrl");
        map.put(15, "setTitle");
        map.put(18, "onCloseClicked");
        map.put(19, "hideProgress");
        map.put(20, "showColumn");
        map.put(21, "shareDetails");
        map.put(24, "hideLoading");

        map.put(25, "goBack");
        map.put(26, "setClipBoard");
        map.put(27, "setTitleRightIcon");
        map.put(28, "setReturnClickListener");
        map.put(30, "setLeftButtonVisible");
        map.put(31, "openSettingActivity");
        map.put(32, "choosePhoto");
        map.put(33, "chooseContacts");
        map.put(34, "getUserQQNum");
        map.put(35, "startFaceRecognize");
        map.put(38, "openSysBrowser");
        map.put(40, "closeAllActivityAndOpenNew");
        map.put(47, "outputLog");
        map.put(49, "setMultiRightIcon");
        map.put(50, "getFraudmetrixToken");
        map.put(52, "setSafeKeyboard");
        map.put(53, "addServicePhoneNum");
        map.put(54, "setTitleBg");
        map.put(56, "getCameraImg");
        map.put(60, "startIDCardIdentify");
        map.put(63, "showBigPicture");
        map.put(64, "getStateBarHeight");
        map.put(65, "getFmSysParams");
        map.put(66, "unifyReportAntiData");
        map.put(71, "setCalendarEvent");
        map.put(75, "commonAuthorizationStatus");
        map.put(83, "openWXWeb");
        map.put(84, "dataReport");
        map.put(91, "doWxAuthLogin");
        map.put(101, "checkIsSupportMethod");

        // Puts 57 pairs in total; insertion order does not matter, since the result is a HashMap
        // and the missing-method dialog follows its iteration order.
        map.put(77, "postEvent");
        map.put(78, "postEventSticky");
        map.put(79, "registerEvent");
        map.put(80, "unregisterEvent");
        map.put(86, "saveDataToUSS");
        map.put(87, "getDataFromUSS");
        map.put(88, "deleteDataFromUSS");
        map.put(89, "deleteAllDataFromUSS");
        return map;
    }
}
