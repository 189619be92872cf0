-- Every table of the product centre; run at start (CREATE TABLE IF NOT EXISTS).

CREATE TABLE IF NOT EXISTS `area` (
    `pid` BIGINT NOT NULL AUTO_INCREMENT,
    `city_id` BIGINT,
    `name` VARCHAR(255),
    PRIMARY KEY (`pid`),
    KEY `idx_area_city` (`city_id`)
);

CREATE TABLE IF NOT EXISTS `brand` (
    `pid` VARCHAR(255) NOT NULL,
    `brand_name` VARCHAR(255),
    `status` INT,
    `create_time` DATETIME,
    `create_by` VARCHAR(255),
    `update_time` DATETIME,
    `update_by` VARCHAR(255),
    PRIMARY KEY (`pid`)
);

CREATE TABLE IF NOT EXISTS `category` (
    `pid` VARCHAR(255) NOT NULL,
    `category_name` VARCHAR(255),
    `level` INT,
    `status` INT,
    `create_time` DATETIME,
    `create_by` VARCHAR(255),
    `update_time` DATETIME,
    `update_by` VARCHAR(255),
    PRIMARY KEY (`pid`),
    KEY `idx_category_level` (`level`)
);

CREATE TABLE IF NOT EXISTS `category_purchase` (
    `pid` BIGINT NOT NULL AUTO_INCREMENT,
    `category_id` VARCHAR(255),
    `warehouse_id` VARCHAR(255),
    `purchase_id` VARCHAR(255),
    PRIMARY KEY (`pid`),
    KEY `idx_category_purchase_category` (`category_id`),
    KEY `idx_category_purchase_warehouse` (`warehouse_id`)
);

CREATE TABLE IF NOT EXISTS `city` (
    `pid` BIGINT NOT NULL AUTO_INCREMENT,
    `name` VARCHAR(255),
    `warehouse_id` VARCHAR(255),
    PRIMARY KEY (`pid`)
);

CREATE TABLE IF NOT EXISTS `city_hot_word` (
    `id` BIGINT NOT NULL AUTO_INCREMENT,
    `city_id` INT,
    `hotword` VARCHAR(2000),
    `start_time` DATETIME,
    `end_time` DATETIME,
    PRIMARY KEY (`id`),
    KEY `idx_city_hot_word_city` (`city_id`, `start_time`)
);

CREATE TABLE IF NOT EXISTS `city_seller` (
    `city_id` BIGINT NOT NULL,
    `seller_id` BIGINT NOT NULL,
    `default_shop_id` VARCHAR(255),
    PRIMARY KEY (`city_id`, `seller_id`)
);

CREATE TABLE IF NOT EXISTS `combine_sku_item` (
    `pid` BIGINT NOT NULL AUTO_INCREMENT,
    `combine_sku_code` VARCHAR(255),
    `sku_code` VARCHAR(255),
    `qty` DECIMAL(18,4),
    `price` DECIMAL(18,4),
    `create_by` VARCHAR(255),
    `create_time` DATETIME,
    `update_by` VARCHAR(255),
    `update_time` DATETIME,
    PRIMARY KEY (`pid`),
    KEY `idx_combine_sku_code` (`combine_sku_code`),
    KEY `idx_sku_code` (`sku_code`)
);

CREATE TABLE IF NOT EXISTS `display_category` (
    `pid` BIGINT NOT NULL AUTO_INCREMENT,
    `name` VARCHAR(255),
    `parent_id` BIGINT,
    `level` INT,
    PRIMARY KEY (`pid`),
    KEY `idx_parent` (`parent_id`)
);

CREATE TABLE IF NOT EXISTS `display_category_word` (
    `pid` BIGINT NOT NULL AUTO_INCREMENT,
    `display_category_id` BIGINT,
    `type` INT,
    `word` VARCHAR(255),
    PRIMARY KEY (`pid`),
    UNIQUE KEY `uk_category_type` (`display_category_id`, `type`)
);

CREATE TABLE IF NOT EXISTS `g_avg_cost` (
    `shop_id` VARCHAR(255),
    `sku_code` VARCHAR(255),
    `check_date` DATETIME,
    `avg_cost` DECIMAL(18,4),
    PRIMARY KEY (`shop_id`, `sku_code`, `check_date`)
);

CREATE TABLE IF NOT EXISTS `g_code_table` (
    `code_id` VARCHAR(255),
    `code_value` VARCHAR(255),
    `code_text` VARCHAR(255),
    PRIMARY KEY (`code_id`, `code_value`)
);

