/*
 * Exposes the RocketMQ access key, secret key and name-server address, read from configGroup, as a
 * primary java.util.Properties bean. It is created only when ConditionalOfRocketMq matches and no
 * RabbitProperties bean is defined.
 */
package com.solvovia.core.configuration.mq.rocketmq;

import com.solvovia.core.configuration.conditional.ConditionalOfRocketMq;

import java.util.Properties;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.amqp.RabbitProperties;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

@Configuration
@ConditionalOnMissingBean(RabbitProperties.class)
@Conditional({ConditionalOfRocketMq.class})
public class RocketMqConfig {

	@Value("#{configGroup['ons.access.key']}")
    private String accessKey;
    
    @Value("#{configGroup['ons.secret.key']}")
    private String secretKey;
    
    @Value("#{configGroup['ons.namesrv.addr']}")
    private String nameSrvAddr;

	@Bean
	@Primary
	public Properties getMqPropertie() {
		Properties  properties =new Properties();
		// Properties rejects null values, so a key that configGroup cannot supply makes
		// setProperty throw a NullPointerException, and bean creation fails.
		properties.setProperty("AccessKey", accessKey);
		properties.setProperty("SecretKey", secretKey);
		properties.setProperty("NAMESRV_ADDR", nameSrvAddr);
		return properties;
	}

}
