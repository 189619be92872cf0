/*
 * Declares no statements, so a proxy of it offers no calls.
 */
package com.dalvotix.product.mapper;

public interface ProductMapper {
}
