package com.megvii.idcardquality;

import android.content.Context;

import com.megvii.licensemanager.Manager;

/**
 * Stand-in for the card-quality engine's licence store (see README "Stand-ins"). No licence is
 * ever issued (the licence client always refuses), so checkCachedLicense always answers 0:
 * unlicensed.
 */
public class IDCardQualityLicenseManager implements Manager.ILicenseManager {

    public IDCardQualityLicenseManager(Context context) {
    }

    @Override
    public long checkCachedLicense() {
        return 0;
    }

    @Override
    public String getContext(String uuid) {
        return uuid;
    }
}
