/*
 * Provider side of GreetingService, exported for that interface; a blank or whitespace-only name
 * gets IllegalArgumentException, any other gets a greeting.
 */
package com.solvovia.example;

import com.solvovia.core.annotation.DubboProvider;

@DubboProvider(interfaces = GreetingService.class)
public class GreetingServiceProvider implements GreetingService {

    @Override
    public String greet(String name) {
        if (name.isBlank()) {
            throw new IllegalArgumentException("name is blank");
        }
        return "Hello, " + name;
    }
}
