/*
 * Starts applications carrying the library's annotation against one ZooKeeper fixture and checks
 * that the keys reach their beans: the config group map, the Druid data source, the MyBatis
 * mapper, Redis, MongoDB, RabbitMQ and RocketMQ. Two contexts are built once in start and shared
 * by every test, one with all configurations and one with RabbitMqConfig excluded; a third,
 * without the annotation, is started and closed inside a single test.
 */
package com.solvovia.core.configuration;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.druid.pool.DruidDataSource;
import com.solvovia.core.ZkFixture;
import com.solvovia.core.annotation.YixinCoreApplication;
import com.solvovia.core.configuration.db.mongodb.MongodbConfig;
import com.solvovia.core.configuration.db.mysql.DruidDatasourceConfig;
import com.solvovia.core.configuration.db.orm.MybatisPlusConfig;
import com.solvovia.core.configuration.db.redis.RedisConfig;
import com.solvovia.core.configuration.dubbo.DubboConfig;
import com.solvovia.core.configuration.dubbo.DubboPostProcessor;
import com.solvovia.core.configuration.mq.rabbitmq.RabbitMqConfig;
import com.solvovia.core.configuration.mq.rocketmq.RocketMqConfig;
import com.solvovia.core.configuration.properties.ZkProperties;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.sql.DataSource;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.amqp.core.AcknowledgeMode;
import org.springframework.amqp.rabbit.config.SimpleRabbitListenerContainerFactory;
import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;
import org.springframework.amqp.rabbit.listener.SimpleMessageListenerContainer;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.mongo.MongoProperties;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.test.util.ReflectionTestUtils;

class CoreAutoConfigurationTest {

    /**
     * Loads every configuration the annotation brings in.
     */
    @SpringBootConfiguration
    @EnableAutoConfiguration
    @YixinCoreApplication
    static class Application {
    }

    /**
     * Same as Application minus RabbitMqConfig, removed through the annotation's exclude
     * attribute.
     */
    @SpringBootConfiguration
    @EnableAutoConfiguration
    @YixinCoreApplication(exclude = RabbitMqConfig.class)
    static class NoRabbitApplication {
    }

    /**
     * No library annotation; the test still expects RabbitMqConfig here, so only the annotation's
     * exclude removes it.
     */
    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class PlainApplication {
    }

    static ZkFixture zk;
    static ConfigurableApplicationContext all;
    static ConfigurableApplicationContext noRabbit;

    @BeforeAll
    static void start() throws Exception {
        // The fixture must hold its keys before any context starts, since the contexts read
        // ZooKeeper while starting.
        zk = new ZkFixture();
        all = zk.run(Application.class);
        noRabbit = zk.run(NoRabbitApplication.class);
    }

    @AfterAll
    static void stop() throws Exception {
        // Contexts close first, while the server they connected to is still up; the server stops
        // last.
        all.close();
        noRabbit.close();
        zk.close();
    }

    @Test
    void configGroupHoldsEveryKeyUnderTheNode() {
        // Exact match: the map holds every key written under the node, the added registry address
        // included, and nothing else.
        assertThat(all.getBean("configGroup", Map.class)).containsExactlyInAnyOrderEntriesOf(zk.keys);
        ZkProperties zkProperties = all.getBean(ZkProperties.class);
        // ZkProperties reads the same keys; an absent key yields null, not an exception.
        assertThat(zkProperties.get("ons.access.key")).isEqualTo("access");
        assertThat(zkProperties.get("no.such.key")).isNull();
    }

    @Test
    void excludedConfigurationIsOffAndTheOthersOn() {
        // Each of these seven must appear exactly once in both contexts, which shows excluding
        // RabbitMqConfig removes that class and no other.
        List<Class<?>> others = List.of(CoreAutoConfiguration.class, DubboConfig.class, DubboPostProcessor.class,
                DruidDatasourceConfig.class, MybatisPlusConfig.class, MongodbConfig.class, RedisConfig.class);
        for (Class<?> configuration : others) {
            assertThat(all.getBeansOfType(configuration)).as(configuration.getName()).hasSize(1);
            assertThat(noRabbit.getBeansOfType(configuration)).as(configuration.getName()).hasSize(1);
        }
        assertThat(all.getBeansOfType(RabbitMqConfig.class)).hasSize(1);
        assertThat(noRabbit.getBeansOfType(RabbitMqConfig.class)).isEmpty();
        // The extra context is closed before the test returns so it doesn't outlive the shared
        // ones.
        try (ConfigurableApplicationContext plain = zk.run(PlainApplication.class)) {
            assertThat(plain.getBeansOfType(RabbitMqConfig.class)).hasSize(1);
        }
    }

