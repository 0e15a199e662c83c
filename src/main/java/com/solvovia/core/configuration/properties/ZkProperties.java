/*
 * Reads single settings from the ZookeeperConfigGroup passed to the constructor. Any exception
 * from the group is rethrown as an IllegalStateException naming the key.
 */
package com.solvovia.core.configuration.properties;

import com.dangdang.config.service.zookeeper.ZookeeperConfigGroup;

public class ZkProperties {
	
	private ZookeeperConfigGroup configGroup;
	
	public ZkProperties(ZookeeperConfigGroup  configGroup) {
		this.configGroup = configGroup; 
	}

	/**
	 * An absent key yields null; a failed lookup throws.
	 */
	public String get(String key) {
		try {
			return configGroup.get(key);
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + key + " from the config group", e);
		}
	}
}
