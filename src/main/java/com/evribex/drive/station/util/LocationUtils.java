/*
 * Distance between two points on the earth, by the haversine (great-circle) formula.
 */
package com.evribex.drive.station.util;

public class LocationUtils {
    /**
     * Mean earth radius in metres.
     */
    private static final double EARTH_RADIUS = 6371000;

    /**
     * Returns the distance in metres between (lat1, lng1) and (lat2, lng2), given in degrees.
     */
    public static int getDistance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) (EARTH_RADIUS * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }
}
