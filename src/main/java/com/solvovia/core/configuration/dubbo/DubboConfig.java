/*
 * Creates Dubbo's application, registry, protocol, consumer and provider settings as Spring beans.
 * The first three take their values from dubbo.* keys in configGroup; the consumer timeout and
 * provider filter are fixed in code. ConditionalOfDubboConfig can exclude the whole class.
 */
package com.solvovia.core.configuration.dubbo;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ConsumerConfig;
import com.alibaba.dubbo.config.ProtocolConfig;
import com.alibaba.dubbo.config.ProviderConfig;
import com.alibaba.dubbo.config.RegistryConfig;
import com.solvovia.core.configuration.conditional.ConditionalOfDubboConfig;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.Configuration;

@Conditional(ConditionalOfDubboConfig.class)
@Configuration
public class DubboConfig {

    @Value("#{configGroup['dubbo.application.name']}")
    String applicationName;

    @Value("#{configGroup['dubbo.application.env']}")
    String applicationEnv;

    @Value("#{configGroup['dubbo.registry.address']}")
    String registryAddress;

    @Value("#{configGroup['dubbo.registry.id']}")
    String registryId;

    @Value("#{configGroup['dubbo.registry.group']}")
    String registryGroup;

    @Value("#{configGroup['dubbo.protocol.name']}")
    String protocolName;

    @Value("#{configGroup['dubbo.protocol.dispatcher']}")
    String protocolDispatcher;

    @Value("#{configGroup['dubbo.protocol.port']}")
    Integer protocolPort;

    @Bean
    public ApplicationConfig applicationConfig() {

        ApplicationConfig applicationConfig = new ApplicationConfig();
        applicationConfig.setName(applicationName);
        // The environment string is passed through from dubbo.application.env unchanged.
        applicationConfig.setEnvironment(applicationEnv);

        return applicationConfig;
    }

    @Bean
    public RegistryConfig registryConfig() {
        RegistryConfig registryConfig = new RegistryConfig();
        registryConfig.setAddress(registryAddress);
        registryConfig.setId(registryId);
        // The id and group come straight from configGroup, with no defaults applied here.
        registryConfig.setGroup(registryGroup);
        return registryConfig;
    }

    @Bean
    public ProtocolConfig protocolConfig() {
        ProtocolConfig protocolConfig = new ProtocolConfig();
        protocolConfig.setName(protocolName);
        protocolConfig.setPort(protocolPort);
        // The dispatcher chooses how the protocol hands incoming calls to threads.
        protocolConfig.setDispatcher(protocolDispatcher);
        return protocolConfig;
    }


    @Bean
    public ConsumerConfig getConsumerConfig() {
        ConsumerConfig consumerConfig = new ConsumerConfig();
        // Consumers wait up to 30000 ms, thirty seconds, for a remote call unless a reference sets
        // its own timeout.
        consumerConfig.setTimeout(30000);
        return consumerConfig;
    }

    @Bean
    public ProviderConfig getProviderConfig() {
        // In a Dubbo filter list, a leading minus drops a default filter, so the name
        // dubboExceptionFilter must exist as a registered filter extension.
        ProviderConfig providerConfig = new ProviderConfig();
        // replace Dubbo's built-in exception filter with the custom one
        providerConfig.setFilter("-exception,dubboExceptionFilter");
        return providerConfig;
    }

}
