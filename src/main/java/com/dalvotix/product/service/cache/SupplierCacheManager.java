/*
 * Caches a Supplier keyed by supplier code rather than primary key. createObject supplies an empty
 * Supplier.
 */
package com.dalvotix.product.service.cache;

import com.dalvotix.common.cache.GenericCacheManager;
import com.dalvotix.product.mapper.SupplierMapper;
import com.dalvotix.product.model.Supplier;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 供应商
 */
@Component
public class SupplierCacheManager extends GenericCacheManager<Supplier,String> {

    @Autowired
    private SupplierMapper supplierMapper;

    public SupplierCacheManager() {
        super();
        this.cacheExpiry = 5;
    }

    @Override
    protected Supplier createObject(String id) {
        return new Supplier();
    }

    @Override
    protected Supplier getObject(String id) {
        Supplier supplier = supplierMapper.selectBySupplierCode(id);
        // A missing row, or one whose supplier code is blank, gives null.
        if(supplier == null || StringUtils.isBlank(supplier.getSupplierCode())){
            return null;
        }
        return supplier;
    }
}
