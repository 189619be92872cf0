// Interface of the id system's Dubbo service, written from this project's calls.
package com.dalvotix.id.service.api;

/** Hands out unique ids. */
public interface IdService {
    /** Next id of the named sequence, e.g. "sku". */
    Long nextId(String name);
}
