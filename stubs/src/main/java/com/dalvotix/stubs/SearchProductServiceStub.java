// Stand-in for the product search system's SearchProductService: nearest shops from the shop table.
package com.dalvotix.stubs;

import com.dalvotix.common.geography.CoordinateUtils;
import com.dalvotix.common.geography.model.CoordinateInfo;
import com.dalvotix.common.geography.model.CoordinateType;
import com.dalvotix.product.dto.ShopDto;
import com.dalvotix.product.search.service.api.SearchProductService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

public class SearchProductServiceStub implements SearchProductService {
    private JdbcTemplate jdbc;

    public void setDataSource(javax.sql.DataSource dataSource) {
        this.jdbc = new JdbcTemplate(dataSource);
    }

    /** Shops of the sellers with coordinates, nearest first, at most count, each with its distance in metres. */
    @Override
    public List<ShopDto> getNearestShop(String longitude, String latitude, List<Long> sellerIds, int count) {
        List<ShopDto> shops = new ArrayList<>();
        if (sellerIds == null || sellerIds.isEmpty()) {
            return shops;
        }
        CoordinateInfo from = new CoordinateInfo(CoordinateType.BAIDU, Double.parseDouble(longitude), Double.parseDouble(latitude));
        String in = String.join(",", java.util.Collections.nCopies(sellerIds.size(), "?"));
        jdbc.query("SELECT pid, seller_id, longitude, latitude FROM shop WHERE seller_id IN (" + in + ")"
                + " AND longitude <> '' AND latitude <> ''", rs -> {
            ShopDto shop = new ShopDto();
            shop.setPid(rs.getString("pid"));
            shop.setSellerId(rs.getLong("seller_id"));
            CoordinateInfo to = new CoordinateInfo(CoordinateType.BAIDU, rs.getDouble("longitude"), rs.getDouble("latitude"));
            shop.setDistance(CoordinateUtils.calculateDistance(from, to));
            shops.add(shop);
        }, sellerIds.toArray());
        shops.sort(Comparator.comparing(ShopDto::getDistance));
        return shops.size() > count ? new ArrayList<>(shops.subList(0, count)) : shops;
    }
}
