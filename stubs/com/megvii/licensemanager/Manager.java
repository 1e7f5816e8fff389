package com.megvii.licensemanager;

import android.content.Context;

/**
 * Stand-in for the card-quality engine's licence client (the maker's licence server can't be had;
 * see README "Stand-ins"). It always refuses: takeLicenseFromNetwork stores no licence, so the
 * registered licence manager stays unlicensed.
 */
public class Manager {

    private ILicenseManager mLicenseManager;

    public Manager(Context context) {
    }

    public void registerLicenseManager(ILicenseManager licenseManager) {
        mLicenseManager = licenseManager;
    }

    /** The licence server refuses every request: nothing is stored. */
    public String takeLicenseFromNetwork(String requestContext) {
        return null;
    }

    /** A manager whose licence this client fetches. */
    public interface ILicenseManager {
        long checkCachedLicense();

        String getContext(String uuid);
    }
}
