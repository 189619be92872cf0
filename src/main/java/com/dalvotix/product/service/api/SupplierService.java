/*
 * Declares Supplier CRUD by Long primary key, a paged query into a raw Map, lookups by supplier
 * code and login name, and a cache-named lookup by supplier code. List reads return SupplierDto,
 * while key-based reads return the Supplier model.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.dto.SupplierDto;
import com.dalvotix.product.dto.SupplierQueryParams;
import com.dalvotix.product.model.Supplier;
import java.util.List;
import java.util.Map;

public interface SupplierService {

    List<SupplierDto> selectAllSupplier();
    int deleteByPrimaryKey(Long pid);
    int insert(Supplier record);
    int insertSelective(Supplier record);
    Supplier selectByPrimaryKey(Long pid);
    int updateByPrimaryKeySelective(Supplier record);
    int updateByPrimaryKey(Supplier record);
    Map findSupplierByPage(SupplierQueryParams params);
    Supplier selectBySupplierCode(String supplierCode);
    List<SupplierDto> selectByLoginName(String loginName);
    Supplier selectBySupplierCodeFromCache(String supplierCode);
}
