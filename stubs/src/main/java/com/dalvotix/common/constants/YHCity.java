// Stand-in for the maker's shared library (com.dalvotix.common), written from this project's calls.
package com.dalvotix.common.constants;

/** Cities with special handling. */
public enum YHCity {
    BEIJING(2L);

    private final long value;

    YHCity(long value) {
        this.value = value;
    }

    public long getValue() { return value; }
}
