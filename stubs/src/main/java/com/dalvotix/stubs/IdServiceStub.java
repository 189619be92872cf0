// Stand-in for the id system's IdService: increasing ids per name, kept in Redis.
package com.dalvotix.stubs;

import com.dalvotix.id.service.api.IdService;

import org.springframework.data.redis.core.StringRedisTemplate;

public class IdServiceStub implements IdService {
    private StringRedisTemplate redis;

    public void setRedis(StringRedisTemplate redis) {
        this.redis = redis;
    }

    @Override
    public Long nextId(String name) {
        return redis.opsForValue().increment("IdService:" + name);
    }
}