CREATE TABLE IF NOT EXISTS `g_convert_stock` (
    `parent_sku_code` VARCHAR(255),
    `child_sku_code` VARCHAR(255),
    `status` INT,
    `qty` DECIMAL(18,4),
    PRIMARY KEY (`parent_sku_code`, `child_sku_code`)
);

CREATE TABLE IF NOT EXISTS `g_plu_bos` (
    `pid` BIGINT NOT NULL AUTO_INCREMENT,
    `sku_code` VARCHAR(255),
    `shop_id` VARCHAR(255),
    `plu_type` VARCHAR(255),
    `price` DECIMAL(18,4),
    PRIMARY KEY (`pid`),
    UNIQUE KEY `uk_g_plu_bos` (`sku_code`, `shop_id`, `plu_type`)
);

CREATE TABLE IF NOT EXISTS `g_plu_ecc` (
    `pid` BIGINT NOT NULL AUTO_INCREMENT,
    `sku_code` VARCHAR(255),
    `plu_type` VARCHAR(255),
    `sale_area` VARCHAR(255),
    PRIMARY KEY (`pid`),
    UNIQUE KEY `uk_g_plu_ecc` (`sku_code`, `plu_type`, `sale_area`)
);

CREATE TABLE IF NOT EXISTS `g_shop` (
    `shop_id` VARCHAR(64) NOT NULL,
    `erp_shop_id` VARCHAR(255),
    `name` VARCHAR(255),
    `short_name` VARCHAR(255),
    `address` VARCHAR(255),
    `sap_lng` VARCHAR(255),
    `sap_lat` VARCHAR(255),
    `parent_shop_id` VARCHAR(255),
    PRIMARY KEY (`shop_id`),
    KEY `idx_g_shop_parent` (`parent_shop_id`)
);

CREATE TABLE IF NOT EXISTS `g_sku` (
    `pid` BIGINT NOT NULL AUTO_INCREMENT,
    `sku_code` VARCHAR(255),
    `category_id` VARCHAR(255),
    `brand_id` VARCHAR(255),
    `name` VARCHAR(255),
    `short_name` VARCHAR(255),
    `spec_prop` VARCHAR(255),
    `unit` VARCHAR(255),
    `origin` VARCHAR(255),
    `expiration_date` INT,
    `bar_code_type` VARCHAR(255),
    `bar_code` VARCHAR(255),
    `sale_tax_rate` DECIMAL(18,4),
    `price` DECIMAL(18,4),
    `suttle_weight` DECIMAL(18,4),
    `gross_weight` DECIMAL(18,4),
    `sap_project_id` VARCHAR(255),
    PRIMARY KEY (`pid`),
    UNIQUE KEY `uk_g_sku` (`sku_code`)
);

CREATE TABLE IF NOT EXISTS `g_sku_vendor` (
    `sku_code` VARCHAR(255),
    `shop_id` VARCHAR(255),
    `vendor` VARCHAR(255),
    `status` VARCHAR(255),
    `app_flag` VARCHAR(255),
    `run_type` VARCHAR(255),
    `cost_tax_rate` DECIMAL(18,4),
    `cost` DECIMAL(18,4),
    `active_flag` VARCHAR(255),
    PRIMARY KEY (`sku_code`, `shop_id`)
);

CREATE TABLE IF NOT EXISTS `g_split_stock` (
    `sap_area` VARCHAR(255),
    `decom_sku_code` VARCHAR(255),
    `split_sku_code` VARCHAR(255),
    `status` INT,
    `decom_num` DECIMAL(18,4),
    PRIMARY KEY (`sap_area`, `decom_sku_code`, `split_sku_code`)
);

CREATE TABLE IF NOT EXISTS `g_vendor` (
    `vendor` VARCHAR(255),
    `name` VARCHAR(255),
    PRIMARY KEY (`vendor`)
);

CREATE TABLE IF NOT EXISTS `g_vendor_org` (
    `vendor` VARCHAR(255),
    `vendor_org` VARCHAR(255),
    PRIMARY KEY (`vendor`, `vendor_org`)
);

CREATE TABLE IF NOT EXISTS `image_group` (
    `pid` BIGINT NOT NULL AUTO_INCREMENT,
    `name` VARCHAR(255),
    `create_time` DATETIME,
    `create_by` VARCHAR(255),
    PRIMARY KEY (`pid`)
);

