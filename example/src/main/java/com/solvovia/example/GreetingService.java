/*
 * Contract that the example's Dubbo provider implements and its consumer proxy calls.
 */
package com.solvovia.example;

public interface GreetingService {

    String greet(String name);
}
