/*
 * Exercises the product-detail lookup, the maintenance product list, the shop-product image fields
 * and the image-description workflow against seeded rows. Each test inserts sku rows through sku()
 * and detail rows through detail(), calls a service, then reads the result back. Two read paths
 * are compared: getShopProduct puts D before each comma-separated image path, while sp() returns
 * the paths as stored. Saving a prefixed object and reading it back with sp() therefore shows the
 * prefix being removed. imgs() flattens the four image-related fields into one list, so a whole
 * state is checked in one assertion.
 */
package com.dalvotix.product.sku;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSONObject;
import com.dalvotix.product.dto.*;
import com.dalvotix.product.model.*;
import com.dalvotix.product.service.api.*;
import com.dalvotix.product.service.api.impl.ProductServiceImpl;
import java.math.BigDecimal;
import java.util.*;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class SkuProductTest extends SkuTestBase {
    /**
     * Domain the service puts before stored image paths; expected values are built as D plus the
     * stored path, so "/m.jpg" is expected back as D + "/m.jpg".
     */
    static final String D = ProductServiceImpl.imagDomain;
    @Autowired ProductDetailService productDetailService;
    @Autowired ProductService productService;
    @Autowired SkuDescriptionService desService;
    @Autowired ProductMqService productMqService;

    /**
     * Product id is written as 0, so the rows these tests read back are reached by sku_code alone.
     */
    private void detail(String sku, String detail) {
        jdbc.update("INSERT INTO product_detail (product_id, sku_code, product_detail) VALUES (0, ?, ?)", sku, detail);
    }

    /**
     * Uploader is fixed to "up" and the upload time to now; later assertions on getUploadManImg
     * expect "up" from here.
     */
    private static SkuDescription des(String sku, String main, String list, String detail, int status) {
        SkuDescription d = new SkuDescription();
        d.setSkuCode(sku); d.setMainImg(main); d.setListImg(list); d.setProductDetail(detail); d.setStatusImg(status);
        d.setUploadMan("up"); d.setUploadTime(new Date());
        return d;
    }

    private ShopProduct sp(String sku) { return productService.getShopProductBySkuCode(sku); }

    /**
     * Order is main image, list images, detail images, status, e.g. [D + "/m.jpg", ..., 0] for a
     * product with no description record.
     */
    private static List<Object> imgs(ShopProduct p) {
        return Arrays.asList(p.getImage(), p.getMiniImages(), p.getDetailImages(), p.getStatusImg());
    }

    @Test
    public void productDetail() {
        String a = sku(id("HY-")), b = sku(id("HY-")), c = sku(id("HY-"));
        // b gets a detail row holding an empty string while c gets no row at all; the asserts
        // below show that these two cases read differently.
        detail(a, "/d1.jpg"); detail(b, "");
        assertEquals("/d1.jpg", productDetailService.getProductDetailById(a));
        assertEquals("/default_detail.jpg", productDetailService.getProductDetailById(b)); // blank detail
        assertEquals("", productDetailService.getProductDetailById(c)); // no detail row: the cache's empty value
        assertEquals("", productDetailService.getProductDetailById(id("none")));
    }

    @Test
    public void maintainListAndShopProductImages() {
        String a = sku(id("HY-"), "main_img", "/m.jpg", "list_img", "/l1.jpg,/l2.jpg", "display_name", "A");
        String b = sku(id("HY-"), "main_img", "");
        detail(a, "/d1.jpg,/d2.jpg");
        QueryParams q = new QueryParams();
        // Page size 2 limits the rows, but total must equal the count of the whole sku table, so
        // it counts every row, not just this page.
        q.setRows(2);
        JSONObject json = productService.findMaintainProductList(q);
        assertEquals(jdbc.queryForObject("SELECT COUNT(*) FROM sku", Integer.class), json.get("total"));
        List<ProductModel> rows = (List<ProductModel>) json.get("rows");
        // The test expects b, inserted last, on the first row and a on the second.
        assertEquals(b, rows.get(0).getSkuCode()); assertEquals("", rows.get(0).getImg()); // blank stays blank
        assertEquals(Arrays.asList(a, "A", D + "/m.jpg"), Arrays.asList(rows.get(1).getSkuCode(), rows.get(1).getDisplayName(), rows.get(1).getImg()));
        // Each comma-separated entry gets its own prefix: "/l1.jpg,/l2.jpg" becomes D + "/l1.jpg,"
        // + D + "/l2.jpg". Status is 0 because a has no description record.
        List<Object> prefixed = Arrays.asList(D + "/m.jpg", D + "/l1.jpg," + D + "/l2.jpg", D + "/d1.jpg," + D + "/d2.jpg", 0);
        assertEquals(prefixed, imgs(productService.getShopProduct(rows.get(1).getPid())));
        ShopProduct p = productService.getShopProduct(a);
        assertEquals(prefixed, imgs(p));
        assertEquals(Arrays.asList("/m.jpg", "/l1.jpg,/l2.jpg", "/d1.jpg,/d2.jpg", 0), imgs(sp(a)));
        // saving strips the domain again; the detail row is updated
        p.setImage(D + "/n.jpg"); p.setDetailImages(D + "/d3.jpg");
        productService.updateShopProduct(p);
        assertEquals(Arrays.asList("/n.jpg", "/l1.jpg,/l2.jpg", "/d3.jpg", 0), imgs(sp(a)));
        // sku.main_img keeps "/m.jpg" although the shop product now reads "/n.jpg", so the saved
        // image is stored apart from the sku row.
        assertEquals("/m.jpg", col("sku", "main_img", "sku_code = ?", a));
        ShopProduct nb = new ShopProduct(); // no detail row yet: one is made
        nb.setSkuCode(b); nb.setDetailImages(D + "/x.jpg");
        productService.updateShopProduct(nb);
        assertEquals("/x.jpg", col("product_detail", "product_detail", "sku_code = ?", b));
        Sku s = new Sku();
        s.setSkuCode(a);
        // Returns the code of the Sku passed in, here a, even with an empty Product.
        assertEquals(a, productService.updateProduct(new Product(), s));
    }

    @Test
    public void descriptionInsertAndUpdate() {
        String a = sku(id("HY-"), "main_img", "/m.jpg", "list_img", "/l.jpg"), b = sku(id("HY-"));
        desService.insert(des(a, "/m1.jpg", null, null, 1));
        desService.insert(des(a, "/m2.jpg", "/l2.jpg", "/d2.jpg", 1));
        assertEquals("/m2.jpg", desService.getSkuDesBySkuCode(a).getMainImg()); // the older record is replaced
        // Two rows for a in total, one with is_del = 1: the replaced record is kept but marked
        // deleted.
        assertEquals(Arrays.asList(2, 1), Arrays.asList(count(a, null), count(a, 1)));
        ShopProduct p = sp(a); // review state only; the images are unchanged
        // Status 1 and uploader "up" come from the record, and the complete-images flag is 1
        // because the newest record has main, list and detail images.
        assertEquals(Arrays.asList("/m.jpg", 1, "up", 1), Arrays.asList(p.getImage(), p.getStatusImg(), p.getUploadManImg(), p.getIsContainAllImg()));
        desService.insert(des(b, "/mb.jpg", null, null, 1)); // incomplete, and the product has no images either
        assertEquals(Integer.valueOf(0), sp(b).getIsContainAllImg());
        SkuDescription u = new SkuDescription();
        u.setSkuCode(a); u.setRemarks("r"); u.setStatusImg(1);
        desService.updateBySku(u);
        assertEquals("r", desService.getSkuDesBySkuCode(a).getRemarks()); assertEquals("r", sp(a).getRemarksImg());
        // a's upload time is saved and b's cleared, so the batch update below can show which time
        // it fills.
        Date aTime = desService.getSkuDesBySkuCode(a).getUploadTime();
        jdbc.update("UPDATE sku_description SET upload_time = NULL WHERE sku_code = ?", b);
        desService.updateBySku(Arrays.asList(a, b)); // pending review; an upload time only where none
        assertEquals(Integer.valueOf(2), desService.getSkuDesBySkuCode(a).getStatusImg());
        assertEquals(aTime, desService.getSkuDesBySkuCode(a).getUploadTime());
        assertNotNull(desService.getSkuDesBySkuCode(b).getUploadTime());
        assertEquals(Integer.valueOf(2), sp(b).getStatusImg());
        desService.deleteBySku(a);
        assertNull(desService.getSkuDesBySkuCode(a));
    }

    private int count(String sku, Integer isDel) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM sku_description WHERE sku_code = ? AND (? IS NULL OR is_del = ?)", Integer.class, sku, isDel, isDel);
    }

    @Test
    public void reviewAndAutoCover() {
        String a = sku(id("HY-"), "main_img", "/m.jpg"), b = sku(id("HY-"), "main_img", "/m.jpg");
        desService.insert(des(a, "/m2.jpg", "/l2.jpg", "/d2.jpg", 2));
        SkuDescription r = new SkuDescription();
        r.setSkuCode(a); r.setStatusImg(3); r.setReviewMan("rv");
        desService.review(r); // approved: images to the product, record removed
        assertEquals(Arrays.asList("/m2.jpg", "/l2.jpg", "/d2.jpg", 3), imgs(sp(a)));
        // Reviewer "rv" and a complete-images flag of 1 are copied along with the images.
        assertEquals(Arrays.asList("rv", 1), Arrays.asList(sp(a).getReviewManImg(), sp(a).getIsContainAllImg()));
        assertNull(desService.getSkuDesBySkuCode(a));
        desService.insert(des(b, "/mb.jpg", null, null, 2));
        r.setSkuCode(b); r.setStatusImg(4);
        desService.review(Arrays.asList(r)); // rejected: status only
        assertEquals(Arrays.asList("/m.jpg", 4), Arrays.asList(sp(b).getImage(), sp(b).getStatusImg()));
        r.setStatusImg(5);
        desService.review(r); // images replaced, record kept
        assertEquals(Arrays.asList("/mb.jpg", 5), Arrays.asList(sp(b).getImage(), sp(b).getStatusImg()));
        assertNotNull(desService.getSkuDesBySkuCode(b));
        r.setStatusImg(2);
        desService.review(r); // any other status: the record's status only, the product unchanged
        assertEquals(Arrays.asList(2, 5), Arrays.asList(desService.getSkuDesBySkuCode(b).getStatusImg(), sp(b).getStatusImg()));
        // auto review, product status 0: a record stored as deleted, all fields copied
        String c = sku(id("HY-"));
        SkuDescription ad = des(c, "/mc.jpg", "/lc.jpg", "/dc.jpg", 3);
        // c has no description record; the product gets all three images and status 3, and one row
        // is stored, already flagged deleted.
        desService.autoReview(ad);
        assertEquals(Arrays.asList("/mc.jpg", "/lc.jpg", "/dc.jpg", 3), imgs(sp(c)));
        assertEquals(Arrays.asList(1, 1), Arrays.asList(count(c, null), count(c, 1)));
        // List and detail are null here, yet the product keeps "/lc.jpg", so null fields do not
        // clear stored images.
        ad = des(c, "/mc2.jpg", null, null, 3); // status 3: uploader kept
        ad.setUploadMan("other");
        desService.autoReview(ad);
        // the flag sees the copied (missing) list and detail images, not the stored ones
        assertEquals(Arrays.asList("/mc2.jpg", "/lc.jpg", "up", 0), Arrays.asList(sp(c).getImage(), sp(c).getMiniImages(), sp(c).getUploadManImg(), sp(c).getIsContainAllImg()));
        // product status 1: the pending record takes the description and is removed
        desService.insert(des(c, "/p.jpg", null, null, 1));
        desService.autoReview(des(c, "/mc3.jpg", null, null, 3));
        assertEquals("/mc3.jpg", sp(c).getImage()); assertNull(desService.getSkuDesBySkuCode(c));
        // auto cover with status 3: images saved, the review state is not written
        String e = sku(id("HY-"));
        desService.autoCover(des(e, "/me.jpg", null, null, 3));
        // Status stays 0 after a status-3 cover, while the status-1 cover below writes status 1.
        assertEquals(Arrays.asList("/me.jpg", 0), Arrays.asList(sp(e).getImage(), sp(e).getStatusImg()));
        desService.autoCover(des(e, "/me2.jpg", null, null, 1));
        assertEquals(Arrays.asList("/me2.jpg", 1), Arrays.asList(sp(e).getImage(), sp(e).getStatusImg()));
        SkuDescription x = des("k", "/m", "/l", "/d", 3);
        x.setReviewMan("rv");
        ShopProduct p1 = new ShopProduct(), p3 = new ShopProduct(), p0 = new ShopProduct();
        // From one record, skuDes2ShopPro copies the image and reviewer, skuDes2ShopPro3 the image
        // only, and skuDes2ShopPro_skuDes the reviewer only.
        desService.skuDes2ShopPro(x, p1); desService.skuDes2ShopPro3(x, p3); desService.skuDes2ShopPro_skuDes(x, p0);
        assertEquals(Arrays.asList("/m", "rv", "/m", null, null, "rv"), Arrays.asList(p1.getImage(), p1.getReviewManImg(),
                p3.getImage(), p3.getReviewManImg(), p0.getImage(), p0.getReviewManImg()));
    }

    @Test
    public void skuInfoChangeEvent() {
        String code = id("HY-");
        // The event is matched by definition id and sku code. Values compare with equals, which is
        // scale-sensitive for BigDecimal, so the price must come back as 1.5, not 1.50.
        productMqService.sendSkuInfoChangeMessageBridge(code, 7L, new BigDecimal("1.5"), 1);
        Map<String, Object> e = events("sku-info-change", code).get(0);
        assertEquals(Arrays.asList(7L, new BigDecimal("1.5"), 1), Arrays.asList(e.get("sellerId"), e.get("price"), e.get("tab")));
    }
}
