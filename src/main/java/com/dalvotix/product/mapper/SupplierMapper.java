/*
 * Declares the MyBatis statements for suppliers: CRUD by pid, lookups by code or login name, and a
 * shared-params count and page pair.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.dto.SupplierQueryParams;
import com.dalvotix.product.model.Supplier;
import java.util.List;

/**
 * Mapper of supplier.
 */
public interface SupplierMapper {
    int deleteByPrimaryKey(Long pid);
    int insert(Supplier record);
    int insertSelective(Supplier record);
    Supplier selectByPrimaryKey(Long pid);
    int updateByPrimaryKeySelective(Supplier record);
    int updateByPrimaryKey(Supplier record);
    // Writes jdTimeMinute and duration as given, nulls included.
    int updateJdTime(Supplier record);
    List<Supplier> selectAll();
    /**
     * Returns one Supplier, so supplierCode must be unique, while selectByLoginName returns a list
     * since one login may match several rows.
     */
    Supplier selectBySupplierCode(String supplierCode);
    List<Supplier> selectByLoginName(String loginName);
    int countSupplier(SupplierQueryParams params);
    List<Supplier> findSupplierByPage(SupplierQueryParams params);
}
