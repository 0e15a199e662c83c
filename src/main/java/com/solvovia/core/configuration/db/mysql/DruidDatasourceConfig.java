/*
 * Builds the primary Druid connection pool from settings stored in the configGroup bean, plus a
 * primary DataSourceProperties whose type is DruidDataSource. It asks to be processed before
 * Druid's own auto-configuration and takes the lowest order value. ConditionalOfDruidDatasource
 * can drop the whole class.
 */
package com.solvovia.core.configuration.db.mysql;

import com.alibaba.druid.pool.DruidDataSource;
import com.alibaba.druid.spring.boot.autoconfigure.DruidDataSourceAutoConfigure;
import com.solvovia.core.configuration.conditional.ConditionalOfDruidDatasource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.core.annotation.Order;

@Conditional(ConditionalOfDruidDatasource.class)
@Configuration
@AutoConfigureBefore(DruidDataSourceAutoConfigure.class)
@Order(Integer.MIN_VALUE)
public class DruidDatasourceConfig {

    @Value("#{configGroup['spring.datasource.druid.url']}")
    String url;

    @Value("#{configGroup['spring.datasource.druid.username']}")
    String userName;

    @Value("#{configGroup['spring.datasource.druid.password']}")
    String password;

    @Value("#{configGroup['spring.datasource.druid.driver-class-name']}")
    String driverClassName;

    /**
     * The three pool sizes are Integers unboxed into int setters below, so their keys must resolve
     * to numbers.
     */
    @Value("#{configGroup['spring.datasource.druid.maxActive']}")
    Integer maxActive;

    @Value("#{configGroup['spring.datasource.druid.initialSize']}")
    Integer initialSize;

    @Value("#{configGroup['spring.datasource.druid.minIdle']}")
    Integer minIdle;

    @Bean
    @Primary
    public DataSourceProperties getDataSourceProperties (){
        DataSourceProperties dataSourceProperties = new DataSourceProperties();
        // Only the pool type is set here. The URL, credentials and driver go straight to the pool
        // in druidDataSource, not through these properties.
        dataSourceProperties.setType(DruidDataSource.class);
        return dataSourceProperties;
    }

    @Bean
    @Primary
    public DruidDataSource druidDataSource(){
        // Values are copied exactly as read. For example, maxActive 20, initialSize 5 and minIdle
        // 5 give a pool that starts with five connections, keeps at least five idle and never
        // exceeds twenty.
        DruidDataSource dataSource = new DruidDataSource();
        dataSource.setUrl(url);
        dataSource.setUsername(userName);
        dataSource.setPassword(password);
        dataSource.setDriverClassName(driverClassName);
        dataSource.setMaxActive(maxActive);
        dataSource.setInitialSize(initialSize);
        dataSource.setMinIdle(minIdle);
        return dataSource;
    }


}
