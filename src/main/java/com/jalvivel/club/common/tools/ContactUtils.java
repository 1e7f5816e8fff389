/*
 * Reads the device address book through ContentResolver. One method dumps names and numbers from a
 * given contacts URI; the other looks up a display name for each 11-digit phone number.
 * readContactNames checks the contacts permission first and throws when it is missing.
 * findContactNames queries each number in three formats and falls back to a fixed name.
 */
package com.jalvivel.club.common.tools;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.jalvivel.club.common.tools.permission.CustomPermissionException;
import com.jalvivel.club.common.tools.permission.PermissionUtils;
import com.jalvivel.club.web.jsbean.ContactPeopleInfo;

import java.util.ArrayList;
import java.util.List;

public class ContactUtils {

    public static ArrayList<String> readContactNames(Context context, Uri uri) throws CustomPermissionException {
        // Throws before any query runs, so callers must handle CustomPermissionException.
        if(!PermissionUtils.hasReadContactsPermission()){
            throw new CustomPermissionException(Manifest.permission.READ_CONTACTS);
        }
        ArrayList<String> contacts = new ArrayList<>();
        Cursor phoneCursor = null;
        Cursor numbCursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            phoneCursor = resolver.query(uri, null, null, null,
                    null);
            // Names and numbers share one list: each row's display name, then every number found
            // for it, for example ["A", "13812345678", "B", ...].
            while (phoneCursor != null && phoneCursor.moveToNext()) {
                String contactName = phoneCursor
                        .getString(phoneCursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                contacts.add(contactName);
                //获取让联系人对应的联系人ID字段
                String numberID = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                //根据获取到号码ID对应的所有信息
                numbCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + numberID, null, null);

                while (numbCursor != null && numbCursor.moveToNext()) {
                    //获得联系人电话号码的列的下标
                    int index = numbCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    //获取到手机号
                    String number = numbCursor.getString(index);

                    // Spaces are stripped, so "138 1234 5678" is stored as "13812345678".
                    number = number.replace(" ", "");
                    contacts.add(number);
                }
                // Each inner cursor is closed before the next row reassigns the variable, and the
                // finally block closes the last one only if it is still open.
                if (numbCursor != null) {
                    numbCursor.close();
                }
            }
        } catch (Exception e) {
        }finally {
            // Any exception ends reading early. The list collected so far is still returned after
            // both cursors are closed.
            if (phoneCursor != null && !phoneCursor.isClosed()) {
                phoneCursor.close();
            }
            if(numbCursor != null && !numbCursor.isClosed()) {
                numbCursor.close();
            }
        }
        return contacts;
    }

    /**
     * 根据手机号查找通讯录中的与之对应的用户名
     *
     * @param context
     * @param data
     * @return
     */
    public static synchronized List<ContactPeopleInfo> findContactNames(Context context, List<String> data) {
        // Synchronized, so concurrent calls run one at a time. It returns null, not an empty list,
        // when isEmpty2 reports the input empty.
        if (EmptyUtils.isEmpty2(data)) {
            return null;
        }
        List<ContactPeopleInfo> beans = new ArrayList<>();
        for (String phoneNum : data) {
            ContactPeopleInfo bean = new ContactPeopleInfo();
            bean.setPhoneNum(phoneNum);
            //不是11位的手机号则跳过
            if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
                // Numbers that are empty or not 11 characters long are skipped. The output can
                // therefore be shorter than data, and positions need not line up.
                continue;
            }

            String phoneName = "";
            //构造cursor
            final String[] CONTACTOR_ION = new String[]{
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, //联系人姓名
                    ContactsContract.CommonDataKinds.Phone.NUMBER  //联系人电话
            };

            // "13812345678" also becomes "138 1234 5678" and "138-1234-5678", so contacts stored
            // with spaces or dashes match the in(?,?,?) query too.
            String blankPhoneNum = phoneNum.subSequence(0, 3) + " " + phoneNum.substring(3, 7) + " " + phoneNum.substring(7, 11);
            String duPhoneNum = phoneNum.subSequence(0, 3) + "-" + phoneNum.substring(3, 7) + "-" + phoneNum.substring(7, 11);
            Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, CONTACTOR_ION,
                    ContactsContract.CommonDataKinds.Phone.NUMBER + " in(?,?,?)", new String[]{phoneNum, blankPhoneNum, duPhoneNum}, null);
            if (cursor != null) {
                // Takes the first matching row that has a non-empty display name.
                while (cursor.moveToNext()) {
                    //得到联系人名称
                    phoneName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                    if (!TextUtils.isEmpty(phoneName)) {
                        break;
                    }

                }
                cursor.close();
            }
            if (!TextUtils.isEmpty(phoneName)) {
                bean.setName(phoneName);
            } else {
                // "未知" is used when no matching contact has a name.
                bean.setName("未知");
            }
            beans.add(bean);
        }
        return beans;
    }

}