CREATE TABLE IF NOT EXISTS `image_group_item` (
    `pid` BIGINT NOT NULL AUTO_INCREMENT,
    `group_id` BIGINT,
    `sku_code` VARCHAR(255),
    `is_source` INT,
    `is_same` INT,
    `create_time` DATETIME,
    `create_by` VARCHAR(255),
    `update_time` DATETIME,
    `update_by` VARCHAR(255),
    PRIMARY KEY (`pid`),
    KEY `idx_sku_code` (`sku_code`),
    KEY `idx_group_id` (`group_id`)
);

CREATE TABLE IF NOT EXISTS `pos_journal` (
    `sheet_id` VARCHAR(255),
    `shop_id` VARCHAR(255),
    `cancle_flag` VARCHAR(255),
    `sdate` DATETIME,
    PRIMARY KEY (`sheet_id`)
);

CREATE TABLE IF NOT EXISTS `pos_journal_disc` (
    `sheet_id` VARCHAR(255),
    `serial_id` BIGINT,
    PRIMARY KEY (`sheet_id`, `serial_id`)
);

CREATE TABLE IF NOT EXISTS `pos_journal_gain` (
    `sheet_id` VARCHAR(255),
    `serial_id` BIGINT,
    PRIMARY KEY (`sheet_id`, `serial_id`)
);

CREATE TABLE IF NOT EXISTS `pos_journal_gains` (
    `sheet_id` VARCHAR(255),
    `serial_id` BIGINT,
    PRIMARY KEY (`sheet_id`, `serial_id`)
);

CREATE TABLE IF NOT EXISTS `pos_journal_pay` (
    `sheet_id` VARCHAR(255),
    `serial_id` BIGINT,
    PRIMARY KEY (`sheet_id`, `serial_id`)
);

CREATE TABLE IF NOT EXISTS `pos_journal_sale` (
    `sheet_id` VARCHAR(255),
    `serial_id` BIGINT,
    `sku_code` VARCHAR(255),
    `amount` DECIMAL(18,4),
    `status` INT,
    PRIMARY KEY (`sheet_id`, `serial_id`)
);

CREATE TABLE IF NOT EXISTS `pos_journal_uses` (
    `sheet_id` VARCHAR(255),
    `serial_id` BIGINT,
    PRIMARY KEY (`sheet_id`, `serial_id`)
);

CREATE TABLE IF NOT EXISTS `product` (
    `pid` BIGINT NOT NULL AUTO_INCREMENT,
    PRIMARY KEY (`pid`)
);

CREATE TABLE IF NOT EXISTS `product_detail` (
    `pid` BIGINT NOT NULL AUTO_INCREMENT,
    `product_id` BIGINT,
    `sku_code` VARCHAR(255),
    `product_detail` TEXT,
    `create_by` VARCHAR(255),
    `create_time` DATETIME,
    `update_by` VARCHAR(255),
    `update_time` DATETIME,
    PRIMARY KEY (`pid`),
    UNIQUE KEY `uk_sku_code` (`sku_code`)
);

CREATE TABLE IF NOT EXISTS `province` (
    `pid` BIGINT NOT NULL AUTO_INCREMENT,
    `name` VARCHAR(255),
    PRIMARY KEY (`pid`)
);

CREATE TABLE IF NOT EXISTS `seller` (
    `pid` BIGINT NOT NULL AUTO_INCREMENT,
    `name` VARCHAR(255),
    `status` INT,
    PRIMARY KEY (`pid`)
);

CREATE TABLE IF NOT EXISTS `seller_display_category` (
    `pid` BIGINT NOT NULL AUTO_INCREMENT,
    `seller_id` BIGINT,
    `name` VARCHAR(255),
    `parent_id` BIGINT,
    `level` INT,
    PRIMARY KEY (`pid`),
    KEY `idx_seller_parent` (`seller_id`, `parent_id`)
);

CREATE TABLE IF NOT EXISTS `seller_shop_purchase` (
    `seller_id` BIGINT,
    `shop_id` VARCHAR(255),
    `purchase_id` VARCHAR(255),
    `purchase_name` VARCHAR(255),
    KEY `idx_seller_shop_purchase_key` (`shop_id`, `purchase_id`),
    KEY `idx_seller_shop_purchase_seller` (`seller_id`)
);

