/*
 * Five plain constants; ordinal() runs from PHONE 0 to STORAGE 4.
 */
package com.jalvivel.club.core.constants;

/**
 * The permission groups that the settings page lists.
 */
public enum EnumPermission {
    PHONE, CONTACTS, CAMERA, LOCATION, STORAGE
}
