/*
 * Imports code table records and serves them by code id from Redis. The import upserts each record
 * on its code id and code value key and counts every processed item. Lookups by code id cache the
 * mapper result for 15 minutes.
 */
package com.dalvotix.product.service.api.impl;

import com.dalvotix.common.log.Logger;
import com.dalvotix.common.log.LoggerFactory;
import com.dalvotix.product.mapper.GCodeTableMapper;
import com.dalvotix.product.model.GCodeTable;
import com.dalvotix.product.model.GCodeTableKey;
import com.dalvotix.product.service.api.GCodeTableService;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class GCodeTableServiceImpl implements GCodeTableService {
    private final Logger logger = LoggerFactory.getLogger(this.getClass());


    @Autowired
    GCodeTableMapper gCodeTableMapper;

    @Autowired
    private RedisTemplate redisTemplate;
    @Override
    public int importGCodeTableList(List<GCodeTable> list) {
        int i=0;
        if (CollectionUtils.isNotEmpty(list)) {
            long startTime=System.currentTimeMillis();
            for(GCodeTable gCodeTable: list){
                GCodeTableKey key = new GCodeTableKey();
                key.setCodeId(gCodeTable.getCodeId());
                key.setCodeValue(gCodeTable.getCodeValue());
                // One select and one write per item; the count includes both updated and inserted
                // rows.
                GCodeTable gCodeTableDb = gCodeTableMapper.selectByPrimaryKey(key);
                if(gCodeTableDb!=null){
                    gCodeTableMapper.updateByPrimaryKeySelective(gCodeTable);
                }else{
                    gCodeTableMapper.insertSelective(gCodeTable);
                }
                i++;
            }
            // Logged at error level with the count and the elapsed time in milliseconds. Nothing
            // is logged for a null or empty list.
            logger.error("码表主数据导入{}条,耗时{}",i,(System.currentTimeMillis()-startTime));
        }
        return i;
    }

    @Override
    public List<GCodeTable> getGCodeTableListByCodeId(String codeId) {
        String key = "gcodetablelist_codeid:"+codeId;
        List<GCodeTable> list =(List<GCodeTable>) redisTemplate.opsForValue().get(key);
        // The key is gcodetablelist_codeid: followed by the code id. A cached empty list counts as
        // a miss, so empty results are read again from the mapper every time, although they are
        // still written to Redis.
        if(list!=null && !list.isEmpty()) return list;
        list = gCodeTableMapper.selectGCodeTableListByCodeId(codeId);
        redisTemplate.opsForValue().set(key, list);
        redisTemplate.expire(key,15, TimeUnit.MINUTES);
        return list;
    }
}
