/*
 * Handles a JS bridge request that creates, updates or deletes a device calendar event and reports
 * the outcome to a named JS callback. doEvent first parses the JSON input into fields, turning the
 * date strings, alarm choice and recurrence settings into the forms CalendarUtil takes. It then
 * either runs the calendar work at once or asks for calendar permission, and
 * onRequestPermissionsResult resumes the same path when the matching request code comes back. The
 * calendar call runs on a new thread, and its results go back through returnResult, which reads
 * the fields parsed earlier.
 */
package com.zaltavel.component.jsapi.event;

import androidx.annotation.NonNull;

import com.zaltavel.component.baseinterface.log.SafeLog;
import com.zaltavel.component.jsapi.AbsBaseJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.utils.EventUtils;
import com.zaltavel.component.tools.CalendarUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 写入或删除日历事件
 * 包含标题、开始结束时间、时间提醒、静默属性
 * <p>
 * 静默添加
 * 自定义重复规则
 * <p>
 * 需要所有信息从外部输入
 */
public class SetCalendarEvent extends AbsBaseJsEvent {
    /**
     * Sample of the JSON this event accepts; doEvent reads each of these keys with optString,
     * optInt or optLong, so any missing key falls back to an empty string or the given default.
     */
    public static final String PARAMS = "{\"businessId\":\"业务id\",\"calendarId\":\"日历事件id\",\"deleteOperation\":\"0\",\"title\":\"事件标题\",\"des\":\"事件描述\",\"redirectUrl\":\"https://www.installment.example/\",\"startDate\":\"2018-12-12 10:30:00\",\"endDate\":\"2018-12-12 20:30:00\",\"alarm\":3,\"recurrenceRate\":2,\"recurrenceInterval\":1,\"isSilence\":0,\"callBackName\":\"callBackMethod\"}";

    /**
     * Result codes sent as retcode; 0 means success and is built separately in returnResult.
     */
    private static final int CODE_FAIL = 1;
    private static final int CODE_NOT_SUPPORT = 4;
    private static final int CODE_EVENT_NOT_EXIT = 5;

    private String mBusinessId;
    /**
     * Stays -1 when the input has no calendarId; a delete with a negative id is rejected in
     * doEvent.
     */
    private long mOriginCalendarId = -1;
    /**
     * Written only by the set thread and reported as calendarId on success.
     */
    private long mResultCalendarId;
    private String mTitle;
    private String mDes;
    private long mBeginTime;
    private long mEndTime;
    /**
     * Value passed to CalendarUtil, chosen from the alarm index by the switch in doEvent; -1 when
     * the index is 0.
     */
    private int mAlarmTime;

    /**
     * iCalendar-style recurrence rule, or an empty string for no repetition.
     */
    private String mRule;

    private String mCallBackName;

    private boolean isDelete;

    /**
     * Request code for the permission prompt, matched in onRequestPermissionsResult so results for
     * other requests are ignored.
     */
    private short mRequestCode;

    /**
     * When true, the calendar app is not opened after success and the settings dialog is not shown
     * after a denial.
     */
    private boolean isSilence;

    public SetCalendarEvent(@NonNull AbsJsController absJsController) {
        super(absJsController, 71);
    }

