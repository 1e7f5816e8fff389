/*
 * Checks that setCalendarEvent turns one JSON request into calendar rows and answers
 * asynchronously, so the test waits on a blocking queue. The fake provider records every insert as
 * "path values" in a shared list and returns an id equal to the list size. The nth insert
 * therefore gets id n. The assertions expect one insert before the event, then the event (id 2),
 * then its reminder pointing at event id 2.
 */
package com.zaltavel.component.jsapi.weex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.JSCallback;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** SetCalendarEvent writes the event, its repeat rule and its reminder into the calendar. */
@RunWith(RobolectricTestRunner.class)
public class SetCalendarEventTest {
    /**
     * Static, so the provider instance Robolectric creates and the test see the same list. The
     * test reads entries by position.
     */
    static final List<String> sWrites = new ArrayList<>();

    /** The device's calendar: it keeps nothing to read back and numbers each row it is given. */
    public static class Calendar extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * Every query returns an empty cursor with only an _id column, so lookups never find an
         * existing row.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return new MatrixCursor(new String[]{"_id"});
        }

        public String getType(Uri uri) {
            return null;
        }

        /**
         * synchronized keeps the add and the size read together, so each returned id is the
         * write's 1-based position: the first insert gets id 1 and the second gets id 2.
         */
        public synchronized Uri insert(Uri uri, ContentValues values) {
            sWrites.add(uri.getPath() + " " + values);
            return ContentUris.withAppendedId(uri, sWrites.size());
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void eventIsWrittenWithRuleAndReminderAndItsIdAnswered() throws Exception {
        Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both calendar permissions are granted before the call, so no permission request round
        // trip is involved.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.android.calendar", "com.android.calendar.LaunchActivity"));
        BaseWxEventList module = new BaseWxEventList();
        // Setting mWXSDKInstance directly gives the module its activity without registering it as
        // a Weex module.
        module.mWXSDKInstance = new WXSDKInstance(activity);
        final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
        // The assertions below expect alarm 3 to become a 10-minute reminder and recurrenceRate 3
        // to become a monthly rule with interval 1.
        module.setCalendarEvent("{\"businessId\":\"b1\",\"title\":\"Pay day\",\"startDate\":\"2026-01-05 10:00:00\","
                + "\"endDate\":\"2026-01-05 11:00:00\",\"alarm\":3,\"recurrenceRate\":3,\"isSilence\":1}", new JSCallback() {
            public void invoke(Object data) {
                answers.add(String.valueOf(data));
            }

            public void invokeAndKeepAlive(Object data) {
                answers.add(String.valueOf(data));
            }
        });

        // Blocks for up to 10 seconds for the answer, which is delivered off the calling thread.
        JSONObject answer = new JSONObject(answers.poll(10, TimeUnit.SECONDS));
        assertEquals("0", answer.getString("retcode"));
        assertEquals("b1", answer.getString("businessId"));
        String event = sWrites.get(1);
        // calendarId "2" is the id the fake returned for the second insert, which is the event
        // row.
        assertEquals(String.valueOf(2), answer.getString("calendarId"));
        assertEquals(event, true, event.startsWith("/events ") && event.contains("rrule=FREQ=MONTHLY;INTERVAL=1")
                && event.contains("title=Pay day"));
        String reminder = sWrites.get(2);
        // The third write must be a reminder linked to the event through event_id=2.
        assertEquals(reminder, true, reminder.startsWith("/reminders ") && reminder.contains("minutes=10")
                && reminder.contains("event_id=2"));
    }
}
