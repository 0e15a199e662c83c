/*
 * Fills a primary RedisProperties bean with host, password, port, timeout and database index, all
 * read from configGroup. ConditionalOfRedis can drop the whole class.
 */
package com.solvovia.core.configuration.db.redis;

import com.solvovia.core.configuration.conditional.ConditionalOfRedis;

import java.time.Duration;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.data.redis.RedisProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

@Conditional(ConditionalOfRedis.class)
@Configuration
public class RedisConfig {

    @Value("#{configGroup['spring.redis.host']}")
    String host;

    @Value("#{configGroup['spring.redis.password']}")
    String password;

    @Value("#{configGroup['spring.redis.port']}")
    Integer port;

    @Value("#{configGroup['spring.redis.timeout']}")
    Long timeout;

    /**
     * The key read is spring.redis.datasource, and its value becomes the database index passed to
     * setDatabase.
     */
    @Value("#{configGroup['spring.redis.datasource']}")
    Integer database;

    @Bean
    @Primary
    public RedisProperties redisProperties (){
        RedisProperties redisProperties = new RedisProperties();
        redisProperties.setHost(host);
        redisProperties.setPassword(password);
        // Port and database are unboxed to int, so their keys must resolve to numbers.
        redisProperties.setPort(port);
        // The timeout is taken as milliseconds, so 2000 becomes Duration.ofMillis(2000), two
        // seconds. The Long is unboxed here, so the key must hold a number.
        redisProperties.setTimeout(Duration.ofMillis(timeout));
        redisProperties.setDatabase(database);
        return redisProperties;
    }
}
