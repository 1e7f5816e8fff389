/*
 * Drives the contact picker through a Weex page. The module's chooseContacts first asks for the
 * contacts permission, and the test grants it by feeding the result back through the page
 * instance. Granting makes the module start an ACTION_PICK activity, whose result also goes
 * through the page before the module reads name and number from the fake provider. A second call
 * is cancelled in the picker. The callback keeps answers in arrival order, so index 0 is the
 * completed pick and index 1 the cancellation.
 */
package com.zaltavel.component.jsapi.weex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.zaltavel.component.jsapi.JsApiCore;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.JSCallback;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * ChooseContacts asks for contacts access, picks a contact in the contacts app and answers its
 * name and number; the page's "event" module gets the results from its Weex instance.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseContactsTest {

    /** The device's contacts: one contact with one number. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * Serves two lookups. A query under Phone.CONTENT_URI returns the number only when the
         * first selection argument is the contact id "7", and an empty cursor otherwise. Every
         * other URI gets the single contact row: id "7", name "Ann".
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                // Phone queries must carry selection arguments: with a null args array this line
                // throws before any row is built.
                if ("7".equals(args[0])) {
                    phones.addRow(new Object[]{"138 0000 0000"});
                }
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            contact.addRow(new Object[]{"7", "Ann"});
            return contact;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedContactIsAnsweredAndACancelledPickFails() throws Exception {
        // Binding the fake to ContactsContract.AUTHORITY sends every content-resolver query for
        // contacts to Contacts.query.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The ResolveInfo is registered for exactly the ACTION_PICK intent on
        // Contacts.CONTENT_URI, so the shadow package manager can resolve that intent to a picker.
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new android.content.pm.ActivityInfo();
        picker.activityInfo.packageName = "contacts.app";
        picker.activityInfo.name = "Picker";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), picker);
        JsApiCore.registerWxEventModule(BaseWxEventList.class);
        WXSDKInstance page = new WXSDKInstance(activity);
        // Taking the module from the page instance, rather than constructing it, ties it to that
        // instance, and that instance is where permission and activity results arrive.
        BaseWxEventList module = (BaseWxEventList) page.getModule(JsApiCore.WX_EVENT_NAME);
        final List<Object> answers = new ArrayList<>();
        JSCallback callback = new JSCallback() {
            public void invoke(Object data) {
                answers.add(data);
            }

            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        };

        // The results come back as the page's screen hands them to its instance.
        module.chooseContacts(callback);
        // The recorded request supplies the request code and permissions that are echoed back. The
        // permission is granted in the shadow application first, so any check made while handling
        // the result already sees it.
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        page.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The result URI ends in "7", matching the provider's contact row. The provider's number
        // "138 0000 0000" is expected back as "13800000000", with its spaces removed.
        page.onActivityResult(pick.requestCode, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("{\"retmsg\":\"success\",\"retcode\":\"0\",\"data\":{\"contactName\":\"Ann\",\"contactNum\":\"13800000000\"}}",
                answers.get(0));

        // Nothing is granted or answered this time, so the picker is expected to start straight
        // away because the permission is still held from the first round.
        module.chooseContacts(callback);
        // RESULT_CANCELED with null data must produce the fail answer with retcode "1".
        page.onActivityResult(shadowOf(activity).getNextStartedActivityForResult().requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("{\"retmsg\":\"fail\",\"retcode\":\"1\"}", answers.get(1));
    }
}