    @Test
    void druidDataSourceIsTheApplicationsAndRunsAQuery() throws Exception {
        DataSource dataSource = all.getBean(DataSource.class);
        // The DataSource bean must be the library's Druid pool, with the in-memory H2 URL and a
        // pool size of 3.
        assertThat(dataSource).isInstanceOf(DruidDataSource.class);
        DruidDataSource druid = (DruidDataSource) dataSource;
        assertThat(druid.getUrl()).isEqualTo("jdbc:h2:mem:core");
        assertThat(druid.getMaxActive()).isEqualTo(3);
        // SELECT 40 + 2 returning 42 shows a connection reaches a live database, not just that the
        // pool was configured.
        try (Connection connection = dataSource.getConnection();
                ResultSet resultSet = connection.createStatement().executeQuery("SELECT 40 + 2")) {
            assertThat(resultSet.next()).isTrue();
            assertThat(resultSet.getInt(1)).isEqualTo(42);
        }
    }

    @Test
    void mapperFoundThroughTheKeyRunsAgainstTheDataSource() {
        // probe.database is a mapped statement id, so finding it shows the mapper-locations entry
        // reached MybatisPlusProperties; the database name is compared ignoring case since it may
        // come back in upper case.
        String database = all.getBean(SqlSessionTemplate.class).selectOne("probe.database");
        assertThat(database).isEqualToIgnoringCase("core");
    }

    @Test
    void redisConnectionFactoryTakesTheKeys() {
        LettuceConnectionFactory factory = all.getBean(LettuceConnectionFactory.class);
        assertThat(factory.getHostName()).isEqualTo("redis.test");
        assertThat(factory.getPort()).isEqualTo(6380);
        assertThat(factory.getPassword()).isEqualTo("redis-secret");
        assertThat(factory.getDatabase()).isEqualTo(3);
        // Timeout is read in milliseconds: 1500.
        assertThat(factory.getTimeout()).isEqualTo(1500);
    }

    @Test
    void mongoUriReachesMongoProperties() {
        assertThat(all.getBean(MongoProperties.class).getUri()).isEqualTo("mongodb://mongo.test:27018/core");
    }

    @Test
    void rabbitConnectionAndListenerFactoriesTakeTheKeys() {
        CachingConnectionFactory connectionFactory = all.getBean(CachingConnectionFactory.class);
        assertThat(connectionFactory.getHost()).isEqualTo("rabbit.test");
        assertThat(connectionFactory.getPort()).isEqualTo(5673);
        assertThat(connectionFactory.getUsername()).isEqualTo("core");
        assertThat(connectionFactory.getRabbitConnectionFactory().getPassword()).isEqualTo("rabbit-secret");
        assertThat(connectionFactory.getVirtualHost()).isEqualTo("/core");
        // The listener factory is checked through a container it creates: manual acknowledgement
        // and 2 to 5 consumers, those counts read from the container's fields by reflection.
        SimpleMessageListenerContainer container = all.getBean(SimpleRabbitListenerContainerFactory.class).createListenerContainer();
        assertThat(container.getAcknowledgeMode()).isEqualTo(AcknowledgeMode.MANUAL);
        assertThat(ReflectionTestUtils.getField(container, "concurrentConsumers")).isEqualTo(2);
        assertThat(ReflectionTestUtils.getField(container, "maxConcurrentConsumers")).isEqualTo(5);
    }

    @Test
    void rocketMqPropertiesOnlyWithoutRabbitMq() {
        Properties properties = noRabbit.getBean(RocketMqConfig.class).getMqPropertie();
        // containsOnly: exactly these three entries, nothing else.
        assertThat(properties).containsOnly(Map.entry("AccessKey", "access"), Map.entry("SecretKey", "secret"),
                Map.entry("NAMESRV_ADDR", "namesrv.test:9876"));
        // The full context has no RocketMqConfig, so in these contexts RocketMQ is configured only
        // when RabbitMQ is excluded.
        assertThat(all.getBeansOfType(RocketMqConfig.class)).isEmpty();
    }
}