    @Override
    public void doEvent() {
        try {
            JSONObject jsonObject = new JSONObject(mJsonString);
            mBusinessId = jsonObject.optString("businessId");

            mOriginCalendarId = jsonObject.optLong("calendarId", -1);
            mTitle = jsonObject.optString("title");
            // Description and redirect URL are joined with no separator; a missing key adds an
            // empty string.
            mDes = jsonObject.optString("des") + jsonObject.optString("redirectUrl");
            // An unparsable or missing date becomes 0 through getTimestamp, and parsing goes on.
            mBeginTime = getTimestamp(jsonObject.optString("startDate"));
            mEndTime = getTimestamp(jsonObject.optString("endDate"));
            int alarmTime = jsonObject.optInt("alarm", 0);
            mAlarmTime = 0;
            // Maps the alarm index to a fixed value, for example 3 gives 10 and 8 gives 1440;
            // indices outside 0 to 8 give 0.
            switch (alarmTime) {
                case 0:
                    mAlarmTime = -1;
                    break;
                case 1:
                    mAlarmTime = 0;
                    break;
                case 2:
                    mAlarmTime = 5;
                    break;
                case 3:
                    mAlarmTime = 10;
                    break;
                case 4:
                    mAlarmTime = 15;
                    break;
                case 5:
                    mAlarmTime = 30;
                    break;
                case 6:
                    mAlarmTime = 60;
                    break;
                case 7:
                    mAlarmTime = 120;
                    break;
                case 8:
                    mAlarmTime = 1440;
                    break;
                default:
                    mAlarmTime = 0;
            }
            isSilence = jsonObject.optInt("isSilence") == 1;

            int recurrenceRate = jsonObject.optInt("recurrenceRate", 0);
            int recurrenceInterval = jsonObject.optInt("recurrenceInterval", 1);
            mRule = "";
            // An interval of 0 or below leaves the rule empty; otherwise, for example,
            // recurrenceRate 2 with interval 1 gives "FREQ=WEEKLY;INTERVAL=1", and rates other
            // than 1 to 4 give no rule.
            if (recurrenceInterval > 0) {
                switch (recurrenceRate) {
                    case 1:
                        // freq 重复规则：英文全大写 分号分割
                        // FREQ=YEARLY：重复规则是年，每一年
                        // INTERVAL 间隔：1表示每1天，每周，每月和每年重复一次
                        mRule = "FREQ=DAILY;INTERVAL=" + recurrenceInterval;
                        break;
                    case 2:
                        mRule = "FREQ=WEEKLY;INTERVAL=" + recurrenceInterval;
                        break;
                    case 3:
                        mRule = "FREQ=MONTHLY;INTERVAL=" + recurrenceInterval;
                        break;
                    case 4:
                        mRule = "FREQ=YEARLY;INTERVAL=" + recurrenceInterval;
                        break;
                    default:
                        mRule = "";
                        break;
                }
            }

            mCallBackName = jsonObject.optString("callBackName");

            // Only the value 1 selects deletion; any other value or a missing key means create or
            // update.
            isDelete = jsonObject.optInt("deleteOperation") == 1;

            if (isDelete) {
                // Deletion needs an existing event id. The failure result is sent before the
                // throw, and the catch below then ends doEvent without any calendar work.
                if (mOriginCalendarId < 0) {
                    returnResult(CODE_FAIL, "参数不合法");
                    throw new IllegalArgumentException("calendarId=" + mOriginCalendarId + "不合法");
                }
            }
        } catch (Exception e) {
            // Any parse error ends the request here; apart from the bad-id case above, no callback
            // is sent.
            EventUtils.baseErrorMsgUpload(90150001, e, 15);
            EventUtils.showDebugDialog(mEventName, "Json入参异常\n" + e.getMessage());
            return;
        }

        // 检测API是否支持Google的日历
        if (!CalendarUtil.isSupportGoogleCalendar(mActivity)) {
            // The callback is sent with code 4 and no permission request is made.
            returnResult(CODE_NOT_SUPPORT, "机型不支持谷歌日历");
        } else {
            if (CalendarUtil.hasPermissions(mActivity)) {
                if (isDelete) {
                    deleteCalendar();
                } else {
                    setCalendar();
                }
            } else {
                // A fresh request code is stored before asking, so the answer can be matched in
                // onRequestPermissionsResult.
                mRequestCode = registerRequestCode();
                CalendarUtil.requestPermissions(mActivity, mRequestCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes fall through after the base class has seen them.
        if (mRequestCode == requestCode) {
            if (CalendarUtil.isPermissionsGranted(permissions, grantResults)) {
                if (isDelete) {
                    deleteCalendar();
                } else {
                    setCalendar();
                }
            } else {
                showDialog();
            }
        }
    }

    private void deleteCalendar() {
        // Skips the work when the page is going away; no result is sent in that case.
        if (mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; the negative return values below are mapped to
                // messages, and any other negative value fails with code 1 and an empty message.
                long resultCalendarId = CalendarUtil.deleteCalendarEvent(mActivity.getApplicationContext(), mOriginCalendarId);
                // Checked again because the activity may have closed while the thread was working.
                if (mActivity.isDestroyed() || mActivity.isFinishing()) {
                    return;
                }
                int code = 0;
                String msg = "";
                if (resultCalendarId < 0) {
                    code = CODE_FAIL;
                    if (resultCalendarId == -11) {
                        msg = "添加日历账户失败";
                    } else if (resultCalendarId == -22) {
                        msg = "日历事件不存在";
                        // A missing event gets its own code, 5, instead of the general failure
                        // code.
                        code = CODE_EVENT_NOT_EXIT;
                    } else if (resultCalendarId == -55) {
                        msg = "日历事件删除失败";
                    }
                }
                returnResult(code, msg);
            }
        }).start();
    }

    private void setCalendar() {
        if (mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The result is stored in a field because returnResult reports it as calendarId on
                // success.
                mResultCalendarId = CalendarUtil.setCalendarEvent(mActivity.getApplicationContext(), mOriginCalendarId, mTitle, mDes, mBeginTime, mEndTime, mRule, mAlarmTime);
                if (mActivity.isDestroyed() || mActivity.isFinishing()) {
                    return;
                }
                int code = 0;
                String msg = "";
                // Negative ids are failures: -11 account, -33 insert, -44 update; other negative
                // values give code 1 with an empty message.
                if (mResultCalendarId < 0) {
                    code = CODE_FAIL;
                    if (mResultCalendarId == -11) {
                        msg = "添加日历账户失败";
                    } else if (mResultCalendarId == -33) {
                        msg = "日历事件插入失败";
                    } else if (mResultCalendarId == -44) {
                        msg = "日历事件更新失败";
                    }
                }
                returnResult(code, msg);

                // The calendar view is opened on the UI thread, and only after a successful,
                // non-silent write.
                if (code == 0 && !isSilence) {
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            CalendarUtil.showCalendar(mActivity);
                        }
                    });
                }
            }
        }).start();
    }

    private void showDialog() {
        if (mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }
        // The failure callback is sent before the silence check, so the caller learns of the
        // denial in both modes.
        returnResult(CODE_FAIL, "日历读写权限申请失败");
        if (isSilence) {
            return;
        }
        EventUtils.showOpenSettingTipsDialog(mActivity, "设置日历失败，需要您开启'示例应用'的日历读写权限");
    }

    private static long getTimestamp(String dateString) {
        try {
            // Parsed in the device's default time zone; for example "2018-12-12 10:30:00" becomes
            // that local time in milliseconds.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(dateString).getTime();
        } catch (Throwable e) {
            EventUtils.showDebugDialog("SetCalendarEvent", dateString + " 时间格式异常\n" + e.getMessage());
            // Zero marks a failed parse; the caller does not check for it and passes it to
            // CalendarUtil.
            return 0;
        }
    }

    /**
     * 返回结果
     */
    private void returnResult(int code, String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (code == 0) {
                jsonObject.put("retcode", "0");
                jsonObject.put("retmsg", "success");
                jsonObject.put("businessId", mBusinessId);
                // Success reports the id from the set thread as a string.
                jsonObject.put("calendarId", "" + mResultCalendarId);
            } else {
                jsonObject.put("retcode", "" + code);
                jsonObject.put("retmsg", msg);
                jsonObject.put("businessId", mBusinessId);
                // Failed deletes leave out calendarId; failed sets echo back the id that came in.
                if (!isDelete) {
                    jsonObject.put("calendarId", "" + mOriginCalendarId);
                }
            }
        } catch (Exception e) {
            SafeLog.e(mEventName, "returnIDCardResult", e);
            EventUtils.showDebugDialog(mEventName, "返回前端的json，构建异常\n" + e.getMessage());
        }

        // Sent even if building the JSON threw, in which case the payload holds only the keys put
        // before the error.
        callJs(mCallBackName, jsonObject.toString());
    }
}
