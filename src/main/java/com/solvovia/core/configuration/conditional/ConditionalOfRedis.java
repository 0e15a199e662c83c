/*
 * Turns RedisConfig off when it is listed in the exclude of a @YixinCoreApplication bean.
 * AbstractCondition does the check.
 */
package com.solvovia.core.configuration.conditional;

import com.solvovia.core.configuration.db.redis.RedisConfig;

import org.springframework.context.annotation.Condition;

public class ConditionalOfRedis extends AbstractCondition implements Condition {

    @Override
    public Class<?> getExcludeClass() {
        return RedisConfig.class;
    }
}
