/*
 * When ConditionalOfMybatisPlus matches, supplies MybatisPlusProperties whose mapper locations
 * come from the configGroup map rather than from ordinary property binding.
 */
package com.solvovia.core.configuration.db.orm;

import com.baomidou.mybatisplus.autoconfigure.MybatisPlusProperties;
import com.solvovia.core.configuration.conditional.ConditionalOfMybatisPlus;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

@Conditional(ConditionalOfMybatisPlus.class)
@Configuration
public class MybatisPlusConfig {

    /**
     * SpEL index into the configGroup bean; Spring converts a comma-separated value to the array,
     * and an absent key leaves it null.
     */
    @Value("#{configGroup['mybatis-plus.mapper-locations']}")
    String[] mapperLocations;

    @Bean
    @Primary
    public MybatisPlusProperties mybatisPlusProperties (){
        MybatisPlusProperties mybatisPlusProperties = new MybatisPlusProperties();
        mybatisPlusProperties.setMapperLocations(mapperLocations);
        return mybatisPlusProperties;
    }
}