CREATE TABLE IF NOT EXISTS `shop` (
    `pid` VARCHAR(64) NOT NULL,
    `shop_code` VARCHAR(255),
    `shop_name` VARCHAR(255),
    `display_shop_name` VARCHAR(255),
    `seller_id` BIGINT,
    `shop_type` INT DEFAULT 0,
    `status` INT,
    `switch_status` INT,
    `tohome_status` INT,
    `open_date` DATETIME,
    `city_id` INT DEFAULT 0,
    `area_id` BIGINT,
    `address` VARCHAR(255),
    `longitude` VARCHAR(255),
    `latitude` VARCHAR(255),
    `delivery_range` TEXT,
    `shop_delivery_type` INT,
    `warehouse_id` VARCHAR(255),
    `parent_shop_id` VARCHAR(255),
    `delivery_start` VARCHAR(32),
    `delivery_end` VARCHAR(32),
    `create_by` VARCHAR(255),
    `create_time` DATETIME,
    `update_by` VARCHAR(255),
    `update_time` DATETIME,
    PRIMARY KEY (`pid`),
    KEY `idx_shop_seller` (`seller_id`),
    KEY `idx_shop_city` (`city_id`)
);

CREATE TABLE IF NOT EXISTS `shop_price_serial` (
    `pid` BIGINT NOT NULL AUTO_INCREMENT,
    `shop_id` VARCHAR(255),
    `flag` INT,
    `serial_id` BIGINT,
    `last_serial_id` BIGINT,
    `status` INT,
    `update_time` DATETIME,
    PRIMARY KEY (`pid`),
    UNIQUE KEY `uk_shop_flag` (`shop_id`, `flag`)
);

-- Images and review state of a sku's last image/detail change (ShopProduct dto); one row per sku,
-- created by the first write. The detail images are the sku's product_detail row.
CREATE TABLE IF NOT EXISTS `shop_product` (
    `pid` BIGINT NOT NULL AUTO_INCREMENT,
    `sku_code` VARCHAR(255) NOT NULL,
    `image` VARCHAR(255),
    `mini_images` TEXT,
    `status_img` INT NOT NULL DEFAULT 0,
    `remarks_img` VARCHAR(1024),
    `type_img` INT,
    `type_img_description` VARCHAR(255),
    `review_time_img` DATETIME,
    `review_man_img` VARCHAR(255),
    `review_man_img_id` VARCHAR(255),
    `upload_time_img` DATETIME,
    `upload_man_img` VARCHAR(255),
    `upload_man_img_id` VARCHAR(255),
    `is_contain_all_img` INT NOT NULL DEFAULT 0,
    `create_time` DATETIME,
    `update_time` DATETIME,
    PRIMARY KEY (`pid`),
    UNIQUE KEY `uk_sku_code` (`sku_code`)
);

CREATE TABLE IF NOT EXISTS `shop_stock_snap` (
    `sku_code` VARCHAR(128) NOT NULL,
    `shop_code` VARCHAR(64) NOT NULL,
    `qty` DECIMAL(18,4),
    PRIMARY KEY (`sku_code`, `shop_code`)
);

CREATE TABLE IF NOT EXISTS `sku` (
    `pid` BIGINT NOT NULL AUTO_INCREMENT,
    `sku_code` VARCHAR(255) NOT NULL,
    `seller_sku_code` VARCHAR(255),
    `seller_id` BIGINT,
    `product_id` BIGINT,
    `sku_type` INT,
    `stock_type` VARCHAR(255),
    `category_id` VARCHAR(255),
    `brand_id` VARCHAR(255),
    `display_category_id` BIGINT,
    `seller_display_category_id` BIGINT,
    `name` VARCHAR(255),
    `short_name` VARCHAR(255),
    `display_name` VARCHAR(255),
    `display_short_name` VARCHAR(255),
    `display_sku_name` VARCHAR(255),
    `spec_prop` VARCHAR(255),
    `unit` VARCHAR(255),
    `origin` VARCHAR(255),
    `bar_code_type` VARCHAR(255),
    `bar_code` VARCHAR(255),
    `expiration_date` INT,
    `expiration` INT,
    `bulk` INT,
    `sale_tax_rate` DECIMAL(18,4),
    `price` DECIMAL(18,4),
    `market_price` DECIMAL(18,4),
    `suttle_weight` DECIMAL(18,4),
    `gross_weight` DECIMAL(18,4),
    `supplier_code` VARCHAR(255),
    `main_img` VARCHAR(255),
    `list_img` TEXT,
    `status` INT,
    `create_by` VARCHAR(255),
    `create_time` DATETIME,
    `update_by` VARCHAR(255),
    `update_time` DATETIME,
    PRIMARY KEY (`pid`),
    UNIQUE KEY `uk_sku_code` (`sku_code`),
    KEY `idx_seller_sku_code` (`seller_sku_code`)
);

