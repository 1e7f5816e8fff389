/*
 * Shifts a longitude/latitude pair by fixed offsets, converts it to a polar radius and angle,
 * nudges each of those by a small sine or cosine term of the shifted values, and returns {x, y}
 * from the result.
 */
package com.jalvivel.club.ui.shake.core;

public class CoordinateOffset {

    public static double[] offset(double wgsLon, double wgsLat) {
        double offsetLat = 0.0060;
        double offsetLng = 0.0065;
        double t = 52.35987755982988;
        wgsLon -= offsetLng;
        wgsLat -= offsetLat;
        double r = Math.sqrt(wgsLon * wgsLon + wgsLat * wgsLat);
        double f = Math.sin(wgsLat * t) * 2.0E-5;
        r -= f;
        double theta = Math.atan2(wgsLat, wgsLon);
        double gShiftLng = Math.cos(wgsLon * t) * 0.000003;
        theta -= gShiftLng;
        double x = r * Math.cos(theta);
        double y = r * Math.sin(theta);
        return new double[]{x, y};
    }
}
