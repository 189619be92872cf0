// Stand-in for the maker's shared library (com.dalvotix.common), written from this project's calls.
package com.dalvotix.common.geography.model;

import java.io.Serializable;

/** A longitude/latitude pair in a coordinate system. As JSON it is {"lat":..,"lng":..}. */
public class CoordinateInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final CoordinateType type;
    private final double lng;
    private final double lat;

    public CoordinateInfo(CoordinateType type, double lng, double lat) {
        this.type = type;
        this.lng = lng;
        this.lat = lat;
    }

    /** Not a bean getter, so the type stays out of the JSON form. */
    public CoordinateType type() { return type; }
    public double getLng() { return lng; }
    public double getLat() { return lat; }
}
