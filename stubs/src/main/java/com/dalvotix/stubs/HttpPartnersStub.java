// Stand-in for the outside HTTP partners: the map API (reverse geocoding, nearby shops, shop delivery ranges), swift's stock and price sync, and the price source.
package com.dalvotix.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalvotix.common.geography.CoordinateUtils;
import com.dalvotix.common.geography.model.CoordinateInfo;
import com.dalvotix.common.geography.model.CoordinateType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One HTTP server on 127.0.0.1:port answering, from its own data:
 * <ul>
 * <li>map API, reached through the JVM's http.proxyHost/http.proxyPort, which start() points at
 * this server (requests carry absolute URLs; only the path is routed):
 * {@code /geocoder/v2/} (ak, location=lat,lng: the city whose bounds hold the point, "" outside
 * all), {@code /geosearch/v3/nearby} (ak, geotable_id, location=lng,lat, radius in metres,
 * page_size at most 50, filter=shopType:N or shopType:N,M: shops nearest first with their
 * distance in metres) and {@code /map/location/lbsservice} (form lng, lat: the shops whose
 * delivery range holds the point, one poi each, nearest first). Cities and shops come from
 * partners/map.json.</li>
 * <li>swift: {@code /swift/synStoreGoodsStock} and {@code /swift/synStoreGoodsPrice} (form field
 * goods = {"GOODS":[{storeNo, goodsSn, stock | shopPrice}]}): checks every item, keeps it and
 * answers status 1, or status 0 with a msg.</li>
 * <li>price source, a store of price changes per shop and flag (0 in yuan as price with optional
 * promDatas, 11 fresh goods in cents as unitPrice), each with a serial increasing per shop and
 * flag; filled from partners/prices.json and by POST {@code /price/changes} (a JSON object or
 * array, as the body or the form field changes). {@code /price/api/v2/increprice/...}: the
 * changes after serialid, at most 100, lastSerialid the last one sent (serialid when none);
 * {@code /price/api/v2/allprice/...}: the latest price of each sku of bucket random (0-9, the
 * last digit of the sku code, flag 0) or of flag 11 (random=11), lastSerialid the highest serial
 * among them; {@code /price/api/v1/restprice/...}: the latest price in yuan of each of goodsids.
 * Codes: 200, 400 for a missing or bad parameter, 404 when there is no price data, 416 when
 * serialid is beyond the shop's last serial.</li>
 * </ul>
 */
public class HttpPartnersStub {
    private static final Logger logger = LoggerFactory.getLogger(HttpPartnersStub.class);
    private static final int PAGE = 100;

    private int port;
    private String mapData = "partners/map.json";
    private String priceData = "partners/prices.json";
    private HttpServer server;
    private ExecutorService executor;
    private JSONArray cities = new JSONArray();
    private JSONArray shops = new JSONArray();
    /** "shopId|flag" -> serial -> change. */
    private final Map<String, NavigableMap<Long, JSONObject>> prices = new ConcurrentHashMap<>();
    /** "storeNo|goodsSn" -> last stock and last price received by swift. */
    private final Map<String, Integer> swiftStock = new ConcurrentHashMap<>();
    private final Map<String, BigDecimal> swiftPrice = new ConcurrentHashMap<>();

    public void setPort(int port) { this.port = port; }
    public void setMapData(String mapData) { this.mapData = mapData; }
    public void setPriceData(String priceData) { this.priceData = priceData; }
    public Map<String, Integer> getSwiftStock() { return swiftStock; }
    public Map<String, BigDecimal> getSwiftPrice() { return swiftPrice; }

