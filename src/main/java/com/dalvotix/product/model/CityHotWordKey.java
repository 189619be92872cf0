package com.dalvotix.product.model;

import com.dalvotix.product.dto.QueryParams;

/**
 * Key fields of a city hot word entry, with paging when used as list params.
 */
public class CityHotWordKey extends QueryParams {
    private static final long serialVersionUID = 1L;

    private Long id;
    private Integer cityId;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Integer getCityId() { return cityId; }
    public void setCityId(Integer cityId) { this.cityId = cityId; }
}
