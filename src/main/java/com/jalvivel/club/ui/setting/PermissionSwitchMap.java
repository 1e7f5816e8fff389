/*
 * Lookup table indexed by EnumPermission ordinal that gives PHONE, CONTACTS, CAMERA, LOCATION and
 * STORAGE the case numbers 1 to 5, in that order; any other ordinal stays 0. Each store has its
 * own NoSuchFieldError catch, so a constant missing from EnumPermission at run time leaves only
 * its own slot at 0 and the rest of the class still initialises.
 */
package com.jalvivel.club.ui.setting;

import com.jalvivel.club.core.constants.EnumPermission;

class PermissionSwitchMap {
    static final int[] $SwitchMap$com$leka$club$core$constants$EnumPermission = new int[EnumPermission.values().length];

    static {
        try {
            $SwitchMap$com$leka$club$core$constants$EnumPermission[EnumPermission.PHONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$leka$club$core$constants$EnumPermission[EnumPermission.CONTACTS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$leka$club$core$constants$EnumPermission[EnumPermission.CAMERA.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$leka$club$core$constants$EnumPermission[EnumPermission.LOCATION.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$leka$club$core$constants$EnumPermission[EnumPermission.STORAGE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