    public void start() throws IOException {
        JSONObject map = JSON.parseObject(read(mapData));
        cities = map.getJSONArray("cities");
        shops = map.getJSONArray("shops");
        addPrices(read(priceData));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "http-partners");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        logger.info("HTTP partners stand-in on 127.0.0.1:{}, set as the JVM's HTTP proxy", port);
    }

    public void stop() {
        if (String.valueOf(port).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
        }
    }

    /** Adds one change (JSON object) or several (array); returns the highest serial given. */
    public synchronized long addPrices(String json) {
        Object parsed = JSON.parse(json);
        JSONArray list = parsed instanceof JSONArray ? (JSONArray) parsed : new JSONArray(List.of(parsed));
        long last = 0;
        for (Object o : list) {
            JSONObject c = (JSONObject) o;
            if (StringUtils.isBlank(c.getString("shopId")) || StringUtils.isBlank(c.getString("skuCode"))) {
                throw new IllegalArgumentException("shopId and skuCode are required: " + c);
            }
            int flag = c.getIntValue("flag");
            NavigableMap<Long, JSONObject> changes = prices.computeIfAbsent(c.getString("shopId") + "|" + flag,
                    k -> new java.util.concurrent.ConcurrentSkipListMap<>());
            long serial = c.containsKey("serial") ? c.getLongValue("serial") : (changes.isEmpty() ? 0 : changes.lastKey()) + 1;
            c.put("serial", serial);
            c.put("flag", flag);
            changes.put(serial, c);
            last = Math.max(last, serial);
        }
        return last;
    }

    private void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> p = form(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        boolean formBody = type != null && type.startsWith("application/x-www-form-urlencoded");
        if (formBody) {
            p.putAll(form(body));
        }
        String path = ex.getRequestURI().getPath();
        Object answer;
        try {
            if (path.startsWith("/geocoder/v2")) {
                answer = geocoder(p);
            } else if (path.equals("/geosearch/v3/nearby")) {
                answer = nearby(p);
            } else if (path.equals("/map/location/lbsservice")) {
                answer = inRange(p);
            } else if (path.startsWith("/swift/synStoreGoods")) {
                answer = swift(path.endsWith("Stock"), p.get("goods"));
            } else if (path.equals("/price/changes") && "POST".equals(ex.getRequestMethod())) {
                answer = code("200").fluentPut("lastSerialid", addPrices(formBody ? p.get("changes") : body));
            } else if (path.startsWith("/price/api/v2/increprice/")) {
                answer = increPrice(p);
            } else if (path.startsWith("/price/api/v2/allprice/")) {
                answer = allPrice(p);
            } else if (path.startsWith("/price/api/v1/restprice/")) {
                answer = restPrice(p);
            } else {
                answer = null;
            }
        } catch (RuntimeException e) {
            logger.warn("bad request {}: {}", ex.getRequestURI(), e.toString());
            answer = path.startsWith("/price/") ? code("400")
                    : new JSONObject().fluentPut("status", path.startsWith("/swift/") ? 0 : 2).fluentPut("message", e.toString());
        }
        byte[] out = (answer == null ? "{\"message\":\"not found\"}" : JSON.toJSONString(answer)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject geocoder(Map<String, String> p) {
        // Only checks that ak is present: any non-blank key is accepted, while the real map API
        // also turns away keys it does not know.
        if (StringUtils.isBlank(p.get("ak"))) {
            return new JSONObject().fluentPut("status", 101).fluentPut("message", "AK parameter missing");
        }
        // coordtype and output are ignored here: location is always read as lat,lng in Baidu
        // coordinates and the answer is always JSON.
        String[] loc = p.get("location").split(",");
        double lat = Double.parseDouble(loc[0].trim()), lng = Double.parseDouble(loc[1].trim());
        JSONObject city = new JSONObject().fluentPut("name", "").fluentPut("province", "").fluentPut("cityCode", 0);
        for (Object o : cities) {
            JSONArray b = ((JSONObject) o).getJSONArray("bounds");
            if (lng >= b.getDoubleValue(0) && lat >= b.getDoubleValue(1) && lng <= b.getDoubleValue(2) && lat <= b.getDoubleValue(3)) {
                city = (JSONObject) o;
                break;
            }
        }
        // district is always empty and formatted_address holds only province and city, where the
        // real geocoder fills in the district and street.
        JSONObject address = new JSONObject().fluentPut("country", city.getString("name").isEmpty() ? "" : "中国")
                .fluentPut("province", city.getString("province")).fluentPut("city", city.getString("name")).fluentPut("district", "");
        return new JSONObject().fluentPut("status", 0).fluentPut("result", new JSONObject()
                .fluentPut("location", new JSONObject().fluentPut("lng", lng).fluentPut("lat", lat))
                .fluentPut("formatted_address", city.getString("province") + city.getString("name"))
                .fluentPut("addressComponent", address).fluentPut("cityCode", city.getIntValue("cityCode")));
    }

    private JSONObject nearby(Map<String, String> p) {
        // geotable_id is only checked for presence: every table gives the same shops from the map
        // data.
        if (StringUtils.isBlank(p.get("ak")) || StringUtils.isBlank(p.get("geotable_id"))) {
            return new JSONObject().fluentPut("status", 2).fluentPut("message", "ak and geotable_id are required");
        }
        String[] loc = p.get("location").split(",");
        double lng = Double.parseDouble(loc[0].trim()), lat = Double.parseDouble(loc[1].trim());
        long radius = p.containsKey("radius") ? Long.parseLong(p.get("radius")) : 1000;
        int size = Math.min(50, p.containsKey("page_size") ? Integer.parseInt(p.get("page_size")) : 10);
        Long min = null, max = null;
        String filter = p.get("filter");
        // A filter is applied only when it starts with shopType:, and any other filter is ignored,
        // where the real nearby search would apply it.
        if (filter != null && filter.startsWith("shopType:")) {
            String[] range = filter.substring(9).split(",");
            min = Long.parseLong(range[0].trim());
            max = range.length > 1 ? Long.parseLong(range[1].trim()) : min;
        }
        List<JSONObject> found = new ArrayList<>();
        for (Object o : shops) {
            JSONObject s = (JSONObject) o;
            long d = distance(lng, lat, s.getDoubleValue("lng"), s.getDoubleValue("lat"));
            long t = s.getLongValue("shopType");
            if (d <= radius && (min == null || (t >= min && t <= max))) {
                found.add(new JSONObject(new LinkedHashMap<>()).fluentPut("shopId", s.getString("shopId"))
                        .fluentPut("title", s.getString("title")).fluentPut("shopType", t)
                        .fluentPut("location", List.of(s.getDoubleValue("lng"), s.getDoubleValue("lat"))).fluentPut("distance", d));
            }
        }
        found.sort(Comparator.comparingLong(c -> c.getLongValue("distance")));
        // page_index is not read, so this always answers the first page, unlike the real search,
        // which pages through the results.
        List<JSONObject> page = found.subList(0, Math.min(size, found.size()));
        return new JSONObject().fluentPut("status", 0).fluentPut("total", found.size()).fluentPut("size", page.size())
                .fluentPut("contents", page);
    }

    private JSONObject inRange(Map<String, String> p) {
        double lng = Double.parseDouble(p.get("lng")), lat = Double.parseDouble(p.get("lat"));
        List<JSONObject> pois = new ArrayList<>();
        for (Object o : shops) {
            JSONObject s = (JSONObject) o;
            long d = distance(lng, lat, s.getDoubleValue("lng"), s.getDoubleValue("lat"));
            if (d <= s.getLongValue("range")) {
                JSONObject market = new JSONObject().fluentPut("yhId", s.getString("shopId")).fluentPut("name", s.getString("title"));
                pois.add(new JSONObject().fluentPut("title", s.getString("title")).fluentPut("distance", d)
                        .fluentPut("markets", List.of(market)));
            }
        }
        pois.sort(Comparator.comparingLong(c -> c.getLongValue("distance")));
        return new JSONObject().fluentPut("status", 0).fluentPut("count", pois.size()).fluentPut("pois", pois);
    }

    private JSONObject swift(boolean stock, String goods) {
        JSONArray items = goods == null ? null : JSON.parseObject(goods).getJSONArray("GOODS");
        if (items == null || items.isEmpty()) {
            return new JSONObject().fluentPut("status", 0).fluentPut("msg", "goods is empty");
        }
        Map<String, Object> kept = new HashMap<>();
        for (Object o : items) {
            JSONObject g = (JSONObject) o;
            Object value = stock ? g.getInteger("stock") : g.getBigDecimal("shopPrice");
            if (StringUtils.isBlank(g.getString("storeNo")) || StringUtils.isBlank(g.getString("goodsSn")) || value == null) {
                return new JSONObject().fluentPut("status", 0).fluentPut("msg", "incomplete item " + g);
            }
            kept.put(g.getString("storeNo") + "|" + g.getString("goodsSn"), value);
        }
        kept.forEach((k, v) -> {
            if (stock) swiftStock.put(k, (Integer) v); else swiftPrice.put(k, (BigDecimal) v);
        });
        return new JSONObject().fluentPut("status", 1).fluentPut("msg", "success").fluentPut("count", kept.size());
    }

    private JSONObject increPrice(Map<String, String> p) {
        String shop = required(p, "shopid");
        long serial = Long.parseLong(required(p, "serialid"));
        NavigableMap<Long, JSONObject> changes = prices.get(shop + "|" + Integer.parseInt(required(p, "flag")));
        if (changes == null || changes.isEmpty()) {
            return code("404");
        }
        if (serial > changes.lastKey()) {
            return code("416");
        }
        List<JSONObject> data = new ArrayList<>(changes.tailMap(serial, false).values());
        data = data.subList(0, Math.min(PAGE, data.size()));
        return code("200").fluentPut("lastSerialid", data.isEmpty() ? serial : data.get(data.size() - 1).getLong("serial"))
                .fluentPut("data", data);
    }

    private JSONObject allPrice(Map<String, String> p) {
        int random = Integer.parseInt(required(p, "random"));
        if (random < 0 || random > 11 || random == 10) {
            throw new IllegalArgumentException("random must be 0-9 or 11");
        }
        Map<String, JSONObject> latest = latest(required(p, "shopid"), random == 11 ? 11 : 0);
        latest.values().removeIf(c -> random != 11 && bucket(c.getString("skuCode")) != random);
        if (latest.isEmpty()) {
            return code("404");
        }
        long last = latest.values().stream().mapToLong(c -> c.getLongValue("serial")).max().getAsLong();
        return code("200").fluentPut("lastSerialid", last).fluentPut("data", new ArrayList<>(latest.values()));
    }

    private JSONObject restPrice(Map<String, String> p) {
        String shop = required(p, "shopid");
        Map<String, JSONObject> zero = latest(shop, 0), fresh = latest(shop, 11);
        List<JSONObject> data = new ArrayList<>();
        for (String sku : required(p, "goodsids").split(",")) {
            JSONObject c = zero.containsKey(sku.trim()) ? zero.get(sku.trim()) : fresh.get(sku.trim());
            if (c != null) {
                BigDecimal price = c.getIntValue("flag") == 11 ? new BigDecimal(c.getString("unitPrice")).movePointLeft(2) : c.getBigDecimal("price");
                data.add(new JSONObject().fluentPut("skuCode", c.getString("skuCode")).fluentPut("shopId", shop).fluentPut("price", price));
            }
        }
        return data.isEmpty() ? code("404") : code("200").fluentPut("data", data);
    }

    /** The latest change of each sku of the shop and flag, in serial order. */
    private Map<String, JSONObject> latest(String shop, int flag) {
        Map<String, JSONObject> latest = new LinkedHashMap<>();
        prices.getOrDefault(shop + "|" + flag, new TreeMap<>()).values().forEach(c -> latest.put(c.getString("skuCode"), c));
        return latest;
    }

    private static int bucket(String skuCode) {
        return Math.floorMod(skuCode.charAt(skuCode.length() - 1) - '0', 10);
    }

    private static long distance(double lng1, double lat1, double lng2, double lat2) {
        return CoordinateUtils.calculateDistance(new CoordinateInfo(CoordinateType.BAIDU, lng1, lat1),
                new CoordinateInfo(CoordinateType.BAIDU, lng2, lat2));
    }

    private static JSONObject code(String code) {
        return new JSONObject(new LinkedHashMap<>()).fluentPut("code", code);
    }

    private static String required(Map<String, String> p, String name) {
        String v = p.get(name);
        if (StringUtils.isBlank(v)) {
            throw new IllegalArgumentException(name + " is required");
        }
        return v.trim();
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> p = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private String read(String resource) throws IOException {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new IOException("missing data file " + resource);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
