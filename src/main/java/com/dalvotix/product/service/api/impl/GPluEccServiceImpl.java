/*
 * Imports ECC PLU records as upserts keyed on SKU code, PLU type and sale area. It returns the
 * number of records processed and logs the count and the elapsed milliseconds. A null or empty
 * list returns 0 and logs nothing.
 */
package com.dalvotix.product.service.api.impl;

import com.dalvotix.common.log.Logger;
import com.dalvotix.common.log.LoggerFactory;
import com.dalvotix.product.mapper.GPluEccMapper;
import com.dalvotix.product.model.GPluEcc;
import com.dalvotix.product.service.api.GPluEccService;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GPluEccServiceImpl implements GPluEccService {
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    GPluEccMapper gPluEccMapper;
    @Override
    public int importGPluEccList(List<GPluEcc> list) {
        int i=0;
        if (CollectionUtils.isNotEmpty(list)) {
            long startTime=System.currentTimeMillis();
            for(GPluEcc gPluEcc: list){
                GPluEcc uniquekey=new GPluEcc();
                uniquekey.setSkuCode(gPluEcc.getSkuCode());
                uniquekey.setPluType(gPluEcc.getPluType());
                uniquekey.setSaleArea(gPluEcc.getSaleArea());
                GPluEcc gPluEccDb = gPluEccMapper.selectByUniqueKey(uniquekey);
                if(gPluEccDb!=null){
                    // The stored pid is copied onto the incoming record, so the primary-key update
                    // targets the row matched by the unique key rather than relying on an id from
                    // the input.
                    gPluEcc.setPid(gPluEccDb.getPid());
                    gPluEccMapper.updateByPrimaryKeySelective(gPluEcc);
                }else{
                    gPluEccMapper.insertSelective(gPluEcc);
                }
                i++;
            }
            logger.error("PLU ECC主数据导入{}条,耗时{}",i,(System.currentTimeMillis()-startTime));
        }
        return i;
    }
}
