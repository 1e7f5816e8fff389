package com.baidu.location;

import android.location.Address;

/**
 * Stand-in for the Baidu location SDK's fix (the SDK is not served; see README "Stand-ins"): the
 * coordinates the platform gives (WGS84, not converted to bd09ll) and the address parts (province,
 * city, district, street, number) when the platform geocoder finds them.
 */
public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final Address address;

    public BDLocation(double latitude, double longitude, Address address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return address == null ? null : address.getAdminArea();
    }

    public String getCity() {
        return address == null ? null : address.getLocality();
    }

    public String getDistrict() {
        return address == null ? null : address.getSubLocality();
    }

    public String getStreet() {
        return address == null ? null : address.getThoroughfare();
    }

    public String getStreetNumber() {
        return address == null ? null : address.getSubThoroughfare();
    }
}
