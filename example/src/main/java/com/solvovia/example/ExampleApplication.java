/*
 * Declares a Dubbo consumer proxy of GreetingService and, once the context is up, calls it once
 * per command-line argument, printing each reply or the exception raised. main hands System.exit
 * the exit code that SpringApplication.exit derives from the closed context.
 */
package com.solvovia.example;

import com.solvovia.core.annotation.YixinCoreApplication;
import com.solvovia.core.configuration.dubbo.DubboServiceBeanFactory;

import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

@SpringBootApplication
@YixinCoreApplication
public class ExampleApplication {

    public static void main(String[] args) {
        System.exit(SpringApplication.exit(SpringApplication.run(ExampleApplication.class, args)));
    }

    /** The Dubbo consumer proxy of GreetingService, as a client application would declare it. */
    @Bean
    public DubboServiceBeanFactory<GreetingService> greetingService() {
        return new DubboServiceBeanFactory<>(GreetingService.class);
    }

    /** Calls the service once for each command-line argument. */
    @Bean
    public CommandLineRunner greet(GreetingService greetingService) {
        return args -> {
            for (String name : args) {
                try {
                    System.out.println(greetingService.greet(name));
                } catch (RuntimeException e) {
                    // Catching per name keeps the loop going: a name the call rejects prints its
                    // exception, and the next argument is still greeted.
                    System.out.println(e);
                }
            }
        };
    }
}