CREATE TABLE IF NOT EXISTS `sku_description` (
    `pid` BIGINT NOT NULL AUTO_INCREMENT,
    `sku_code` VARCHAR(255),
    `main_img` VARCHAR(255),
    `list_img` TEXT,
    `product_detail` TEXT,
    `status_img` INT,
    `remarks` VARCHAR(1024),
    `type_img` INT,
    `type_description` VARCHAR(255),
    `upload_man` VARCHAR(255),
    `upload_man_id` VARCHAR(255),
    `upload_time` DATETIME,
    `review_man` VARCHAR(255),
    `review_man_id` VARCHAR(255),
    `review_time` DATETIME,
    `is_del` TINYINT(1) NOT NULL DEFAULT 0,
    PRIMARY KEY (`pid`),
    KEY `idx_sku_code` (`sku_code`)
);

CREATE TABLE IF NOT EXISTS `sku_shop_cost` (
    `pid` BIGINT NOT NULL AUTO_INCREMENT,
    `sku_code` VARCHAR(128),
    `shop_id` VARCHAR(64),
    `begin_date` DATETIME(3),
    `cost` DECIMAL(18,4),
    `status` INT DEFAULT 1,
    PRIMARY KEY (`pid`),
    UNIQUE KEY `uk_sku_shop_cost` (`sku_code`, `shop_id`, `begin_date`)
);

CREATE TABLE IF NOT EXISTS `sku_shop_price` (
    `pid` BIGINT NOT NULL AUTO_INCREMENT,
    `sku_code` VARCHAR(128),
    `shop_id` VARCHAR(64),
    `default_price` DECIMAL(18,4),
    `yh_price` DECIMAL(18,4),
    `status` INT,
    `vendor` VARCHAR(255),
    `cost` DECIMAL(18,4),
    `cost_tax_rate` DECIMAL(18,4),
    `channel_flag` VARCHAR(255),
    `sap_status` VARCHAR(255),
    `operate_type` VARCHAR(255),
    PRIMARY KEY (`pid`),
    UNIQUE KEY `uk_sku_shop_price` (`sku_code`, `shop_id`),
    KEY `idx_sku_shop_price_shop` (`shop_id`)
);

CREATE TABLE IF NOT EXISTS `sku_shop_stock` (
    `pid` BIGINT NOT NULL AUTO_INCREMENT,
    `sku_code` VARCHAR(255),
    `shop_id` VARCHAR(255),
    `onsale_qty` DECIMAL(18,4),
    `freeze_qty` DECIMAL(18,4),
    `reserved_qty` DECIMAL(18,4),
    `presale_reserved_qty` DECIMAL(18,4),
    `safe_qty` DECIMAL(18,4),
    `package_qty` DECIMAL(18,4),
    `status` INT DEFAULT 0,
    `auto_hide` INT,
    `auto_update_price` INT DEFAULT 0,
    `sync_ctl` INT,
    `sync_time` DATETIME,
    `is_common` TINYINT(1),
    `is_commodity` TINYINT(1),
    `moq` DECIMAL(18,4),
    `step` DECIMAL(18,4),
    `min_exp_date` DATETIME,
    `min_oos_date` DATETIME,
    PRIMARY KEY (`pid`),
    UNIQUE KEY `uk_sku_shop_stock` (`sku_code`, `shop_id`),
    KEY `idx_sku_shop_stock_shop` (`shop_id`)
);

CREATE TABLE IF NOT EXISTS `sku_shop_stock_batch` (
    `pid` BIGINT NOT NULL AUTO_INCREMENT,
    `sku_code` VARCHAR(255),
    `shop_id` VARCHAR(255),
    `batch` VARCHAR(255),
    `qty` DECIMAL(18,4),
    PRIMARY KEY (`pid`),
    UNIQUE KEY `uk_sku_shop_stock_batch` (`sku_code`, `shop_id`, `batch`)
);

CREATE TABLE IF NOT EXISTS `supplier` (
    `pid` BIGINT NOT NULL AUTO_INCREMENT,
    `supplier_code` VARCHAR(255),
    `supplier_name` VARCHAR(255),
    `login_name` VARCHAR(255),
    `jd_time_minute` INT,
    `duration` INT,
    PRIMARY KEY (`pid`),
    UNIQUE KEY `uk_supplier_code` (`supplier_code`),
    KEY `idx_login_name` (`login_name`)
);

