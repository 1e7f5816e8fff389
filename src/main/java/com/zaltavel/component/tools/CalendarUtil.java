/*
 * Wraps the Android calendar content provider to create, update and delete reminder events in a
 * calendar account of this app's own, created on first use, plus helpers for calendar permissions
 * and for opening calendar screens. setCalendarEvent first gets a calendar id through
 * checkAndAddCalendarAccount, which looks the account up by name and otherwise inserts it as a
 * sync adapter. It then inserts or updates the event depending on isEventExit, and finally
 * rebuilds the event's reminder rows through deleteAlarm and addAlarm. The id-based methods and
 * the private helpers catch Throwable and log it through SafeLog, so failures come back as the
 * negative constants or -1 rather than as exceptions. The provider calls need READ_CALENDAR and
 * WRITE_CALENDAR, which hasPermissions checks and requestPermissions asks for.
 */
package com.zaltavel.component.tools;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zaltavel.component.baseinterface.log.SafeLog;

public class CalendarUtil {
    private static final String TAG = "CalendarUtil";
    /**
     * Provider row ids and row counts are never negative, so callers can tell these codes from a
     * real result by sign alone; setCalendarEvent can also return -1 when an exception is caught
     * before an id is known.
     */
    public static final int INSERT_FAIL = -33;
    public static final int DELETE_FAIL = -55;
    public static final int UPDATE_FAIL = -44;
    public static final int EVENT_NOT_EXIST = -22;
    public static final int ADD_ACCOUNT_FAIL = -11;

    /**
     * checkCalendarAccount matches only on CALENDARS_ACCOUNT_NAME, so changing that value makes
     * existing installs create a second calendar instead of reusing the one already added.
     */
    private static final String CALENDARS_NAME = "paylater";
    private static final String CALENDARS_ACCOUNT_NAME = "www.paylater.example";
    private static final String CALENDARS_ACCOUNT_TYPE = "com.android.exchange";
    private static final String CALENDARS_DISPLAY_NAME = "还款助手";

    /**
     * Events and reminders are addressed by appending a row id to these base URIs with
     * ContentUris.withAppendedId.
     */
    private static final String CALENDAR_URL = "content://com.android.calendar/calendars";
    private static final String CALENDAR_EVENT_URL = "content://com.android.calendar/events";
    private static final String CALENDAR_REMINDER_URL = "content://com.android.calendar/reminders";
    /**
     * Written both into each event and into the created calendar; begin and end are epoch
     * milliseconds, so this zone does not shift the stored instants.
     */
    private static final String TIME_ZONE_ID = "Asia/Shanghai";

    /**
     * 检查系统是否有日历
     *
     * @param context Context
     */
    public static boolean isSupportGoogleCalendar(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // One Intent is reused and only its component is swapped, trying four launcher
            // components in the order shown and returning true on the first one that resolves.
            // MATCH_DEFAULT_ONLY limits matches to activities that accept default-category
            // intents. No provider query is made, so a device whose calendar app is not in this
            // list reports false. showCalendar tries the same list, so keep the two in step.
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent();

            intent.setComponent(
                    new ComponentName("com.android.calendar", "com.android.calendar.LaunchActivity"));
            ResolveInfo resolveInfo = packageManager.resolveActivity(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null) {
                return true;
            }

            intent.setComponent(new ComponentName("com.google.android.calendar",
                    "com.android.calendar.LaunchActivity"));
            resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null) {
                return true;
            }

