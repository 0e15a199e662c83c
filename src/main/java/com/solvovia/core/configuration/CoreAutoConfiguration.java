/*
 * Builds the ZooKeeper-backed configuration source that the other configuration classes read from.
 * CoreProperties supplies the connect string, root node, version and node. These form a profile,
 * then a config group, then a ZkProperties wrapper around that group.
 */
package com.solvovia.core.configuration;

import com.dangdang.config.service.zookeeper.ZookeeperConfigGroup;
import com.dangdang.config.service.zookeeper.ZookeeperConfigProfile;
import com.solvovia.core.configuration.properties.CoreProperties;
import com.solvovia.core.configuration.properties.ZkProperties;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(CoreProperties.class)
public class CoreAutoConfiguration {

    @Bean
    public ZookeeperConfigProfile zookeeperConfigProfile(CoreProperties coreProperties){
        CoreProperties.Zk zkConfig = coreProperties.getZk();
        return new ZookeeperConfigProfile(zkConfig.getConnectStr(), zkConfig.getRootNode(), zkConfig.getVersion());
    }

    @Bean(value = "configGroup")
    public ZookeeperConfigGroup zookeeperConfigGroup(ZookeeperConfigProfile zookeeperConfigProfile, CoreProperties coreProperties){
        return new ZookeeperConfigGroup(zookeeperConfigProfile,coreProperties.getZk().getNode());
    }

    @Bean
    public ZkProperties getZkProperties(ZookeeperConfigGroup configGroup){
        return new ZkProperties(configGroup);
    }
}
