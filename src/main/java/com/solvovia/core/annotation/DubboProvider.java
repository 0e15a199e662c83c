/*
 * Lets a class, kept at runtime, declare the interfaces it provides, with optional registry,
 * version, group and call settings. Because it carries @Service, component scanning also registers
 * it as a bean.
 */
package com.solvovia.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Service;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Service
public @interface DubboProvider {

    // This is the only attribute without a default, so every use must name it.
    Class[] interfaces();

    String registry() default "";

    String version() default "";

    String group() default "";

    int timeout() default -1;

    int retries() default -1;

    int connections() default -1;

    String loadbalance() default "";
}
