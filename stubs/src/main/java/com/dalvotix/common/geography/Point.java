// Stand-in for the maker's shared library (com.dalvotix.common), written from this project's calls.
package com.dalvotix.common.geography;

/** A polygon vertex: longitude and latitude. */
public class Point {
    private final double lng;
    private final double lat;

    public Point(double lng, double lat) {
        this.lng = lng;
        this.lat = lat;
    }

    public double getLng() { return lng; }
    public double getLat() { return lat; }
}
