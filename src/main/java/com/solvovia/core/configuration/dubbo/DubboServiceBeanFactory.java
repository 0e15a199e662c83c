/*
 * Spring FactoryBean that supplies a Dubbo consumer proxy for the interface given to its
 * constructor. getObject builds a new ReferenceConfig on each call and fills it from ZkProperties
 * and from the ApplicationConfig and RegistryConfig beans in the context. For this reason,
 * setApplicationContext must run before getObject.
 */
package com.solvovia.core.configuration.dubbo;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ReferenceConfig;
import com.alibaba.dubbo.config.RegistryConfig;
import com.solvovia.core.configuration.properties.ZkProperties;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class DubboServiceBeanFactory<T> implements FactoryBean<T>,
        ApplicationContextAware {

    private Class<T> classType;

    private ApplicationContext applicationContext;

    public DubboServiceBeanFactory(Class<T> classType) {
        this.classType = classType;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getObject() throws Exception {
        ReferenceConfig<T> rf = new ReferenceConfig<T>();
        setReferenceConfig(rf, classType);
        // get() builds the remote proxy that calls through the configured registry.
        return rf.get();
    }

    @Override
    public Class<T> getObjectType() {
        return this.classType;
    }

    @SuppressWarnings("rawtypes")
    protected void setReferenceConfig(ReferenceConfig rf, Class claz) {
        // The beans are looked up on every call, not cached, so the current context must already
        // hold them.
        ZkProperties configService = applicationContext
                .getBean(ZkProperties.class);
        ApplicationConfig applicationConfig = applicationContext
                .getBean(ApplicationConfig.class);
        RegistryConfig registryConfig = applicationContext
                .getBean(RegistryConfig.class);
        rf.setInterface(claz);
        rf.setGroup(configService.get("dubbo.registry.group"));
        // Integer.valueOf throws NumberFormatException when the timeout property is missing or not
        // numeric, and getObject then fails.
        rf.setTimeout(Integer.valueOf(configService.get("dubbo.consumer.timeout")));
        // This changes the shared ApplicationConfig bean itself, so the new name and environment
        // apply to every other user of that bean.
        applicationConfig.setName(configService.get("dubbo.application.name"));
        applicationConfig.setEnvironment(configService.get("dubbo.application.env"));
        rf.setApplication(applicationConfig);
        rf.setRegistry(registryConfig);
        // With check off, the reference is created even when no provider is registered at that
        // moment.
        rf.setCheck(false);
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext)
            throws BeansException {
        this.applicationContext = applicationContext;
    }

}
