/*
 * Imports a batch of brands as an upsert by pid. Each brand is looked up by its pid, then updated
 * if a stored row with a non-blank pid exists or inserted otherwise, and the audit fields are
 * stamped with the user "Job".
 */
package com.dalvotix.product.service.api.impl;

import com.dalvotix.product.mapper.BrandMapper;
import com.dalvotix.product.model.Brand;
import com.dalvotix.product.service.api.BrandService;

import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BrandServiceImpl implements BrandService {

    @Autowired
    private BrandMapper brandMapper;

    public int importBrandList(List<Brand> list) {
        int i = 0;
        // A null or empty list does nothing and returns 0. Otherwise the result is the number of
        // brands processed, and updates and inserts count alike.
        if (CollectionUtils.isNotEmpty(list)) {
            for (Brand brand : list) {
                Brand brandDb = brandMapper.selectByPrimaryKey(brand.getPid());
                // Every imported brand is forced to status 1, whether it ends up updated or
                // inserted.
                brand.setStatus(1);
                if (brandDb != null && StringUtils.isNotBlank(brandDb.getPid())) {
                    brand.setUpdateTime(new Date());
                    brand.setUpdateBy("Job");
                    brandMapper.updateByPrimaryKeySelective(brand);
                } else {
                    brand.setCreateTime(new Date());
                    brand.setCreateBy("Job");
                    brandMapper.insertSelective(brand);
                }
                i++;
            }

        }
        return i;
    }
}
