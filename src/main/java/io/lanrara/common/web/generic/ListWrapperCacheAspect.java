/*
 * keep runs around each @CacheListWrapper method. It builds a key from the full method signature
 * plus the JSON of the arguments, and stores each non-null, non-error result in its region's map.
 * remove runs after each @RemoveListWrapper method and drops the whole region with that name.
 */
package io.lanrara.common.web.generic;

import io.lanrara.common.web.response.ResponseListData;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.stereotype.Component;

/**
 * Serves @CacheListWrapper and @RemoveListWrapper: list answers are kept in memory per region,
 * keyed by the method and its arguments (the search form), error answers are not kept.
 */
@Aspect
@Component
public class ListWrapperCacheAspect {

    /**
     * findAndAddModules registers the Jackson modules found on the classpath, so argument types
     * they support can be serialized into keys.
     */
    private static final ObjectMapper MAPPER = JsonMapper.builder().findAndAddModules().build();

    /**
     * Maps each region name to its own map of key to kept answer. Both levels are concurrent maps
     * because requests run on many threads.
     */
    private final Map<String, Map<String, Object>> regions = new ConcurrentHashMap<>();

    @Around("@annotation(wrapper)")
    public Object keep(ProceedingJoinPoint joinPoint, CacheListWrapper wrapper) throws Throwable {
        String key;
        try {
            // Two calls share an entry only when the signature and the serialized arguments match
            // exactly, e.g. the same form with page 0 and size 20.
            key = joinPoint.getSignature().toLongString() + MAPPER.writeValueAsString(joinPoint.getArgs());
        } catch (JsonProcessingException e) {
            // When the arguments cannot be serialized, nothing is cached and the method simply
            // runs.
            return joinPoint.proceed();
        }
        Map<String, Object> region = regions.computeIfAbsent(wrapper.region(), name -> new ConcurrentHashMap<>());
        Object kept = region.get(key);
        // Null is never stored, so a method that answers null runs again each time.
        if (kept != null) {
            return kept;
        }
        Object result = joinPoint.proceed();
        // Error list answers are returned without being stored, so the next call with the same
        // form runs the method again.
        if (result != null && !(result instanceof ResponseListData<?, ?> data && data.isError())) {
            region.put(key, result);
        }
        return result;
    }

    @After("@annotation(wrapper)")
    public void remove(RemoveListWrapper wrapper) {
        // The next keep for this region creates a fresh empty map through computeIfAbsent.
        regions.remove(wrapper.region());
    }
}
