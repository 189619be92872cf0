package com.dalvotix.product.dto;

/**
 * SKU info of a shop with its vendor: the fields of GSkuDto.
 */
public class GSkuInfoDto extends GSkuDto {
    private static final long serialVersionUID = 1L;
}
