/*
 * Maps each permission group to its sub-permission codes and the matching Android permission
 * strings, and turns a requested code string into the list of those permissions not yet granted. A
 * caller passes a group's ableValue, such as "12", to getPermissionList. That method walks subType
 * and perValue in step by index, keeps the entries whose code appears in ableValue, and adds those
 * the app lacks to the caller's list.
 */
package com.zaltavel.component.jsapi.data;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public enum PermissionType {
    LOCATION(PermissionConst.LOCATION,
            new String[]{PermissionConst.ACCESS_FINE_LOCATION, PermissionConst.ACCESS_COARSE_LOCATION},
            new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}),
    /**
     * An empty sub-code makes the single permission match any non-empty ableValue, since
     * getAbleValue treats "" as always enabled.
     */
    CAMERA(PermissionConst.CAMERA,
            new String[]{""},
            new String[]{Manifest.permission.CAMERA}),
    STORAGE(PermissionConst.STORAGE,
            new String[]{PermissionConst.READ_EXTERNAL_STORAGE, PermissionConst.WRITE_EXTERNAL_STORAGE},
            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}),
    MICROPHONE(PermissionConst.MICROPHONE,
            new String[]{""},
            new String[]{Manifest.permission.RECORD_AUDIO}),
    CONTACTS(PermissionConst.CONTACTS,
            new String[]{PermissionConst.READ_CONTACTS, PermissionConst.WRITE_CONTACTS, PermissionConst.GET_ACCOUNTS},
            new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS}),
    CALENDAR(PermissionConst.CALENDAR,
            new String[]{PermissionConst.READ_CALENDAR, PermissionConst.WRITE_CALENDAR},
            new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}),
    PHONE(PermissionConst.PHONE,
                new String[]{PermissionConst.READ_PHONE_STATE, PermissionConst.CALL_PHONE,
                        PermissionConst.READ_CALL_LOG,PermissionConst.WRITE_CALL_LOG,
                        PermissionConst.USE_SIP,PermissionConst.PROCESS_OUTGOING_CALLS,PermissionConst.ADD_VOICEMAIL},
                new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_CALL_LOG,Manifest.permission.WRITE_CALL_LOG,Manifest.permission.USE_SIP,
                        Manifest.permission.PROCESS_OUTGOING_CALLS,Manifest.permission.ADD_VOICEMAIL
                }),
    SMS(PermissionConst.SMS,
            new String[]{PermissionConst.SEND_SMS, PermissionConst.RECEIVE_SMS, PermissionConst.READ_SMS,
                    PermissionConst.RECEIVE_WAP_PUSH,PermissionConst.RECEIVE_MMS,PermissionConst.READ_CELL_BROADCASTS
                    },
            new String[]{Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS,
                    Manifest.permission.RECEIVE_WAP_PUSH,Manifest.permission.RECEIVE_MMS,"android.permission.READ_CELL_BROADCASTS"
                    }),
    ;
    public int value;
    /**
     * subType and perValue are parallel arrays: entry i of one describes entry i of the other, so
     * both must keep the same length and order.
     */
    public String[] subType;
    public String[] perValue;

    PermissionType(int value, String[] subTypeValue,String[] perValue) {
        this.value = value;
        this.subType = subTypeValue;
        this.perValue = perValue;
    }

    /**
     * Uses substring containment, so one ableValue can enable several single-character codes; for
     * example "13" enables both "1" and "3".
     */
    private boolean getAbleValue(String ableValue, String tempValue) {
        return ableValue.contains(tempValue) || "".equals(tempValue);
    }
    /**
     * Compares the grant result with PERMISSION_GRANTED, so any other result counts as not
     * granted.
     */
    public boolean checkPermission(Context context,String permission) {
        return ContextCompat.checkSelfPermission(context.getApplicationContext(),permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Appends to the caller's list rather than replacing it, and does nothing for an empty
     * ableValue or a null list. Example for SMS with ableValue "13": index 0 (code "1") and index
     * 2 (code "3") match, so SEND_SMS and READ_SMS are added if they are not already granted.
     */
    public void getPermissionList(Context context,ArrayList<String> permissions,String ableValue) {
        if (TextUtils.isEmpty(ableValue) || permissions == null) return;
        for (int i = 0; i < subType.length; i++) {
            String tempValue = subType[i];
            String realValue = perValue[i];
            if (getAbleValue(ableValue,tempValue) && !checkPermission(context,realValue)) {
                permissions.add(realValue);
            }

        }

    }



}
