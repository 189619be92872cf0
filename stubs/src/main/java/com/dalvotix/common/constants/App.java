// Stand-in for the maker's shared library (com.dalvotix.common), written from this project's calls.
package com.dalvotix.common.constants;

/** Client app a shop query is made for. */
public enum App {
    YH_TO_HOME,
    YH_TO_SHOP
}
