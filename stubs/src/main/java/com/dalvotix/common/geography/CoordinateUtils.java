// Stand-in for the maker's shared library (com.dalvotix.common), written from this project's calls.
package com.dalvotix.common.geography;

import com.dalvotix.common.geography.model.CoordinateInfo;

/** Distances between coordinates. */
public final class CoordinateUtils {
    /** Mean earth radius in metres. */
    private static final double EARTH_RADIUS = 6371008.8;

    private CoordinateUtils() {
    }

    /**
     * Great-circle (haversine) distance in metres, rounded. Both points must be in the same
     * coordinate system.
     */
    public static long calculateDistance(CoordinateInfo a, CoordinateInfo b) {
        if (a.type() != b.type()) {
            throw new IllegalArgumentException("coordinates in different systems: " + a.type() + ", " + b.type());
        }
        double lat1 = Math.toRadians(a.getLat());
        double lat2 = Math.toRadians(b.getLat());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLng() - a.getLng());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h))));
    }
}
