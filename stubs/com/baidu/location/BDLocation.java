package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's fix (the SDK is not served; see README "Stand-ins"): the
 * coordinates the platform gives (WGS84, not converted to bd09ll) and the city when the platform
 * geocoder finds one.
 */
public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String city;

    public BDLocation(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }
}
