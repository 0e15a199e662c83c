/*
 * Test fixture shared by whole test classes: the constructor starts ZooKeeper and writes every key
 * as a znode, run starts a Spring application against it, and close stops the server. Callers
 * close their contexts first and the fixture last.
 */
package com.solvovia.core;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.CuratorFrameworkFactory;
import org.apache.curator.retry.RetryOneTime;
import org.apache.curator.test.TestingServer;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.io.support.PropertiesLoaderUtils;

/**
 * An in-process ZooKeeper (curator-test) holding the keys of zk-keys.properties under the node
 * that the tests' application.properties names, and applications started against it.
 */
public class ZkFixture implements AutoCloseable {

    public final TestingServer server;

    public final Properties keys;

    public ZkFixture() throws Exception {
        server = new TestingServer();
        keys = PropertiesLoaderUtils.loadAllProperties("zk-keys.properties");
        // The registry address can only be known once the server has its port, so it is added
        // after loading; keys then also holds it for tests that compare against the whole config
        // group.
        keys.setProperty("dubbo.registry.address", "zookeeper://" + server.getConnectString());
        try (CuratorFramework client = client()) {
            for (String key : keys.stringPropertyNames()) {
                // Creates the /config/1.0.0/core-test parents on the first key; each value is
                // stored as UTF-8 bytes.
                client.create().creatingParentsIfNeeded()
                        .forPath("/config/1.0.0/core-test/" + key, keys.getProperty(key).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Returns a started client that retries once after 100 ms; the caller owns it and must close
     * it, as the constructor does.
     */
    public CuratorFramework client() {
        CuratorFramework client = CuratorFrameworkFactory.newClient(server.getConnectString(), new RetryOneTime(100));
        client.start();
        return client;
    }

    public ConfigurableApplicationContext run(Class<?> application) {
        // A command-line argument outranks the properties files, so the server's random port
        // replaces whatever connect string they hold.
        return new SpringApplicationBuilder(application).run("--core.zk.connect-str=" + server.getConnectString());
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
