/*
 * Tests the bridge calls that read or ask for permissions, location, the overlay permission and
 * contacts. Each test opens a fresh page. Dialogs are answered by clicking their buttons by id,
 * and system prompts by calling onRequestPermissionsResult on the activity. WebBridgeTest.reply
 * reads what reached the page. Contacts come from the Contacts provider below, registered under
 * ContactsContract.AUTHORITY. A fake picker activity is resolved for ACTION_PICK so the pick
 * intent has somewhere to go.
 */
package com.jalvivel.club.web.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.jalvivel.club.R;
import com.jalvivel.club.common.base.AppPreferences;
import com.jalvivel.club.web.jsbridge.FQLSDKWebViewEvent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Location, permission states, the overlay permission and contacts. */
@RunWith(RobolectricTestRunner.class)
public class WebPermissionBridgeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private WebView page;
    private Activity activity;
    private FQLSDKWebViewEvent bridge;

    @Before
    public void openPage() {
        page = WebBridgeTest.systemWebView("https://m.shop.example/home");
        activity = (Activity) page.getContext();
        bridge = (FQLSDKWebViewEvent) shadowOf(page).getJavascriptInterface("FQL_JSBridge");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The location after the hint, permission digits, the settings dialog, the overlay request. */
    @Test
    public void locationPermissionStatesAndOverlay() throws Exception {
        // GPS is enabled with a last known fix of 116.4, 39.9, which both the reply and the stored
        // preference must carry as strings.
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(116.4);
        fix.setLatitude(39.9);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Without the permission the page's hint shows; the user allows it in settings and comes back.
        bridge.getLBS("{\"needAlert\":\"1\",\"callBackName\":\"onLbs\"}");
        idle();
        // Granting before the dialog click stands for the user allowing location in the settings
        // that the click opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvPositive).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        JSONObject location = WebBridgeTest.reply(page, "onLbs").getJSONObject("data");
        assertEquals("116.4", location.getString("longitude"));
        assertEquals("39.9", location.getString("latitude"));
        // The location is also saved in AppPreferences, not only sent to the page.
        assertEquals("116.4", AppPreferences.getInstance().getLongitude());

        // Camera (2) and location (1): one digit per character of authorityValue.
        String camera = "{\"authorityType\":2,\"authorityValue\":\"12\",\"isApplyForAuthority\":0,\"callBackName\":\"onAuth\"}";
        // Nothing is granted for the camera, so both digits read 0, giving "00".
        bridge.commonAuthorizationStatus(camera);
        assertEquals("00", WebBridgeTest.reply(page, "onAuth").getString("authorStatus_Android"));
        // Location was granted above, so the same digits give "11"; with no isApplyForAuthority
        // the status is only read and no prompt shows.
        bridge.commonAuthorizationStatus("{\"authorityType\":1,\"authorityValue\":\"12\",\"callBackName\":\"onLoc\"}");
        assertEquals("11", WebBridgeTest.reply(page, "onLoc").getString("authorStatus_Android"));
        // A single digit gives a one-character status.
        bridge.commonAuthorizationStatus("{\"authorityType\":2,\"authorityValue\":\"1\",\"isApplyForAuthority\":1,"
                + "\"isShowGotoSetting\":1,\"alertTitle\":\"Camera off\",\"callBackName\":\"onApply\"}");
        idle();
        // The system prompt comes first; once the user denies it, the settings dialog shows.
        ShadowActivity.PermissionsRequest cameraPrompt = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(cameraPrompt.requestCode, cameraPrompt.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        // Declining the settings dialog with its negative button answers "0" for the still-denied
        // camera.
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvNegative).performClick();
        assertEquals("0", WebBridgeTest.reply(page, "onApply").getString("authorStatus_Android"));

        // The overlay request shows its own dialog, whose positive_tv button opens the overlay
        // settings for this package.
        bridge.authorizeOverlayPermission();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_tv).performClick();
        Intent overlay = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:" + app.getPackageName(), overlay.getDataString());
    }

    /** Applying for a group never asked before shows the system prompt; one denial of two answers denied. */
    @Test
    public void aFirstApplicationPromptsAndOneDenialAnswersDenied() throws Exception {
        // Both digits are asked for together, so a single prompt requests the two calendar
        // permissions.
        bridge.commonAuthorizationStatus("{\"authorityType\":6,\"authorityValue\":\"12\",\"isApplyForAuthority\":1,"
                + "\"callBackName\":\"onCalendar\"}");
        idle();
        ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("no system prompt for a first application", prompt);
        assertArrayEquals(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                prompt.requestedPermissions);

        // The user allows reading the calendar but not writing it.
        activity.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // With either calendar permission denied, both digits read 0, giving "00".
        assertEquals("00", WebBridgeTest.reply(page, "onCalendar").getString("authorStatus_Android"));
    }

    /** A picked contact's number chosen among its two, and names found for numbers. */
    @Test
    public void contactsArePickedAndLookedUp() throws Exception {
        // Without READ_CONTACTS the lookup is refused with retcode "-1".
        bridge.selectContactInfos("{\"phoneNums\":[\"13800138000\"],\"callBackName\":\"onRefused\"}");
        assertEquals("-1", WebBridgeTest.reply(page, "onRefused").getString("retcode"));

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The provider is created under the contacts authority, so ContactsContract URIs reach it.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        Intent pick = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // This entry lets the package manager resolve the pick intent to a fake contacts picker.
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.android.contacts";
        picker.activityInfo.name = "Picker";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(pick, picker);

        bridge.chooseContacts("{\"callBackName\":\"onContact\"}");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        // The result URI ends in contact id 1, Ann, who has two numbers. A dialog asks which one,
        // and item 1 picks the second, 13900139000.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
        idle();
        AlertDialog numbers = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(numbers.getListView()).performItemClick(1);
        JSONObject contact = WebBridgeTest.reply(page, "onContact").getJSONObject("data");
        assertEquals("Ann", contact.getString("contactName"));
        assertEquals("13900139000", contact.getString("contactNum"));

        // Numbers as stored with blanks or dashes are found; one not of 11 digits is left out.
        bridge.selectContactInfos("{\"phoneNums\":[\"13800138000\",\"12345\",\"13700137000\",\"13600136000\"],\"callBackName\":\"onNames\"}");
        // 12345 is not 11 digits and is dropped, so four numbers give three entries. The stored
        // 138 0013 8000 and 137-0013-7000 match their plain forms, and 13600136000 has no contact.
        JSONArray people = WebBridgeTest.reply(page, "onNames").getJSONArray("data");
        assertEquals(3, people.length());
        assertEquals("Ann", people.getJSONObject(0).getString("name"));
        assertEquals("Bob", people.getJSONObject(1).getString("name"));
        assertEquals("13700137000", people.getJSONObject(1).getString("phoneNum"));
        // A number with no matching contact still gets an entry, carrying the placeholder name
        // asserted here.
        assertEquals("未知", people.getJSONObject(2).getString("name"));
    }

    /** The phone's contacts: Ann with two numbers, Bob with one. */
    public static class Contacts extends ContentProvider {
        /**
         * In-memory database created in onCreate, holding one row per phone number in table p.
         */
        private SQLiteDatabase phones;

        @Override
        public boolean onCreate() {
            // A null path makes SQLiteDatabase.create open an in-memory database.
            phones = SQLiteDatabase.create(null);
            phones.execSQL("CREATE TABLE p (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT, data1 TEXT)");
            // Ann's two numbers share contact_id 1; her first number and Bob's are stored with
            // blanks and dashes.
            Object[][] rows = {{1, "Ann", "138 0013 8000"}, {1, "Ann", "13900139000"}, {2, "Bob", "137-0013-7000"}};
            for (Object[] row : rows) {
                phones.execSQL("INSERT INTO p (contact_id, display_name, data1) VALUES (?, ?, ?)", row);
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A /contacts/<id> URI returns that contact's id and name, grouped to one row. Any
            // other URI queries the phone rows with the caller's projection and selection, ordered
            // by _id. The caller's column names must therefore be among _id, contact_id,
            // display_name and data1.
            if (uri.getPath().startsWith("/contacts/")) {
                return phones.rawQuery("SELECT contact_id AS _id, display_name FROM p WHERE contact_id = ? GROUP BY contact_id",
                        new String[]{uri.getLastPathSegment()});
            }
            return phones.query("p", projection, selection, args, null, null, "_id");
        }

        @Override
        public String getType(Uri uri) {
            // getType, insert, delete and update do nothing; the tests only read from this
            // provider.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
