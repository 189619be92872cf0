/*
 * Looks up shops, works out whether each can deliver or offer pickup today or later, and picks a
 * shop for a coordinate, seller or shop id. Single-shop reads go through ShopCacheManager with
 * status and open-date filters; CRUD and list queries go straight to ShopMapper. Nearby lookups
 * take ranked shop ids from SearchProductService and add caller-given shopIds lying within
 * NEARBY_RADIUS. Each hit is copied into a ShopDto, and calShopDelivery and calShopDisplay set its
 * delivery flags and per-tab ShopDeliveryDto entries before it is sorted; getYHShop and
 * getYHShopNearby build on this and fall back to per-seller default shops. Delivery ranges are
 * JSON polygon lists that isPointInPolygon tests, and a successful insert or selective update
 * publishes a "shop-change" message.
 */
package com.dalvotix.product.service.api.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalvotix.common.constants.App;
import com.dalvotix.common.constants.ShopDeliveryEnum;
import com.dalvotix.common.constants.ShopType;
import com.dalvotix.common.constants.YHCity;
import com.dalvotix.common.constants.YHSeller;
import com.dalvotix.common.geography.CoordinateUtils;
import com.dalvotix.common.geography.GeoUtil;
import com.dalvotix.common.geography.Point;
import com.dalvotix.common.geography.model.CoordinateInfo;
import com.dalvotix.common.geography.model.CoordinateType;
import com.dalvotix.common.message.bridge.MessageBridgeUtils;
import com.dalvotix.common.message.bridge.MessagePublish;
import com.dalvotix.message.bridge.api.EventMessageService;
import com.dalvotix.message.bridge.api.model.MessageSendResult;
import com.dalvotix.product.constant.ShopTabEnum;
import com.dalvotix.product.dto.SellerDto;
import com.dalvotix.product.dto.ShopDeliveryDto;
import com.dalvotix.product.dto.ShopDto;
import com.dalvotix.product.dto.ShopGroupDto;
import com.dalvotix.product.dto.ShopManageQueryParams;
import com.dalvotix.product.mapper.ShopMapper;
import com.dalvotix.product.model.City;
import com.dalvotix.product.model.Shop;
import com.dalvotix.product.search.service.api.SearchProductService;
import com.dalvotix.product.service.api.CityService;
import com.dalvotix.product.service.api.ShopService;
import com.dalvotix.product.service.cache.ActivitySellerCacheManager;
import com.dalvotix.product.service.cache.SellerCacheManager;
import com.dalvotix.product.service.cache.ShopCacheManager;
import com.dalvotix.product.service.cache.ShopsInCityCacheManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.com.yonghui.common.exception.InvalidArgumentException;
import javax.com.yonghui.common.exception.log.ExceptionLogger;
import javax.com.yonghui.common.exception.message.bridge.MessagePublishFailedException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.javatuples.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class ShopServiceImpl implements ShopService {
    private Logger logger = LoggerFactory.getLogger(this.getClass());
    // 默认仓ID
    private final String DEFAULT_WAREHOUSEID = "W049";
    /**
     * Read only in the Beijing branch of getYHShopNearby, where this warehouse is offered with no
     * coordinate check.
     */
    private final String DEFAULT_BJ_WAREHOUSEID = "W058";
    // 海亚达门店默认自提ID
    private final String DEFAULT_HYD_SHOPID = "9D01";
    // 好邦迪门店默认自提ID
    private final String DEFAULT_BRAVO_SHOPID = "9109";
    // 超市宣商城默认自提店ID
    private final String DEFAULT_CSX_SHOPID = "W039";
    // 机场店门店默认自提ID
    private final String DEFAULT_BRAVO_JB_SHOPID = "9459";
    // 超级物种门店默认自提ID
    private final String DEFAULT_SUPER_SHOPID = "9I01";
    // 超级便利店门店默认自提ID
    private final String DEFAULT_SUPER_STORE_SHOPID = "9148";
    // 厦门超市宣默认自提ID
    private final String DEFAULT_CSX_MALL_SHOPID = "FZ0001";
    /**
     * Exclusive upper bound on the value from CoordinateUtils.calculateDistance, applied only to
     * caller-supplied shopIds in getShopNearby; pairs from the search service are never checked
     * against it.
     */
    private final int NEARBY_RADIUS = 100000;
    @Autowired
    private ShopMapper shopMapper;
    @Autowired
    private ShopCacheManager shopCacheManager;
    @Autowired
    private ShopsInCityCacheManager shopsInCityCacheManager;
    @Autowired
    private SellerCacheManager sellerCacheManager;
    @Autowired
    private CityService cityService;
    @Autowired
    private SearchProductService searchProductService;
    @Autowired
    private ActivitySellerCacheManager activitySellerCacheManager;
    @Autowired
    private EventMessageService eventMessageService;
    /**
     * Raw template backing three read-through caches (warehouses per city, all shops, all shop
     * ids); the values are cast back to List or Set on read.
     */
    @Autowired
    private RedisTemplate redisTemplate;


    /**
     * Deletes through the mapper only; unlike insert and updateByPrimaryKeySelective, no
     * shop-change message is sent.
     */
    public int deleteByPrimaryKey(String pid) {
        return shopMapper.deleteByPrimaryKey(pid);
    }

    /**
     * Uses the mapper's selective insert, the same call as insertSelective below, but publishes a
     * shop-change message when at least one row was written.
     */
    public int insert(Shop record) {
        int result = shopMapper.insertSelective(record);
        if (result > 0) {
            // sendMessageBridge logs and swallows its own failures, so the insert result is
            // returned even when publishing fails.
            sendMessageBridge(record.getPid());
        }
        return result;
    }

    public int insertSelective(Shop record) {
        return shopMapper.insertSelective(record);
    }

    public Shop selectByPrimaryKey(String pid) {
        return shopMapper.selectByPrimaryKey(pid);
    }

    /**
     * Only this update path publishes a shop-change message; updateByPrimaryKey and
     * updateDeliveryRange write without one.
     */
    public int updateByPrimaryKeySelective(Shop record) {
        int result = shopMapper.updateByPrimaryKeySelective(record);
        if (result > 0) {
            sendMessageBridge(record.getPid());
        }
        return result;
    }

    public int updateByPrimaryKey(Shop record) {
        return shopMapper.updateByPrimaryKey(record);
    }

    /**
     * Strict lookup: returns the cached shop only when its status equals 1 and its open date is
     * already past, else null. For example, a shop with status 1 that opens tomorrow gives null.
     */
    public Shop getShopById(String pid) {
        Shop shop = shopCacheManager.get(pid);
        if (shop != null && StringUtils.isNotBlank(shop.getPid())
                && shop.getStatus() != null && shop.getStatus().equals(1)
                && shop.getOpenDate().getTime() < new Date().getTime()) {
            return shop;
        }
        return null;
    }

    /**
     * For YH_TO_HOME this matches the one-argument getShopById; for YH_TO_SHOP only tohomeStatus
     * must equal 1, and status and open date are ignored. A null app or any other app gives null.
     */
    public Shop getShopById(String pid,App app) {

        if(app!=null && (app.equals(App.YH_TO_HOME) || app.equals(App.YH_TO_SHOP))) {
            //有效的门店
            Shop shop = shopCacheManager.get(pid);
            if(app.equals(App.YH_TO_HOME)){
                if (shop != null && StringUtils.isNotBlank(shop.getPid())
                        && shop.getStatus() != null && shop.getStatus().equals(1)
                        && shop.getOpenDate().getTime() < new Date().getTime()) {
                    return shop;
                }
            }else if (app.equals(App.YH_TO_SHOP)){
                if(shop!=null && StringUtils.isNotBlank(shop.getPid())
                        && shop.getTohomeStatus()!=null && shop.getTohomeStatus().equals(1)){
                    return shop;
                }
            }
        }
        return null;
    }

    @Override
    public Shop getAnyShopById(String pid) {
        Shop shop = shopCacheManager.get(pid);
        if (shop != null && StringUtils.isNotBlank(shop.getPid()) && shop.getStatus() != -1) {
            return shop;
        }
        return null;
    }

    /**
     * Same split as the strict app variant: YH_TO_HOME tests status != -1, YH_TO_SHOP tests
     * tohomeStatus != -1, and a null or other app gives null.
     */
    public Shop getAnyShopById(String pid,App app) {

        if(app!=null && (app.equals(App.YH_TO_HOME) || app.equals(App.YH_TO_SHOP))) {
            //有效的门店
            Shop shop = shopCacheManager.get(pid);

            if(app.equals(App.YH_TO_HOME)){
                if (shop != null && StringUtils.isNotBlank(shop.getPid()) && shop.getStatus() != -1) {
                    return shop;
                }
            }else if (app.equals(App.YH_TO_SHOP)){
                if(shop!=null && StringUtils.isNotBlank(shop.getPid()) && shop.getTohomeStatus() != -1){
                    return shop;
                }
            }
        }

        return null;
    }

    /**
     * No status or date filter; only a non-blank pid is needed.
     */
    public Shop getShopByIdWithAllStatus(String pid) {
        Shop shop = shopCacheManager.get(pid);
        if (shop != null && StringUtils.isNotBlank(shop.getPid())) {
            return shop;
        }
        return null;
    }

    @Override
    public Shop getWarehouseById(String pid) {
        Shop shop = shopCacheManager.get(pid);
        if (shop != null && StringUtils.isNotBlank(shop.getPid()) && shop.getStatus() != -1 && shop.getShopType().equals(ShopType.DELIVERY_WAREHOUSE.value())) {
            return shop;
        }
        return null;
    }

    public List<Shop> getAllShops() {
        return shopMapper.selectAllShops();
    }

    public List<Shop> getAllShops(App app) {

        // The app is mapped to a type code for the mapper: YH_TO_HOME gives 1, YH_TO_SHOP gives 2,
        // and null or any other app gives 0.
        if(app==null)
            return shopMapper.selectShops(0);   //全部门店，包括宅急送和社区
            if(app.equals(App.YH_TO_HOME))
                return shopMapper.selectShops(1);
            if(app.equals(App.YH_TO_SHOP))
                return shopMapper.selectShops(2);

            return shopMapper.selectShops(0);
    }

    /**
     * @param shopId
     * @return 根据门店Id获取WareHouseId
     */
    @Override
    public String getWarehouseId(String shopId) {
        // Resolves in order: a warehouse-type shop is its own warehouse, then the shop's
        // warehouseId, then its city's warehouseId. Null comes back when the shop is missing or
        // has status -1, or when the city lookup gives null.
        Shop shop = getAnyShopById(shopId);
        if (shop != null) {
            if (shop.getShopType().equals(ShopType.DELIVERY_WAREHOUSE.getValue())) {
                return shop.getPid();
            }
            if (shop.getWarehouseId() != null) {
                return shop.getWarehouseId();
            } else {//根据城市ID找仓库
                City city = cityService.getCity(shop.getCityId());
                if (city != null) {
                    return city.getWarehouseId();
                }
            }
        }
        return null;
    }

    public ShopDto recommendShop(Double longitude, Double latitude) {
        // Recommends with no extra shopIds, so only the search service supplies candidates.
        return recommendShop(longitude, latitude, null);
    }

    /***
     * 1) 查找附近的门店并排序
     * 2) 排在首位的门店今天达时，返回该门店
     * 3) 否则，坐标在宅急送仓配送范围内时返回宅急送仓
     * 4) 都没找到，返回空门店
     */
    public ShopDto recommendShop(Double longitude, Double latitude, Set<String> shopIds) {
        //查询附近的门店并默认排序
        List<ShopDto> list = getShopNearby(longitude, latitude, shopIds);
        // getShopNearby sorts shops with isDelivery 1 ahead of the rest, so if any nearby shop
        // delivers today it is at index 0.
        if (CollectionUtils.isNotEmpty(list) && list.get(0).getIsDelivery() == 1) {//有今天达的门店
            return list.get(0);
        }
        // 默认宅急送仓
        if (CollectionUtils.isEmpty(list) || list.get(0).getIsDelivery() == 0) {
            // getSHWarehouseDto returns isDelivery 1; it is reset to 0 so that only a real shop
            // reports same-day delivery, and isWarehouseDelivery stays 1.
            ShopDto warehouseDto = getSHWarehouseDto(longitude, latitude);
            if (warehouseDto != null) {
                warehouseDto.setIsDelivery(0);
                return warehouseDto;
            }
        }
        // A blank ShopDto with no pid, not null, signals that nothing matched.
        return new ShopDto();
    }

    /**
     * 根据坐标找附近的门店，并排序
     */
    public List<ShopDto> getShopNearby(Double longitude, Double latitude) {
        return getShopNearby(longitude, latitude, null);
    }

    /**
     * 根据坐标找附近的门店，并排序
     */
    public List<ShopDto> getShopNearby(Double longitude, Double latitude, Set<String> shopIds) {
        // Passes sellerId null, which searches every seller except MALL and CSX_MALL, with
        // pickself 0 (delivery) and no default fallback.
        return getShopNearby(longitude, latitude, null, 0, false, shopIds);
    }

    /**
     * 计算门店的配送/自提时效
     *
     * @param dto       - 门店
     * @param pickself  - 是否为自提 1:自提 0:送货
     * @param longitude - 销售地址经度
     * @param latitude  - 销售地址纬度
     * @return
     */
    private ShopDto calShopDelivery(Double longitude, Double latitude, ShopDto dto, int pickself) {
        // Both flags are cleared first so each call is recomputed from the shop's bitmask and the
        // coordinates. calShopDisplay then creates the tab entries, and the branches below mark
        // matching tabs with delivery 1. For example, with pickself 1 and the PICKSELF_TODAY bit
        // set, isDelivery becomes 1 and the TODAY entry gets delivery 1. A pickself other than 0
        // or 1 leaves only the display flags.
        dto.setIsDelivery(0);        //初始门店范围内全部置为0
        dto.setIsWarehouseDelivery(0);

        // Tabs are created for every offered service whether or not the point is in range, so the
        // next-day or today tab exists even when its delivery stays unset.
        calShopDisplay(dto);

        //自提
        if (pickself == 1) {
            // Self-pickup ignores the coordinates and reads only the shop's bitmask. CSX_MALL
            // shops use the FIXDAY tab where other sellers use NEXTDAY.
            if ((dto.getShopDeliveryType() & ShopDeliveryEnum.PICKSELF_NEXTDAY.getValue()) > 0) {
                dto.setIsWarehouseDelivery(1);
                if (dto.getSellerId().equals(YHSeller.CSX_MALL.getValue())) {
                    initShopDeliveryDto(dto, ShopTabEnum.FIXDAY).setDelivery(1);
                } else {
                    initShopDeliveryDto(dto, ShopTabEnum.NEXTDAY).setDelivery(1);
                }
            }
            if ((dto.getShopDeliveryType() & ShopDeliveryEnum.PICKSELF_TODAY.getValue()) > 0) {
                dto.setIsDelivery(1);
                initShopDeliveryDto(dto, ShopTabEnum.TODAY).setDelivery(1);
            }
        }

        //送货
        if (pickself == 0) {
            // B2C next-day depends on the linked warehouse: it must exist, not have status -1, be
            // of warehouse type, and its own delivery range must contain the point.
            if ((dto.getShopDeliveryType() & ShopDeliveryEnum.DELIVERY_NEXTDAY_B2C.getValue()) > 0 && StringUtils.isNotBlank(dto.getWarehouseId())) {
                Shop warehouse = getWarehouseById(dto.getWarehouseId());
                if (warehouse != null && isPointInPolygon(longitude, latitude, warehouse.getDeliveryRange())) {
                    dto.setIsWarehouseDelivery(1);
                    if (dto.getSellerId().equals(YHSeller.CSX_MALL.getValue())) {
                        initShopDeliveryDto(dto, ShopTabEnum.FIXDAY).setDelivery(1);
                    } else {
                        initShopDeliveryDto(dto, ShopTabEnum.NEXTDAY).setDelivery(1);
                    }
                }
            }

            // BBC next-day and same-day delivery both test the shop's own delivery range rather
            // than the warehouse's.
            if ((dto.getShopDeliveryType() & ShopDeliveryEnum.DELIVERY_NEXTDAY_BBC.getValue()) > 0 && isPointInPolygon(longitude, latitude, dto.getDeliveryRange())) {
                dto.setIsWarehouseDelivery(1);
                if (dto.getSellerId().equals(YHSeller.CSX_MALL.getValue())) {
                    initShopDeliveryDto(dto, ShopTabEnum.FIXDAY).setDelivery(1);
                } else {
                    initShopDeliveryDto(dto, ShopTabEnum.NEXTDAY).setDelivery(1);
                }
            }

            if ((dto.getShopDeliveryType() & ShopDeliveryEnum.DELIVERY_TODAY.getValue()) > 0 && isPointInPolygon(longitude, latitude, dto.getDeliveryRange())) {
                dto.setIsDelivery(1);
                initShopDeliveryDto(dto, ShopTabEnum.TODAY).setDelivery(1);
            }
        }
        return dto;
    }

    /**
     * Sets the display flags from the bitmask alone, with no location test. Any next-day service
     * (pickup, BBC or B2C) shows the next-day or fixed-day tab, and either today service shows the
     * TODAY tab. initShopDeliveryDto reuses existing entries, so repeated calls keep delivery
     * flags that calShopDelivery already set.
     */
    private ShopDto calShopDisplay(ShopDto dto) {
        dto.setIsDisplay(0);
        dto.setIsWarehouseDisplay(0);
        if ((dto.getShopDeliveryType() & ShopDeliveryEnum.PICKSELF_NEXTDAY.getValue()) > 0 || (dto.getShopDeliveryType() & ShopDeliveryEnum.DELIVERY_NEXTDAY_BBC.getValue()) > 0 || (dto.getShopDeliveryType() & ShopDeliveryEnum.DELIVERY_NEXTDAY_B2C.getValue()) > 0) {
            dto.setIsWarehouseDisplay(1);
            if (dto.getSellerId().equals(YHSeller.CSX_MALL.getValue())) {
                initShopDeliveryDto(dto, ShopTabEnum.FIXDAY);
            } else {
                initShopDeliveryDto(dto, ShopTabEnum.NEXTDAY);
            }
        }

        if ((dto.getShopDeliveryType() & ShopDeliveryEnum.PICKSELF_TODAY.getValue()) > 0 || (dto.getShopDeliveryType() & ShopDeliveryEnum.DELIVERY_TODAY.getValue()) > 0) {
            dto.setIsDisplay(1);
            initShopDeliveryDto(dto, ShopTabEnum.TODAY);
        }
        return dto;
    }

    /**
     * Lazily creates the map and the entry for a tab, then returns the stored entry so callers can
     * set delivery on it. On a fresh map, calShopDisplay adds the next-day or fixed-day tab before
     * TODAY, so the LinkedHashMap iterates them in that order. NEXTDAY entries carry the MALL
     * seller id and other tabs carry the shop's seller.
     */
    private ShopDeliveryDto initShopDeliveryDto(ShopDto shopDto, ShopTabEnum shopTabEnum) {
        if (shopDto.getShopDeliveryMap() == null) {
            shopDto.setShopDeliveryMap(new LinkedHashMap<String, ShopDeliveryDto>());
        }
        if (shopDto.getShopDeliveryMap().get(shopTabEnum.getValue()) == null) {
            ShopDeliveryDto shopDeliveryDto = new ShopDeliveryDto();
            shopDeliveryDto.setCode(shopTabEnum.getValue());
            shopDeliveryDto.setName(shopTabEnum.getDescription());
            shopDeliveryDto.setSellerId(shopDto.getSellerId());
            if (shopTabEnum.equals(ShopTabEnum.NEXTDAY)) {
                shopDeliveryDto.setSellerId(YHSeller.MALL.getValue());
            }
            shopDto.getShopDeliveryMap().put(shopTabEnum.getValue(), shopDeliveryDto);
        }
        return shopDto.getShopDeliveryMap().get(shopTabEnum.getValue());
    }

    /**
     * Chooses which sellers to search. CSX_MALL returns an empty list without searching, MALL or
     * null expands to every YHSeller except MALL and CSX_MALL, and any other id searches that
     * seller alone. The result keeps the search service's order as (pid, distance) pairs.
     */
    private List<Pair<String, Long>> searchShopNearby(Double longitude, Double latitude, Long sellerId) {
        List<Pair<String, Long>> shopNearest = new ArrayList<Pair<String, Long>>();
        if (sellerId != null && sellerId.equals(YHSeller.CSX_MALL.getValue())) {
            return shopNearest;
        }
        Long realSellerId = sellerId;
        if (realSellerId != null && realSellerId.equals(YHSeller.MALL.getValue())) {
            realSellerId = null;
        }
        List<Long> sellerList = new ArrayList<Long>();
        if (realSellerId != null) {
            sellerList.add(realSellerId);
        } else {
            for (YHSeller yhSeller : YHSeller.values()) {
                if (!yhSeller.equals(YHSeller.MALL) && !yhSeller.equals(YHSeller.CSX_MALL)) {
                    sellerList.add(new Long(yhSeller.getValue()));
                }
            }
        }
        List<ShopDto> solrList = searchProductService.getNearestShop(String.valueOf(longitude), String.valueOf(latitude), sellerList, 50);
        if (CollectionUtils.isNotEmpty(solrList)) {
            for (ShopDto solrShop : solrList) {
                shopNearest.add(new Pair(solrShop.getPid(), solrShop.getDistance()));
            }
        }
        logger.info("search最近的门店列表{},{},{},{}", longitude, latitude, sellerId, shopNearest.toString());
        return shopNearest;
    }

    public List<ShopDto> getShopNearby(Double longitude, Double latitude, Long sellerId, int pickself, Boolean returnDefault) {
        // Overload with no extra shopIds.
        return getShopNearby(longitude, latitude, sellerId, pickself, returnDefault, null);
    }

    /**
     * 根据坐标找附近的门店，并排序
     *
     * @param longitude     -经度
     * @param latitude      -纬度
     * @param sellerId      -联营商ID
     * @param pickself      -是否为自提 1:自提 0:送货
     * @param returnDefault -未找到门店时是否返回默认门店
     * @return
     */
    public List<ShopDto> getShopNearby(Double longitude, Double latitude, Long sellerId, int pickself, Boolean returnDefault, Set<String> shopIds) {
        // Candidates come from the search service plus any in-radius shopIds. Each is filtered,
        // copied to a ShopDto and given delivery flags, distance and seller, and the list is
        // sorted for delivery. If nothing survives and returnDefault is set, a single default shop
        // is appended.
        List<ShopDto> list = new ArrayList<ShopDto>();

        List<Pair<String, Long>> shopNearest = searchShopNearby(longitude, latitude, sellerId);

        // Extra shopIds are considered only when no seller or CSX_MALL is requested, which are the
        // cases that supply their own shop list. Each must pass the strict getShopById and have
        // both coordinates, and both points are treated as BAIDU coordinates.
        if (CollectionUtils.isNotEmpty(shopIds) && (sellerId == null || sellerId.equals(YHSeller.CSX_MALL.getValue()))) {
            CoordinateInfo coordinateInfo = new CoordinateInfo(CoordinateType.BAIDU, longitude, latitude);
            for (String shopId : shopIds) {
                Shop shop = getShopById(shopId);
                if (shop != null && StringUtils.isNotBlank(shop.getLongitude()) && StringUtils.isNotBlank(shop.getLatitude())) {
                    long distance = CoordinateUtils.calculateDistance(coordinateInfo, new CoordinateInfo(CoordinateType.BAIDU, Double.valueOf(shop.getLongitude()), Double.valueOf(shop.getLatitude())));
                    if (distance < NEARBY_RADIUS) {
                        shopNearest.add(org.javatuples.Pair.<String, Long>with(shopId, distance));
                    }
                }
            }
        }

        //查询
        HashMap<Long, SellerDto> sellerMap = new HashMap<Long, SellerDto>();// key:商家ID;value:商家
        if (CollectionUtils.isNotEmpty(shopNearest)) {
            for (Pair<String, Long> pair : shopNearest) {
                Shop shop = getShopById(pair.getValue0());
                // Delivery-warehouse shops are dropped unless their seller is CSX, and any shop
                // that fails the strict status and open-date check is skipped.
                if (shop != null
                        && shop.getPid() != null
                        && (shop.getSellerId().equals(YHSeller.CSX.getValue()) || !shop.getShopType().equals(ShopType.DELIVERY_WAREHOUSE.value()))) {
                    ShopDto dto = new ShopDto();
                    BeanUtils.copyProperties(shop, dto);
                    dto = calShopDelivery(longitude, latitude, dto, pickself);
                    dto.setDistance(pair.getValue1());
                    // sellerMap memoises sellers for this call only, so several shops of one
                    // seller trigger a single cache lookup.
                    SellerDto seller = sellerMap.get(shop.getSellerId());
                    //从本地缓存开始取
                    if (seller == null) {
                        seller = sellerCacheManager.get(shop.getSellerId());
                        if (seller != null && seller.getPid() != null) {
                            sellerMap.put(seller.getPid(), seller);
                        }
                    }
                    if (seller != null && seller.getPid() != null) {
                        dto.setSeller(seller);
                    }
                    list.add(dto);
                }
            }
            // The comparator orders isDelivery descending, then distance ascending. For example,
            // A(0, 200), B(1, 900) and C(1, 300) sort as C, B, A. Pickup lists keep search order,
            // followed by the appended shopIds.
            if (pickself != 1 && CollectionUtils.isNotEmpty(list)) {
                //自提不需要排序
                Collections.sort(list, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        ShopDto dto1 = (ShopDto) o1;
                        ShopDto dto2 = (ShopDto) o2;
                        int isDelivery = dto2.getIsDelivery().compareTo(dto1.getIsDelivery());
                        if (isDelivery == 0) {
                            return dto1.getDistance().compareTo(dto2.getDistance());
                        }
                        return isDelivery;
                    }
                });
            }
        }

        //如果附近无任何符合要求的门店,默认门店
        if (CollectionUtils.isEmpty(list) && returnDefault) {
            // The per-seller default is used, except that for MALL it is replaced by the
            // DEFAULT_HYD_SHOPID shop whenever that shop passes the strict check; otherwise MALL
            // keeps the default warehouse.
            ShopDto dto = getDefaultShopBySellerId(sellerId);
            if (sellerId != null && sellerId.equals(YHSeller.MALL.getValue())) {
                //商城无匹配门店时，返回海亚达默认门店
                Shop defaultShop = getShopById(DEFAULT_HYD_SHOPID);
                if (defaultShop != null && defaultShop.getPid() != null) {
                    dto = new ShopDto();
                    BeanUtils.copyProperties(defaultShop, dto);
                    //初始门店范围内全部置为0
                    dto.setIsDelivery(0);
                    dto.setIsWarehouseDelivery(0);

                    SellerDto seller = sellerCacheManager.get(defaultShop.getSellerId());
                    //准备缓存数据
                    if (seller != null && seller.getPid() != null) {
                        dto.setSeller(seller);
                    }
                }
            }
            // For pickup the default shop gets its flags from the bitmask; the null coordinates
            // are never read on that branch.
            if (pickself == 1) {
                dto = calShopDelivery(null, null, dto, 1);
            }
            // Appended even when no default shop was found, so the list then holds one DTO with a
            // null pid; getYHShop turns that into an exception.
            list.add(dto);
        }
        return list;
    }

    /**
     * 宅急送配送范围内Dto
     */
    private ShopDto getSHWarehouseDto(Double lng, Double lat) {

        // Uses the lenient lookup (status not -1), and the point must lie inside the warehouse's
        // delivery range. Both delivery flags are set to 1, no seller is attached and no tab
        // entries are made; null means not in range or not found.
        Shop warehouse = this.getAnyShopById(DEFAULT_WAREHOUSEID);
        if (warehouse != null && warehouse.getPid() != null && this.isPointInPolygon(lng, lat, warehouse.getDeliveryRange())) {
            ShopDto warehouseDto = new ShopDto();
            BeanUtils.copyProperties(warehouse, warehouseDto);
            warehouseDto.setIsDelivery(1);
            warehouseDto.setIsWarehouseDelivery(1);
            return warehouseDto;
        }

        return null;
    }

    @Override
    public ShopDto getDefaultShopBySellerId(Long sellerId) {
        // A null seller is treated as HYD. The HYD default, read with the strict lookup, applies
        // unless a seller branch overrides it; BRAVO also uses the strict lookup and the others
        // use the lenient one. An override that finds no shop does not fall back to HYD, and the
        // returned DTO then has no pid.
        ShopDto dto = new ShopDto();
        if (sellerId == null) {
            sellerId = YHSeller.HYD.getValue();
        }
        Shop defaultShop = getShopById(DEFAULT_HYD_SHOPID);
        if (sellerId.equals(YHSeller.BRAVO.getValue())) { //好邦迪
            defaultShop = getShopById(DEFAULT_BRAVO_SHOPID);
        } else if (sellerId.equals(YHSeller.CSX.getValue())) {  //超市宣
            defaultShop = getAnyShopById(DEFAULT_CSX_SHOPID);
        } else if (sellerId.equals(YHSeller.MALL.getValue())) { //安全库存点（安全库存点）
            defaultShop = getAnyShopById(DEFAULT_WAREHOUSEID);
        } else if (sellerId.equals(YHSeller.BRAVO_JB.getValue())) { //机场店
            defaultShop = getAnyShopById(DEFAULT_BRAVO_JB_SHOPID);
        } else if (sellerId.equals(YHSeller.SUPER_SPECIES.getValue())) { //超级物种
            defaultShop = getAnyShopById(DEFAULT_SUPER_SHOPID);
        } else if (sellerId.equals(YHSeller.SUPER_STORES.getValue())) { //超级便利店
            defaultShop = getAnyShopById(DEFAULT_SUPER_STORE_SHOPID);
        } else if (sellerId.equals(YHSeller.CSX_MALL.getValue())) { //厦门超市宣
            defaultShop = getAnyShopById(DEFAULT_CSX_MALL_SHOPID);
        }
        if (defaultShop != null && defaultShop.getPid() != null) {
            BeanUtils.copyProperties(defaultShop, dto);
            //初始门店范围内全部置为0
            dto.setIsDelivery(0);
            dto.setIsWarehouseDelivery(0);

            SellerDto seller = sellerCacheManager.get(defaultShop.getSellerId());
            //准备缓存数据
            if (seller != null && seller.getPid() != null) {
                dto.setSeller(seller);
            }
        }
        return dto;
    }

    /**
     * Uses the strict lookup; a missing, inactive or not-yet-open shop yields a blank DTO rather
     * than null.
     */
    private ShopDto getShopDtoByShopId(String shopId) {
        ShopDto dto = new ShopDto();
        Shop shop = getShopById(shopId);
        if (shop != null && shop.getPid() != null) {
            BeanUtils.copyProperties(shop, dto);
            //初始门店范围内全部置为0
            dto.setIsDelivery(0);
            dto.setIsWarehouseDelivery(0);

            SellerDto seller = sellerCacheManager.get(shop.getSellerId());
            //准备缓存数据
            if (seller != null && seller.getPid() != null) {
                dto.setSeller(seller);
            }
        }
        return dto;
    }

    /**
     * 获取永辉商家门店信息
     * 根据坐标，商家id，城市id，自提，获取一个门店信息
     *
     * @param lng
     * @param lat
     * @param sellerId
     * @param shopId   (shopId不为空时,以shopId为准,shopId为空时根据屏幕坐标自动计算)
     * @param cityId
     * @param pickself
     * @return
     */
    public ShopDto getYHShop(Double lng, Double lat, Long sellerId, String shopId, long cityId, int pickself) {
        return getYHShop(lng, lat, sellerId, shopId, cityId, pickself, null);
    }

    /**
     * 获取永辉商家门店信息
     * 根据坐标，商家id，城市id，自提，获取一个门店信息
     *
     * @param lng
     * @param lat
     * @param sellerId
     * @param shopId    (shopId不为空时,以shopId为准,shopId为空时根据屏幕坐标自动计算)
     * @param cityId
     * @param pickself
     * @return
     */
    public ShopDto getYHShop(Double lng, Double lat, Long sellerId, String shopId, long cityId, int pickself, Set<String> shopIds) {
        // An explicit shopId wins. Without one, coordinates with both values greater than 0 give
        // the top nearby shop (with default fallback), and otherwise the seller's default is used.
        // A zero or negative longitude or latitude counts as invalid. cityId only appears in the
        // failure log.
        ShopDto shopDto = new ShopDto();
        //默认门店配送范围已做计算
        if (StringUtils.isBlank(shopId)) {
            if (lng != null && lng > 0 && lat != null && lat > 0) {//坐标有效
                List<ShopDto> shopList = this.getShopNearby(lng, lat, sellerId, pickself, true, shopIds);
                if (CollectionUtils.isNotEmpty(shopList)) {
                    shopDto = shopList.get(0);
                }
            } else {
                shopDto = this.getDefaultShopBySellerId(sellerId);
            }
        } else {
            shopDto = this.getShopDtoByShopId(shopId);
        }

        // Any path that found no shop ends here with InvalidArgumentException, so callers never
        // receive a DTO without a pid.
        if (StringUtils.isBlank(shopDto.getPid())) {
            logger.info("===getYHShop lng={},lat={},sellerId={},shopId={},cityId={},pickself={}", lng, lat, sellerId, shopId, cityId, pickself);
            throw new InvalidArgumentException("获取门店异常");
        }

        //坐标有效
        if (lng != null && lng > 0 && lat != null && lat > 0) {
            // Delivery flags are recomputed from the final coordinates, which also covers the
            // shopId and default paths that skipped calShopDelivery; calShopDisplay then fills
            // tabs even when the coordinates were invalid.
            shopDto = calShopDelivery(lng, lat, shopDto, pickself);
        }
        shopDto = calShopDisplay(shopDto);
        return shopDto;
    }

    /**
     * The explicit-shopId path of getYHShop on its own: strict lookup, exception when missing,
     * delivery flags only for positive coordinates, display tabs always.
     */
    public ShopDto calShopDeliveryById(Double lng, Double lat, String shopId, int pickself) {
        //默认门店配送范围已做计算
        ShopDto shopDto = this.getShopDtoByShopId(shopId);
        if (StringUtils.isBlank(shopDto.getPid())) {
            throw new InvalidArgumentException("获取门店异常");
        }
        //坐标有效
        if (lng != null && lng > 0 && lat != null && lat > 0) {
            shopDto = calShopDelivery(lng, lat, shopDto, pickself);
        }
        shopDto = calShopDisplay(shopDto);
        return shopDto;
    }

    /**
     * 首页，获取永辉商家配送范围内的商家展示信息
     * 根据坐标，城市id，自提，获取商家展示信息
     *
     * @param longitude
     * @param latitude
     * @param cityId:
     * @param pickself:自提还是送货
     * @return
     */
    public List<SellerDto> getYHShopNearby(Double longitude, Double latitude, long cityId, int pickself) {
        return getYHShopNearby(longitude, latitude, cityId, pickself, null);
    }

    /**
     * 首页，获取永辉商家配送范围内的商家展示信息
     * 根据坐标，城市id，自提，获取商家展示信息
     * 城市id无效时，根据坐标解析出城市
     *
     * @param longitude
     * @param latitude
     * @param cityId:
     * @param pickself:自提还是送货
     * @return
     */
    public List<SellerDto> getYHShopNearby(Double longitude, Double latitude, long cityId, int pickself, Set<String> shopIds) {
        // When cityId is not positive, the city is resolved from the coordinates. Every seller
        // except MALL then contributes its nearest shop, and a MALL entry is added for cityId 1 or
        // Beijing. Sellers without shops, and cities without a MALL rule, are left out.
        SellerDto mall = null;
        List<SellerDto> sellerList = new ArrayList<SellerDto>();
        if (cityId <= 0) {
            logger.error("城市Id为空！");
            City city = cityService.getCurrentCity("", longitude, latitude);
            if (city != null && city.getPid() > 0) {
                cityId = city.getPid();
            }
        }

        SellerDto hyd = null;
        //默认门店配送范围已做计算
        for (YHSeller yhSeller : YHSeller.values()) {
            if (!yhSeller.equals(YHSeller.MALL)) {
                // getSellerWithShops returns the seller even when it has no shops, so hyd can be
                // captured while only sellers with a non-empty list are added.
                SellerDto sellerDto = getSellerWithShops(longitude, latitude, yhSeller.getValue(), pickself, shopIds);
                if (sellerDto != null) {
                    if (CollectionUtils.isNotEmpty(sellerDto.getShopList())) {
                        // Only the first shop is kept; it is the best one because getShopNearby
                        // already sorted by today-delivery and distance.
                        sellerDto.setShopList(Arrays.asList(calShopDisplay(sellerDto.getShopList().get(0))));//只返回一个门店,依照距离排序过
                        sellerList.add(sellerDto);
                    }
                }
                if (yhSeller.equals(YHSeller.HYD)) {
                    hyd = sellerDto;
                }
            }
        }

        mall = sellerCacheManager.get(YHSeller.MALL.getValue());
        // MALL's shop is chosen in this order: the nearest HYD shop if it delivers today, else the
        // default warehouse if the point is in its range, else the nearest HYD shop anyway, else
        // the HYD default shop.
        if (cityId == 1) {

            if (hyd != null && CollectionUtils.isNotEmpty(hyd.getShopList()) && hyd.getShopList().get(0).getIsDelivery().equals(1)) {
                //海亚达今天达配送范围内
                mall.setShopList(Arrays.asList(hyd.getShopList().get(0)));
            } else {
                //宅急送
                ShopDto warehouseDto = getSHWarehouseDto(longitude, latitude);
                if (warehouseDto != null) {
                    mall.setShopList(Arrays.asList(calShopDisplay(warehouseDto)));
                } else if (hyd != null && CollectionUtils.isNotEmpty(hyd.getShopList())) {
                    //海亚达
                    mall.setShopList(Arrays.asList(hyd.getShopList().get(0)));

                } else {
                    // Last resort with no nearby HYD shop; it is added only when the default shop
                    // passes the strict check.
                    Shop defaultShop = getShopById(DEFAULT_HYD_SHOPID);
                    if (defaultShop != null && defaultShop.getPid() != null) {
                        ShopDto dto = new ShopDto();
                        BeanUtils.copyProperties(defaultShop, dto);
                        //初始门店范围内全部置为0
                        dto.setIsDelivery(0);
                        dto.setIsWarehouseDelivery(0);

                        SellerDto seller = sellerCacheManager.get(defaultShop.getSellerId());
                        //准备缓存数据
                        if (seller != null && seller.getPid() != null) {
                            dto.setSeller(seller);
                        }
                        //默认商家时间正常显示
                        dto = calShopDisplay(dto);
                        mall.setShopList(Arrays.asList(dto));
                    }
                }
            }
            if (mall != null && CollectionUtils.isNotEmpty(mall.getShopList())) {
                sellerList.add(mall);
            }
        }

        //特殊处理北京
        else if (cityId == YHCity.BEIJING.getValue()) {
            //北京安全库存点处理
            Shop warehouse = this.getAnyShopById(DEFAULT_BJ_WAREHOUSEID);
            // The Beijing warehouse is offered with isDelivery 1 and isWarehouseDelivery 0
            // regardless of the coordinates, as long as it exists and does not have status -1.
            if (warehouse != null && warehouse.getPid() != null) {
                ShopDto warehouseDto = new ShopDto();
                BeanUtils.copyProperties(warehouse, warehouseDto);
                warehouseDto.setIsDelivery(1);
                warehouseDto.setIsWarehouseDelivery(0);
                SellerDto seller = sellerCacheManager.get(warehouseDto.getSellerId());
                //准备缓存数据
                if (seller != null && seller.getPid() != null) {
                    warehouseDto.setSeller(seller);
                }
                mall.setShopList(Arrays.asList(warehouseDto));
                if (mall != null && CollectionUtils.isNotEmpty(mall.getShopList())) {
                    sellerList.add(mall);
                }
            }
        }

        // MALL always sorts first and CSX last, and the remaining sellers sort by the distance of
        // their single shop, ascending. Every entry has a non-empty shop list, because sellers and
        // MALL are added only after that check.
        Collections.sort(sellerList, new Comparator<SellerDto>() {
            @Override
            public int compare(SellerDto o1, SellerDto o2) {
                if (o1.getPid().equals(YHSeller.MALL.getValue()) || o2.getPid().equals(YHSeller.CSX.getValue())) {
                    return -1;
                } else if (o2.getPid().equals(YHSeller.MALL.getValue()) || o1.getPid().equals(YHSeller.CSX.getValue())) {
                    return 1;
                }
                return o1.getShopList().get(0).getDistance().compareTo(o2.getShopList().get(0).getDistance());
            }
        });
        logger.info("首页门店列表{}", JSON.toJSONString(sellerList));
        return sellerList;
    }

    /**
     * Returns the cached seller, or null if it is not cached; its shop list is replaced only when
     * nearby shops were found.
     */
    private SellerDto getSellerWithShops(Double longitude, Double latitude, Long sellerId, int pickself, Set<String> shopIds) {
        SellerDto sellerDto = sellerCacheManager.get(sellerId);
        if (sellerDto != null) {
            List<ShopDto> shopList = this.getShopNearby(longitude, latitude, sellerId, pickself, false, shopIds);
            if (CollectionUtils.isNotEmpty(shopList)) {
                sellerDto.setShopList(shopList);
                return sellerDto;
            }
        }
        return sellerDto;
    }

    /**
     * 根据cityId查询所有使用此城市的门店,包含区域信息
     */
    public List<ShopGroupDto> getShopGroupByCity(Long cityId) {
        // The key is cityId followed by "_" and an empty seller part, the same key the
        // three-argument variant builds for a null sellerId. With null shopIds every CSX_MALL shop
        // is removed.
        List<ShopGroupDto> list = shopsInCityCacheManager.get(cityId + "_");
        //去除超市宣的二级仓门店
        filterCSXShops(list, null);

        logger.info("自提门店列表{}", list);
        return list;
    }

    public List<ShopGroupDto> getShopGroupByCity(Long cityId, Long sellerId) {
        return getShopGroupByCity(cityId, sellerId, null);
    }

    /**
     * 根据cityId+sellerId查询所有使用此城市的门店,包含区域信息
     */
    public List<ShopGroupDto> getShopGroupByCity(Long cityId, Long sellerId, Set<String> shopIds) {
        // The key is "cityId_sellerId", or "cityId_" when sellerId is null; for example, city 5
        // and seller 7 give "5_7".
        String seller = "";
        if (sellerId != null) {
            seller = String.valueOf(sellerId);
        }
        List<ShopGroupDto> list = shopsInCityCacheManager.get(String.valueOf(cityId) + "_" + seller);
        //去除不在shopIds中的超市宣二级仓门店
        filterCSXShops(list, shopIds);

        logger.info("自提门店列表{}", list);
        return list;
    }

    /**
     * 过滤掉不在shopIds中的厦门超市宣门店，并去除无门店的区域
     */
    private List<ShopGroupDto> filterCSXShops(List<ShopGroupDto> list, Set<String> shopIds) {
        // Both loops run from the end so that removing an element does not shift indices still to
        // be visited. CSX_MALL shops stay only if their pid is in shopIds, a null set removes them
        // all, and groups left empty are dropped. The list is changed in place as well as
        // returned.
        for (int i = list.size() - 1; i >= 0; i--) {
            ShopGroupDto groupDto = list.get(i);
            for (int j = groupDto.getStores().size() - 1; j >= 0; j--) {
                ShopDto shopDto = groupDto.getStores().get(j);
                if (shopDto.getSellerId().equals(YHSeller.CSX_MALL.getValue())
                        && (shopIds == null || !shopIds.contains(shopDto.getPid()))) {
                    groupDto.getStores().remove(shopDto);
                }
            }
            if (groupDto.getStores().isEmpty()) {
                //如果该区域没有门店 则该区域去除
                list.remove(groupDto);
            }
        }

        logger.info("自提门店列表{}", list);
        return list;
    }

    /**
     * 门店列表
     */
    public Map findShopByPage(ShopManageQueryParams params) {
        // Total and page rows come from two separate mapper queries under the keys "total" and
        // "rows".
        Map map = new HashMap();
        map.put("total", shopMapper.countShop(params));
        map.put("rows", shopMapper.findShopByPage(params));
        return map;
    }

    /***
     *
     * @param shopId        门店ID
     * @param deliveryRange 坐标集
     *                      e.g.:[[{lng: 114.034230, lat: 22.614961}, {lng: 113.964265, lat: 22.653621}, {lng: 113.987661, lat: 22.568134}]]
     * @param operator      操作人ID
     */
    public void updateDeliveryRange(String shopId, List<List<CoordinateInfo>> deliveryRange, String operator) {
        // Both arguments are checked before the database read; a blank shop id, an empty range or
        // an unknown shop throws IllegalArgumentException.
        if (StringUtils.isBlank(shopId)) {
            throw new IllegalArgumentException("门店ID错误");
        }
        if (CollectionUtils.isEmpty(deliveryRange)) {
            throw new IllegalArgumentException("围栏数据为空");
        }
        Shop shopDb = shopMapper.selectByPrimaryKey(shopId);
        if (shopDb != null) {
            // Only pid, updater, update time and the JSON-serialised range are set on a fresh Shop
            // for the selective update; no shop-change message is sent, since the mapper is called
            // directly.
            Shop shop = new Shop();
            shop.setPid(shopId);
            shop.setUpdateBy(operator);
            shop.setUpdateTime(new Date());
            shop.setDeliveryRange(JSON.toJSONString(deliveryRange));
            shopMapper.updateByPrimaryKeySelective(shop);
        } else {
            throw new IllegalArgumentException("门店不存在");
        }
    }

    /**
     * deliveryRange is a JSON array of polygons, each an array of objects with lng and lat keys.
     * The result is true as soon as GeoUtil places the point inside any one polygon; with two
     * polygons and the point inside only the second, it returns on i = 1. Null coordinates, a
     * blank or empty range, and any parse or cast error all give false, and errors are logged.
     */
    public boolean isPointInPolygon(Double longitude, Double latitude, String deliveryRange) {
        if (longitude != null && latitude != null && !StringUtils.isBlank(deliveryRange)) {
            try {
                JSONArray polys = JSON.parseArray(deliveryRange);
                if (polys != null && polys.size() > 0) {
                    for (int i = 0; i < polys.size(); i++) {
                        JSONArray points = (JSONArray) polys.get(i);
                        Point[] ps = new Point[points.size()];
                        for (int j = 0; j < points.size(); j++) {
                            JSONObject point = (JSONObject) points.get(j);
                            ps[j] = new Point(point.getDouble("lng"), point.getDouble("lat"));
                        }
                        if (GeoUtil.isPointInPolygon(longitude, latitude, ps)) {
                            return true;
                        }
                    }
                } else {
                    return false;
                }
            } catch (Exception e) {
                ExceptionLogger.log(e);
                return false;
            }
        } else {
            return false;
        }
        return false;
    }

    @Override
    public List<Shop> getShopListBySellerId(Long sellerId) {
        return shopMapper.selectShopListBySellerId(sellerId);
    }

    public List<Shop> getShopListBySellerId(Long sellerId, App app) {
        // Same app-to-type mapping as getAllShops: YH_TO_HOME 1, YH_TO_SHOP 2, otherwise 0.
        Integer type = 0;
        if (app == null)
            type = 0;
        else if (app.equals(App.YH_TO_HOME))
            type = 1;
        else if (app.equals(App.YH_TO_SHOP))
            type = 2;
        else
            type = 0;
        return shopMapper.selectShopsBySellerId(sellerId, type);
    }

    public List<Shop> getShops(List<String> shopIds) {
        return shopMapper.selectShopListByShopIds(shopIds);
    }

    public List<Shop> getShops(List<String> shopIds, App app) {

        // Same app-to-type mapping as getAllShops, applied to the given shop ids.
        Integer type = 0;
        if (app == null)
            type = 0;
        else if (app.equals(App.YH_TO_HOME))
            type = 1;
        else if (app.equals(App.YH_TO_SHOP))
            type = 2;
        else
            type = 0;

        return shopMapper.selectShopsByShopIds(shopIds, type);
    }

    public List<Shop> getAllWarehouses() {
        return shopMapper.selectAllWarehouses();
    }

    public List<Shop> selectOpenShops() {
        return shopMapper.selectOpenShopsByCity(null, null);
    }

    public List<Shop> selectAllOpenToHomeShops() {
        return shopMapper.selectAllOpenToHomeShops();
    }



    public List<Shop> getWarehousesByCityId(String cityId) {

        // A read-through Redis cache per city with a five-minute expiry. An empty or missing list
        // counts as a miss, so a city with no warehouses queries the database on every call.
        String key = "ShopServiceImpl_ALL_Warehouses:City"+cityId;
        List<Shop> list = (List<Shop>) redisTemplate.opsForValue().get(key);
        if (list != null && !list.isEmpty())
            return list;

        list =  shopMapper.selectWarehousesByCityId(cityId);

        // Value and expiry are set in two separate calls.
        redisTemplate.opsForValue().set(key,list);
        redisTemplate.expire(key,5, TimeUnit.MINUTES);
        return list;
    }


    /**
     * Publishes "shop-change" with the shop id through MessageBridgeUtils with failover. The
     * publish callback logs any result that is not successful, and any exception from the whole
     * call is logged and swallowed, so insert and update callers never see a publishing failure.
     */
    private void sendMessageBridge(final String shopId) {

        HashMap<String, Object> messageParamValues = new HashMap<String, Object>();
        messageParamValues.put("shopId", shopId);
        try {
            MessageBridgeUtils.fireMessageWithFailover("shop-change", messageParamValues, new MessagePublish() {
                @Override
                public void publish(String definitionId, HashMap<String, Object> hashMap) {
                    MessageSendResult sendResult = eventMessageService.publish(definitionId, hashMap);
                    if (sendResult != null && !sendResult.isSuccess()) {
                        logger.error(sendResult.getErrorMessage());
                        ExceptionLogger.log(new MessagePublishFailedException(sendResult.getErrorMessage()));
                    }
                }
            });
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
    }


    /**
     * Redis key for getAllShopsFromCache, kept for five minutes after each refill.
     */
    public static final String ALLSHOPKEY = "ShopService_ALL_Shop";

    @Override
    public List<Shop> getAllShopsFromCache() {
        // An empty or missing cached list is treated as a miss and reloaded from selectAllShops.
        List<Shop> list = (List<Shop>) redisTemplate.opsForValue().get(ALLSHOPKEY);
        if (list != null && !list.isEmpty())
            return list;

        List<Shop> allShops = shopMapper.selectAllShops();

        redisTemplate.opsForValue().set(ALLSHOPKEY, allShops);
        redisTemplate.expire(ALLSHOPKEY, 5, TimeUnit.MINUTES);
        return allShops;
    }

    public List<Shop> selectOpenShopsByParentShopId(String parentShopId){
        return shopMapper.selectOpenShopsByParentShopId(parentShopId);
    }

    /**
     * Redis key for getAllShopIdsFromCache; it expires after two hours, independently of
     * ALLSHOPKEY, so the two caches can reflect different reloads.
     */
    public static final String ALLSHOPID_KEY = "ShopService_ALL_ShopId";

    @Override
    public Shop selectByShopCode(String shopCode){
        return shopMapper.selectByShopCode(shopCode);
    }

    public int updateDeliveryTime(String deliveryStart, String deliveryEnd, ShopManageQueryParams params) {
        // Returns 0 without touching the database unless at least one filter (pid, shopIds,
        // sellerId or sellerIds) is given; the times are then written into params, which the
        // caller sees changed.
        if(StringUtils.isBlank(params.getPid()) && CollectionUtils.isEmpty(params.getShopIds()) && StringUtils.isBlank(params.getSellerId())&& CollectionUtils.isEmpty(params.getSellerIds())){
            return 0;
        }
        params.setDeliveryStart(deliveryStart);
        params.setDeliveryEnd(deliveryEnd);

        return shopMapper.updateDeliveryTime(params);
    }

    public Set<String> getAllShopIdsFromCache() {
        Set<String> cachedShopIds = (Set<String>) redisTemplate.opsForValue().get(ALLSHOPID_KEY);
        if (cachedShopIds != null && !cachedShopIds.isEmpty())
            return cachedShopIds;
        // On a miss the ids come from every shop in selectAllShops. An empty set is stored but
        // counts as a miss on the next read.
        List<Shop> allShops = shopMapper.selectAllShops();
        Set<String> shopIds = new HashSet<String>();
        if (CollectionUtils.isNotEmpty(allShops)) {
            shopIds.addAll(allShops.stream().map(Shop::getPid).collect(Collectors.toList()));
        }
        redisTemplate.opsForValue().set(ALLSHOPID_KEY, shopIds);
        redisTemplate.expire(ALLSHOPID_KEY, 2, TimeUnit.HOURS);
        return shopIds;
    }
}
