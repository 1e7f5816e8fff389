/*
 * Numeric codes for permission groups and string codes for the individual permissions inside each
 * group, which PermissionType pairs with Android permissions.
 */
package com.zaltavel.component.jsapi.data;

public class PermissionConst {

    //子权限
    static final public String READ_CALENDAR = "1";
    /**
     * Sub-permission codes are unique only within their own group, for example READ_CALENDAR,
     * ACCESS_FINE_LOCATION and SEND_SMS all equal "1", so a code means nothing without its group,
     * and codes are matched as characters of a string such as "12".
     */
    static final public String WRITE_CALENDAR = "2";
    static final public String CALL_PHONE = "2";
    static final public String ACCESS_FINE_LOCATION = "1";
    static final public String ACCESS_COARSE_LOCATION = "2";
    static final public String READ_EXTERNAL_STORAGE = "1";
    static final public String WRITE_EXTERNAL_STORAGE = "2";
    static final public String SEND_SMS = "1";
    static final public String RECEIVE_SMS = "2";
    static final public String READ_SMS= "3";
    static final public String RECEIVE_WAP_PUSH = "4";
    static final public String RECEIVE_MMS = "5";
    static final public String READ_CELL_BROADCASTS = "6";
    static final public String READ_CONTACTS = "1";
    static final public String WRITE_CONTACTS = "2";
    static final public String GET_ACCOUNTS = "3";
    static final public String READ_PHONE_STATE = "1";
    static final public String READ_CALL_LOG = "3";
    static final public String WRITE_CALL_LOG = "4";
    static final public String USE_SIP = "5";
    static final public String PROCESS_OUTGOING_CALLS = "6";
    static final public String ADD_VOICEMAIL = "7";

    //权限
    static final public int LOCATION = 1;
    /**
     * Group codes run from 1 to 9, and each is the value of one PermissionType constant.
     */
    static final public int CAMERA = 2;
    static final public int STORAGE = 3;
    static final public int MICROPHONE = 4;
    static final public int CONTACTS = 5;
    static final public int CALENDAR = 6;
    static final public int PHONE = 7;
    static final public int SENSORS = 8;
    static final public int SMS = 9;


}
