/*
 * Runs a Dubbo provider and its consumer proxy in one context against the ZooKeeper fixture and
 * checks four things: the provider is registered, a call round-trips, a provider exception reaches
 * the caller unchanged and is logged, and excluding DubboConfig leaves no Dubbo setup.
 * OutputCaptureExtension hands the exception test the captured console output, where it looks for
 * DubboExceptionFilter's log line. The fixture and context are built once and shared; the excluded
 * application gets its own context, closed inside its test.
 */
package com.solvovia.core.configuration.dubbo;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.alibaba.dubbo.common.URL;
import com.alibaba.dubbo.config.ApplicationConfig;
import com.solvovia.core.ZkFixture;
import com.solvovia.core.annotation.DubboProvider;
import com.solvovia.core.annotation.YixinCoreApplication;

import org.apache.curator.framework.CuratorFramework;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.dao.DataRetrievalFailureException;

@ExtendWith(OutputCaptureExtension.class)
class DubboConfigTest {

    public interface Greeting {
        String greet(String name);
    }

    @DubboProvider(interfaces = Greeting.class)
    static class GreetingProvider implements Greeting {
        @Override
        public String greet(String name) {
            // Only the empty string is refused; any other name, blank ones too, is greeted.
            if (name.isEmpty()) {
                // from another jar and not declared: Dubbo's built-in exception filter would wrap it
                throw new DataRetrievalFailureException("no name");
            }
            return "hello " + name;
        }
    }

    /**
     * Provider and consumer proxy share this context, but the call still goes through Dubbo, as
     * the filter's log line in the exception test shows.
     */
    @SpringBootConfiguration
    @EnableAutoConfiguration
    @YixinCoreApplication
    @Import(GreetingProvider.class)
    static class Application {
        @Bean
        DubboServiceBeanFactory<Greeting> greeting() {
            return new DubboServiceBeanFactory<>(Greeting.class);
        }
    }

    @SpringBootConfiguration
    @EnableAutoConfiguration
    @YixinCoreApplication(exclude = DubboConfig.class)
    @Import(GreetingProvider.class)
    static class NoDubboApplication {
    }

    static ZkFixture zk;
    static ConfigurableApplicationContext context;

    @BeforeAll
    static void start() throws Exception {
        zk = new ZkFixture();
        context = zk.run(Application.class);
    }

    @AfterAll
    static void stop() throws Exception {
        context.close();
        zk.close();
    }

    @Test
    void providerIsExportedToTheRegistryGroup() throws Exception {
        try (CuratorFramework client = zk.client()) {
            // Providers are listed under /core-test/<URL-encoded interface name>/providers; a
            // single child means one exported provider.
            assertThat(client.getChildren().forPath("/core-test/" + URL.encode(Greeting.class.getName()) + "/providers")).hasSize(1);
        }
    }

    @Test
    void consumerProxyCallsTheProvider() {
        assertThat(context.getBean("greeting", Greeting.class).greet("core")).isEqualTo("hello core");
    }

    @Test
    void providerExceptionReachesTheConsumerAsThrown(CapturedOutput output) {
        // Exact type, with its message intact: no subclass and no wrapping exception reaches the
        // caller.
        assertThatThrownBy(() -> context.getBean("greeting", Greeting.class).greet(""))
                .isExactlyInstanceOf(DataRetrievalFailureException.class).hasMessage("no name");
        // Matches the filter's "{}.{} threw" pattern filled with the interface name and greet.
        assertThat(output).contains(Greeting.class.getName() + ".greet threw");
    }

    @Test
    void excludedDubboConfigBuildsNoDubboConfiguration() {
        // Closed by try-with-resources so this context doesn't outlive the test.
        try (ConfigurableApplicationContext noDubbo = zk.run(NoDubboApplication.class)) {
            assertThat(noDubbo.getBeansOfType(ApplicationConfig.class)).isEmpty();
            assertThat(noDubbo.getBeansOfType(DubboPostProcessor.class)).isEmpty();
        }
    }
}
