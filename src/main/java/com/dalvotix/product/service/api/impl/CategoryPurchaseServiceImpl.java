/*
 * Serves category-purchase data read-through from Redis. Each getter first tries its cache key; on
 * a miss it loads from the mapper, stores the result and sets an expiry. The full list and the
 * per-warehouse lists live for 2 hours, and single categories live for 5 minutes. The two clear
 * methods let writers drop the list entries early, so the next read reloads them from the
 * database.
 */
package com.dalvotix.product.service.api.impl;

import com.dalvotix.product.mapper.CategoryPurchaseMapper;
import com.dalvotix.product.model.CategoryPurchase;
import com.dalvotix.product.service.api.CategoryPurchaseService;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class CategoryPurchaseServiceImpl implements CategoryPurchaseService {

    /**
     * The full list uses one fixed key. Per-category and per-warehouse entries append the id to
     * their prefix, so warehouse "W1" is cached under KEY_WAREHOUSE_PREFIX + "W1".
     */
    private static final String ALL_KEY = "CategoryPurchaseServiceImpl_ALL_CATEGORYPURCHASE";
    private static final String KEY_PREFIX = "CategoryPurchaseServiceImpl_CATEGORYPURCHASE:";
    private static final String KEY_WAREHOUSE_PREFIX = "CategoryPurchaseServiceImpl_CATEGORYPURCHASE_WAREHOUSE:";

    @Autowired
    private CategoryPurchaseMapper categoryPurchaseMapper;

    @Autowired
    private RedisTemplate redisTemplate;

    @Override
    public List<CategoryPurchase> getAllCategoryPurchase() {
        List<CategoryPurchase> list = (List<CategoryPurchase>) redisTemplate.opsForValue().get(ALL_KEY);
        // An empty cached list counts as a miss, so an empty result is queried again on every call
        // instead of being served from the cache.
        if (list != null && !list.isEmpty())
            return list;

        list = categoryPurchaseMapper.selectAllCategoryPurchase();
        // The write replaces any earlier value under the key, and the 2-hour expiry is then
        // applied to it.
        redisTemplate.opsForValue().set(ALL_KEY, list);
        redisTemplate.expire(ALL_KEY, 2, TimeUnit.HOURS);

        return list;
    }

    @Override
    public CategoryPurchase getCategoryPurchase(String categoryId) {
        CategoryPurchase result = (CategoryPurchase) redisTemplate.opsForValue().get(KEY_PREFIX + categoryId);
        // A cached entry is used only when its pid is non-null and positive; anything else falls
        // through to the mapper and is re-cached.
        if (result != null && result.getPid() != null && result.getPid() > 0)
            return result;

        result = categoryPurchaseMapper.getCategoryPurchaseByCategoryId(categoryId);
        redisTemplate.opsForValue().set(KEY_PREFIX + categoryId, result);
        redisTemplate.expire(KEY_PREFIX + categoryId, 5, TimeUnit.MINUTES);
        return result;
    }

    @Override
    public List<CategoryPurchase> getCategoryPurchaseListByWarehouseId(String warehouseId) {
        List<CategoryPurchase> list = (List<CategoryPurchase>) redisTemplate.opsForValue().get(KEY_WAREHOUSE_PREFIX + warehouseId);
        // The same rule applies per warehouse: an empty cached list is reloaded.
        if (list != null && !list.isEmpty())
            return list;

        list = categoryPurchaseMapper.getCategoryPurchaseListByWarehouseId(warehouseId);
        redisTemplate.opsForValue().set(KEY_WAREHOUSE_PREFIX + warehouseId, list);
        redisTemplate.expire(KEY_WAREHOUSE_PREFIX + warehouseId, 2, TimeUnit.HOURS);

        return list;
    }
    /**
     * Only the full-list key is removed here. Per-warehouse entries need the other clear method,
     * and per-category entries simply wait for their 5-minute expiry.
     */
    public void clearAllCategoryPurchaseCache() {
        redisTemplate.delete(ALL_KEY);
    }
    public void clearAllCategoryPurchaseCacheByWarehouseId(String warehouseId) {
        redisTemplate.delete(KEY_WAREHOUSE_PREFIX + warehouseId);
    }
}
