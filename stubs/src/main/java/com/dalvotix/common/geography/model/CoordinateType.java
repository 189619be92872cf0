// Stand-in for the maker's shared library (com.dalvotix.common), written from this project's calls.
package com.dalvotix.common.geography.model;

/** Coordinate system a longitude/latitude pair is given in. */
public enum CoordinateType {
    BAIDU
}
