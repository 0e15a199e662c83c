/*
 * Builds the primary RabbitMQ connection and listener settings from values looked up in the
 * configGroup bean, and only when ConditionalOfRabbitMq matches. Each listener built from these
 * settings must acknowledge its own messages.
 */
package com.solvovia.core.configuration.mq.rabbitmq;

import com.solvovia.core.configuration.conditional.ConditionalOfRabbitMq;

import org.springframework.amqp.core.AcknowledgeMode;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.amqp.RabbitProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

@Configuration
@Conditional({ConditionalOfRabbitMq.class})
public class RabbitMqConfig {

	// Each field is read by SpEL index on the configGroup bean and injected before
	// rabbitProperties() runs; a non-numeric value for port or concurrency fails conversion at
	// startup.
	@Value("#{configGroup['spring.rabbitmq.host']}")
	String host;
	@Value("#{configGroup['spring.rabbitmq.username']}")
	String userName;
	@Value("#{configGroup['spring.rabbitmq.password']}")
	String password;
	@Value("#{configGroup['spring.rabbitmq.virtualhost']}")
	String virtualHost;
	@Value("#{configGroup['spring.rabbitmq.listener.simple.concurrency']}")
	Integer concurrency;
	@Value("#{configGroup['spring.rabbitmq.listener.simple.maxconcurrency']}")
	Integer maxConcurrency;
	@Value("#{configGroup['spring.rabbitmq.port']}")
	Integer port;

	// Being primary, this instance wins over any other RabbitProperties bean injected by type.
	@Bean
	@Primary
	public RabbitProperties rabbitProperties() {
		RabbitProperties rabbitProperties = new RabbitProperties();
		rabbitProperties.setHost(host);
		rabbitProperties.setPort(port);
		rabbitProperties.setUsername(userName);
		rabbitProperties.setPassword(password);
		rabbitProperties.setVirtualHost(virtualHost);
		// The simple-container settings are nested inside these properties, so the setters below
		// change the returned bean directly.
		RabbitProperties.SimpleContainer simple = rabbitProperties.getListener().getSimple();
		simple.setConcurrency(concurrency);
		simple.setMaxConcurrency(maxConcurrency);
		simple.setAcknowledgeMode(AcknowledgeMode.MANUAL);
		return rabbitProperties;
	}

}
