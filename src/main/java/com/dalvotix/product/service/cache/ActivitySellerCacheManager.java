/*
 * Holds every seller with status 1 as one map from pid string to Seller, stored in the inherited
 * cache under a single fixed name with an expiry of 120. getActivitySeller looks up one seller in
 * that map, and remove drops the entry for that fixed name.
 */
package com.dalvotix.product.service.cache;

import com.dalvotix.common.cache.GenericCacheManager;
import com.dalvotix.product.model.Seller;
import com.dalvotix.product.service.api.SellerService;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ActivitySellerCacheManager  extends GenericCacheManager<Map<String,Seller>, String>{
    
	private static final String CACHE_NAME ="ActivitySellerCacheManager_AllSellers";
	
    @Autowired
    private SellerService sellerService;
    
    public ActivitySellerCacheManager(){
    	setCacheExpiry(60*2);
    }

    /**
     * 获得全部可用商家
     */
    public Map<String,Seller> getAllSellers(){
    	return get(CACHE_NAME);
    }
    
    public void remove(){
    	remove(CACHE_NAME);
    }
   
    /**
     * A blank id and an id absent from the map both throw IllegalArgumentException instead of
     * returning null.
     */
    public Seller getActivitySeller(String sellerId){
    	if(StringUtils.isBlank(sellerId)){
    		throw new IllegalArgumentException("商家ID为空");
    	}
    	
    	Map<String,Seller> allSellers = getAllSellers();
    	
    	if(!allSellers.containsKey(sellerId)){
    		throw new IllegalArgumentException(MessageFormat.format("找不到商家:{0}", sellerId));
    	}
    	return allSellers.get(sellerId);
    }
    
	@Override
	protected Map<String,Seller> getObject(String id) {
    	// Only the fixed cache name is accepted, compared ignoring case, and any other key throws.
    	// Map keys are pid.toString(), so a lookup passes the decimal pid, such as "42". The
    	// TreeMap sorts them as strings, so "10" comes before "9".
    	if(StringUtils.equalsIgnoreCase(CACHE_NAME, id)){
    		Seller sellerParams = new Seller();
    		sellerParams.setStatus(1);
    		List<Seller> allSellers = sellerService.getSellerList(sellerParams);
    		Map<String,Seller> sellers = new TreeMap<String,Seller>();
    		for(Seller seller:allSellers){
    			sellers.put(seller.getPid().toString(), seller);
    		}
    		return sellers;
    	}else{
    		throw new RuntimeException("找不到任何商家，请检查product-center是否已启动");
    	}
	}
	
	@Override
	protected Map<String,Seller> createObject(String id) {
		return super.createObject(id);
	}
}