            intent.setComponent(new ComponentName("com.bbk.calendar", "com.bbk.calendar.MainActivity"));
            resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null) {
                return true;
            }

            intent.setComponent(new ComponentName("com.android.calendar",
                    "com.android.calendar.homepage.AllInOneActivity"));
            resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null) {
                return true;
            }
        } catch (Throwable e) {
            // Any thrown error is logged and treated as no calendar found.
            log(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * 加入日历事件
     *
     * @param context     Context
     * @param eventId     long
     * @param title       String
     * @param description String
     * @param begin       long
     * @param end         long
     * @param rRules      String
     * @param minute      minute
     * @return long event id
     */
    public static long setCalendarEvent(Context context, long eventId, String title,
                                        String description, long begin, long end, String rRules, int minute) {
        // Returns the new event id on insert, the given eventId on update, ADD_ACCOUNT_FAIL,
        // INSERT_FAIL or UPDATE_FAIL, or -1 when an exception is caught before eid is set. A
        // negative eventId always leads to an insert, because isEventExit treats it as absent. A
        // minute value below 0 means no reminder; 0 or more adds one reminder that many minutes
        // before the start.
        ContentValues event;
        long eid = -1;
        try {
            // The calendar is resolved before the event is built because CALENDAR_ID is required;
            // a negative id means both the lookup and the insert of the account failed.
            long calId = checkAndAddCalendarAccount(context);
            if (calId < 0) { // 获取账户id失败直接返回，添加日历事件失败
                log(TAG, "setCalendarEvent----->add account fail");
                return ADD_ACCOUNT_FAIL;
            }

            event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.DTSTART, begin);
            event.put(CalendarContract.Events.DTEND, end);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TIME_ZONE_ID);
            // When minute < 0 the key is left out, so on the update path the row keeps whatever
            // HAS_ALARM value it already had.
            if (minute >= 0) {
                event.put(CalendarContract.Events.HAS_ALARM, 1);
            }

            // A null or empty rRules leaves RRULE out, giving a one-off event on insert; on update
            // any existing rule stays, since update only changes the columns supplied.
            if (!TextUtils.isEmpty(rRules)) {
                event.put(CalendarContract.Events.RRULE, rRules);
            }

            // 事件不存在则新增，存在则更新
            if (!isEventExit(context, eventId)) {
                log(TAG, "setCalendarEvent----->eventId=" + eventId + " is not exit");
                Uri newEvent = context.getContentResolver()
                        .insert(Uri.parse(CALENDAR_EVENT_URL), event);
                if (newEvent == null) { //添加日历事件失败直接返回
                    return INSERT_FAIL;
                }
                // Example: eventId -1 skips the lookup and inserts; the provider answers with a
                // URI ending in /57, and parseId gives 57, which becomes the return value.
                eid = ContentUris.parseId(newEvent);
                log(TAG, "setCalendarEvent----->newEventId=" + eid);
                //不设置闹铃时移除提醒
                if (minute < 0) {
                    // The new event is still passed through deleteAlarm when no reminder is
                    // wanted, so it ends with no reminder rows for its id.
                    deleteAlarm(context, eid);
                } else {
                    // addAlarm's result is only logged; a failed reminder insert still returns the
                    // new event id.
                    boolean addAlarmResult = addAlarm(context, eid, minute);
                    log(TAG, "addAlarm----->result=" + addAlarmResult);
                }
            } else {
                log(TAG, "setCalendarEvent----->eventId=" + eventId + " is exit");
                // The update targets the single row by id with no selection arguments.
                Uri uri = ContentUris.withAppendedId(Uri.parse(CALENDAR_EVENT_URL), eventId);
                int result = context.getContentResolver().update(uri, event, null, null);
                //更新失败直接返回
                if (result < 0) {
                    return UPDATE_FAIL;
                }
                eid = eventId;
                log(TAG, "setCalendarEvent----->eventId=" + eid + " update success");
                // Both branches clear the existing reminders first, so repeated calls replace the
                // reminder instead of stacking another one. Example: a stored 30-minute reminder,
                // then a call with minute 15, leaves only a 15-minute row, and a call with -1
                // leaves none.
                if (minute < 0) {
                    deleteAlarm(context, eventId);
                } else {
                    deleteAlarm(context, eventId);
                    boolean addAlarmResult = addAlarm(context, eventId, minute);
                    log(TAG, "addAlarm----->minute=alarm " + addAlarmResult + "=" + addAlarmResult);
                }
            }
        } catch (Throwable e) {
            // eid is set before the reminder steps run, so an exception there still returns the
            // event id; an exception earlier returns -1.
            log(TAG, e.getMessage());
        }
        return eid;
    }

    /**
     * 删除日历事件
     *
     * @param context Context
     * @param eventId long
     */
    public static long deleteCalendarEvent(Context context, long eventId) {
        // Returns the provider's deleted-row count, normally 1, EVENT_NOT_EXIST when the id is
        // negative or no row matches, or DELETE_FAIL when an exception is caught.
        long result;
        try {
            if (!isEventExit(context, eventId)) {
                return EVENT_NOT_EXIST;
            }
            log(TAG, "deleteCalendarEvent----->eventId=" + eventId + " is exit");
            Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALENDAR_EVENT_URL), eventId);
            result = context.getContentResolver().delete(deleteUri, null, null);
            log(TAG, "deleteCalendarEvent----->eventId=" + eventId + " result rows=" + result);
            // Reminder rows are removed by event id after the event row, whatever count the delete
            // returned.
            deleteAlarm(context, eventId);
            if (result < 0) {
                return DELETE_FAIL;
            }
        } catch (Throwable e) {
            log(TAG, e.getMessage());
            return DELETE_FAIL;
        }
        return result;
    }

    /**
     * 移除闹钟提醒
     *
     * @param context Context
     * @param eventId long
     */
    private static void deleteAlarm(Context context, long eventId) {
        // Queries every reminder _ID for the event and deletes each through its own URI, so all
        // reminders of the event go, not just the first. Errors are logged, and the finally block
        // closes the cursor on every path.
        Cursor cursor = null;
        try {
            Uri url = Uri.parse(CALENDAR_REMINDER_URL);
            cursor = context.getContentResolver()
                    .query(url, new String[]{CalendarContract.Reminders._ID},
                            CalendarContract.Reminders.EVENT_ID + "=" + eventId, null, null);
            if (cursor == null) {
                return;
            }

            // If the _ID column is missing, the method ends without deleting anything.
            int columnIndex = cursor.getColumnIndex(CalendarContract.Reminders._ID);
            if (columnIndex < 0) {
                return;
            }
            while (cursor.moveToNext()) {
                long id = cursor.getLong(columnIndex);
                Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALENDAR_REMINDER_URL), id);
                int rows = context.getContentResolver().delete(deleteUri, null, null);
                log(TAG, "deleteAlarm----->eventId=" + eventId + " rows= " + rows);
            }
        } catch (Throwable e) {
            log(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 添加一个日历账户到日历应用中，
     * 经过ContentResolver.insert()后在返回的Uri中取到新账户的_id，失败返回-1
     *
     * @param context Context
     * @return long
     */
    private static long addCalendarAccount(Context context) {
        // The Calendars table accepts inserts only from a sync adapter, which the provider
        // recognises from CALLER_IS_SYNCADAPTER=true together with ACCOUNT_NAME and ACCOUNT_TYPE
        // query parameters matching the values. Dropping any of the three makes the insert fail
        // and -1 is returned.
        long id = -1;
        try {
            ContentValues value = new ContentValues();
            value.put(CalendarContract.Calendars.NAME,
                    CALENDARS_NAME);
            value.put(CalendarContract.Calendars.ACCOUNT_NAME,
                    CALENDARS_ACCOUNT_NAME);
            value.put(CalendarContract.Calendars.ACCOUNT_TYPE,
                    CALENDARS_ACCOUNT_TYPE);
            value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                    CALENDARS_DISPLAY_NAME);
            // VISIBLE and SYNC_EVENTS are set to 1 so the calendar's events are kept on the device
            // and shown. Owner access level lets the app write events into the calendar.
            value.put(CalendarContract.Calendars.VISIBLE, 1);
            value.put(CalendarContract.Calendars.CALENDAR_COLOR,
                    Color.BLUE);
            value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                    CalendarContract.Calendars.CAL_ACCESS_OWNER);
            value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
            value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TIME_ZONE_ID);
            value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
            value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

            Uri calendarUri = Uri.parse(CALENDAR_URL);
            calendarUri = calendarUri.buildUpon()
                    .appendQueryParameter(
                            CalendarContract.CALLER_IS_SYNCADAPTER,
                            "true")
                    .appendQueryParameter(
                            CalendarContract.Calendars.ACCOUNT_NAME,
                            CALENDARS_ACCOUNT_NAME)
                    .appendQueryParameter(
                            CalendarContract.Calendars.ACCOUNT_TYPE,
                            CALENDARS_ACCOUNT_TYPE).build();

            Uri result = context.getContentResolver().insert(calendarUri,
                    value); //将日历账户加入数据库
            // A null URI from insert maps to -1, the same value used when an exception is caught.
            id = result != null ? ContentUris.parseId(result) : -1; // 获取新加入账户的_id
        } catch (Throwable e) {
            log(TAG, e.getMessage());
        }
        return id;
    }

    /**
     * 检查是否已经添加了日历账户，如果没有添加先添加一个日历账户再查询
     *
     * @param context Context
     * @return _id
     */
    private static long checkAndAddCalendarAccount(Context context) {
        // An existing id, 0 or above, wins; otherwise a new calendar is inserted, giving -1 on
        // failure, which setCalendarEvent turns into ADD_ACCOUNT_FAIL.
        long oldId = checkCalendarAccount(context);
        if (oldId >= 0) {
            log(TAG, "checkAndAddCalendarAccount----->account exit");
            return oldId;
        }
        return addCalendarAccount(context);
    }

    /**
     * 查询是否有相同账户的有效日历账户，有则返回_id，没有则返回-1
     *
     * @param context Context
     * @return id
     */
    private static long checkCalendarAccount(Context context) {
        // Matches calendars on ACCOUNT_NAME alone, not ACCOUNT_TYPE, and returns the first
        // matching row's _id when several exist. A null cursor, no rows or a caught exception all
        // give -1.
        long id = -1;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver()
                    .query(Uri.parse(CALENDAR_URL), null,
                            CalendarContract.Calendars.ACCOUNT_NAME + "='"
                                    + CALENDARS_ACCOUNT_NAME + "'",
                            null, null);
            if (cursor == null) {
                return id;
            }

            int count = cursor.getCount(); //存在账户，返回第一个账户的_id
            if (count > 0) {
                cursor.moveToFirst();
                return cursor.getLong(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return id;
            }
        } catch (Throwable e) {
            log(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return id;
    }

    /**
     * 添加闹钟提醒
     *
     * @param context Context
     * @param eventId long
     * @param minutes long
     */
    private static boolean addAlarm(Context context, long eventId, long minutes) {
        // Inserts one reminder row of type METHOD_ALERT; true only when the provider returns a
        // URI. Example: minutes 15 on an event starting at 10:00 alerts at 9:45.
        try {
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Reminders.EVENT_ID, eventId);
            values.put(CalendarContract.Reminders.MINUTES, minutes);
            values.put(CalendarContract.Reminders.METHOD,
                    CalendarContract.Reminders.METHOD_ALERT);
            Uri uri = context.getContentResolver()
                    .insert(Uri.parse(CALENDAR_REMINDER_URL), values);
            return uri != null;
        } catch (Throwable e) {
            log(TAG, "addAlarm----->Exception:" + e.getMessage());
        }
        return false;
    }

    /**
     * 检查本地是否存在eventId的事件
     *
     * @param context Context
     * @param eventId long
     * @return boolean
     */
    private static boolean isEventExit(Context context, long eventId) {
        // Negative ids count as absent without a query, which is how callers of setCalendarEvent
        // ask for a fresh insert. Otherwise the result is true when at least one row has that _ID,
        // and a caught exception reads as absent.
        if (eventId < 0) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver()
                    .query(Uri.parse(CALENDAR_EVENT_URL), null,
                            CalendarContract.Events._ID + "=" + eventId,
                            null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return true;
            }
        } catch (Throwable e) {
            log(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * All logging in this class goes through this one method at info level.
     */
    private static void log(String tag, String message) {
        SafeLog.i(tag, message);
    }

    /**
     * 按标题查询事件的Id并打印
     *
     * @param context Context
     * @param title   String
     */
    public static void printIdTest(Context context, String title) {
        // Reads every event row with no selection and logs the _ID of each row whose title equals
        // the argument exactly; an empty title returns before any query. There is no catch here,
        // so query errors reach the caller, but the finally block closes the cursor.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        Cursor cursor = context.getContentResolver()
                .query(Uri.parse(CALENDAR_EVENT_URL), null,
                        null, null, null);

        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }

        try {
            int titleColumnIndex = cursor.getColumnIndex(CalendarContract.Events.TITLE);
            if (titleColumnIndex < 0) {
                return;
            }
            while (cursor.moveToNext()) {
                String eventTitle = cursor.getString(titleColumnIndex);
                int idColumnIndex = cursor.getColumnIndex(CalendarContract.Events._ID);
                if (title.equals(eventTitle)) {
                    log(TAG, "findId----->id=" + cursor.getLong(idColumnIndex));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 查询当前用户日历如果标题等于指定字段则删除此事件
     *
     * @param context Context
     * @param title   operation title
     */
    public static void deleteCalendarEvent(Context context, String title) {
        // Scans every event without a selection, compares titles in Java, and deletes each exact
        // match by id. An empty or null title matches nothing. Unlike the id-based overload, this
        // one does not remove reminder rows and does not catch exceptions.
        Cursor cursor = context.getContentResolver()
                .query(Uri.parse(CALENDAR_EVENT_URL), null,
                        null, null, null);
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }

        int id;
        int count;
        Uri uri;
        String eventTitle;

        try {
            count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    eventTitle = cursor
                            .getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
                    if (!TextUtils.isEmpty(title) && title.equals(eventTitle)) {
                        id = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events._ID));
                        uri = ContentUris.withAppendedId(Uri.parse(CALENDAR_EVENT_URL), id);
                        int result = context.getContentResolver().delete(uri, null, null);
                        // A negative delete count stops the scan, so later matching events stay in
                        // place.
                        if (result < 0) {
                            return;
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 检查日历权限
     *
     * @param mContext Activity
     * @return 是否全部拥有权限
     */
    public static boolean hasPermissions(Context mContext) {
        // True only when both READ_CALENDAR and WRITE_CALENDAR are granted; either one missing
        // gives false.
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALENDAR)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_CALENDAR)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request runtime permission
     *
     * @param mContext Activity
     */
    public static void requestPermissions(Activity mContext, int calendarCode) {
        // Both permissions are requested together. The answer arrives in the activity's permission
        // callback with calendarCode, and its arrays can be passed to isPermissionsGranted.
        ActivityCompat.requestPermissions(mContext, new String[]{
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR
        }, calendarCode);
    }

    /**
     * Return permissions granted or not.
     *
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean isPermissionsGranted(String[] permissions, int[] grantResults) {
        // The flag starts false, so arrays that contain no calendar permission give false. Each
        // calendar entry overwrites the flag, and the first denial stops the loop. Example: READ
        // granted and WRITE denied gives false; READ granted alone gives true. grantResults must
        // be at least as long as permissions.
        boolean giveAll = false;
        if (permissions != null && permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (Manifest.permission.READ_CALENDAR.equals(permission) || Manifest.permission.WRITE_CALENDAR.equals(permission)) {
                    int resultCode = grantResults[i];
                    giveAll = resultCode == PackageManager.PERMISSION_GRANTED;
                    if (!giveAll) {
                        break;
                    }
                }
            }
        }
        return giveAll;
    }

    /**
     * @param context Activity or Fragment   context
     * @param eventId 事件ID
     */
    public static void editCalendar(Context context, long eventId) {
        // Opens the calendar's edit screen for an existing event by its URI.
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it. A failure, such as no app
        // handling the intent, is caught and reported with a toast.
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("vnd.android.cursor.item/event");
            Uri uri = ContentUris.withAppendedId(Uri.parse(CALENDAR_EVENT_URL), eventId);
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Throwable e) {
            Toast.makeText(context, "无法跳转系统日历", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @param activity    if activity is result right by resultCode
     * @param calendarRrq 你自定义的requestCode
     */
    public static void editTest(Activity activity, int calendarRrq) {
        // Opens the calendar's new-event screen, prefilled with an event that starts 5 seconds and
        // ends 30 seconds from now and repeats monthly. Example: with now = T, begin is T+5000 ms
        // and end is T+30000 ms. Nothing is written by this code; any save happens in the calendar
        // app, and the outcome returns to the activity under calendarRrq.
        long time = System.currentTimeMillis();
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        intent.setData(CalendarContract.Events.CONTENT_URI);
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, time + 5 * 1000);
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, time + 30 * 1000);
        intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
        intent.putExtra(CalendarContract.Events.RRULE,
                "FREQ=MONTHLY;INTERVAL=1"); // 每个月提醒
        intent.putExtra(CalendarContract.Events.TITLE, "还款助手信用卡还款");
        intent.putExtra(CalendarContract.Events.DESCRIPTION, "https://m.paylater.example");
        intent.putExtra(CalendarContract.Events.HAS_ALARM, 1);
        //设置有闹钟提醒
        activity.startActivityForResult(intent, calendarRrq);
    }

    /**
     * 方法描述： 跳转到系统日历内
     *
     * @param context Activity or Fragment context
     */
    public static void showCalendar(Context context) {
        // Tries the same four components as isSupportGoogleCalendar in the same order and starts
        // the first one that resolves.
        if (context == null) {
            return;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(
                    new ComponentName("com.android.calendar", "com.android.calendar.LaunchActivity"));
            ResolveInfo resolveInfo = packageManager.resolveActivity(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null) {
                context.startActivity(intent);
                return;
            }

            intent.setComponent(new ComponentName("com.google.android.calendar",
                    "com.android.calendar.LaunchActivity"));
            resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null) {
                context.startActivity(intent);
                return;
            }

            intent.setComponent(new ComponentName("com.bbk.calendar", "com.bbk.calendar.MainActivity"));
            resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null) {
                context.startActivity(intent);
                return;
            }

            intent.setComponent(new ComponentName("com.android.calendar",
                    "com.android.calendar.homepage.AllInOneActivity"));
            resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null) {
                context.startActivity(intent);
                return;
            }
            //兜底
            context.startActivity(intent);

        } catch (Throwable e) {
            // Start failures, including the last start aimed at a component that did not resolve,
            // are logged and reported with a toast.
            log(TAG, e.getMessage());
            Toast.makeText(context, "无法跳转系统日历", Toast.LENGTH_SHORT).show();
        }
    }
}
