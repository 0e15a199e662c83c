package com.solvovia.core.configuration.properties;

import com.dangdang.config.service.zookeeper.ZookeeperConfigGroup;

public class ZkProperties {
	
	private ZookeeperConfigGroup configGroup;
	
	public ZkProperties(ZookeeperConfigGroup  configGroup) {
		this.configGroup = configGroup; 
	}

	/**
	 * Any lookup failure yields null, indistinguishable from an absent key.
	 */
	public String get(String key) {
		try {
			return configGroup.get(key);
		} catch (Exception e) {
			return null;
		}
	}
}
