/*
 * Serves display categories: plain CRUD and list lookups go straight to DisplayCategoryMapper,
 * path lookups walk parent links through DisplayCategoryCacheManager, and tree lookups are cached
 * in Redis. Every tree method follows the same steps. It builds a key and returns the cached list
 * if it is non-empty. Otherwise it queries the mapper, stores the result and sets an expiry. The
 * two shop-list overloads first reduce the shops to a sorted list of store and warehouse ids. That
 * list fixes the cache key and is also passed to the mapper.
 */
package com.dalvotix.product.service.api.impl;

import com.alibaba.dubbo.common.utils.CollectionUtils;
import com.alibaba.fastjson.JSON;
import com.dalvotix.common.constants.SkuPattern;
import com.dalvotix.common.log.Logger;
import com.dalvotix.common.log.LoggerFactory;
import com.dalvotix.product.constant.SkuMemberTypeEnum;
import com.dalvotix.product.dto.DisplayCategoryDto;
import com.dalvotix.product.dto.ShopSearchModel;
import com.dalvotix.product.mapper.DisplayCategoryMapper;
import com.dalvotix.product.model.DisplayCategory;
import com.dalvotix.product.service.api.DisplayCategoryService;
import com.dalvotix.product.service.api.ShopService;
import com.dalvotix.product.service.cache.DisplayCategoryCacheManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class DisplayCategoryServiceImpl implements DisplayCategoryService {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private DisplayCategoryMapper displayCategoryMapper;

    @Autowired
    private DisplayCategoryCacheManager displayCategoryCacheManager;

    @Autowired
    private ShopService shopService;

    @Autowired
    private RedisTemplate redisTemplate;

    /**
     * Level value of a top category; getCategoryPath stops climbing once it reaches a category at
     * this level.
     */
    private int LEVEL_ROOT=1;

    @Override
    public int deleteByPrimaryKey(Long pid) {
        return displayCategoryMapper.deleteByPrimaryKey(pid);
    }

    @Override
    public int insert(DisplayCategory record) {
        return displayCategoryMapper.insert(record);
    }

    @Override
    public int insertSelective(DisplayCategory record) {
        return displayCategoryMapper.insertSelective(record);
    }

    @Override
    public DisplayCategory selectByPrimaryKey(Long pid) {
        return displayCategoryMapper.selectByPrimaryKey(pid);
    }

    @Override
    public int updateByPrimaryKeySelective(DisplayCategory record) {
        return displayCategoryMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public int updateByPrimaryKey(DisplayCategory record) {
        return displayCategoryMapper.updateByPrimaryKey(record);
    }

    /**
     * Builds the chain from the top category down to pid by climbing parentId links through the
     * cache manager and prepending each node. For example, pid 30 at level 3 with parent 20 at
     * level 2, whose parent 10 is at level 1, yields [10, 20, 30]. If a parent is not found, or a
     * node has a null pid, the climb stops and the path starts at the highest node found. An
     * unknown pid gives an empty list.
     */
    @Override
    public List<DisplayCategory> getCategoryPath(Long pid) {

        List<DisplayCategory> list = new ArrayList<DisplayCategory>();
        DisplayCategory displayCategory = displayCategoryCacheManager.get(pid);
        while (displayCategory != null && displayCategory.getPid() != null) {
            if (LEVEL_ROOT == displayCategory.getLevel()) {
                // Prepending keeps the root first, and the break ends the walk without reading the
                // root's parent.
                list.add(0,displayCategory);
                break;
            }
            list.add(0, displayCategory);
            pid = displayCategory.getParentId();
            displayCategory = displayCategoryCacheManager.get(pid);

        }
        return list;
    }

    @Override
    public List<DisplayCategoryDto> getCategoryTree(int leafLevel) {
        // leafLevel is reassigned here, so every call uses the key CATEGORY_TREE3; selectTree
        // takes no level argument.
        leafLevel = 3;
        String key = "CATEGORY_TREE" + leafLevel;
        List<DisplayCategoryDto> list = (List<DisplayCategoryDto>) redisTemplate.opsForValue().get(key);
        // A cached empty list counts as a miss, so an empty tree is queried from the database on
        // every call.
        if (list != null && !list.isEmpty()) return list;
        list = displayCategoryMapper.selectTree();
        redisTemplate.opsForValue().set(key, list);
        // The entry expires 5 minutes after being written; set and expire are two separate Redis
        // calls.
        redisTemplate.expire(key, 5, TimeUnit.MINUTES);
        return list;
    }

    /**
     * Cached under the shopId and pattern concatenated, so shop S1 with pattern P gives
     * CATEGORY_TREE_SHOPS1P. The same 5-minute expiry and empty-as-miss rule apply as in
     * getCategoryTree.
     */
    @Override
    public List<DisplayCategoryDto> selectTreeByShop(String shopId, String pattern) {
        String key = "CATEGORY_TREE_SHOP" + shopId + pattern;
        List<DisplayCategoryDto> list = (List<DisplayCategoryDto>) redisTemplate.opsForValue().get(key);
        if (list != null && !list.isEmpty()) return list;
        String realShopId = shopId;
        // The warehouse is looked up on every cache miss but used only for the next-day delivery
        // pattern, where the tree is read for the warehouse instead of the shop; the cache key
        // still uses the original shopId.
        String warehouseId = shopService.getWarehouseId(shopId);
        if (SkuPattern.DELIVERY_NEXTDAY.getValue().equals(pattern)) {
            realShopId = warehouseId;
        }
        list = displayCategoryMapper.selectTreeByShop(realShopId);
        redisTemplate.opsForValue().set(key, list);
        redisTemplate.expire(key, 5, TimeUnit.MINUTES);
        return list;
    }

    @Override
    public List<DisplayCategory> selectByLevel(Integer level) {
        return displayCategoryMapper.selectByLevel(level);
    }

    @Override
    public List<DisplayCategory> selectChildren(Long parentId) {
        return displayCategoryMapper.selectChildren(parentId);
    }

    /**
     * Builds the category tree covering a set of shops, passing member type NOT_EXIST to the
     * mapper and caching the result for 15 minutes under a key made from the sorted ids. Returns
     * an empty list when no usable store id remains, and otherwise whatever the mapper returns,
     * including null.
     */
    @Override
    public List<DisplayCategoryDto> getCategoryTreeByShops(List<ShopSearchModel> shops) {
        List<String> shopIdList = new ArrayList<>();
        List<DisplayCategoryDto> list = new ArrayList<>();
        if (shops != null && shops.size() > 0) {
            for (ShopSearchModel sm : shops) {
                String storeId = sm.getStoreid();
                String sellerid = sm.getSellerid();

                if (storeId != null) {
                    String warehouseId = shopService.getWarehouseId(storeId);
                    if (warehouseId != null) {
                        // A store that is its own warehouse is dropped entirely: neither its id
                        // nor a warehouse id is added.
                        if (warehouseId.equals(storeId)) {
                            continue;
                        }
                        // For seller id 2 the store's warehouse is added as well as the store.
                        // Other sellers contribute only the store id, as does a store whose
                        // warehouse lookup returns null.
                        if (sellerid != null && "2".equals(sellerid)) {
                            shopIdList.add(warehouseId);
                        }
                    }
                    shopIdList.add(storeId);
                }
            }
        }
        if (CollectionUtils.isNotEmpty(shopIdList)) {
            // Sorting makes the key independent of input order; duplicates are kept. Example:
            // store S2 (seller 2, warehouse W1) and store S1 (seller 1, warehouse W1) give W1, S2,
            // S1, which sort to S1, S2, W1 and join as S1_S2_W1.
            Collections.sort(shopIdList);
            String shopIdListString = StringUtils.join(shopIdList, "_");
            logger.debug("平台分类门店=" + shopIdListString);
            String key = "PLATFORM_CATEGORY_BY_SHOP:" + shopIdListString;
            list = (List<DisplayCategoryDto>) redisTemplate.opsForValue().get(key);
            if (list != null && !list.isEmpty()){
                return list;
            }
            list = displayCategoryMapper.selectTreeByShopIds(shopIdList, SkuMemberTypeEnum.NOT_EXIST.value());
            // Only non-empty results are cached, so a null or empty tree is logged and queried
            // again on the next call.
            if(list!=null && !list.isEmpty()){
                redisTemplate.opsForValue().set(key, list);
                redisTemplate.expire(key, 15, TimeUnit.MINUTES);
            }else{
                logger.error("getCategoryTreeByShops return is null,parms="+ JSON.toJSONString(shops));
            }
            return list;
        } else {
            logger.error("getCategoryTreeByShops shopIdList is null,parms="+ JSON.toJSONString(shops));
        }
        return list ;
    }

    /**
     * Works like the overload above, but passes the given member type to the mapper and appends
     * its value to a separate cache key after _MEMBER:. memberType must not be null, since its
     * value is read in the first log line.
     */
    @Override
    public List<DisplayCategoryDto> getCategoryTreeByShops(List<ShopSearchModel> shops, SkuMemberTypeEnum memberType) {
        logger.info("===平台分类===skuMemberType:"+memberType.value()+"=shops:"+JSON.toJSONString(shops));
        List<String> shopIdList = new ArrayList<>();
        List<DisplayCategoryDto> list = new ArrayList<>();
        if (shops != null && shops.size() > 0) {
            for (ShopSearchModel sm : shops) {
                String storeId = sm.getStoreid();
                String sellerid = sm.getSellerid();

                if (storeId != null) {
                    String warehouseId = shopService.getWarehouseId(storeId);
                    logger.info("getCategoryTreeByShops2 warehouseId="+warehouseId);
                    if (warehouseId != null) {
                        if (warehouseId.equals(storeId)) {
                            continue;
                        }
                        if (sellerid != null && "2".equals(sellerid)) {
                            shopIdList.add(warehouseId);
                        }
                    }
                    shopIdList.add(storeId);
                }
            }
        }
        if (CollectionUtils.isNotEmpty(shopIdList)) {
            Collections.sort(shopIdList);
            String shopIdListString = StringUtils.join(shopIdList, "_");
            logger.debug("平台分类门店=" + shopIdListString);
            String key = "PLATFORM_MEMBER_CATEGORY_BY_SHOP:" + shopIdListString+"_MEMBER:"+memberType.value();
            list = (List<DisplayCategoryDto>) redisTemplate.opsForValue().get(key);
            if (list != null && !list.isEmpty()) return list;
            list = displayCategoryMapper.selectTreeByShopIds(shopIdList, memberType.value());
            if(list!=null && !list.isEmpty()){
                redisTemplate.opsForValue().set(key, list);
                redisTemplate.expire(key, 15, TimeUnit.MINUTES);
            }else{
                logger.error("getCategoryTreeByShops2 return is null,parms="+ JSON.toJSONString(shops));
            }
            return list;
        } else {
            logger.error("getCategoryTreeByShops2 shopIdList is null,parms="+ JSON.toJSONString(shops));
        }
        return list ;
    }

    @Override
    public List<DisplayCategory> selectDisplayCategoryList(List<Long> displayCategoryIds) {
        return displayCategoryMapper.selectDisplayCategoryList(displayCategoryIds);
    }


}
