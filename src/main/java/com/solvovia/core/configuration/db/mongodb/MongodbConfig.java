/*
 * Supplies Spring Boot's MongoProperties with a URI read from the configGroup bean, marked primary
 * so it wins over any other MongoProperties bean. ConditionalOfMongodb can drop the whole class.
 */
package com.solvovia.core.configuration.db.mongodb;

import com.solvovia.core.configuration.conditional.ConditionalOfMongodb;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.mongo.MongoProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

@Conditional(ConditionalOfMongodb.class)
@Configuration
public class MongodbConfig {

    /**
     * Resolved by SpEL, indexing the configGroup bean with this exact key. No default is given.
     */
    @Value("#{configGroup['spring.data.mongo.uri']}")
    String uri;

    @Bean
    @Primary
    public MongoProperties mongoProperties (){
        MongoProperties mongoProperties = new MongoProperties();
        // Only the URI is set; every other MongoProperties field keeps its default.
        mongoProperties.setUri(uri);
        return mongoProperties;
    }
}
