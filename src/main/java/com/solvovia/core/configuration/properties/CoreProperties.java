/*
 * Binds the core.zk.* settings into a nested Zk object: the ZooKeeper connect string and the root
 * node, version and node that make up the path the keys are read from. Relaxed binding maps
 * core.zk.connect-str, as ZkFixture passes it, onto connectStr.
 */
package com.solvovia.core.configuration.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * The application's own settings: where in ZooKeeper the library finds its keys.
 */
@ConfigurationProperties(prefix = "core")
public class CoreProperties {

    /**
     * Final with no setter: the binder fills this existing instance through its setters instead of
     * replacing it.
     */
    private final Zk zk = new Zk();

    public Zk getZk() {
        return zk;
    }

    public static class Zk {

        private String connectStr;

        private String rootNode;

        private String version;

        private String node;

        public String getConnectStr() {
            return connectStr;
        }

        public void setConnectStr(String connectStr) {
            this.connectStr = connectStr;
        }

        public String getRootNode() {
            return rootNode;
        }

        public void setRootNode(String rootNode) {
            this.rootNode = rootNode;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getNode() {
            return node;
        }

        public void setNode(String node) {
            this.node = node;
        }
    }
}
