// Stand-in for the maker's shared library (com.dalvotix.common), written from this project's calls.
package com.dalvotix.common.geography;

/** Plane geometry on longitude/latitude. */
public final class GeoUtil {
    private GeoUtil() {
    }

    /**
     * Ray casting: true if the point lies inside the polygon (vertices in order, closing edge
     * implied). Null coordinates or fewer than three vertices give false.
     */
    public static boolean isPointInPolygon(Double lng, Double lat, Point[] polygon) {
        if (lng == null || lat == null || polygon == null || polygon.length < 3) {
            return false;
        }
        boolean inside = false;
        for (int i = 0, j = polygon.length - 1; i < polygon.length; j = i++) {
            Point pi = polygon[i];
            Point pj = polygon[j];
            if ((pi.getLat() > lat) != (pj.getLat() > lat)
                    && lng < (pj.getLng() - pi.getLng()) * (lat - pi.getLat()) / (pj.getLat() - pi.getLat()) + pi.getLng()) {
                inside = !inside;
            }
        }
        return inside;
    }
}
