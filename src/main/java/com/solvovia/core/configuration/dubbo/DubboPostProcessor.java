/*
 * Exports Spring beans as Dubbo services after they are initialized, but only when
 * ConditionalOfDubboConfig allows this processor to be registered. Each bean whose own class
 * carries DubboProvider is exported once for every interface listed in the annotation. Every
 * export builds a fresh ServiceConfig that shares the injected application, protocol, provider and
 * registry configs and takes its group and timeout from the configGroup values.
 */
package com.solvovia.core.configuration.dubbo;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ProtocolConfig;
import com.alibaba.dubbo.config.ProviderConfig;
import com.alibaba.dubbo.config.RegistryConfig;
import com.alibaba.dubbo.config.ServiceConfig;
import com.solvovia.core.annotation.DubboProvider;
import com.solvovia.core.configuration.conditional.ConditionalOfDubboConfig;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.annotation.Conditional;
import org.springframework.stereotype.Component;

@Conditional(ConditionalOfDubboConfig.class)
@Component
public class DubboPostProcessor implements BeanPostProcessor {
    /**
     * Read through SpEL from the configGroup bean, and used as the group of every service this
     * processor exports.
     */
    @Value("#{configGroup['dubbo.registry.group']}")
    String registryGroup;
    /**
     * Despite the consumer key, this value is set as the timeout of each exported service.
     */
    @Value("#{configGroup['dubbo.consumer.timeout']}")
    Integer consumerTimeout;

    @Autowired ApplicationConfig applicationConfig;
    @Autowired ProtocolConfig protocolConfig;
    @Autowired ProviderConfig providerConfig;
    @Autowired RegistryConfig registryConfig;

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
        // Beans are left alone here, so exporting waits until initialization has finished.
        return bean;
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        // getDeclaredAnnotation checks only the bean's runtime class, so an annotation inherited
        // from a superclass is not found and that bean is not exported.
        DubboProvider provider = bean.getClass().getDeclaredAnnotation(DubboProvider.class);
        if(null != provider){
            export(provider, bean, beanName);
        }
        return bean;
    }

    @SuppressWarnings("rawtypes")
    private void export(DubboProvider provider, Object bean, String beanName){
        // An empty interfaces list exports nothing, and two interfaces give two separate exports
        // that share the same bean as their ref.
        for(Class clazz : provider.interfaces()){
            doExport(clazz, bean);
        }
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private void doExport(Class clazz, Object bean){
        ServiceConfig config = new ServiceConfig();
        config.setInterface(clazz);
        config.setRef(bean);
        config.setTimeout(consumerTimeout);
        config.setGroup(registryGroup);
        config.setApplication(applicationConfig);
        config.setProtocol(protocolConfig);
        config.setRegistry(registryConfig);
        config.setProvider(providerConfig);
        // Publishes the service through the shared protocol and registry, so the bean is reachable
        // remotely as soon as this call returns.
        config.export();
    }
}
