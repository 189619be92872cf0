/*
 * Keeps a pending image-and-text description record per SKU in step with the shop product row that
 * holds the published images and the image review status. Writes go through SkuDescriptionMapper
 * first. One of three copy helpers then moves fields into a new or loaded ShopProduct; the helpers
 * differ in whether they carry images and reviewer/uploader fields. That product goes to
 * ShopProductMapper.updateProductImg, and on some paths also to ProductService.updateShopProduct.
 * The image status decides the path: review branches on 3, 4 and 5, the automatic paths on 0, 1
 * and 3, and several paths recompute a 0/1 flag for whether main, list and detail images are all
 * present.
 */
package com.dalvotix.product.service.api.impl;

import com.alibaba.dubbo.config.annotation.Service;
import com.dalvotix.product.dto.ShopProduct;
import com.dalvotix.product.mapper.ShopProductMapper;
import com.dalvotix.product.mapper.SkuDescriptionMapper;
import com.dalvotix.product.model.SkuDescription;
import com.dalvotix.product.service.api.ProductService;
import com.dalvotix.product.service.api.SkuDescriptionService;

import java.util.Date;
import java.util.List;

import javax.com.yonghui.common.exception.log.ExceptionLogger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SkuDescriptionServiceImp implements SkuDescriptionService{

    public static Logger logger = LoggerFactory.getLogger(SkuDescriptionServiceImp.class);

    /**
     * Stores the pending description records, one per SKU code.
     */
    @Autowired
    private SkuDescriptionMapper skuDescriptionMapper;

    /**
     * Reads shop products by SKU and writes their image and status columns through
     * updateProductImg.
     */
    @Autowired
    private ShopProductMapper shopProductMapper;

    /**
     * Reads shop products and applies full updates through updateShopProduct.
     */
    @Autowired
    private ProductService productService;

    /**
     * 插入售菜图文信息记录，先删除相同sku的旧记录，再插入
     *
     * @param skuDescription
     */
    @Override
    @Transactional
    public void insert(SkuDescription skuDescription) {
        // Deleting first keeps at most one record per SKU once the insert succeeds; an insert
        // failure is logged and rethrown, so @Transactional can roll back the delete.
        skuDescriptionMapper.deleteBySku(skuDescription.getSkuCode());
        try {
            skuDescriptionMapper.insertSelective(skuDescription);
        }catch (Exception e){
            ExceptionLogger.log(e);
            logger.error("存储文描修改记录--操作失败", e);
            throw e;
        }
        // Only status, review and upload metadata is copied here, not images, so the published
        // images stay as they are until review.
        ShopProduct imgUpdate =new ShopProduct();
        skuDes2ShopPro_skuDes(skuDescription, imgUpdate);
        ShopProduct shopProduct = shopProductMapper.getShopProductBySkuCode(skuDescription.getSkuCode());
        // The flag comes from the new record's images, or from the stored product's images when
        // the record lacks one of them.
        imgUpdate.setIsContainAllImg(isContainAllUpdate(skuDescription, shopProduct));
        shopProductMapper.updateProductImg(imgUpdate);
    }

    @Override
    public SkuDescription getSkuDesBySkuCode(String skuCode) {
        return skuDescriptionMapper.selectBySku(skuCode);
    }

    /**
     * 图文信息审核接口 审核通过的信息传入逻辑方法updateShopProduct
     *
     * @param skuDescription（statusImg,skuCode,remarksImg）
     */
    @Override
    @Transactional
    public void review(SkuDescription skuDescription) {
        // The record is reloaded after the update so the branches below see the stored status and
        // images, not just the fields sent in.
        skuDescriptionMapper.updateBySku(skuDescription);

        String skuCode = skuDescription.getSkuCode();
        SkuDescription skuDesTemp = skuDescriptionMapper.selectBySku(skuCode);
        ShopProduct shopProduct = new ShopProduct();


        // 3 publishes all images and drops the pending record; 4 copies only metadata; 5 publishes
        // the images but keeps the record.
        if (skuDesTemp.getStatusImg() == 3) { //审核通过
            skuDes2ShopPro(skuDesTemp, shopProduct);
            skuDescriptionMapper.deleteBySku(skuCode);
            productService.updateShopProduct(shopProduct);
            // This flag is set after updateShopProduct has run, so it reaches only the
            // updateProductImg call below.
            shopProduct.setIsContainAllImg(isContainAllInserOrReview(skuDesTemp));
        } else if(skuDesTemp.getStatusImg() == 4){ //审核驳回
            skuDes2ShopPro_skuDes(skuDesTemp, shopProduct);
        }else if(skuDesTemp.getStatusImg()==5){ //更新图片，保留审核记录
            skuDes2ShopPro(skuDesTemp, shopProduct);
            productService.updateShopProduct(shopProduct);
        }
        shopProductMapper.updateProductImg(shopProduct);
    }

    /**
     * 批量审核图文信息
     * @param skuDeslist
     */
    @Override
    public void review(List<SkuDescription> skuDeslist) {
        // Each item is reviewed in list order; an exception stops the items after it.
        for (SkuDescription skuDes:skuDeslist){
            review(skuDes);
        }
    }

    /**
     * 自动填充更新主图
     *
     * @param skuDescription {listImg}
     */
    @Override
    @Transactional
     public void autoReview(SkuDescription skuDescription) {
        // The product is loaded so its current image status picks the branch, and the same object
        // is then overwritten and written back.
        ShopProduct shopProduct = productService.getShopProductBySkuCode(skuDescription.getSkuCode());

        if (shopProduct.getStatusImg() == 0 || shopProduct.getStatusImg() == 3) {  //如果售菜信息图文信息状态为0 或者为3
            // For status 0 or 3 the record is stored already marked as deleted, keeping it as
            // history rather than as a pending review.
            skuDescription.setIsDel(true);
            skuDescriptionMapper.insertSelective(skuDescription);
            if(shopProduct.getStatusImg() == 0){ //如果为0
                skuDes2ShopPro(skuDescription, shopProduct);
            }else{ //如果为3 不覆盖审核人和上传人信息
                skuDes2ShopPro3(skuDescription, shopProduct);
            }
        } else if (shopProduct.getStatusImg() == 1) {  //如果shopProduct图文信息状态为1
            // For status 1 the stored record is updated and then deleted by SKU.
            skuDes2ShopPro(skuDescription, shopProduct);
            skuDescriptionMapper.updateBySku(skuDescription);
            skuDescriptionMapper.deleteBySku(skuDescription.getSkuCode());
        }
        // For statuses other than 0, 1 or 3 the product keeps its own images, and those count when
        // the record lacks an image.
        shopProduct.setIsContainAllImg(isContainAllUpdate(skuDescription, shopProduct));
        productService.updateShopProduct(shopProduct);
        shopProductMapper.updateProductImg(shopProduct);

    }

    /**
     * @param skuDescription 用其图文信息覆盖对应的ShopProduct
     */
    @Override
    @Transactional
    public void autoCover(SkuDescription skuDescription) {
        // Same branching as autoReview, except status 3 also gets the full copy and no
        // completeness flag is set.
        ShopProduct shopProduct = productService.getShopProductBySkuCode(skuDescription.getSkuCode());

        if (shopProduct.getStatusImg() == 0 || shopProduct.getStatusImg() == 3) {  //如果shopProduct图文信息状态为0或3
            skuDescription.setIsDel(true);
            skuDescriptionMapper.insertSelective(skuDescription);
            skuDes2ShopPro(skuDescription, shopProduct);
        } else if (shopProduct.getStatusImg() == 1) {  //如果shopProduct图文信息状态为1
            skuDes2ShopPro(skuDescription, shopProduct);
            skuDescriptionMapper.updateBySku(skuDescription);
            skuDescriptionMapper.deleteBySku(skuDescription.getSkuCode());
        }
        productService.updateShopProduct(shopProduct);
        // After the copy the status is the record's own, so a record with status 3 updates the
        // product only through updateShopProduct.
        if(shopProduct.getStatusImg()!=3){
            shopProductMapper.updateProductImg(shopProduct);
        }
    }

    @Override
    public void deleteBySku(String skuCode) {
        skuDescriptionMapper.deleteBySku(skuCode);
    }

    /**
     * Full copy: metadata, reviewer and uploader names and ids, and all three image fields; the
     * update time is taken from the review time.
     */
    @Override
    public void skuDes2ShopPro(SkuDescription skuDes, ShopProduct shopPro) {
        shopPro.setSkuCode(skuDes.getSkuCode());
        shopPro.setStatusImg(skuDes.getStatusImg());
        shopPro.setRemarksImg(skuDes.getRemarks());
        shopPro.setTypeImg(skuDes.getTypeImg());
        shopPro.setTypeImgDescription(skuDes.getTypeDescription());
        shopPro.setReviewTimeImg(skuDes.getReviewTime());
        shopPro.setReviewManImg(skuDes.getReviewMan());
        shopPro.setReviewManImgId(skuDes.getReviewManId());
        shopPro.setUploadTimeImg(skuDes.getUploadTime());
        shopPro.setUploadManImg(skuDes.getUploadMan());
        shopPro.setUploadManImgId(skuDes.getUploadManId());

        shopPro.setImage(skuDes.getMainImg());
        shopPro.setMiniImages(skuDes.getListImg());
        shopPro.setDetailImages(skuDes.getProductDetail());
        shopPro.setUpdateTime(skuDes.getReviewTime());
    }

    //复制图文信息和图片，不含审核人和上传人信息
    public void skuDes2ShopPro3(SkuDescription skuDes, ShopProduct shopPro) {
        // Same as skuDes2ShopPro without the review and upload fields, so an existing reviewer and
        // uploader on the product survive.
        shopPro.setSkuCode(skuDes.getSkuCode());
        shopPro.setStatusImg(skuDes.getStatusImg());
        shopPro.setRemarksImg(skuDes.getRemarks());
        shopPro.setTypeImg(skuDes.getTypeImg());
        shopPro.setTypeImgDescription(skuDes.getTypeDescription());

        shopPro.setImage(skuDes.getMainImg());
        shopPro.setMiniImages(skuDes.getListImg());
        shopPro.setDetailImages(skuDes.getProductDetail());
        shopPro.setUpdateTime(skuDes.getReviewTime());
    }

    /**
     * Copies metadata and reviewer/uploader fields but no images, for changes that must not touch
     * the published pictures.
     */
    public void skuDes2ShopPro_skuDes (SkuDescription skuDes,ShopProduct shopPro){
        shopPro.setSkuCode(skuDes.getSkuCode());
        shopPro.setStatusImg(skuDes.getStatusImg());
        shopPro.setRemarksImg(skuDes.getRemarks());
        shopPro.setTypeImg(skuDes.getTypeImg());
        shopPro.setTypeImgDescription(skuDes.getTypeDescription());
        shopPro.setReviewTimeImg(skuDes.getReviewTime());
        shopPro.setReviewManImg(skuDes.getReviewMan());
        shopPro.setUploadTimeImg(skuDes.getUploadTime());
        shopPro.setUploadManImg(skuDes.getUploadMan());

        shopPro.setUpdateTime(skuDes.getReviewTime());
        shopPro.setUploadManImgId(skuDes.getUploadManId());
        shopPro.setReviewManImgId(skuDes.getReviewManId());
    }

    /**
     * The product is read before the record changes; it supplies the fallback images for the
     * completeness flag.
     */
    @Override
    @Transactional
    public void updateBySku(SkuDescription skuDescription) {
        ShopProduct shopProduct = shopProductMapper.getShopProductBySkuCode(skuDescription.getSkuCode());
        skuDescriptionMapper.updateBySku(skuDescription);
        ShopProduct imgUpdate =new ShopProduct();
        skuDes2ShopPro_skuDes(skuDescription, imgUpdate);
        imgUpdate.setIsContainAllImg(isContainAllUpdate(skuDescription, shopProduct));
        shopProductMapper.updateProductImg(imgUpdate);

    }

    //批量更新待审核信息
    @Override
    public void updateBySku(List<String> skuList) {
        // One Date is shared by the batch, so every SKU stamped here gets the same upload time.
        Date date = new Date();
        for (String skuCode:skuList){
            ShopProduct shopProduct = new ShopProduct();

            SkuDescription storedSkuDes = skuDescriptionMapper.selectBySku(skuCode);

            SkuDescription skuDes =new SkuDescription();
            // The upload time is set only when none is stored, so an earlier upload time is kept.
            if(storedSkuDes.getUploadTime()==null){
                skuDes.setUploadTime(date);
            }
            skuDes.setSkuCode(skuCode);
            // Each SKU is moved to status 2, and the same status goes to the product through the
            // metadata copy.
            skuDes.setStatusImg(2);

            skuDes2ShopPro_skuDes(skuDes,shopProduct);

            skuDescriptionMapper.updateBySku(skuDes);
            shopProductMapper.updateProductImg(shopProduct);
        }
    }

    //判断手动审核通过后  主图 列表图 详情图是否齐全
    private int  isContainAllInserOrReview(SkuDescription skuDes){
        // Returns 1 only when all three images are non-null and non-empty; for example main
        // "a.jpg", list "b.jpg" and detail "" gives 0.
        if(skuDes.getMainImg() == null || "".equals(skuDes.getMainImg()) || skuDes.getProductDetail() == null
                || "".equals(skuDes.getProductDetail()) || skuDes.getListImg() == null || "".equals(skuDes.getListImg())){
            return 0;
        }else{
            return 1;
        }
    }
    //判断自动更新后  主图 列表图 详情图是否齐全
    private int  isContainAllUpdate(SkuDescription skuDes,ShopProduct shopPro){
        // Returns 1 if the record has all three images; otherwise 1 if the product has all three;
        // else 0. A record with an empty main image and a product with all three images gives 1.
        if((skuDes.getMainImg() == null || "".equals(skuDes.getMainImg()) || skuDes.getProductDetail() == null
                || "".equals(skuDes.getProductDetail()) || skuDes.getListImg() == null || "".equals(skuDes.getListImg()))){
            if(shopPro.getImage() == null || "".equals(shopPro.getImage()) || shopPro.getMiniImages() == null
                    || "".equals(shopPro.getMiniImages()) || shopPro.getDetailImages() == null || "".equals(shopPro.getDetailImages())){
                return 0;
            }else{
                return 1;
            }
        }else{
            return 1;
        }
    }

}
